/*
 * Isolates the player library behind a small set of calls. Init creates the player, initialises it
 * and sets a decode key; if the key fails, the player is released. Then, for each numbered view,
 * SetPlayView attaches a SurfaceView, Play starts it, InputData feeds it stream bytes and Stop
 * ends it. Every method except Init uses m_oPlayerSDK, so Init must have succeeded first.
 */
package com.dalsabex.iVMS.SDKEngine;

import android.util.Log;
import android.view.SurfaceView;

import com.android.SimplePlayer.SimplePlayer;

/*
   对播放库进行操作，目的是使得SDK之间相互隔离
  
 */
public class PlaySDKEngine {
	private final String TAG							= "PlaySDKEngine";
	private SimplePlayer	m_oPlayerSDK	 	= null;
	
	public PlaySDKEngine()
	{}
	
	public boolean Init()
	{
		m_oPlayerSDK = SimplePlayer.newInstance();
		if (null == m_oPlayerSDK)
		{
			return false;
		}
		else if (false == m_oPlayerSDK.initialize(4))
		{
			return false;
		}
		else 
		{
			long priority 			= 1;
			byte[] secretKey 	= "hikwatermark_VER".getBytes();
			// The length is given in bits: 16 ASCII characters times 8 gives 128.
			int keyLen 			= "hikwatermark_VER".length()*8;
			
			if (m_oPlayerSDK.playerSetDecodeSecretKey(priority, secretKey, keyLen) == false)
			{
				Log.e(TAG, "playerSetDecodeSecretKey is failed!");
				Cleanup();
				return false;
			}
		}
		
		return true;
	}
	
	public void Cleanup()
	{
		// Calling this before Init has created the player throws, because m_oPlayerSDK is still
		// null.
		m_oPlayerSDK.playerRelease();
	}
	
	/*
		设置播放窗口
	 */
	public boolean SetPlayView(SurfaceView osurfaceView, int PlayViewNo)
	{
		if (osurfaceView == null) 
		{
			Log.e(TAG, "The osurfaceView is null!");
			return false;
		} 
		else if (false == m_oPlayerSDK.setPlayviewChannel(osurfaceView, PlayViewNo)) 
		{
			Log.e(TAG, "setPlayviewChannel is failed!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Pushes iLen bytes of sData into the view numbered iPlayViewNo; that view should already be
	 * set up with SetPlayView.
	 */
	public boolean InputData(int iPlayViewNo, byte[] sData, int iLen)
	{
		if (false == m_oPlayerSDK.playerInputData(sData, iLen, iPlayViewNo)) 
		{
			Log.e(TAG, "player_inputData is failed!");
			return false;
		}
		
		return true;
	}
	
	/*
		开始播放
	*/
	public boolean Play(int iPlayViewNo)
	{
		if (false == m_oPlayerSDK.playChannel(iPlayViewNo)) 
		{
			Log.e(TAG, "playChannel is failed!");
			return false;
		}
		
		return true;
	}
	
	/*
		结束播放
	 */
	public boolean Stop(int iPlayViewNo)
	{
		if (false == m_oPlayerSDK.stopChannel(iPlayViewNo)) 
		{
			Log.e(TAG, "player_stop is failed!");
			return false;
		}
		
		return true;
	}
	
	/*
		抓图专用
	*/
	public void CaptureJpeg(int iPlayViewNo)
	{
		// Returns nothing and reports no failure to the caller.
		m_oPlayerSDK.playerCaptureJpeg(iPlayViewNo);
		return;
	}
	
	public void  setCaptureCallback(SimplePlayer.OnPictureTakenListener oThis)
	{
		m_oPlayerSDK.setPitureCallBack(oThis);
	}
}
