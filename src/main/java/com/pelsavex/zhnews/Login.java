/*
 * Login screen. It fills the name and password fields, preferring restored values over the stored
 * credentials. The title bar button starts a LoginTask, which shows a progress dialog, runs
 * ActionLogin in the background, and then dismisses the dialog and reports the outcome on the UI
 * thread. On success it saves the entered credentials through AppUtility and replaces AppRuntime's
 * module list.
 */
package com.pelsavex.zhnews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavex.zhnews.annotation.RestoreInstanceState;
import com.pelsavex.zhnews.annotation.SaveInstanceState;
import com.pelsavex.zhnews.app.AppRuntime;
import com.pelsavex.zhnews.biz.ActionLogin;
import com.pelsavex.zhnews.entity.ModuleEntity;
import com.pelsavex.zhnews.utility.AppUtility;
import com.pelsavex.zhnews.utility.StringHelper;

import java.util.List;

public class Login extends ZHNewsActivity
{	
	/**
	 * Restored values, kept apart from the EditText contents. loadUserData copies them into the
	 * fields.
	 */
	private String m_UserName;
	private String m_Password;
	
	@Override
	public void onCreate(Bundle p_SavedInstanceState)
	{
		super.onCreate(p_SavedInstanceState);
		super.setContentView(R.layout.a_login);
		
		this.initTitleBar();
		
		this.loadUserData();
	}
	
	protected void initTitleBar()
	{
		super.initTitleBar(R.login_id.titlebar);
		
		this.setTitleBarText("登录");
		this.addTitleBarTextButton(1, "登录");
	}
	
	protected void loadUserData()
	{
		String userName = this.getUserName();
		// A non-empty restored value wins over the stored one. For example, a restored name "a" is
		// shown even when a different name is stored.
		if (StringHelper.isNullOrEmpty(userName))
		{
			userName = AppUtility.loadUserName();
		}

		String password = this.getPassword();
		if (StringHelper.isNullOrEmpty(password)) 
		{
			password = AppUtility.loadPassword();
		}

		this.setInputUserName(userName);
		this.setInputPassword(password);
	}
	
	@Override
	protected void onTitleBarButtonClick(int p_ButtonID)
	{
		// The button ID is ignored. A new task is created on each click because an AsyncTask
		// instance can be executed only once.
		LoginTask oTask = new LoginTask();
		oTask.execute();
	}
	
	/**
	 * Saving reads the live field, but the "username" restore key goes to setUserName. The saved
	 * text therefore comes back through m_UserName and loadUserData.
	 */
	@SaveInstanceState(key="username")
	public String getInputUserName()
	{
		EditText oUserNameEdit = (EditText)this.findViewById(R.login_id.username);
		return oUserNameEdit.getText().toString();
	}
	
	public void setInputUserName(String p_UserName)
	{
		EditText oUserNameEdit = (EditText)this.findViewById(R.login_id.username);
		oUserNameEdit.setText(p_UserName);
	}
	
	@SaveInstanceState(key="password")
	public String getInputPassword()
	{
		EditText oPasswordEdit = (EditText)this.findViewById(R.login_id.password);
		return oPasswordEdit.getText().toString();
	}
	
	public void setInputPassword(String p_Password)
	{
		EditText oPasswordEdit = (EditText)this.findViewById(R.login_id.password);
		oPasswordEdit.setText(p_Password);
	}
	
	public String getUserName()
	{
		return this.m_UserName;
	}
	
	@RestoreInstanceState(key="username")
	public void setUserName(String p_UserName)
	{
		this.m_UserName = p_UserName;
	}
	
	public String getPassword()
	{
		return this.m_Password;
	}
	
	@RestoreInstanceState(key="password")
	public void setPassword(String p_Password)
	{
		this.m_Password = p_Password;
	}
	
	protected class LoginTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * These are filled only when doInBackground gets a positive result.
		 */
		private String m_LoginState;
		private String m_LoginMessage;
		private List<ModuleEntity> m_ModuleList;
		
		@Override
		protected void onPreExecute()
		{
			Login.this.showProgressDialog("正在登录, 请稍候...");
		}

		@Override
		protected Integer doInBackground(Void... p_Param)
		{		
			String userName = Login.this.getInputUserName();
			String password = Login.this.getInputPassword();
			ActionLogin oLoginAction = new ActionLogin(userName, password);		
			int actionResult = oLoginAction.doAction();
			
			// A positive result means the action produced a login state. A negative result is an
			// error code that onPostExecute turns into a message.
			if(actionResult > 0)
			{
				this.m_LoginState = oLoginAction.getLoginState();
				this.m_LoginMessage = oLoginAction.getLoginMessage();
				this.m_ModuleList = oLoginAction.getModuleList();
			}
			
			return actionResult;
		}

		@Override
		protected void onPostExecute(Integer p_Result)
		{
			Login oThisObj = Login.this;
			oThisObj.dismissProgressDialog();
			
			// The checks run from specific to general: -100 and -200 each have their own message,
			// any other negative value shares a generic one, and only then is the login state
			// examined.
			if(p_Result == -100)
			{
				Toast.makeText(oThisObj, "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			else if (p_Result == -200) 
			{
				Toast.makeText(oThisObj, "服务器返回未知信息", Toast.LENGTH_SHORT).show();
			}

			else if (p_Result < 0) 
			{
				Toast.makeText(oThisObj, "发送失败", Toast.LENGTH_SHORT).show();
			}

			else if (this.m_LoginState.equals("success")) 
			{
				Toast.makeText(oThisObj, "登录成功", Toast.LENGTH_SHORT).show();
				
				// 保存用户名密码等信息
				String userName = Login.this.getInputUserName();
				// Saves whatever the fields hold when the task finishes, not when it started.
				String password = Login.this.getInputPassword();
				AppUtility.saveUserData(userName, password);
				
				// 刷新模块
				AppRuntime.setModuleList(m_ModuleList);
			}

			else 
			{
				// The server message fills %s. For example, the message "x" gives the prefix
				// followed by ":x".
				String errorText = String.format("登录失败:%s", this.m_LoginMessage);
				Toast.makeText(oThisObj, errorText, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
