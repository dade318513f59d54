/*
 * Runs one login from 更多: the saved account fills the fields, a wrong password fails, a new
 * account succeeds, an account with a space and reserved characters succeeds, then a stopped
 * server and a server answering plain text give their toasts. Main is paused while Login is in
 * front and resumed afterwards, to check that it rebuilds its tabs from the new module list that a
 * successful login leaves in AppRuntime.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.utility.AppUtility;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login screen, opened from 更多. */
public class LoginTest extends AppTestBase
{
	@Test
	public void loginChecksTheAccountAndMainRebuildsItsTabs() throws Exception
	{
		// Saved before the app starts, so Login opens with these values filled in.
		AppUtility.saveUserData("demo", "demo123");
		startServer();
		ActivityController<Main> oController = startApp();
		Main oMain = oController.get();
		ViewFlipper oFlipper = (ViewFlipper) oMain.findViewById(R.main_id.viewFlipper);
		View oFirstTab = oFlipper.getChildAt(0);
		// Row 3 of 更多 is 登录.
		MainTest.openFromMore(oMain, 3);
		// Main is paused as it would be behind Login, so its later resume can be checked.
		oController.pause();
		Login oLogin = AppTestBase.<Login>next(oMain).get();

		EditText oUserName = (EditText) oLogin.findViewById(R.login_id.username);
		EditText oPassword = (EditText) oLogin.findViewById(R.login_id.password);
		assertEquals("demo", oUserName.getText().toString());
		assertEquals("demo123", oPassword.getText().toString());

		oPassword.setText("wrong");
		MainTest.clickTitleButtonAndWaitFor(oLogin, "登录失败:密码错误");
		oUserName.setText("reporter");
		oPassword.setText("news2026");
		// Kept to show that a successful login puts a new list object in AppRuntime.
		List<?> oOldModules = AppRuntime.getModuleList();
		MainTest.clickTitleButtonAndWaitFor(oLogin, "登录成功");
		assertEquals("reporter", AppUtility.loadUserName());
		assertEquals("news2026", AppUtility.loadPassword());
		assertNotSame(oOldModules, AppRuntime.getModuleList());

		oController.resume();
		// After resume the old tab view is gone and one new first tab is built from the new list.
		assertEquals(1, oFlipper.getChildCount());
		assertNotSame(oFirstTab, oFlipper.getChildAt(0));
		assertSame(AppRuntime.getModuleList().get(0), oMain.getDisplayModule().get(0));
		assertEquals("要闻", MainTest.title(oFlipper.getCurrentView()));

		// an account with reserved characters; Main, left on its first tab, rebuilds it once more
		oController.pause();
		// Success shows that the space and the characters &, # and + reached the stub server
		// intact.
		oUserName.setText("王 小明");
		oPassword.setText("a&b #1+2");
		// Clears the earlier 登录成功 toast, or the wait below would pass at once.
		ShadowToast.reset();
		MainTest.clickTitleButtonAndWaitFor(oLogin, "登录成功");
		oController.resume();
		assertEquals("要闻", MainTest.title(MainTest.shown(oMain)));

		// With nothing listening on the port, the login cannot connect.
		m_Server.stop();
		m_Server = null;
		MainTest.clickTitleButtonAndWaitFor(oLogin, "网络连接失败");
		// A 200 reply that is not the expected answer gives the unknown-reply toast.
		answerWith("hello");
		MainTest.clickTitleButtonAndWaitFor(oLogin, "服务器返回未知信息");
	}
}
