/*
 * Parses a login reply into a user name, a login state, a login message and a list of modules that
 * each hold categories. startElement raises the depth and, from depth and local name, picks a
 * state naming which field the coming text belongs to; characters writes the text gathered so far
 * into that field. A tab at depth 3 starts a new module and a category at depth 5 a new category;
 * when their end tags arrive the category is added to the current module and the module to the
 * list. Counting the root as depth 1, login fields sit at 3, module fields at 4 and category
 * fields at 6.
 */
package com.pelsavex.zhnews.parser;

import com.pelsavex.zhnews.entity.CategoryEntity;
import com.pelsavex.zhnews.entity.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 登录结果解析器。
 */
public class LoginParserHandler extends BaseParserHandler
{
	
	/**
	 * 状态，未定义。
	 */
	public static final int STATE_UNDEFINE = 0;
	/**
	 * 状态，用户名。
	 */
	public static final int STATE_LOGIN_USERNAME = 10;
	/**
	 * 状态，登录状态。
	 */
	public static final int STATE_LOGIN_STATE = 11;
	/**
	 * 状态，登录信息。
	 */
	public static final int STATE_LOGIN_MESSAGE = 12;

	/**
	 * 状态，模块ID。
	 */
	public static final int STATE_MODULE_ID = 20;
	/**
	 * 状态，模块名称。
	 */
	public static final int STATE_MODULE_NAME = 21;
	/**
	 * 状态，默认分类。
	 */
	public static final int STATE_MODULE_SHOWCATEGORY = 22;
	/**
	 * 状态，模块图标名称。
	 */
	public static final int STATE_MODULE_ICON = 23;
	/**
	 * 状态，模块目标地址。
	 */
	public static final int STATE_MODULE_URL = 24;
	/**
	 * 状态，模块类型。
	 */
	public static final int STATE_MODULE_TYPE = 25;

	/**
	 * 状态，分类ID。
	 */
	public static final int STATE_CATEGORY_ID = 30;
	/**
	 * 状态，分类名称。
	 */
	public static final int STATE_CATEGORY_NAME = 31;
	/**
	 * 状态，分类地址。
	 */
	public static final int STATE_CATEGORY_URL = 32;

	/**
	 * 当前状态。
	 */
	private int m_CurrentState = STATE_UNDEFINE;
	/**
	 * 用户名。
	 */
	private String m_UserName;
	/**
	 * 登录状态。
	 */
	private String m_LoginState;
	/**
	 * 登录信息。
	 */
	private String m_LoginMessage;
	
	/**
	 * 当前模块。
	 */
	private ModuleEntity m_CurrentModule;
	/**
	 * 当前分类。
	 */
	private CategoryEntity m_CurrentCategory;
	
	/**
	 * 模块列表。
	 */
	private List<ModuleEntity> m_ModuleList;


	@Override
	public void startDocument() throws SAXException
	{
		// A fresh list for each parse, so getModuleList is null before any parse and pushModule
		// depends on this having run.
		m_ModuleList = new ArrayList<ModuleEntity>();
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
		int depth = getDepth();

		// These two branches only create an entity and return without touching m_CurrentState.
		if(depth == 3 && p_LocalName.equals("tab"))
		{
			newModule();
		}
		else if(depth == 5 && p_LocalName.equals("category"))
		{
			newCategory();
		}
		else
		{
			// Each known name sets its state and returns; an unknown name, or a known one at
			// another depth, falls through to undefined so its text is dropped.
			if(depth == 3)
			{
				if(p_LocalName.equals("username"))
				{
					m_CurrentState = STATE_LOGIN_USERNAME;
					return;
				}
				
				if(p_LocalName.equals("state"))
				{
					m_CurrentState = STATE_LOGIN_STATE;
					return;
				}
				
				if(p_LocalName.equals("message"))
				{
					m_CurrentState = STATE_LOGIN_MESSAGE;
					return;
				}
			}

			if(depth == 4)
			{
				// id and name mean module fields here and category fields at depth 6; only the
				// depth tells them apart.
				if(p_LocalName.equals("id"))
				{
					m_CurrentState = STATE_MODULE_ID;
					return;
				}

				if(p_LocalName.equals("name"))
				{
					m_CurrentState = STATE_MODULE_NAME;
					return;
				}

				if(p_LocalName.equals("showcategory"))
				{
					m_CurrentState = STATE_MODULE_SHOWCATEGORY;
					return;
				}

				if(p_LocalName.equals("icon"))
				{
					m_CurrentState = STATE_MODULE_ICON;
					return;
				}

				if(p_LocalName.equals("targeturl"))
				{
					m_CurrentState = STATE_MODULE_URL;
					return;
				}

				if(p_LocalName.equals("modulename"))
				{
					m_CurrentState = STATE_MODULE_TYPE;
					return;
				}
				
			}

			if(depth == 6)
			{
				if(p_LocalName.equals("id"))
				{
					m_CurrentState = STATE_CATEGORY_ID;
					return;
				}

				if(p_LocalName.equals("name"))
				{
					m_CurrentState = STATE_CATEGORY_NAME;
					return;
				}

				if(p_LocalName.equals("categoryurl"))
				{
					m_CurrentState = STATE_CATEGORY_URL;
					return;
				}
				
			}
			
			m_CurrentState = STATE_UNDEFINE;
		}		
	}

