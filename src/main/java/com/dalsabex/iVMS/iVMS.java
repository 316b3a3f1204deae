/*
 * Launch activity that builds or reuses the app-wide engines and data, then sends the user to
 * registration, login or the main menu and closes itself. globalResourceInit takes the database,
 * network SDK, playback SDK, shared GlobalInfo and toast helper from the application object, and
 * builds and registers all of them when any is missing. On a fresh start onCreate then loads the
 * user, local configuration, devices and group items from the database into GlobalInfo in that
 * fixed order, because each later step reads what an earlier one stored. On a reused start it
 * instead finishes every activity that GlobalInfo still tracks. Any failure tears down the engines
 * held in this activity's fields, finishes and kills the process.
 */
package com.dalsabex.iVMS;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.Register.RegisterActivity;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;
import com.dalsabex.iVMS.iVMSInfo.HKGroupItemInfo;

import java.util.ArrayList;
import java.util.List;

public class iVMS extends Activity
{
	private final String TAG = "iVMS activity";
	private NetSDKEngine m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oMyToast = null;
	/**
	 * Set by globalResourceInit when the application object already held all five shared objects;
	 * onCreate then skips the database loading and closes the tracked activities instead.
	 */
	private boolean m_bInited = false;
	private ImageView m_oBackgroudImg = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Must run first: every later step dereferences m_oGlobalInfo or m_oDbEngine, and only
		// this call fills them.
		if(!globalResourceInit()){
			globalResourceCleanup();
			finish();
			// Killing the process after finish() discards everything held in memory, including the
			// application object, so the next launch starts building from nothing.
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		
		// Its boolean result is ignored; the call writes the screen size into the shared
		// GlobalInfo.
		getScreenInfo();
		
		// On a reused start the database is not read again, so the routing below relies on the
		// user data already in GlobalInfo, such as bAutoLogin.
		if(m_bInited == true){
			finishAllOpenedActivity();
		}else{
			// Order matters: getLocalCFGInfo reads the nUserID that getUserInfo copies in, and
			// getMyGroupItem matches group rows against the device list that getDeviceInfo fills.
			if(!getUserInfo()){
				globalResourceCleanup();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());			
				return;
			}
			if(!getLocalCFGInfo()){
				globalResourceCleanup();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());			
				return;
			}		
			if(!getDeviceInfo()){
				globalResourceCleanup();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());			
				return;
			}
			if(!getMyGroupItem()){
				globalResourceCleanup();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());			
				return;
			}
		}
		
		// The user count picks the next screen. A negative value is a database error, and 0 means
		// no account exists yet, so registration is shown. Otherwise the stored auto-login flag
		// chooses between login and the main menu; for example, a count of 1 with bAutoLogin false
		// opens LoginActivity.
		int iRet = m_oDbEngine.GetUserNum();
		if(iRet < 0){
			Log.e(TAG,"GetUserNum failed,ErroNum:"+m_oDbEngine.GetErrorNum());
			Toast.makeText(this, getString(R.string.connectDB_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
			globalResourceCleanup();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());			
		}else{		
			// Asks the system to finish any activity this instance started earlier with the same
			// request code, before a new one is started with it.
			finishActivity(HKDec.REQUESTCODE1);
			if(iRet == 0)
			{
				Intent intent = new Intent(this,RegisterActivity.class);
				startActivityForResult(intent, HKDec.REQUESTCODE1);//注册界面
			}
			else if(!m_oGlobalInfo.m_oUserInfo.bAutoLogin)
			{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivityForResult(intent, HKDec.REQUESTCODE1);//登陆界面		
			}
			else
			{			
				Intent intent = new Intent(this,FunctionListActivity.class);
				startActivityForResult(intent, HKDec.REQUESTCODE1);//主菜单界面
			}
			
			// This activity only routes, so it finishes right after starting the chosen screen and
			// does not stay on the back stack.
			finish();
		}
	}
	
	/*获取屏幕分辨率*/
	private boolean getScreenInfo(){
		DisplayMetrics dm = new DisplayMetrics();
		if(dm == null){
			Log.e(TAG,"DisplayMetrics new is null!");
			
			return false;
		}else{
			// Fills dm with the default display's size in pixels, for example 720 by 1280, and
			// those two values are copied into the shared GlobalInfo.
			getWindowManager().getDefaultDisplay().getMetrics(dm);      
			m_oGlobalInfo.m_iScreenWidth = dm.widthPixels;
			m_oGlobalInfo.m_iScreenHeight = dm.heightPixels;
			Log.i(TAG,"m_iDisplayWidth:"+dm.widthPixels+"/m_iDisplayHeight:"+dm.heightPixels);
			
			return true;
		}
	}
	
	/*打印所有运行中的进程*/
	private void getActivityAppAndClose(){
        ActivityManager mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
        int i = 1;
        for(ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess){
        	// i+++ is i++ followed by string concatenation, so the counter starts at 1 and the
        	// first line logged reads "1PID: ...".
        	Log.i(TAG,i+++"PID: "+amProcess.pid+"(processName="+amProcess.processName+"//UID="+ amProcess.uid+")");
        }
	}
	
	/*全局资源初始化*/
	private boolean  globalResourceInit(){		
		// The application object outlives activities, so engines stored there survive this
		// activity finishing and are found again on the next launch in the same process.
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();
		
		m_oDbEngine = globalobject.getDbEngine();
		m_oNetSDKEngine = globalobject.getNetSDKEngine();
		m_oPlaySDKEngine = globalobject.getPlaySDKEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oMyToast = globalobject.getMyToast();
		// If any one of the five is missing, all five are built anew, replacing any that were
		// found.
		if(m_oDbEngine == null || m_oNetSDKEngine == null 
				|| m_oPlaySDKEngine == null || m_oGlobalInfo == null || m_oMyToast == null){
			//第一次进入该App初始化所有成员变量			
			try {
				m_oGlobalInfo = new GlobalInfo();//记录全局信息
			} catch (Exception e) {
				Log.e(TAG,"new GlobalInfo fialed!");
				Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
				return false;
			}
			m_oDbEngine = new DbEngine(this);
			if(m_oDbEngine == null){
				Log.e(TAG,"new DbEngine fialed!");
				Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
				return false;
			}
			// The database is opened before the SDKs start. A failure here returns false and
			// leaves the caller to clean up whatever was already created in the fields.
			if(!m_oDbEngine.OpenDb()){
				Log.e(TAG,"OpenDb fialed!Error:"+m_oDbEngine.GetErrorNum());
				Toast.makeText(this, getString(R.string.connectDB_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
				return false;
			}
			
			m_oPlaySDKEngine = new PlaySDKEngine();
			if(m_oPlaySDKEngine == null)
			{
				Log.e(TAG,"m_oPlaySDKEngine new is failed!");
				Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
				return false;
			}
			if(!m_oPlaySDKEngine.Init())
			{
				Log.e(TAG,"PlaySDKInit is failed!");
				Toast.makeText(this, getString(R.string.palysdkinit_faild), Toast.LENGTH_SHORT).show();
				return false;
			}
			
			m_oNetSDKEngine = new NetSDKEngine();
			if(m_oNetSDKEngine == null)
			{
				Log.e(TAG,"NetSDKInterfaceEngine new is failed!");
				Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
				return false;
			}
			// NetSDKEngine.Init receives the GlobalInfo built above, which is why GlobalInfo has
			// to be created first.
			if(!m_oNetSDKEngine.Init(m_oGlobalInfo))
			{
				Log.e(TAG,"NetSDKInterfaceEngineInit is failed!");
				Toast.makeText(this, getString(R.string.netsdkinit_faild), Toast.LENGTH_SHORT).show();
				return false;
			}else{
				m_oMyToast = new MyToast(this);
				if(m_oMyToast == null)
				{
					Log.e(TAG,"MyToast new is failed!");
					Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
					return false;
				}
				
				// The five objects are registered with the application only after every step
				// succeeded, so a failed start never leaves a partial set there for a later launch
				// to reuse.
				globalobject.setDbEngine(m_oDbEngine);
				globalobject.setHKGlobalInfo(m_oGlobalInfo);
				globalobject.setNetSDKEngine(m_oNetSDKEngine);
				globalobject.setPlaySDKEngine(m_oPlaySDKEngine);
				globalobject.setMyToast(m_oMyToast);				
				return true;
			}
		}else {
			Log.e(TAG,"The GlobalInfo has inite !");
			m_bInited = true;		
			return true;
		}
		
	}
	
	//全局资源清除
	private void globalResourceCleanup()
	{
		// Shuts down in reverse of creation order: network SDK, then playback SDK, then the
		// database. Each field is nulled, so a second call does nothing. GlobalInfo, MyToast and
		// the references held by the application object are left as they are.
		if(m_oNetSDKEngine != null)
		{
			m_oNetSDKEngine.Cleanup();
			m_oNetSDKEngine = null;
		}
		if(m_oPlaySDKEngine != null)
		{
			m_oPlaySDKEngine.Cleanup();
			m_oPlaySDKEngine = null;
		}
		if(m_oDbEngine != null)
		{
			m_oDbEngine.CloseDb();
			m_oDbEngine = null;
		}
	}
	
	//监听返回键事件
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event)	
	{	
		
		// Returns true for every key, so all key presses are consumed here, not only Back.
		switch(keyCode)  
		{
			case KeyEvent.KEYCODE_BACK://返回键
			{ 
				Log.i(TAG,"KEYCODE_BACK");
				// Back tears down the engines before finishing this activity.
				globalResourceCleanup();
				this.finish();			
				break;  
			}	

			default:				
				break;  			
		}

		return true;  
	}
	
	/**
	 * Copies the stored user into the existing GlobalInfo user object field by field instead of
	 * replacing the object.
	 */
	private boolean getUserInfo(){
		if(m_oGlobalInfo.m_oUserInfo == null){
			Log.e(TAG,"GlobalInfo.m_UserInfo is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}		
		ArrayList<UserInfo> oUserInfoList = new ArrayList<UserInfo>();
		if(oUserInfoList == null){
			Log.e(TAG,"new UserInfoList failed!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}else {
			if(!m_oDbEngine.GetUserList(oUserInfoList)){
				Log.e(TAG,"GetUserList is failed!ErroNo:"+m_oDbEngine.GetErrorNum());
				Toast.makeText(this, getString(R.string.getUsrInfo_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
				return false;
			}else{
				//只取数据库中的第一条记录
				if(oUserInfoList.size() >= 1){
					UserInfo oUserInfo = oUserInfoList.get(0);
					m_oGlobalInfo.m_oUserInfo.chUserName = oUserInfo.chUserName;
					m_oGlobalInfo.m_oUserInfo.chPassword = oUserInfo.chPassword;
					m_oGlobalInfo.m_oUserInfo.bAutoLogin = oUserInfo.bAutoLogin;
					m_oGlobalInfo.m_oUserInfo.nUserID = oUserInfo.nUserID;
					m_oGlobalInfo.m_oUserInfo.nUserType = oUserInfo.nUserType;					
				}				
				return true;
			}
		}		
	}
	
	private boolean getLocalCFGInfo(){
		if(m_oGlobalInfo.m_oLocalCFGInfo == null){
			Log.e(TAG,"GlobalInfo.m_LocalCFGInfo is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Loads the configuration for the user ID set by getUserInfo into the existing
		// m_oLocalCFGInfo object.
		if(!m_oDbEngine.GetLocalCfg(m_oGlobalInfo.m_oUserInfo.nUserID,m_oGlobalInfo.m_oLocalCFGInfo)){
			Log.e(TAG,"GetLocalCfg failed, ErrNum:" + m_oDbEngine.GetErrorNum());
			Toast.makeText(this, getString(R.string.getLocCfgInfo_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;		
	}
	
	private boolean getDeviceInfo(){
		if(m_oGlobalInfo.m_devInfoList == null){
			Log.e(TAG,"GlobalInfo.m_DeviceInfoArryList is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Fills the shared device list in place; getMyGroupItem later searches this list.
		if(!m_oDbEngine.GetDeviceList(m_oGlobalInfo.m_devInfoList)){
			Log.e(TAG,"GetDeviceList is failed, ErrNum:"+m_oDbEngine.GetErrorNum());
			Toast.makeText(this, getString(R.string.getDevList_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
			return false;
		}else {
			return true;
		}
	}
	
	private boolean getMyGroupItem(){
		if(m_oGlobalInfo.m_groupItemInfoList == null){
			Log.e(TAG,"GlobalInfo.m_GroupItemList is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		ArrayList<GroupItemInfo> oGroupItemInfoList = new ArrayList<GroupItemInfo>();
		if(oGroupItemInfoList == null){
			Log.e(TAG,"GroupItemList new is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Each group row names a device ID and a channel number. It is joined with the device list
		// by a linear search that takes the first device with a matching ID, and rows whose device
		// is absent are skipped without error. Example: rows (5, 2) and (9, 0), with only device 5
		// loaded, add one item whose channel data comes from index 2 of device 5's channel array.
		if(m_oDbEngine.GetGroupItemList(oGroupItemInfoList)){
			for(int i = 0; i < oGroupItemInfoList.size(); i++){
				HKGroupItemInfo oHKGroupItemInfo = new HKGroupItemInfo();
				if(oHKGroupItemInfo == null){
					Log.e(TAG,"new HKGroupItemInfo is failed!");
					Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
					return false;
				}
				oHKGroupItemInfo.lDeviceID = oGroupItemInfoList.get(i).nDeviceID;
				oHKGroupItemInfo.iChannelNo = oGroupItemInfoList.get(i).nChannelNo;
				long lDeviceId = oHKGroupItemInfo.lDeviceID;
				int iChannelNo = oHKGroupItemInfo.iChannelNo;
				for(int j = 0; j < m_oGlobalInfo.m_devInfoList.size(); j++){
					if(lDeviceId == m_oGlobalInfo.m_devInfoList.get(j).lDeviceID){
						oHKGroupItemInfo.sDeviceName = m_oGlobalInfo.m_devInfoList.get(j).chDeviceName;
						oHKGroupItemInfo.sDeviceAddr = m_oGlobalInfo.m_devInfoList.get(j).chDeviceAddr;
						oHKGroupItemInfo.iDevicePort = m_oGlobalInfo.m_devInfoList.get(j).nDevicePort;
						oHKGroupItemInfo.iRegMode = m_oGlobalInfo.m_devInfoList.get(j).nRegMode;
						oHKGroupItemInfo.iChannelNum = m_oGlobalInfo.m_devInfoList.get(j).nChannelNum;
						oHKGroupItemInfo.sDeviceLoginName = m_oGlobalInfo.m_devInfoList.get(j).chDeviceLoginName;
						oHKGroupItemInfo.sDeviceLoginPwd = m_oGlobalInfo.m_devInfoList.get(j).chDeviceLoginPwd;
						oHKGroupItemInfo.sDeviceSerialNo = m_oGlobalInfo.m_devInfoList.get(j).chDeviceSerialNo;
						// The channel number is used directly as an array index, so it must lie
						// within the device's channel array or an ArrayIndexOutOfBoundsException
						// is thrown.
						oHKGroupItemInfo.sChannelName = m_oGlobalInfo.m_devInfoList.get(j).m_channelInfoArray[iChannelNo].chChannelName;
						oHKGroupItemInfo.iStreamType = m_oGlobalInfo.m_devInfoList.get(j).m_channelInfoArray[iChannelNo].nStreamType;
						// Items are appended without clearing the list first, so repeated calls
						// keep adding to it.
						m_oGlobalInfo.m_groupItemInfoList.add(oHKGroupItemInfo);
						break;
					}
				}
			}
			return true;
		}else{
			Log.e(TAG,"GetGroupItemList is failed! ErrNum:"+m_oDbEngine.GetErrorNum());
			Toast.makeText(this, getString(R.string.getMygroup_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
			return false;
		}		
	}
	
	private void logoutLogedDevice(){
		try {
			// Logs out every device in the shared list by its ID. An exception stops the loop and
			// is only logged, so devices after the failing one are not logged out.
			int iDevNum = m_oGlobalInfo.m_devInfoList.size();
			for(int i = 0; i < iDevNum; i++){
				Log.i(TAG,"LogoutDevice :"+i);
				m_oNetSDKEngine.LogoutDevice(m_oGlobalInfo.m_devInfoList.get(i).lDeviceID);
			}
		} catch (Exception err) {
			Log.e(TAG,"logoutLogedDevice exception! err:"+err.toString());
		}
	}
	
	//由上向下挨个关闭所有的activity
	private void finishAllOpenedActivity(){
		// Each tracked activity is finished and its reference cleared, so a later call skips it
		// and GlobalInfo no longer holds the finished activity.
		if(m_oGlobalInfo.m_oLoginActivity != null){
			m_oGlobalInfo.m_oLoginActivity.finish();
			m_oGlobalInfo.m_oLoginActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oLoginActivity.finish()");
		}
		if(m_oGlobalInfo.m_oFunctionListActivity != null){
			m_oGlobalInfo.m_oFunctionListActivity.finish();
			m_oGlobalInfo.m_oFunctionListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oFunctionListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oPlayViewActivity != null){
			m_oGlobalInfo.m_oPlayViewActivity.finish();
			m_oGlobalInfo.m_oPlayViewActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oPlayViewActivity.finish()");
		}
		if(m_oGlobalInfo.m_oPlayChanListActivity != null){
			m_oGlobalInfo.m_oPlayChanListActivity.finish();
			m_oGlobalInfo.m_oPlayChanListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oPlayChanListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oDevManActivity != null){
			m_oGlobalInfo.m_oDevManActivity.finish();
			m_oGlobalInfo.m_oDevManActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oDevManActivity.finish()");
		}
		if(m_oGlobalInfo.m_oAddDeviceActivity != null){
			m_oGlobalInfo.m_oAddDeviceActivity.finish();
			m_oGlobalInfo.m_oAddDeviceActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oAddDeviceActivity.finish()");
		}
		if(m_oGlobalInfo.m_oViewDevActivity != null){
			m_oGlobalInfo.m_oViewDevActivity.finish();
			m_oGlobalInfo.m_oViewDevActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oViewDevActivity.finish()");
		}
		if(m_oGlobalInfo.m_oModDevActivity != null){
			m_oGlobalInfo.m_oModDevActivity.finish();
			m_oGlobalInfo.m_oModDevActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oModDevActivity.finish()");
		}
		if(m_oGlobalInfo.m_oGroupListActivity != null){
			m_oGlobalInfo.m_oGroupListActivity.finish();
			m_oGlobalInfo.m_oGroupListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oGroupListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oDevChanListActivity != null){
			m_oGlobalInfo.m_oDevChanListActivity.finish();
			m_oGlobalInfo.m_oDevChanListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oDevChanListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oPicListActivity != null){
			m_oGlobalInfo.m_oPicListActivity.finish();
			m_oGlobalInfo.m_oPicListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oPicListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oPicDisActivity != null){
			m_oGlobalInfo.m_oPicDisActivity.finish();
			m_oGlobalInfo.m_oPicDisActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oPicDisActivity.finish()");
		}
		if(m_oGlobalInfo.m_oVideoListActivity != null){
			m_oGlobalInfo.m_oVideoListActivity.finish();
			m_oGlobalInfo.m_oVideoListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oVideoListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oVideoPlayActivity != null){
			m_oGlobalInfo.m_oVideoPlayActivity.finish();
			m_oGlobalInfo.m_oVideoPlayActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oVideoPlayActivity.finish()");
		}
		if(m_oGlobalInfo.m_oLocalCfgActivity != null){
			m_oGlobalInfo.m_oLocalCfgActivity.finish();
			m_oGlobalInfo.m_oLocalCfgActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oLocalCfgActivity.finish()");
		}
		if(m_oGlobalInfo.m_oChaCfgInfoActivity != null){
			m_oGlobalInfo.m_oChaCfgInfoActivity.finish();
			m_oGlobalInfo.m_oChaCfgInfoActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oChaCfgInfoActivity.finish()");
		}
		if(m_oGlobalInfo.m_oChaListActivity != null){
			m_oGlobalInfo.m_oChaListActivity.finish();
			m_oGlobalInfo.m_oChaListActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oChaListActivity.finish()");
		}
		if(m_oGlobalInfo.m_oModPwdActivity != null){
			m_oGlobalInfo.m_oModPwdActivity.finish();
			m_oGlobalInfo.m_oModPwdActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oModPwdActivity.finish()");
		}
		if(m_oGlobalInfo.m_oAboutActivity != null){
			m_oGlobalInfo.m_oAboutActivity.finish();
			m_oGlobalInfo.m_oAboutActivity = null;
			Log.i(TAG, "After m_oGlobalInfo.m_oAboutActivity.finish()");
		}
	}
}
