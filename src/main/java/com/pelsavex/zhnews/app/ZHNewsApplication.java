/*
 * Keeps the application context in a static field when the app starts, and reads the installed
 * package's version through it. onCreate must have run before the static getters are called, since
 * each one asks the stored context for the package manager.
 */
package com.pelsavex.zhnews.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ZHNewsApplication extends Application {
	protected static Context m_Context;
	
	@Override
	public void onCreate() {
		m_Context = this.getApplicationContext();
	}
	
	public static Context getContext() {
		return m_Context;
	}
	
	public static int getVersionCode() {
		// Stays -1 if the package manager cannot find this package.
		int versionCode = -1; 
		
		try {
			Context oContext = ZHNewsApplication.getContext();			
			PackageManager oPackageManager = oContext.getPackageManager();
			PackageInfo oPackageInfo = oPackageManager.getPackageInfo(
					oContext.getPackageName(), PackageManager.GET_META_DATA);
			
			versionCode = oPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;	
	}
	
	public static String getVersionName() {
		// Stays null when the package lookup fails, so callers must allow a null name.
		String versionName = null;
		
		try {
			Context oContext = ZHNewsApplication.getContext();			
			PackageManager oPackageManager = oContext.getPackageManager();
			PackageInfo oPackageInfo = oPackageManager.getPackageInfo(
					oContext.getPackageName(), PackageManager.GET_META_DATA);
			
			versionName = oPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;		
	}
}
