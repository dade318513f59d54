package com.pelsavex.zhnews.toolbar;

/**
 * 工具栏项目单击事件。
 */
public interface OnToolBarItemClickListener
{
	/**
	 * 项目点击事件。
	 * @param p_ItemID	点击的项目ID。
	 */
	public void onTabClick(int p_ItemID);
}
