/*
 * Turns a list of string-keyed maps into list rows, each showing an icon, a title and a trailing
 * operation icon taken from the keys "icon", "title" and "operationicon". getView reuses recycled
 * rows through a ViewHolder kept in the row's tag, clears their old content, then fills them from
 * the map at that position. The "icon" resource is redrawn pixel by pixel so that only its alpha
 * shape survives: fully transparent stays clear, opaque becomes a fixed gray, and partly
 * transparent becomes the same gray at its own alpha.
 */
package com.pelsavex.zhnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavex.zhnews.R;

import java.util.List;
import java.util.Map;

public class ExtModuleAdapter  extends BaseAdapter
{
	private LayoutInflater m_Inflater;
	private Context m_Context;

	public ExtModuleAdapter(Context p_Context, List<? extends Map<String,?>> p_Data)
	{
		m_Context = p_Context;
		m_Inflater = LayoutInflater.from(p_Context);
		m_Data = p_Data;
	}
	
	@Override
	public int getCount()
	{
		return m_Data.size();
	}

	@Override
	public Object getItem(int p_Location)
	{
		return m_Data.get(p_Location);
	}

	@Override
	public long getItemId(int p_Position)
	{
		// Every row reports id 0, so the adapter offers no distinct item ids.
		return 0;
	}

	@Override
	public View getView(int p_Position, View p_ConvertView, ViewGroup p_Parent)
	{
		ViewHolder oHolder = null;
		
		if (p_ConvertView == null)
		{
			p_ConvertView = m_Inflater.inflate(R.layout.c_operationlist_item, null);
			
			oHolder = new ViewHolder();
			oHolder.m_Icon =(ImageView)p_ConvertView.findViewById(R.operationlist_id.icon); 
			oHolder.m_Title =(TextView)p_ConvertView.findViewById(R.operationlist_id.title);
			oHolder.m_OperationIcon =(ImageView)p_ConvertView.findViewById(R.operationlist_id.operationIcon);
			p_ConvertView.setTag(oHolder);
		}
		else
		{
			// A recycled row is emptied first so that a map without "icon" or "operationicon"
			// doesn't show the images of the row it last displayed.
			oHolder =(ViewHolder)p_ConvertView.getTag();
			
			oHolder.m_Icon.setImageBitmap(null);
			oHolder.m_Title.setText(null);
			oHolder.m_OperationIcon.setImageBitmap(null);
		}
		
		Map<String,?> oData = m_Data.get(p_Position);
		Object oIcon = oData.get("icon");
		if (oIcon != null)
		{
			// "icon" must hold an Integer; an id of 0 or less, such as the 0 returned by a failed
			// resource-name lookup, leaves the icon empty.
			int iconResourceID =(Integer) oIcon;
			if (iconResourceID > 0)
			{
				Bitmap oIconBitmap = BitmapFactory.decodeResource(m_Context.getResources(), iconResourceID);
				// The copy is ARGB_8888 so that it can hold the per-pixel alpha written below.
				Bitmap oColoredIconBitmap = Bitmap.createBitmap(oIconBitmap.getWidth(), oIconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				
				for (int x = 0; x < oIconBitmap.getWidth(); ++x)
				{
					for (int y = 0; y < oIconBitmap.getHeight(); ++y)
					{
						int pixel = oIconBitmap.getPixel(x, y);
						// Keeps only the top alpha byte, so each pixel becomes 0, 0xFF000000 or a
						// partial alpha.
						pixel &= 0xFF000000; // 去除颜色，只保留透明度信息

						if (pixel == 0)
						{
							// 完全透明的像素
							oColoredIconBitmap.setPixel(x, y, 0);
						}
						else if (pixel == 0xFF000000)
						{
							// 不透明的像素
							oColoredIconBitmap.setPixel(x, y, 0xFF5F5F5F);
						}
						else
						{
							// 半透明的像素
							pixel |= 0x00FFFFFF; // 白色
							// Example: alpha 0x80 gives 0x80FFFFFF after the OR, and clearing the
							// 0xA0 bits in each channel gives 0x805F5F5F, which is the opaque gray
							// at half alpha.
							pixel = pixel & (~0x00A0A0A0); //灰色
							
							oColoredIconBitmap.setPixel(x, y, pixel);
						}
					}
				}
				
				oHolder.m_Icon.setImageBitmap(oColoredIconBitmap);
			}
		}
		
		// "title" must be present; a missing key makes toString throw a NullPointerException.
		oHolder.m_Title.setText(oData.get("title").toString());
		
		Object oOperationIcon = oData.get("operationicon");
		if (oOperationIcon != null)
		{
			// "operationicon" must hold an Integer drawable id when present.
			Drawable oDrawable = m_Context.getResources().getDrawable((Integer) oOperationIcon);
			oHolder.m_OperationIcon.setImageDrawable(oDrawable);
		}
	
		return p_ConvertView;
	}
	
	private List<? extends Map<String,?>> m_Data;
	
	static class ViewHolder
	{
		ImageView m_Icon;
		TextView m_Title;
		ImageView m_OperationIcon;
	}
	
}
