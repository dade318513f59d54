/*
 * Pairs a screen's root view with its owning activity; callers supply the activity, while nothing
 * in this class assigns m_View.
 */
package com.pelsavex.zhnews.view;

import android.view.View;

import com.pelsavex.zhnews.ZHNewsActivity;

/**
 * 所有View的基类
 *
 */
public class ViewBase {
	protected ZHNewsActivity m_Activity;
	
	protected View m_View;//根View
	
	public ZHNewsActivity getActivity() {
		return m_Activity;
	}

	public void setActivity(ZHNewsActivity p_Activity) {
		this.m_Activity = p_Activity;
	}

	/**
	 * Returns null until m_View is assigned.
	 */
	public View getView() {
		return m_View;
	}
}
