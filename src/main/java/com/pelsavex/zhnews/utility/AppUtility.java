/*
 * Keeps one user name and password in a private app file named userdata, stored as two lines.
 * saveUserData writes the name, a newline, then the password, and the two loaders read those lines
 * back; each call reopens the file through the application context. All three methods print I/O
 * errors and swallow them, so a missing file gives null rather than an exception.
 */
package com.pelsavex.zhnews.utility;

import android.content.Context;

import com.pelsavex.zhnews.app.ZHNewsApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppUtility {
	
	private final static String USER_DATA_FILE = "userdata";

	public static String loadUserName() {
		String userName = null;

		try {
			Context oContext = ZHNewsApplication.getContext();

			String userDataFile = getUserDataFile();
			FileInputStream oInputStream = oContext
					.openFileInput(userDataFile);
			BufferedReader oReader = new BufferedReader(new InputStreamReader(
					oInputStream));
			// Only the first line is read, so a name containing a newline would split across both
			// stored lines.
			userName = oReader.readLine();
			oReader.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return userName;
	}

	public static String loadPassword() {
		String password = null;

		try {
			Context oContext = ZHNewsApplication.getContext();

			String userDataFile = getUserDataFile();
			FileInputStream oInputStream = oContext
					.openFileInput(userDataFile);
			BufferedReader oReader = new BufferedReader(new InputStreamReader(
					oInputStream));

			int passwordLine = 1;
			for (int i = 0; i <= passwordLine; i++) {
				String line = oReader.readLine();
				if (line == null) {
					break;
				}

				if (i == passwordLine) {
					password = line;
				}
			}
			oReader.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return password;
	}

	public static void saveUserData(String p_UserName, String p_Password) {
		try {
			String userData = String.format("%s\n%s", p_UserName, p_Password);

			Context oContext = ZHNewsApplication.getContext();

			String userDataFile = getUserDataFile();

			FileOutputStream oOutputStream = oContext.openFileOutput(
					userDataFile, Context.MODE_PRIVATE);
			oOutputStream.write(userData.getBytes());
			oOutputStream.close();

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static String getUserDataFile() {
		return USER_DATA_FILE;
	}

}
