/*
 * Builds each tool bar kind, picks items by index, id and touch, and checks in order the ids that
 * reach m_Clicks. JUnit makes a fresh instance for each test, so every test starts with an empty
 * list.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.pelsavex.zhnews.app.ZHNewsApplication;
import com.pelsavex.zhnews.toolbar.IPhoneToolBar;
import com.pelsavex.zhnews.toolbar.TextToolBar;
import com.pelsavex.zhnews.toolbar.ToolBar;
import com.pelsavex.zhnews.toolbar.ToolBarItem;
import com.pelsavex.zhnews.view.ToolBarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tool bars for layouts, and the version of the installed package. */
public class ToolBarTest extends AppTestBase
{
	private final List<Integer> m_Clicks = new ArrayList<Integer>();

	@Test
	public void toolBarFromItsLayoutPicksItemsByIndexIdAndTouch()
	{
		ToolBar oToolBar = (ToolBar) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.c_toolbar, null);
		oToolBar.setOnItemClickListener(m_Clicks::add);
		oToolBar.addItem(new ToolBarItem(10, "要闻", R.drawable.icon_001));
		oToolBar.addItem(new ToolBarItem(20, "专题", R.drawable.icon_002));
		oToolBar.addItem(new ToolBarItem(30, "更多", 0));
		oToolBar.replaceItem(20, new ToolBarItem(21, "财经", R.drawable.icon_003));
		oToolBar.layout(0, 0, 300, 50);

		// Recorded so far: 21 from index 1, where the replace put 21 in place of 20; then 30;
		// nothing for the unknown id 99; then 10 for the touch at x=50, which lands on the first
		// item.
		oToolBar.selectItemByIndex(1);
		oToolBar.selectItemByID(30);
		oToolBar.selectItemByID(99);
		touch(oToolBar, 50);
		assertEquals(Arrays.asList(21, 30, 10), m_Clicks);
		// While items cannot be active, touching the same item again clicks again, which gives
		// four clicks.
		touch(oToolBar, 60);
		assertEquals(4, m_Clicks.size());
		// After setCanItemActive(true), the touch on item 10 adds no click, and getActiveItemID
		// reports 10.
		oToolBar.setCanItemActive(true);
		touch(oToolBar, 70);
		assertEquals(4, m_Clicks.size());
		assertEquals(10, oToolBar.getActiveItemID());

		oToolBar.clearItem();
		assertEquals(0, oToolBar.getItemCount());
		// a new set starts with no item active
		oToolBar.addItem(new ToolBarItem(40, "体育", 0));
		oToolBar.selectItemByIndex(0);
		// The fifth click is 40, so selecting index 0 of the new set is not swallowed as a repeat
		// of the old active item 10.
		assertEquals(40, (int) m_Clicks.get(4));
	}

	@Test
	public void textToolBarThroughItsManager()
	{
		TextToolBar oToolBar = new TextToolBar(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		ToolBarManager oManager = new ToolBarManager(oToolBar);
		oManager.setOnToolBarItemClickListener(m_Clicks::add);
		oManager.addToolBarItem(1, "本地", 0);
		oManager.addToolBarItem(2, "国内", 0);
		oManager.updateToolBarItem(2, "国际", 0);
		oToolBar.layout(0, 0, 200, 40);

		touch(oToolBar, 150);
		oToolBar.setCanItemActive(true);
		// Now that items can be active, the second touch on item 2 adds no click; selecting index
		// 0 then records 1, so the list reads 2, 1.
		touch(oToolBar, 190);
		oToolBar.selectItemByIndex(0);
		assertEquals(Arrays.asList(2, 1), m_Clicks);

		oManager.clearToolBarItem();
		assertEquals(0, oToolBar.getItemCount());
		oManager.addToolBarItem(3, "体育", 0);
		oToolBar.selectItemByIndex(0);
		assertEquals(Arrays.asList(2, 1, 3), m_Clicks);
	}

	@Test
	public void mainToolBarShadeEndsInBlackOnATallBar()
	{
		IPhoneToolBar oToolBar = new IPhoneToolBar(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		oToolBar.layout(0, 0, 320, 120);
		List<Integer> oRows = new ArrayList<Integer>();
		// This Canvas records only the paint colour of each drawRect call, so the assertions see
		// the shade bands in the order they are drawn.
		oToolBar.draw(new Canvas()
		{
			@Override
			public void drawRect(float p_Left, float p_Top, float p_Right, float p_Bottom, Paint p_Paint)
			{
				oRows.add(p_Paint.getColor());
			}
		});
		// A 120-pixel-tall bar gives 60 bands, and band i is grey 46 - i, clamped at 0. For
		// example, band 0 is rgb(46,46,46) and bands 46 to 59 are black.
		assertEquals(60, oRows.size());
		for (int i = 0; i < oRows.size(); i++)
		{
			int grey = Math.max(46 - i, 0);
			assertEquals(Color.rgb(grey, grey, grey), (int) oRows.get(i));
		}
	}

	@Test
	public void versionOfTheInstalledPackage()
	{
		assertEquals(1, ZHNewsApplication.getVersionCode());
		assertEquals("1.0", ZHNewsApplication.getVersionName());
	}

	/**
	 * Sends only an ACTION_DOWN at y=10; the assertions show the bars react to it without an
	 * ACTION_UP.
	 */
	private static void touch(View p_View, float p_X)
	{
		long now = SystemClock.uptimeMillis();
		p_View.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p_X, 10, 0));
	}
}
