/*
 * Main screen. It is a bottom toolbar holding up to four modules from AppRuntime plus a fixed
 * local "more" entry, over a ViewFlipper that holds one lazily built child per toolbar index.
 * onResume rebuilds the toolbar and reselects the active module. When AppRuntime asks for a
 * refresh, it first drops the cached display list, the index map and the flipper children. A
 * toolbar click creates or reuses the module's child and chooses the slide direction by comparing
 * its toolbar position with the previous one. Back returns to item 0, or asks whether to exit.
 */
package com.pelsavex.zhnews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.pelsavex.zhnews.annotation.RestoreInstanceState;
import com.pelsavex.zhnews.annotation.SaveInstanceState;
import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.toolbar.IPhoneToolBar;
import com.pelsavex.zhnews.utility.StringHelper;
import com.pelsavex.zhnews.view.CategoryWebViewManager;
import com.pelsavex.zhnews.view.ExtModuleViewManager;
import com.pelsavex.zhnews.view.LoginViewManager;
import com.pelsavex.zhnews.view.PostViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main extends ZHNewsActivity 
{	
	private ViewFlipper m_FlipperView;
	/**
	 * An index into getDisplayModule's list, which is also the toolbar item ID, not a module's own
	 * ID.
	 */
	private int m_ActivedModule = 0;	
	private HashMap<Integer, Integer> m_ModuleIDTabIndexMap;
	/**
	 * Maps each display index to its ViewFlipper child index. It is cleared together with the
	 * flipper children so that the two stay in step.
	 */
	private HashMap<Integer, Integer> m_ModuleIDControlChildIndexMap;
	private int m_ActivedCategory = 0;
	private List<ModuleEntity> m_DisplayModule;
	/**
	 * -1 means no tab has been shown yet, so the first display sets no slide animation.
	 */
	private int m_LastActiveIndex = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.a_main);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Must come before initToolBar, which reads getDisplayModule. That list is rebuilt only
		// after reloadModule clears it.
		if(AppRuntime.mustRefreshModule())
		{
			reloadModule();
		}
		
		// 在onResume中控件初始化
		this.clearToolBarItem();
		// Items are cleared first so that rebuilding on every resume does not duplicate them.
		this.initToolBar();
		
		// toolbar默认选择事件
		this.displayDefaultModule();
		
		// The flag is reset only after the rebuild, so a pending refresh is applied on the next
		// resume.
		AppRuntime.setRefreshModuleValue(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Before ECLAIR the framework does not route BACK to onBackPressed, so that path is
		// dispatched here. A repeat count of 0 ignores auto-repeat events from a held key.
		if (event.getRepeatCount() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.onBackPressed();
			result = false;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
				
		return result;
	}
	
	@Override
	public void onBackPressed()
	{		
		IPhoneToolBar oToolBar = this.getToolBar();
		int activeID = oToolBar.getActiveItemID();
		
		// From any other item, back switches to item 0. Only on item 0 does it offer to exit.
		if(activeID != 0)
		{
			oToolBar.selectItemByID(0);
		}
		else
		{
			AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(this);
			
			String message = String.format("是否退出%s?", StringHelper.get(R.string.app_name));
			oDialogBuilder.setMessage(message);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			oDialogBuilder.setCancelable(false);
			
			oDialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Main.this.finish();
				}
			});
			
			oDialogBuilder.setNegativeButton("否", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
			
			AlertDialog alert = oDialogBuilder.create();		
			alert.show();
		}
	}
	
	protected void initToolBar()
	{
		// 初始化ToolBar
		super.initToolBar(R.main_id.toolbar);
		
		IPhoneToolBar oToolBar = this.getToolBar();
		oToolBar.setCanItemActive(true);
		oToolBar.setMustDrawText(true);
		
		List<ModuleEntity> oModuleList = this.getDisplayModule();
		for(int i = 0; i < oModuleList.size(); i ++)
		{
			ModuleEntity oModule = oModuleList.get(i);
			String moduleName = oModule.getName();
			
			// Derives a drawable name. For example, "home.png" becomes "icon_home.png" and then
			// "icon_home". getIdentifier returns 0 when no such drawable exists.
			String iconName = String.format("icon_%s", oModule.getIconName());
			int extendStart = iconName.lastIndexOf('.');
			if(extendStart >= 0)
			{
				iconName = iconName.substring(0, extendStart);
			}
			
			int iconResourceID = this.getResources().getIdentifier(iconName, "drawable", this.getPackageName());
			// The item ID is the display index i, which is what onToolBarItemClick and
			// createTabContent receive.
			this.addToolBarItem(i, moduleName, iconResourceID);
		}
	}
	
	protected List<ModuleEntity> getDisplayModule()
	{
		if(this.m_DisplayModule == null)
		{
			this.m_DisplayModule = new ArrayList<ModuleEntity>();
			
			List<ModuleEntity> oModuleList = AppRuntime.getModuleList();
			
			int toolBarItemCount = oModuleList.size();
			// Capped at four entries. For example, 6 modules give 4 items plus the extra entry, 5
			// in total, and 2 modules give 3.
			if(toolBarItemCount > 4)
			{
				toolBarItemCount = 4;
			}
			
			for(int i =0; i < toolBarItemCount; i ++)
			{
				ModuleEntity oModule = oModuleList.get(i);			
				m_DisplayModule.add(oModule);
			}
			
			// An entry built locally, not taken from AppRuntime. Its type "localext" is what
			// createTabContent maps to ExtModuleViewManager.
			ModuleEntity oLocalExtModule = new ModuleEntity();
			oLocalExtModule.setID(10000);
			oLocalExtModule.setName("更多");
			oLocalExtModule.setModuleType("localext");
			oLocalExtModule.setIconName("095.png");
			
			m_DisplayModule.add(oLocalExtModule);
		}
		
		return this.m_DisplayModule;
	}
	
	protected void clearDisplayModule()
	{
		this.m_DisplayModule = null;
	}
	
	protected void reloadModule()
	{
		this.clearDisplayModule();
		
		// Old indexes may not match the new list, so both are reset to 0.
		this.setActivedModule(0);
		this.setActivedCategory(0);
		
		HashMap<Integer, Integer> oModuleIDMap = this.getModuleIDControlChildIndexMap();
		oModuleIDMap.clear();
		
		ViewFlipper oFlipperView = this.getFlipperView();
		// Removing the children together with the map clear keeps the cached child indexes valid.
		oFlipperView.removeAllViews();
	}
	
	@Override
	protected void onToolBarItemClick(int p_ItemID)
	{
		// When p_ItemID (the module index) changes, the active category is reset to 0 before the
		// new tab is built with it.
		if(p_ItemID != this.getActivedModule())
		{
			setActivedCategory(0);
		}
		// Runs before setActivedModule, so createTabContent builds the new tab with the category
		// already reset.
		this.displayTabContent(p_ItemID);
		this.setActivedModule(p_ItemID);
	}
	
	protected void displayDefaultModule()
	{		
		int defaultModuleIndex = this.getActivedModule();
		
		IPhoneToolBar oToolBar = this.getToolBar();
		// Reselects the saved module index, which is 0 by default.
		oToolBar.selectItemByID(defaultModuleIndex);
	}
	
	protected void displayTabContent(int p_ModuleIndex)
	{
		int controlChildIndex = -1;
		
		ViewFlipper oFlipperView = this.getFlipperView();
		
		HashMap<Integer, Integer> oModuleIDMap = this.getModuleIDControlChildIndexMap();
		if(oModuleIDMap.containsKey(p_ModuleIndex))
		{
			// A cache hit reuses the existing view, so its state survives switching tabs.
			controlChildIndex = oModuleIDMap.get(p_ModuleIndex);
		}
		else
		{
			View oContentView = this.createTabContent(p_ModuleIndex);
			// Null comes back for an unknown module type. Nothing is then shown or cached, so the
			// next click tries again.
			if(oContentView != null)
			{
				oFlipperView.addView(oContentView);
				// The new child is appended last. For example, the third tab created gets child
				// index 2.
				controlChildIndex = oFlipperView.getChildCount() - 1;
				oModuleIDMap.put(p_ModuleIndex, controlChildIndex);
			}
		}	
				
		if(controlChildIndex >= 0)
		{
			int activeIndex = this.getToolBar().getActiveItemIndex();
			
			if(this.m_LastActiveIndex >= 0)
			{
				// Moving to a higher toolbar position slides right-to-left. For example, going
				// from last 1 to active 3 slides that way, and an equal or lower position slides
				// left-to-right.
				if(activeIndex > this.m_LastActiveIndex)
				{
					oFlipperView.setInAnimation(this, R.anim.viewflipper_in_righttoleft);
					oFlipperView.setOutAnimation(this, R.anim.viewflipper_out_righttoleft);
				}
				else
				{
					oFlipperView.setInAnimation(this, R.anim.viewflipper_in_lefttoright);
					oFlipperView.setOutAnimation(this, R.anim.viewflipper_out_lefttoright);
				}
			}
			
			this.m_LastActiveIndex = activeIndex;
			oFlipperView.setDisplayedChild(controlChildIndex);
		}
	}
	
	protected View createTabContent(int p_ModuleIndex)
	{
		View oView = null;
		
		List<ModuleEntity> oModuleList = this.getDisplayModule();	
		
		// p_ModuleIndex indexes the display list and must be within its size.
		ModuleEntity oCurrentModule = oModuleList.get(p_ModuleIndex);
		if(oCurrentModule != null)
		{
			String moduleType = oCurrentModule.getModuleType();
			// Types that match none of the branches leave oView null.
			if(moduleType.equals("CategoryWebviewController"))
			{
				// The active category is passed only when the view is first built. Later changes
				// arrive through the listener.
				int activedCategory = this.getActivedCategory();
				CategoryWebViewManager oViewManager = new CategoryWebViewManager(this, R.layout.c_categoryweb, oCurrentModule, activedCategory);
				oView = oViewManager.getView();
				oViewManager.setOnCategoryChangedListener(new CategoryWebViewManager.OnCategoryChangedListener()
				{
					public void onChanged(int p_CategoryID)
					{
						Main.this.setActivedCategory(p_CategoryID);
					}
				});
			}
			
			else if(moduleType.equals("login"))
			{
				LoginViewManager oLoginViewManager = new LoginViewManager(this, R.layout.c_login);
				oView = oLoginViewManager.getView();
			}
			else if(moduleType.equals("post"))
			{
				PostViewManager oPostViewManager = new PostViewManager(this, R.layout.c_post);
				oView = oPostViewManager.getView();
			}
			else if(moduleType.equals("localext"))
			{
				ExtModuleViewManager oExtModuleViewManager = new ExtModuleViewManager(this, R.layout.c_operationlist);
				oView = oExtModuleViewManager.getView();
			}			
		}
		
		return oView;		
	}
	
	protected ViewFlipper getFlipperView()
	{
		if(this.m_FlipperView == null)
		{
			// Looked up once and cached. This needs setContentView to have run.
			this.m_FlipperView = (ViewFlipper)this.findViewById(R.main_id.viewFlipper);			
		}
		
		return this.m_FlipperView;
	}
	
	protected HashMap<Integer, Integer> getModuleIDTabIndexMap()
	{
		if(this.m_ModuleIDTabIndexMap == null)
		{
			this.m_ModuleIDTabIndexMap = new HashMap<Integer, Integer>();
		}
		
		return this.m_ModuleIDTabIndexMap;
	}
	
	protected HashMap<Integer, Integer> getModuleIDControlChildIndexMap()
	{		
		if(this.m_ModuleIDControlChildIndexMap == null)
		{
			this.m_ModuleIDControlChildIndexMap = new HashMap<Integer, Integer>();
		}
		
		return this.m_ModuleIDControlChildIndexMap;
	}
	
	@SaveInstanceState(key = "activedmodule")
	protected int getActivedModule()
	{
		return this.m_ActivedModule;
	}
	
	/**
	 * Shares the "activedmodule" and "activedcategory" keys with CategoryWebView's matching
	 * getters and setters.
	 */
	@RestoreInstanceState(key = "activedmodule")
	protected void setActivedModule(int p_ModuleIndex)
	{
		this.m_ActivedModule = p_ModuleIndex;		
	}
	
	@SaveInstanceState(key = "activedcategory")
	protected int getActivedCategory()
	{
		return this.m_ActivedCategory;
	}
	
	@RestoreInstanceState(key = "activedcategory")
	protected void setActivedCategory(int p_CategoryIndex)
	{
		this.m_ActivedCategory = p_CategoryIndex;
	}
}
