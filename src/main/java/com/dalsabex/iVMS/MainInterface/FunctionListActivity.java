/*
 * Builds the main menu from nine icon-and-label rows, opens the chosen screen as a child activity,
 * and keeps the MyService service running while the menu lives. onCreate takes the shared engines
 * and GlobalInfo from GlobalObjectApp, and if any is missing it releases what it has and kills the
 * process. m_bStartActivity blocks further clicks once a child has been started and is cleared in
 * onActivityResult when a child returns. Back logs out every device in GlobalInfo's device list,
 * releases the engines and database, stops the service, finishes, and ends the process from a
 * separate thread.
 */
package com.dalsabex.iVMS.MainInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dalsabex.iVMS.About.AboutActivity;
import com.dalsabex.iVMS.AccountCfg.ModifyPasswordActivity;
import com.dalsabex.iVMS.ChannelCfg.ChaListActivity;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.DeviceManage.DeviceManagementActivity;
import com.dalsabex.iVMS.Help.HelpActivity;
import com.dalsabex.iVMS.ImageManage.PicListActivity;
import com.dalsabex.iVMS.LocalCfg.LocalCfgActivity;
import com.dalsabex.iVMS.MyGroup.GroupListActivity;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.RealPlay.PlayViewActivity;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main menu with nine entries. The list position picks the activity to open, and the background
 * MyService is started here.
 */
public class FunctionListActivity extends Activity {
	private NetSDKEngine  m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine 	  m_oDbEngine  = null;
	private GlobalInfo	  m_oGlobalInfo = null;
	
	private final String TAG = "FunctionListActivity";

