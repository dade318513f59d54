/*
 * Builds one module's screen: a title bar with a refresh button, an optional category bar, and a
 * WebView showing the module page or the active category's page. The constructor stores its
 * inputs, inflates the layout in initView, wires listeners in bindEvent, then loads the first
 * page. That order matters because getWebView needs the inflated view, and the category click must
 * reach a bound listener. Choosing a category, by hand or through selectItem, records its index,
 * notifies the OnCategoryChangedListener and reloads. Links tapped inside the page open the
 * article detail screen instead of navigating in place.
 */
package com.pelsavex.zhnews.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.ZHNewsActivity;
import com.pelsavex.zhnews.entity.CategoryEntity;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.utility.IntentHelper;
import com.pelsavex.zhnews.utility.StringHelper;

import java.util.List;

public class CategoryWebViewManager extends ViewBase {
	
	private View m_View;
	private int m_LayoutResourceID;
	private TitleBarManager m_TitleBarManager;
	private CategoryBarManager m_CategoryBarManager;
	private WebView m_WebView;
	
	private ModuleEntity m_Module;
	/**
	 * Index into the module's category list, meaningful only when that list is not empty.
	 */
	private int m_ActivedCategory;
	
	protected TitleBarManager getTitleBarManager() {
		return m_TitleBarManager;
	}

	protected void setTitleBarManager(TitleBarManager p_TitleBarManager) {
		this.m_TitleBarManager = p_TitleBarManager;
	}
	
	protected CategoryBarManager getCategoryBarManager() {
		return m_CategoryBarManager;
	}

	protected void setCategoryBarManager(CategoryBarManager p_CategoryBarManager) {
		this.m_CategoryBarManager = p_CategoryBarManager;
	}
	
	protected WebView getWebView() {
		// Cached after the first lookup; calling this before initView has inflated m_View would
		// fail.
		if(m_WebView == null) {
			m_WebView = (WebView)getView().findViewById(R.categoryweb_id.webview);
		}
		return m_WebView;
	}
	
	private OnCategoryChangedListener m_OnCategoryChangedListener;
	
	public interface OnCategoryChangedListener {
		public void onChanged(int p_CategoryID);
	}
	
	public CategoryWebViewManager(
			ZHNewsActivity p_Activity,
			int p_LayoutResourceID, 
			ModuleEntity p_Module, 
			int p_ActivedCategoryIndex) {
		
		setActivity(p_Activity);
		setLayoutResourceID(p_LayoutResourceID);
		setModule(p_Module);
		
		setActivedCategoryIndex(p_ActivedCategoryIndex);
		
		initView();
		bindEvent();
		
		// With categories, the first load happens through the simulated click, which sets the
		// index again and calls loadContent. The change listener cannot be set yet, so it is not
		// told of this first selection. Without categories, the module's own URL loads directly.
		if(p_Module.getCategoryList().size() > 0) {
			CategoryBarManager oCategoryBarManager = getCategoryBarManager();
			int activedCategoryIndex = getActivedCategoryIndex();
			oCategoryBarManager.selectItem(activedCategoryIndex);
		} else {
			loadContent();
		}
	}

