/*
 * Shows one stored device's settings as a read-only screen and offers edit and delete from the
 * options menu, reporting the outcome to the launching activity through result codes. onCreate
 * takes the list index from the "Position" extra, pulls the shared engines and GlobalInfo from the
 * application object, registers itself in GlobalInfo, and fills the fields from GlobalInfo's
 * device list at that index. Delete goes through a confirmation dialog that removes the device
 * from the database, then from the in-memory device and group lists, and logs it out. Edit hands
 * the index to ModifyDeviceActivity and, on RESULT_OK, passes any name change back before
 * finishing.
 */
package com.dalsabex.iVMS.DeviceManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.util.ArrayList;

public class ViewDeviceActivity extends Activity {
	
	/**
	 * Database key of the shown device, copied from the list entry in setContentInEditText and
	 * used to delete and log out the device.
	 */
	private long   m_lDeviceID     = -1L;  
	/**
	 * Name as loaded; compared with the edited name in onActivityResult and returned to the caller
	 * after a delete.
	 */
	private String m_sDeviceName   = null;      
	private int    m_iDeviceIndex  = -1; 
	
	private final int DIALOGE_DELET = 1;
	private final String TAG = "ViewDeviceActivity"; 

	private TextView m_oDeviceAddrTex = null;
	private EditText m_oDeviceNameEdt = null; 
	private EditText m_oDeviceAddEdt  = null; 
	private EditText m_oDevicePortEdt = null; 
	private EditText m_oUserNameEdt   = null; 
	private EditText m_oPasswordEdt   = null; 
	private EditText m_oChannelNumEdt = null; 
	private Spinner  m_oRegModeSpin   = null; 
	
	/**
	 * Single label shown in the spinner, chosen from nRegMode in setContentInEditText, so it must
	 * be set before sppinerView runs.
	 */
	private String m_sRegMode = null;        
	
	private NetSDKEngine  m_oNetSDKEngine  = null; 
	private PlaySDKEngine m_oPlaySDKEngine = null; 
 
	private DbEngine      m_oDbEngine      = null; 
	
	private GlobalInfo    m_oGlobalInfo    = null; 
	
	private static final int MENU_MODY  = Menu.FIRST+1;     
	private static final int MENU_DELET = Menu.FIRST+2;     

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read first because setContentInEditText indexes the device list with it.
		getDeviceIndex();
		
