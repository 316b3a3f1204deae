/*
 * Lists the app's devices in a ListView and lets the user add one from the options menu, open one
 * by tapping it, and delete one by long-pressing it and confirming. The engines, the shared device
 * and group lists and the toast all come from the GlobalObjectApp application object, and onCreate
 * finishes the activity if any of them is missing. The row list m_oDeviceList is built in the same
 * order as m_oGlobalInfo.m_devInfoList, so a row position also serves as an index into the shared
 * list. Results from the child activities come back through onActivityResult and change the row
 * list by device name. Deletion removes the device from the database, the shared lists and the SDK
 * login before its row is dropped.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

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
import java.util.HashMap;

/* DeviceManagement shows the device list,
 * user can add, view, delete a device.
 * The results of add, view, delete come back through onActivityResult.
 */


public class DeviceManagementActivity extends Activity
{
	/**
	 * Menu.FIRST is 1, so the add item's id is 2; onOptionsItemSelected matches on this value.
	 */
	private static final int MENU_ADD = Menu.FIRST + 1;              //<<<<<<<<<<<<<<<<<<<菜单项设置
	private NetSDKEngine m_oNetSDKEngine=null;                       //<<<<<<<<<<<<<<<<<<<SDK引擎类
	private PlaySDKEngine m_oPlaySDKEngine=null;
	private DbEngine m_oDbEngine=null;                               //<<<<<<<<<<<<<<<<<<<数据库引擎类
	private GlobalInfo m_oGlobalInfo=null;                           //<<<<<<<<<<<<<<<<<<<全局变量类
	private MyToast m_oToast=null;                                   //<<<<<<<<<<<<<<<<<<<自定义显示类
	private final String TAG = "DeviceManagementActivity";           //<<<<<<<<<<<<<<<<<<<用于Log
	private final String IMG = "DeviceImg";                          //<<<<<<<<<<<<<<<<<<<设备图标，SimpleAdapter中使用
	private final String NAME = "DeviceName";                        //<<<<<<<<<<<<<<<<<<<SimpleAdapter中使用
	private final int DIALOGE_DELET = 1;                             //<<<<<<<<<<<<<<<<<<<Onclick删除设备弹框的参数
	private SimpleAdapter m_oSimpleAdapter = null;                   //<<<<<<<<<<<<<<<<<<<显示设备列表的变量
	private ListView m_oListView = null;                             //<<<<<<<<<<<<<<<<<<<显示设备列表的变量
	private ArrayList <HashMap<String, Object> > m_oDeviceList = null;//<<<<<<<<<<<<<<<<<设备表用于 SimpleAdapter
	private DeviceInfo m_oDeviceInfo = null;                         //<<<<<<<<<<<<<<<<<设备信息
	/**
	 * deletDevice reads this as an index into m_devInfoList, which is correct only while the rows
	 * keep that list's order.
	 */
	private int m_iPos = -1;                                         //<<<<<<<<<<<<<<<<<用于OnItemLongClickListener中删除项
	/**
	 * After a successful delete, this name is used to find and drop the matching row.
	 */
	private String m_sDelDevName=null;                               //<<<<<<<<<<<<<<<<<OnItemLongClickListener需要传参

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devmanactivity);
		this.setTitle(this.getString(R.string.devmanage_title).toString());

		if(!initActivity())                                          //<<<<<<<<<<<<<<<<<<<activity变量的初始化，有失败情况
		{
			finish();
		}
		else
		{
			findView();
			// An empty device list still counts as success, so the adapter and listeners are still
			// set, on an empty list.
			if(!setListData())                                       //<<<<<<<<<<<<<<<<<<<列表信息：名称
			{
				finish();
			}
			else if(!setListAdapter())                               //<<<<<<<<<<<<<<<<<<<SimpleAdapter将信息显示到列表中
			{								
				finish();
			}
			else
				setListeners();                                   //<<<<<<<<<<<<<<<<<<<设置单击、长按动作的监听
		}
	}//onCreate(bundle)

	protected void onDestroy()
	{
		super.onDestroy();
		// m_oToast is set only when getGlobalObject succeeded; onCreate may have finished early
		// after that lookup failed.
		if(m_oToast != null && m_oToast.isShowing ())
		{
			m_oToast.hide();
		}
		if(m_oGlobalInfo != null)
			m_oGlobalInfo.m_oDevManActivity = null;
	}//onDestroy()

	private boolean initActivity()
	{
		if(!getGlobalObject())                                       //<<<<<<<<<<<<<<<<获取全局对象
		{
			Log.e(TAG, "getGlobalObject is failed!");
			return false;
		}
		else
			{
				// Publishes this activity on the shared info; onDestroy clears it again.
				m_oGlobalInfo.m_oDevManActivity = this;
				m_oDeviceList = new ArrayList<HashMap<String, Object>>();
				if(null == m_oDeviceList)
				{
					Log.e(TAG, "m_DeviceList new failed!");
					Toast.makeText(this, this.getString(R.string.new_null),
					                                         Toast.LENGTH_SHORT).show();
					return false;
				}
	            return true;
			}
	}//initActivity()

	private boolean getGlobalObject()
	{
		GlobalObjectApp oGob = (GlobalObjectApp) this.getApplicationContext();
		
		m_oDbEngine=oGob.getDbEngine();
		m_oNetSDKEngine=oGob.getNetSDKEngine();
		m_oPlaySDKEngine = oGob.getPlaySDKEngine();
		m_oGlobalInfo = oGob.getHKGlobalInfo();
		m_oToast = oGob.getMyToast();
		
		// All five shared objects must exist; if any is null the caller finishes the activity.
		if( ( null==m_oDbEngine ) || ( null==m_oNetSDKEngine ) ||
		    ( null==m_oPlaySDKEngine ) || (  null==m_oGlobalInfo) || ( null==m_oToast) )
		{
			return false;
		}

		
		try
		{
			m_oDeviceInfo = new DeviceInfo();
		}
		catch(Exception e)
		{
			Log.e(TAG, "DeviceInfo new is failed!");
			return false;
		}

		return true;
	}//getGlobalObject()

	private void findView()
	{
		m_oListView = (ListView)findViewById(R.id.list_Device);
	}//findView()

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_ADD, 0,
				R.string.menu_add).setIcon(
						android.R.drawable.ic_menu_add)
						.setAlphabeticShortcut('M');
		return true;
	}//onCreateOptionsMenu()

	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent = new Intent();

		switch(item.getItemId())
		{
			case MENU_ADD:                                               //<<<<<<<<<<<<<<<<MENU项，新增一个设备
				// Refuses to open the add screen once the shared list holds HKDBDec.MAX_DEVICE_NUM
				// devices; the method still returns true either way.
				if(m_oGlobalInfo.m_devInfoList.size() >= HKDBDec.MAX_DEVICE_NUM)
				{
					Log.e(TAG, "DeviceCount beyond 16!!");
					m_oToast.show(getString(R.string.devicecount_beyond), 1000);
					break;
				}

				intent.setClass(DeviceManagementActivity.this,
						AddDeviceActivity.class);
				// The add screen and the view screen both use REQUESTCODE1, so onActivityResult
				// tells their results apart only by result code.
				startActivityForResult(intent, HKDec.REQUESTCODE1);

				if(m_oToast.isShowing ())
				{
					m_oToast.hide();
	            }
				break;

			default:
				break;
		}
		return true;
	}//onOptionsItemSelected(item)
	
	//<<<<<<<<<<<<<<<<<<<id值为长按时showDialog传过来的
	protected Dialog onCreateDialog(int id)
	{
        // showDialog caches the dialog after the first build, so the delete target is not fixed
        // here; it is read from m_iPos and m_sDelDevName when OK is pressed.
        if (DIALOGE_DELET == id)
        {
            return buildDialog(this);
        }
        return null;
	}//onCreateDialog(id)

	
	/*
	 * Async data receive.
	 * 
	 * requestCode
	 * request code used when starting the activity
	 * 
	 * resultCode result code: 1 device added, 2 device deleted,
	 * 3 device renamed
	 * 
	 * data Intent data sent from call part
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked. Each branch reads name extras from data, so the child
		// activity must set them along with its result code.
		switch(resultCode)
		{
			case HKDec.RESULTCODE1:
				String sAddDevName = data.getExtras().getString("DeviceName");
				// Appends the new row at the end of the list.
				addListItem(sAddDevName);
				m_oSimpleAdapter.notifyDataSetChanged();
				break;

			case HKDec.RESULTCODE2:
				String sDelDevName = data.getExtras().getString("DeviceName");
				// Removes the first row with that name; updateSimpleAdapter also refreshes the
				// adapter itself.
				this.updateSimpleAdapter(sDelDevName);
				break;

			case HKDec.RESULTCODE3:
				String sOldDevName = data.getExtras().getString("OldDeviceName");
				String sNewDevName = data.getExtras().getString("NewDeviceName");
				Log.i(TAG, "sOldDevName"+sOldDevName+"sNewDevName"+sNewDevName);
				for(int i = 0; i < m_oDeviceList.size(); i++)
				{
					Log.i(TAG, "ListOldName:"+m_oDeviceList.get(i).get(NAME).toString());
					// Only the first row whose name equals the old name is renamed; for example,
					// with two rows named Cam1, a rename to Cam2 leaves the second row as Cam1.
					if(sOldDevName.equals(m_oDeviceList.get(i).get(NAME).toString()))
					{
						m_oDeviceList.get(i).put(NAME, sNewDevName);
						break;
					}
				}
				m_oSimpleAdapter.notifyDataSetChanged();
				break;

			default:
				break;
		}
	}//onActivityResult()

	private long getDeviceID(int iPosition)
	{
		// Throws IndexOutOfBoundsException if the position is outside the shared list.
		return m_oGlobalInfo.m_devInfoList.get(iPosition).lDeviceID;
	}//getDeviceID

	
	
	private boolean setListData()
	{
		// With no devices a toast is shown but true is returned, so onCreate still builds an empty
		// list.
		if(0 == m_oGlobalInfo.m_devInfoList.size())
		{
			m_oToast.show(this.getString(R.string.devicelist_null),1000);
			return true;
		}

		for(int iloop = 0; iloop < m_oGlobalInfo.m_devInfoList.size(); iloop++)
		{
			// Rows are added in shared-list order, which keeps row position i tied to
			// m_devInfoList index i for getDeviceID and the item listeners.
			if(!addListItem(m_oGlobalInfo.m_devInfoList.get(iloop).chDeviceName))
			{
				return false;
			}
		}

		return true;
	}//setListData()

	private boolean addListItem(String sDevName)
	{
		HashMap<String, Object> DeviceItem = new HashMap<String, Object>();
		
		if(null == DeviceItem)
		{
			Log.e(TAG, "funItem1 new fial!");
			m_oToast.show(getString(R.string.new_null),2000);
			return false;
		}

		// These keys match the from-array in setListAdapter; every row shows the same device icon.
		DeviceItem.put(IMG, R.drawable.device);
		DeviceItem.put(NAME, sDevName);


		m_oDeviceList.add(DeviceItem);

		return true;
	}//addListItem(sDevName)

	private boolean setListAdapter()
	{
		// The adapter reads from m_oDeviceList itself, so later edits to that list show up after
		// notifyDataSetChanged.
		m_oSimpleAdapter = new SimpleAdapter(this, m_oDeviceList,
				R.layout.deviceitem,                             //<<<<<<<<<<<<<<<<<<<deviceitem view
				new String[] { IMG, NAME },                      //<<<<<<<<<<<<<<<<<<<m_oDeviceList中map关键字
				new int[] { R.id.img_Device, R.id.tex_DevName });//<<<<<<<<<<<<<<<<<<<对应的控件

		if( null == m_oSimpleAdapter )
		{
			Log.e(TAG, "SimpleAdapter new is null!");
			m_oToast.show(this.getString(R.string.new_null), 2000);
			return false;
		}
		else
		{
			m_oListView.setAdapter(m_oSimpleAdapter);
			return true;
		}

	}//setListAdapter()

	private void setListeners()
	{
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<列表点击，逻辑
		AdapterView.OnItemClickListener clicklistener = 
		new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, 
						View view, int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(DeviceManagementActivity.this, 
								ViewDeviceActivity.class);
				Log.d(TAG, "onItemClick position:"+position);
				// The tapped position is passed as an index, which relies on the rows matching the
				// shared list's order.
				intent.putExtra("Position", position);
				startActivityForResult(intent, HKDec.REQUESTCODE1);
			}
		};
		if(null == clicklistener)
		{
			Log.e(TAG, "OnItemClickListener new null");
		}
		else
		{
			m_oListView.setOnItemClickListener(clicklistener);
		}
		
		
		AdapterView.OnItemLongClickListener longclicListener = 
			new AdapterView.OnItemLongClickListener()
			{

				public boolean onItemLongClick(AdapterView<?> parent, View view,                    //<<<<<<<<<<<<<<<<<<<长按删除设备列表
						int pos, long id)
				{
					// The position and name are saved to fields because the dialog's OK handler
					// runs later and cannot reach these arguments; returning true consumes the
					// long press so no tap follows.
					m_iPos = pos;
					m_sDelDevName = m_oGlobalInfo.m_devInfoList.get(pos).chDeviceName;
					showDialog(DIALOGE_DELET);
					return true;
				}
			};
			if(null == longclicListener)
			{
				Log.e(TAG, "setListeners() new null");
			}
			else
			{
				m_oListView.setOnItemLongClickListener(longclicListener);
			}
	}//setListeners()

	private Dialog buildDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.deletdevicedialog);

		builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                         // The row is removed only after the database and shared-list removal
                         // succeed.
                         if(!deletDevice())
                         {
                         	Log.e(TAG, "deletDevice is failed!");
                         }
                         else
                         	{
                         		updateSimpleAdapter(m_sDelDevName);
                         		m_oSimpleAdapter.notifyDataSetChanged();
                         	}
                    }
                });
		builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {                 
                    }
                });
		return builder.create();

	}//buildDialog(context)

	private boolean deletDevice()
	{
		// The id comes from the long-pressed position, and the database row is deleted before the
		// in-memory lists are touched.
		long  lDeviceID = getDeviceID(m_iPos);

		if(m_oDbEngine.DeleteADevice(lDeviceID))                       //<<<<<<<<<<<<<<<<<<<从数据库删除
		{
			for(int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++)
			{
				if(lDeviceID == m_oGlobalInfo.m_devInfoList.get(i).lDeviceID)
				{
					m_oGlobalInfo.m_devInfoList.remove(i);             //<<<<<<<<<<<<<<<<<<<从GlobalInfo删除
					break;
				}
				// Reaching the last index without a match returns false, which leaves the group
				// list and the SDK login unchanged.
				if(i == (m_oGlobalInfo.m_devInfoList.size()-1))
				{
					Log.e(TAG, "there is no device in the m_HKDec!");
					return false;
				}
			}

			// The outer loop runs once per original group entry, and each pass removes at most one
			// entry for this device, so every entry for it is removed; for example, three entries
			// with two for the device are cleared in two passes.
			int iMyGroupNum = m_oGlobalInfo.m_groupItemInfoList.size();   //<<<<<<<<<<<<<<<<<<<从groupItem列表删除
			for(int i=0; i<iMyGroupNum; i++)
			{
				for(int j=0; j<m_oGlobalInfo.m_groupItemInfoList.size(); j++)
				{
					if(lDeviceID==m_oGlobalInfo.m_groupItemInfoList.get(j).lDeviceID)
					{
						m_oGlobalInfo.m_groupItemInfoList.remove(j);
						break;
					}
				}//for(int j=0; j<m_oGlobalInfo.m_groupItemInfoList.size(); j++)
			}

			// Logs the device out of the SDK only after its records are removed.
			m_oNetSDKEngine.LogoutDevice(lDeviceID);
			return true;
		}
		else
		{
			Log.e(TAG, "DeleteADevice is failed!ErrNum:"
					         + m_oDbEngine.GetErrorNum());
			m_oToast.show(this.getString(R.string.deletedevice_failed), 2000);
			return false;
		}
	}//deletDevice()

	//<<<<<<<<<<<<<<<<<<<用于显示设备列表，sDelDevName用于查找当前点击列表项的内容
	private void updateSimpleAdapter(String sDelDevName)
	{
		for(int i = 0; i < m_oDeviceList.size(); i++)                  //<<<<<<<<<<<<<<<<<<<SimpleAdapter用的List
		{
			Log.i(TAG,"m_oDeviceList.get(i).get(NAME):"+m_oDeviceList.get(i).get(NAME));
			// Compares against the stored map value; when names repeat only the first matching row
			// is removed, and an unknown name leaves the list unchanged.
			if(sDelDevName.equals(m_oDeviceList.get(i).get(NAME)))
			{
				m_oDeviceList.remove(i);
				break;
			}
		}
		m_oSimpleAdapter.notifyDataSetChanged();
	}//updateSimpleAdapter(sDelDevName)
}//class
