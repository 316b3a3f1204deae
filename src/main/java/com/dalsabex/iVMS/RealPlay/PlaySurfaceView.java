/*
 * Shows one live-video channel on a SurfaceView and paints a gray placeholder while nothing plays.
 * Fling gestures become timed PTZ commands sent through NetSDKEngine, and taps only set flags for
 * other code to read. The owning code fills the public fields; m_bPlayViewStatus and m_bGetFocus
 * gate painting, naming and gestures. Snapshots and recordings share the getImageName scheme.
 * Recording needs createRecordFile, then writeRecordFile calls, then closeRecordFile, and a
 * snapshot taken while recording reuses the recording's name.
 */
package com.dalsabex.iVMS.RealPlay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;

import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Random;

public class PlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener
{
	private final String TAG = "PlaySurfaceView";
	public int m_iPlayViewNo = -1;
	public int m_iNetSDKPlayID = -1;
	public long m_lDeviceID = -1;
	public int m_iChannelNo = -1;
	public String m_sChannelName = null;
	public String m_sDeviceName = null;
	/**
	 * When true, surfaceCreated paints the surrounding layout red instead of black, and taps and
	 * flings are acted on.
	 */
	public boolean m_bGetFocus = false;
	/**
	 * True while video plays: flashSurfaceView then does nothing, getPlayChanName returns a real
	 * name, and double taps and flings are honoured.
	 */
	public boolean m_bPlayViewStatus = false;
	public boolean m_bRecordStartStatus = false;
	/**
	 * One-shot request that snatShot consumes and clears.
	 */
	public boolean m_bRecordSnatStart = false;
	public boolean m_bPTZViewVisibale = false;
	public boolean m_bBrightCfgSOpened = false;
	public boolean m_bRtpPacket = false;
	
	public SurfaceHolder m_oHolder = null;
	
	/**
	 * Must be set before the surface is created, because surfaceCreated calls a method on it
	 * without a null check.
	 */
	public AbsoluteLayout m_oAbsoluteLayout = null;
	public Thread m_PlayThreadHandle = null;
	public NetSDKEngine m_oNetSDKEngine = null;
	
	/**
	 * Speed passed with every PTZControl call, both when a move starts and when it stops.
	 */
	public int  m_iPTZSpeed = 0;
 	/**
 	 * True from a fling until the timer stops the move, so no second fling starts another move in
 	 * the meantime.
 	 */
 	public boolean m_bStartPtz = false;
 	/**
 	 * Kept so the stop call in startTimer repeats the same command code as the start call.
 	 */
 	public int m_iCurrCommand = 0;
 	/**
 	 * Set by the tap listeners and never cleared in this class, so the reader must reset them.
 	 */
 	public boolean m_bSingleTap = false;
 	public boolean m_bDoubleTap = false;
 		
