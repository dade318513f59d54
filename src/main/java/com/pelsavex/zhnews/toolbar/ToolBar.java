package com.pelsavex.zhnews.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ToolBar
 */
public class ToolBar extends FrameLayout
{
	// ToolBar Item List
	protected ArrayList<ToolBarItem> m_ItemList;
	// ToolBar Animation Item Map
	protected HashMap<Integer, View> m_AnimationMap;
	// Active Item Index
	protected int m_ActiveItemIndex;
	// Can Item Active
	protected boolean m_CanItemActive;
	// Must Draw Item Text
	protected boolean m_MustDrawText;
	// Item Background brush
	protected Paint m_BackgroundPaint;
	// Item Text brush
	protected Paint m_TextPaint;
	// On Item Click Listener
	protected OnToolBarItemClickListener m_OnItemClickListener;
	
	/**
	 * Constructor
	 * @param context - My Context
	 * @param attrs - Attribute
	 */
	public ToolBar(Context context, AttributeSet attrs)
	{
		// FrameLayout, so animated icons can sit as child views on top of the columns drawn in
		// onDraw.
		super(context, attrs);
		
		// -1 means no item is active, so no highlight is drawn.
		this.m_ActiveItemIndex = -1;
		this.m_CanItemActive = false;
		this.m_MustDrawText = false;
		this.m_OnItemClickListener = null;
		
		Init();
	}
	
	/**
	 * Initialize
	 */
	protected void Init()
	{
		this.m_ItemList = new ArrayList<ToolBarItem>();
		this.m_BackgroundPaint = new Paint();
		this.m_TextPaint = new Paint();
				
		// Item Background
		this.m_BackgroundPaint.setStyle(Style.FILL);
		this.m_BackgroundPaint.setARGB(0xff, 0xff, 0x71, 0x00);

		// Font Size
		int iFontSize = getFontSize();
		
		// Text
		this.m_TextPaint.setTextAlign(Align.CENTER);
		this.m_TextPaint.setTextSize(iFontSize);
		this.m_TextPaint.setColor(Color.WHITE);
		this.m_TextPaint.setAntiAlias(true);
	}

	/**
	 * Draw ToolBar
	 */
	@Override
	protected void onDraw(Canvas p_Canvas)
	{
		// As a ViewGroup, this only reaches onDraw when it has a background or will-not-draw is
		// cleared.
		super.onDraw(p_Canvas);
		
		// Item Width/Height
		int iItemWidth = this.getItemWidth();
		int iItemHeight = this.getItemHeight();
		
		// Can Item Active
		boolean bCanItemActive = this.getCanItemActive();
		
		// Must Draw Text
		boolean bMustDrawText = this.getMustDrawText();
		
		// Active Item Index
		int iActiveItemIndex = this.getActiveItemIndex();
		
		// Draw ToolBar Item
		for (int i = 0; i < this.m_ItemList.size(); i++)
		{
			boolean bIsActiveItem = false;
			
			if (iActiveItemIndex == i)
			{
				bIsActiveItem = true;
			}
			
			// Draw Background if Active Item
			if ((bIsActiveItem == true) && (bCanItemActive == true))
			{
				Rect oRect = new Rect();
				this.getDrawingRect(oRect);
				
				// The highlight is inset 3 px on each side of the column. For example, 120 px
				// columns give item 1 a box from x = 123 to 237.
				RectF oRectF = new RectF(
						oRect.left + iItemWidth * i + 3, 
						oRect.top + 3, 
						oRect.left + (i + 1) * iItemWidth - 3, 
						oRect.bottom - 3
				);
				
				p_Canvas.drawRoundRect(oRectF, 5.0f, 5.0f, this.m_BackgroundPaint);
			}
			
			// Item
			ToolBarItem oItem = this.m_ItemList.get(i);
			
			// Draw Icon
			int iIconResourceID = oItem.getIconResourceID();
		
			// Only positive resource IDs draw an icon; 0 leaves the item as text only.
			if (iIconResourceID > 0)
			{
				// Whether has animation
				boolean bIsAnimation = oItem.getIsAnimation();
				
				// Animation or picture
				if (bIsAnimation == true)
				{
					int iItemID = oItem.getID();
					
					// An animated icon is not painted on the canvas. A child view is created the
					// first time its item is drawn, and later draws skip it because the map
					// already holds the ID. Its position is fixed at creation.
					if (this.hasAnimation(iItemID) == false)
					{
						// Add FrameLayout Animation View
						this.addAnimationItemView(i, iItemID, iIconResourceID);
					}
				}
				else
				{					
					// Resource
					Resources oResource = this.getResources();					
					Bitmap oIconBitmap = BitmapFactory.decodeResource(oResource, iIconResourceID);
					
					// Bitmap size
					int iIconWidth = oIconBitmap.getWidth();
					int iIconHeight = oIconBitmap.getHeight();
					
					// Icon bounds
					int iIconLeft = iItemWidth * i + (iItemWidth - iIconWidth) / 2;
					// The icon is centred in its column and over the full height. For example, a
					// 48 px icon in a 120 px column at i = 1 gets left = 156.
					int iIconTop = (iItemHeight - iIconHeight) / 2;
					
					p_Canvas.drawBitmap(oIconBitmap, iIconLeft, iIconTop, null);
				}
			}
			
			// Draw Text
			if (bMustDrawText == true)
			{
				// The text baseline sits 2 px above the bottom edge, under the centred icon.
				p_Canvas.drawText(oItem.getText(), iItemWidth * i + iItemWidth / 2, iItemHeight - 2, this.m_TextPaint);
			}
		}
	}

