/*
 * Keeps the shared SD-card availability flag in GlobalInfo current while this service runs.
 * onCreate takes the engines and GlobalInfo from the application object and seeds m_bSDUseable
 * from the current external storage state. It then registers an inner receiver for media events on
 * the "file" scheme. When the card goes away, the receiver clears the flag, closes the shared
 * input stream and stops any live recordings in the play view; a mount sets the flag again.
 * onDestroy unregisters the receiver, so event handling lasts only as long as the service.
 */
package com.dalsabex.iVMS.MainInterface;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.RealPlay.PlaySurfaceView;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import java.io.IOException;

public class MyService extends Service
{
	private final String TAG="MyService";
	
	private NetSDKEngine m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	/**
	 * Stays null until onCreate gets past getGlobalObject, which is why onDestroy checks it before
	 * unregistering.
	 */
	private BroadcastManager m_oBroadcastManager = null;

	@Override
    public IBinder onBind(Intent intent) 
    {
		Log.i(TAG, "onBind");
	   // Returning null means clients cannot bind; the service only does work through onCreate and
	   // onDestroy.
	   return null;
    }
	
	@Override
    public void onCreate() 
    {
		super.onCreate();
		// If any shared object is missing, the service tears itself down before creating the
		// receiver, so nothing is registered and m_bSDUseable is left untouched.
		if( !getGlobalObject() )
		{
			Log.e(TAG, "getGlobalObject is failed!");
			onDestroy();
		}
		else
		{
			// The receiver only reports later changes, so the flag is seeded here from the state
			// at start-up.
			if( !isSDCardUsed() )
				m_oGlobalInfo.m_bSDUseable = false;
			else
				m_oGlobalInfo.m_bSDUseable = true;

			m_oBroadcastManager = new BroadcastManager(MyService.this);
			if( null != m_oBroadcastManager )
			{
				// Only "file" adds the SD-card actions in sdcardActions; any other string would
				// register an empty filter.
				m_oBroadcastManager.registerBroadcast("file");
			}
		}
    }
	
	@Override
    public void onDestroy() 
	{
		super.onDestroy();
		if( null != m_oBroadcastManager )
			m_oBroadcastManager.unregisterBroadcast();
	}
	
	/**
	 * Nothing happens per start; all setup is in onCreate, so repeated starts of a running service
	 * do no extra work.
	 */
	@Override
    public void onStart( Intent intent,int startid ) 
    {
		
	}
	
	private boolean getGlobalObject()
	{
		// The cast needs the manifest's application class to be GlobalObjectApp, otherwise it
		// throws ClassCastException.
		GlobalObjectApp globalobject = (GlobalObjectApp)getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oNetSDKEngine = globalobject.getNetSDKEngine();
		m_oPlaySDKEngine = globalobject.getPlaySDKEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		
		if( m_oDbEngine == null || m_oNetSDKEngine == null || m_oPlaySDKEngine == null || m_oGlobalInfo == null  )
			return false;
		else
			return true;
	}
	
