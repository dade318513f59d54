/*
 * Opens ArticleDetail from an intent with a url extra and an optional title extra and checks the
 * title, the URL given to the WebView, the progress indicator driven by the WebChromeClient, the
 * reload title button, back stepping through the WebView's history and the toast on a load error.
 * No server is started; only the URL the WebView was asked to load is checked.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelsavex.zhnews.utility.IntentHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The article screen. */
public class ArticleDetailTest extends AppTestBase
{
	/**
	 * The URL put in every intent; each load check compares against it.
	 */
	static final String ARTICLE = "http://localhost:18631/article/11/1";

	@Test
	public void showsTitleLoadsRefreshesAndStepsBackThroughHistory() throws Exception
	{
		ArticleDetail oDetail = open("本地新闻1");
		assertEquals("本地新闻1", MainTest.title(oDetail.getWindow().getDecorView()));
		WebView oWebView = (WebView) oDetail.findViewById(R.articledetail_id.webview);
		assertEquals(ARTICLE, shadowOf(oWebView).getLastLoadedUrl());

		View oProgress = oDetail.findViewById(R.titlebar_id.progress);
		// At 40 the page is still loading and the indicator shows; at 100 it is hidden.
		shadowOf(oWebView).getWebChromeClient().onProgressChanged(oWebView, 40);
		assertEquals(View.VISIBLE, oProgress.getVisibility());
		shadowOf(oWebView).getWebChromeClient().onProgressChanged(oWebView, 100);
		assertEquals(View.GONE, oProgress.getVisibility());

		// Loading another page first shows that the title button loads the article again rather
		// than leaving the last URL in place.
		oWebView.loadUrl("about:test");
		MainTest.clickTitleButton(oDetail.getWindow().getDecorView());
		assertEquals(ARTICLE, shadowOf(oWebView).getLastLoadedUrl());

		// the reader followed a link: back returns to the article first, then leaves
		shadowOf(oWebView).pushEntryToHistory(ARTICLE);
		shadowOf(oWebView).pushEntryToHistory("http://localhost:18631/article/11/2");
		MainTest.pressBack(oDetail);
		// With two history entries the first back press goes back inside the WebView and the
		// screen stays open.
		assertEquals(1, shadowOf(oWebView).getGoBackInvocations());
		assertFalse(oDetail.isFinishing());
		MainTest.pressBack(oDetail);
		// With the history used up, back finishes the screen.
		waitFor(() -> oDetail.isFinishing());

		shadowOf(oWebView).getWebViewClient().onReceivedError(oWebView, -2, "", ARTICLE);
		assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTitleShowsTheDefault() throws Exception
	{
		assertEquals("正文", MainTest.title(open(null).getWindow().getDecorView()));
	}

	private static ArticleDetail open(String p_Title) throws Exception
	{
		// Built through IntentHelper as the app builds it, so launch resolves it through the
		// manifest.
		Intent oIntent = IntentHelper.getIntent(IntentHelper.getUri("articledetail"));
		oIntent.putExtra("url", ARTICLE);
		// Without a title extra the screen falls back to 正文, as the second test checks.
		if (p_Title != null)
		{
			oIntent.putExtra("title", p_Title);
		}
		return AppTestBase.<ArticleDetail>launch(oIntent).get();
	}
}