	/**
	 * Add Animation Item View to FrameLayout
	 */
	protected void addAnimationItemView(int p_ItemIndex, int p_ItemID, int p_ResourceID)
	{
		// Add ImageView as Animation View
		ImageView oAnimationView = new ImageView(this.getContext());
		// The resource must be an animation list, because the background is cast to
		// AnimationDrawable below.
		oAnimationView.setBackgroundResource(p_ResourceID);
		// addView gives the child default FrameLayout.LayoutParams, so getLayoutParams below
		// returns a params object to edit.
		this.addView(oAnimationView);
		
		// Set View Layout Params
		FrameLayout.LayoutParams oLayoutParams = (FrameLayout.LayoutParams)oAnimationView.getLayoutParams();
		oLayoutParams.width = LayoutParams.WRAP_CONTENT;
		oLayoutParams.height = LayoutParams.WRAP_CONTENT;
		// With gravity 0, the margins below place the view from the top-left corner.
		oLayoutParams.gravity = 0;		
		
		// Animation Drawable
		AnimationDrawable oAnimationDrawable = (AnimationDrawable)oAnimationView.getBackground();
		int iAnimationWidth = oAnimationDrawable.getIntrinsicWidth();
		int iAnimationHeight = oAnimationDrawable.getIntrinsicHeight();

		int iItemWidth = this.getItemWidth();
		int iItemHeight = this.getItemHeight();
		
		// Same centring as a static icon, using the drawable's intrinsic size.
		oLayoutParams.leftMargin = iItemWidth * p_ItemIndex + (iItemWidth - iAnimationWidth) / 2;
		oLayoutParams.topMargin = (iItemHeight - iAnimationHeight) /2;		
		oAnimationView.setLayoutParams(oLayoutParams);
		
		// Start animation
		oAnimationDrawable.start();
		
		// Add to list
		this.addAnimationMap(p_ItemID, oAnimationView);
	}

	/**
	 * Remove Animation Item View from FrameLayout
	 */
	protected void removeAnimationItemView(int p_ItemID)
	{
		View oView = this.getAnimationMapView(p_ItemID);
		
		if (oView != null)
		{
			this.removeView(oView);
			
			// The view and the map entry are removed together, so a later draw can recreate the
			// view.
			this.removeAnimationMap(p_ItemID);
		}
	}
	
