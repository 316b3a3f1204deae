package com.dalsabex.iVMS.iVMSInfo;

/**
 * One channel entry in the current play group, copying the device login details so it can be
 * played without reading the device list.
 */
public class HKGroupItemInfo {

	/**
	 * Device ID, matched against HKLogedDevInfo.lDeviceID to find the login for this channel.
	 */
	public long lDeviceID;
	
	//注册方式（0:SDK直接注册，1:域名注册，2:组播注册）
	public int iRegMode;
	//通道序号
	public int iChannelNo;
	//是否禁用
	public int iForbid;
	//开启预览的流类型(0-主码流，1-子码流，2-码流3)
	public int iStreamType;
	//设备名
	public String sDeviceName;
	//通道名
	public String sChannelName;
	//设备地址
	public String sDeviceAddr;
	//设备端口
	public int iDevicePort;
	//设备用户名称
	public String sDeviceLoginName;
	//设备用户密码
	public String sDeviceLoginPwd;
	//设备序列号
	public String sDeviceSerialNo;
	//通道的个数
	public int iChannelNum;
	//设备是否已经存在数据库中（1-存在，0-不存在）
	public int iValid;
}