	protected void initView() {
		ModuleEntity oModule = getModule();
		int layoutResourceID = getLayoutResourceID();
		
		Activity activity = getActivity();
		
		m_View = ((LayoutInflater)activity.
				getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).
				inflate(layoutResourceID, null);
		
		//initialize titlebar
		LinearLayout oTitleBar = (LinearLayout)m_View.findViewById(R.categoryweb_id.titlebar);
		TitleBarManager oTitleBarManager = new TitleBarManager(oTitleBar);
		oTitleBarManager.setTitleBarText(oModule.getName());
		// The ID 1 is not checked by the click listener below, which reloads for any title bar
		// button.
		oTitleBarManager.addTitleBarIconButton(1, R.drawable.icon_titlebar_refresh);
		setTitleBarManager(oTitleBarManager);
		
		//initialize categorybar
		LinearLayout oCategoryBar = (LinearLayout)m_View.findViewById(R.categoryweb_id.categorybar);
		CategoryBarManager oCategoryBarManager = new CategoryBarManager(oCategoryBar);
		
		List<CategoryEntity> oCategoryList = oModule.getCategoryList();
		
		// Each category is added with its list index as ID, which selectItem and loadContent
		// depend on.
		if(oCategoryList == null || oCategoryList.size() == 0) {
			oCategoryBarManager.hideCategoryBar();
		} else {
			oCategoryBarManager.showCategoryBar();
			
			for(int i=0; i < oCategoryList.size(); i++) {
				CategoryEntity oCategory = oCategoryList.get(i);
				oCategoryBarManager.addCategoryBarItem(i, oCategory.getName());
			}
		}
		
		setCategoryBarManager(oCategoryBarManager);
		
		//initialize webview
		WebView oWebView = getWebView();
		// JavaScript is enabled for every page loaded here.
		oWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	protected void bindEvent() {
		//bind titlebar event
		final TitleBarManager oTitleBarManager = getTitleBarManager();
		final CategoryWebViewManager manager = this;
		
		oTitleBarManager.setOnTitleBarButtonClick(new TitleBarManager.OnTitleBarButtonClickListener() {			
			@Override
			public void onClick(int p_ButtonID) {
				manager.loadContent();
			}
		});
		
		//bind categorybar event
		CategoryBarManager oCategoryBarManager = getCategoryBarManager();
		oCategoryBarManager.setOnCategoryBarItemClickListener(new CategoryBarManager.OnCategoryBarItemClickListener() {
			@Override
			public void onClick(int p_ItemID) {
				manager.setActivedCategoryIndex(p_ItemID);
				manager.onCategoryChanged(p_ItemID);
				manager.loadContent();
			}
		});
		
		WebView oWebView = getWebView();
		
		oWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The title bar spinner shows while loading and hides once progress reaches 100.
				if(newProgress == 100) {
					oTitleBarManager.hideTitleProgress();
				} else {
					oTitleBarManager.showTitleBarProgress();
				}
			}
		});
		
		oWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The toast text tells the user that the data failed to load.
				Toast.makeText(view.getContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
			}			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {				
				// Every navigation is redirected. An intent for the article detail host from
				// resources carries the clicked URL as extra "url", and returning true keeps the
				// WebView on the current page.
				String host = StringHelper.get(R.string.config_host_articledetail);
				String uri = IntentHelper.getUri(host);
				
				Intent oIntent = IntentHelper.getIntent(uri);
				
				oIntent.putExtra("url", url);
				
				ZHNewsActivity oActivity = getActivity();
				
				IntentHelper.startIntent(oActivity, oIntent);
								
				return true;
			}
		});
	}
	
	protected void onCategoryChanged(int p_CategoryID) {
		if(m_OnCategoryChangedListener != null) {
			m_OnCategoryChangedListener.onChanged(p_CategoryID);
		}
	}
	
	protected void loadContent() {
		ModuleEntity oModule = getModule();
		List<CategoryEntity> oCategoryList = oModule.getCategoryList();
		
		String targetUrl;
		
		// A module with categories loads the active category's URL; otherwise it loads the
		// module's target URL.
		if(oCategoryList != null && oCategoryList.size() > 0) {
			
			int activedCategoryIndex = getActivedCategoryIndex();
			
			CategoryEntity oCategory = oCategoryList.get(activedCategoryIndex);
			targetUrl = oCategory.getUrl();
		} else {
			targetUrl = oModule.getTargetUrl();
		}
		
		// The page is blanked before the new load so old content does not stay visible.
		clearWebContent();
		
		final String url = targetUrl;
		
		// A WebView is only used on the UI thread.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				WebView oWebView = getWebView();
				oWebView.loadUrl(url);
			}
		});
	}
	
	protected void displayLoading() {
		// Fixed placeholder page with a loading message, declared and sent as UTF-8 so the Chinese
		// text renders.
		String loadingContent = "<html><head>" + 
				"<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"><body>" +
				"正在加载" +
				"</body></html>";
		
		WebView oWebView = getWebView();
		oWebView.loadData(loadingContent, "text/html", "utf-8");
	}
	
	protected void clearWebContent() {
		WebView oWebView = getWebView();
		// about:blank replaces the current page before the view is redrawn.
		oWebView.loadUrl("about:blank");
		oWebView.invalidate();
		oWebView.clearView();
	}

	public int getLayoutResourceID() {
		return m_LayoutResourceID;
	}

	public void setLayoutResourceID(int p_ResourceID) {
		this.m_LayoutResourceID = p_ResourceID;
	}
	
	public ModuleEntity getModule() {
		return m_Module;
	}

	public void setModule(ModuleEntity p_Module) {
		this.m_Module = p_Module;
	}
	
	public int getActivedCategoryIndex() {
		return m_ActivedCategory;
	}

	public void setActivedCategoryIndex(int p_Index) {
		this.m_ActivedCategory = p_Index;
	}

	@Override
	public View getView() {
		return m_View;
	}
	
	public void setOnCategoryChangedListener(OnCategoryChangedListener p_OnCategoryChangedListener) {
		this.m_OnCategoryChangedListener = p_OnCategoryChangedListener;
	}
}
