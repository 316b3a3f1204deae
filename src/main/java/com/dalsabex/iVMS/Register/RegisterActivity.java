/*
 * Registers a new local user from a name field and two password fields, then opens the function
 * list. onCreate first takes the shared engines, global info and toast from the application
 * object, and the layout is only set if all of them were found. The create button runs the name,
 * password and confirmation checks in that order, stopping at the first one that fails and showing
 * its toast. The user is then stored through the database engine together with a fixed default
 * local configuration, and the new ID is copied into the app-wide global info. Pressing back
 * cleans up the shared engines and ends the whole process.
 */
package com.dalsabex.iVMS.Register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

public class RegisterActivity extends Activity{
	private static final String TAG = "RegisterActivity";
	private Button m_oCreateUsrbut = null;
	private EditText m_oUsrNameEdt = null;
	private EditText m_oPwdEdt = null;
	private EditText m_oRePwdEdt = null;
	
	private NetSDKEngine m_oNetSDKEngine = null;
    private PlaySDKEngine m_oPlaySDKEngine = null;
    private DbEngine m_oDbEngine = null;
    private GlobalInfo m_oGlobalInfo = null;
    private MyToast m_oToast = null;
    
    /**
     * Both holders are allocated once in initActivity and refilled on each addAUser call, so a
     * retry after a failed registration reuses the same objects.
     */
    private UserInfo m_oUserInfo = null;
	private LocalCFGInfo m_oLocalCFGInfo = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // If this fails, setContentView, findViews and setListensers never run, so the view fields
        // stay null and no listener is attached.
        if (!initActivity())
		{
            finish();
            return;
        }
        setContentView(R.layout.registeractivity);
        findViews();
        setListensers();
    }

    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// m_oToast is set in getGlobalObject, which runs before any early finish. It is null when
		// the app returned no toast.
		if (m_oToast != null && m_oToast.isShowing())
			m_oToast.hide();
    }
    
    /**
     * Returns true only when getGlobalObject found all five shared objects and both info holders
     * were created.
     */
    private boolean initActivity()
	{
    	 boolean bRet = false;   	
    	 if (getGlobalObject() == false){
    		 Log.e(TAG, "getGlobalObject is failed!");
    		 bRet = false;
    	 }
    	 else{
    		 m_oUserInfo = new UserInfo();
    		 if (m_oUserInfo == null){
    			m_oToast.show(getString(R.string.new_null), 2000);
    			bRet = false;
    		 }
    		 else{  
    			 m_oLocalCFGInfo = new LocalCFGInfo();
    			 if (m_oLocalCFGInfo == null){
    				m_oToast.show(getString(R.string.new_null), 2000);
    				bRet = false;
    			 }
    			 else{
    				 bRet = true;
    			 }
    		}
    	}
      
        return bRet;
    }
    
    private boolean getGlobalObject(){
    	// The cast assumes the manifest names GlobalObjectApp as the application class, and throws
    	// ClassCastException otherwise.
    	GlobalObjectApp objectApp = (GlobalObjectApp) getApplicationContext();
    	
    	m_oDbEngine = objectApp.getDbEngine();
    	m_oNetSDKEngine = objectApp.getNetSDKEngine();
    	m_oPlaySDKEngine = objectApp.getPlaySDKEngine();
    	m_oGlobalInfo = objectApp.getHKGlobalInfo();
    	m_oToast = objectApp.getMyToast();
    	
    	// All five fields are assigned before this check, so m_oToast can be set even when another
    	// object is missing.
    	if(m_oDbEngine == null||m_oNetSDKEngine == null||m_oPlaySDKEngine==null
    			||m_oGlobalInfo==null||m_oToast == null){
    		return false;
    	}
    	else{
    		return true;
    	}   	
    }
    
    private View.OnClickListener Create_Listener= new View.OnClickListener()
	{
		@Override
		public void onClick(View v){
			Log.d(TAG, "onClick new_track..");
			
			try{  
				 // Only the name is trimmed, so spaces in the passwords count toward their length
				 // and must also appear in the confirmation.
				 String sUserName = m_oUsrNameEdt.getText().toString().trim();
				 String sPassword = m_oPwdEdt.getText().toString();
				 String sRePassword = m_oRePwdEdt.getText().toString();

				 if (!isUsrNameValid(sUserName)){
					 Log.e(TAG, "User name is invalid!");
					 return;
				 }
			     
				 if (!isPasswordValid(RegisterActivity.this, m_oToast, sPassword)){
					 Log.e(TAG, "Password is invalid!");
					 return;
				 }
				 
				 if(!isRePasswordValid(RegisterActivity.this, m_oToast, sPassword,sRePassword)){
					 Log.e(TAG, "RePassword is invalid!");
					 return;
				 }
				 
				 // The activity finishes once the user was added. On failure the register toast
				 // is shown and the screen stays open with its input.
				 if (addAUser(sUserName,sPassword)){
					 	 // FunctionListActivity is started before this activity finishes, so it
					 	 // takes this screen's place in the back stack.
					 	 Intent new_Intent = new Intent(); 
						 new_Intent.setClass(RegisterActivity.this,FunctionListActivity.class); 
						 startActivity(new_Intent);
					 }
				 else
					 return;
				 if (m_oToast.isShowing())
						m_oToast.hide();
				 finish();

	           }catch(Exception err){	           
	        	   // Any exception is logged and swallowed, leaving the screen open with its
	        	   // input.
	        	   Log.e(TAG, "error: " + err.toString());	           
	           }
		}
	};	

    private void findViews()
	{
    	 m_oUsrNameEdt = (EditText)findViewById(R.id.edt_UsrName);
    	 m_oPwdEdt	 = (EditText)findViewById(R.id.edt_UsrPwd);
    	 m_oRePwdEdt	 = (EditText)findViewById(R.id.edt_RePwd);
    	 m_oCreateUsrbut   = (Button)findViewById(R.id.btn_CreateUsr);
	}
    
    private void setListensers()
	{
    	 Log.d(TAG, "set Listensers");
    	 m_oCreateUsrbut.setOnClickListener(Create_Listener);
	}

	/**
	 * Fills the shared holders and sets the configuration to fixed defaults, so every new user
	 * starts with the same picture path, record path, IAP and speed values.
	 */
	private boolean addAUser(String sUserName,String sPassword){
    	 boolean bRet = false; 
		 m_oUserInfo.chUserName = sUserName;
	     m_oUserInfo.chPassword = sPassword;
		 
		  /*
	         * 添加用户
	         */
			   m_oLocalCFGInfo.chPicPath = "pic";
			   m_oLocalCFGInfo.chRecPath = "rec";
			   m_oLocalCFGInfo.nIAPID = 1;
			   m_oLocalCFGInfo.chIAPName = "wireless";
			   m_oLocalCFGInfo.nSpeed = 1;
			   
		     long lUsrID = m_oDbEngine.RegAUser(m_oUserInfo,m_oLocalCFGInfo);
		     // A negative ID from RegAUser means the insert failed, and the engine's error number
		     // is logged.
		     if(lUsrID < 0){
					Log.e(TAG,"ERROR NUMBER :" + m_oDbEngine.GetErrorNum());
					m_oToast.show(getString(R.string.regUsr_failed),1000);
					bRet = false;
		     }else{
		    	 	// Copying the name, password and ID into the global info lets later screens
		    	 	// use this user as if they had logged in.
		    	 	m_oGlobalInfo.m_oUserInfo.nUserID = lUsrID; 
		    	 	m_oGlobalInfo.m_oUserInfo.chUserName = sUserName;
		    	 	m_oGlobalInfo.m_oUserInfo.chPassword = sPassword;
		    	 	
	    	 		// The global info now refers to this activity's own LocalCFGInfo object, not a
	    	 		// copy, and its user ID is set through that reference.
	    	 		m_oGlobalInfo.m_oLocalCFGInfo = m_oLocalCFGInfo;
	    	 		m_oGlobalInfo.m_oLocalCFGInfo.lUserID = lUsrID;
	    	 		bRet = true;
		     }
		     return bRet;
    }
 
    /**
     * Checks run in order: empty, then forbidden characters, then length. For example "ann:1" is
     * refused by the character check, and a name longer than HKDBDec.USERNAME_LEN by the length
     * check.
     */
    private boolean isUsrNameValid(String sUserName){
    	if (sUserName.equals("")){
			Log.e(TAG,"UserName null err!");
			m_oToast.show(getString(R.string.name_null),1000);
			return false;
		}
    	else if((sUserName.indexOf("*") >= 0) || (sUserName.indexOf("?") >= 0) || (sUserName.indexOf(":") >= 0) ||
	    	    (sUserName.indexOf("<") >= 0) || (sUserName.indexOf(">") >= 0) || (sUserName.indexOf("|") >= 0) ||
	    	    (sUserName.indexOf("/") >= 0) || (sUserName.indexOf("\\") >= 0) || (sUserName.indexOf("\"") >= 0) ||
	    	    (sUserName.indexOf("'") >= 0)|| (sUserName.indexOf("%") >= 0)){
    		Log.e(TAG, "UserName is illegal!");
    		m_oToast.show(getString(R.string.name_illegal),1000);
    		return false;
    	}
    	else if(sUserName.length() < 1 || sUserName.length() > HKDBDec.USERNAME_LEN){
    		Log.e(TAG, "UserName length is illegal!");
    		m_oToast.show(getString(R.string.name_lenght_illegal),1000);
    		return false;
    	}
    	return true;
    }
     
	 /**
	  * The password checks, shared with ModifyPasswordActivity: each failure shows its string.
	  */
	 public static boolean isPasswordValid(Context oContext, MyToast oToast, String sPassword){
		  if (sPassword.equals("")){
				Log.e(TAG,"sPassword null err!");
				oToast.show(oContext.getString(R.string.password_null),1000);
				return false;
			}
		  else if((sPassword.indexOf("*") >= 0) || (sPassword.indexOf("?") >= 0) || (sPassword.indexOf(":") >= 0) ||
		    	    (sPassword.indexOf("<") >= 0) || (sPassword.indexOf(">") >= 0) || (sPassword.indexOf("|") >= 0) ||
		    	    (sPassword.indexOf("/") >= 0) || (sPassword.indexOf("\\") >= 0) || (sPassword.indexOf("\"") >= 0) ||
		    	    (sPassword.indexOf("'") >= 0)|| (sPassword.indexOf("%") >= 0)){
				Log.e(TAG, "Password is illegal!");
				oToast.show(oContext.getString(R.string.password_illegal),1000);
				return false;
			}
		  else if(sPassword.length() < 6){
			  Log.e(TAG, "sPassword length is shorter!");
			  oToast.show(oContext.getString(R.string.pwdshorter_illegal),1000);
	    	  return false;
	    	}
		  else if(sPassword.length() > HKDBDec.PASSWORD_LEN){
	    		Log.e(TAG, "sPassword length is longer!");
	    		oToast.show(oContext.getString(R.string.pwdlonger_illegal),1000);
	    		return false;
	    	}
		  return true;
	 }
	 
	 /**
	  * An empty confirmation shows the same message as an empty password. Otherwise the match is
	  * exact and case-sensitive, so "Secret1" and "secret1" are rejected as different.
	  */
	 public static boolean isRePasswordValid(Context oContext, MyToast oToast, String sPassword,String sRePassword){
		  if (sRePassword.equals("")){
				Log.e(TAG,"sRePassword null err!");
				oToast.show(oContext.getString(R.string.password_null),1000);
				return false;
			}
		  else if(!sRePassword.equals(sPassword)){
			  Log.e(TAG, "sRePassword  and sPassword is diff!");
			  oToast.show(oContext.getString(R.string.password_diff),1000);
			  return false;      
		  }
		  return true;
	 }
	 
	  /**
	   * Releases the SDK engines and closes the database, then nulls only this activity's
	   * references to them.
	   */
	  private void globalResourceCleanup()
		{
			if (m_oNetSDKEngine != null)
			{
				m_oNetSDKEngine.Cleanup();
				m_oNetSDKEngine = null;
			}
			
			if (m_oPlaySDKEngine != null)
			{
				m_oPlaySDKEngine.Cleanup();
				m_oPlaySDKEngine = null;
			}
			
			if (m_oDbEngine != null)
			{
				m_oDbEngine.CloseDb();
				m_oDbEngine = null;
			}
		}
	    	  
 /**
  * Returns true for every key, so all key events are consumed here, not just back.
  */
 @Override  
   public boolean onKeyDown(int keyCode, KeyEvent event) {  //屏蔽键盘事件  
       switch (keyCode) {  
       case KeyEvent.KEYCODE_BACK:       
    	   Log.i(TAG, "KEYCODE_BACK");
           // Cleanup runs before the process is killed, so the SDKs and the database are closed
           // first.
           globalResourceCleanup();
           if (m_oToast.isShowing())
       		m_oToast.hide();
           finish();
       	   android.os.Process.killProcess(android.os.Process.myPid());
           break;  
       }  
       return true;  
   }  
}
