/*
 * Wraps a title bar LinearLayout and finds its parts by fixed child ids: an image, a title, a
 * progress bar and a right-side button container. The constructor picks image or text mode by
 * switching which of the image and title is visible. Buttons added to the right container get
 * click handlers that forward their view id to onTitleBarButtonClick, which calls the single
 * registered listener if there is one. Because the listener is looked up at click time, a listener
 * set after buttons are added still receives their clicks.
 */
package com.pelsavex.zhnews.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavex.zhnews.R;

public class TitleBarManager
{
	public static final int TITLEBAR_MODE_TEXT = 0;
	public static final int TITLEBAR_MODE_IMAGE = 1;
	
	public TitleBarManager(LinearLayout p_TitleBar)
	{
		this(p_TitleBar, TITLEBAR_MODE_TEXT);
	}
	
	public TitleBarManager(LinearLayout p_TitleBar, int p_Mode)
	{
		setTitleBar(p_TitleBar);
		
		initTitleBar(p_Mode);
	}
	
	//初始化标题栏
	protected void initTitleBar(int p_Mode)
	{
		LinearLayout oTitleBar = getTitleBar(); //标题栏
		
		ImageView oImageView = (ImageView)oTitleBar.findViewById(R.titlebar_id.image);
		TextView oTextView = (TextView)oTitleBar.findViewById(R.titlebar_id.title);
		
		// Any mode other than TITLEBAR_MODE_IMAGE, including unknown values, gives text mode.
		if (p_Mode == TITLEBAR_MODE_IMAGE)
		{
			oImageView.setVisibility(View.VISIBLE);
			oTextView.setVisibility(View.GONE);
		}
		else
		{
			oImageView.setVisibility(View.GONE);
			oTextView.setVisibility(View.VISIBLE);
		}
	}
	
	//设置标题栏图标
	public void setTitleBarImage(int p_ResourceID)
	{
		ImageView oImageView = (ImageView)getTitleBar().findViewById(R.titlebar_id.image);
		oImageView.setImageResource(p_ResourceID);
	}
	
	//设置标题栏文字
	public void setTitleBarText(String p_Title)
	{
		TextView oTextView = (TextView)getTitleBar().findViewById(R.titlebar_id.title);
		oTextView.setText(p_Title);
	}
	
	//显示标题栏进度
	public void showTitleBarProgress()
	{
		ProgressBar oProgressBar = (ProgressBar)getTitleBar().findViewById(R.titlebar_id.progress);
		oProgressBar.setVisibility(View.VISIBLE);
	}
	
	//隐藏标题栏进度
	public void hideTitleProgress()
	{
		ProgressBar oProgressBar = (ProgressBar)getTitleBar().findViewById(R.titlebar_id.progress);
		oProgressBar.setVisibility(View.GONE);
	}
	
	//添加标题栏--图标按钮
	public void addTitleBarIconButton(int p_ButtonID, int p_IconResourceID)
	{
		LinearLayout oTitleBar = getTitleBar();
		
		//图标按钮
		Context oContext = oTitleBar.getContext();
		ImageButton oImageButton =
				(ImageButton)LayoutInflater.from(oContext).inflate(R.layout.c_titlebar_iconbutton, null);
		
		// The id is stored on the view and read back in the click handler, so the listener
		// receives p_ButtonID; ids are not checked for duplicates.
		oImageButton.setId(p_ButtonID);
		oImageButton.setImageResource(p_IconResourceID);
		
		final TitleBarManager manager = this;
		oImageButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Goes through the manager so that whichever listener is current at click time is
				// used.
				manager.onTitleBarButtonClick(v.getId());
			}
		});
		
		//添加
		LinearLayout oRightContainer = (LinearLayout)oTitleBar.findViewById(R.titlebar_id.rightContainer);
		oRightContainer.addView(oImageButton);
		
		//设置尺寸
		ViewGroup.LayoutParams oLayoutParams = oImageButton.getLayoutParams();
		// Only the height is changed, so the button fills the bar's height and keeps its default
		// width.
		oLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		
		oImageButton.setLayoutParams(oLayoutParams);
	}
	
	//添加标题栏--文字按钮
	public void addTitleBarTextButton(int p_ButtonID, String p_Text)
	{
		LinearLayout oTitleBar = getTitleBar(); //获取标题栏
		
		Context oContext = oTitleBar.getContext();
		
		Button oButton = (Button)LayoutInflater.from(oContext).inflate(R.layout.c_titlebar_textbutton, null);
		oButton.setId(p_ButtonID);
		oButton.setText(p_Text);
		
		final TitleBarManager manager = this;
		oButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				manager.onTitleBarButtonClick(v.getId());
			}
		});
		
		LinearLayout oRightContainer = (LinearLayout)oTitleBar.findViewById(R.titlebar_id.rightContainer);
		oRightContainer.addView(oButton);
		
		//设置尺寸
		LinearLayout.LayoutParams oLayoutParams =
				(LinearLayout.LayoutParams)oButton.getLayoutParams();
		
		oLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		oLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Layout margins are in pixels, so this is 5 px whatever the screen density.
		oLayoutParams.rightMargin = 5;
		oLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		oButton.setLayoutParams(oLayoutParams);
	}
	
	//清除标题栏--按钮
	public void clearTitleBarButton()
	{
		LinearLayout oTitleBar = getTitleBar();
		LinearLayout oRightContainer = (LinearLayout)oTitleBar.findViewById(R.titlebar_id.rightContainer);
		// Removes every view in the right container, including any the layout itself placed there.
		oRightContainer.removeAllViews();
	}
	
	//设置标题栏--按钮点击监听
	public void setOnTitleBarButtonClick(OnTitleBarButtonClickListener p_OnButtonClickListener)
	{
		// Only one listener is kept; a new one replaces the old, and null makes clicks do nothing.
		m_OnButtonClickListener = p_OnButtonClickListener;
	}

	//监听标题栏--按钮点击
	protected void onTitleBarButtonClick(int p_ButtonID)
	{
		if (m_OnButtonClickListener != null)
		{
			m_OnButtonClickListener.onClick(p_ButtonID);
		}
	}
	
	//获取--标题栏
	protected LinearLayout getTitleBar()
	{
		return m_TitleBar;
	}

	//设置--标题栏
	protected void setTitleBar(LinearLayout p_TitleBar)
	{
		m_TitleBar = p_TitleBar;
	}
	
	//标题栏按钮事件监听器接口
	public static interface OnTitleBarButtonClickListener
	{
		public abstract void onClick(int p_ButtonID);
	}
	
	private LinearLayout m_TitleBar; //标题栏
	
	private OnTitleBarButtonClickListener m_OnButtonClickListener; //标题栏按钮点击事件监听器
}
