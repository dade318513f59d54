/*
 * Recreates each screen with ActivityController.recreate, which saves instance state, destroys the
 * activity and builds a new one from that state, then checks what comes back: Main's tab and
 * category, Login's typed account and focus, Post's target, message, photos and pending camera
 * path, and CategoryWebView's module and category. The last test calls ZHNewsActivity.saveState
 * directly to fix which value types it stores.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelsavex.zhnews.toolbar.IPhoneToolBar;
import com.pelsavex.zhnews.utility.AppUtility;
import com.pelsavex.zhnews.utility.IntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the screens save comes back when they are made anew, as on a rotation. */
public class RecreationTest extends AppTestBase
{
	@Test
	public void mainKeepsItsTabAndCategory() throws Exception
	{
		startServer();
		ActivityController<Main> oController = startApp();
		// Moves to the third category before recreation.
		category(oController.get(), 2);
		oController.recreate();
		MainTest.assertMarked(categories(oController.get()), 2);
		// The restored category's page is requested again, polled for since the load may come
		// later.
		MainTest.waitForUrl((WebView) MainTest.shown(oController.get()).findViewById(R.categoryweb_id.webview),
				MainTest.CATEGORY + "13");

		// Then the login tab, which must also be the one shown after recreation.
		MainTest.tap((IPhoneToolBar) oController.get().findViewById(R.main_id.toolbar), 2);
		oController.recreate();
		assertEquals("登录", MainTest.title(MainTest.shown(oController.get())));
	}

	@Test
	public void loginKeepsTheTypedAccount() throws Exception
	{
		AppUtility.saveUserData("demo", "demo123");
		// No server runs: the fields hold the saved account until the test types over them.
		ActivityController<Login> oController = launch(IntentHelper.getIntent(IntentHelper.getUri("login")));
		((EditText) oController.get().findViewById(R.login_id.username)).setText("reporter");
		((EditText) oController.get().findViewById(R.login_id.password)).setText("typed");
		// Focus goes to the password field so its return after recreation can be checked.
		oController.get().findViewById(R.login_id.password).requestFocus();
		oController.recreate();
		assertEquals("reporter", ((EditText) oController.get().findViewById(R.login_id.username)).getText().toString());
		assertEquals("typed", ((EditText) oController.get().findViewById(R.login_id.password)).getText().toString());
		// the views' own state, the focus among them, comes back too
		assertTrue(oController.get().findViewById(R.login_id.password).isFocused());
	}

	@Test
	public void postKeepsTargetMessagePhotosAndTheCameraPath() throws Exception
	{
		AppUtility.saveUserData("demo", "demo123");
		ActivityController<Post> oController = launch(IntentHelper.getIntent(IntentHelper.getUri("post")));
		Post oPost = oController.get();
		oPost.findViewById(R.post_id.btnTo).performClick();
		// Item 1 picks the second target, shown after recreation as 示例晚刊.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) oPost.findViewById(R.post_id.content)).setText("路口积水");
		String shot = PostTest.addPhotos(oPost);
		// A further camera request is started and left open, so its output path must survive
		// recreation.
		oPost.findViewById(R.post_id.btnCamera).performClick();
		Intent oCamera = shadowOf(oPost).getNextStartedActivityForResult().intent;
		// The file is written at that path before the result arrives.
		String pending = PostTest.jpeg(new File(((Uri) oCamera
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 100, 100);

		oController.recreate();
		oPost = oController.get();
		assertEquals("demo报料-示例晚刊", MainTest.title(oPost.getWindow().getDecorView()));
		assertEquals("路口积水", ((EditText) oPost.findViewById(R.post_id.content)).getText().toString());
		assertEquals(View.VISIBLE, oPost.findViewById(R.post_id.gallery).getVisibility());
		// The result reaches the new activity, which needs the saved path to add the 100 × 100
		// shot at the end of the list.
		shadowOf(oPost).receiveResult(oCamera, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(PostTest.Pictures.s_Path, shot, pending), oPost.getImagePathList());
	}

	@Test
	public void categoryWebViewKeepsItsModuleAndCategory() throws Exception
	{
		startServer();
		startApp();
		ActivityController<CategoryWebView> oController = launch(IntentHelper.getIntent(
				IntentHelper.getUri("categorywebview", "module_index=5")));
		// The fourth category of module index 5, 体育.
		categories(oController.get()).getChildAt(3).performClick();
		oController.recreate();
		assertEquals("体育", MainTest.title(oController.get().getWindow().getDecorView()));
		MainTest.assertMarked(categories(oController.get()), 3);
	}

	@Test
	public void saveStateKeepsStringsIntegersAndTheirListsOnly() throws Exception
	{
		// Any launched screen serves; saveState is called on it as on the ZHNewsActivity it
		// extends.
		ZHNewsActivity oActivity = AppTestBase.<Login>launch(IntentHelper.getIntent(IntentHelper.getUri("login"))).get();
		Bundle oState = new Bundle();
		oActivity.saveState(oState, "text", "a");
		oActivity.saveState(oState, "number", 3);
		oActivity.saveState(oState, "texts", new ArrayList<String>(Arrays.asList("a", "b")));
		oActivity.saveState(oState, "numbers", new ArrayList<Integer>(Arrays.asList(1, 2)));
		// A Boolean, a list that is not an ArrayList and an empty ArrayList each leave no key, as
		// the last three checks show.
		oActivity.saveState(oState, "flag", Boolean.TRUE);
		oActivity.saveState(oState, "linked", new LinkedList<String>(Arrays.asList("a")));
		oActivity.saveState(oState, "empty", new ArrayList<String>());
		assertEquals("a", oState.getString("text"));
		assertEquals(3, oState.getInt("number"));
		assertEquals(Arrays.asList("a", "b"), oState.getStringArrayList("texts"));
		assertEquals(Arrays.asList(1, 2), oState.getIntegerArrayList("numbers"));
		assertFalse(oState.containsKey("flag"));
		assertFalse(oState.containsKey("linked"));
		assertFalse(oState.containsKey("empty"));
	}

	private static ViewGroup categories(Activity p_Activity)
	{
		// Main keeps its category bars inside its tabs, so the shown tab is searched; other
		// screens search their whole window.
		View oRoot = p_Activity instanceof Main ? MainTest.shown(p_Activity) : p_Activity.getWindow().getDecorView();
		return (ViewGroup) oRoot.findViewById(R.categorybar_id.itemcontainer);
	}

	private static void category(Main p_Main, int p_Index)
	{
		categories(p_Main).getChildAt(p_Index).performClick();
	}
}
