/*
 * Shows a list of image URIs as fixed-size ImageViews inside a Gallery. Each item view is a bare
 * ImageView created once, sized to the max width and height and tagged with a ViewHolder. A
 * recycled view is cleared and then filled again. buildViewHolder loads the URI through
 * ImageHelper, using the larger bound as the decode limit, and sets the resulting thumbnail. If
 * the load fails, the view shows only its background. Loading runs synchronously inside every
 * getView call.
 */
package com.pelsavex.zhnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.utility.ImageHelper;

import java.util.List;
import java.util.Vector;

public class ImageAdapter
extends BaseAdapter
{
	public ImageAdapter(Context p_Context, List<String> p_Data)
	{
		setContext(p_Context);
		setData(p_Data);
	}
	
	/**
	 * These bounds replace the default of 120 by 120.
	 */
	public ImageAdapter(Context p_Context, List<String> p_Data, int iMaxWidth, int iMaxHeight)
	{
		setContext(p_Context);
		setData(p_Data);
		setMaxWidth(iMaxWidth);
		setMaxHeight(iMaxHeight);
	}
	
	public int getCount()
	{
		List<String> oUriData = getData();
		return oUriData.size();
	}

	public Object getItem(int p_Position)
	{
		List<String> oUriData = getData();
		return oUriData.get(p_Position);
	}

	public long getItemId(int p_Position)
	{
		// Every item reports id 0.
		return 0;
	}

    public View getView(int p_Position, View p_ConvertView, ViewGroup p_Parent)
    {
		Context oContext = getContext();
		
		ViewHolder oViewHolder = null;
		if (p_ConvertView == null)
		{
			p_ConvertView = new ImageView(oContext);
			
			oViewHolder = new ViewHolder();
			initViewHolder(oViewHolder, p_ConvertView);
			p_ConvertView.setTag(oViewHolder);
		}
		else
		{
			oViewHolder = (ViewHolder)p_ConvertView.getTag();
			// The old bitmap is cleared so that a failed load leaves the view empty instead of
			// showing the previous image.
			resetViewHolder(oViewHolder);
		}
		
		buildViewHolder(oViewHolder, p_Position);
        
		return p_ConvertView;
    }
    
    private void initViewHolder(ViewHolder p_ViewHolder, View p_ConvertView)
    {
		int iMaxWidth = getMaxWidth();
		int iMaxHeight = getMaxHeight();
    	
		p_ViewHolder.m_MainImage = (ImageView)p_ConvertView;
		// The layout params are of the Gallery type, matching a Gallery parent.
		p_ViewHolder.m_MainImage.setLayoutParams(new Gallery.LayoutParams(iMaxWidth, iMaxHeight));
		p_ViewHolder.m_MainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		p_ViewHolder.m_MainImage.setBackgroundResource(R.drawable.gallery_selected_default);
    }
    
    private void resetViewHolder(ViewHolder p_ViewHolder)
    {
    	p_ViewHolder.m_MainImage.setImageBitmap(null);
    }
    
    private void buildViewHolder(ViewHolder p_ViewHolder, int p_Position)
    {
		List<String> oUriData = getData();
        String strSmallImageUri = oUriData.get(p_Position);
        
		int iMaxWidth = getMaxWidth();
		int iMaxHeight = getMaxHeight();
		
		// The decode limit is the larger of the two bounds; for example, 160 by 120 gives 160.
		int iDecodeLimit = iMaxWidth;
		if (iDecodeLimit < iMaxHeight)
		{
			iDecodeLimit = iMaxHeight;
		}
		
		Context oContext = getContext();
		// A new helper is made and the image is loaded again on each call; nothing is cached here.
		ImageHelper oImageHelper = new ImageHelper(oContext, iDecodeLimit);
		boolean bSuccess = oImageHelper.loadImage(strSmallImageUri);
		if (bSuccess)
		{
			// The thumbnail is requested at the max width and height, and FIT_CENTER scales it
			// inside the view.
			Bitmap oMainImageBitmap = oImageHelper.getThumbImage(iMaxWidth, iMaxHeight);
			p_ViewHolder.m_MainImage.setImageBitmap(oMainImageBitmap);
		}
    }
    
	public Context getContext()
    {
    	return m_Context;
    }
    
    public void setContext(Context p_Context)
    {
    	m_Context = p_Context;
    }

    public List<String> getData()
    {
		if (m_Data == null)
		{
			// A null data list is replaced by an empty Vector, so getCount returns 0 instead of
			// throwing.
			m_Data = new Vector<String>();
		}
    	return m_Data;
    }
    
    public void setData(List<String> p_Data)
    {
    	m_Data = p_Data;
    }

    public int getMaxWidth()
    {
    	return m_MaxWidth;
    }
    
    public void setMaxWidth(int p_MaxWidth)
    {
    	m_MaxWidth = p_MaxWidth;
    }

    public int getMaxHeight()
    {
    	return m_MaxHeight;
    }
    
    public void setMaxHeight(int p_MaxHeight)
    {
    	m_MaxHeight = p_MaxHeight;
    }

    private Context m_Context;  //上下文
    private List<String> m_Data; //数据
    private int m_MaxWidth = 120; //最大宽度
	private int m_MaxHeight = 120; //最大高度
	
	//画面组件持有者
	private static class ViewHolder
	{
		ImageView m_MainImage; //主图
	}
}
