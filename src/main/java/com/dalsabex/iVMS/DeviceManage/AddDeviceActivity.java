/*
 * Screen for adding one device: the user enters name, address, port, login name, password and
 * channel count, and the code validates them, stores the device through the database engine and
 * appends it to the shared device list. onCreate fills the label arrays from string resources,
 * takes the shared engines and global info from the application object and registers itself in
 * that global info, then prefills the form, builds the IP/domain spinner and attaches its
 * listener. The save menu item runs getAllContext, then CheckDeviceParamLegal, then addDeviceInfo.
 * The port and channel validators write the parsed ints that addDeviceInfo reads, so validation
 * must come before the insert. On success the device name goes back to the caller with RESULTCODE1
 * and the screen closes.
 */
package com.dalsabex.iVMS.DeviceManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.util.ArrayList;

public class AddDeviceActivity extends Activity 
{	
	private final String TAG = "AddADeviceActivity";
	
	/**
	 * Item id for the single save entry; onOptionsItemSelected matches on it.
	 */
	private static final int MENU_SAVE = Menu.FIRST + 1;
	
	private NetSDKEngine m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	/**
	 * Created once in getGlobalObject, filled by addDeviceInfo and then added by reference to the
	 * shared device list.
	 */
	private DeviceInfo m_oDeviceInfo = null;
	
	/**
	 * Stays false until the first onPause, so the keyboard is hidden only when returning to the
	 * screen, not when it is first shown.
	 */
	private boolean m_bHideSofteKey = false;
	
	private TextView m_oAddDevTex = null;
	private EditText m_oDevNameEdt = null;
	private EditText m_oAddDevEdt = null;
	private EditText m_oDevPortEdt = null;
	private EditText m_oUsrNameEdt = null;
	private EditText m_oPwdEdt = null;	
    private EditText m_oChanNumEdt = null;
    private Spinner  m_oRegModeSpn = null;
    
    /**
     * Raw field text, refreshed by getAllContext on every save attempt.
     */
    private String m_sDeviceName = null;        
    private String m_sDeviceAdd = null;        
    private String m_sDevicePort = null;
    private String m_sDeviceLoginName = null;
    private String m_sDeviceLoginPassword = null;
    private String m_sChannelNum = null;
    /**
     * Parsed by isValidDeviceChannels and isValidDevicePort as a side effect; addDeviceInfo reads
     * them afterwards.
     */
    private int m_iChannelNum = 0;
    private int m_iDevecePort = 0;
	/**
	 * Value taken from DEVREGMODEV for the chosen spinner position; stays 0 until a selection
	 * arrives.
	 */
	private int m_iRegModeValue = 0;
    private ArrayAdapter<String> m_RegModeAdapter = null;
    /**
     * Registration mode values stored in nRegMode; index i here, in DEVREGMODE and in DEVICEADDR
     * all describe spinner position i, and this array's length sizes the other two.
     */
    private final int DEVREGMODEV[] = {0,1};
    private String DEVREGMODE[] = new String[DEVREGMODEV.length];
    private String DEVICEADDR[] = new String[DEVREGMODEV.length];
    /**
     * Chooses the address check in isValidDeviceAddr: false runs the dotted IPv4 check, true only
     * a length check.
     */
    private boolean m_bDeviceDomain = false;
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		setContentView(R.layout.adddevactivity);	
		setTitle(getString(R.string.adddevice_title).toString());
		
		// Must run before sppinerModifyView, which builds the spinner items from DEVREGMODE.
		if (!initActivity())
		{
			this.finish();
			return;
		}
			
		if (!getGlobalObject())
		{
			Log.e(TAG, "getDBObject is failed!");
			this.finish();					
			return;
		}
		
		// Global info keeps a reference to this screen; onDestroy clears it again.
		m_oGlobalInfo.m_oAddDeviceActivity = AddDeviceActivity.this;
		findViews();
		
		setInitContent();

		sppinerModifyView();	
		
		setListener();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Hides a toast still on screen so it does not outlive the activity.
		if (m_oToast != null && m_oToast.isShowing())
		{
			m_oToast.hide();
		}
		
