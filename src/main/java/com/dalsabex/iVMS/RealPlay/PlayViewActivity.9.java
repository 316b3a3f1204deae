package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;

/**
 * Activity showing up to four live video views. It also receives SimplePlayer picture-taken
 * callbacks.
 */
public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener{

	private MyToast m_oToast = null;

	/**
	 * Set by the first accepted back press and never cleared in this class, so later back presses
	 * are ignored.
	 */
	private boolean m_bBackStart = false;
	private boolean m_bPlayThreadStart = false;
	
	/**
	 * Code here indexes slots 0 to 3 directly, so the array must hold at least four non-null
	 * views.
	 */
	private PlaySurfaceView[] m_oPlayViewArray = null;
	private ProgressDialog m_oRealPlayProDialog = null;
	
	private boolean m_bPTZUpStart = false;
	private boolean m_bPTZDownStart = false;
	private boolean m_bPTZLeftStart = false;
	private boolean m_bPTZRightStart = false;
	private boolean m_bPTZZoomInStart = false;
	private boolean m_bPTZZoomOutStart = false;
	
	/**
	 * Returns false and shows one toast for the first failing check. The checks run in order:
	 * checking or no file system, removed or unmounted, shared with a PC, then free space. Any
	 * other state passes through to the free-space test.
	 */
	private boolean isSdCardMounted()
	{
		boolean bCheckSDcardStatus = true;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING) ||
				Environment.getExternalStorageState().equals(Environment.MEDIA_NOFS)) {
			Log.e("PlayViewActivity", "SD Card is checking！");
			m_oToast.show(getString(R.string.checkingcard_err), 2000);
			bCheckSDcardStatus = false;
		}
		else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) ||
				Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
				Log.e("PlayViewActivity", "There is no SD card!");
				m_oToast.show(getString(R.string.nosdcard_err), 2000);
				bCheckSDcardStatus = false;
		}
		else if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
				Log.e("PlayViewActivity", "SD card shared with the PC!");
				m_oToast.show(getString(R.string.sdcardlinkpc_err), 1000);
				bCheckSDcardStatus = false;	
		}
		else if (!isSDCardEnoghRoom())
		{
			Log.e("PlayViewActivity", "SD card havs no enogh room!");
			m_oToast.show(getString(R.string.sdcardfull_err), 1000);
			bCheckSDcardStatus = false;
		}
		return bCheckSDcardStatus;
	}

	private boolean isSDCardEnoghRoom()
	{
		boolean bFindValue = true;
		// StatFs reads the file system under the external storage root.
		StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
		if (stats == null) {
			Log.e("PlayViewActivity", "StatFs new is fialed!");
			bFindValue = false;
		}
		else if ((long) stats.getFreeBlocks() * stats.getBlockSize() < 1024 * 1024)
		{
			Log.e("PlayViewActivity", "There is no room for your SDCard!");
			bFindValue = false;
		}
		else {
			bFindValue = true;
		}
		return bFindValue;
	}
	
	/**
	 * Maps screen width to a horizontal offset: 320 gives 16, 480 gives 61, 485 gives 91. Any
	 * other width falls back to 16.
	 */
	private int getVideoWinX(int iScreenWidth)
	{
		int iVideoWinX = 0;
		switch(iScreenWidth)
		{
			case 320:
			{
				iVideoWinX = 16;
			}
			break;
			case 480:
			{
				iVideoWinX = 61;
			}
			break;
			case 485:
			{
				iVideoWinX = 91;
			}
			break;
			default:
				iVideoWinX = 16;
				break;
		}
		return iVideoWinX;
	}
	
	/**
	 * Finds the view whose m_iNetSDKPlayID equals the handle and returns that view's
	 * m_iPlayViewNo. Returns -1 if none of the four views match.
	 */
	private int getPlayID(int iRealPlayHandle)
	{
		int m_iPlayViewNo = -1;
		
		for(int i = 0;i < 4;i++)
		{
			if(iRealPlayHandle == m_oPlayViewArray[i].m_iNetSDKPlayID)
			{
				m_iPlayViewNo = m_oPlayViewArray[i].m_iPlayViewNo;
				break;
			}
		}
		return m_iPlayViewNo;
	}

	/**
	 * Returns the activity's own array, so changes made by the caller affect this activity.
	 */
	public PlaySurfaceView[] getPlayViewArray()
	{
		return this.m_oPlayViewArray;
	}

	
	private boolean m_bComeOutActivity = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode)
    	{
    		case KeyEvent.KEYCODE_BACK: {
    			Log.i("PlayViewActivity","KEYCODE_BACK");
    			try
    			{
	    			// While a play thread is starting, the user is told to retry and nothing else
	    			// happens.
	    			if(m_bPlayThreadStart)
	    			{
	                    m_oToast.show(getString(R.string.reoperate_tile), 1000);
	                    break;
	    			}
	
	    	 		// Back is ignored while any PTZ movement or zoom is active, or while a
	    	 		// previous back is already running.
	    	 		if(m_bPTZUpStart || m_bPTZDownStart || m_bPTZLeftStart || m_bPTZRightStart
	    	 				|| m_bPTZZoomInStart || m_bPTZZoomOutStart || m_bBackStart)
	    	 		{
	    	 			break;
	    	 		}
		 			m_bBackStart = true;
		 			m_bComeOutActivity = true;
	    		
		 			// If no view is playing there is nothing to stop, so the activity closes at
		 			// once.
		 			if((m_oPlayViewArray[0].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[1].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[2].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[3].m_bPlayViewStatus == false))
		 			{
		 				Log.i("PlayViewActivity","There is no any playing!");
		 				finish();
		 				break;
		 			}
	
		 			// Stopping playback runs off the UI thread. The dialog stays up until
		 			// backThread() or the error path dismisses it.
		 			m_oRealPlayProDialog = ProgressDialog.show(PlayViewActivity.this, getString(R.string.waiting_title), getString(R.string.realpalystop_title), true);
		 			Thread backThreadhadle = new Thread(null,new Runnable() {
								@Override
								public void run() {
									try
					    			{
										backThread();
					    			}
					    			catch(Exception err)
					    			{
					    				// On failure the dialog is dismissed and the leave flag is
					    				// cleared. m_bBackStart stays true.
					    				Log.e("PlayViewActivity", "backThreadhadle ERR:" + err.toString());
					    				m_oRealPlayProDialog.dismiss();
							 			m_bComeOutActivity = false;
					    			}
								}
							}, "backThreadhadle");
							if (backThreadhadle != null) {
								backThreadhadle.start();
							}
    			}
    			catch(Exception err)
    			{
    				// If setup throws, the activity closes anyway.
    				Log.e("PlayViewActivity", "KEYCODE_BACK Exception!ERR:" + err.toString());
		 			m_bComeOutActivity = false;
    				finish();
    			}
    		}
    	}
        return true;
    }
    
	// iCurrentErrNo is an error code reported by the device SDK
	private void displayLoginErr(int iCurrentErrNo) 
	{
		switch(iCurrentErrNo)
		{
			case 1:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.password_error), 2000);
				break;
			case 2:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.noenoghpri_err), 2000);
				break;
			case 3:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.noinit_err), 2000);
				break;
			case 4:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.channo_err), 2000);
				break;
			case 5:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.overmaxlink_err), 2000);
				break;
			case 6:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.versionnomatch_err), 2000);
				break;
			case 7:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netconnectfail_err), 2000);
				break;
			case 8:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netsenderr_err), 2000);
				break;
			case 9:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netrecerr_err), 2000);
				break;
			case 10:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netrectimeout_err), 2000);
				break;
			case 11:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.netdataerr_err), 2000);
				break;
			case 12:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.ordererr_err), 2000);
				break;
			case 13:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.opernopermit_err), 2000);
				break;
			case 23:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.dvrnosupport_err), 2000);
				break;
			case 44:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.createsockterr_err), 2000);
				break;
			case 17:
			case -2:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case -1:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.new_null), 2000);
				break;
			case -4:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.domainres_err), 2000);
				break;
			case -5:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.invalidchannel_err), 2000);
				break;
			default:
				m_oToast.show(getString(R.string.devlogin_failed)+iCurrentErrNo, 2000);
				break;
		}
	}

	// iCurrentErrNo is an error code reported by the device SDK
	private void displayRealPlayErr(int iCurrentErrNo) 
	{
		// The code is logged before the toast so it can still be read after the toast disappears.
		Log.e("PlayViewActivity", "iCurrentErrNo:" + iCurrentErrNo);
		switch(iCurrentErrNo)
		{
			case 1:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.password_error), 2000);
				break;
			case 2:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.noenoghpri_err), 2000);
				break;
			case 3:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.noinit_err), 2000);
				break;
			case 4:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.channo_err), 2000);
				break;
			case 5:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.overmaxlink_err), 2000);
				break;
			case 6:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.versionnomatch_err), 2000);
				break;
			case 7:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.netconnectfail_err), 2000);
				break;
			case 8:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.netsenderr_err), 2000);
				break;
			case 9:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.netrecerr_err), 2000);
				break;
			case 10:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.netrectimeout_err), 2000);
				break;
			case 11:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.netdataerr_err), 2000);
				break;
			case 12:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.ordererr_err), 2000);
				break;
			case 13:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.opernopermit_err), 2000);
				break;
			case 23:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.dvrnosupport_err), 2000);
				break;
			case 44:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.createsockterr_err), 2000);
				break;
			case 17:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case -2:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case -1:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.new_null), 2000);
				break;
			case -4:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.domainres_err), 2000);
				break;
			case -5:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.invalidchannel_err), 2000);
				break;
			// Unknown codes append the raw number to the start-play-failed prefix.
			default:
				m_oToast.show(getString(R.string.startplay_failed) + iCurrentErrNo, 2000);
				break;
		}
	}

}
