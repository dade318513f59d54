/*
 * Drives the splash activity under Robolectric with and without the news server. With the server,
 * login leads to Main. Without it, an alert dialog appears: its positive button retries the login
 * and its negative button finishes the splash. Dialogs are polled through ShadowAlertDialog, which
 * returns the most recently shown one.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.toolbar.IPhoneToolBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTestBase
{
	@Test
	public void startLogsInAndOpensMainWithFirstFourModulesAndMore() throws Exception
	{
		startServer();
		Main oMain = startApp().get();

		// AppRuntime holds six modules, but Main shows five items: the first four modules, with 报料
		// at index 3, plus a 更多 entry at index 4.
		assertEquals(6, AppRuntime.getModuleList().size());
		IPhoneToolBar oToolBar = (IPhoneToolBar) oMain.findViewById(R.main_id.toolbar);
		assertEquals(5, oToolBar.getItemCount());
		assertEquals("要闻", oMain.getDisplayModule().get(0).getName());
		assertEquals("报料", oMain.getDisplayModule().get(3).getName());
		assertEquals("更多", oMain.getDisplayModule().get(4).getName());
	}

	@Test
	public void withoutServerTheDialogRetriesTheLogin() throws Exception
	{
		Activity oSplash = launchSplash();
		AlertDialog oDialog = waitForDialog();
		assertEquals("加载配置失败, 请检查网络连接.", shadowOf(oDialog).getMessage());

		// The server starts only after the failure dialog is up, so it is the retry from the
		// positive button that reaches it.
		startServer();
		oDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> oSplash.isFinishing());
		// The retry succeeds, so the splash finishes and hands over to Main, which displays five
		// modules as in the first test.
		Main oMain = AppTestBase.<Main>next(oSplash).get();
		assertEquals(5, oMain.getDisplayModule().size());
	}

	@Test
	public void withoutServerExitFinishes() throws Exception
	{
		Activity oSplash = launchSplash();
		waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> oSplash.isFinishing());
	}

	private static AlertDialog waitForDialog() throws InterruptedException
	{
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