	private ListView m_listView = null;
	/**
	 * Row data for the SimpleAdapter: each map holds an "img" drawable id and a "functionname"
	 * label.
	 */
	private ArrayList<HashMap<String, Object>> m_functionList = null;
	/**
	 * Kept so that onDestroy and the Back handler stop the same service that startService
	 * launched.
	 */
	private Intent m_ointent = null;
	/**
	 * Set when a child is launched, on an unknown position, or after an exception, and cleared
	 * only by onActivityResult; while it is set, every row click is ignored.
	 */
	private boolean m_bStartActivity = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionlistactivity);
		
		//check global object
		if (!getGlobalObject())
		{
			Log.e(TAG, "getGlobalObject is failed!");
			// Cleanup copes with partly filled fields: each engine is checked for null, and a null
			// GlobalInfo makes logoutLogedDevice throw an exception that it catches and logs.
			globalResourceCleanup();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		
		//set function list activity
		m_oGlobalInfo.m_oFunctionListActivity = this;
		
		// findView must run before setListeners, which attaches the click listener to the
		// m_listView it sets.
		findView();
		setListeners();
		startService();
	}
	
	@Override
    protected void onDestroy()
	{
		super.onDestroy();
		// 服务停掉
		if (m_ointent != null) {
			// Stops the service on every destroy, including after the Back handler has already
			// stopped it.
			stopService(m_ointent);
		}
		
		m_oGlobalInfo.m_oFunctionListActivity = null;
	}
	
    @Override
    protected void onStart() 
    {
    	super.onStart();

    }
    
    @Override
    protected void onStop() 
    {
    	super.onStop(); 
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    /**
	 * @brief 获取全局变量指针
	 */
	private boolean getGlobalObject()
	{
		GlobalObjectApp ga = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = ga.getDbEngine();
		m_oNetSDKEngine = ga.getNetSDKEngine();
		m_oPlaySDKEngine = ga.getPlaySDKEngine();
		m_oGlobalInfo = ga.getHKGlobalInfo();
		
		// Unlike the login screen, only four objects are required here; no toast is fetched.
		if (null==m_oDbEngine || null==m_oNetSDKEngine	|| null==m_oPlaySDKEngine || null==m_oGlobalInfo)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * The order in which items are added sets positions 0 to 8 used in onItemClick. Adding or
	 * reordering items needs the switch changed to match.
	 */
	public void findView() {
		m_listView = (ListView) findViewById(R.id.functionListView);

		m_functionList = new ArrayList<HashMap<String, Object>>();
		if (null == m_functionList)
		{
			Log.e(TAG, "ArrayList new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String, Object> funItem1 = new HashMap<String, Object>();
		if (null == funItem1)
		{
			Log.e(TAG, "funItem1 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		// The "img" value is an integer drawable id, which SimpleAdapter binds to the ImageView in
		// each row.
		funItem1.put("img", R.drawable.main_realplay);
		String  sRealPlay = getString(R.string.realplay).toString();
		funItem1.put("functionname", sRealPlay);
		m_functionList.add(funItem1);

		HashMap<String, Object> funItem2 = new HashMap<String, Object>();
		if (null == funItem2)
		{
			Log.e(TAG, "funItem2 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem2.put("img", R.drawable.main_device);
		String  sDeviceManage = getString(R.string.devicemanage).toString();
		funItem2.put("functionname", sDeviceManage );
		m_functionList.add(funItem2);
		
		HashMap<String, Object> funItem3 = new HashMap<String, Object>();
		if (null == funItem3)
		{
			Log.e(TAG, "funItem3 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem3.put("img", R.drawable.main_favorite);
		String  sMyGroup = getString(R.string.mygroup).toString();
		funItem3.put("functionname",sMyGroup);
		m_functionList.add(funItem3);

		HashMap<String, Object> funItem4 = new HashMap<String, Object>();
		if (null == funItem4)
		{
			Log.e(TAG, "funItem4 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem4.put("img", R.drawable.main_remoteconfig);		
		String  sChannelCfg = getString(R.string.channelcfg).toString();
		funItem4.put("functionname", sChannelCfg);
		m_functionList.add(funItem4);

		HashMap<String, Object> funItem5 = new HashMap<String, Object>();
		if (null == funItem5)
		{
			Log.e(TAG, "funItem5 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem5.put("img", R.drawable.main_imagerecord);
		String  sImageManage = getString(R.string.imagemanage).toString();
		funItem5.put("functionname", sImageManage);
		m_functionList.add(funItem5);

		HashMap<String, Object> funItem6 = new HashMap<String, Object>();
		if (null == funItem6)
		{
			Log.e(TAG, "funItem6 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem6.put("img", R.drawable.main_localconfig);
		String  sLocalCfg = getString(R.string.localcfg).toString();
		funItem6.put("functionname", sLocalCfg);
		m_functionList.add(funItem6);

		HashMap<String, Object> funItem7 = new HashMap<String, Object>();
		if (null == funItem7)
		{
			Log.e(TAG, "funItem7 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem7.put("img", R.drawable.main_modifypassword);
		String  sModifyPwd = getString(R.string.modifypwd).toString();		
		funItem7.put("functionname", sModifyPwd);
		m_functionList.add(funItem7);

		HashMap<String, Object> funItem8 = new HashMap<String, Object>();
		funItem8.put("img", R.drawable.main_help);
		funItem8.put("functionname", getString(R.string.help));
		m_functionList.add(funItem8);

		HashMap<String, Object> funItem9 = new HashMap<String, Object>();
		if (null == funItem9)
		{
			Log.e(TAG, "funItem9 new fial!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		funItem9.put("img", R.drawable.main_about);
		String  sAbout = getString(R.string.about).toString();
		funItem9.put("functionname", sAbout);
		m_functionList.add(funItem9);

		// The key and view-id arrays pair by index: "img" goes to R.id.img_FunItem and
		// "functionname" goes to R.id.tex_FunName.
		SimpleAdapter saImageItems = new SimpleAdapter(
				this,
				m_functionList,// 数据来源
				R.layout.functionitem,// 显示方式模板
				new String[] { "img", "functionname" },// 与图片相对应的名字
				new int[] { R.id.img_FunItem, R.id.tex_FunName });
		if (null == saImageItems)
		{
			Log.e(TAG, "SimpleAdapter new is null!");
			Toast.makeText(this, getString(R.string.new_null), Toast.LENGTH_SHORT).show();
			return;
		}

		m_listView.setAdapter(saImageItems);
	}

	public void setListeners() {
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
			{
				Log.d(TAG, "onItemClick position=?" + position);
				try
				{
					// A second tap before the child returns does nothing, so a double tap on row 0
					// starts only one PlayViewActivity.
					if (m_bStartActivity)
					{
						return;
					}

					Intent intent = null;
					switch (position) 
					{
					case 0: // 实时预览
						// Each case first calls finishActivity with its own request code (1 to 9),
						// closing any child still open under that code, and then starts the new
						// child with the same code.
						finishActivity(1);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								PlayViewActivity.class);
						startActivityForResult(intent, 1);
						m_bStartActivity = true;
						break;
					case 1: // 设备管理
						finishActivity(2);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								DeviceManagementActivity.class);
						startActivityForResult(intent, 2);
						m_bStartActivity = true;
						break;
					case 2: // 我的收藏
						finishActivity(3);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								GroupListActivity.class);
						startActivityForResult(intent, 3);
						m_bStartActivity = true;
						break;
					case 3: // 通道配置
						finishActivity(4);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								ChaListActivity.class);
						startActivityForResult(intent, 4);
						m_bStartActivity = true;
						break;
					case 4: // 图片检索
						// This case catches its own exception, so a failure before the flag is set
						// leaves clicks enabled, whereas the outer catch sets the flag.
						try
						{
							finishActivity(5);
							intent = new Intent();
							intent.setClass(FunctionListActivity.this,
									PicListActivity.class);
							startActivityForResult(intent, 5);
							m_bStartActivity = true;
						}
						catch (Exception err)
						{
							Log.e(TAG, "error: " + err.toString());
						}
						break;
					case 5: // 本地配置
						finishActivity(6);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								LocalCfgActivity.class);
						startActivityForResult(intent, 6);
						m_bStartActivity = true;
						break;
					case 6: // 修改密码
						finishActivity(7);
						intent = new Intent();
						intent.setClass(FunctionListActivity.this,
								ModifyPasswordActivity.class);
						startActivityForResult(intent, 7);
						m_bStartActivity = true;
						break;
					case 7: // 帮助
						// Position 7 uses request code 9 and position 8 uses code 8, so the codes
						// do not follow position plus one for the last two rows.
						finishActivity(9);
						startActivityForResult(new Intent(FunctionListActivity.this, HelpActivity.class), 9);
						m_bStartActivity = true;
						break;
					case 8: // 关于
						finishActivity(8);
						intent = new Intent();
						intent
								.setClass(FunctionListActivity.this,
										AboutActivity.class);
						startActivityForResult(intent, 8);
						m_bStartActivity = true;
						break;					
					default:
						// A position outside 0 to 8 starts no child but still sets the flag.
						m_bStartActivity = true;
						Log.d(TAG, "onItemClick no any item click !position=" + position);
					}
				}
				catch (Exception err)
				{
					// Sets the flag in the same way as the default case, even though no child was
					// started.
					m_bStartActivity = true;
					Log.e(TAG, "onItemClick exception! Err:" + err.toString());
				}
			}
		};
		if (null == clickListener)
		{
			Log.e(TAG, "OnItemClickListener new null");
			return;
		}
		
		m_listView.setOnItemClickListener(clickListener);
	}

	// 有返回值的Intent激活activity当激活intent结束的时候 后台启动的process自动调用的函数
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// Any returning child clears the flag, whatever its request code or result.
		m_bStartActivity = false;
	}
	
	/**
	 * @brief 开启后台服务程序
	 * 
	 * @return true 子函数执行成功
	 * 		   false 子函数执行失败
	 */
	private boolean startService()
	{
		// An explicit intent naming MyService, reused later by stopService.
		m_ointent = new Intent(this, MyService.class);
		if (null == m_ointent)
		{
			Log.e(TAG, "Intent new is failed!");
			return false;
		}
		startService(m_ointent);
		return true;
	}

	// 退出监听
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK: 
			Log.i(TAG, "KEYCODE_BACK");
			
			// Devices are logged out and the engines released before the service is stopped and
			// the activity finished.
			globalResourceCleanup();
			
			// 服务停掉
			if (m_ointent != null) {
				stopService(m_ointent);
			}
			
			finish();
			
			// 在单独线程中结束进程
			Thread KillPID_Thread = new Thread(null, new Runnable()
			{
				public void run()
				{
					try
					{				
						KillPIDThread();
					}
					catch (Exception err)
					{
						Log.e(TAG, "ERR:" + err.toString());
						// If KillPIDThread throws, the process is killed here as a fallback.
						android.os.Process.killProcess(android.os.Process.myPid());	
						return;
					}
				}
			}, "KillPID_Thread");
			
			if (KillPID_Thread != null)
			{
				KillPID_Thread.start();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	* @brief 注销已经登录的设备
	 */
	private void logoutLogedDevice ()
	{
		try
		{
	        // The size is read once, and each device is logged out by its lDeviceID; an empty list
	        // makes no calls, and an exception stops the loop so later devices are skipped.
	        int iDevNum = m_oGlobalInfo.m_devInfoList.size();

	        for (int i = 0; i < iDevNum;  i++)
	        {
	        	Log.i(TAG, "LogoutDevice :"+i);
	        	m_oNetSDKEngine.LogoutDevice(m_oGlobalInfo.m_devInfoList.get(i).lDeviceID);
	        }
	    }
		catch (Exception err)
		{
			Log.e(TAG,"logoutLogedDevice exception! err:" + err.toString());
		}
	}

	

	/**
	 * @brief 注销已经登录的设备并释放全局资源
	 */
	private void globalResourceCleanup()
	{
		// Logout must come first because it uses m_oNetSDKEngine, which the release step below
		// sets to null.
		logoutLogedDevice ();
        
		try
		{
	        // All three releases share one try, so if the network engine's Cleanup throws, the
	        // playback engine and database are not released.
	        if(m_oNetSDKEngine != null)
	        {
	            m_oNetSDKEngine.Cleanup();
	            m_oNetSDKEngine = null;
	        }
	  
	        if(m_oPlaySDKEngine != null)
	        {
	            m_oPlaySDKEngine.Cleanup();
	            m_oPlaySDKEngine = null;
	        }
	  
	        if(m_oDbEngine != null)
	        {
	        	m_oDbEngine.CloseDb();
	            m_oDbEngine = null;
	        }
		}
		catch (Exception err)
		{
			Log.e(TAG,"Exception !Err:" + err.toString());
		}
	}
	
	private void KillPIDThread()
	{
		try 
		{				
			Log.i(TAG, "KillPIDThread ...");
			// Kills the app's own process by passing its pid from myPid.
			android.os.Process.killProcess(android.os.Process.myPid());	
		} 
		catch (Exception e)
		{
			android.os.Process.killProcess(android.os.Process.myPid());				
		}
	}
}
