/*
 * Shows a login screen that checks the typed user name and password against the user record held
 * in the shared GlobalInfo, then opens FunctionListActivity and finishes itself. onCreate first
 * takes the shared engines, global info and toast from the GlobalObjectApp application object, and
 * if any of them is missing it finishes before a layout is inflated. While alive, the activity
 * registers itself in GlobalInfo and clears that reference in onDestroy. Pressing Back releases
 * the shared network, playback and database engines and then kills the process.
 */
package com.dalsabex.iVMS.Login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

public class LoginActivity extends Activity {
	private final String TAG = "LoginActivity";
	private NetSDKEngine  m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine 	  m_oDbEngine  = null;
	private GlobalInfo	  m_oGlobalInfo = null;
	private MyToast 	  m_oToast = null;
	private EditText m_oUsrNameEdt = null;
	private EditText m_oUsrPwdEdt = null;
	private CheckBox m_oAutoLogChe = null;
	/**
	 * Holds the checkbox state read by the most recent isLoginAuto call.
	 */
	private boolean m_bIsChckBox = false;
	private Button m_oLoginBtn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//check global object
		if (!getGlobalObject())
		{
			// Nothing below can run without all the shared objects, so the activity ends before
			// setContentView and onDestroy runs with fields that may still be null.
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
			return;
		}
		
		//set login activity info
		m_oGlobalInfo.m_oLoginActivity = this;

		// findViews must follow setContentView because findViewById searches the inflated layout,
		// and setContent and setListensers both use the fields it fills.
		setContentView(R.layout.loginactivity);
		findViews();

