/*
 * Shows a full-screen splash layout, then logs in off the UI thread with the stored user name and
 * password. A positive login result keeps the module list, which onPostExecute hands to AppRuntime
 * before starting the main screen's URI and finishing the splash. A negative result opens a dialog
 * whose buttons either run a fresh login or close the splash.
 */
package com.pelsavex.zhnews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.biz.ActionLogin;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.utility.AppUtility;
import com.pelsavex.zhnews.utility.IntentHelper;
import com.pelsavex.zhnews.utility.StringHelper;

import java.util.List;

public class Splash extends ZHNewsActivity {

	@Override
	protected void onCreate(Bundle p_SavedInstanceState) {

		// Window features and flags are set before super.onCreate and setContentView, because the
		// platform rejects a feature request made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window oThisWindow = getWindow();
		oThisWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(p_SavedInstanceState);

		setContentView(R.layout.a_splash);

		login();

	}

	protected void login() {

		// A new task is built per call because an AsyncTask instance can run only once, and the
		// retry button calls login again.
		LoginTask oLoginTask = new LoginTask();
		oLoginTask.execute();
	}

	protected class LoginTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Filled on the background thread only when the result is positive, then read on the UI
		 * thread in onPostExecute.
		 */
		private List<ModuleEntity> m_ModuleList;

		@Override
		protected Integer doInBackground(Void... params) {

			String userName = AppUtility.loadUserName();
			String password = AppUtility.loadPassword();

			ActionLogin oLoginAction = new ActionLogin(userName, password);

			int actionResult = oLoginAction.doAction();
			if (actionResult > 0) {

				m_ModuleList = oLoginAction.getModuleList();
			}

			return actionResult;
		}

		@Override
		protected void onPostExecute(Integer p_Result) {

			if (p_Result < 0)
				showLoginErrorDialog();
			else {

				AppRuntime.setModuleList(m_ModuleList);

				String mainUri = IntentHelper.getUri(StringHelper
						.get(R.string.config_host_main));
				IntentHelper.startIntent(Splash.this, mainUri);

				finish();
			}
		}
	}

	protected void showLoginErrorDialog() {

		AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(this);
		oDialogBuilder.setMessage("加载配置失败, 请检查网络连接.");
		// Not cancelable, so back cannot dismiss it and leave the splash waiting with no task
		// running; the user must pick retry or exit.
		oDialogBuilder.setCancelable(false);
		oDialogBuilder.setPositiveButton("重试",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						login();
					}
				});
		oDialogBuilder.setNegativeButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		AlertDialog alert = oDialogBuilder.create();

		alert.show();
	}

}