		if(!getGlobalObject())
		{
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
		}
		else{
		    // Lets other code reach this screen through GlobalInfo while it exists; onDestroy
		    // clears it.
		    m_oGlobalInfo.m_oViewDevActivity = ViewDeviceActivity.this;
		    
		    setContentView(R.layout.viewdevinforactivity);
		    setTitle(getString(R.string.devinfoview_title).toString());
		    
		    // Views must be looked up before setContentInEditText writes into them.
		    findViews();
		    
		    // Fails when the index is outside the list, in which case the user sees a toast and
		    // the screen closes.
		    if(false == setContentInEditText())  
		    {
		    	Log.e(TAG, "setContentInEditText is failed!");
		    	Toast.makeText(ViewDeviceActivity.this,getString(R.string.getDeviceInfo_failed), Toast.LENGTH_SHORT).show();
		    	finish();
		    }
		    else{
		    	// Runs only after a successful fill, since it needs m_sRegMode.
		    	sppinerView();
		    }
		}
		
		
	}
	
	protected void onDestroy() {

		super.onDestroy();
		
		// If getGlobalObject failed, m_oGlobalInfo may be null here.
		if (m_oGlobalInfo != null)
			m_oGlobalInfo.m_oViewDevActivity = null;
		
	}
	
	/**
	 * Returns false if any of the four shared objects from the application is null.
	 */
	private boolean getGlobalObject()
	{
		GlobalObjectApp g_Object = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine             = g_Object.getDbEngine();
		m_oNetSDKEngine         = g_Object.getNetSDKEngine();
		m_oPlaySDKEngine        = g_Object.getPlaySDKEngine();
		m_oGlobalInfo           = g_Object.getHKGlobalInfo();
		
		if((null==m_oDbEngine)||(null==m_oNetSDKEngine)||(null==m_oPlaySDKEngine)||(null==m_oGlobalInfo))
		{	
			return false;
		}
		
		return  true;
	}
	
	private void getDeviceIndex()
	{
		m_iDeviceIndex = getIntent().getExtras().getInt("Position");
	}
	
	private void findViews()
	{
		m_oDeviceAddrTex = (TextView)findViewById(R.id.tex_DeviceAddr) ;
		m_oDeviceNameEdt = (EditText)findViewById(R.id.edt_DeviceName); 
		m_oDeviceAddEdt  = (EditText)findViewById(R.id.edt_DeviceAddr);
	    m_oDevicePortEdt = (EditText)findViewById(R.id.edt_DevicePort);
        m_oUserNameEdt   = (EditText)findViewById(R.id.edt_UserName);
        m_oPasswordEdt   = (EditText)findViewById(R.id.edt_Password);
        m_oChannelNumEdt = (EditText)findViewById(R.id.edt_ChannelNum);
        m_oRegModeSpin   = (Spinner) findViewById(R.id.spinner_RegMode);
	}
	
	protected Dialog onCreateDialog(int id)
	{
		// Only DIALOGE_DELET builds a dialog; any other id gets null.
		return DIALOGE_DELET == id ? buildDialog(ViewDeviceActivity.this):null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_MODY, 0, R.string.menu_mody).setIcon(R.drawable.menu_edit)
		.setAlphabeticShortcut('E');
		
		menu.add(0, MENU_DELET, 0, R.string.menu_delet).setIcon(R.drawable.menu_delete)
		.setAlphabeticShortcut('D');
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent nextActivity = new Intent();
		
		switch (item.getItemId()) {
		case MENU_MODY:
			// The edit screen receives the same index under the key "position"; its result comes
			// back in onActivityResult.
			nextActivity.setClass(ViewDeviceActivity.this, ModifyDeviceActivity.class);
			nextActivity.putExtra("position",m_iDeviceIndex);
			startActivityForResult(nextActivity, HKDec.REQUESTCODE1);
			break;
		case MENU_DELET:
			// The dialog is built lazily through onCreateDialog.
			showDialog(DIALOGE_DELET); 
			break;
		}
		
		return true;
	}
	
	
	private boolean setContentInEditText()
	{

		// Index must be below both the list size and MAX_DEVICE_NUM; with 3 devices, index 3 fails
		// here.
		if(m_iDeviceIndex >= m_oGlobalInfo.m_devInfoList.size()
		  ||(m_iDeviceIndex >= HKDBDec.MAX_DEVICE_NUM))
		{
			return false;
		}
		
		m_oDeviceNameEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName);
		m_oDeviceAddEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr);
		m_oDevicePortEdt.setText(String.valueOf(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort));
		m_oUserNameEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginName);
		m_oPasswordEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginPwd);
		m_oChannelNumEdt.setText(String.valueOf(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nChannelNum));
		// An nRegMode of 0 selects the IP address labels; any other value selects the domain
		// labels.
		if(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode == 0) 
		{
			m_sRegMode = getString(R.string.ip).toString();
			m_oDeviceAddrTex.setText(getString(R.string.ipaddr).toString());
		}
		else
		{
			m_sRegMode = getString(R.string.domain).toString();
			m_oDeviceAddrTex.setText(getString(R.string.domainaddr).toString());
		}
		
        m_lDeviceID   = m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).lDeviceID;
        m_sDeviceName = m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName;
		
		// All inputs are disabled so this screen only displays; changes go through
		// ModifyDeviceActivity.
		m_oDeviceNameEdt.setEnabled(false);
		m_oDeviceAddEdt.setEnabled(false);
		m_oDevicePortEdt.setEnabled(false);
		m_oUserNameEdt.setEnabled(false);
		m_oPasswordEdt.setEnabled(false);
		m_oChannelNumEdt.setEnabled(false);
		m_oRegModeSpin.setClickable(false);
		
		return true;
	}
	
	private void sppinerView()
	{
	  
	     ArrayList<String>  allRegMode = new ArrayList<String>();     
	     
	     if(null ==  allRegMode)
	     {
	    	 Log.e(TAG, "ArrayList new null!");
	    	 Toast.makeText(ViewDeviceActivity.this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
	    	 return ;
	     }

	 	 // The spinner holds just the current mode, so selecting position 0 shows it.
	 	 allRegMode.add(m_sRegMode);

	 	 ArrayAdapter<String>m_RegModeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allRegMode);
	 	 
	 	 if(null ==  m_RegModeAdapter)
	 	 {
	 		 Log.e(TAG, "ArrayAdapter new null!");
	 		 Toast.makeText(ViewDeviceActivity.this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
	 		 return ;
	 	 }
	 	 m_oRegModeSpin.setAdapter(m_RegModeAdapter);
	 	 m_oRegModeSpin.setSelection(0);
	}
	
	private Dialog buildDialog(Context context)
	{
		AlertDialog.Builder builder = new  AlertDialog.Builder(context);
		
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.deletdevicedialog);
		
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								
								
							// On failure the dialog simply closes and this screen stays open.
							if(false == deletDevice() ) 
							{
								Log.e(TAG, "deletDevice is failed!");
							}
							else
							{
								Intent IntentDevice = new Intent();
								
								// The caller identifies the removed device by its name, delivered
								// with RESULTCODE2.
								IntentDevice.putExtra("DeviceName", m_sDeviceName);
								
								ViewDeviceActivity.this.setResult(HKDec.RESULTCODE2, IntentDevice);
								
								ViewDeviceActivity.this.finish();
							}

							}
						});
		
		builder.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		return  builder.create();
	}
	
	private boolean deletDevice() 
	{					
		// The database delete comes first; the in-memory lists and login are touched only when it
		// succeeds.
		if(m_oDbEngine.DeleteADevice(m_lDeviceID))  
		{
			
			// Removes the first device entry with the matching ID; if the last index is reached
			// with no match, returns false even though the database row is already gone.
			for(int i = 0; i<m_oGlobalInfo.m_devInfoList.size(); i++)
			{
				
				if(m_lDeviceID == m_oGlobalInfo.m_devInfoList.get(i).lDeviceID)
				{
					
					m_oGlobalInfo.m_devInfoList.remove(i);
			
					break;
				}
				else{
						if(i == m_oGlobalInfo.m_devInfoList.size() - 1)
						{
							Log.e(TAG, "there is no device in the m_HKDec!");
							return false;
						}
				}
				
			}

			int iMyGroupNum = m_oGlobalInfo.m_groupItemInfoList.size();
			
			// each pass removes at most one group item of this device
			for(int i = 0; i < iMyGroupNum; i++)
			{
				for(int j = 0; j < m_oGlobalInfo.m_groupItemInfoList.size(); j++)
				{
					if(m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(j).lDeviceID)
					{
						
						m_oGlobalInfo.m_groupItemInfoList.remove(j);
						break;
					}
				}
			}

			// Logging out comes after both lists are cleaned, and its result does not affect the
			// return value.
			m_oNetSDKEngine.LogoutDevice(m_lDeviceID);

			return true;

         
		}
		else   
		{
			Log.e(TAG, "DeleteADevice is failed!ErrNum:"+m_oDbEngine.GetErrorNum());
			// The toast appends the database error number to the failure message.
			Toast.makeText(ViewDeviceActivity.this, getString(R.string.deletedevice_failed)+m_oDbEngine.GetErrorNum(), Toast.LENGTH_SHORT).show();
			return false;
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK is handled; any other result leaves this screen open.
		switch (resultCode) {
		
		case Activity.RESULT_OK:
	
			Intent intent = new Intent();

			String sNewDevName = data.getExtras().getString("ModyDevName");
			
			// An unchanged name returns RESULTCODE4 with no extras; a changed one returns
			// RESULTCODE3 with both old and new names.
			if(m_sDeviceName.equals(sNewDevName))
			{
				setResult(HKDec.RESULTCODE4, intent);
			}
			else
			{
			    intent.putExtra("OldDeviceName", m_sDeviceName);
			    intent.putExtra("NewDeviceName", sNewDevName);
			    setResult(HKDec.RESULTCODE3, intent);
			}
			ViewDeviceActivity.this.finish();
			
			break;
		default:
			break;
		}

	}
	

}
