/*
 * Shows every device with its channels as an expandable list and adds a tapped channel to the
 * group kept in the database. onCreate runs initActivity, findviews, getListData and setListeners
 * in that order; getListData needs the list view from findviews, and a failure in either init step
 * finishes the activity. A child click looks up the device and channel by position in GlobalInfo's
 * device list, fills a database record and an HKGroupItemInfo, and hands both to addItemInfo.
 * addItemInfo writes the record first and appends to the in-memory group list only after that
 * write succeeds. The back key opens GroupListActivity instead of simply closing this screen.
 */
package com.dalsabex.iVMS.MyGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.RealPlay.GroupInfo;
import com.dalsabex.iVMS.RealPlay.InfoDetailsAdapter;
import com.dalsabex.iVMS.RealPlay.ItemInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKGroupItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DevChanListActivity extends Activity
{
	private final String TAG="DevChanListActivity";
	/**
	 * Channel count of the device being built in getListData, used as the inner loop bound; -1
	 * until the first device is read.
	 */
	private int m_iDevChanCount = -1;
	private ExpandableListView m_oDevChaExList = null;
	private InfoDetailsAdapter m_oListAtdapter = null;
	private List<GroupInfo> m_oGroupInfoList = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	/**
	 * One record reused for every child click; each click overwrites nDeviceID and nChannelNo
	 * before it goes to the database.
	 */
	private GroupItemInfo m_oGroupItemInfo = null;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.chanlistactivity );
		setTitle( getString(R.string.devchanlist_title).toString() );

		if( !initActivity() )
			finish();
		else
		{
			findviews();
			
			if( !getListData() )
			{
				Log.e(TAG, "AddListData is failed!");
				finish();
			}
			else
				setListeners();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopToastDis();
		// Clears the back reference so GlobalInfo does not keep pointing at a destroyed activity.
		if( m_oGlobalInfo != null )
			m_oGlobalInfo.m_oDevChanListActivity = null;
	}
	
	private boolean initActivity()
	{
		boolean brtn = true;
		if( !getGlobalObject() )
		{
			Log.e(TAG, "getGlobalObject is failed!");
			brtn = false;
		}
		else
		{
			// Set before the allocations below; if onCreate then finishes, onDestroy still clears
			// it.
			m_oGlobalInfo.m_oDevChanListActivity = DevChanListActivity.this;
			m_oGroupItemInfo = new GroupItemInfo();
			if( null == m_oGroupItemInfo )
			{
				Log.e(TAG, "GroupItemInfo new is null!");
				m_oToast.show(getString(R.string.new_null), 2000);
				brtn = false;
			}
			else
			{
				m_oGroupInfoList = new ArrayList<GroupInfo>();
				if( null == m_oGroupInfoList )
				{
					Log.e(TAG, "ArrayList<GroupInfo> new is null!");
					m_oToast.show(getString(R.string.new_null), 2000);
					brtn = false;
				}
			}
		}
		
		return brtn;
	}
	
	private boolean getGlobalObject()
	{
		GlobalObjectApp globalobject = (GlobalObjectApp)getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oToast = globalobject.getMyToast();
		
		if( m_oDbEngine == null || m_oGlobalInfo == null
			|| m_oToast == null )
			return false;
		else
			return true;
	}
	
	public boolean getListData()
	{
		int iDeviceNum = m_oGlobalInfo.m_devInfoList.size();
		// An empty device list is not a failure: the toast shows, true is returned, and the
		// activity stays open with no adapter on the list.
		if( 0 == iDeviceNum )
		{
			m_oToast.show(getString(R.string.devicelist_null), 2000);
			return true;
		}

		for( int i = 0; i < iDeviceNum; i++ )
		{
			// Groups are added in m_devInfoList order, which onChildClick relies on when it
			// indexes that list by groupPosition.
			m_iDevChanCount = m_oGlobalInfo.m_devInfoList.get(i).nChannelNum;
			
			String sDeviceName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceName;
			// The device row carries -1 as its number, while each channel row carries its real
			// channel number.
			ItemInfo deviceItem = new ItemInfo(sDeviceName, R.drawable.device, -1);
			
			List<ItemInfo> oChannelList = new ArrayList<ItemInfo>();
			if( null == oChannelList )
			{
				Log.e(TAG, "oChannelList new is null!");
				m_oToast.show(getString(R.string.devicelist_null), 2000);
				return false;
			}
			
			// Reads m_channelInfoArray up to nChannelNum, so the array must hold at least that
			// many entries; a device with nChannelNum 4 yields children 0 to 3.
			for( int j = 0; j < m_iDevChanCount; j++ )
			{
				String sChannelName = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].chChannelName;
				int iChanNo = m_oGlobalInfo.m_devInfoList.get(i).m_channelInfoArray[j].nChannelNo;
				ItemInfo chanItem = new ItemInfo(sChannelName, R.drawable.channel, iChanNo);
				oChannelList.add(chanItem);
			}
			
			GroupInfo itemGroup = new GroupInfo(deviceItem, oChannelList);
			addGroup(itemGroup);
		}
		
       m_oListAtdapter = new InfoDetailsAdapter(this, m_oGroupInfoList);
       // m_oDevChaExList is null if findviews did not run or the layout lacks exlist_ChanList, and
       // then the activity is finished.
       if( null == m_oListAtdapter || null == m_oDevChaExList )
       {
    	   Log.e(TAG, "m_oListAtdapter or m_oDevChaExList is null!");
			m_oToast.show(getString(R.string.devicelist_null), 2000);
    	   return false;
       }
		
		m_oDevChaExList.setAdapter(m_oListAtdapter);
		return true;
	}
	
	private void addGroup( GroupInfo groupinfo )
	{
		m_oGroupInfoList.add(groupinfo);
	}
	
	private void findviews()
	{
		m_oDevChaExList = (ExpandableListView)findViewById(R.id.exlist_ChanList);
	}

	/**
	 * Returns true only when both arguments are non-null, the database accepts the record and the
	 * shared group list exists.
	 */
	private boolean addItemInfo( GroupItemInfo groupItemInfo, HKGroupItemInfo hkGroupInfo )
	{
		if( groupItemInfo != null && hkGroupInfo != null )
		{
			if( !m_oDbEngine.AddAGroupItem(groupItemInfo) )
			{
				int iErr = m_oDbEngine.GetErrorNum();
				Log.e(TAG, "AddAGroupItem is failed!ErrNum:" + iErr);
				// RECORD_EXIST and EXCEED_MAX_GROUP_ERROR get their own messages; every other
				// database error shows the generic add failure.
				if( HKDBDec.RECORD_EXIST == iErr )
					m_oToast.show(getString(R.string.groupexist_err), 200);
				else if( HKDBDec.EXCEED_MAX_GROUP_ERROR == iErr )
				{
					Log.e(TAG, "EXCEED_MAX_GROUP_ERROR");
					m_oToast.show(getString(R.string.groupnum_beyond32), 1000);
				}
				else
					m_oToast.show(getString(R.string.additem_failed), 1000);
				
				return false;
			}
			else
			{
				if( m_oGlobalInfo.m_groupItemInfoList != null )
				{
					Log.i(TAG, "Add hkGroupInfo.sChannelName:" + hkGroupInfo.sChannelName);
					// Reached only after the database write succeeded, so the in-memory list
					// follows the stored groups.
					m_oGlobalInfo.m_groupItemInfoList.add(hkGroupInfo);
				}
				else
				{
					Log.e(TAG, "m_oGlobalInfo.m_groupItemInfoList is null!");
					// The record is already in the database at this point, even though false is
					// returned.
					return false;
				}
			}
		}
		else
		{
			Log.e(TAG, "groupItemInfo or hkGroupInfo is null!");
			return false;
		}
		
		return true;
	}
	
	private void setListeners()
	{
		//父列表监听
	    m_oDevChaExList.setOnGroupClickListener
		(
			new ExpandableListView.OnGroupClickListener() 
			{
				@Override
				public boolean onGroupClick
				(
					ExpandableListView parent, 
					View v,
					int groupPosition, 
					long id
				) 
				{
					Log.i(TAG, "onGroupClick++++++++++++++++++++++++++++");
					// Returning false leaves expand and collapse to ExpandableListView's default
					// handling.
					return false;
				}
			}
	    );
		
		//子列表监听
	    m_oDevChaExList.setOnChildClickListener
	    (
	    	new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick
				(
					ExpandableListView parent, 
					View v,
					int groupPosition,
					int childPosition,
					long id) 
				{
					Log.d(TAG,"[Child Click]:"+ groupPosition + ":" + childPosition);
					if( groupPosition >= 0 )//父列表序号是从0开始的
					{
						long lDeviceID = m_oGlobalInfo.m_devInfoList.get(groupPosition).lDeviceID;
						// childPosition indexes m_channelInfoArray directly, since getListData
						// built the children in array order.
						int iChannelNo = m_oGlobalInfo.m_devInfoList.get(groupPosition).m_channelInfoArray[childPosition].nChannelNo;
						String sChannelName = m_oGlobalInfo.m_devInfoList.get(groupPosition).m_channelInfoArray[childPosition].chChannelName; 
						int iStreamType = m_oGlobalInfo.m_devInfoList.get(groupPosition).m_channelInfoArray[childPosition].nStreamType; 
						Log.d(TAG,"DeviceID:" + lDeviceID + "ChannelNo:" + iChannelNo);
						Log.d(TAG, "ChannelName:" + sChannelName);
						
						//添加到数据库
						m_oGroupItemInfo.nDeviceID = lDeviceID;
						m_oGroupItemInfo.nChannelNo = iChannelNo;
						HKGroupItemInfo oHKGroupItemInfo = new HKGroupItemInfo();
						if( null != oHKGroupItemInfo )
						{
							oHKGroupItemInfo.lDeviceID = lDeviceID;
							oHKGroupItemInfo.iChannelNo = iChannelNo;
							oHKGroupItemInfo.sChannelName = sChannelName;
							oHKGroupItemInfo.iStreamType = iStreamType;
							
							// Takes name, address, port, login, register mode and channel count
							// from the first device whose ID matches; the fields stay at their
							// defaults if none matches.
							for( int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++ )
							{
								if( lDeviceID == m_oGlobalInfo.m_devInfoList.get(i).lDeviceID )
								{
									oHKGroupItemInfo.sDeviceName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceName;
									oHKGroupItemInfo.sDeviceAddr = m_oGlobalInfo.m_devInfoList.get(i).chDeviceAddr;
									oHKGroupItemInfo.iDevicePort = m_oGlobalInfo.m_devInfoList.get(i).nDevicePort;
									oHKGroupItemInfo.sDeviceLoginName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceLoginName;
									oHKGroupItemInfo.sDeviceLoginPwd = m_oGlobalInfo.m_devInfoList.get(i).chDeviceLoginPwd;
									oHKGroupItemInfo.iRegMode = m_oGlobalInfo.m_devInfoList.get(i).nRegMode;
									oHKGroupItemInfo.iChannelNum = m_oGlobalInfo.m_devInfoList.get(i).nChannelNum;
									break;
								}
							}
							
							if( !addItemInfo( m_oGroupItemInfo, oHKGroupItemInfo ) )
							{
								Log.e(TAG, "addItemInfo is failed!");
								return false;
							}
							else
								m_oToast.show(getString(R.string.additem_success), 100);
						}
						else
						{
							Log.e(TAG, "HKGroupItemInfo new is null!");
							m_oToast.show(getString(R.string.devicelist_null), 2000);
						}
					}
					// The failure path also returns false, so the click is never consumed in
					// either case.
					return false;
				}
			}
	    );
		
	}

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) 
    {
       Intent intent = new Intent();
       switch( keyCode )
       {
           // Back is consumed; other keys keep their default handling.
           case KeyEvent.KEYCODE_BACK:
           {
        	   Log.i(TAG, "KEYCODE_BACK");
              // Instead of the default back behaviour, GroupListActivity is started explicitly and
              // this activity finishes.
              intent.setClass( DevChanListActivity.this, GroupListActivity.class );
              startActivity(intent);
              stopToastDis();
              DevChanListActivity.this.finish();
           }
           break;
           
           default:
           {
              return super.onKeyDown(keyCode, event);
           }
       }
       // Returning true tells the system the back key was handled here.
       return true;
    }
    
	private void stopToastDis()
	{
		// Hides only a toast that is still showing, so leaving the screen does not leave a stale
		// message up.
		if( m_oToast != null && m_oToast.isShowing() )
			m_oToast.hide();
	}
}
