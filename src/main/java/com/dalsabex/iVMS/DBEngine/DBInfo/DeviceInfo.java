/*
 * Device record with address, port, login and registration details, owning a table of
 * HKDBDec.MAX_CHANNEL_NUM (64) ChannelInfo entries created up front.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

import android.util.Log;

public class DeviceInfo {
	private static final String TAG = "DeviceInfo";
	public long lDeviceID;		//设备ID
    public int nChannelNum;		//通道个数
    public String chDeviceName;		//设备名称
    public String chDeviceAddr;		//设备地址
    public int nDevicePort;		//设备端口号
    public String chDeviceLoginName;		//设备登陆用户名
    public String chDeviceLoginPwd;		//设备登陆密码
    public int nDomainID;		//域名ID
    public String chDeviceSerialNo;		//设备序列号
    public int nRegMode;	//注册模式
    public int nReserve1;		//预留字段1
    public int nReserve2;		//预留字段2
    public String chReserve1;		//预留字段1
    public String chReserve2;		//预留字段2
    /**
     * Array length is fixed at 64 regardless of nChannelNum.
     */
    public ChannelInfo[] m_channelInfoArray;

    /**
     * Only lDeviceID and the channel table are set; nDevicePort stays 0, not DEVICE_DEFAULT_PORT
     * (8000).
     */
    public DeviceInfo() throws Exception {
    	lDeviceID = 0;
    	m_channelInfoArray = new ChannelInfo[HKDBDec.MAX_CHANNEL_NUM];
    	if (m_channelInfoArray == null) {
    		Log.e(TAG, "new ChannelInfo error!");
    	}
    	for (int i = 0; i < HKDBDec.MAX_CHANNEL_NUM; i++) {
    		// Each channel is a fresh ChannelInfo whose lDeviceID is 0, not linked to this
    		// device's id.
    		m_channelInfoArray[i] = new ChannelInfo();
    		if (m_channelInfoArray[i] == null) {
    			Log.e(TAG, "New m_channelInfoArray failed!");
    			throw new NullPointerException("New m_channelInfoArray failed!");
    		}
    	}
    }
}
