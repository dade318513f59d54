/*
 * Wraps a TextToolBar: the constructor registers a forwarder that sends each toolbar item click to
 * onToolBarItemClick, which passes the item id to the single registered listener if one is set.
 * Items are added, replaced by id or cleared on the toolbar through ToolBarItem objects built from
 * an id, text and icon resource.
 */
package com.pelsavex.zhnews.view;

import android.view.View;

import com.pelsavex.zhnews.toolbar.OnToolBarItemClickListener;
import com.pelsavex.zhnews.toolbar.TextToolBar;
import com.pelsavex.zhnews.toolbar.ToolBarItem;

public class ToolBarManager
{
	public ToolBarManager(TextToolBar p_ToolBar)
	{
		setToolBar(p_ToolBar);
		// The toolbar must be set before initToolBar, which reads it to attach the forwarder.
		initToolBar();
	}
	
	//初始化工具栏
	protected void initToolBar()
	{
		TextToolBar oToolBar = getToolBar();
		
		final ToolBarManager manager = this;
		oToolBar.setOnItemClickListener(new OnToolBarItemClickListener()
		{
			@Override
			public void onTabClick(int p_ItemID)
			{
				// Goes through the manager so that the listener current at click time receives the
				// id.
				manager.onToolBarItemClick(p_ItemID);
			}
		});
	}
	
	//添加工具栏--项目
	public void addToolBarItem(int p_ItemID, String p_ItemText, int p_IconResourceID)
	{
		TextToolBar oToolBar = getToolBar();
		ToolBarItem oItem = new ToolBarItem(p_ItemID, p_ItemText, p_IconResourceID);
		oToolBar.addItem(oItem);
	}
	
	//更新工具栏--项目
	public void updateToolBarItem(int p_ItemID, String p_ItemText, int p_IconResourceID)
	{
		TextToolBar oToolBar = getToolBar();
		ToolBarItem oItem = new ToolBarItem(p_ItemID, p_ItemText, p_IconResourceID);
		// The replacement keeps the same id, so clicks on it still report p_ItemID.
		oToolBar.replaceItem(p_ItemID, oItem);
	}
	
	//清除工具栏--项目
	public void clearToolBarItem()
	{
		TextToolBar oToolBar = getToolBar();
		oToolBar.clearItem();
	}
	
	//显示工具栏
	public void showToolBar()
	{
		getToolBar().setVisibility(View.VISIBLE);
	}
	
	//隐藏工具栏
	public void hideToolBar()
	{
		getToolBar().setVisibility(View.GONE);
	}
	
	//设置工具栏--项目点击监听
	public void setOnToolBarItemClickListener(onToolBarItemClickListener p_OnClickListener)
	{
		// Only one listener is kept; setting another replaces it, and null stops forwarding.
		m_OnToolClickListener = p_OnClickListener;
	}
	
	//监听工具栏--项目点击
	protected void onToolBarItemClick(int p_ItemID)
	{
		if (m_OnToolClickListener != null)
		{
			m_OnToolClickListener.onClick(p_ItemID);
		}
	}
	
	//获取--工具栏
	protected TextToolBar getToolBar()
	{
		return m_ToolBar;
	}

	//设置--工具栏
	protected void setToolBar(TextToolBar p_ToolBar)
	{
		m_ToolBar = p_ToolBar;
	}
	
	//工具栏项目点击事件监听器接口
	public static interface onToolBarItemClickListener
	{
		public abstract void onClick(int p_ItemID);
	}
	
	private TextToolBar m_ToolBar; //工具栏

	private onToolBarItemClickListener m_OnToolClickListener; //工具栏项目点击事件监听器
}
