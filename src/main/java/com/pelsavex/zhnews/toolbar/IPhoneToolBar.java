/*
 * Draws a dark tab bar whose items split the width equally, each shown as an icon recolored with a
 * gradient and, when enabled, a caption, and reports selection to one listener. onDraw lays the
 * items out from getItemWidth and getItemHeight and highlights the item at m_ActiveItemIndex.
 * Touches, selectItemByIndex and selectItemByID each change that index, call onTabClick with the
 * item's ID and invalidate; m_CanItemActive only affects touches, where false lets a touch on the
 * active item fire again. Font size goes through setFontSize so the caption paints follow it.
 */
package com.pelsavex.zhnews.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 仿iPhone样式的导航栏。
 */
public class IPhoneToolBar extends ImageView
{
	/**
	 * 通用画笔对象。
	 */
	private Paint m_Paint;
	/**
	 * 使用效果字体画笔对象。
	 */
	private Paint m_ActiveTextPaint;
	/**
	 * 不用效果字体画笔对象。
	 */
	private Paint m_InactiveTextPaint;

	/**
	 * 工具栏项目列表。
	 */
	private ArrayList<ToolBarItem> m_ItemList;

	/**
	 * 当前激活的菜单项目的索引。
	 */
	private int m_ActiveItemIndex = -1;
	/**
	 * 项目是否可以被激活。
	 */
	private boolean m_CanItemActive = false;
	/**
	 * 是否必须绘制文字。
	 */
	private boolean m_MustDrawText = false;
	
	
	/**
	 * 字体大小。
	 */
	private float m_FontSize = 12;
	

	/**
	 * 单个项目被点击时触发的回调。
	 */
	protected OnToolBarItemClickListener m_OnItemClickListener = null;


	/**
	 * 构造器。
	 * @param p_Context			上下文环境对象。
	 * @param p_AttributeSet	包含了控件的属性。
	 */
	public IPhoneToolBar(Context p_Context, AttributeSet p_AttributeSet)
	{
		super(p_Context, p_AttributeSet);
		Init();
	}


	/**
	 * 初始化工具。
	 */
	protected void Init()
	{
		m_ItemList = new ArrayList<ToolBarItem>();
		m_Paint = new Paint();
		m_ActiveTextPaint = new Paint();
		m_InactiveTextPaint = new Paint();
		
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setARGB(255, 255, 113, 0);
		m_Paint.setAntiAlias(true);
		
		float fontSize = getFontSize();
		
		// Center alignment lets onDraw pass the middle of each cell as the caption's x.
		m_ActiveTextPaint.setTextAlign(Paint.Align.CENTER);
		// setFontSize sets these text paints again.
		m_ActiveTextPaint.setTextSize(fontSize);
		m_ActiveTextPaint.setColor(Color.WHITE);
		m_ActiveTextPaint.setAntiAlias(true);
		
		m_InactiveTextPaint.setTextAlign(Paint.Align.CENTER);
		m_InactiveTextPaint.setTextSize(fontSize);
		m_InactiveTextPaint.setColor(0xFF999999);
		m_InactiveTextPaint.setAntiAlias(true);
	}


