/*
 * Holds the state that all screens share: screen size, SD card folders, picture and video lists,
 * the user and local configuration, the device, play-group and logged-in device lists, two
 * compression configuration objects, and a reference to each screen's activity. All fields are
 * public and mutable, so every holder of the same instance reads and writes them directly. The
 * constructor creates the user and local configuration objects, the three device lists and both
 * compression configurations. Every other reference starts null and the SD card flag starts true,
 * so other code must assign those before use.
 */
package com.dalsabex.iVMS.iVMSInfo;

import com.dalsabex.iVMS.About.AboutActivity;
import com.dalsabex.iVMS.AccountCfg.ModifyPasswordActivity;
import com.dalsabex.iVMS.ChannelCfg.ChaCfgInfoActivity;
import com.dalsabex.iVMS.ChannelCfg.ChaListActivity;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DeviceManage.AddDeviceActivity;
import com.dalsabex.iVMS.DeviceManage.DeviceManagementActivity;
import com.dalsabex.iVMS.DeviceManage.ModifyDeviceActivity;
import com.dalsabex.iVMS.DeviceManage.ViewDeviceActivity;
import com.dalsabex.iVMS.ImageManage.PicDisActivity;
import com.dalsabex.iVMS.ImageManage.PicListActivity;
import com.dalsabex.iVMS.ImageManage.VideoListActivity;
import com.dalsabex.iVMS.ImageManage.VideoPlayActivity;
import com.dalsabex.iVMS.LocalCfg.LocalCfgActivity;
import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.MyGroup.DevChanListActivity;
import com.dalsabex.iVMS.MyGroup.GroupListActivity;
import com.dalsabex.iVMS.RealPlay.PlayChanListActivity;
import com.dalsabex.iVMS.RealPlay.PlayViewActivity;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalInfo {
	//是否启动即检测
	public boolean m_bIsCheck = false;
	
	//屏幕的宽度
	public int m_iScreenWidth = 0;
	
	//屏幕的高度
	public int m_iScreenHeight = 0;
	
	//SD卡图片保存文件夹
	public String m_sSDCardPicDir = null;
	
	//SD卡视频录像保存文件夹
	public String m_sSDCardRecordDir = null;
		
	//////////////////图片管理//////////////////////////
	
	//存储图片的名
	public List<String> m_oPicNamesList = null;
	
	//存储图片的路径
	public List<String> m_oPicPathList = null;
	
	//图片管理界面item数据列表
	public ArrayList<HashMap<String, Object>> m_oPicItemList = null;
	
	//////////////////图片管理//////////////////////////
		
	//////////////////视频管理//////////////////////////
	
	//存储视频的名
	public List<String> m_oVideoNamesList = null;
	
	//存储视频的路径
	public List<String> m_oVideoPathList = null;
	
	//存储抓拍图片的路径
	public List<String> m_oImageSnatPathList = null;
	
	//视频管理界面item数据列表
	public ArrayList<HashMap<String, Object>> m_oVideoItemList = null;
	
	//////////////////视频管理//////////////////////////
	
	//用户信息
	public UserInfo m_oUserInfo = null;
	
	//本地配置信息
	public LocalCFGInfo m_oLocalCFGInfo = null;
	
	//系统当前所有的设备信息存储列表
	public ArrayList<DeviceInfo> m_devInfoList = null;
	
	//当前播放组信息
	public ArrayList<HKGroupItemInfo> m_groupItemInfoList = null;
	
	//已经登陆成功的设备信息
	public ArrayList<HKLogedDevInfo> m_logedDevInfoList = null;
	
	//图像配置信息,用于PlayViewActivity
	public NET_DVR_COMPRESSIONCFG_V30 m_oNetDVRComCfgV30 = null;
	
	//QOS配置信息，用于PlayViewActivity
	public NET_DVR_COMPRESSIONCFG_V30 m_oQOSComCfgV30 = null;
	
	//各Activity对象
	public LoginActivity m_oLoginActivity = null;
	/**
	 * There is one slot per screen. Each starts null and holds an activity only after some other
	 * code stores it here, so readers must check for null.
	 */
	public FunctionListActivity m_oFunctionListActivity = null;
	public PlayViewActivity m_oPlayViewActivity = null;
	public PlayChanListActivity m_oPlayChanListActivity = null;
	public DeviceManagementActivity m_oDevManActivity = null;
	public AddDeviceActivity m_oAddDeviceActivity = null;
	public ViewDeviceActivity m_oViewDevActivity = null;
	public ModifyDeviceActivity m_oModDevActivity = null;
	public GroupListActivity m_oGroupListActivity = null;
	public DevChanListActivity m_oDevChanListActivity = null;
	public PicListActivity m_oPicListActivity = null;
	public PicDisActivity m_oPicDisActivity = null;
	public VideoListActivity m_oVideoListActivity = null;
	public VideoPlayActivity m_oVideoPlayActivity = null;
	public LocalCfgActivity m_oLocalCfgActivity = null;
	public ChaCfgInfoActivity m_oChaCfgInfoActivity = null;
	public ChaListActivity m_oChaListActivity = null;
	public ModifyPasswordActivity m_oModPwdActivity = null;
	public AboutActivity m_oAboutActivity = null;
	
	//临时文件
	public InputStream m_oFileInputStream = null;

	//是否可用sdcard
	public boolean m_bSDUseable = true;
	
	/**
	 * Declares Exception so that a failure while creating any of the seven objects reaches the
	 * caller, and no partly built instance is returned.
	 */
	public GlobalInfo() throws Exception
	{
		try
		{
			// Creating these here means the device, group and logged-device lists start empty
			// rather than null, so callers can add to them or iterate over them at once.
			m_oUserInfo = new UserInfo();
			m_oLocalCFGInfo = new LocalCFGInfo();
			m_devInfoList = new ArrayList<>();
			m_groupItemInfoList = new ArrayList<>();
			m_logedDevInfoList = new ArrayList<>();
			// These are two separate compression configuration objects, one for image settings and
			// one for QOS, so changing one leaves the other untouched.
			m_oNetDVRComCfgV30 = new NET_DVR_COMPRESSIONCFG_V30();
			m_oQOSComCfgV30 = new NET_DVR_COMPRESSIONCFG_V30();
		}
		catch (Exception err)
		{
			throw err;
		}
	}
}
