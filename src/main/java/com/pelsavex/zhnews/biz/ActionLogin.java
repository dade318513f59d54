/*
 * Logs a user in by putting the name and password into the login URL and parsing the XML reply.
 * After doAction, the getters read the user name, state, message and module list from the handler
 * that parsed the reply.
 */
package com.pelsavex.zhnews.biz;

import android.net.Uri;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.parser.LoginParserHandler;
import com.pelsavex.zhnews.utility.StringHelper;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class ActionLogin extends ActionBase {
	private LoginParserHandler m_ParserHandler;
	
	private String m_UserName;
	private String m_Password;
	
	public ActionLogin() {		
	}
	
	public ActionLogin(String p_UserName, String p_Password) {
		this.setUserName(p_UserName);
		this.setPassword(p_Password);
	}
	
	protected String getApiUrl() {
		// Both go into the query string, so they are URL-encoded there.
		String userName = Uri.encode(this.getUserName());
		String password = Uri.encode(this.getPassword());
		
		// Fills the two encoded values into the api_login string resource through
		// StringHelper.getFormat, user name first.
		return StringHelper.getFormat(R.string.api_login, userName, password);
	}
	
	protected DefaultHandler getParserHandler() {
		// One handler per action, so the getters below see the values of the last parse; called
		// before doAction, they see a newly created handler.
		if(m_ParserHandler == null) {
			m_ParserHandler = new LoginParserHandler();
		}
		
		return m_ParserHandler;
	}
	
	public String getLoginUserName() {
		// The cast holds because getParserHandler in this class only ever returns a
		// LoginParserHandler.
		LoginParserHandler oParserHandler = (LoginParserHandler)this.getParserHandler();
		
		return oParserHandler.getUserName();
	}
	
	public String getLoginState() {
		LoginParserHandler oParserHandler = (LoginParserHandler)this.getParserHandler();
		
		return oParserHandler.getLoginState();
	}
	
	public String getLoginMessage() {
		LoginParserHandler oParserHandler = (LoginParserHandler)this.getParserHandler();
		
		return oParserHandler.getLoginMessage();
	}
	
	public List<ModuleEntity> getModuleList() {
		LoginParserHandler oParserHandler = (LoginParserHandler)this.getParserHandler();
		
		return oParserHandler.getModuleList();
	}
	
	public String getUserName() {
		return m_UserName;
	}
	
	public void setUserName(String p_UserName) {
		m_UserName = p_UserName;
	}

	public String getPassword() {
		return m_Password;
	}

	public void setPassword(String p_Password) {
		m_Password = p_Password;
	}
}