	/**
	 * 绘制过程。
	 * @param p_Canvas	画布对象。
	 */
	@Override
	protected void onDraw(Canvas p_Canvas)
	{
		super.onDraw(p_Canvas);
		
		//初始化相关参数。
		int itemWidth = getItemWidth();
		// getItemHeight is the drawing rect's bottom, which equals the view height while the view
		// is not scrolled.
		int itemHeight = getItemHeight();
		
		
		Rect oControlRect = new Rect();
		getDrawingRect(oControlRect);
		
		p_Canvas.drawColor(Color.BLACK);

		//绘制最上方的亮线。
		m_Paint.setColor(0xFF434343);
		p_Canvas.drawLine(
				oControlRect.left,
				oControlRect.top + 1,
				oControlRect.right,
				oControlRect.top + 1,
				m_Paint);



		//绘制渐变背景。
		int color = 46;
		int i;
		// One one-pixel row per step over the upper half, with grey falling by 1 per row down to
		// black. Example: height 48 gives 24 rows, from 46 down to 23.
		for(i=0; i<itemHeight/2; i++)
		{
			m_Paint.setARGB(255, color, color, color);
			p_Canvas.drawRect(
					oControlRect.left,
					oControlRect.top+i+1,
					oControlRect.right,
					oControlRect.top+i+2,
					m_Paint);
			
			// Once the grey reaches 0 after 46 rows the rest stay black instead of going negative;
			// a 120-pixel bar has 60 rows and its last 14 are black.
			if(color > 0)
			{
				color--;
			}
		}
		

		//绘制图标位图。
		boolean mustDrawText = getMustDrawText();
		int activeItemIndex = getActiveItemIndex();
		for(i=0; i<m_ItemList.size(); i++)
		{
			boolean isActive = false;
			if(activeItemIndex == i)
			{
				isActive = true;
			}
			
			ToolBarItem oItem = m_ItemList.get(i);
			int iconResourceID = oItem.getIconResourceID();
			// An item with a resource ID of 0 or less gets no icon and no highlight box, only its
			// caption if captions are on.
			if(iconResourceID > 0)
			{
				Resources oResource = getResources();
				Bitmap oIconBitmap = BitmapFactory.decodeResource(oResource, iconResourceID);
				Bitmap oColoredIconBitmap = Bitmap.createBitmap(
						oIconBitmap.getWidth(),
						oIconBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				Paint oPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
				Canvas oIconCanvas = new Canvas();
				oIconCanvas.setBitmap(oColoredIconBitmap);

				
				if(isActive)
				{
					// Active icons run from white to 0xFFFFDC1D along the diagonal, inactive ones
					// between two greys.
					oPaint.setShader(new LinearGradient(
						0, 0,
						oIconBitmap.getWidth(), oIconBitmap.getHeight(),
						0xFFFFFFFF,
						0xFFFFDC1D,
						Shader.TileMode.CLAMP));
				}
				else
				{
					oPaint.setShader(new LinearGradient(
							0, 0,
							oIconBitmap.getWidth(), oIconBitmap.getHeight(),
							0xFFA2A2A2,
							0xFF5F5F5F,
							Shader.TileMode.CLAMP));
				}

				// The whole new bitmap is filled with the gradient; the loop below cuts it to the
				// icon's shape.
				oIconCanvas.drawRect(0, 0, oIconBitmap.getWidth(), oIconBitmap.getHeight(), oPaint);

				//按原图标的透明度裁剪渐变色位图。
				for(int x=0; x<oIconBitmap.getWidth(); x++)
				{
					for(int y=0; y<oIconBitmap.getHeight(); y++)
					{
						int currentColor = oIconBitmap.getPixel(x, y);
						int currentAlpha = currentColor&0xFF000000;

						if(currentAlpha == 0)
						{
							oColoredIconBitmap.setPixel(x, y, 0);
							continue;
						}
						
						if(currentAlpha != 0xFF000000)
						{
							// ORing with 0x00FFFFFF keeps the source alpha byte and sets every
							// color bit, so the AND keeps the gradient's color under the source
							// alpha: source alpha 0x80 on gradient 0xFFA2A2A2 gives 0x80A2A2A2.
							int alpha = currentAlpha|0x00FFFFFF;
							int oldColor = oColoredIconBitmap.getPixel(x, y);
							int newColor = oldColor&alpha;
							oColoredIconBitmap.setPixel(x, y, newColor);
						}
					}
				}
				
				
				//计算图标矩形区域。
				int iconWidth = oIconBitmap.getWidth();
				int iconHeight = oIconBitmap.getHeight();
				// Centers the icon in cell i: width 320 with 4 items gives 80-pixel cells, so a
				// 48-pixel icon in cell 2 starts at x = 160 + 16 = 176.
				int iconPositionX = itemWidth*i + (itemWidth-iconWidth)/2, iconPositionY = (itemHeight-iconHeight)/2;

				//如果需要绘制文字，则使用特殊的Y值。
				if(mustDrawText)
				{
					// Lifts the icon to leave a font-size band for the caption: height 48, font 12
					// and icon 24 give y = (48 - 12 - 24) / 2 = 6 instead of 12.
					iconPositionY = (int)((itemHeight-getFontSize()-iconHeight)/2);
				}
				
				//绘制激活项目的背景框。
				if(isActive)
				{
					// A translucent white rounded box, inset 3 pixels on the left and 2 on the
					// other sides, marks the active cell.
					m_Paint.setARGB(44, 255, 255, 255);
					p_Canvas.drawRoundRect(
							new RectF(
									oControlRect.left + itemWidth*i + 3,
									oControlRect.top + 2,
									oControlRect.left + (i+1)*itemWidth - 2,
									oControlRect.bottom - 2),
							5, 5,
							m_Paint);
				}

				//绘制图标。
				p_Canvas.drawBitmap(oColoredIconBitmap, iconPositionX, iconPositionY, null);
			}


			//绘制文字。
			if(mustDrawText)
			{
				if(isActive)
				{
					p_Canvas.drawText(oItem.getText(), itemWidth*i + itemWidth/2, itemHeight-4, m_ActiveTextPaint);
				}
				else
				{
					p_Canvas.drawText(oItem.getText(), itemWidth*i + itemWidth/2, itemHeight-4, m_InactiveTextPaint);
				}
			}
		}
		

	}


	/**
	 * 触摸事件。
	 * @param p_MotionEvent	动作对象。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent p_MotionEvent)
	{
		int itemCount = getItemCount();

		// With no items the event only goes to the base class.
		if(itemCount > 0)
		{
			int itemWidth = getItemWidth();
			float touchPositionX = p_MotionEvent.getX();
			// Integer cell index from x: with 80-pixel cells, x = 170 gives 2.
			int touchedItemIndex = (int)(touchPositionX / itemWidth);

			//触摸点超出项目范围时，取最近的项目。
			if(touchedItemIndex >= itemCount)
			{
				touchedItemIndex = itemCount - 1;
			}
			// The int cast truncates toward zero, so only a touch a full cell or more left of the
			// view gives a negative index.
			if(touchedItemIndex < 0)
			{
				touchedItemIndex = 0;
			}

			int activeItemIndex = getActiveItemIndex();

			boolean canItemActive = getCanItemActive();

			//如果项目点击了已经被打开的项目，且控件被启用，则被取消操作。
			//否则认为是，要么点击的不是当前项目，要么控件不被启用。
			if(activeItemIndex != touchedItemIndex || !canItemActive)
			{
				setActiveItemIndex(touchedItemIndex);
			
				if(m_OnItemClickListener != null)
				{
					int itemID = m_ItemList.get(touchedItemIndex).getID();
					m_OnItemClickListener.onTabClick(itemID);
				}
	
				invalidate();
			}
		}

		return super.onTouchEvent(p_MotionEvent);
	}


	/**
	 * 通过索引选择项目。
	 * @param p_ItemIndex	需要选择的项目索引。
	 */
	public void selectItemByIndex(int p_ItemIndex)
	{		
		int activeItemIndex = getActiveItemIndex();

		// Unlike a touch, this ignores m_CanItemActive and never fires again for the index already
		// active.
		if(activeItemIndex != p_ItemIndex)
		{
			setActiveItemIndex(p_ItemIndex);

			if(m_OnItemClickListener != null)
			{
				// p_ItemIndex is not range checked and must lie within the list.
				int itemID = m_ItemList.get(p_ItemIndex).getID();
				m_OnItemClickListener.onTabClick(itemID);
			}

			invalidate();
		}
	}


	/**
	 * 通过ID选择项目。
	 * @param p_ItemID	需要选择的项目ID。
	 */
	public void selectItemByID(int p_ItemID)
	{
		int itemIndex = -1;


		// The first item with the ID wins when IDs repeat; an unknown ID changes nothing.
		for(int i=0; i<m_ItemList.size(); i++)
		{
			ToolBarItem oItem = m_ItemList.get(i);
			if(oItem.getID() == p_ItemID)
			{
				itemIndex = i;
				break;
			}
		}


		if(itemIndex >= 0)
		{
			int activeItemIndex = getActiveItemIndex();

			if(activeItemIndex != itemIndex)
			{
				setActiveItemIndex(itemIndex);

				if(m_OnItemClickListener != null)
				{
					int itemID = m_ItemList.get(itemIndex).getID();
					m_OnItemClickListener.onTabClick(itemID);
				}

				invalidate();
			}
		}
	}


	/**
	 * 添加项目。
	 * @param p_Item	工具栏项目对象。
	 */
	public void addItem(ToolBarItem p_Item)
	{
		// Every added item narrows all cells, since getItemWidth divides the width by the count.
		m_ItemList.add(p_Item);
		invalidate();
	}


	/**
	 * 替换指定的项目。
	 * @param p_OldItemID	旧项目ID。
	 * @param p_Item		工具栏项目对象。
	 */
	public void replaceItem(int p_OldItemID, ToolBarItem p_Item)
	{
		for(int i=0; i<m_ItemList.size(); i++)
		{
			ToolBarItem oldItem = m_ItemList.get(i);
			// Only the first match is swapped, at the same position, so order and the active index
			// stay; an unknown ID changes nothing.
			if(oldItem.m_ID == p_OldItemID)
			{
				m_ItemList.remove(i);
				m_ItemList.add(i, p_Item);
				invalidate();
				break;
			}
		}
	}


	/**
	 * 清空项目。
	 */
	public void clearItem()
	{
		// No item stays active, so the first select in a new set of items always fires.
		m_ItemList.clear();
		m_ActiveItemIndex = -1;
		invalidate();
	}


	/**
	 * 设置项目单击事件。
	 * @param p_OnItemClickListener	事件对象。
	 */
	public void setOnItemClickListener(OnToolBarItemClickListener p_OnItemClickListener)
	{
		m_OnItemClickListener = p_OnItemClickListener;
	}


	/**
	 * 获取当前激活项目索引。
	 * @return	项目索引。
	 */
	public int getActiveItemIndex()
	{
		return m_ActiveItemIndex;
	}


	/**
	 * 设置激活项目索引。
	 * @param p_ItemIndex	项目索引。
	 */
	public void setActiveItemIndex(int p_ItemIndex)
	{
		m_ActiveItemIndex = p_ItemIndex;
	}
	
	
	/**
	 * 获取当前激活项目ID。
	 * @return	项目ID。
	 */
	public int getActiveItemID()
	{
		// Call only while an item is active: the index is -1 after construction or clearItem, and
		// the lookup then throws IndexOutOfBoundsException.
		return m_ItemList.get(m_ActiveItemIndex).m_ID;
	}

	
	/**
	 * 获取项目是否保持激活。为true时，再次点击已激活的项目不会重复触发。
	 * @return	是否保持激活。
	 */
	public boolean getCanItemActive()
	{
		return m_CanItemActive;
	}
	
	
	/**
	 * 设置项目是否保持激活。为true时，再次点击已激活的项目不会重复触发。
	 * @param p_CanActive	是否保持激活。
	 */
	public void setCanItemActive(boolean p_CanActive)
	{
		m_CanItemActive = p_CanActive;
	}
	
	
	/**
	 * 获取是否必须绘制文字。
	 * @return	是否必须绘制文字。
	 */
	public boolean getMustDrawText()
	{
		return m_MustDrawText;
	}
	
	
	/**
	 * 设置是否必须绘制文字。
	 * @param p_MustDrawText	是否必须绘制文字。
	 */
	public void setMustDrawText(boolean p_MustDrawText)
	{
		m_MustDrawText = p_MustDrawText;
	}
	

	/**
	 * 项目数量。
	 * @return	项目数量。
	 */
	public int getItemCount()
	{
		return m_ItemList.size();
	}

	
	/**
	 * 项目宽度。
	 * @return	项目宽度。
	 */
	public int getItemWidth()
	{
		Rect oRect = new Rect();
		getDrawingRect(oRect);

		// With no items one cell spans the whole width, which also avoids dividing by zero.
		int itemWidth = oRect.right;
		if(m_ItemList.size() > 0)
		{
			// Integer division leaves the remainder unused at the right: width 321 with 4 items
			// gives 80-pixel cells and 1 spare pixel.
			itemWidth = oRect.right / m_ItemList.size();
		}

		return itemWidth;
	}
	
	
	/**
	 * 项目高度。
	 * @return	项目高度。
	 */
	public int getItemHeight()
	{
		Rect oRect = new Rect();
		getDrawingRect(oRect);

		int itemHeight = oRect.bottom;
		
		return itemHeight;
	}
	
	
	/**
	 * 获取字体大小。
	 * @return	字体大小。
	 */
	public float getFontSize()
	{
		return m_FontSize;
	}
	
	
	/**
	 * 设置字体大小。
	 * @param p_FontSize	字体大小。
	 */
	public void setFontSize(float p_FontSize)
	{
		m_FontSize = p_FontSize;
		// onDraw also reads m_FontSize to lift icons, so the field and both paints must change
		// together.
		m_ActiveTextPaint.setTextSize(p_FontSize);
		m_InactiveTextPaint.setTextSize(p_FontSize);
	}


}