	/**
	 * On Touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent p_MotionEvent)
	{
		int iItemCount = this.getItemCount();
		
		if (iItemCount > 0)
		{
			int iItemWidth = this.getItemWidth();			
			float fScreenX = p_MotionEvent.getX();
			int iClickedItemIndex = (int)(fScreenX / iItemWidth);
			
			// Item width is rounded down, so the right edge may map past the last item
			if (iClickedItemIndex >= iItemCount)
			{
				iClickedItemIndex = iItemCount - 1;
			}
			
			int iActiveItemIndex = this.getActiveItemIndex();
			boolean bCanItemActive = this.getCanItemActive();
			
			// When items can stay active, tapping the active item again does nothing; otherwise
			// every tap fires the listener.
			if ((iActiveItemIndex != iClickedItemIndex) || (bCanItemActive == false))
			{
				this.setActiveItemIndex(iClickedItemIndex);			
				
				if (this.m_OnItemClickListener != null)
				{
					int iClickedItemID = this.m_ItemList.get(iClickedItemIndex).getID();
					this.m_OnItemClickListener.onTabClick(iClickedItemID);
				}				
				
				// Refresh
				this.invalidate();
			}		
		}
		
		// No action filter is applied, so down, move and up events each run the hit test.
		return super.onTouchEvent(p_MotionEvent);
	}
	
	/**
	 * Select Item by Index
	 */
	public void selectItemByIndex(int p_ItemIndex)
	{
		int iActiveItemIndex = this.getActiveItemIndex();
		
		// This ignores m_CanItemActive. With a listener set, the index must lie within the list.
		if (iActiveItemIndex != p_ItemIndex)
		{
			this.setActiveItemIndex(p_ItemIndex);			
			
			if (this.m_OnItemClickListener != null)
			{
				int iClickedItemID = this.m_ItemList.get(p_ItemIndex).getID();
				this.m_OnItemClickListener.onTabClick(iClickedItemID);
			}				
			
			// Refresh
			this.invalidate();			
		}
	}
	
	/**
	 * Select Item by ID
	 */
	public void selectItemByID(int p_ItemID)
	{
		int iSelectItemIndex = -1;
		
		// The first item with a matching ID wins. An unknown ID changes nothing.
		for (int i = 0; i < this.m_ItemList.size(); i++)
		{
			ToolBarItem oItem = this.m_ItemList.get(i);
			
			if (oItem.getID() == p_ItemID)
			{
				iSelectItemIndex = i;
				
				break;
			}
		}
		
		if (iSelectItemIndex >= 0)
		{
			int iActiveItemIndex = this.getActiveItemIndex();
			
			if (iActiveItemIndex != iSelectItemIndex)
			{
				this.setActiveItemIndex(iSelectItemIndex);			
				
				if (this.m_OnItemClickListener != null)
				{
					int iClickedItemID = this.m_ItemList.get(iSelectItemIndex).getID();
					this.m_OnItemClickListener.onTabClick(iClickedItemID);
				}				
				
				// Refresh
				this.invalidate();			
			}
		}
	}
	
	/**
	 * Add ToolBar Item
	 */
	public void addItem(ToolBarItem p_Item)
	{
		this.m_ItemList.add(p_Item);
		
		// Refresh
		this.invalidate();
	}

	/**
	 * Replace ToolBar Item
	 */
	public void replaceItem(int p_OldItemID, ToolBarItem p_Item)
	{
		for (int i = 0; i < this.m_ItemList.size(); i++)
		{
			if (this.m_ItemList.get(i).m_ID == p_OldItemID)
			{
				// Remove if this item is animation
				ToolBarItem oItem = this.m_ItemList.get(i);
				
				boolean bIsAnimation = oItem.getIsAnimation();
				
				// Only animated items own a child view. If the new item is animated, its view is
				// created on the next onDraw.
				if (bIsAnimation == true)
				{
					// Remove from FrameLayout
					this.removeAnimationItemView(p_OldItemID);
				}
				
				// Replace
				this.m_ItemList.remove(i);
				this.m_ItemList.add(i, p_Item);
				
				// Refresh
				this.invalidate();
				
				break;
			}
		}		
	}
	
	/**
	 * Clear ToolBar Item
	 */
	public void clearItem()
	{
		this.m_ItemList.clear();			
		// With the items gone no item is active, so the next select of any index counts.
		this.m_ActiveItemIndex = -1;
		
		// This removes every child view, and the map is cleared to match. Otherwise hasAnimation
		// would block new views after items are added again.
		this.removeAllViews();
		this.clearAnimationMap();

		// Refresh
		this.invalidate();
	}
	
