package com.pelsavex.zhnews.toolbar;

/**
 * Data for one toolbar item. The ID is what listeners receive and what lookups match. An icon ID
 * of 0 or less means no icon. The animation flag makes ToolBar show the icon as a child view.
 */
public class ToolBarItem
{
	// Item ID
	protected int m_ID;
	
	// Item Text
	protected String m_Text;
	
	// Item Icon Resource ID
	protected int m_IconResourceID;
	
	// Item Icon is Animation
	protected boolean m_IsAnimation = false;
	
	
	/**
	 * Constructor
	 * @param p_ID - Item ID
	 * @param p_Text - Item Text
	 * @param p_IconResourceID - Item Icon Resource ID
	 */
	public ToolBarItem(int p_ID, String p_Text, int p_IconResourceID)
	{
		this.setID(p_ID);
		this.setText(p_Text);
		// This form leaves m_IsAnimation false.
		this.setIconResourceID(p_IconResourceID);
	}
	
	/**
	 * Constructor
	 * @param p_ID - Item ID
	 * @param p_Text - Item Text
	 * @param p_IconResourceID - Item Icon Resource ID
	 * @param p_IsAnimation - Item Icon Is Animation
	 */
	public ToolBarItem(int p_ID, String p_Text, int p_IconResourceID, boolean p_IsAnimation)
	{
		this.setID(p_ID);
		this.setText(p_Text);
		this.setIconResourceID(p_IconResourceID);		
		this.setIsAnimation(p_IsAnimation);
	}
	
	/**
	 * Return Item ID
	 * @return
	 */
	public int getID()
	{
		return this.m_ID;
	}
	
	/**
	 * Set Item ID
	 * @param p_ID
	 */
	public void setID(int p_ID)
	{
		// ToolBar files animation views under this ID, so changing it on an item that is already
		// drawn leaves its view under the old ID.
		this.m_ID = p_ID;
	}
	
	/**
	 * Return Item Text
	 * @return
	 */
	public String getText()
	{
		return this.m_Text;
	}
	
	/**
	 * Set Item Text
	 * @param p_Text
	 */
	public void setText(String p_Text)
	{
		this.m_Text = p_Text;
	}

	/**
	 * Return Item Icon Resource ID
	 * @return
	 */
	public int getIconResourceID()
	{
		return this.m_IconResourceID;
	}
	
	/**
	 * Set Item Icon Resource ID
	 * @param p_IconResourceID
	 */
	public void setIconResourceID(int p_IconResourceID)
	{
		this.m_IconResourceID = p_IconResourceID;		
	}
	
	/**
	 * Return Whether Item Icon Is Animation
	 */
	public boolean getIsAnimation()
	{
		return this.m_IsAnimation;
	}
	
	/**
	 * Set Item Icon Is Animation
	 * @param p_IsAnimation
	 */
	public void setIsAnimation(boolean p_IsAnimation)
	{
		this.m_IsAnimation = p_IsAnimation;
	}
}