	@Override
	public void endElement(String p_NameSpaceURI, String p_LocalName,
			String p_qName) throws SAXException
	{
		decreaseDepth();
		// Resetting on each end tag keeps text after a closing tag, such as indentation, from
		// being appended and written into the field just closed.
		m_CurrentState = STATE_UNDEFINE;
		// End tags are matched by name only, whatever their depth.
		if(p_LocalName.equals("category"))
		{
			// pushCategory adds to m_CurrentModule, so each category must sit inside a tab already
			// opened.
			pushCategory();
		}
		else if(p_LocalName.equals("tab"))
		{
			pushModule();
		}
	}

	@Override
	public void characters(char[] p_CharArray, int p_Start, int p_Length)
	{
		// Each call sets the target field to the element's text so far.
		String itemValue = appendText(p_CharArray, p_Start, p_Length);
		
		// States without a case, including undefined, drop the text.
		switch(m_CurrentState)
		{
		case STATE_LOGIN_USERNAME:
		{
			m_UserName = itemValue;
			break;
		}
		case STATE_LOGIN_STATE:
		{
			m_LoginState = itemValue;
			break;
		}
		case STATE_LOGIN_MESSAGE:
		{
			m_LoginMessage = itemValue;
			break;
		}
		case STATE_MODULE_ID:
		{
			// Text that is not a plain integer, for example with spaces around it, makes
			// Integer.parseInt throw NumberFormatException out of the parse.
			m_CurrentModule.setID(Integer.parseInt(itemValue));
			break;
		}
		case STATE_MODULE_NAME:
		{
			m_CurrentModule.setName(itemValue);
			break;
		}
		case STATE_MODULE_SHOWCATEGORY:
		{
			m_CurrentModule.setDefaultCategory(Integer.parseInt(itemValue));
			break;
		}
		case STATE_MODULE_ICON:
		{
			m_CurrentModule.setIconName(itemValue);
			break;
		}
		case STATE_MODULE_URL:
		{
			m_CurrentModule.setTargetUrl(itemValue);
			break;
		}
		case STATE_MODULE_TYPE:
		{
			m_CurrentModule.setModuleType(itemValue);
			break;
		}
		case STATE_CATEGORY_ID:
		{
			m_CurrentCategory.setID(Integer.parseInt(itemValue));
			break;
		}
		case STATE_CATEGORY_NAME:
		{
			m_CurrentCategory.setName(itemValue);
			break;
		}
		case STATE_CATEGORY_URL:
		{
			m_CurrentCategory.setUrl(itemValue);
			break;
		}
		}
		
	}

	/**
	 * 获取用户名。
	 * @return	用户名。
	 */
	public String getUserName()
	{
		// Null when no username element at depth 3 carried text; startDocument does not clear it.
		return m_UserName;
	}
	
	/**
	 * 获取登录状态。
	 * @return	登录状态。
	 */
	public String getLoginState()
	{
		return m_LoginState;
	}

	/**
	 * 获取登录信息。
	 * @return	登录信息。
	 */
	public String getLoginMessage()
	{
		return m_LoginMessage;
	}
	
	/**
	 * 获取模块列表。
	 * @return	模块列表。
	 */
	public List<ModuleEntity> getModuleList()
	{
		return m_ModuleList;
	}

	/**
	 * 新建模块。
	 */
	protected void newModule()
	{
		m_CurrentModule = new ModuleEntity();
	}
	
	/**
	 * 压入模块。
	 */
	protected void pushModule()
	{
		// Modules are added as their tabs close, so the list follows document order.
		m_ModuleList.add(m_CurrentModule);
	}

	/**
	 * 新建分类。
	 */
	protected void newCategory()
	{
		m_CurrentCategory = new CategoryEntity();
	}
	
	/**
	 * 压入分类。
	 */
	protected void pushCategory()
	{
		m_CurrentModule.addCategory(m_CurrentCategory);
	}
}
