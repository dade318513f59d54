/*
 * Builds the "more operations" screen: it inflates the layout, sets the title bar text and fills a
 * list with one row per module beyond the first four, then two fixed rows for posting and login.
 * getDataList builds these row maps once and caches them in m_DataList. Both the adapter made in
 * initList and the click handler from bindEvent read that same cached list, so a clicked position
 * always matches the row shown. Tapping a row starts the intent for the row's "uri". The
 * constructor must set the activity and layout id before initView, and initView must run before
 * bindEvent, which looks up the list inside m_View.
 */
package com.pelsavex.zhnews.view;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.ZHNewsActivity;
import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.utility.IntentHelper;
import com.pelsavex.zhnews.utility.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtModuleViewManager
extends ViewBase
{
	public ExtModuleViewManager(ZHNewsActivity p_Activity, int p_LayoutResourceID)
	{
		setActivity(p_Activity);
		setLayoutResourceID(p_LayoutResourceID);
		
		// initView reads the layout id set just above, and bindEvent needs the m_View that
		// initView creates.
		initView();
		bindEvent();
	}
	
	//初始化视图
	protected void initView()
	{
		int layoutResourceID = getLayoutResourceID();
		
		LayoutInflater oLayoutInflater =
			(LayoutInflater) getActivity().getSystemService(ZHNewsActivity.LAYOUT_INFLATER_SERVICE);
		
		m_View = oLayoutInflater.inflate(layoutResourceID, null);
		
		//标题栏
		LinearLayout oTitleBar = (LinearLayout)m_View.findViewById(R.operationlist_id.titlebar);
		// The manager is kept only in this local variable, so m_TitleBarManager stays null unless
		// setTitleBarManager is called.
		TitleBarManager oTitleBarManager = new TitleBarManager(oTitleBar);
		oTitleBarManager.setTitleBarText("更多操作");
		
		initList(); //初始化列表
	}
	
	//初始化列表
	protected void initList()
	{
		List<Map<String,?>> oDataList = getDataList();
		
		ListView oOperationList = (ListView)getView().findViewById(R.operationlist_id.list);
		
		// The adapter receives the same cached list that the click handler indexes.
		ExtModuleAdapter oAdapter = new ExtModuleAdapter(oOperationList.getContext(), oDataList);		
		oOperationList.setAdapter(oAdapter);
	}
	
	//绑定事件
	protected void bindEvent()
	{
		ListView oOperationList = (ListView)getView().findViewById(R.operationlist_id.list);
        oOperationList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	//列表项目点击
            public void onItemClick(AdapterView<?> p_Parent, View p_View, int p_Position, long p_ID)
            {
    			List<Map<String,?>> oDataList = getDataList();
    			// The position indexes the cached list directly, and every entry built in
    			// getDataList has a "uri".
    			String uri = oDataList.get(p_Position).get("uri").toString();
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
	
	//获取--模块列表
	protected List<Map<String,?>> getDataList()
	{
		// The list is built on the first call only; later changes to the module list are not
		// reflected.
		if (m_DataList == null)
		{
			m_DataList = new ArrayList<Map<String,?>>();
			
			List<ModuleEntity> oModuleList = AppRuntime.getModuleList();
			// Only modules from index 4 onward are listed. For example, six modules give rows for
			// indices 4 and 5, then post and login, which makes four rows. With four or fewer
			// modules only the two fixed rows appear.
			if (oModuleList.size() > 4)
			{
            	int iMainModuleCount = 4; //主模块个数
            	
    			ZHNewsActivity oActivity = getActivity();
    			Resources oResource = oActivity.getResources();
    			String packageName = oActivity.getPackageName();

				for (int i = iMainModuleCount; i < oModuleList.size(); ++i)
				{
            		ModuleEntity oModule = oModuleList.get(i);
            	
            		//uri
        			String uri = IntentHelper.getUri(StringHelper.get(R.string.config_host_categorywebview));
        			// module_index is the index in the full module list, not the row position, so
        			// module 5 yields a uri ending in "?module_index=5".
        			uri = String.format("%s?module_index=%d", uri, i);

    				Map<String, Object> oModuleItem = new HashMap<String, Object>();
    				oModuleItem.put("title", oModule.getName());

    				//icon -- 图标
            		String iconName = oModule.getIconName(); //从模块上获取
            		if (!StringHelper.isNullOrEmpty(iconName)) //存在图标
            		{
            			// Example: "news.png" becomes "icon_news.png" here, then "icon_news" once
            			// the suffix is cut.
            			iconName = String.format("icon_%s", iconName); //变成资源名
            			
                		// lastIndexOf cuts only the last suffix, so "a.b.png" becomes "icon_a.b".
                		int extendStart = iconName.lastIndexOf('.'); //存在图标后缀
                		if (extendStart >= 0)
                		{
                			iconName = iconName.substring(0, extendStart); //去掉后缀
                		}
                		
            			// getIdentifier returns 0 when no drawable has that name, and the adapter
            			// then draws no icon.
            			int iconID = oResource.getIdentifier(iconName, "drawable", packageName); //通过资源名获取资源ID
            			oModuleItem.put("icon", iconID);
            		}
    				
    				oModuleItem.put("uri", uri);
    				oModuleItem.put("operationicon", R.drawable.icon_next);

    				m_DataList.add(oModuleItem);
            	}
				
			}
			
			//---------------------------------------------
			//爆料
			Map<String, Object> oPostItem = new HashMap<String, Object>();
			oPostItem.put("title", "报料");
			oPostItem.put("icon", R.drawable.icon_111);
			oPostItem.put("uri", IntentHelper.getUri(StringHelper.get(R.string.config_host_post)));
			oPostItem.put("operationicon", R.drawable.icon_next);

			m_DataList.add(oPostItem);
			
			//登录
			Map<String, Object> oLoginItem = new HashMap<String, Object>();
			oLoginItem.put("title", "登录");
			oLoginItem.put("icon", R.drawable.icon_026);
			oLoginItem.put("uri", IntentHelper.getUri(StringHelper.get(R.string.config_host_login)));
			oLoginItem.put("operationicon", R.drawable.icon_next);

			m_DataList.add(oLoginItem);
		}
		
		return m_DataList;
	}
	
	private View m_View; //视图
	private int m_LayoutResourceID; //布局视图资源ID
	private TitleBarManager m_TitleBarManager; //标题栏管理器
	private List<Map<String,?>> m_DataList; //模块列表
}
