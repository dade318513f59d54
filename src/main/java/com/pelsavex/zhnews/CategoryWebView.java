/*
 * Hosts the category web view for one module. The module index comes from the "module_index" query
 * parameter of the intent data URI and selects an entry in AppRuntime's module list. A
 * CategoryWebViewManager is built for that module, starting at the active category, and its view
 * is appended to the content layout. Category changes flow back through a listener into
 * m_ActivedCategory. The getters and setters of both values carry matching save and restore keys.
 */
package com.pelsavex.zhnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.pelsavex.zhnews.annotation.RestoreInstanceState;
import com.pelsavex.zhnews.annotation.SaveInstanceState;
import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.view.CategoryWebViewManager;

public class CategoryWebView extends ZHNewsActivity
{	
	private int m_ModuleIndex;
	/**
	 * Starts at 0, meaning the first category, unless a restore sets it.
	 */
	private int m_ActivedCategory = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.a_categorywebview);
		
		this.parseInputData();
		
		this.initView();
	}

	protected void parseInputData()
	{
		Intent oIntent = super.getIntent();
		// getData must be non-null and the parameter must be numeric. For example,
		// "?module_index=2" yields 2, while a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int moduleIndex = Integer.parseInt(oIntent.getData().getQueryParameter("module_index"));
		this.setModuleIndex(moduleIndex);
	}
	
	protected void initView()
	{
		int moduleIndex = this.getModuleIndex();
		// The index must lie within the module list, or get throws IndexOutOfBoundsException.
		ModuleEntity oModule = AppRuntime.getModuleList().get(moduleIndex);	
		int activedCategory = this.getActivedCategory();
		// The active category is read only here, when the view is built.
		CategoryWebViewManager oViewManager = new CategoryWebViewManager(this, R.layout.c_categoryweb, oModule, activedCategory);
		View oView = oViewManager.getView();
		// The listener only records the new category. The manager keeps its own displayed state.
		oViewManager.setOnCategoryChangedListener(new CategoryWebViewManager.OnCategoryChangedListener()
		{
			public void onChanged(int p_CategoryID)
			{
				CategoryWebView.this.setActivedCategory(p_CategoryID);
			}
		});
		
		LinearLayout oContentView = (LinearLayout)this.findViewById(R.categorywebview_id.content);
		oContentView.addView(oView);
	}
	
	@SaveInstanceState(key="activedmodule")
	protected int getModuleIndex()
	{
		return this.m_ModuleIndex;
	}
	
	@RestoreInstanceState(key="activedmodule")
	protected void setModuleIndex(int p_ModuleIndex)
	{
		this.m_ModuleIndex = p_ModuleIndex;
	}
	
	@SaveInstanceState(key="activedcategory")
	protected int getActivedCategory()
	{
		return this.m_ActivedCategory;
	}
	
	@RestoreInstanceState(key="activedcategory")
	protected void setActivedCategory(int p_CategoryIndex)
	{
		this.m_ActivedCategory = p_CategoryIndex;
	}
}
