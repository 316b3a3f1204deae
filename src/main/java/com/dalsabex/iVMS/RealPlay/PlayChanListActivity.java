/*
 * Shows a two-level channel picker built from shared app state and returns the chosen device and
 * channel to the activity that started it. onCreate calls initActivity, which gets the shared
 * engines from the Application object and registers this activity in GlobalInfo. It then calls
 * findViews, then GetListData, which needs the list view already found, and only then sets the
 * listeners. GetListData puts a favourites group first and then one group per m_devInfoList entry
 * in that order, and onChildClick depends on that order to map a clicked row back to its source
 * data. For logged-in devices, building the list also writes used or unused flags into that
 * device's m_iChannelUsedFlag array.
 */
package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.util.ArrayList;
import java.util.List;

public class PlayChanListActivity extends Activity {
	private final String TAG = "PlayChanListActivity";

	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private GroupItemInfo m_oGroupItemInfo = null;
	private NetSDKEngine m_oNetSDKEngine = null;
	private MyToast m_oToast = null;

	// -- 软件外观 --
	private ExpandableListView m_oChanLisView = null;
	private InfoDetailsAdapter m_oChanLisAdapter = null;
	private List<GroupInfo> m_oGroupInfoList = null;
	/**
	 * Channel count of the device that GetListData is currently handling, reassigned on each pass
	 * of the device loop.
	 */
	private int m_iDevChanCount = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chanlistactivity);
		setTitle(getString(R.string.playchanchose_title).toString());

		// If any step fails the activity finishes without setting a result.
		if (!initActivity()) {
			finish();
		} else {
			findViews();
			if (!GetListData()) {
				Log.e(TAG, "getGlobalObject is failed!");
				finish();
			} else {
				setListeners();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_oToast != null && m_oToast.isShowing())
			m_oToast.hide();

		// Clears the global back-reference set in initActivity; m_oGlobalInfo is null when
		// getGlobalObject failed.
		if (m_oGlobalInfo != null)
			m_oGlobalInfo.m_oPlayChanListActivity = null;
	}

	/**
	 * Returns false when a shared object is missing. On success it links this activity into
	 * GlobalInfo, which onDestroy undoes, and creates the empty list that addGroup appends to.
	 */
	private boolean initActivity() {
		boolean bRet = true;

		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			bRet = false;
		} else {
			m_oGlobalInfo.m_oPlayChanListActivity = this;

			m_oGroupInfoList = new ArrayList<GroupInfo>();
			if (m_oGroupInfoList == null) {
				Log.e(TAG, "ArrayList<GroupInfo> new is null!");
				m_oToast.show(getString(R.string.new_null), 2000);
				bRet = false;
			}
		}
		return bRet;
	}

	private boolean getGlobalObject() {
		boolean bRet;
		// This cast requires the application class to be GlobalObjectApp. The method returns true
		// only when all four shared objects are non-null.
		GlobalObjectApp oGlobalObjectApp = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = oGlobalObjectApp.getDbEngine();
		m_oGlobalInfo = oGlobalObjectApp.getHKGlobalInfo();
		m_oNetSDKEngine = oGlobalObjectApp.getNetSDKEngine();
		m_oToast = oGlobalObjectApp.getMyToast();

		if (m_oDbEngine != null && m_oGlobalInfo != null && m_oNetSDKEngine != null && m_oToast != null) {
			m_oGroupItemInfo = new GroupItemInfo();
			bRet = m_oGroupItemInfo != null;
		} else
			bRet = false;

		return bRet;
	}

	public boolean GetListData() {
		// 设置分组分组＋分组项
		String sMyGroupName = getString(R.string.mygroup).toString();
		// The favourites header and its children carry item number -1, because onChildClick reads
		// their details from m_groupItemInfoList by child position and not from the ItemInfo.
		ItemInfo sGroupItem = new ItemInfo(sMyGroupName, R.drawable.device, -1);
		List<ItemInfo> oGroupChanList = new ArrayList<ItemInfo>();
		if (oGroupChanList == null) {
			Log.e(TAG, "oChannelList new is null!");
			return false;
		}

		// 我的收藏列表
		for (int i = 0; i < m_oGlobalInfo.m_groupItemInfoList.size(); i++) {
			// Labels join the device and channel names with a dash, so device "Door" with channel
			// "Cam1" gives "Door-Cam1".
			String sGroupName = String.format("%1$s-%2$s", m_oGlobalInfo.m_groupItemInfoList.get(i).sDeviceName, m_oGlobalInfo.m_groupItemInfoList.get(i).sChannelName);
			ItemInfo sChannelItem = new ItemInfo(sGroupName, R.drawable.channel, -1);
			oGroupChanList.add(sChannelItem);
		}
		GroupInfo my_group = new GroupInfo(sGroupItem, oGroupChanList);
		addGroup(my_group);

		// Groups are added in m_devInfoList order after the favourites group, so device index i
		// ends up at group index i + 1.
		for (int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++) {
			String sDevName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceName;
			long lDeviceID = m_oGlobalInfo.m_devInfoList.get(i).lDeviceID;
			ItemInfo sDevItem = new ItemInfo(sDevName, R.drawable.device, -1);

			// nChannelNum sets how many m_channelInfoArray entries are read, so that array must
			// hold at least this many entries.
			m_iDevChanCount = m_oGlobalInfo.m_devInfoList.get(i).nChannelNum;
			Log.i(TAG, "Device:" + i + "-ChanCounter:" + m_iDevChanCount);
			List<ItemInfo> oChannelList = new ArrayList<ItemInfo>();
			if (oChannelList == null) {
				Log.e(TAG, "oChannelList new is null!");
				return false;
			}

			// A device that is not logged in lists every stored channel with the online icon, and
			// getLogedDevInfo is not called on this path, so no flags are written.
			if (!isDeviceLogin(lDeviceID)) {
				Log.e(TAG, "No Login!lDeviceID:" + lDeviceID);
				for (int iChannelNum = 0; iChannelNum < m_iDevChanCount; iChannelNum++) {
					String sName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].chChannelName;
					int iChannelNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].nChannelNo;
					ItemInfo sChannelItem = new ItemInfo(sName, R.drawable.channel, iChannelNo);
					oChannelList.add(sChannelItem);
				}
			} 
			else if (m_iDevChanCount <= m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum) {
				Log.e(TAG, "m_iDevChanCount <= iChanNum!lDeviceID:" + lDeviceID);
				for (int iChannelNum = 0; iChannelNum < m_iDevChanCount; iChannelNum++) {
					String sName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].chChannelName;
					int iChannelNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].nChannelNo;
					ItemInfo sChannelItem = new ItemInfo(sName, R.drawable.channel, iChannelNo);
					m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChannelNum] = HKDec.CHANNELUSEDFALG;
					oChannelList.add(sChannelItem);
				}
			} 
			else if (m_iDevChanCount > m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum == 0) {// 无IP通道
				Log.e(TAG, "m_iDevChanCount > iChanNum && iIPChanNum == 0!lDeviceID:" + lDeviceID);
				for (int iChannelNum = 0; iChannelNum < m_iDevChanCount; iChannelNum++) {
					String sName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].chChannelName;
					int iChannelNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].nChannelNo;
					ItemInfo sChannelItem;
					if (iChannelNum < m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum) {
						sChannelItem = new ItemInfo(sName, R.drawable.channel, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChannelNum] = HKDec.CHANNELUSEDFALG;
					} 
					else {
						sChannelItem = new ItemInfo(sName, R.drawable.channel_offline, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChannelNum] = HKDec.CHANNELUNUSEDFALG;
					}
					oChannelList.add(sChannelItem);
				}
			} else if (m_iDevChanCount > m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum > 0) {// 混合
				Log.e(TAG, "m_iDevChanCount > iChanNum && iIPChanNum > 0!lDeviceID:" + lDeviceID);
				int iChanNum = m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byChanNum;
				int iIPChanNum = m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum;

				for (int iChannelNum = 0; iChannelNum < iChanNum; iChannelNum++) {
					String sName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].chChannelName;
					int iChannelNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum].nChannelNo;
					ItemInfo sChannelItem;
					// If the device has no IP parameter config, every analog channel is listed
					// offline.
					if (m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg != null && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg.byAnalogChanEnable[iChannelNum] == 1) {
						sChannelItem = new ItemInfo(sName, R.drawable.channel, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChannelNum] = HKDec.CHANNELUSEDFALG;
					} 
					else {
						sChannelItem = new ItemInfo(sName, R.drawable.channel_offline, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChannelNum] = HKDec.CHANNELUNUSEDFALG;
					}
					oChannelList.add(sChannelItem);
				}

				// For example, 12 stored channels with iChanNum 4 run this loop 8 times. It reads
				// array entries 4 to 11, writes flag indexes 4 to 11, and indexes the IP info from
				// 0.
				for (int iChannelNum = 0; iChannelNum < m_iDevChanCount - iChanNum; iChannelNum++) {
					String sName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum + iChanNum].chChannelName;
					int iChannelNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[iChannelNum + iChanNum].nChannelNo;
					ItemInfo sChannelItem;

					// The index check comes first, so struIPChanInfo is only read for indexes
					// below iIPChanNum and only when the config is present. The channel is online
					// only when its byEnable is 1.
					if (iChannelNum < iIPChanNum && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg != null && m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrIPParCfg.struIPChanInfo[iChannelNum].byEnable == 1 && iChannelNum < m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_oNetDvrDevInfoV30.byIPChanNum) {
						sChannelItem = new ItemInfo(sName, R.drawable.channel, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChanNum + iChannelNum] = HKDec.CHANNELUSEDFALG;
					} 
					else {
						sChannelItem = new ItemInfo(sName, R.drawable.channel_offline, iChannelNo);
						m_oNetSDKEngine.getLogedDevInfo(lDeviceID).m_iChannelUsedFlag[iChanNum + iChannelNum] = HKDec.CHANNELUNUSEDFALG;
					}

					oChannelList.add(sChannelItem);
				}
			}

			// The group is added even if no branch added any channels, which keeps group positions
			// aligned with m_devInfoList indexes for onChildClick.
			GroupInfo dev_group = new GroupInfo(sDevItem, oChannelList);
			addGroup(dev_group);
		}

		// The adapter shares m_oGroupInfoList and does not get a copy. This returns false when
		// findViews did not find the list view.
		m_oChanLisAdapter = new InfoDetailsAdapter(this, m_oGroupInfoList);
		if (m_oChanLisAdapter == null || m_oChanLisView == null) {
			Log.e(TAG, "m_oChanLisAdapter or m_oChanLisView is null!");
			return false;
		} else {
			m_oChanLisView.setAdapter(m_oChanLisAdapter);
			return true;
		}
	}

	private void addGroup(GroupInfo groupinfo) {
		m_oGroupInfoList.add(groupinfo);
	}

	private void findViews() {
		m_oChanLisView = (ExpandableListView) findViewById(R.id.exlist_ChanList);
	}

	private void setListeners() {
		m_oChanLisView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false lets the list expand and collapse the group as usual.
						return false;
					}
				});
		m_oChanLisView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						long lDeviceID = -1;
						String sDeviceName = null;
						int iChannelNo = -1;
						String sChannelName = null;

						// Group 0 is the favourites group, and its children were added in
						// m_groupItemInfoList order, so the child position indexes that list
						// directly.
						if (groupPosition == 0) {
							int iItemNo = childPosition;
							lDeviceID = m_oGlobalInfo.m_groupItemInfoList
									.get(iItemNo).lDeviceID;
							iChannelNo = m_oGlobalInfo.m_groupItemInfoList
									.get(iItemNo).iChannelNo;
							sDeviceName = m_oGlobalInfo.m_groupItemInfoList
									.get(iItemNo).sDeviceName;
							sChannelName = m_oGlobalInfo.m_groupItemInfoList
									.get(iItemNo).sChannelName;
						} else if (groupPosition > 0) {
							// For example, groupPosition 3 maps to device index 2. Every branch
							// adds channels in ascending array order, so childPosition indexes
							// m_channelInfoArray directly.
							int iDevPosition = groupPosition - 1;
							lDeviceID = m_oGlobalInfo.m_devInfoList
									.get(iDevPosition).lDeviceID;
							sDeviceName = m_oGlobalInfo.m_devInfoList
									.get(iDevPosition).chDeviceName;
							iChannelNo = m_oGlobalInfo.m_devInfoList
									.get(iDevPosition).m_channelInfoArray[childPosition].nChannelNo;
							sChannelName = m_oGlobalInfo.m_devInfoList
									.get(iDevPosition).m_channelInfoArray[childPosition].chChannelName;

						} else {
							return false;
						}

						// The caller reads these four extras under the same key names.
						Intent oPlayChanListDetail = new Intent();
						oPlayChanListDetail.putExtra("DeviceID", lDeviceID);
						oPlayChanListDetail.putExtra("ChannelNo", iChannelNo);
						oPlayChanListDetail.putExtra("ChannelName",
								sChannelName);
						oPlayChanListDetail.putExtra("DeviceName", sDeviceName);

						Log.d(TAG, "DeviceID:" + lDeviceID + "ChannelNo:"
								+ iChannelNo);
						Log.d(TAG, "ChannelName:" + sChannelName);

						// The result is set before finish so that it is delivered to the activity
						// that started this one.
						PlayChanListActivity.this.setResult(HKDec.RESULTCODE1,
								oPlayChanListDetail);
						PlayChanListActivity.this.finish();

						return false;
					}
				});
	}

	/**
	 * Does a linear search of m_logedDevInfoList and stops at the first matching lDeviceID. An
	 * empty list gives false.
	 */
	private boolean isDeviceLogin(long lDeviceID) {
		boolean bLogin = false;
		int iLogedDevCnt = m_oGlobalInfo.m_logedDevInfoList.size();
		for (int i = 0; i < iLogedDevCnt; i++) {
			if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID) {
				Log.i(TAG, "This device has logined!");
				bLogin = true;
				break;
			}
		}
		return bLogin;
	}

}
