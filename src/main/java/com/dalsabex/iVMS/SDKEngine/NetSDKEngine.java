/*
 * Wraps the device network library: it starts and shuts down the library, logs devices in and out,
 * opens and closes live video streams, and forwards pan-tilt, preset, configuration and
 * video-effect calls. Devices are looked up by ID in the shared GlobalInfo: m_devInfoList supplies
 * the address and credentials, and m_logedDevInfoList holds one entry per logged-in device.
 * LoginDevice adds that entry and LogoutDevice removes it. StartRealPlay reads the entry to turn a
 * channel index into a device channel number. Init must succeed before any other call. Failures
 * return false or -1 and store a code that GetLastErrNo reports.
 */
package com.dalsabex.iVMS.SDKEngine;

import android.util.Log;

import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.HKDec;
import com.dalsabex.iVMS.iVMSInfo.HKLogedDevInfo;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V31;
import com.hikvision.netsdk.NET_DVR_VIDEOEFFECT;
import com.hikvision.netsdk.RealPlayCallBack;

import java.net.InetAddress;
import java.net.UnknownHostException;

/* 
		用于管理NET SDK设置和获取设备参数以及网络数据通信

 */
public class NetSDKEngine {
	/**
	 * Shared with the rest of the app; this class adds and removes entries in m_logedDevInfoList,
	 * and every lookup here scans it by device ID.
	 */
	private GlobalInfo			m_oGlobalInfo		= null;
	private HCNetSDK			m_oHCNetSDK			= null;

	/**
	 * Holds either an HKDec constant or the library's own error code. Only failures write it and
	 * success never clears it, so read it only right after a false or -1 return.
	 */
	private int					m_iErrNo		= 0;

	private final	String 	TAG				=	"NetSDKEngine";
	
	/*
		初始化成员变量
		return：成功，则返回TRUE，否则返回FALSE
	*/
	public boolean Init(GlobalInfo oGlobalInfo)
	{
		// The field stays null on this path, so any later method would throw when it touches
		// m_oGlobalInfo.
		if (null == oGlobalInfo)
		{
			Log.e(TAG, "oHKGlobalInfo is null!");
			SetLastError(HKDec.PARAM_INVALID);
			return false;
		}
		m_oGlobalInfo = oGlobalInfo;
		
		try
		{
			m_oHCNetSDK		= new HCNetSDK();
		}
		catch(Exception e)
		{
			Log.e(TAG, "HCNetSDK new failed!");
			SetLastError(HKDec.NEW_NULL);
			return false;
		}
		
		// On failure, Cleanup releases whatever the library set up, and the error code is read
		// before Cleanup runs.
		if (!m_oHCNetSDK.NET_DVR_Init())
		{
			Log.e(TAG, "NET_SDK_Init is failed!");
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
			Cleanup();
			return false;
		}
		else
		{
			Log.d(TAG,"Init is success!");
		}
		return true;
	}
	
	/*
		释放和清除内部成员变量
	*/
	public void Cleanup()
	{
		m_oHCNetSDK.NET_DVR_Cleanup();
	}
	
