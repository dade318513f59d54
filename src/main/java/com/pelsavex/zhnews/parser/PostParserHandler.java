/*
 * Reads a submit reply, keeping the text of an element named state as the post state and of one
 * named massage as the post message, at any depth. startElement picks the state from the local
 * name, characters stores the text gathered so far under it, and endElement resets it to
 * undefined.
 */
package com.pelsavex.zhnews.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 提交解析器。
 */
public class PostParserHandler extends BaseParserHandler
{
	/**
	 * 状态，未定义。
	 */
	public static final int STATE_UNDEFINE = 0;
	/**
	 * 状态，提交状态。
	 */
	public static final int STATE_POST_STATE = 10;
	/**
	 * 状态，提交返回信息。
	 */
	public static final int STATE_POST_MESSAGE = 11;
	
	/**
	 * 当前状态。
	 */
	private int m_CurrentState = STATE_UNDEFINE;
	/**
	 * 返回状态。
	 */
	private String m_PostState;
	/**
	 * 返回信息。
	 */
	private String m_PostMessage;


	@Override
	public void startDocument() throws SAXException
	{

	}

	@Override
	public void endDocument() throws SAXException
	{

	}

	@Override
	public void startElement(String p_NamespaceURI, String p_LocalName,
			String p_qName, Attributes p_Attributes) throws SAXException
	{
		setCurrentElement(p_LocalName);
		increaseDepth();
		
		// When either element appears more than once, the last one with text wins.
		if(p_LocalName.equals("state"))
		{
			m_CurrentState = STATE_POST_STATE;
		}
		else if(p_LocalName.equals("massage"))
		{
			m_CurrentState = STATE_POST_MESSAGE;
		}
	}

	@Override
	public void endElement(String p_NameSpaceURI, String p_LocalName,
			String p_qName) throws SAXException
	{
		decreaseDepth();
		
		// The reset stops text after a closing tag from replacing the stored value.
		m_CurrentState = STATE_UNDEFINE;
	}

	@Override
	public void characters(char[] p_CharArray, int p_Start, int p_Length)
	{
		// Each call sets the stored value to the element's text so far.
		String itemValue = appendText(p_CharArray, p_Start, p_Length);
		
		switch(m_CurrentState)
		{
		case STATE_POST_STATE:
			m_PostState = itemValue;
			break;
		case STATE_POST_MESSAGE:
			m_PostMessage = itemValue;
			break;
		}
	}
	
	/**
	 * 获取提交状态。
	 * @return	提交状态。
	 */
	public String getPostState()
	{
		// Null when no state element carried text.
		return m_PostState;
	}
	
	/**
	 * 获取提交信息。
	 * @return	提交信息。
	 */
	public String getPostMessage()
	{
		return m_PostMessage;
	}
}
