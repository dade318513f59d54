/*
 * Builds the login screen: it inflates the layout and sets up its title bar with a "登录" title and
 * a text button with id 1. The title bar manager is stored so that bindEvent can attach a listener
 * that starts the intent for the configured login host uri whenever any title bar button is
 * pressed. initView must run before bindEvent, because bindEvent reads the stored manager.
 */
package com.pelsavex.zhnews.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.ZHNewsActivity;
import com.pelsavex.zhnews.utility.IntentHelper;
import com.pelsavex.zhnews.utility.StringHelper;

public class LoginViewManager
extends ViewBase
{
	public LoginViewManager(ZHNewsActivity p_Activity, int p_LayoutResourceID)
	{
		setActivity(p_Activity);
		setLayoutResourceID(p_LayoutResourceID);
		
		initView();
		bindEvent();
	}
	
	//初始化视图
	protected void initView()
	{
		int layoutResourceID = getLayoutResourceID(); //布局ID
		
		LayoutInflater oLayoutInflater =
			(LayoutInflater) getActivity().getSystemService(ZHNewsActivity.LAYOUT_INFLATER_SERVICE);
		
		m_View = oLayoutInflater.inflate(layoutResourceID, null);

		//标题栏
		LinearLayout oTitleBar = (LinearLayout)m_View.findViewById(R.login_id.titlebar);
		TitleBarManager oTitleBarManager = new TitleBarManager(oTitleBar);
		oTitleBarManager.setTitleBarText("登录");
		// Id 1 becomes the button's view id; the listener below ignores the id, so any button
		// behaves the same.
		oTitleBarManager.addTitleBarTextButton(1, "登录");
		// Storing the manager is required, because bindEvent would otherwise get null.
		setTitleBarManager(oTitleBarManager);
	}
	
	//绑定事件
	protected void bindEvent()
	{
		TitleBarManager oTitleBarManager = getTitleBarManager();
		oTitleBarManager.setOnTitleBarButtonClick(new TitleBarManager.OnTitleBarButtonClickListener()
		{
			@Override
			public void onClick(int p_ButtonID)
			{
				// the Login screen does the work
				String uri = IntentHelper.getUri(StringHelper.get(R.string.config_host_login));
				// getActivity is read when the click happens.
				IntentHelper.startIntent(getActivity(), uri);
			}
		});
	}
	
	//获取视图
	@Override
	public View getView()
	{
		return m_View;
	}
	
	//获取--布局视图ID
	public int getLayoutResourceID()
	{
		return m_LayoutResourceID;
	}

	//设置--布局视图ID
	public void setLayoutResourceID(int p_ResourceID)
	{
		m_LayoutResourceID = p_ResourceID;
	}

	//获取--标题栏管理器
	protected TitleBarManager getTitleBarManager()
	{
		return m_TitleBarManager;
	}

	//设置--标题栏管理器
	protected void setTitleBarManager(TitleBarManager p_TitleBarManager)
	{
		m_TitleBarManager = p_TitleBarManager;
	}
	
	private View m_View; //视图
	private int m_LayoutResourceID; //布局视图资源ID
	private TitleBarManager m_TitleBarManager; //标题栏管理器
}