	/*
			根据设备ID登录设备
	*/
	public boolean LoginDevice(long lDeviceID)
	{
		int iRegMode		= -1;
		String sDVRAddr	= null;
		int iDVRPort				= 0;
		String sUserName = null;
		String sPassword = null;
		String sDVRIP		= null;
		
		// If the ID is not configured, iRegMode stays -1 and sDVRAddr stays null. The else branch
		// then leaves sDVRIP null, and the check below returns false with DOMAINRES_ERR.
		for (int i=0;i<m_oGlobalInfo.m_devInfoList.size();i++)
		{
			if (lDeviceID == m_oGlobalInfo.m_devInfoList.get(i).lDeviceID)
			{
				iRegMode		= m_oGlobalInfo.m_devInfoList.get(i).nRegMode;
				sDVRAddr	= m_oGlobalInfo.m_devInfoList.get(i).chDeviceAddr;
				iDVRPort				= m_oGlobalInfo.m_devInfoList.get(i).nDevicePort;
				sUserName = m_oGlobalInfo.m_devInfoList.get(i).chDeviceLoginName;
				sPassword = m_oGlobalInfo.m_devInfoList.get(i).chDeviceLoginPwd;
				
				break;
			}
		}
		
		// Returning early for a device that is already logged in keeps one list entry per ID,
		// which LogoutDevice and the lookups depend on.
		if (IsDeviceLogin(lDeviceID))
		{
			Log.i(TAG,"The device has logined!");
			return true;
		}
		else
		{
			if (iRegMode == 1)	//域名注册设备
			{
				try 
	    		{
					if (sDVRAddr.startsWith("http://"))
					{
						sDVRAddr = sDVRAddr.substring(7);
					}
				
					for (int i=0;i<sDVRAddr.length();i++)
					{
						if (sDVRAddr.charAt(i) == ':')
						{
							sDVRAddr = sDVRAddr.substring(0,i);
							break;
						}
					}
					 Log.i(TAG,"sDVRAddr:" + sDVRAddr);
					 
					 // DNS lookup; it can block on the network, and a failure maps to
					 // DOMAINRES_ERR.
					 InetAddress ip = InetAddress.getByName(sDVRAddr);
					 sDVRIP = ip.getHostAddress();
				 }
				 catch (UnknownHostException err) 
				 {
					 Log.e(TAG, "Get IP UnknownHostException!err:" + err.toString());
					 SetLastError(HKDec.DOMAINRES_ERR);
					 return false;
				 }
			}
			else
			{
				sDVRIP = sDVRAddr;
			}
		}
		
		if ((sDVRIP == null) 
				|| (sDVRIP.equals("")) 
				|| (sDVRIP.length() > 15))
		{
			Log.e(TAG,"DeviceInfo is illegal!DVRIP:" + sDVRIP);
			SetLastError(HKDec.DOMAINRES_ERR);
			return false;
		}
		
		Log.i(TAG,"The DVR IP:" + sDVRIP);
		
		NET_DVR_DEVICEINFO_V30 oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
		if (oNetDvrDeviceInfoV30 == null)
		{
			Log.e(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
			SetLastError(HKDec.NEW_NULL);
			return false;
		}
		
		HKLogedDevInfo oHKLogedDevInfo;
		try
		{
			oHKLogedDevInfo = new HKLogedDevInfo();	
		}
		catch(Exception e)
		{
			Log.e(TAG, "HKLoginDeviceInfo new is failed!");
			SetLastError(HKDec.NEW_NULL);
			return false;
		}
		
		// The port is narrowed to short, so values above 32767 become negative. A result of zero
		// or more is the login handle that the config and logout calls take as iLoginID.
		int iLoginID = m_oHCNetSDK.NET_DVR_Login_V30(sDVRIP, (short) iDVRPort, sUserName, sPassword, oNetDvrDeviceInfoV30);
		if (iLoginID < 0)
		{
			Log.e(TAG, "NET_DVR_Login is failed!");
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
			return false;
		}
		else
		{
			NET_DVR_IPPARACFG_V31 oIPParaCfg = new NET_DVR_IPPARACFG_V31();
			if (oIPParaCfg == null)
			{
				Log.e(TAG, "NET_DVR_IPPARACFG_V31 new is failed!");
				SetLastError(HKDec.NEW_NULL);
				return false;
			}

			// 获取IP通道参数配置，失败则不保存
			if (!m_oHCNetSDK.NET_DVR_GetDVRConfig(iLoginID, 1060, 0, oIPParaCfg))
			{
				oIPParaCfg = null;
			}
			 // Stored as null when the fetch fails, so anyone reading m_oNetDvrIPParCfg must
			 // expect null.
			 oHKLogedDevInfo.m_oNetDvrIPParCfg = oIPParaCfg;

			 oHKLogedDevInfo.lDeviceID = lDeviceID;
			 oHKLogedDevInfo.iRegMode		= iRegMode;
			 oHKLogedDevInfo.sAddr			= sDVRAddr;
			 oHKLogedDevInfo.iPort				= iDVRPort;
			 oHKLogedDevInfo.iLoginID		= iLoginID;
			 oHKLogedDevInfo.m_oNetDvrDevInfoV30 = oNetDvrDeviceInfoV30;
			 
			 // An entry is added only after a successful login; StartRealPlay, LogoutDevice and
			 // getLogedDevInfo read from it.
			 m_oGlobalInfo.m_logedDevInfoList.add(oHKLogedDevInfo);
		}
		return true;
	}
	
	/*
		根据设备ID注销设备
	*/
	public boolean LogoutDevice(long lDeviceID)
	{
		int iLoginID = -1;
		
		if (IsDeviceLogin(lDeviceID))
		{
			for (int i=0;i<m_oGlobalInfo.m_logedDevInfoList.size();i++)
			{
				if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
				{
					iLoginID = m_oGlobalInfo.m_logedDevInfoList.get(i).iLoginID;
					break;
				}
				else if (i == m_oGlobalInfo.m_logedDevInfoList.size()-1)
				{
					Log.i(TAG,"The device infor is exception!");
					SetLastError(HKDec.PARAM_INVALID);
					return false;
				}
			}

			// If logout fails, the entry stays in the list, so the device is still treated as
			// logged in and a retry is possible.
			if (!m_oHCNetSDK.NET_DVR_Logout_V30(iLoginID))
			{
				Log.e(TAG," NET_DVR_Logout is failed!");
				SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
				return false;
			}
		}
		else
		{
			Log.i(TAG,"The device has logouted!");
			return true;
		}
		
		// Removes the single entry for this ID; LoginDevice never adds a second one.
		for (int i=0;i<m_oGlobalInfo.m_logedDevInfoList.size();i++)
		{
			if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
			{
				m_oGlobalInfo.m_logedDevInfoList.remove(i);
				break;
			}
			else if (i == m_oGlobalInfo.m_logedDevInfoList.size()-1)
			{
				Log.e(TAG,"There is no the device in LogedDevInfoList!");
				SetLastError(HKDec.PARAM_INVALID);
				return false;
			}
		}
		
		Log.i(TAG,"logout device successfull!");
		return true;
	}
	
	/*
		启动实时预览
		lDeviceID		:设备ID
		iChannelNo		:通道序号
		fRealDataCallBack	:实时数据回调
	*/
	public int StartRealPlay(long lDeviceID, int iChannelNo, RealPlayCallBack fRealDataCallBack)
	{
		int iLoginId 				= -1;
		int iFirstChannelNo	=	0;
		int iAnaChanNum		=	 	0;
		int iIPChanNum			=   0;
		int iChanUsedFlag		=		0;
		int iPlayID				= 	-1;
		
		// iChannelNo must be a valid index into m_iChannelUsedFlag. If the ID is not logged in,
		// iLoginId stays -1 and that value is what the library receives.
		for (int i=0;i<m_oGlobalInfo.m_logedDevInfoList.size();i++)
		{
			if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
			{
				iLoginId  					= m_oGlobalInfo.m_logedDevInfoList.get(i).iLoginID;
				iFirstChannelNo		= m_oGlobalInfo.m_logedDevInfoList.get(i).m_oNetDvrDevInfoV30.byStartChan;
				iAnaChanNum				= m_oGlobalInfo.m_logedDevInfoList.get(i).m_oNetDvrDevInfoV30.byChanNum;
				iIPChanNum        = m_oGlobalInfo.m_logedDevInfoList.get(i).m_oNetDvrDevInfoV30.byIPChanNum;
				
				iChanUsedFlag = m_oGlobalInfo.m_logedDevInfoList.get(i).m_iChannelUsedFlag[iChannelNo];
				
				break;
			}
		}
    
		Log.i(TAG, "StartRealPlay->The Device LoginId: " + iLoginId + "//AnaChanNum:" + iAnaChanNum + "/iIPChanNum :" + iIPChanNum);
	  Log.i(TAG, "iChanUsedFlag:" + iChanUsedFlag);

	  if (iChanUsedFlag == HKDec.CHANNELUNUSEDFALG)
		{
			Log.e(TAG,"This channel can not be used!");
			SetLastError(HKDec.CHANNEL_UNUSED);
			return -1;
		}
	  else if (iChannelNo<iAnaChanNum)
  	{
    	//是模拟通道，通道号不变
  	}
  	else
  	{
    	if (iIPChanNum > 0)
    	{
    		//IP通道，从32开始编号
    		iChannelNo = iChannelNo - iAnaChanNum + HKDec.MAX_ANLOGCHANNEL_NUM;
    		Log.e(TAG, "StartRealPlay->iChannelNo:" + iChannelNo);
    	}
    	else
    	{
    		Log.e(TAG,"StartRealPlay->The channel can not view!");
				SetLastError(4);
    		return -1;
    	}
  	}
    	
		NET_DVR_CLIENTINFO ClientInfo = new NET_DVR_CLIENTINFO();
		// Adds the device's first channel number, so with byStartChan 1 an analog index of 0
		// requests channel 1.
		ClientInfo.lChannel	 		= iFirstChannelNo+iChannelNo;
		ClientInfo.lLinkMode		= 0x80000000;
		ClientInfo.sMultiCastIP = null;

		Log.d(TAG, "StartRealPlay->The Device LoginId: " + iLoginId + "PlayChannelNo:" + ClientInfo.lChannel + "/iFirstChannelNo:" + iFirstChannelNo);

	    // Returns the play handle, or a negative value on failure. StopRealPlay, PTZControl,
	    // PresetControl and the video-effect methods all take this handle as iPlayID.
	    iPlayID = m_oHCNetSDK.NET_DVR_RealPlay_V30(iLoginId, ClientInfo, fRealDataCallBack, true);
	    if (iPlayID < 0)
	    {
			Log.e(TAG, "StartRealPlay->NET_DVR_RealPlay is failed!");
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
	   }
	    
	    return iPlayID;
	}
	
	/*
		停止预览
	*/
	public boolean StopRealPlay(int iPlayID)
	{
	    if (!m_oHCNetSDK.NET_DVR_StopRealPlay(iPlayID))
	    {
				Log.e(TAG, "StopRealPlay is failed!Err:" + m_oHCNetSDK.NET_DVR_GetLastError());
				SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
				return false;
			}
	    
	    return true;
	}
	
	/**
	* 雲臺控制
	* @param iPlayID 客户端预览返回的句柄
	* @param iOperateID 雲臺控制命令
	* @param iValue 控制参数
	* @param iSpeed 云台速度
	* @return 成功返回true，否则返回false
	 */ 
	public boolean PTZControl(int iPlayID, int iOperateID, int iValue, int iSpeed)
	{
		// Negative handles or commands are rejected here without calling the library, and are
		// recorded as PARAM_INVALID.
		if (iPlayID < 0 || iOperateID < 0)
		{
			SetLastError(HKDec.PARAM_INVALID);
			return false;
		}
		
		if (!m_oHCNetSDK.NET_DVR_PTZControlWithSpeed(iPlayID, iOperateID, iValue, iSpeed))
		{
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
			return false;
		}

		return true;
	}
	
	/*
		预置点控制
	*/
	public boolean PresetControl(int iPlayID, int iPresetControlCMD, int iPresetIndex)
	{
		if (iPlayID < 0 || iPresetIndex < 0)
		{
			SetLastError(HKDec.PARAM_INVALID);
			return false;
		}
		
		if (!m_oHCNetSDK.NET_DVR_PTZPreset(iPlayID, iPresetControlCMD, iPresetIndex))
		{
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
			return false;
		}
		
		return true;
	}
	
	/*
		设置设备参数
	*/
	public boolean SetDvrCfg(int iLoginID, int lCommand, int iChannel, NET_DVR_COMPRESSIONCFG_V30 oCompressionCfg)
	{
		// Writes oCompressionCfg to the device under lCommand for the given login handle and
		// channel.
		if (iLoginID < 0 || iChannel < 0 || oCompressionCfg == null)
		{
			Log.e(TAG, "GetDvrCfg:iLoginID < 0 || iChannel < 0 || oCompressionCfg == null!");
			SetLastError(HKDec.PARAM_INVALID);
			return false;
		}
		else
		{
			if (!m_oHCNetSDK.NET_DVR_SetDVRConfig(iLoginID, lCommand, iChannel, oCompressionCfg))
			{
				Log.e(TAG, "NET_DVR_SetDVRConfig is failed!");	
				SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
				return false;
			}
		}
		return true;
	}
	
	/*
	 * 获取设备参数
	 */
	public boolean GetDvrCfg(int iLoginID, int lCommand, int iChannel, NET_DVR_COMPRESSIONCFG_V30 oCompressionCfg)
	{
		// Same checks as SetDvrCfg; on success the library fills oCompressionCfg in place.
		if ((iLoginID < 0) 
				|| (iChannel < 0)
				|| (oCompressionCfg == null) )
		{
			Log.e(TAG, "GetDvrCfg:iLoginID: " + iLoginID  + "iChannel:" + iChannel + "oCompressionCfg:" + oCompressionCfg);
			SetLastError(HKDec.PARAM_INVALID);
			return false;
		}
		else
		{
			if (!m_oHCNetSDK.NET_DVR_GetDVRConfig(iLoginID, lCommand, iChannel, oCompressionCfg))
			{
				Log.e(TAG, "NET_DVR_GetDVRConfig is failed!");	
				SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
				return false;
			}
		}
		return true;
	}
	
	/*
		获取视频图像参数
	*/
	public boolean getVideoEffect(int iPlayID, NET_DVR_VIDEOEFFECT oVideoEfect)
	{
		// Unlike most methods here, this one and setVideoEffect return false without updating
		// m_iErrNo, so GetLastErrNo may report an older code.
		if (iPlayID < 0 || oVideoEfect == null)
			return false;
	
		if (false == m_oHCNetSDK.NET_DVR_ClientGetVideoEffect(iPlayID, oVideoEfect))
		{
			Log.e(TAG, "NET_DVR_ClientGetVideoEffect is failed!");
			return false;
		}
		else
		{
			Log.i(TAG, "getVideoEffect is success!");
		}
		return true;
	}
	
	public boolean setVideoEffect(int iPlayID, NET_DVR_VIDEOEFFECT oVideoEfect)
	{
		if (iPlayID < 0 || oVideoEfect == null)
			return false;
		
		if (!m_oHCNetSDK.NET_DVR_ClientSetVideoEffect(iPlayID, oVideoEfect))
		{
			Log.e(TAG, "NET_DVR_ClientGetVideoEffect is failed!");
			return false;
		}
		else
		{
			Log.i(TAG, "setVideoEffect is success!");
		}
		return true;
	}
	
	/*
		 设置异常回调
	*/
	public boolean SetExceptionCallBack(ExceptionCallBack oExceptionCallBack)
	{
		// Registers the callback with the library for the whole process, not for one device.
		if (!m_oHCNetSDK.NET_DVR_SetExceptionCallBack(oExceptionCallBack))
		{
			Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");	
			SetLastError(m_oHCNetSDK.NET_DVR_GetLastError());
			return false;
		}
		return true;
	}
	
	/*
		检测设备是否登录
	*/
	private boolean IsDeviceLogin(long lDeviceID)
	{
		// A linear scan by ID; a match means LoginDevice succeeded and LogoutDevice has not yet
		// removed the entry.
		for (int i=0;i<m_oGlobalInfo.m_logedDevInfoList.size();i++)
		{
			if (lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
			{
				Log.i(TAG, "This device has logined!");
				return true;
			}
		}
		return false;
	}
	
	/*
		获取指定设备ID的设备信息
	*/
	public HKLogedDevInfo getLogedDevInfo(long lDeviceId)
	{
		// Returns null when the device is not logged in, so callers must check before reading
		// iLoginID or the device info.
		HKLogedDevInfo oHKLogedDevInfo = null;
		for (int i=0; i<m_oGlobalInfo.m_logedDevInfoList.size(); i++)
		{
			if (lDeviceId == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
			{
				oHKLogedDevInfo = m_oGlobalInfo.m_logedDevInfoList.get(i);
				break;
			}
		}
		return oHKLogedDevInfo;
	}
	
	/**
	  	描述：内部方法，设置故障情况下的错误代码
	*/
	private void SetLastError(int iErrNo)
	{
		m_iErrNo = iErrNo;
	}
	
	public NetSDKEngine()
	{
	
	}

	/**
	  	描述：获得故障情况下的错误代码（如果有故障发生，故障情况下的错误代码保存在该类中）
	*/
	public int GetLastErrNo()
	{
		return m_iErrNo;
	}
}
