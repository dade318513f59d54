/*
 * Fills a horizontal bar with one button per category and tracks which one is highlighted. Each
 * button gets the caller's ID as its view ID, and its add order gives its position in
 * m_ItemViewList. A click moves the highlight background from the previous button to the clicked
 * one and forwards the ID to the registered listener. selectItem replays a click by list position,
 * so it reaches the intended button only when IDs were added as 0, 1, 2 in order.
 */
package com.pelsavex.zhnews.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelsavex.zhnews.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryBarManager {
	
	private LinearLayout m_CategoryBar;
	private List<View> m_ItemViewList;
	private View m_LastActiveView;
	
	private OnCategoryBarItemClickListener m_OnCategoryBarClickListener;
	
	protected LinearLayout getCategoryBar() {
		return m_CategoryBar;
	}

	protected void setCategoryBar(LinearLayout p_CategoryBar) {
		this.m_CategoryBar = p_CategoryBar;
	}
	
	protected List<View> getItemViewList() {
		if(m_ItemViewList == null) {
			m_ItemViewList = new ArrayList<View>();
		}
		return m_ItemViewList;
	}

	public CategoryBarManager(LinearLayout p_CategoryBar) {
		setCategoryBar(p_CategoryBar);
	}
	
	public void addCategoryBarItem(int p_ItemID, String p_Text) {
		LinearLayout oCategoryBar = getCategoryBar();
		
		Context oContext = oCategoryBar.getContext();
		
		Button oButton = (Button)LayoutInflater
				.from(oContext).inflate(R.layout.c_categorybar_item, null);
		
		oButton.setId(p_ItemID);
		oButton.setText(p_Text);
		
		final CategoryBarManager manager = this;
		
		oButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View p_CurrentItem) {
				// Clicking the already highlighted button returns early, so the listener is not
				// told again.
				if(m_LastActiveView != null) {
					if(m_LastActiveView.getId() == p_CurrentItem.getId()){
						return;
					}
					
					m_LastActiveView.setBackgroundResource(R.drawable.categorybar_bg);
				}
								
				p_CurrentItem.setBackgroundResource(R.drawable.categorybar_current_bg);
				
				// The listener runs before m_LastActiveView is updated to the clicked button.
				manager.onItemClick(p_CurrentItem.getId());
				m_LastActiveView = p_CurrentItem;
			}
		});
		
		LinearLayout oItemContainer = (LinearLayout)oCategoryBar.findViewById(R.categorybar_id.itemcontainer);
		oItemContainer.addView(oButton);
		
		List<View> oItemViewList = getItemViewList();
		oItemViewList.add(oButton);
		
		// The cast holds because the item container is a LinearLayout, which assigns LinearLayout
		// params during addView.
		LinearLayout.LayoutParams oLayoutParams = 
				(LinearLayout.LayoutParams)oButton.getLayoutParams();
		
		oLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		oLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		oLayoutParams.rightMargin = 5;
		oLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		oButton.setLayoutParams(oLayoutParams);
	}
	
	public void selectItem(int p_ItemID) {
		List<View> oItemViewList = getItemViewList();
		// p_ItemID is used here as a list index, not matched against view IDs; an index outside
		// the list throws.
		View oItem = oItemViewList.get(p_ItemID);
		oItem.performClick();
	}
	
	public void showCategoryBar() {
		getCategoryBar().setVisibility(View.VISIBLE);
	}
	
	public void hideCategoryBar() {
		getCategoryBar().setVisibility(View.GONE);
	}
	
	protected void setOnCategoryBarItemClickListener(OnCategoryBarItemClickListener p_OnItemClickListener) {
		m_OnCategoryBarClickListener = p_OnItemClickListener;
	}
	
	protected void onItemClick(int p_ItemID) {
		if(m_OnCategoryBarClickListener != null) {
			m_OnCategoryBarClickListener.onClick(p_ItemID);
		}
	}

	public interface OnCategoryBarItemClickListener {
		void onClick(int p_ItemID);
	}
}
