/*
 * Builds an expandable list with one group per device from the global device list and one child
 * per channel. Each channel is marked online or offline from the login data the SDK engine holds,
 * and a matching used or unused flag is written to that login data. Tapping a channel saves the
 * chosen device and channel in fields, shows a progress dialog and runs a worker thread. That
 * thread logs in, checks the used flag, maps IP channels to SDK channel numbers and fetches a
 * configuration into the shared global info. On success it starts ChaCfgInfoActivity with a
 * serialized ParamInfo, and a changed channel name returned from it renames the matching list
 * child.
 */
package com.dalsabex.iVMS.ChannelCfg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.RealPlay.GroupInfo;
import com.dalsabex.iVMS.RealPlay.InfoDetailsAdapter;
import com.dalsabex.iVMS.RealPlay.ItemInfo;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;
import com.dalsabex.iVMS.iVMSInfo.HKLogedDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state lives in members rather than parameters: the click handler sets them,
 * getDVRCompression rewrites some of them, and onActivityResult reads them back, so they describe
 * the last tapped channel.
 */
public class ChaListActivity extends Activity {

	private final String TAG = "ChaListActivity";
	
	private long     m_lDeviceID = -1;                  // 设备ID
	/**
	 * Set from the tapped channel's nChannelNo; getDVRCompression rewrites it for IP channels, and
	 * onActivityResult reverses that mapping.
	 */
	private int      m_iChanNo = -1;                    // 通道号
    private int      m_iLoginID = -1;               // 登陆ID
    private String   m_sDevName = null;             // 实际设备名称
    private String   m_sChannelName = null;      // 通道名称
    /**
     * Overwritten for each device inside getListData, so after the loop it holds the last device's
     * count.
     */
    private int      m_iDevChanCount = -1;         // 设备通道总数
    /**
     * Copied from the logged device's byStartChan and added to the channel index to form the SDK
     * channel number.
     */
    private int      m_iFirstChanNum = -1;          // 设备起始通道号
    /**
     * Reset to false on every getDVRCompression call and set true only when the tapped channel
     * falls past the analog range of a device that reports IP channels.
     */
    private boolean	 m_bIPChannel = false;	           	// IP通道标志
    private ExpandableListView  m_oDevChaExList = null;              // 可展开列表
    private InfoDetailsAdapter  m_oListAtdapter = null;               // 列表适配器
    private List<GroupInfo> 	m_oGroupInfoList = null;                 // 设备列表
    /**
     * Created on the UI thread in the child click handler and dismissed from the worker thread in
     * getDVRComThread.
     */
    private ProgressDialog   m_oLoginProDialog = null;                     
    private NetSDKEngine m_oNetSDKEngine = null;        // SDK引擎
    private DbEngine  m_oDbEngine = null;                        // 数据库操作引擎
    private GlobalInfo m_oGlobalInfo = null;                      // 全局变量
	private MyToast m_oToast = null;
	/**
	 * Filled after a successful fetch and put in the Bundle under "ParamClass" for
	 * ChaCfgInfoActivity.
	 */
	private ParamInfo   m_oActivityObject = null;              // 传入传出类
	
