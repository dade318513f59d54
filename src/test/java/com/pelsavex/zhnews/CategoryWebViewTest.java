/*
 * Starts the app, then opens CategoryWebView for module index 4 and checks its title, its two
 * categories, which one is marked and the page loaded for each.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelsavex.zhnews.utility.IntentHelper;

import org.junit.Test;

/** The channel screen that 更多 opens. */
public class CategoryWebViewTest extends AppTestBase
{
	@Test
	public void showsTheModuleOfItsIndex() throws Exception
	{
		startServer();
		// The app runs first, as for a user, before the channel screen is opened by intent.
		startApp();
		CategoryWebView oScreen = AppTestBase.<CategoryWebView>launch(IntentHelper.getIntent(
				IntentHelper.getUri("categorywebview", "module_index=4"))).get();
		View oView = oScreen.getWindow().getDecorView();
		assertEquals("财经", MainTest.title(oView));
		ViewGroup oCategories = (ViewGroup) oView.findViewById(R.categorybar_id.itemcontainer);
		assertEquals(2, oCategories.getChildCount());
		MainTest.assertMarked(oCategories, 0);
		WebView oWebView = (WebView) oView.findViewById(R.categoryweb_id.webview);
		// The first category is marked and its page is requested, polled for since the load may
		// come after setup.
		MainTest.waitForUrl(oWebView, MainTest.CATEGORY + "51");

		oCategories.getChildAt(1).performClick();
		MainTest.assertMarked(oCategories, 1);
		MainTest.waitForUrl(oWebView, MainTest.CATEGORY + "52");
		// The screen's active category follows the click to index 1.
		assertEquals(1, oScreen.getActivedCategory());
	}
}
