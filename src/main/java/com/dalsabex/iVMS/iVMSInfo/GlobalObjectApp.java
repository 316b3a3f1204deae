/*
 * Subclasses the Android Application so that a single instance per process carries the database
 * engine, the two SDK engines, the shared GlobalInfo and a toast helper. Each field starts null
 * until its setter runs. Each getter returns the same reference as the public field, so both ways
 * of access stay in step.
 */
package com.dalsabex.iVMS.iVMSInfo;

import android.app.Application;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;

public class GlobalObjectApp extends Application {

	//数据库引挚
	public DbEngine m_oDbEngine = null;
	
	//Net SDK引擎
	public NetSDKEngine m_oNetSDKEngine = null;
	
	//Play SDK引擎
	public PlaySDKEngine m_oPlaySDKEngine = null;
	
	//全局信息对象
	public GlobalInfo m_oGlobalInfo = null;
	
	//Toast对象
	public MyToast m_oMyToast = null;
	
	public DbEngine getDbEngine() {
		return m_oDbEngine;
	}

	public void setDbEngine(DbEngine oDbEngine) {
		m_oDbEngine = oDbEngine;
	}
	
	public NetSDKEngine getNetSDKEngine() {
		return m_oNetSDKEngine;
	}

	public void setNetSDKEngine(NetSDKEngine oNetSDKEngine) {
		m_oNetSDKEngine = oNetSDKEngine;
	}
	

	public PlaySDKEngine getPlaySDKEngine() {
		return m_oPlaySDKEngine;
	}

	public void setPlaySDKEngine(PlaySDKEngine oPlaySDKEngine) {
		m_oPlaySDKEngine = oPlaySDKEngine;
	}

	/**
	 * Returns the same GlobalInfo as m_oGlobalInfo, or null until setHKGlobalInfo has been called.
	 */
	public GlobalInfo getHKGlobalInfo() {
		return m_oGlobalInfo;
	}

	public void setHKGlobalInfo(GlobalInfo oGlobalInfo) {
		m_oGlobalInfo = oGlobalInfo;
	}

	public MyToast getMyToast() {
		return m_oMyToast;
	}

	public void setMyToast(MyToast oMyToast) {
		m_oMyToast = oMyToast;
	}

}