		if (m_oGlobalInfo != null)
			m_oGlobalInfo.m_oAddDeviceActivity = null;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (m_bHideSofteKey)
		{
			InputMethodManager oIMManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for the view that currently has focus when the screen comes
			// back.
			oIMManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		m_bHideSofteKey = true;
	}
	
	private boolean initActivity()
	{
		boolean bRet = false;
		try 
		{
			if (null != DEVREGMODE)
			{
				// Index 0 is the IP label and index 1 the domain label; this order must match the
				// switch in setListener.
				DEVREGMODE[0] = getString(R.string.ip).toString();
				DEVREGMODE[1] = getString(R.string.domain).toString();
			}
			
			if (null != DEVICEADDR)
			{
				DEVICEADDR[0] =getString(R.string.ipaddr).toString();
				DEVICEADDR[1] =getString(R.string.domainaddr).toString();
			}
			
			bRet = true;
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "initActivity is Exception");
		}
		
		return bRet;
	}
	
	/* 请求全局变量 */
	private boolean getGlobalObject()
	{
		GlobalObjectApp oGlobalObjectApp = null;		
		
		boolean bRet = false;
		// The application object supplies every shared engine; if any of the five objects is null
		// this returns false and onCreate finishes the screen.
		oGlobalObjectApp = (GlobalObjectApp)getApplicationContext();
		m_oDbEngine = oGlobalObjectApp.getDbEngine();	
		m_oNetSDKEngine = oGlobalObjectApp.getNetSDKEngine();
		m_oPlaySDKEngine = oGlobalObjectApp.getPlaySDKEngine();
		m_oGlobalInfo = oGlobalObjectApp.getHKGlobalInfo();
		m_oToast = oGlobalObjectApp.getMyToast();
		if (null != m_oDbEngine
			&& null!=m_oNetSDKEngine
			&& null!=m_oPlaySDKEngine
			&& null!=m_oGlobalInfo
			&& null!=m_oToast)
		{
			try 
			{
				m_oDeviceInfo = new DeviceInfo();
				bRet =  true;
			} 
			catch (Exception e) {}
		}
		return bRet;
	}	
	
	private void findViews()
	{
		m_oAddDevTex = (TextView)findViewById(R.id.tex_DeviceAddr);
		m_oDevNameEdt = (EditText)findViewById(R.id.edt_DeviceName);
		m_oAddDevEdt = (EditText)findViewById(R.id.edt_DeviceAddr);
		m_oDevPortEdt = (EditText)findViewById(R.id.edt_DevicePort);
		m_oUsrNameEdt = (EditText)findViewById(R.id.edt_UserName);
		m_oPwdEdt = (EditText)findViewById(R.id.edt_Password);
		m_oChanNumEdt = (EditText)findViewById(R.id.edt_ChannelNum);	
		m_oRegModeSpn = (Spinner)findViewById(R.id.spinner_RegMode);			
	}	
	
	private void setInitContent()
	{
		if (null != m_oDevPortEdt)
		{
			// Prefilled defaults the user can overwrite; they go through the same validation as
			// typed values on save.
			m_oDevPortEdt.setText("8000");
		}
		
		if (null != m_oUsrNameEdt)
		{
			m_oUsrNameEdt.setText("admin");
		}
		
		if (null != m_oPwdEdt)
		{
			m_oPwdEdt.setText("12345");	
		}
		
		if (null != m_oChanNumEdt)
		{
			m_oChanNumEdt.setText("16");	
		}
	}	
	
   /* 主菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SAVE, 0, R.string.menu_save)
				.setIcon(R.drawable.menu_save)
				.setAlphabeticShortcut('M');		
		return true;
	}	
	
	// 注册模式 Spinner 的初始化操作
	private void sppinerModifyView()
	{
		ArrayList<String> allRegMode = null;		
		allRegMode = new ArrayList<String>();
		if (null != allRegMode)
		{
			for (int i = 0; i < DEVREGMODE.length; i++)
			 {
				 allRegMode.add(DEVREGMODE[i]);
			 }
			 // Spinner items are the DEVREGMODE labels in array order, so position 0 is IP and
			 // position 1 is domain.
			 m_RegModeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allRegMode);
			 if (null == m_RegModeAdapter)
			 {
				 Log.e(TAG, "ArrayAdapter new null!");
				 m_oToast.show(getString(R.string.new_null), 2000);
				 return;
			 }
			 
			 m_RegModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 m_oRegModeSpn.setAdapter(m_RegModeAdapter);	
			 m_oRegModeSpn.setPrompt(getString(R.string.regmode).toString());
		}
		else
		{
			Log.e(TAG, "ArrayList new null!");
			m_oToast.show(getString(R.string.new_null), 2000);
		}
	}
	
	private void setListener() 
	{
		m_oRegModeSpn.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
			{
				Log.i(TAG, "onItemSelected,position:" + position);
				// Each position sets the address label, the mode value and the domain flag
				// together, keeping the form and the later address check in step.
				switch (position)
				{
					case 0:						
						m_oAddDevTex.setText(DEVICEADDR[0]);
						m_iRegModeValue = DEVREGMODEV[0];
						m_bDeviceDomain = false;
						break;
					case 1:						
						m_oAddDevTex.setText(DEVICEADDR[1]);
						m_iRegModeValue = DEVREGMODEV[1];
						m_bDeviceDomain = true;
						break;
					default:
						break;
				}
			}
			
			@Override    
			public void onNothingSelected(AdapterView<?> arg0) 
			{				
				
			}
		});
	}
	
	/* 菜单事件 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent intent = new Intent();	
		boolean bResult = false;
		switch (item.getItemId()) 
		{
			// Validation stops at the first bad field and leaves the screen open; the insert runs
			// only after every field passes.
			case MENU_SAVE:
				// get all context
				getAllContext();
				
				if (!CheckDeviceParamLegal())
				{
					Log.e(TAG, "DeviceInfo input illegal!");
					break;
				}
				
				if (!addDeviceInfo())
				{
					Log.e(TAG, "addADeviceInHKDecAndDB input illegal!");
					break;
				}	
				
				// The caller receives the new device's name under the key "DeviceName".
				intent.putExtra("DeviceName", m_sDeviceName);	
				setResult(HKDec.RESULTCODE1, intent);
				if (m_oToast.isShowing())
				{
					m_oToast.hide();
				}				
				this.finish();				
				bResult = true;
				break;
			default:
				// Any other item id is reported as handled without doing anything.
				bResult = true;
				break;
		}
		return bResult;
	}	
	
	private boolean addDeviceInfo()
	{
		boolean bRet = false;
		
		m_oDeviceInfo.chDeviceName = m_sDeviceName;	
		m_oDeviceInfo.nRegMode = m_iRegModeValue;
		m_oDeviceInfo.chDeviceAddr = m_sDeviceAdd;
		m_oDeviceInfo.nDevicePort = m_iDevecePort;	
		m_oDeviceInfo.chDeviceLoginName = m_sDeviceLoginName;	
		m_oDeviceInfo.chDeviceLoginPwd = m_sDeviceLoginPassword;	
		m_oDeviceInfo.nChannelNum = m_iChannelNum;	
		
		long lDeviceID = 0;	
		// AddADevice returns the new row id; a negative value means failure, and GetErrorNum then
		// tells a duplicate record apart from other errors.
		lDeviceID = m_oDbEngine.AddADevice(m_oDeviceInfo);
		
		if (lDeviceID >= 0)
		{
			m_oDeviceInfo.lDeviceID = lDeviceID;
			
			// Fills every one of the MAX_CHANNEL_NUM channel slots, not only the entered channel
			// count; slot 0 becomes "Camera1", slot 1 "Camera2", each on the main stream and tied
			// to the new id.
			for (int i = 0; i < HKDBDec.MAX_CHANNEL_NUM; i++)
			{
				m_oDeviceInfo.m_channelInfoArray[i].chChannelName = String.format("Camera%1$d", i + 1);				
				m_oDeviceInfo.m_channelInfoArray[i].nChannelNo = i;
				m_oDeviceInfo.m_channelInfoArray[i].nStreamType = HKDBDec.STREAM_TYPE_MAIN;
				m_oDeviceInfo.m_channelInfoArray[i].lDeviceID = lDeviceID;	
			}
				
			// With no shared list the method returns false after the insert, so the screen stays
			// open.
			if (null == m_oGlobalInfo.m_devInfoList)
			{	
				m_oToast.show(getString(R.string.new_null), 2000);
				return false;
			}
			
			// Listing the device here makes later name checks in isValidDeviceName see it.
			m_oGlobalInfo.m_devInfoList.add(m_oDeviceInfo);
			
			bRet = true;
		}
		else			  
		{
			int iErr = m_oDbEngine.GetErrorNum();
			Log.e(TAG,"AddDevice failed!ErroNum:"+iErr);
			
			if(HKDBDec.RECORD_EXIST == iErr)
			{
				m_oToast.show(getString(R.string.deviceexist_err), 2000);
			}
			else
			{
				m_oToast.show(getString(R.string.adddevice_failed), 2000);
			}
		}
		
		return bRet;
	}
	
	private void getAllContext()
	{
		// Every field except the password is trimmed, so spaces at either end of a password are
		// kept.
		m_sDeviceName  = m_oDevNameEdt.getText().toString().trim();
		m_sDeviceAdd = m_oAddDevEdt.getText().toString().trim();
		m_sDevicePort = m_oDevPortEdt.getText().toString().trim();
		m_sDeviceLoginName = m_oUsrNameEdt.getText().toString().trim();
		m_sDeviceLoginPassword = m_oPwdEdt.getText().toString();
		m_sChannelNum = m_oChanNumEdt.getText().toString().trim();  
		
	}

	/**
	 * Each validator shows its own toast, so only the first failing field is reported to the user.
	 */
	private boolean CheckDeviceParamLegal()
	{
		boolean bRet = false;
		
		if(!isValidDeviceName(m_sDeviceName))
		{
			Log.e(TAG, "DeviceName is invalid");
			return bRet;
		}
		
		if(!isValidDeviceAddr(m_sDeviceAdd))
		{
			Log.e(TAG, "DeviceIp is invalid");
			return bRet;
		}
		
		if(!isValidDevicePort(m_sDevicePort))
		{
			Log.e(TAG, "DevicePort is invalid");
			return bRet;
		}
		
		if(!isValidDeviceLoginName(m_sDeviceLoginName))
		{
			Log.e(TAG, "DeviceLoginName is invalid");
			return bRet;
		}
		
		if(!isValidDeviceLoginPwd(m_sDeviceLoginPassword))
		{
			Log.e(TAG, "DeviceLoginPwd is invalid");
			return bRet;
		}
		
		if(!isValidDeviceChannels(m_sChannelNum))
		{
			Log.e(TAG, "DeviceChannels is invalid");
			return bRet;
		}
		
		bRet = true;
		
		return bRet;		
	}	
	
	private boolean isValidDeviceName(String sDeviceName)
	{
		boolean bRet = false;
		
		// Input is already trimmed, so a name made only of spaces counts as empty here.
		if(sDeviceName.equals(""))
		{
			m_oToast.show(getString(R.string.devicename_null), 2000);
			return bRet;
		}
		
		// Rejects a name containing any of these eleven characters.
		if(sDeviceName.indexOf("*") >= 0 ||
		   sDeviceName.indexOf("?") >= 0 ||
		   sDeviceName.indexOf(":") >= 0 ||
		   sDeviceName.indexOf("<") >= 0 ||
		   sDeviceName.indexOf(">") >= 0 ||
		   sDeviceName.indexOf("|") >= 0 ||
		   sDeviceName.indexOf("/") >= 0 ||
		   sDeviceName.indexOf("\\") >= 0 ||
		   sDeviceName.indexOf("\"") >= 0 ||
		   sDeviceName.indexOf("\'") >= 0 ||
		   sDeviceName.indexOf("%") >= 0)
		{
			m_oToast.show(getString(R.string.devicename_illegal), 2000);
			return bRet;
		}
		
		if(sDeviceName.length() > HKDBDec.DEVICE_NAME_LEN)
		{
			Log.e(TAG, "The device name length is longer than 32 !");
			m_oToast.show(getString(R.string.devicename_longer), 2000);
			return bRet;
		}
		
		// Exact, case-sensitive match against names already in the shared list; "Cam" and "cam"
		// are treated as different.
		for(int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++)
		{			
			if(sDeviceName.equals(m_oGlobalInfo.m_devInfoList.get(i).chDeviceName))
			{
				Log.e(TAG, "The device name hava exist!");
				m_oToast.show(getString(R.string.devicename_exist), 2000);
				return bRet;
			}
		}
		
		bRet = true;
		
		return bRet;		
	}
	
	private boolean isValidDeviceAddr(String sDeviceAddr)
	{
		boolean bRet = false;
		boolean bIp = false;
		int iCount = 0;		
		
		int iDeviceAddrLength = 0;
		
		String tem = "";
		int i = 0;		
		
		// Empty input is rejected in both modes before the length is read.
		if(sDeviceAddr.equals(""))
		{
			m_oToast.show(getString(R.string.deviceaddr_null), 2000);
			return bRet;
		}
	
		
		iDeviceAddrLength = sDeviceAddr.length();		
		if (!m_bDeviceDomain)
		{
			for(i = 0; i < iDeviceAddrLength; i++)
			{
				// Only digits and dots pass; "192.168.1.a" fails here.
				if((sDeviceAddr.charAt(i) < '0' || sDeviceAddr.charAt(i) > '9') && sDeviceAddr.charAt(i) != '.')
				{
					m_oToast.show(getString(R.string.deviceip_illegal), 2000);
					return bRet;
				}
			}
			
			// Rejects a leading or trailing dot and anything longer than 15 characters, the length
			// of four three-digit octets plus three dots.
			if(sDeviceAddr.charAt(0) == '.' || sDeviceAddr.charAt(sDeviceAddr.length()-1) == '.' || sDeviceAddr.length()>15)
			{
				m_oToast.show(getString(R.string.deviceip_illegal), 2000);
				return bRet;
			}
			else
			{			
				// tem collects the digits of the current octet; each dot counts one separator and
				// checks the octet just before it.
				for(i =0; i < sDeviceAddr.length(); i++)
				{
					if(sDeviceAddr.charAt(i) == '.')
					{
						Log.e(TAG, "TEM:" + tem + "size:" + tem.length());
						iCount++;
						
						if(tem.length() == 0 || tem.length() > 3 || Integer.parseInt(tem) > 255)
						{
							break;
						}
						
						tem = "";
					}
					else if(sDeviceAddr.charAt(i) >= '0' && sDeviceAddr.charAt(i) <= '9')
					{
						tem = tem + String.valueOf(sDeviceAddr.charAt(i));
					}
					else
					{						
						break;
					}
					
				}
			}
			
			bIp = true;
			if(iCount != 3)
				bIp = false;
			else if(tem.length() == 0 || tem.length() > 3 || Integer.parseInt(tem) > 255)
				bIp = false;
			
			if(!bIp)
			{
				m_oToast.show(getString(R.string.deviceip_illegal), 2000);
				return bRet;
			}
		}
		else
		{
			//DDNS
			if (iDeviceAddrLength > HKDBDec.DEVICE_ADDR_LEN)
			{	
				m_oToast.show(getString(R.string.devicedomain_illegal), 2000);
				return bRet;
			}
		}
		
		bRet = true;
		
		return bRet;		
	}	
	
	private boolean isValidDevicePort(String sDevicePort)
	{
		boolean bRet = false;
		
		if(sDevicePort.equals(""))
		{
			m_oToast.show(getString(R.string.deviceport_null), 2000);
			return bRet;
		}
		
		// Text that is not a number, such as a pasted one, is out of range too.
		try
		{
			m_iDevecePort = Integer.valueOf(sDevicePort);
		}
		catch(NumberFormatException e)
		{
			m_iDevecePort = 0;
		}
		
		// A numeric value can still be out of range: "70000" parses but fails, while "8000"
		// passes.
		if(m_iDevecePort < 1 || m_iDevecePort > 65535)
		{
			m_oToast.show(getString(R.string.deviceport_illegal), 2000);
			return bRet;
		}
		
		bRet = true;
		
		return bRet;		
	}

	
	private boolean isValidDeviceLoginName(String sDeviceLoginName)
	{
		boolean bRet = false;
		
		if(sDeviceLoginName.equals(""))
		{
			m_oToast.show(getString(R.string.deviceloginname_null), 2000);
			return bRet;
		}
		
		if(sDeviceLoginName.indexOf("*") >= 0 ||
		   sDeviceLoginName.indexOf("?") >= 0 ||
		   sDeviceLoginName.indexOf(":") >= 0 ||
		   sDeviceLoginName.indexOf("<") >= 0 ||
		   sDeviceLoginName.indexOf(">") >= 0 ||
		   sDeviceLoginName.indexOf("|") >= 0 ||
		   sDeviceLoginName.indexOf("/") >= 0 ||
		   sDeviceLoginName.indexOf("\\") >= 0 ||
		   sDeviceLoginName.indexOf("\"") >= 0 ||		  
		   sDeviceLoginName.indexOf("\'") >= 0 ||		   
		   sDeviceLoginName.indexOf("%") >= 0)
		{
			m_oToast.show(getString(R.string.deviceloginname_illegal), 2000);
			return bRet;
		}
		
		// Length is compared with DEVICE_USERNAME_LEN after the character check.
		if(sDeviceLoginName.length() > HKDBDec.DEVICE_USERNAME_LEN)
		{
			m_oToast.show(getString(R.string.deviceloginname_longer), 2000);
			return bRet;
		}
		
		bRet = true;
		
		return bRet;
	}
	
	private boolean isValidDeviceLoginPwd(String sDeviceLoginPwd)
	{
		boolean bRet = false;
		
		if(sDeviceLoginPwd.equals(""))
		{
			m_oToast.show(getString(R.string.deviceloginpwd_null), 2000);
			return bRet;
		}
		
		// Uses the same eleven forbidden characters as the name and login name checks.
		if(sDeviceLoginPwd.indexOf("*") >= 0 ||
		   sDeviceLoginPwd.indexOf("?") >= 0 ||
		   sDeviceLoginPwd.indexOf(":") >= 0 ||
		   sDeviceLoginPwd.indexOf("<") >= 0 ||
		   sDeviceLoginPwd.indexOf(">") >= 0 ||
		   sDeviceLoginPwd.indexOf("|") >= 0 ||
		   sDeviceLoginPwd.indexOf("/") >= 0 ||
		   sDeviceLoginPwd.indexOf("\\") >= 0 ||
		   sDeviceLoginPwd.indexOf("\"") >= 0 ||		  
		   sDeviceLoginPwd.indexOf("\'") >= 0 ||	
		   sDeviceLoginPwd.indexOf("%") >= 0)
		{
			m_oToast.show(getString(R.string.deviceloginpwd_illegal), 2000);
			return bRet;
		}
		
		// The upper bound is DEVICE_PASSWORD_LEN.
		if(sDeviceLoginPwd.length() < 1 || sDeviceLoginPwd.length() > HKDBDec.DEVICE_PASSWORD_LEN)
		{
			m_oToast.show(getString(R.string.deviceloginpwd_longer), 2000);
			return bRet;
		}		
		
		bRet = true;
		
		return bRet;
	}
	
	private boolean isValidDeviceChannels(String sChannelNum)
	{
		boolean bRet = false;
		
		if(sChannelNum.equals(""))
		{
			m_oToast.show(getString(R.string.devicechannelnum_null), 2000);
			return bRet;
		}
		
		try
		{
			m_iChannelNum = Integer.valueOf(sChannelNum);
		}
		catch(NumberFormatException e)
		{
			// Text that is not a number becomes 0, so the range check below rejects it.
			m_iChannelNum = 0;
		}
		
		// The count must lie between 1 and MAX_CHANNEL_NUM, the number of channel slots
		// addDeviceInfo fills.
		if(m_iChannelNum < 1 || m_iChannelNum > HKDBDec.MAX_CHANNEL_NUM)
		{
			m_oToast.show(getString(R.string.devicechannelnum_illegal), 2000);
			return bRet;
		}	
		
		bRet = true;
		
		return bRet;
	}
	
}
