/*
 * Starts the app against the stub server and checks Main: toolbar labels and icons from the module
 * list, tab views built once and kept in the ViewFlipper, back stepping to the first tab and then
 * asking to quit, the channel tab's category bar and WebView, the login and tip-off tab buttons,
 * and the 更多 list. The static helpers at the end are shared by the other test classes for tapping
 * toolbar items by position, pressing back, reading titles, checking the marked category and
 * waiting for a WebView URL.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelsavex.zhnews.toolbar.IPhoneToolBar;
import com.pelsavex.zhnews.toolbar.ToolBarItem;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Main's tabs, the channel tab, the login and tip-off tabs and the 更多 list. */
public class MainTest extends AppTestBase
{
	/**
	 * Prefix of the channel pages' URLs; each test appends what follows it.
	 */
	static final String CATEGORY = "http://localhost:18631/category/";

	@Test
	public void tabsAreBuiltOnceAndBackReturnsToTheFirstThenAsks() throws Exception
	{
		startServer();
		Main oMain = startApp().get();
		IPhoneToolBar oToolBar = (IPhoneToolBar) oMain.findViewById(R.main_id.toolbar);

		@SuppressWarnings("unchecked")
		List<ToolBarItem> oItems = (List<ToolBarItem>) field(oToolBar, "m_ItemList");
		// The toolbar shows the first four modules of the default list and then 更多.
		String[] names = { "要闻", "专题", "登录", "报料", "更多" };
		int[] icons = { R.drawable.icon_001, R.drawable.icon_002, R.drawable.icon_026, R.drawable.icon_111,
				R.drawable.icon_095 };
		for (int i = 0; i < 5; i++)
		{
			assertEquals(names[i], oItems.get(i).getText());
			assertEquals(icons[i], oItems.get(i).getIconResourceID());
		}

		ViewFlipper oFlipper = (ViewFlipper) oMain.findViewById(R.main_id.viewFlipper);
		View oFirst = oFlipper.getCurrentView();
		// Tapping the same tab on a second visit must reuse the view built on the first, so the
		// flipper ends with only two children.
		tap(oToolBar, 2);
		assertEquals("登录", title(oFlipper.getCurrentView()));
		tap(oToolBar, 0);
		tap(oToolBar, 2);
		assertEquals(2, oFlipper.getChildCount());
		assertSame(oFirst, oFlipper.getChildAt(0));

		// The first back press goes to the first tab instead of leaving.
		pressBack(oMain);
		assertEquals(0, oToolBar.getActiveItemID());
		assertSame(oFirst, oFlipper.getCurrentView());
		// On the first tab, back asks before quitting; the positive button finishes Main.
		pressBack(oMain);
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出示例新闻?", shadowOf(oDialog).getMessage());
		oDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> oMain.isFinishing());
	}

	@Test
	public void channelTabLoadsCategoriesRefreshesAndOpensArticles() throws Exception
	{
		startServer();
		Main oMain = startApp().get();
		View oTab = shown(oMain);
		assertEquals("要闻", title(oTab));
		WebView oWebView = (WebView) oTab.findViewById(R.categoryweb_id.webview);
		ViewGroup oCategories = (ViewGroup) oTab.findViewById(R.categorybar_id.itemcontainer);
		// In the default module list the first channel has three categories, the first marked.
		assertEquals(3, oCategories.getChildCount());
		assertEquals("本地", ((TextView) oCategories.getChildAt(0)).getText());
		assertMarked(oCategories, 0);
		// The first category's page is requested after setup, so it is polled for.
		waitForUrl(oWebView, CATEGORY + "11");

		oCategories.getChildAt(2).performClick();
		assertMarked(oCategories, 2);
		// loaded by the click itself, on the main thread
		assertEquals(CATEGORY + "13", shadowOf(oWebView).getLastLoadedUrl());
		assertEquals(2, oMain.getActivedCategory());

		// Another page first, so the refresh button's reload of category 13 can be seen.
		oWebView.loadUrl("about:test");
		// The refresh button is the child with id 1 inside the title bar's right container.
		oTab.findViewById(R.titlebar_id.rightContainer).findViewById(1).performClick();
		waitForUrl(oWebView, CATEGORY + "13");

		String article = "http://localhost:18631/article/13/1";
		// True means the WebView does not open the article itself; Main starts an intent carrying
		// the URL instead.
		assertTrue(shadowOf(oWebView).getWebViewClient().shouldOverrideUrlLoading(oWebView, article));
		Intent oIntent = shadowOf(oMain).getNextStartedActivity();
		assertEquals(article, oIntent.getStringExtra("url"));
		assertTrue(AppTestBase.<Activity>launch(oIntent).get() instanceof ArticleDetail);

		// a channel without categories loads its target url, its category bar hidden
		tap((IPhoneToolBar) oMain.findViewById(R.main_id.toolbar), 1);
		oTab = shown(oMain);
		// The second channel has no categories, so its category bar is hidden and its own page is
		// loaded.
		assertEquals(View.GONE, oTab.findViewById(R.categoryweb_id.categorybar).getVisibility());
		waitForUrl((WebView) oTab.findViewById(R.categoryweb_id.webview), CATEGORY + "20");
	}

	@Test
	public void switchingTabsOpensTheNewChannelOnItsFirstCategory() throws Exception
	{
		// A module list with two channels, the second titled B.
		startServer("src/test/resources/two-channels.xml");
		Main oMain = startApp().get();
		ViewFlipper oFlipper = (ViewFlipper) oMain.findViewById(R.main_id.viewFlipper);
		((ViewGroup) oFlipper.getCurrentView().findViewById(R.categorybar_id.itemcontainer)).getChildAt(2).performClick();

		IPhoneToolBar oToolBar = (IPhoneToolBar) oMain.findViewById(R.main_id.toolbar);
		tap(oToolBar, 1);
		View oTab = oFlipper.getCurrentView();
		assertEquals("B", title(oTab));
		// The new channel starts on its first category, not on the index left on the old one.
		assertMarked((ViewGroup) oTab.findViewById(R.categorybar_id.itemcontainer), 0);
		waitForUrl((WebView) oTab.findViewById(R.categoryweb_id.webview), CATEGORY + "5?size=20&page=1");
		// an icon that no drawable has gives none
		assertEquals(0, ((ToolBarItem) ((List<?>) field(oToolBar, "m_ItemList")).get(1)).getIconResourceID());
	}

	@Test
	public void loginAndPostTabButtonsOpenTheirScreens() throws Exception
	{
		startServer();
		Main oMain = startApp().get();
		IPhoneToolBar oToolBar = (IPhoneToolBar) oMain.findViewById(R.main_id.toolbar);
		ViewFlipper oFlipper = (ViewFlipper) oMain.findViewById(R.main_id.viewFlipper);

		tap(oToolBar, 2);
		assertEquals("登录", title(oFlipper.getCurrentView()));
		clickTitleButton(oFlipper.getCurrentView());
		assertTrue(AppTestBase.<Activity>next(oMain).get() instanceof Login);

		tap(oToolBar, 3);
		// The tab's title is 爆料 while its toolbar label is 报料.
		assertEquals("爆料", title(oFlipper.getCurrentView()));
		clickTitleButton(oFlipper.getCurrentView());
		assertTrue(AppTestBase.<Activity>next(oMain).get() instanceof Post);
	}

	@Test
	public void moreListsTheOtherModulesThenPostAndLogin() throws Exception
	{
		startServer();
		Main oMain = startApp().get();
		tap((IPhoneToolBar) oMain.findViewById(R.main_id.toolbar), 4);
		View oTab = shown(oMain);
		assertEquals("更多操作", title(oTab));
		ListView oList = (ListView) oTab.findViewById(R.operationlist_id.list);
		String[] titles = { "财经", "体育", "报料", "登录" };
		// Modules past the first four, then fixed rows for 报料 and 登录.
		assertEquals(titles.length, oList.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++)
		{
			View oRow = oList.getAdapter().getView(i, null, oList);
			assertEquals(titles[i], ((TextView) oRow.findViewById(R.operationlist_id.title)).getText());
		}

		oList.performItemClick(null, 1, 0);
		Intent oIntent = shadowOf(oMain).getNextStartedActivity();
		// Row 1 opens the module at index 5, the sixth, in CategoryWebView.
		assertEquals("5", oIntent.getData().getQueryParameter("module_index"));
		assertTrue(AppTestBase.<Activity>launch(oIntent).get() instanceof CategoryWebView);
		oList.performItemClick(null, 2, 0);
		assertTrue(AppTestBase.<Activity>next(oMain).get() instanceof Post);
		oList.performItemClick(null, 3, 0);
		assertTrue(AppTestBase.<Activity>next(oMain).get() instanceof Login);
	}

	/**
	 * Taps item p_Index by touching the middle of its equal-width slot: with a 500-pixel toolbar
	 * of 5 items, index 2 is touched at x = 500 × 2.5 / 5 = 250. Down and up at the same point and
	 * time make a tap.
	 */
	static void tap(IPhoneToolBar p_View, int p_Index)
	{
		float x = p_View.getWidth() * (p_Index + 0.5f) / p_View.getItemCount();
		long now = SystemClock.uptimeMillis();
		p_View.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		p_View.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	static void pressBack(Activity p_Activity)
	{
		p_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idling the main looper lets work posted by the key handling, such as a dialog, run
		// before the test checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The tab view that Main shows. */
	static View shown(Activity p_Main)
	{
		return ((ViewFlipper) p_Main.findViewById(R.main_id.viewFlipper)).getCurrentView();
	}

	/** Opens 更多 and taps its row, as the user does. */
	static void openFromMore(Main p_Main, int p_Row)
	{
		tap((IPhoneToolBar) p_Main.findViewById(R.main_id.toolbar), 4);
		((ListView) shown(p_Main).findViewById(R.operationlist_id.list)).performItemClick(null, p_Row, 0);
	}

	static String title(View p_View)
	{
		return ((TextView) p_View.findViewById(R.titlebar_id.title)).getText().toString();
	}

	static void clickTitleButton(View p_View)
	{
		((ViewGroup) p_View.findViewById(R.titlebar_id.rightContainer)).getChildAt(0).performClick();
	}

	/** Presses a screen's title-bar button (登录, 提交) and waits for the toast that answers it. */
	static void clickTitleButtonAndWaitFor(Activity p_Screen, String p_Toast) throws InterruptedException
	{
		clickTitleButton(p_Screen.getWindow().getDecorView());
		// Compares against the latest toast only, so a test that expects the same text twice in a
		// row must reset toasts in between.
		waitFor(() -> p_Toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Passes only if the item at p_Index has the current background and every other item has the
	 * plain one, judged by the drawable resource each background was created from.
	 */
	static void assertMarked(ViewGroup p_Categories, int p_Index)
	{
		for (int i = 0; i < p_Categories.getChildCount(); i++)
		{
			int resource = shadowOf(p_Categories.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals(i == p_Index ? R.drawable.categorybar_current_bg : R.drawable.categorybar_bg, resource);
		}
	}

	static void waitForUrl(WebView p_WebView, String p_Url) throws InterruptedException
	{
		// The shadow records loadUrl calls, so the URL counts as soon as it is requested, not when
		// a page finishes.
		waitFor(() -> p_Url.equals(shadowOf(p_WebView).getLastLoadedUrl()));
	}

	/**
	 * Looks only at fields declared on the object's own class; an inherited field is not found and
	 * throws NoSuchFieldException.
	 */
	static Object field(Object p_Object, String p_Name) throws Exception
	{
		Field oField = p_Object.getClass().getDeclaredField(p_Name);
		oField.setAccessible(true);
		return oField.get(p_Object);
	}
}
