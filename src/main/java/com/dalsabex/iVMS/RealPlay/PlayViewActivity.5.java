package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.HKLogedDevInfo;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.RealPlayCallBack;
import java.nio.ByteBuffer;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener 
{   
	private NetSDKEngine m_oNetSDKEngine           = null;
	private PlaySDKEngine m_oPlaySDKEngine         = null;
	private GlobalInfo m_oGlobalInfo               = null; 
	private MyToast m_oToast                       = null;
	
	private int m_iCurrentErrNo                    = 0;
	
	private boolean m_bVideoQosCfgStart            = false;
	private boolean m_bPlayThreadStart             = false;
	
	private PlaySurfaceView[] m_oPlayViewArray     = null;
	private PlaySurfaceView   m_oCurrentPlayView   = null;
		
	private ProgressDialog m_oRealPlayProDialog    = null;
	
	private ByteBuffer m_oTempleBuff               = null;
	    
    private long m_lDeviceID                       = -1;
    private String m_sDeviceName                   = null;
    private int m_iChannelNo                       = -1;
    private String m_sChannelName                  = null;
    
    private int m_iPlayID                          = -1;
    
	private Thread m_realPlayThread                = null;
	
	private Handler m_oHandler;
	
	/**
	 * Each of these three runs the QoS change at a fixed level and then clears the flag so another
	 * change can be started.
	 */
	private void videoLQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 0);
	    m_bVideoQosCfgStart = false;
	}
	
	private void videoMQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 1);
	    m_bVideoQosCfgStart = false;
	}
	
	private void videoHQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 2);
	    m_bVideoQosCfgStart = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // Only result code 1 carries a device and channel to play; other results are ignored.
	    if (resultCode == 1)
	    {
    		// The flag stops a second start while a play thread is running; it is cleared by that
    		// thread when it finishes or fails.
    		if((m_bPlayThreadStart))
    		{
    	        Log.i("PlayViewActivity", "m_bPlayThreadStart is true!"); 
    		}
    		else
    		{
    	        m_bPlayThreadStart = true;
    	        m_lDeviceID = data.getExtras().getLong("DeviceID"); 
    	        m_sDeviceName = data.getExtras().getString("DeviceName");
    	        m_iChannelNo = data.getExtras().getInt("ChannelNo");
                m_sChannelName = data.getExtras().getString("ChannelName");    	        
                
                try
    		    {
                    // Starting playback logs in and talks to the device, so it runs on its own
                    // thread rather than the UI thread.
                    m_realPlayThread = new Thread(null, new Runnable()
                    {

                        @Override
                        public void run() 
                        {                	
                        	try
                        	{
                                realPlayThread(); 
                        	}
                        	catch (Exception err)
                        	{
                               Log.e("PlayViewActivity","ERR:" + err.toString());
                               // The dialog is dismissed here so a failure does not leave the
                               // progress dialog on screen.
                               m_oRealPlayProDialog.dismiss();
                               m_bPlayThreadStart = false;
                        	}
                        }
                        
                    }, "RealPlay");
                    
    		        if(m_realPlayThread != null)
    		        {
                        m_realPlayThread.start();
    		        }
    		    }
    		    catch (Exception err)
    		    {
    		        Log.e("PlayViewActivity", "ERR:" + err.toString());
    		        m_bPlayThreadStart = false;
    		    }
    		}
	    }
	}

	private void realPlayThread()
	{
	    try 
        {
	        // A false result makes the handler see what=1; true also covers the case where the
	        // channel was already playing.
	        boolean bReturn = startRealPlay(m_lDeviceID, m_sDeviceName, m_iChannelNo, m_sChannelName);
	        if (!bReturn)
	        {
        	   Message msg1 = new Message();
               msg1.what = 1;
               m_oHandler.sendMessage(msg1);
               Log.e("PlayViewActivity", "startRealPlay is failed!");
	        }
            m_bPlayThreadStart = false;			   
        }
        catch (Exception err) 
        {      
            m_bPlayThreadStart = false;
            Log.e("PlayViewActivity", "m_bPlayThreadStart = false");
            Message msg1 = new Message();
            msg1.what = 1;
            m_oHandler.sendMessage(msg1);
         
            hideToastShow();
            m_oToast.show(PlayViewActivity.this.getString(R.string.exception_title),
                    1000);
            Log.e("PlayViewActivity", "RealPlayThread Exception!err:" + err.toString());
        }
        finally
        {
            // The flag is cleared on every path so a new play request can be accepted.
            m_bPlayThreadStart = false;
        }
	}
	
	private boolean startRealPlay(long lDeviceID, String sDeviceName, int iChannelNo, String sChannelName)
	{ 
	    boolean bReturn = false;
	    
		// Asking again for a channel that is already on screen just tells the handler (what=8) and
		// counts as success.
		if (isChannelPlaying(lDeviceID, iChannelNo))
		{
        	m_bPlayThreadStart = false;
        	Log.e("PlayViewActivity", "startRealPlay->isChannelPlaying::m_bPlayThreadStart = false");
    		Message msg8 = new Message();
    		msg8.what = 8;
    		m_oHandler.sendMessage(msg8);
			bReturn = true;
		}
		else
		{
		    Message msg2 = new Message();
	        msg2.what = 2;
	        m_oHandler.sendMessage(msg2);
		    
		    // The current view is stopped first so the new stream does not share it with an old
		    // one.
		    if (m_oCurrentPlayView.m_bPlayViewStatus)
		    {
		        stopRealPlay(m_oCurrentPlayView);
		    }

			if (!m_oNetSDKEngine.LoginDevice(lDeviceID))
			{
				m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
				Log.e("PlayViewActivity", "LoginDevice is failed!ErrNo:" + m_iCurrentErrNo);
			    displayLoginErr(m_iCurrentErrNo);
			    
				bReturn = false;
			}
			else
			{
				ExceptionCallBack oexceptionCbf = getExceptiongCbf();
				if (oexceptionCbf == null)
				{
				    Log.e("PlayViewActivity", "ExceptionCallBack object is failed!");
				    m_oToast.show(PlayViewActivity.this.getString(R.string.new_null), 
				            2000);
					bReturn = false;
				}
				else
				{
					if (!m_oNetSDKEngine.SetExceptionCallBack(oexceptionCbf))
					{
					    Log.e("PlayViewActivity", "SetExceptionCallBack is failed!");
					    m_oToast.show(PlayViewActivity.this.getString(R.string.setexceptcb_failed), 
					            2000);
						bReturn = false;
					}
					else
					{
						// The player view must be running before the network stream starts,
						// because the data callback feeds it straight away.
						if (!m_oPlaySDKEngine.Play(m_oCurrentPlayView.m_iPlayViewNo))
						{
					        // stopRealPlay only acts while the view status is set, so it has no
					        // effect if the status was never set.
					        stopRealPlay(m_oCurrentPlayView);
						    Log.e("PlayViewActivity", "PlaySDKPlay is failed!ErrNo:" + m_iCurrentErrNo);
							bReturn = false;
						}
						else
						{
							RealPlayCallBack fRealPlayCb = getRealPlayerCbf();
							if (fRealPlayCb == null)
							{
							    Log.e("PlayViewActivity", "RealPlayCallBack object is failed!");
	                            m_oToast.show(PlayViewActivity.this.getString(R.string.new_null), 
	                                    2000);
								bReturn = false;
							}
							else
							{
								// A negative id means the SDK rejected the stream; its error
								// number is read right after so no later call overwrites it.
								m_iPlayID = m_oNetSDKEngine.StartRealPlay(lDeviceID, iChannelNo, fRealPlayCb);
								if (m_iPlayID < 0)
								{
								    Log.i("PlayViewActivity", "m_iPlayID:" + m_iPlayID);
									m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
									Log.e("PlayViewActivity", "StartRealPlay is failed!ErrNo:" + m_iCurrentErrNo); 
									displayRealPlayErr(m_iCurrentErrNo);							 
									bReturn = false;
								}
								else
								{
	                                Message msg3 = new Message();
	                                msg3.what = 3;
	                                m_oHandler.sendMessage(msg3);
	                                
									bReturn = true;
								}
							}
						}
					}
				}
			}
		}
		
		return bReturn;
	}
	
	/**
	 * Returns true when there was nothing to stop, false only for a null view or an exception. It
	 * also makes the given view the current one.
	 */
	private boolean stopRealPlay(PlaySurfaceView oCurrentPlayView)
	{
        boolean bReturn = false;
        
        try
        {   
            if(null == oCurrentPlayView)
            {
                Log.e("PlayViewActivity", "oCurrentPlayView is null!");
                bReturn = false;
            }
            else
            {
                m_oCurrentPlayView = oCurrentPlayView;
                                          
                if (oCurrentPlayView.m_bPlayViewStatus)
                {    
        			Message msg4 = new Message();
        			msg4.what = 4;
        			m_oHandler.sendMessage(msg4);
                    
                    int iPlayId = oCurrentPlayView.m_iNetSDKPlayID;
                    // A failed stop is retried once after 10 ms; the result of the retry is not
                    // checked.
                    if (!m_oNetSDKEngine.StopRealPlay(iPlayId))
                    {
                        m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
                        Log.e("PlayViewActivity", "StopRealPlay is failed!ErrNo:" + m_iCurrentErrNo 
                                + "iPlayId:" + iPlayId);
                        Thread.sleep(10);
                        m_oNetSDKEngine.StopRealPlay(iPlayId);
                    }
                    
                    // The player is stopped after the network stream, so no more data arrives for
                    // a stopped player.
                    if(!m_oPlaySDKEngine.Stop(oCurrentPlayView.m_iPlayViewNo))
                    {
                        Log.e("PlayViewActivity", "stopRealPlay->m_oPlaySDKEngine.Stop is failed!");
                        Thread.sleep(10);
                        m_oPlaySDKEngine.Stop(oCurrentPlayView.m_iPlayViewNo);
                    }
                    
        			Message msg5 = new Message();
        			msg5.what = 5;
        			m_oHandler.sendMessage(msg5);
                    bReturn = true;
    
                }
                else
                {
                    bReturn = true;
                }
            }            
        }
        catch (Exception err) 
        {
            Log.e("PlayViewActivity", "stopRealPlay->Exception!Err:" + err.toString());
            bReturn = false;
        }
        
		return bReturn;
	}
	
	private void videoQosConfig(int iPlayID, int iChannelNo, int iVideoQua)
	{
	    int iLoginID = -1;
	    int iFirstChanNum = -1;
	    for (int i = 0; i < m_oGlobalInfo.m_logedDevInfoList.size(); i++)
	    {
	        if (m_oCurrentPlayView.m_lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
	        {
	            iLoginID = m_oGlobalInfo.m_logedDevInfoList.get(i).iLoginID;
	            iFirstChanNum = m_oGlobalInfo.m_logedDevInfoList.get(i). m_oNetDvrDevInfoV30.byStartChan;
                break;
	        }
	    }
	    
	    HKLogedDevInfo oLogedDevInfo = m_oNetSDKEngine.getLogedDevInfo(m_oCurrentPlayView.m_lDeviceID);
	    if (oLogedDevInfo != null)
	    {
    	    if (oLogedDevInfo.m_oNetDvrDevInfoV30.byIPChanNum > 0)
    	    {
        	    if (iChannelNo >= oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum)
        	    {
        	        // On devices with IP channels, channel numbers at or past the analog count are
        	        // shifted to start at 32. With 4 analog channels, channel 5 becomes 5 - 4 + 32
        	        // = 33.
        	        iChannelNo = iChannelNo - oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum + 32;
        	    }
    	    }
	    }
	    
	    // The device channel is the start channel plus the local number; if the device is not in
	    // the logged list both values stay -1, so the request goes out with login -1.
	    if (!m_oNetSDKEngine.GetDvrCfg(iLoginID, 1040, 
	            iFirstChanNum + iChannelNo, m_oGlobalInfo.m_oQOSComCfgV30))
	    {
	        Log.e("PlayViewActivity", "GetDvrCfg is failed!");
	        
	        return;
	    }
	    
	    // Level 2 uses the resolution code 1 with a higher bitrate code; levels 1 and 0 share
	    // resolution 2 and differ only in bitrate and frame-rate codes. Any other value is treated
	    // like 0.
	    if (iVideoQua == 2)
	    {
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byStreamType = 0;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byResolution = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byBitrateType = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byPicQuality = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoBitrate = 11;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoFrameRate = 8;
	    }
	    else if (iVideoQua == 1)
	    {
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byStreamType = 0;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byResolution = 2;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byBitrateType = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byPicQuality = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoBitrate = 7;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoFrameRate = 9;
	    }
	    else
	    {
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byStreamType = 0;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byResolution = 2;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byBitrateType = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.byPicQuality = 1;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoBitrate = 2;
	        m_oGlobalInfo.m_oQOSComCfgV30.struNetPara.dwVideoFrameRate = 7;
	    }
	    
        // The structure read by GetDvrCfg is written back with only these network fields changed,
        // so the rest of the device setting is kept.
        if (!m_oNetSDKEngine.SetDvrCfg(iLoginID, 1041, 
                iFirstChanNum + iChannelNo, m_oGlobalInfo.m_oQOSComCfgV30))
        {
            m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
            Log.e("PlayViewActivity", "setVideoQua is failed!ErrNo:" + m_iCurrentErrNo);

            return;
        }
	}
	
	private ExceptionCallBack getExceptiongCbf()
	{
		ExceptionCallBack oExceptionCbf = new ExceptionCallBack()
		{
			@Override
			public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
				processException(iType, iUserID, iHandle);
			}
			
		};
		
		return oExceptionCbf;
	}
	
	/**
	 * Exception types from the network SDK arrive here on an SDK thread; every type currently
	 * falls to the default and is ignored.
	 */
	public void processException(int iType, int iUserID, int iHandle)
	{
		// no exception type is handled yet
		switch (iType)
		{
			default:
				break;
		}
	}
	
	//get real media stream to display and implement local record 
	private RealPlayCallBack getRealPlayerCbf()
	{
		RealPlayCallBack cbf = new RealPlayCallBack()
		{
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType,
                    byte[] pDataBuffer, int iDataSize)
            {            	
            	// The SDK hands back a handle, not a view; getPlayID maps it to a 1-based view
            	// number. Anything outside 1..4 falls back to the current view so the array index
            	// below stays in 0..3.
            	int iPlayViewNo = getPlayID(iRealHandle);   
            	if (iPlayViewNo < 1 || iPlayViewNo > 4)
            	{
            	    Log.e("PlayViewActivity", "iPlayViewNo is invalid!");
            	    iPlayViewNo = m_oCurrentPlayView.m_iPlayViewNo;
            	}
            	
				// Views are numbered from 1 while the array is 0-based, so view 3 lives at index
				// 2.
				if (m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus)
				{					
				    // When storage is flagged unusable but a card is mounted, the handler is
				    // notified with what=10 and nothing is written for this chunk.
				    if (!m_oGlobalInfo.m_bSDUseable && isSdCardMounted())
				    {
				        Message msg = new Message();
				        msg.what = 10;
				        m_oHandler.sendMessage(msg);
				    }
				    else
				    {
    					// Running out of room clears the view's recording flag before the handler
    					// is told, so later callbacks stop writing even before the UI reacts.
    					if (!isSDCardEnoghRoom())
    					{
    						m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus = false;
    						
    						Bundle bundle = new Bundle();
    						Message msg = new Message();
    						if (null != bundle && null != msg)
    						{
        						// The handler receives the 0-based index, not the 1-based view
        						// number.
        						bundle.putInt("PlayViewNo", iPlayViewNo - 1);        					
        						msg.what = 11;
        						msg.setData(bundle);
        						m_oHandler.sendMessage(msg);
    						}
    					}
    					else
    					{
    						m_oPlayViewArray[iPlayViewNo - 1].writeRecordFile(pDataBuffer, iDataSize);
    					}
				    }
				}
            
                // Data is fed to the player whether or not it was also written to the recording
                // file.
                processRealData(iPlayViewNo, iDataType, pDataBuffer, iDataSize);
            }
		};
		
		return cbf;
	}
	
	public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize)
	{
		// Type 1 is the stream header, 2 video and 4 audio; all three go to the player for the
		// same view, and any other type is dropped.
		switch (iDataType) 
		{
			case 1:	//sys head
				try
				{
					if (!m_oPlaySDKEngine.InputData(iPlayViewNo, pDataBuffer, iDataSize))
					{
					    Log.e("PlayViewActivity", "Input HeadData erro...");
					}
					
	                // Each system header replaces the previous copy, so only the latest header is
	                // kept; a header of 0 bytes leaves an empty buffer.
	                m_oTempleBuff = ByteBuffer.allocate(iDataSize);
	                
	                if (null == m_oTempleBuff)
	                {
	                    Log.e("PlayViewActivity", "m_oTempleBuff allocate is failed!");
	                    break;
	                }
	                
					for (int i = 0; i < iDataSize; i++)
					{
						m_oTempleBuff.put(pDataBuffer[i]);
					}
					
	    			Message msg9 = new Message();
	                msg9.what = 9;
	                m_oHandler.sendMessage(msg9);

				} 
				catch (Exception err)
				{
					Log.e("PlayViewActivity", "processRealData Exception!err:" + err.toString());
				}
				break;

			case 2:   //video stream data

				try
				{
					if (!m_oPlaySDKEngine.InputData(iPlayViewNo, pDataBuffer, iDataSize))
					{
					    Log.e("PlayViewActivity", "Input StreamData erro...");
					}					

				} 
				catch (Exception err)
				{
					Log.e("PlayViewActivity", "processRealData Exception!err:" + err.toString());
				}

				break;

			case 4: //audio stream data

				try
				{
					if (!m_oPlaySDKEngine.InputData(iPlayViewNo, pDataBuffer, iDataSize))
					{
					    Log.e("PlayViewActivity", "Input StreamData erro...");
					}
				} 
				catch (Exception err)
				{
					Log.e("PlayViewActivity", "processRealData Exception!err:" + err.toString());
				}
				
				break;

			default:
				
				break;
		}
	}

	@Override
	public void pictureCallBack(Bitmap bitmap, int viewID) {
		// Views are numbered 1 to 4; a null bitmap or a number outside that range is reported as a
		// failed snapshot (what=7).
		if (bitmap == null || viewID < 1 || viewID > 4 ) {
			Log.e("PlayViewActivity","bitmap is null or viewID is invalid!viewID:" + viewID);
			Message msg = new Message();
			msg.what = 7;
			m_oHandler.sendMessage(msg);
			return;
		}		 
		
		// A snapshot taken while recording goes to the record folder and sends no message;
		// otherwise it goes to the picture folder and the result is reported as 6 or 7.
		if (m_oPlayViewArray[viewID - 1].m_bRecordSnatStart) {
			m_oPlayViewArray[viewID - 1].snatShot(bitmap,m_oGlobalInfo.m_sSDCardRecordDir);
		}else{
			if (m_oPlayViewArray[viewID - 1].snatShot(bitmap,m_oGlobalInfo.m_sSDCardPicDir)){		
				// success
				Message msg6 = new Message();
				msg6.what = 6;
				m_oHandler.sendMessage(msg6);
			}
			else{
				// failure
				Message msg7 = new Message();
				msg7.what = 7;
				m_oHandler.sendMessage(msg7);
			}
		}
	}
}