	/**
	 * Order matters: initActivity must succeed before anything else, and findviews must run before
	 * setAdapter, which fails when the list view is null. If building data or setting the adapter
	 * fails, listeners are not attached but the activity stays open.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chanlistactivity);
		setTitle(getString(R.string.devchanlist_title).toString());
		if (!initActivity()) {
			finish();
		}
		else {
			findviews();
			if (getListData() && setAdapter()) {
				setListeners();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failed getGlobalObject can leave m_oToast and m_oGlobalInfo null.
		if (m_oToast != null && m_oToast.isShowing()) {
			m_oToast.hide();
		}
		if (m_oGlobalInfo != null) {
			m_oGlobalInfo.m_oChaListActivity = null;
		}
	}
	
	/**************************************************************************
	   * 函数:initActivity() 
	   * 功能:初始化Activity 
	   *    :1.获取全局变量类 
	   *    :2.初始化设备列表
	   * 参数:无 
	   * 返回:成功:true 失败:false 
	 **************************************************************************/
	private boolean initActivity() {
		// Fails, which makes onCreate finish the activity, when any global object is missing. On
		// success it stores this activity in m_oGlobalInfo.m_oChaListActivity, which onDestroy
		// sets back to null.
		boolean bRet = false;
		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			bRet = false;
		}
		else {
			m_oGlobalInfo.m_oChaListActivity = this;
			m_oGroupInfoList = new ArrayList< GroupInfo >();
			if (m_oGroupInfoList == null) {
				Log.e(TAG, "ArrayList<GroupInfo> new is null!");
				m_oToast.show(getString(R.string.new_null), 2000);
				bRet = false;
			}
			else {
				m_oActivityObject = new ParamInfo();     //新建结构体
				if (m_oActivityObject == null) {
					Log.e(TAG, "NetDVRCompressV30 new is failed!");
					m_oToast.show(getString(R.string.new_null), 2000);
					bRet = false;
				}
				else {
					bRet = true;
				}
			}
		}
		return bRet;
	}
	
	private boolean getGlobalObject() {
		boolean bRet = false;
		// The engines and the toast all come from the application object, and all four must be
		// non-null for this to return true.
		GlobalObjectApp globalobject = (GlobalObjectApp)getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oNetSDKEngine = globalobject.getNetSDKEngine();
        m_oToast = globalobject.getMyToast();
		if (m_oDbEngine == null
				|| m_oGlobalInfo == null
				|| m_oNetSDKEngine == null
				|| m_oToast == null) {
			bRet = false;
		}
		else {
			bRet = true;
		}
		return bRet;
	}
	
	/**************************************************************************
	   * 函数:getListData() 
	   * 功能:获取设备通道列表 
	   * 参数:无 
	   * 返回:成功:true 失败:false 
	 **************************************************************************/
	public boolean getListData() {
		// Each device becomes one group in the same order as m_devInfoList, and child j of a group
		// always comes from m_channelInfoArray[j]. The click handler depends on both orderings to
		// map list positions back to a device and a channel. An empty device list shows a toast
		// and still returns true, leaving an empty list.
		boolean bRet = false;
		int iDevNum = m_oGlobalInfo.m_devInfoList.size();
		if (iDevNum != 0) {
			for (int i=0; i<iDevNum; i++) {
				m_iDevChanCount = m_oGlobalInfo.m_devInfoList.get(i).nChannelNum;   //获取设备通道个数
				String sDeviceName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceName;
				// The device row uses -1 as its item number; channel rows carry their nChannelNo,
				// which onActivityResult matches on.
				ItemInfo deviceItem = new ItemInfo(sDeviceName, R.drawable.device, -1);
				long lDeviceID = m_oGlobalInfo.m_devInfoList.get(i).lDeviceID;
				List<ItemInfo> oChannelList = new ArrayList< ItemInfo >();
				if (oChannelList == null) {   // 判断List是否为空
					Log.e(TAG, "oChannelList new is null!");
					m_oToast.show(getString(R.string.new_null), 2000);
					bRet = false;
					return bRet;
				}
				else {
					// Not logged in: there is no login data to compare against, so every channel
					// is shown with the online icon and no used flags are written.
					if (!isDeviceLogin(lDeviceID)) {     // 该设备没登陆
						Log.e(TAG, "No Login!" + "lDeviceID:" + lDeviceID);
						for (int j=0; j<m_iDevChanCount; j++) {
							String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].chChannelName;
							int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].nChannelNo;
							ItemInfo chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
							oChannelList.add(chanItem);
						}
					}
					else if (m_iDevChanCount <= m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum) {
						// The configured count fits within the analog channels the device reports,
						// so every channel is shown online and flagged used. E.g. 4 configured
						// channels with byChanNum 8.
						Log.e(TAG, "m_iDevChanCount <= iChanNum!" + "lDeviceID:" + lDeviceID);
						for (int j=0; j<m_iDevChanCount; j++) {
							String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].chChannelName;
							int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].nChannelNo;
							ItemInfo chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
							// getLogedDevInfo is called for each access, so the flags land on the
							// engine's stored login data for this device, which getDVRCompression
							// reads later.
							m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[j] = HKDec.CHANNELUSEDFALG;
							oChannelList.add(chanItem);
						}
					}
					else if (m_iDevChanCount > m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum
							&& m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum == 0)
					{
						// More configured channels than analog ones and no IP channels: indexes
						// below byChanNum are online and used, the rest offline and unused. E.g.
						// count 6, byChanNum 4: indexes 0-3 online, 4-5 offline.
						Log.e(TAG, "m_iDevChanCount > iChanNum && iIPChanNum == 0!" + "lDeviceID:" + lDeviceID);
						for (int j=0; j<m_iDevChanCount; j++) {
							String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].chChannelName;
							int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].nChannelNo;
							ItemInfo chanItem;
							if (j < m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum) {
								chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[j] = HKDec.CHANNELUSEDFALG;
							}
							else {
								chanItem = new ItemInfo(sChannelName, R.drawable.channel_offline, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[j] = HKDec.CHANNELUNUSEDFALG;
							}
							oChannelList.add(chanItem);
						}
					}
					else if (m_iDevChanCount > m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum
							&& m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum > 0)
					{
						// More configured channels than analog ones and the device reports IP
						// channels. The first byChanNum entries follow byAnalogChanEnable, the
						// rest follow the IP channel table, and the used flag always matches the
						// chosen icon.
						Log.e(TAG, "m_iDevChanCount > iChanNum && iIPChanNum > 0!" + "lDeviceID:" + lDeviceID);
						int iChanNum = m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum;
						int iIPChanNum = m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum;
						for (int j=0; j<iChanNum; j++) {
							String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].chChannelName;
							int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].nChannelNo;
							ItemInfo chanItem;
							// An analog channel is online only when the IP parameter config is
							// present and its enable byte for index j is 1; with no config, all
							// analog channels show offline.
							if (m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg != null
									&& m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg.byAnalogChanEnable[j] == 1)
							{
								chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[j] = HKDec.CHANNELUSEDFALG;
							}
							else {
								chanItem = new ItemInfo(sChannelName, R.drawable.channel_offline, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[j] = HKDec.CHANNELUNUSEDFALG;
							}
							oChannelList.add(chanItem);
						}
						// j counts IP slots from 0, so list index iChanNum+j maps to
						// struIPChanInfo[j]. E.g. count 6, byChanNum 4, byIPChanNum 1: index 4
						// reads struIPChanInfo[0], while index 5 has j=1, which is not below 1, so
						// it is offline.
						for (int j=0; j<(m_iDevChanCount-iChanNum); j++) {
							String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j+iChanNum].chChannelName;
							int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j+iChanNum].nChannelNo;
							ItemInfo chanItem;
							// The bound j < iIPChanNum is tested first, so struIPChanInfo is only
							// read for indexes below the reported IP count.
							if (j < iIPChanNum && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg != null
									&& m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg.struIPChanInfo[j].byEnable == 1
									&& j < m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum)
							{
								chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChanNum+j] = HKDec.CHANNELUSEDFALG;
							}
							else {
								chanItem = new ItemInfo(sChannelName, R.drawable.channel_offline, iChanNo);
								m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChanNum+j] = HKDec.CHANNELUNUSEDFALG;
							}
							oChannelList.add(chanItem);
						}
					}
					GroupInfo itemGroup = new GroupInfo(deviceItem, oChannelList);
					if (itemGroup == null) {
						m_oToast.show(getString(R.string.new_null), 2000);
						bRet = false;
						return bRet;
					}
					addGroup(itemGroup);
				}
			}
			bRet = true;
		}
		else {
			m_oToast.show(getString(R.string.devicelist_null), 2000);
			bRet = true;
		}
		return bRet;
	}
	
	/**************************************************************************
	   * 函数:setAdapter() 
	   * 功能:设置适配器 
	   * 参数:无 
	   * 返回:成功:true 失败:false 
	 **************************************************************************/
	private boolean setAdapter() {
		boolean bRet = false;
		// onActivityResult edits children of m_oGroupInfoList in place and then calls
		// notifyDataSetChanged on this adapter to redraw.
		m_oListAtdapter = new InfoDetailsAdapter(this, m_oGroupInfoList);
		if (m_oListAtdapter != null && m_oDevChaExList != null) {
			m_oDevChaExList.setAdapter(m_oListAtdapter);
			bRet = true;
		}
		else {
			Log.e(TAG, "m_oListAtdapter or m_oDevChaExList is null!");
			bRet = false;
		}
		return bRet;
	}
	
	/**************************************************************************
	   * 函数:addGroup() 
	   * 功能:添加列表头 
	   * 参数:GroupInfo groupinfo
	   * 返回:无 
	 **************************************************************************/
	private void addGroup(GroupInfo groupinfo) {
		// Appends in call order, which keeps group positions aligned with m_devInfoList indexes.
		m_oGroupInfoList.add(groupinfo);
	}
	
	/**************************************************************************
	   * 函数:findviews() 
	   * 功能:初始化控件 
	   * 参数:无 
	   * 返回:无 
	 **************************************************************************/
	private void findviews() {
		// Must run before setAdapter; if the layout has no exlist_ChanList, the field stays null
		// and setAdapter returns false.
		m_oDevChaExList = (ExpandableListView) findViewById(R.id.exlist_ChanList);
	}
	
	/**************************************************************************
	   * 函数:setListeners() 
	   * 功能:设置监听器 
	   * 参数:无 
	   * 返回:无 
	 **************************************************************************/
	private void setListeners() {
		
		/* 组监听 */
		m_oDevChaExList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning false leaves the default expand and collapse behaviour in place.
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Log.i(TAG, "onGroupClick!");
				return false;
			}
		});
		
		/* 子项监听 */
		m_oDevChaExList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// groupPosition indexes m_devInfoList and childPosition indexes that device's
			// m_channelInfoArray, relying on getListData's ordering. The network work runs on a
			// separate thread while the dialog shows, and returning false does not mark the click
			// as handled.
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (groupPosition >= 0) {
					
					// m_sDevName and m_sChannelName keep the names as they were before editing, so
					// onActivityResult can find the list item to rename.
					long lDeviceID = m_oGlobalInfo.m_devInfoList.get(groupPosition).lDeviceID;   
		            m_sDevName = m_oGlobalInfo.m_devInfoList.get(groupPosition).chDeviceName;
		            int iChannelNum = m_oGlobalInfo.m_devInfoList.get(groupPosition).m_channelInfoArray[childPosition].nChannelNo;
		            m_sChannelName = m_oGlobalInfo.m_devInfoList.get(groupPosition).m_channelInfoArray[childPosition].chChannelName;
		            m_lDeviceID = lDeviceID;
		            m_iChanNo = iChannelNum;
					// The last argument makes the dialog indeterminate; getDVRComThread dismisses
					// it after the fetch fails or after the next activity is requested.
					m_oLoginProDialog = ProgressDialog.show(ChaListActivity.this, getString(R.string.waiting_title), getString(R.string.loginpro_title), true);
				    //设置Run fuction
				    Thread getParamThread = new Thread(null, new Runnable() 
				    {
						public void run()
						{
							// Any exception escaping the worker is only logged, so the thread ends
							// without further notice.
							try {
					            getDVRComThread();
							} catch (Exception err) {
								Log.e(TAG, "ERR:" + err.toString());
							}
						}
					}, "getParamThread");
				    //run thread
					if (getParamThread != null) {
						getParamThread.start();
					}
				}
				return false;
			}
		});
	}
	
	/**************************************************************************
	   * 函数:getDVRComThread() 
	   * 功能:获取IPC或DVS参数线程函数，并进入具体IPC或DVS参数配置界面 
	   * 参数:无 
	   * 返回:无 
	 **************************************************************************/
	private void getDVRComThread() {
		// The result code of getDVRCompression picks the message. -1 shows a login error from the
		// SDK's last error number, -5 shows the unused-channel message, and any other negative
		// value shows a fetch error. On success the selection goes into ParamInfo and
		// ChaCfgInfoActivity is started with request code REQUESTCODE1.
		try {
            int iRet = getDVRCompression(m_lDeviceID, m_iChanNo);
            if (iRet < 0) {
    			Log.e(TAG, "getDVRCompression is failed!err:" + m_oNetSDKEngine.GetLastErrNo());
    			m_oLoginProDialog.dismiss();
    			if (iRet == -1) {
    				displayLoginErr(m_oNetSDKEngine.GetLastErrNo());
    			}
    			else if (iRet == -5) {
    				displayGetParamErr(HKDec.CHANNEL_UNUSED);
    			}
    			else {
    				displayGetParamErr(m_oNetSDKEngine.GetLastErrNo());
    			}
            	return;
    		}
            // m_iLoginID, m_iFirstChanNum, m_bIPChannel and, for IP channels, m_iChanNo were set
            // by getDVRCompression, so this must follow that call.
            m_oActivityObject.setDeviceID(m_lDeviceID);
            m_oActivityObject.setLoginID(m_iLoginID);
            m_oActivityObject.setChanNo(m_iChanNo);
            m_oActivityObject.setChanName(m_sChannelName);
            m_oActivityObject.setFirstChanNo(m_iFirstChanNum);
            m_oActivityObject.setIPChannelFlag(m_bIPChannel);
            
            Intent intent = new Intent(this, ChaCfgInfoActivity.class);
            Bundle bundle = new Bundle();
            if (intent == null || bundle == null) {
    			Log.e(TAG, "Intent or Bundle new is null!");
    			m_oToast.show(getString(R.string.new_null), 2000);
    			return;
    		}
            else {
            	bundle.putSerializable("ParamClass", m_oActivityObject);
            	intent.putExtras(bundle);
            	startActivityForResult(intent, HKDec.REQUESTCODE1);
            }
            // The progress dialog stays up for a further 1000 ms after the start request, before
            // the dismiss below.
            Thread.sleep(1000);
		} catch (Exception e) {
			Log.e(TAG, "getDVRComThread is exception!ErrNum:" + e.toString());
			// Any exception in this block, including one from starting the activity, is reported
			// as a parameter fetch failure using the SDK's last error number.
			displayGetParamErr(m_oNetSDKEngine.GetLastErrNo());
		}
		m_oLoginProDialog.dismiss();
	}
	
	/**************************************************************************
	   * 函数:getDVRCompression() 
	   * 功能:获取IPC或DVS数字通道参数 
	   *    :1. 判断该设备是否已经登录
	   *    :2. 判断通道类型(模拟或数字)
	   * 参数:long lDeviceID, int iListChanNum 
	   * 返回:成功:0 失败:负数错误码 
	 **************************************************************************/
	private int getDVRCompression(long lDeviceID, int iListChanNum) {
		// Returns 0 on success, -1 when LoginDevice fails, -5 when getListData flagged the channel
		// unused, and -2 when the configuration fetch fails. The used flag array is indexed by
		// iListChanNum, the channel number stored for the list item.
		int iRet = -1;
		if (!(m_oNetSDKEngine.LoginDevice(lDeviceID))) {     // 该设备登录失败
			Log.e(TAG, "LoginDevice is failed!");
			iRet = -1;
		}
		else {
			if (m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iListChanNum] == HKDec.CHANNELUNUSEDFALG) {
				iRet = -5;
				return iRet;
			}
			else {
				m_bIPChannel = false;
				HKLogedDevInfo oLogedDevInfo = m_oNetSDKEngine.getLogedDevInfo(lDeviceID);
				// For a device with IP channels, a channel past the analog range is moved into the
				// SDK's IP numbering and m_iChanNo is updated so ParamInfo carries it. E.g.
				// byChanNum 4 and channel 6 give 6 - 4 + MAX_ANLOGCHANNEL_NUM, the third IP slot.
				if (oLogedDevInfo != null && oLogedDevInfo.m_oNetDvrDevInfoV30.byIPChanNum > 0 
						&& iListChanNum >= oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum) {
					iListChanNum = iListChanNum - oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum + HKDec.MAX_ANLOGCHANNEL_NUM;
					m_iChanNo = iListChanNum;
					m_bIPChannel = true;
				}
				// The login ID and first channel come from the global logged-device list; if no
				// entry matches, both keep their previous values.
				for (int i=0; i<m_oGlobalInfo.m_logedDevInfoList.size(); i++) {
					if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID) {
						m_iLoginID = m_oGlobalInfo.m_logedDevInfoList.get(i).iLoginID;
						m_iFirstChanNum = m_oGlobalInfo.m_logedDevInfoList.get(i).m_oNetDvrDevInfoV30.byStartChan;
						break;
					}
				}
				// The SDK channel number is the device's start channel plus the index. E.g.
				// byStartChan 1 and analog channel 2 give 3.
				int iChanNum = m_iFirstChanNum + iListChanNum;
				int iCfgType = 1040;
				// The result is written into m_oGlobalInfo.m_oNetDVRComCfgV30, shared global
				// state, not returned from this method.
				if (!(m_oNetSDKEngine.GetDvrCfg(m_iLoginID, iCfgType, iChanNum, m_oGlobalInfo.m_oNetDVRComCfgV30))) {
					Log.e(TAG, "GetDvrCfg is failed!");
					iRet = -2;
				}
				else {
					iRet = 0;
				}
			}
		}
		return iRet;
	}
	
	/**************************************************************************
	   * 函数:onActivityResult() 
	   * 功能:接收intent返回变量，判断该通道是否需要更改通道列表 
	   * 参数:int requestCode, int resultCode, Intent data 
	   * 返回:无 
	 **************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked: only RESULTCODE1 triggers an update, and only when the
		// returned name differs from the name captured at click time. E.g. with byChanNum 4 and
		// list channel 6 mapped as in getDVRCompression, iItemNo works back to 6, the number
		// stored on the list item.
		String sChanName = null;
		if(HKDec.RESULTCODE1 == resultCode) {
			sChanName = data.getExtras().getString("ModyChanName");
			if (!m_sChannelName.equals(sChanName)) {
				// getDVRCompression rebased an IP channel's m_iChanNo to 32; the list holds the
				// stored number, which follows the analog channels.
				int iItemNo = m_bIPChannel ? m_iChanNo - HKDec.MAX_ANLOGCHANNEL_NUM + m_oNetSDKEngine.getLogedDevInfo(m_lDeviceID).m_oNetDvrDevInfoV30.byChanNum : m_iChanNo;
				for (int i=0; i<m_oGroupInfoList.size(); i++) {
					// A child is renamed only when the device name, the old channel name and the
					// item number all match. The break leaves only the inner loop, so later groups
					// with the same device name are still searched.
					if (m_sDevName.equals(m_oGroupInfoList.get(i).getGroupInfo().getAppInfo())) {
						for (int j=0; j<m_oGroupInfoList.get(i).getChild().size(); j++) {
							if (m_sChannelName.equals(m_oGroupInfoList.get(i).getChild().get(j).getAppInfo())
									&& iItemNo == m_oGroupInfoList.get(i).getChild().get(j).getiItemNo()) {
								m_oGroupInfoList.get(i).getChild().get(j).setAppInfo(sChanName);
								break;
							}
						}
					}
				}
				m_oListAtdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**************************************************************************
	   * 函数:isDeviceLogin() 
	   * 功能:判断该设备是否已经登录
	   * 参数:long lDeviceID
	   * 返回:已登录:true 未登录:false
	 **************************************************************************/
	private boolean isDeviceLogin(long lDeviceID) {
		// Linear scan of m_oGlobalInfo.m_logedDevInfoList by device ID; an empty list gives false.
		boolean bRet = false;
		for (int i=0; i<m_oGlobalInfo.m_logedDevInfoList.size(); i++) {
			if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID) {
				Log.i(TAG, "This device has logined!");
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**************************************************************************
	   * 函数:displayLoginErr() 
	   * 功能:根据错误号显示登录失败信息
	   * 参数:int iCurrentErrNo
	   * 返回:无
	 **************************************************************************/
    private void displayLoginErr(int iCurrentErrNo) {
    	// Maps SDK error numbers 1 to 13 and 44, plus three HKDec codes, to messages prefixed with
    	// the login-failed text; any other number is appended as digits.
    	switch (iCurrentErrNo)
		{
			case 1: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.password_error), 2000);
					break;
		
			case 2: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.noenoghpri_err), 2000);
					break;
			
			case 3: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.noinit_err), 2000);
					break;
			
			case 4: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.channo_err), 2000);
					break;
			
			case 5: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.overmaxlink_err), 2000);
					break;
			
			case 6: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.versionnomatch_err), 2000);
					break;
			
			case 7: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netconnectfail_err), 2000);
					break;
			
			case 8: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netsenderr_err), 2000);
					break;
			
			case 9: m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netrecerr_err), 2000);
					break;
			
			case 10:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netrectimeout_err), 2000);
					break;
			
			case 11:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netdataerr_err), 2000);
					break;
			
			case 12:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.ordererr_err), 2000);
					break;
		
			case 13:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.opernopermit_err), 2000);
					break;
		
			case 44:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.createsockterr_err), 2000);
					break;
					
			case HKDec.NEW_NULL:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.new_null), 2000);
					break;
				
			case HKDec.PARAM_INVALID:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.paraminvilid_err), 2000);
			        		break;
			
			case HKDec.DOMAINRES_ERR:m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.domainres_err), 2000);
					break;
			
			default:m_oToast.show(getString(R.string.devlogin_failed) + iCurrentErrNo, 2000);
					break;
		}
    }
    
    /**************************************************************************
	   * 函数:displayGetParamErr() 
	   * 功能:根据错误号显示获取参数失败信息
	   * 参数:int iCurrentErrNo
	   * 返回:无
	 **************************************************************************/
    private void displayGetParamErr(int iCurrentErrNo) {
    	// Same table as displayLoginErr under the fetch-failed prefix, with one more case,
    	// HKDec.CHANNEL_UNUSED, which getDVRComThread passes for result -5.
    	switch (iCurrentErrNo)
		{
			case 1: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.password_error), 2000);
					break;
		
			case 2: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.noenoghpri_err), 2000);
					break;
			
			case 3: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.noinit_err), 2000);
					break;
			
			case 4: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.channo_err), 2000);
					break;
			
			case 5: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.overmaxlink_err), 2000);
					break;
			
			case 6: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.versionnomatch_err), 2000);
					break;
			
			case 7: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.netconnectfail_err), 2000);
					break;
			
			case 8: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.netsenderr_err), 2000);
					break;
			
			case 9: m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.netrecerr_err), 2000);
					break;
			
			case 10:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.netrectimeout_err), 2000);
					break;
			
			case 11:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.netdataerr_err), 2000);
					break;
			
			case 12:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.ordererr_err), 2000);
					break;
		
			case 13:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.opernopermit_err), 2000);
					break;
		
			case 44:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.createsockterr_err), 2000);
					break;
					
			case HKDec.NEW_NULL:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.new_null), 2000);
					break;
				
			case HKDec.PARAM_INVALID:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.paraminvilid_err), 2000);
			        break;
			
			case HKDec.DOMAINRES_ERR:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.domainres_err), 2000);
					break;
					
			case HKDec.CHANNEL_UNUSED:m_oToast.show(getString(R.string.getcomprtion_failed) + getString(R.string.invalidchannel_err), 2000);
					break;
					
			default:m_oToast.show(getString(R.string.getcomprtion_failed) + iCurrentErrNo, 2000);
					break;
		}
    }
}