	/**
	 * Wraps the array given to saveStreamHead, so getStreamHead hands back that same array.
	 */
	private ByteBuffer m_pHeadBuffer = null;
	private FileOutputStream m_hFileOutputStream = null;
	private FileWriter m_hFileWriter = null;
	private String m_sRecordFileName = null;
	private Context m_oContext = null;
	private GestureDetector m_oGestureDetector = null;
	private MediaPlayer m_omediaPlay = null;
	/**
	 * Registers itself as the holder callback so the surface* methods run. The detector is built
	 * before setListener because setListener dereferences it.
	 */
	public PlaySurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_oContext = context;
		m_oHolder = this.getHolder();
		m_oHolder.addCallback(this);
		setFocusableInTouchMode(true);
		initPlaySurfaceView();//初始化来源的手势类
		setListener(); //使监听双击
	}
	/**
	 * Releases the player left by the last shutter sound; nulling the field makes a second call do
	 * nothing.
	 */
	public void realse(){
		if(m_omediaPlay!=null){
			m_omediaPlay.release();
			m_omediaPlay = null;
		}
	}
	private void initPlaySurfaceView()
	{
		m_oGestureDetector = new GestureDetector(this);
		if (null == m_oGestureDetector)
			Log.e(TAG, "m_oGestureDetector new is null");
	}
	/**
	 * 设置手势监听器
	 * */
	private boolean setListener() {
		// GestureDetector calls onSingleTapConfirmed only when no second tap follows, so a double
		// tap never also sets m_bSingleTap.
		m_oGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (m_bGetFocus) {
					m_bSingleTap = true;
				}
				return false;
			}
			
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				Log.i(TAG, "onDoubleTapEvent");
				return false;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (m_bPlayViewStatus && m_bGetFocus) {
					m_bDoubleTap = true;
				}
				return false;
			}
		});
		return true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{
		// Repaints the placeholder whenever the surface size or format changes; flashSurfaceView
		// skips this while video plays.
		flashSurfaceView(Color.rgb(66, 66, 66));
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The layout's background frames this view, red when it has focus and black otherwise.
		if (m_bGetFocus)
		{
			m_oAbsoluteLayout.setBackgroundColor(Color.RED);
		}else
		{
			m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
		}
		flashSurfaceView(Color.rgb(66, 66, 66));
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	public void flashSurfaceView(int iColorValue)
	{
		// Paints only when no video is playing, so it never draws over live frames. lockCanvas
		// returns null when the surface is not ready, and that case is only logged.
		if( !m_bPlayViewStatus)
		{
			Canvas oCanvas = m_oHolder.lockCanvas();
			if(null != oCanvas)
			{
				oCanvas.drawColor(iColorValue);
				m_oHolder.unlockCanvasAndPost(oCanvas);
			}
			else
			{
				Log.e(TAG, "oCanvas is null!");
			}
		}
	}
	
	public String getPlayChanName()
	{
		String sChanName = "";
		// For example, device "Dev1" and channel "Cam2" give "Dev1-Cam2"; when not playing the
		// result is an empty string.
		if(m_bPlayViewStatus)
		{
			sChanName = m_sDeviceName + "-" + m_sChannelName;
		}
		
		return sChanName;
	}
	
	//拍照，把图片保存到指定文件夹下，如果正在录像，则以录像文件名保存
	public boolean snatShot(Bitmap oBitmap, String sSDCardDir)
	{
		// The timestamped name is computed even on the recording path; a null name aborts before
		// anything is written.
		String sfileName = getImageName(m_sChannelName, m_sDeviceName);
		if (null == sfileName){
			Log.e(TAG, "snatShot->sfileName is null!");
			return false;
		}
		try {
			// Both flags are needed: the picture then takes the recording's name with ".jpeg". The
			// one-shot flag is cleared even if saving fails, and this branch plays no shutter
			// sound.
			if (m_bRecordSnatStart && m_bRecordStartStatus)
			{
				String sPicPath = saveMyBitmap(m_sRecordFileName, sSDCardDir, oBitmap);
				m_bRecordSnatStart = false;
				if (null == sPicPath){
					Log.e(TAG, "snatShot->sPicPath is null! ");
					return false;
				}
			}
			else
			{
				String sPicPath = saveMyBitmap(sfileName, sSDCardDir, oBitmap);
				if (null == sPicPath){
					Log.e(TAG, "snatShot->sPicPath is null! ");
					return false;
				}

				// The shutter sound runs on its own thread, so snatShot returns without waiting
				// for the synchronous prepare() in mediaPlayer.
				Thread playSoundThread = new Thread(null, new Runnable() {
					public void run() {
						mediaPlayer();
					}
				}, "playSoundThread");		
			if (playSoundThread != null)
					playSoundThread.start();	
			}
		} catch (Exception err) {
			Log.e(TAG, "saveMyBitmap IOException! Err:" + err.toString());
			return false;
		}
		return true;
	}
	
	 //保存图片到文件
	public String saveMyBitmap(String fileName, String sSDCardDir, Bitmap oBitmap) throws IOException
	{
		// 不处理图片
		if (oBitmap == null || oBitmap.getRowBytes() <= 10)
			return null;	
		if (null == sSDCardDir)
			return null;
		
		File bmpFile0 = new File(sSDCardDir);
		if (null != bmpFile0 && !bmpFile0.exists())
			bmpFile0.mkdirs();	
		
		// The directory and name are joined with no separator, so sSDCardDir must end with "/", as
		// in "/sdcard/pic/" + name + ".jpeg".
		File bmpFile = new File(sSDCardDir + fileName + ".jpeg");	
		try 
		{
			// A failure here is only logged; the stream below still tries to open the file.
			bmpFile.createNewFile();
		}
		catch (IOException e)
		{
			Log.e(TAG, "saveMyBitmap->bmpFile.createNewFile IOException!");
		}
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(bmpFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Quality 100 is the highest JPEG setting; a failed compression is a failed save.
		boolean bCompressed = oBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.close();
		} catch (IOException e) {
			return null;
		}
		return bCompressed ? sSDCardDir + fileName + ".jpeg" : null;//返回完整的文件路径
	}
	
	/**
	 * Stores the generated name in m_sRecordFileName so later snapshots can reuse it. The
	 * directory must end with "/", as in saveMyBitmap.
	 */
	public boolean createRecordFile(String sSDCardDir)
	{
		try
		{
			String sfileName = getImageName(m_sChannelName, m_sDeviceName);
			
			if (null == sfileName)
			{
				Log.e(TAG, "createRecordFile->sfileName is null!");
				return false;
			}
			else
			{
				m_sRecordFileName = sfileName;
				
				File imageFile = new File(sSDCardDir);
				if (null != imageFile && !imageFile.exists())
					imageFile.mkdirs();	
				
				File mhRecordFile = new File(sSDCardDir + sfileName + ".mp4");
				if (null == mhRecordFile)
				{
					Log.e(TAG, "createRecordFile->new File Fail");
					return false;
				}
				
				// The writer opens the file in append mode, but the data goes through
				// m_hFileOutputStream, which opens without append and so truncates any existing
				// file. closeRecordFile closes both.
				m_hFileWriter = new FileWriter(mhRecordFile, true);
				if (null == m_hFileWriter)
				{
					Log.e(TAG, "createRecordFile->new FileWriter Fail");
					return false;
				}
				
				m_hFileOutputStream = new FileOutputStream(mhRecordFile);
				if (null == m_hFileOutputStream)
				{
					Log.e(TAG, "createRecordFile->new FileOutputStream Fail");
					return false;
				}
			
			}
		}
		catch(IOException e)
		{
			Log.e(TAG, "createRecordFile->IOException!");
			return false;
		}

		return true;
	}
	
	/**
	 * Fields are nulled after closing, so a repeat call returns true. An exception from the first
	 * close skips the second.
	 */
	public boolean closeRecordFile()
	{
		try
		{	
			if (null != m_hFileOutputStream)
			{
				m_hFileOutputStream.close();
				m_hFileOutputStream = null;
			}		
			
			if (null != m_hFileWriter)
			{
				m_hFileWriter.close();
				m_hFileWriter = null;
			}
		}
		catch(IOException e)
		{
			Log.e(TAG, "closeRecordFile->IOException!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Requires a prior successful createRecordFile. It writes the first iDataSize bytes of the
	 * buffer as they are.
	 */
	public boolean writeRecordFile(byte []pDataBuffer, int iDataSize)
	{
		try
		{
			m_hFileOutputStream.write(pDataBuffer, 0, iDataSize);		
		}catch(IOException e)
		{
			Log.e(TAG, "writeRecordFile IOException");
			return false;
		}	
		
		return true;
	}

	/**
	 * Builds "MCU_<channel>_<device>_" followed by the year, two-digit month, day, hour, minute
	 * and second, then a random int with no separator. A null channel or device name appears as
	 * "null".
	 */
	private String getImageName(String sChannelName, String sDeviceName)
	{
		Calendar c = Calendar.getInstance();
		if (null == c)
		{
			Log.e(TAG, "Calendar.getInstance is fialed!");
			return null;
		}

		int iYear = c.get(Calendar.YEAR);
		// Calendar months start at zero, hence the +1 below: index 0 becomes "01".
		int iMonth = c.get(Calendar.MONTH);
		int iDay = c.get(Calendar.DAY_OF_MONTH);
		int iHour = c.get(Calendar.HOUR_OF_DAY);
		int iMinute = c.get(Calendar.MINUTE);
		int iSeconds = c.get(Calendar.SECOND);
		Random oRandom = new Random();
		
		if (null == oRandom)
		{
			Log.e(TAG, "Random new is fialed!");
			return null;
		}
		
		// nextInt() can be negative, so the name may end in something like "-48213".
		String sImageTime = String.format("%1$d%2$s%3$s%4$s%5$s%6$s%7$d", iYear,
		format(iMonth + 1), format(iDay), format(iHour), format(iMinute),
		format(iSeconds), oRandom.nextInt());
		
		String sImageName = "MCU_" + sChannelName + "_" + sDeviceName + "_" + sImageTime;
		
		return sImageName;
	}
	
	/**
	 * Pads one-digit values to two digits: 7 becomes "07", while 12 stays "12".
	 */
	private String format(int iNum)
	{
		String sNewNum = "" + iNum;
		if (sNewNum.length() == 1)
		{
			sNewNum = "0" + sNewNum;
		}
		return sNewNum;
	}
	
	/**
	 * Runs on playSoundThread. The previous player is released before a new one replaces it in the
	 * shared field.
	 */
	private void mediaPlayer()  
	{
		Log.i(TAG, "mediaPlayer->start paly sound!");
		// Each shutter sound makes a new MediaPlayer; the previous one is released first, the last
		// one in realse().
		if (null != m_omediaPlay)
		{
			m_omediaPlay.release();
		}
		m_omediaPlay = new MediaPlayer();
		if (null == m_omediaPlay)
		{
			Log.e(TAG, "omediaPlay is null!");
			return;
		}
		
		if (m_omediaPlay.isPlaying())
		{
			m_omediaPlay.reset();
		}
		
		try  
	    {
	        // Plays the raw resource paizhao through its file descriptor; the descriptor can be
	        // closed once setDataSource has read it.
	        AssetFileDescriptor fd = getResources().openRawResourceFd(R.raw.paizhao);
	        m_omediaPlay.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
	        fd.close();
	        m_omediaPlay.prepare();
	        m_omediaPlay.start();  
	    }catch(IllegalArgumentException err)  
	    {
	    	Log.e(TAG, "mediaPlayer is IllegalArgumentException!Err:" + err.toString());
	    }catch(IllegalStateException err)  
	    {  
	    	Log.e(TAG, "mediaPlayer is IllegalStateException!Err:" + err.toString());
	    }catch(IOException err)  
	    {  
	    	Log.e(TAG, "mediaPlayer is IllegalArgumentException!Err:" + err.toString());
	    }
	}
////////////////////////////////gesture/////////////////////////////////	 	
 	@Override
	public boolean onTouchEvent(MotionEvent me) { 
		// Every touch goes through the detector. onDown returns true so the view keeps getting the
		// rest of each gesture.
		return m_oGestureDetector.onTouchEvent(me);
	}
 	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean bResult = false;
		// Flings move the camera only when this view has focus, video plays, the PTZ view is
		// shown, no move is running and the brightness settings are closed.
		if (m_bGetFocus && m_bPlayViewStatus && m_bPTZViewVisibale) {
			if(!m_bStartPtz && !m_bBrightCfgSOpened) {
				Log.i(TAG, "onFling "+e1.getX()+" "+e2.getX());
				// Horizontal tests run first, so a diagonal fling past both thresholds counts as
				// horizontal. For example, x going from 300 to 100 gives a distance of 200; if
				// that exceeds SWIPE_MIN_DISTANCE and the speed is high enough, code 23 is sent.
				if (e1.getX() - e2.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) {
					// Leftward sends 23, rightward 24, upward 21 and downward 22, each with 0 as
					// the third argument; startTimer later sends 1.
					m_iCurrCommand = 23;
					m_oNetSDKEngine.PTZControl(m_iNetSDKPlayID, m_iCurrCommand, 0, m_iPTZSpeed);	
					startTimer();
					m_bStartPtz = true;
					bResult = true;
				} else if (e2.getX() - e1.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) {
					m_iCurrCommand = 24;
					m_oNetSDKEngine.PTZControl(m_iNetSDKPlayID, m_iCurrCommand, 0, m_iPTZSpeed);	
					startTimer();
					m_bStartPtz = true;
					bResult = true;
				} else if (e1.getY() - e2.getY() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityY) > HKDec.SWIPE_THRESHOLD_VELOCITY) {
					m_iCurrCommand = 21;
					m_oNetSDKEngine.PTZControl(m_iNetSDKPlayID, m_iCurrCommand, 0, m_iPTZSpeed);	
					startTimer();
					m_bStartPtz = true;
					bResult = true;
				} else if (e2.getY() - e1.getY() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityY) > HKDec.SWIPE_THRESHOLD_VELOCITY) {
					m_iCurrCommand = 22;
					m_oNetSDKEngine.PTZControl(m_iNetSDKPlayID, m_iCurrCommand, 0, m_iPTZSpeed);	
					startTimer();
					m_bStartPtz = true;
					bResult = true;
				}
			}
		}
		
		return bResult;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	// 一秒后停止云台动作
	private void startTimer() {
		// A single 1000 ms countdown: onFinish repeats the current command with 1 and clears
		// m_bStartPtz, which lets the next fling through.
		CountDownTimer countDown = new CountDownTimer(1000L, 1000L){
			@Override
			public void onTick(long millisUntilFinished) {			
			}
			@Override
			public void onFinish() {
				m_oNetSDKEngine.PTZControl(m_iNetSDKPlayID, m_iCurrCommand, 1, m_iPTZSpeed);	
				m_bStartPtz = false;
			}	
		};
   	 	countDown.start();
	}
	
	public boolean saveStreamHead(byte []pHeadData)
	{
		// m_bRtpPacket is only ever set, never cleared here. The header must hold at least 9 bytes
		// for isRtpPacket.
		if (isRtpPacket(pHeadData))
			m_bRtpPacket = true;
		
		m_pHeadBuffer = ByteBuffer.wrap(pHeadData);
		return (null == m_pHeadBuffer)? false:true;
	}
	
	public byte[] getStreamHead()
	{
		return (null == m_pHeadBuffer)? null: m_pHeadBuffer.array();
	}
	
	private boolean isRtpPacket(byte []pHeadData)
	{
		// Looks only at the byte at index 8 and compares it with 4.
		return (pHeadData[8] == 4)? true:false;
	}
	
}