		setContent();
		setListensers();
	}
	
	@Override
    protected void onDestroy()
	{
		super.onDestroy();
		
		// 隐藏退出提示菜单
		if (m_oToast != null && m_oToast.isShowing())
		{
			 // Hides a toast this screen may still be showing, so it does not stay on top after
			 // the activity is gone.
			 m_oToast.hide();
		}
		
		// m_oGlobalInfo is still null here when onCreate stopped before getGlobalObject could set
		// it.
		if (m_oGlobalInfo != null)
			m_oGlobalInfo.m_oLoginActivity = null;
	}
	
	/**
	 * @brief 获取全局变量指针
	 */
	private boolean getGlobalObject()
	{
		// The cast needs the manifest's application class to be GlobalObjectApp; any other class
		// throws ClassCastException here.
		GlobalObjectApp ga = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = ga.getDbEngine();
		m_oNetSDKEngine = ga.getNetSDKEngine();
		m_oPlaySDKEngine = ga.getPlaySDKEngine();
		m_oGlobalInfo = ga.getHKGlobalInfo();
		m_oToast = ga.getMyToast();
		
		// Returns false if any of the five objects is null, so a true result means every field
		// used later is set.
		if (null==m_oDbEngine || null==m_oNetSDKEngine || null==m_oPlaySDKEngine || 
			null==m_oGlobalInfo ||  null==m_oToast)
		{
			return false;
		}
		return true;
	}
	
	private void setContent() {
		if (m_oUsrNameEdt != null) {
			// Prefills only the stored user name; the password box stays empty.
			m_oUsrNameEdt.setText(m_oGlobalInfo.m_oUserInfo.chUserName);
		}
	}

	private boolean isLoginAuto() {
		// Reads the checkbox when login is pressed, not when it is toggled.
		if (m_oAutoLogChe.isChecked()) {
			m_bIsChckBox = true;
		} else {
			m_bIsChckBox = false;
		}
		return m_bIsChckBox;
	}

	private void findViews() {
		m_oUsrNameEdt = (EditText) findViewById(R.id.edt_UsrName);
		m_oUsrPwdEdt = (EditText) findViewById(R.id.edt_UsrPwd);
		m_oAutoLogChe = (CheckBox) findViewById(R.id.che_AutoLog);
		m_oLoginBtn = (Button) findViewById(R.id.btn_Login);
	}

	private void setListensers() {
		Log.d(TAG, "set Listensers");
		m_oLoginBtn.setOnClickListener(Login_Listener);
	}

	private View.OnClickListener Login_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG, "onClick Login...");
			try
			{
				Intent intent = null;
				// The user name is trimmed but the password is not, so "admin " matches "admin"
				// while a trailing space in the password makes it a different password.
				String sUserName = m_oUsrNameEdt.getText().toString().trim();
				String sPassword = m_oUsrPwdEdt.getText().toString();

				// Checks run in order: empty name, empty password, then the stored credentials,
				// and only the first failing check shows its toast.
				if (sUserName.equals("")) 

				{
					m_oToast.show(getString(R.string.name_null),1000);
				} 
				else if (sPassword.equals("")) 
				{
					m_oToast.show(getString(R.string.password_null),1000);
				} 
				else if (checkUsrNameAndPwd(sUserName, sPassword)) {
								
					// With the box unchecked, neither bAutoLogin nor the database entry is
					// changed.
					if (isLoginAuto()) {
						m_oGlobalInfo.m_oUserInfo.bAutoLogin = true;
						m_oDbEngine.UpdateAutoLoginInfo(
								m_oGlobalInfo.m_oUserInfo.nUserID, 
								m_oGlobalInfo.m_oUserInfo.bAutoLogin);
					}
					
					intent = new Intent();
					intent.setClass(LoginActivity.this, FunctionListActivity.class);
					startActivity(intent);
					
					if (m_oToast.isShowing()) 
					{
						m_oToast.hide();
					}
					
					// Finishing keeps the login screen out of the task beneath
					// FunctionListActivity.
					finish();
					
				} else 
				{
					m_oToast.show(getString(R.string.password_error),1000);
				}
			}
			catch (Exception err)
			{
				// Any exception, including one from the database update, is logged and the user
				// stays on this screen.
				Log.e(TAG, "error: " + err.toString());
			}
		}

	};

	private boolean checkUsrNameAndPwd(String sUserName, String sPassword) {
		// Both comparisons are exact and case sensitive, so "Admin" does not match a stored
		// "admin".
		if ( m_oGlobalInfo.m_oUserInfo.chUserName.equals(sUserName) 
			 && m_oGlobalInfo.m_oUserInfo.chPassword.equals(sPassword) )
		{
			return true;
		}
		return false;
	}

	// 退出监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Log.i(TAG, "KEYCODE_BACK");
			// Back releases the shared engines and then kills the process, so no other activity
			// resumes. Other keys keep their default handling.
			globalResourceCleanup();
			
			// 隐藏退出提示菜单
			if (m_oToast.isShowing()) 
			{
				m_oToast.hide();
				finish();
			} 
			else 
			{
				finish();
			}
			
			// Runs after finish, so the process ends whether or not the toast was showing.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * @brief 释放全局资源
	 */
	private void globalResourceCleanup()
	{
		
        // Each engine is released at most once here, and its field is set to null so a later call
        // skips it.
        if(null != m_oNetSDKEngine)
        {
            m_oNetSDKEngine.Cleanup();
            m_oNetSDKEngine = null;
        }
  
        if(null != m_oPlaySDKEngine)
        {
            m_oPlaySDKEngine.Cleanup();
            m_oPlaySDKEngine = null;
        }
  
        if(null != m_oDbEngine)
        {
        	m_oDbEngine.CloseDb();
            m_oDbEngine = null;
        }

	}

	public void onConfigurationChanged(Configuration newConfig)
	{    
	    super.onConfigurationChanged(newConfig);
        Log.i(TAG, "getConfiguration().orientation:" + getResources().getConfiguration().orientation);
        // Each orientation branch only writes a log line; no layout or keyboard setting is
        // changed.
        if (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE)
        {
        		try{
        			Log.i(TAG,"START KEYBOARDHIDDEN_YES!+++++++++++++++++++++++++++++");
				}catch (Exception e){
					Log.e(TAG,"ORIENTATION_LANDSCAPE Exception");
				}
        }
        else if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT)
        {
				try{
					Log.i(TAG,"START KEYBOARDHIDDEN_NO!-----------------------------");
				}catch (Exception e){
					Log.e(TAG,"ORIENTATION_PORTRAIT Exception");
				}
        }
        else if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_UNDEFINED)
        {
			Log.i(TAG,"START TOUCHSCREEN_UNDEFINED!-----------------------------");
        }
        
        else if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_SQUARE)
        {
			Log.i(TAG,"START TOUCHSCREEN_FINGER!-----------------------------");
        }
	}
}
