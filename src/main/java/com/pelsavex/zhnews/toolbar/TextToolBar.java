package com.pelsavex.zhnews.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Tab-style bar drawn on an ImageView. Each item gets an equal-width column showing its text: the
 * active item in white and the others in grey. A touch picks the column under the finger and
 * passes that item's ID to the listener.
 */
public class TextToolBar extends ImageView
{
	// ToolBar Item List
	protected ArrayList<ToolBarItem> m_ItemList;
	// Active Item Index
	protected int m_ActiveItemIndex;
	// Can Item Active
	protected boolean m_CanItemActive;
	// Item Background brush
	protected Paint m_Paint;
	// Item Text brush
	protected Paint m_ActiveTextPaint;
	// In active Text brush
	protected Paint m_InactiveTextPaint;
	// On Item Click Listener
	protected OnToolBarItemClickListener m_OnItemClickListener;
	
	/**
	 * Constructor
	 * @param context - My Context
	 * @param attrs - Attribute
	 */
	public TextToolBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// -1 means no item is active, so onDraw draws every item grey and any valid index counts
		// as a change in the select methods.
		this.m_ActiveItemIndex = -1;
		this.m_CanItemActive = false;
		this.m_OnItemClickListener = null;
		
		// Init creates the item list and the paints that every other method uses, so it must run
		// before the view is touched.
		Init();
	}
	
	/**
	 * Initialize
	 */
	protected void Init()
	{
		this.m_ItemList = new ArrayList<ToolBarItem>();
		this.m_Paint = new Paint();
		this.m_ActiveTextPaint = new Paint();
		this.m_InactiveTextPaint = new Paint();
		
		// Item Background
		this.m_Paint.setStyle(Style.FILL);
		// onDraw overwrites this colour on every frame for the top lines, so only the fill style
		// set here lasts.
		this.m_Paint.setARGB(0xff, 0xff, 0x71, 0x00);

		// Font Size
		int iFontSize = getFontSize();
		
		// Active Font
		this.m_ActiveTextPaint.setTextAlign(Align.CENTER);
		// The size is in pixels and comes from getFontSize(), so overriding that one method
		// changes both text paints.
		this.m_ActiveTextPaint.setTextSize(iFontSize);
		this.m_ActiveTextPaint.setColor(Color.WHITE);
		this.m_ActiveTextPaint.setAntiAlias(true);
		
		// Inactive Font
		this.m_InactiveTextPaint.setTextAlign(Align.CENTER);
		this.m_InactiveTextPaint.setTextSize(iFontSize);
		this.m_InactiveTextPaint.setColor(0xff999999);
		this.m_InactiveTextPaint.setAntiAlias(true);
	}

	/**
	 * Draw ToolBar
	 */
	@Override
	protected void onDraw(Canvas p_Canvas)
	{
		super.onDraw(p_Canvas);
		
		// Item Width/Height
		int iItemWidth = this.getItemWidth();
		// This is the drawing rect's bottom, which is the full height when the view is not
		// scrolled; the text is centred on it.
		int iItemHeight = this.getItemHeight();
		
		// Drawing Region
		Rect oControlRect = new Rect();
		this.getDrawingRect(oControlRect);

		// Fill Background
		p_Canvas.drawColor(Color.BLACK);
		
		// Draw Top Line
		this.m_Paint.setColor(0xff434343);
		p_Canvas.drawLine(oControlRect.left, oControlRect.top + 1, oControlRect.right, oControlRect.top + 1, this.m_Paint);
		
		// The grey level starts at 46 and drops by one per row over 24 rows, so the band fades
		// from 46 at top + 1 to 23 at top + 24.
		int iColor = 46;
		
		// Draw Top Color Line
		for (int i = 0; i < 24; i++)
		{
			this.m_Paint.setARGB(0xff, iColor, iColor, iColor);
			// Each rect is one pixel tall, from top + i + 1 to top + i + 2.
			p_Canvas.drawRect(oControlRect.left, oControlRect.top + i + 1, oControlRect.right, oControlRect.top + i + 2, this.m_Paint);
			iColor--;
		}		
		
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
			
			ToolBarItem oItem = this.m_ItemList.get(i);
			
			if (bIsActiveItem == true)
			{				
				// With CENTER alignment, x is the column centre. For example, 480 px and 4 items
				// give 120 px columns, so item 2 centres at 300. y is the baseline, so the glyphs
				// sit above the middle.
				p_Canvas.drawText(oItem.getText(), iItemWidth * i + iItemWidth / 2, iItemHeight / 2, this.m_ActiveTextPaint);
			}
			else
			{				
				p_Canvas.drawText(oItem.getText(), iItemWidth * i + iItemWidth / 2, iItemHeight / 2, this.m_InactiveTextPaint);
			}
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
			// For example, 480 px and 4 items give 120 px columns, so a touch at x = 250 maps to
			// index 2.
			int iClickedItemIndex = (int)(fScreenX / iItemWidth);
			
			// Item width is rounded down, so the right edge may map past the last item
			if (iClickedItemIndex >= iItemCount)
			{
				iClickedItemIndex = iItemCount - 1;
			}
			
			int iActiveItemIndex = this.getActiveItemIndex();
			boolean bCanItemActive = this.getCanItemActive();
			
			// When items can stay active, tapping the active item again does nothing; otherwise
			// every tap fires the listener, even on the same item.
			if ((iActiveItemIndex != iClickedItemIndex) || (bCanItemActive == false))
			{
				// The index is set before the listener runs, so the listener already sees the new
				// item through getActiveItemIndex().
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
		
		// No action filter is applied, so down, move and up events each run the hit test above.
		return super.onTouchEvent(p_MotionEvent);
	}
	
	/**
	 * Select Item by Index
	 */
	public void selectItemByIndex(int p_ItemIndex)
	{
		int iActiveItemIndex = this.getActiveItemIndex();
		
		// Unlike touch, this ignores m_CanItemActive. With a listener set, the index must lie
		// within the list because its ID is looked up.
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
		
		// The first item with a matching ID wins. An unknown ID leaves the selection and the
		// listener untouched.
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
				// Removing then inserting at i keeps the position, so the active index now points
				// at the new item.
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
		
		// Refresh
		this.invalidate();
	}
	
	/**
	 * Return font size
	 */
	public int getFontSize()
	{
		return 16;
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
		// Valid only once an item is active; ArrayList.get throws for the initial -1.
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
			// Integer division drops the remainder. For example, 481 px and 4 items give 120 px
			// columns, leaving 1 px at the right. With no items, the whole width is one column.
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
}
