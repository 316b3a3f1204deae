/*
 * Holds one logged-in device: its ID, registration mode, address, port, login ID, device info and
 * IP parameter objects, and a used flag per channel slot. The constructor sets the numeric fields
 * to -1 to mark them unset and creates the device info object. It leaves the IP parameter object
 * null and fills all 64 flags with CHANNELUSEDFALG.
 */
package com.dalsabex.iVMS.iVMSInfo;

import android.util.Log;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V31;

public class HKLogedDevInfo {
	
	public long lDeviceID;
	
	//设备注册方式
	public int iRegMode;
	
	//设备地址
	public String sAddr;
	
	//设备端口
	public int iPort;
	
	//注册ID
	public int iLoginID;
	
    //登录设备信息
    public NET_DVR_DEVICEINFO_V30 m_oNetDvrDevInfoV30;
    
    //IP信息
    public NET_DVR_IPPARACFG_V31 m_oNetDvrIPParCfg;
    
    //通道是否被占用的标志数组
    public int[] m_iChannelUsedFlag;
	
	private String TAG = "HKLoginDeviceInfo";
	
	public HKLogedDevInfo() throws Exception
	{
		lDeviceID = -1;
		
		iRegMode = -1;
		
		sAddr = null;
		
		iPort = -1;
		
		iLoginID = -1;
		
		m_oNetDvrDevInfoV30 = null;
		
		m_oNetDvrIPParCfg = null;
		
		m_iChannelUsedFlag = null;
		
		m_oNetDvrDevInfoV30 = new NET_DVR_DEVICEINFO_V30();
		if(m_oNetDvrDevInfoV30 == null)
		{
			Log.e(TAG,"HKNetDvrDeviceInfoV30 new is failed!");
			throw new NullPointerException("HKNetDvrDeviceInfoV30 new is failed!");
		}
		
		// 64 flags, twice MAX_ANLOGCHANNEL_NUM, one per channel slot.
		m_iChannelUsedFlag = new int[HKDec.MAX_ANLOGCHANNEL_NUM*2];
		if(m_iChannelUsedFlag == null)
		{
			Log.e(TAG,"m_iChannelUsedFlagArray new is failed!");
			throw new NullPointerException("m_iChannelUsedFlagArray new is failed!");
		}
		
		// Every slot gets CHANNELUSEDFALG, which is 0, so a slot reads as unused only after other
		// code sets it to CHANNELUNUSEDFALG (1).
		for(int i=0; i<HKDec.MAX_ANLOGCHANNEL_NUM*2; i++)
		{
			m_iChannelUsedFlag[i] = HKDec.CHANNELUSEDFALG;
		}
	}
}
