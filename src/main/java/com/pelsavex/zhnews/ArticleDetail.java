/*
 * Shows one web page in a WebView, with the title and URL taken from the "title" and "url" intent
 * extras. onCreate runs four steps in order: read the extras, build the title bar with a refresh
 * button, attach the progress and error clients, then start the load. The refresh button repeats
 * that load. The back key steps back through the WebView history before the activity handles it.
 */
package com.pelsavex.zhnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class ArticleDetail extends ZHNewsActivity
{
	/**
	 * Null until the intent supplies "url"; while it is null or empty, loadArticle does nothing.
	 */
	private String m_Url;
	private WebView m_WebView;
	/**
	 * Default title, kept when the extras carry no "title".
	 */
	private String m_TitleText = "正文";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature has to be requested before setContentView adds content, so this call
		// comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.a_articledetail);
		
		// Must run before initTitleBar and loadArticle, because both read the fields it sets.
		this.parseInputData();
		
		this.initTitleBar();
		
		this.bindEvent();
		
		this.loadArticle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			WebView oWebView = this.getWebView();
			// When there is an earlier page, back goes to it and the event is not passed on.
			// Otherwise super handles the key.
			if(oWebView.canGoBack())
			{
				oWebView.goBack();
				return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}	
	
	protected void parseInputData()
	{
		Intent oIntent = super.getIntent();
		Bundle inputData = oIntent.getExtras();
		// getExtras returns null for an intent without extras. Each key is optional, and a missing
		// one leaves the field as it was.
		if(inputData != null)
		{
			if(inputData.containsKey("title"))
			{
				String title = inputData.getString("title");
				this.setTitleText(title);
			}
			
			if(inputData.containsKey("url"))
			{
				String url = inputData.getString("url");
				this.setUrl(url);
			}
		}
	}	
	
	protected void initTitleBar()
	{
		super.initTitleBar(R.articledetail_id.titlebar);

		String title = this.getTitleText();
		this.setTitleBarText(title);
		
		// This is the only button, and onTitleBarButtonClick ignores its ID.
		this.addTitleBarIconButton(1, R.drawable.icon_titlebar_refresh);
	}
	
	protected void bindEvent()
	{
		WebView oWebView = this.getWebView();
		oWebView.setWebChromeClient(new WebChromeClient() 
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				// Progress runs from 0 to 100 and is reported many times. Every value below 100
				// keeps the bar progress visible, and 100 hides it.
				if (progress == 100)
				{
					ArticleDetail.this.hideTitleProgress();
				}
				else
				{
					ArticleDetail.this.showTitleBarProgress();
				}
			}
		});
		
		oWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{	
				// Any load error only shows a short toast. The WebView content is left as it is.
				Toast.makeText(view.getContext(),"加载数据失败",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	protected void loadArticle()
	{
		String url = this.getUrl();
		if (url != null && url.length() > 0) 
		{			
			this.clearWebContent();
			this.displayLoading();
			
			WebView oWebView = this.getWebView();
			oWebView.loadUrl(url);
			// Clearing the history on every load or refresh resets the back list that onKeyDown
			// consults through canGoBack.
			oWebView.clearHistory();
		}
	}
	
	protected void displayLoading()
	{
		// The placeholder declares utf-8 so that its non-ASCII text renders correctly through
		// loadData.
		String loadingContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"><body>正在加载</body></html>";
		this.getWebView().loadData(loadingContent, "text/html", "utf-8");
	}
	
	protected void clearWebContent()
	{
		WebView oWebView = this.getWebView();
		oWebView.invalidate();
		oWebView.clearView();
	}
	
	@Override
	protected void onTitleBarButtonClick(int p_ButtonID)
	{
		this.loadArticle();
	}
	
	protected String getTitleText()
	{
		return this.m_TitleText;
	}
	
	protected void setTitleText(String p_Title)
	{
		this.m_TitleText = p_Title;
	}
	
	protected String getUrl()
	{
		return this.m_Url;
	}
	
	protected void setUrl(String p_Url)
	{
		this.m_Url = p_Url;
	}
	
	/**
	 * Looks the view up once and caches it. It works only after setContentView has run.
	 */
	protected WebView getWebView()
	{
		if(this.m_WebView == null)
		{
			this.m_WebView = (WebView)findViewById(R.articledetail_id.webview);
		}
		
		return this.m_WebView;
	}
}