	/**
	 * Return font size
	 */
	public int getFontSize()
	{
		return 12;
	}

	/**
	 * Set On Item Click Listener
	 */
	public void setOnItemClickListener(OnToolBarItemClickListener p_OnItemClickListener)
	{
		this.m_OnItemClickListener = p_OnItemClickListener;
	}
	
	/**
	 * Return Active Item Index
	 */
	public int getActiveItemIndex()
	{
		return this.m_ActiveItemIndex;
	}
	
	/**
	 * Set Active Item Index
	 */
	public void setActiveItemIndex(int p_ItemIndex)
	{
		this.m_ActiveItemIndex = p_ItemIndex;
	}

	/**
	 * Return Active Item ID
	 */
	public int getActiveItemID()
	{
		return this.m_ItemList.get(this.m_ActiveItemIndex).m_ID;
	}
	
	/**
	 * Return Whether Can Item Active State
	 */
	public boolean getCanItemActive()
	{
		return this.m_CanItemActive;
	}
	
	/**
	 * Set Whether Can Item Active State
	 */
	public void setCanItemActive(boolean p_CanActive)
	{
		this.m_CanItemActive = p_CanActive;
	}
	
	/**
	 * Return Whether Must Draw Item Text
	 */
	public boolean getMustDrawText()
	{
		return this.m_MustDrawText;
	}
	
	/**
	 * Set Whether Must Draw Item Text
	 */
	public void setMustDrawText(boolean p_MustDrawText)
	{
		this.m_MustDrawText = p_MustDrawText;
	}
	
	/**
	 * Return Item Count
	 */
	public int getItemCount()
	{
		return this.m_ItemList.size();
	}
	
	/**
	 * Return Item Width
	 */
	public int getItemWidth()
	{
		Rect oRect = new Rect();
		this.getDrawingRect(oRect);
		
		int iItemWidth = oRect.right;
		
		if (this.m_ItemList.size() > 0)
		{
			// Integer division drops the remainder. With no items, the whole width is one column.
			iItemWidth = oRect.right / this.m_ItemList.size();
		}
		
		return iItemWidth;
	}

	/**
	 * Return Item Height
	 */
	public int getItemHeight()
	{
		Rect oRect = new Rect();
		this.getDrawingRect(oRect);
		
		return oRect.bottom;
	}

	/**
	 * Add to Animation Map
	 */
	protected void addAnimationMap(int p_ItemID, View p_AnimationView)
	{
		HashMap<Integer, View> oAnimationMap = this.getAnimationMap();
		oAnimationMap.put(p_ItemID, p_AnimationView);
	}
	
	/**
	 * Remove from Animation Map
	 */
	protected void removeAnimationMap(int p_ItemID)
	{
		HashMap<Integer, View> oAnimationMap = this.getAnimationMap();
		oAnimationMap.remove(p_ItemID);
	}

	/**
	 * Clear Animation Map
	 */
	protected void clearAnimationMap()
	{
		HashMap<Integer, View> oAnimationMap = this.getAnimationMap();
		oAnimationMap.clear();
	}
	
	/**
	 * Has Animation in Map
	 */
	protected boolean hasAnimation(int p_ItemID)
	{
		HashMap<Integer, View> oAnimationMap = this.getAnimationMap();
		
		return oAnimationMap.containsKey(p_ItemID);
	}
	
	/**
	 * Return Animation View in Map
	 */
	protected View getAnimationMapView(int p_ItemID)
	{
		View oAnimationView = null;
		
		// Animation Map
		HashMap<Integer, View> oAnimationMap = this.getAnimationMap();
		
		// Contains
		if (oAnimationMap.containsKey(p_ItemID))
		{
			oAnimationView = oAnimationMap.get(p_ItemID);
		}
		
		return oAnimationView;
	}
	
	/**
	 * Return Animation Map
	 */
	protected HashMap<Integer, View> getAnimationMap()
	{
		// Created on first use because the constructor does not create the map.
		if (this.m_AnimationMap == null)
		{
			this.m_AnimationMap = new HashMap<Integer, View>();
		}
		
		return this.m_AnimationMap;
	}
}
