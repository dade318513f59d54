/*
 * Holds state shared by the SAX handlers: a nesting depth that subclasses raise in startElement
 * and lower in endElement, the name of the element last opened, and a buffer for its text.
 * setCurrentElement empties the buffer, and appendText returns all text gathered since then, so a
 * subclass can overwrite its stored value on every characters call and end up with the whole text.
 */
package com.pelsavex.zhnews.parser;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析器基类。
 */
public class BaseParserHandler extends DefaultHandler
{
	/**
	 * 深度。
	 */
	protected int m_Depth;
	/**
	 * 当前元素。
	 */
	protected String m_CurrentElement;
	/**
	 * 当前元素的文本。
	 */
	protected StringBuilder m_CurrentText = new StringBuilder();


	/**
	 * 获取当前深度。
	 * @return	深度值。
	 */
	protected int getDepth()
	{
		return m_Depth;
	}

	/**
	 * 增加深度。
	 */
	protected void increaseDepth()
	{
		m_Depth ++;
	}

	/**
	 * 减少深度。
	 */
	protected void decreaseDepth()
	{
		m_Depth --;
	}
	
	/**
	 * 获取当前元素。
	 * @return	元素。
	 */
	protected String getCurrentElement()
	{
		return m_CurrentElement;
	}
	
	/**
	 * 设置当前元素，并清空当前元素的文本。
	 * @param p_CurrentElement	元素名。
	 */
	protected void setCurrentElement(String p_CurrentElement)
	{
		m_CurrentElement = p_CurrentElement;
		m_CurrentText.setLength(0);
	}
	
	/**
	 * 追加当前元素的文本。解析器可能分几次交出一个元素的文本，例如在&amp;amp;这样的实体处断开。
	 * @return	该元素到目前为止的文本。
	 */
	protected String appendText(char[] p_CharArray, int p_Start, int p_Length)
	{
		m_CurrentText.append(p_CharArray, p_Start, p_Length);
		return m_CurrentText.toString();
	}
}