	/**
	 * Returns false for CHECKING, NOFS, REMOVED, UNMOUNTED, BAD_REMOVAL, UNMOUNTABLE and SHARED;
	 * every other storage state counts as usable.
	 */
	private boolean isSDCardUsed()
	{
		boolean brtn = true;
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING) 
			|| Environment.getExternalStorageState().equals(Environment.MEDIA_NOFS) )
		{
			Log.e(TAG, "SD Card is checking");
			brtn = false;
		}
		else if( Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) 
			|| Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)
			|| Environment.getExternalStorageState().equals(Environment.MEDIA_BAD_REMOVAL)
			|| Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTABLE) )
		{
			Log.e(TAG, "There is no SD card");
			brtn = false;
		}
		else if( Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED) )
		{
			// Shared means the card is exported over USB mass storage, so the app cannot write to
			// it; unlike the other branches nothing is logged.
			brtn = false;
		}
		
		return brtn;
	}
	
	/**
	 * Non-static inner class, so onReceive can write to the service's m_oGlobalInfo directly.
	 */
	public class BroadcastManager extends BroadcastReceiver
	{
		private final String TAG="BroadcastManager";
		
		private IntentFilter m_oIntentFilter = null;
		private BroadcastReceiver m_oBroadcastReceiver = null;
		private Context m_oContext = null;
		
		public BroadcastManager(Context oContext)
		{
			m_oContext = oContext;
			// The manager registers itself, so registerBroadcast and unregisterBroadcast always
			// pass the same receiver instance.
			m_oBroadcastReceiver = this;
		}
		
		public boolean registerBroadcast(String strIntentType)
		{
			Log.e(TAG, "registerBroadcast++++++++++++++++++++++++++");
			m_oIntentFilter = new IntentFilter();
			if (m_oIntentFilter == null) 
			{
				return false;
			}
			
			if (strIntentType.equals("file")) 
			{
				sdcardActions();
			}

			if (m_oBroadcastReceiver == null) 
			{
				Log.e(TAG, "mBroadcastReceiver is null!");
				return false;
			}
			else if ( m_oContext == null ) 
			{
				Log.e(TAG, "m_oContext is null!");
				return false;
			}
			// Registered on the service context, so events arrive until unregisterBroadcast runs
			// in onDestroy.
			m_oContext.registerReceiver(m_oBroadcastReceiver, m_oIntentFilter);
			return true;
		}
		
		public void unregisterBroadcast() 
		{
			if (m_oBroadcastReceiver != null && m_oContext != null) 
			{
				// Android throws IllegalArgumentException when unregistering a receiver that was
				// never registered, so this must follow a successful registerBroadcast.
				m_oContext.unregisterReceiver(m_oBroadcastReceiver);
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			Log.i(TAG, "action:" + action);

			 // Scanner start and finish are only logged; REMOVED, SHARED, UNMOUNTABLE and
			 // SCAN_FILE match no branch and do nothing.
			 if( Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action) )
			 {
				 Log.i(TAG, "action:ACTION_MEDIA_SCANNER_STARTED");
			 }
			 else if( Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action) )
			 {
				 Log.i(TAG, "ACTION_MEDIA_SCANNER_FINISHED");
			 }
			 else if( Intent.ACTION_MEDIA_NOFS.equals(action)
					 || Intent.ACTION_MEDIA_EJECT.equals(action)
					 || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
					 || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
					 )
			 {
				 try
				 {
					 Log.e(TAG, "ACTION+++++++++ACTION_MEDIA_UNMOUNTED++++++++++++++++++++++++++&&&&&&&&&&&&&&&&&&&&&+++++++++++++++");
					 // The flag is cleared first so other code stops using the card before the
					 // stream and recordings are closed.
					 m_oGlobalInfo.m_bSDUseable = false;
					 if( null != m_oGlobalInfo.m_oFileInputStream )
					 {
						m_oGlobalInfo.m_oFileInputStream.close();
						// Nulled only after close succeeds; if close throws, control jumps to the
						// catch and the recording loop is skipped.
						m_oGlobalInfo.m_oFileInputStream = null;
					 }
					 if( null != m_oGlobalInfo.m_oPlayViewActivity )
					 {
						 // close any recording that is still writing to the removed card
						 PlaySurfaceView[] oPlayView = m_oGlobalInfo.m_oPlayViewActivity.getPlayViewArray();
						 for( int i = 0; i < oPlayView.length; i++ )
						 {
							if (oPlayView[i].m_bRecordStartStatus)
							{
								oPlayView[i].closeRecordFile();
								Log.e(TAG, "After close file handle!PlayNo:" + oPlayView[i].m_iPlayViewNo);
							}
						 }
					 }
				 } 
				 catch (IOException e)
				 {
					 Log.e(TAG, "m_oGlobalInfo.m_oFileInputStream.close is failed!");
				 }
			 }
			 else if( Intent.ACTION_MEDIA_MOUNTED.equals(action) )
			 {
				 // Only the flag is restored; the stream and the recordings closed on removal are
				 // not reopened.
				 m_oGlobalInfo.m_bSDUseable = true;
				 Log.e(TAG, "ACTION+++++++++ACTION_MEDIA_MOUNTED++++++++++++++++++++++++++&&&&&&&&&&&&&&&&&&&&&+++++++++++++++");
			 }
		}
		
		private void sdcardActions() 
		{
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_NOFS);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			m_oIntentFilter.addAction("android.intent.action.MEDIA_CHECKING");
			// Media intents carry the mount point as a file: URI, so without this scheme the
			// filter would match none of them.
			m_oIntentFilter.addDataScheme("file");
		}
	}
}
