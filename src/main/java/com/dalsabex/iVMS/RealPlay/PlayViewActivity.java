package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;
import com.dalsabex.iVMS.iVMSInfo.HKLogedDevInfo;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.NET_DVR_VIDEOEFFECT;
import com.hikvision.netsdk.RealPlayCallBack;

import java.io.File;
import java.nio.ByteBuffer;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener {
	
	/**
	 * Context handed to MediaPlayer.create in mediaPlayer; it is the activity itself, set in
	 * onCreate.
	 */
	private Context m_oContext = null;
	/**
	 * The three engines, global info and toast all come from the application object in
	 * getGlobalObject; initActivity fails, and onCreate finishes the activity, unless all five are
	 * non-null.
	 */
	private NetSDKEngine m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	
	/**
	 * Error number fetched from the network engine after a failed login, start or stop; it is
	 * logged and, for login and start, turned into a toast by displayLoginErr or
	 * displayRealPlayErr.
	 */
	private int m_iCurrentErrNo = 0;
	
	/**
	 * True while the three quality preset buttons are shown. SetVideoQos_Listener opens the panel;
	 * comeOutSetViedoQOS closes it, and PTZCtrl_Listener closes it inline when opening the PTZ
	 * panel, so the two panels never show together.
	 */
	private boolean m_bQosViewVisibale = false;
	/**
	 * The brightness and preset panels only open while the current view's PTZ panel is visible,
	 * and each open listener refuses while the other panel is open; comeOutPTZ closes whichever of
	 * the two is open.
	 */
	private boolean m_bBrightViewVisibale = false;
	private boolean m_bPresetViewVisibale = false;	
	/**
	 * Set true by onConfigurationChanged after a landscape layout and false after a portrait one;
	 * every icon change reads it to choose between the fullscreen and the normal drawable set.
	 */
	private boolean m_bFullScreen = false;
	/**
	 * Whether floatColumnHandle has shown the four floating buttons over the full-screen video;
	 * each single tap on the focused view in full screen flips it.
	 */
	private boolean m_bFloatOut = false;
	/**
	 * Raised after a quality preset worker starts and lowered when videoQosConfig returns or the
	 * worker throws; while it is true, taps on the preset buttons are ignored.
	 */
	private boolean m_bVideoQosCfgStart = false;
	/**
	 * Raised when a stop begins; while true it blocks the quality panel, recording, PTZ panel and
	 * a second stop. Only updateActivity(true) lowers it, which runs when a play starts or focus
	 * moves to a playing view.
	 */
	private boolean m_bStopStart = false;
	/**
	 * Raised by the first Back press that starts the background teardown; later Back presses do
	 * nothing until the teardown thread throws and lowers it.
	 */
	private boolean m_bBackStart = false;
	/**
	 * True while one view is enlarged over the whole video area; playViewChange flips it, and
	 * setPlayerView and onConfigurationChanged lay out differently while it is set.
	 */
	private boolean m_bOnePlayView = false;
	/**
	 * Raised on the main thread in onActivityResult before the start worker runs and lowered in
	 * that worker's finally block; while set, focus changes, channel picking, stop and Back are
	 * refused.
	 */
	private boolean m_bPlayThreadStart = false;
	/**
	 * Raised when leaving for the channel list or by Back, lowered in onResume; onStop closes
	 * running recordings only when it is false, so a trip to the channel list leaves recordings
	 * running.
	 */
	private boolean m_bComeOutActivity = false;
	/**
	 * One effect struct shared by brightness reads and writes: BrightCtrl_Listener fills it from
	 * the device, and the seek bar changes iBrightValue and sends the whole struct back.
	 */
	private NET_DVR_VIDEOEFFECT m_oVideoEfect = null;
	/**
	 * Filled at indices 0 to 3 by findViews; each view's m_iPlayViewNo is its index plus one,
	 * which is why code throughout indexes this array and the placeholder array with number minus
	 * 1.
	 */
	private PlaySurfaceView[] m_oPlayViewArray = null;
	/**
	 * The view that toolbar buttons, a newly picked channel and handler messages 1 to 5 act on.
	 * setPlayViewFocus and stopRealPlay reassign it; view 1 holds it after initPlayerActivity.
	 */
	private PlaySurfaceView m_oCurrentPlayView = null;
	
	private ImageView m_oStopPlayerImg = null;
	private ImageView m_oVideoQosSetImg = null;
	private ImageView m_oSnatShotImg = null;
	private ImageView m_oRecordImg = null;
	private ImageView m_oPTZCtrlImg = null;
	/**
	 * Placeholder icons drawn over idle views, one per view at the same index. A tap focuses that
	 * view and opens the channel list; messages 2, 3 and 5 hide or show them as a play starts or
	 * stops.
	 */
	private ImageView[] m_oSwiChanlImgArray = null;
	private ImageView m_oSwitChannelImg = null;
	private TextView m_oChanNameTex = null;
	/**
	 * Single dialog slot reused by start, stop and Back. Each flow stores the dialog it shows
	 * here, and the handler or the worker dismisses whatever is stored when that flow ends.
	 */
	private ProgressDialog m_oRealPlayProDialog = null;
	private ImageView m_oPresetCtrlImg = null;
	private ImageView m_oBrightCtrlImg = null;
	private ImageView m_oPTZ_UpImg = null;
	private ImageView m_oPTZ_DownImg = null;
	private ImageView m_oPTZ_LeftImg = null;
	private ImageView m_oPTZ_RightImg = null;
	private ImageView m_oPTZ_ZoomInImg = null;
	private ImageView m_oPTZ_ZoomOutImg = null;
	private ImageView m_oBrightSetBgImg = null;
	private SeekBar m_oBrightSetSek = null;
	/**
	 * Last brightness level sent: slider progress divided by 10, so 0 to 9 after the slider's 6 to
	 * 94 clamp.
	 */
	private int m_iPosition = 0;
	
	private ImageView m_oQosGoodImg = null;
	private ImageView m_oQosBetterImg = null;
	private ImageView m_oQosBestImg = null;
	private EditText m_oPresetInputEdt = null;
	private ImageView m_oPresetCtlbgImg = null;
	private ImageView m_oPresetGetImg = null;
	private ImageView m_oPresetSetImg = null;
	private TextView m_oPresetGetTex = null;
	private TextView m_oPresetSetTex = null;
	
	private Message m_oMesage = null;
	/**
	 * Copy of the latest header chunk from the stream callback; message 9 hands its backing array
	 * to the current view and resets the buffer.
	 */
	private ByteBuffer m_oTempleBuff = null;
	
	private int m_iWindowWidth = 0;//窗口宽度
	private int m_iWindowHeight = 0;//窗口高度
	private int m_iTileBarHeight = 0;//任务条工具的高度
	private int m_iVideoDisHeight = 0;//视频区域的高度	
	
	/**
	 * Channel picked in the list activity, stored by onActivityResult for the start worker and
	 * copied into the current view by message 3 once the stream runs; the values stay until the
	 * next pick.
	 */
	private long m_lDeviceID = -1;
	private String m_sDeviceName = null;
	private int m_iChannelNo = -1;
	private String m_sChannelName = null;
	
	/**
	 * Stream handle returned by StartRealPlay; a negative value means failure. Message 3 copies it
	 * into the view, where stop, PTZ, presets and the data callback look it up.
	 */
	private int m_iPlayID = -1;
	/**
	 * Start worker; message 3 stores it in the view it started.
	 */
	private Thread m_realPlayThread = null;
	
	/**
	 * Raised on the main thread when a press starts a PTZ movement and lowered by that movement's
	 * worker once the start command returns; volatile because the main thread reads what the
	 * workers write. The stop button, Back and a repeated press all check these six.
	 */
	private volatile boolean m_bPTZUpStart = false;
	private volatile boolean m_bPTZDownStart = false;
	private volatile boolean m_bPTZLeftStart = false;
	private volatile boolean m_bPTZRightStart = false;
	private volatile boolean m_bPTZZoomInStart = false;
	private volatile boolean m_bPTZZoomOutStart = false;
	
	/**
	 * Positions of toolbar buttons, the current view, the first placeholder and the PTZ arrows,
	 * filled by getCurImgViewPos.
	 */
	private int m_iCurStopPlayer_x = 0;
	private int m_iCurSnatShot_x = 0;
	private int m_iCurPTZCtrl_x = 0;
	private int m_iCurStopPlayer_y = 0;
	private int m_iCurPlayView_x = 0;
	private int m_iCurPlayView_y = 0;
	private int m_iCurSwitChannel_x = 0;
	private int m_iCurSwitChannel_y = 0;
	private int m_iCurPTZUp_x = 0;
	private int m_iCurPTZUp_y = 0;
	private int m_iCurPTZDown_x = 0;
	private int m_iCurPTZDown_y = 0;
	private int m_iCurPTZLeft_x = 0;
	private int m_iCurPTZLeft_y = 0;
	private int m_iCurPTZRight_x = 0;
	private int m_iCurPTZRight_y = 0;
	
	private final String TAG = "PlayViewActivity";
	
	//监听器
	/**
	 *切换通道监听器 
	 */
	private View.OnClickListener SwitchChan_Listener;
	/**
	 *切换通道监听器(视频帧布局方式0) 
	 */
	private View.OnClickListener SwitchChan0_Listener;
	/**
	 *切换通道监听器(视频帧布局方式1) 
	 */
	private View.OnClickListener SwitchChan1_Listener;
	/**
	 *切换通道监听器(视频帧布局方式2) 
	 */
	private View.OnClickListener SwitchChan2_Listener;
	/**
	 *切换通道监听器(视频帧布局方式3) 
	 */
	private View.OnClickListener SwitchChan3_Listener;
	/**
	 * 好监听器
	 */
	private View.OnTouchListener SetQosGood_TouchListener;
	/**
	 * 好监听器
	 */
	private View.OnClickListener SetQosGood_Listener;
	/**
	 * 更好监听器
	 */
	private View.OnTouchListener SetQosBetter_TouchListener; 
	/**
	 * 更好监听器
	 */
	private View.OnClickListener SetQosBetter_Listener;
	/**
	 * 最好监听器
	 */
	private View.OnTouchListener SetQosBest_TouchListener; 
	/**
	 * 最好监听器
	 */
	private View.OnClickListener SetQosBest_Listener;
	/**
	 *预置点控制监听器 
	 */
	private View.OnClickListener PresetCtrl_Listener;
	/**
	 * 预置点获取监听器
	 */
	private View.OnTouchListener PresetGet_TouchListener;
	/**
	 * 预置点获取监听器
	 */
	private View.OnClickListener PresetGet_Listener;
	/**
	 * 预置点设置监听器
	 */
	private View.OnTouchListener PresetSet_TouchListener;
	/**
	 * 预置点设置监听器
	 */
	private View.OnClickListener PresetSet_Listener;
	/**
	 * 亮度控制监听器 
	 */
	private View.OnClickListener BrightCtrl_Listener;
	/**
	 * 亮度SeekBar监听器
	 */
	private SeekBar.OnSeekBarChangeListener SeekBarChange_Listener;
	
	//多线程处理集合
	private Handler m_oHandler = null;
	/**
	 * Created in unlockScreen on each resume and re-enabled in onPause.
	 */
	private KeyguardManager.KeyguardLock m_oKeyguardLock = null;
	

    /**
     * Swaps the stop icon between pressed and released forms for the current screen mode.
     * Returning false leaves the event unconsumed, so the view's own touch handling still runs and
     * StopPlayer_Listener receives the click.
     */
    private OnTouchListener StopPlayer_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if(m_bFullScreen)
                {
                    m_oStopPlayerImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_stopsel));
                }
                else
                {
                    m_oStopPlayerImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_stopsel));
                }
                break;

            case MotionEvent.ACTION_UP:
                if(m_bFullScreen)
                {
                    m_oStopPlayerImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_stop));
                }
                else
                {
                    m_oStopPlayerImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_stop));
                }
                
                break;
            }
            return false;
        }
    };
    
    /**
     * Pressed and released forms of the quality button, which has one drawable pair for both
     * screen modes; false lets SetVideoQos_Listener run.
     */
    private OnTouchListener SetVideoQos_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oVideoQosSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_qualitysel));
                
                break;

            case MotionEvent.ACTION_UP:
 
                m_oVideoQosSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality));

                break;
            }
            return false;
        }
    };
    
   /**
    * Same press feedback for the snapshot button, picking the fullscreen or normal pair.
    */
   private OnTouchListener SnatShot_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                
               if(m_bFullScreen)
               {
                   m_oSnatShotImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_capturesel));
               }
               else
               {
                   m_oSnatShotImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_capturesel));
               }
               
                break;

            case MotionEvent.ACTION_UP:
                
                if(m_bFullScreen)
                {
                    m_oSnatShotImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_capture));
                }
                else
                {
                    m_oSnatShotImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_capture));
                }

                break;
            }
            return false;
        }
    };
   
   /**
    * Press feedback for the record button. The touch listener runs before the click, so on release
    * the idle icon is set first and Record_Listener then replaces it with the recording icon if a
    * recording starts.
    */
   private OnTouchListener Record_TouchListener = new OnTouchListener() {
       public boolean onTouch(View v, MotionEvent event) {
           switch (event.getAction()) {
           case MotionEvent.ACTION_DOWN:
               
               if(m_bFullScreen)
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_recsel));
               }
               else
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_recsel));
               }
               break;

           case MotionEvent.ACTION_UP:
               
               if(m_bFullScreen)
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
               }
               else
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
               }
               
               break;
           }
           return false;
       }
   };
   
   /**
    * In portrait, while the brightness or preset panel is open, no press feedback is given; the
    * click still reaches PTZCtrl_Listener because false is returned in every case.
    */
   private OnTouchListener PTZCtrl_TouchListener = new OnTouchListener() {
       public boolean onTouch(View v, MotionEvent event) {

           if (!m_bFullScreen && (m_bBrightViewVisibale || m_bPresetViewVisibale)) {
               Log.d(TAG, "BrightView or PresetView is open!");             
           } else {
               switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               
                  if(m_bFullScreen)
                  {
                      m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptzsel));
                  }
                  else
                  {
                      m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_ptzsel));
                  }
                
                break;
            case MotionEvent.ACTION_UP:
                    
                if(m_bFullScreen)
                {
                    m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptz));
                }
                else
                {
                    m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_ptz));
                }
                break;
               }
               
           }
           return false;
        }
   };
    
   /**
    * Press feedback for the main channel-switch button.
    */
   private OnTouchListener SwitchChan_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oSwitChannelImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_switchchannelsel));
                
                break;
            case MotionEvent.ACTION_UP:
               
                m_oSwitChannelImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_switchchannel));

                break;
            }
            return false;
        }
   };
   
    /**
     * Release also moves focus to view 1; the touch listener runs before the view's click
     * handling, so when SwitchChan0_Listener then opens the channel list the returned channel
     * plays into this view. setPlayViewFocus does nothing while a start runs or when view 1
     * already has focus.
     */
    private OnTouchListener SwitchChan0_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               
                m_oSwiChanlImgArray[0].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayaddsel));
                
                break;

            case MotionEvent.ACTION_UP:
                
               m_oSwiChanlImgArray[0].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayadd));
               
                setPlayViewFocus(1);
                
                break;
            }
            return false;
        }
    };
    
    /**
     * Same as the first placeholder, for view 2.
     */
    private OnTouchListener SwitchChan1_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oSwiChanlImgArray[1].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayaddsel));

                break;

            case MotionEvent.ACTION_UP:

                m_oSwiChanlImgArray[1].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayadd));

                setPlayViewFocus(2);

                break;
            }
            return false;
        }
    };
    
    /**
     * Same as the first placeholder, for view 3.
     */
    private OnTouchListener SwitchChan2_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oSwiChanlImgArray[2].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayaddsel));

                break;

            case MotionEvent.ACTION_UP:

                m_oSwiChanlImgArray[2].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayadd));
                
                setPlayViewFocus(3);
                
                break;
            }
            return false;
        }
    };
    
    /**
     * Same as the first placeholder, for view 4.
     */
    private OnTouchListener SwitchChan3_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oSwiChanlImgArray[3].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayaddsel));

                break;

            case MotionEvent.ACTION_UP:

                m_oSwiChanlImgArray[3].setImageDrawable(getResources().getDrawable(R.drawable.playview_realplayadd));
                
                setPlayViewFocus(4);
                
                break;
            }
            return false;
        }
    };
    
    /**
     * A click arrives only after the finger lifts, so this is the release half of press-and-hold
     * panning: it sends the stop form of the up command from a new thread, keeping the network
     * call off the main thread.
     */
    private View.OnClickListener PTZ_Up_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_Up_StopThread;
            PTZ_Up_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {

                        PTZUpStopThread();
                        
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_Up_StopThread");
            if (PTZ_Up_StopThread == null) {
                return;
            }
            PTZ_Up_StopThread.start();            
        }
    };
    
    /**
     * Release half of the down movement, sent from a new thread like the up listener.
     */
    private View.OnClickListener PTZ_Down_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_Down_StopThread;
            PTZ_Down_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        PTZDownStopThread();
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_Down_StopThread");
            if (PTZ_Down_StopThread == null) {
                return;
            }
            PTZ_Down_StopThread.start();
        }
    };
    
    /**
     * Release half of the left movement.
     */
    private View.OnClickListener PTZ_Left_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_Left_StopThread;
            PTZ_Left_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        PTZLeftStopThread();
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_Left_StopThread");
            if (PTZ_Left_StopThread == null) {
                return;
            }
            PTZ_Left_StopThread.start();
        }
    };
    
    /**
     * Release half of the right movement.
     */
    private View.OnClickListener PTZ_Right_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_Right_StopThread;
            PTZ_Right_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        PTZRightStopThread();
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_Right_StopThread");
            if (PTZ_Right_StopThread == null) {
                return;
            }
            PTZ_Right_StopThread.start();
        }
    };
    
    /**
     * Release half of zoom in; after starting the stop thread it also puts back the idle zoom-in
     * icon.
     */
    private View.OnClickListener PTZ_ZoomIn_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_ZoomIn_StopThread;
            PTZ_ZoomIn_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        PTZZoomInStopThread();
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_ZoomIn_StopThread");
            if (PTZ_ZoomIn_StopThread == null) {
                return;
            }
            PTZ_ZoomIn_StopThread.start();
            
            m_oPTZ_ZoomInImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoomin));
        }
    };
    
    /**
     * Release half of zoom out, with the same icon reset.
     */
    private View.OnClickListener PTZ_ZoomOut_Listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            Thread PTZ_ZoomOut_StopThread;
            PTZ_ZoomOut_StopThread = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        PTZZoomOutStopThread();
                    } catch (Exception err) {
                        Log.e(TAG, "ERR:" + err.toString());
                    }
                }

            }, "PTZ_ZoomOut_StopThread");
            if (PTZ_ZoomOut_StopThread == null) {
                return;
            }
            PTZ_ZoomOut_StopThread.start();
            
            m_oPTZ_ZoomOutImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoomout));
        }
    };
    
    /**
     * Press half of press-and-hold: on ACTION_DOWN, when the current view's PTZ panel is shown and
     * no up movement is pending, the start command runs on a new worker. Other actions pass
     * through, and false is returned so the release still produces the stop click.
     */
    private View.OnTouchListener PTZ_Up_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
    
                try {
                 
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        return false;
                    }
                    
                    if(m_bPTZUpStart)
                    {
                        return false;
                    }

                    Thread PTZ_Up_Thread;

                    PTZ_Up_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                PTZUPThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                // Lowering the flag on failure lets the next press try again.
                                m_bPTZUpStart = false;
                            }
                        }

                    }, "PTZ_Up_Thread");
                    if (PTZ_Up_Thread == null) {
                        return false;
                    }
                    // The flag is set before start(), so a worker that fails at once clears it
                    // after. The worker clears it only when it throws, so the matching click
                    // listener's stop path must clear it on normal completion.
                    m_bPTZUpStart = true;
                    PTZ_Up_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                } 

                break;
            }
            return false;
        }
    };
    
    /**
     * Press half of the down movement, with the same checks as the up listener.
     */
    private View.OnTouchListener PTZ_Down_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
    
                try {
        
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        return false;
                    }
                    
                    if(m_bPTZDownStart)
                    {
                        return false;
                    }

                    Thread PTZ_Down_Thread;

                    PTZ_Down_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                PTZDownThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZDownStart = false;
                            }
                        }

                    }, "PTZ_Down_Thread");
                    
                    if (PTZ_Down_Thread == null) {
                        return false;
                    }
                    m_bPTZDownStart = true;
                    PTZ_Down_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

                break;
            }
            return false;
        }
    };
    
    /**
     * Press half of the left movement.
     */
    private View.OnTouchListener PTZ_Left_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
    
                try {
             
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "BrightView or PresetView is open!");
                        return false;
                    }
                    
                    if(m_bPTZLeftStart)
                    {
                        return false;
                    }

                    Thread PTZ_Left_Thread;

                    PTZ_Left_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                PTZLeftThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZLeftStart = false;
                            }
                        }

                    }, "PTZ_Left_Thread");
                    if (PTZ_Left_Thread == null) {
                        return false;
                    }
                    m_bPTZLeftStart = true;
                    PTZ_Left_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }
   
                break;
            }
            return false;
        }
    };
    
    /**
     * Press half of the right movement; this worker starts the command without the 1 ms pause the
     * up and down workers take.
     */
    private View.OnTouchListener PTZ_Right_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
    
                try {
         
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        return false;
                    }
                    
                    if(m_bPTZRightStart)
                    {
                        return false;
                    }

                    Thread PTZ_Right_Thread;

                    PTZ_Right_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                PTZRightThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZRightStart = false;
                            }
                        }

                    }, "PTZ_Right_Thread");
                    if (PTZ_Right_Thread == null) {
                        return false;
                    }
                    m_bPTZRightStart = true;
                    PTZ_Right_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

                break;
            }
            return false;
        }
    };
    
    /**
     * Press half of zoom in; ACTION_UP only restores the icon.
     */
    private View.OnTouchListener PTZ_ZoomIn_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The pressed icon is set before the checks, so it shows even when the press is
                // ignored; ACTION_UP restores it either way.
                m_oPTZ_ZoomInImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoominsel));
                
                try {
         
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        return false;
                    }
                    
                    if(m_bPTZZoomInStart)
                    {
                        return false;
                    }

                    Thread PTZ_ZoomIn_Thread;

                    PTZ_ZoomIn_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                PTZZoomInThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZZoomInStart = false;
                            }
                        }

                    }, "PTZ_ZoomIn_Thread");
                    if (PTZ_ZoomIn_Thread == null) {
                        return false;
                    }
                    m_bPTZZoomInStart = true;
                    PTZ_ZoomIn_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                } 

                break;
            case MotionEvent.ACTION_UP:
                
                m_oPTZ_ZoomInImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoomin));
                break;
            }
            return false;
        }
    };
    
    /**
     * Press half of zoom out, like zoom in.
     */
    private View.OnTouchListener PTZ_ZoomOut_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                m_oPTZ_ZoomOutImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoomoutsel));
                
                try {
          
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        return false;
                    }
                    
                    if(m_bPTZZoomOutStart)
                    {
                        // Returning true here consumes the press, unlike every other outcome, so
                        // the view's own handling does not see this ACTION_DOWN.
                        return true;
                    }

                    Thread PTZ_ZoomOut_Thread;

                    PTZ_ZoomOut_Thread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                PTZZoomOutThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZZoomOutStart = false;
                            }
                        }

                    }, "PTZ_Right_Thread");
                    if (PTZ_ZoomOut_Thread == null) {
                        return false;
                    }
                    m_bPTZZoomOutStart = true;
                    PTZ_ZoomOut_Thread.start();

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

                break;
            case MotionEvent.ACTION_UP:
                
                m_oPTZ_ZoomOutImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_zoomout));
                
                
                break;
            }
            return false;
        }
    };
    
    /**
     * Tap handling for view 1, acting on release. An unfocused view takes focus; a focused view
     * toggles between grid and single view on a double tap, and in full screen a single tap shows
     * or hides the floating buttons. The tap flags are read from the view and cleared here so one
     * gesture acts once.
     */
    private View.OnTouchListener PlayView0_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
   
                if (!m_oPlayViewArray[0].m_bGetFocus) {
                    
                    setPlayViewFocus(1);
                    
                } else {   
                    
                   if (m_oPlayViewArray[0].m_bDoubleTap) {
                       
                       playViewChange(1);
                       
                       m_oPlayViewArray[0].m_bDoubleTap = false;
                       
                   }
                   else
                   {
                       if (m_bFullScreen && m_oPlayViewArray[0].m_bSingleTap) {
                           
                           floatColumnHandle();
                           
                           m_oPlayViewArray[0].m_bSingleTap = false;
                       }
                     
                   }
                   
                }

                break;

            }   
            
            return false;
        }
    };
    
    /**
     * Same tap handling for view 2.
     */
    private View.OnTouchListener PlayView1_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                
                if (!m_oPlayViewArray[1].m_bGetFocus) {
                    
                    setPlayViewFocus(2);
                    
                } else {   
                    
                    if (m_oPlayViewArray[1].m_bDoubleTap) {
                        
                        playViewChange(2);
                        
                        m_oPlayViewArray[1].m_bDoubleTap = false;
                        
                    }
                    else
                    {
                        if (m_bFullScreen && m_oPlayViewArray[1].m_bSingleTap) {
                            
                            floatColumnHandle();
                            
                            m_oPlayViewArray[1].m_bSingleTap = false;
                        }
                      
                    }
                    
                }

                break;
            }
            return false;
        }
    };
    
    /**
     * Same tap handling for view 3.
     */
    private View.OnTouchListener PlayView2_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_UP:

                if (!m_oPlayViewArray[2].m_bGetFocus) {
                    setPlayViewFocus(3);
 
                } else {
                    
                    if ( m_oPlayViewArray[2].m_bDoubleTap) {        
                        
                        playViewChange(3);
                        
                        m_oPlayViewArray[2].m_bDoubleTap = false;
                        
                    }
                    else
                    {
                        if (m_bFullScreen && m_oPlayViewArray[2].m_bSingleTap) {
                            
                            floatColumnHandle();
                            
                            m_oPlayViewArray[2].m_bSingleTap = false;
                        }
                      
                    }
                    
                }
                break;
            }
            return false;
        }
    };
    
    /**
     * Same tap handling for view 4.
     */
    private View.OnTouchListener PlayView3_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_UP:

                
                if (!m_oPlayViewArray[3].m_bGetFocus) {
                    
                    setPlayViewFocus(4);
                    
                } else {   
                    
                    if ( m_oPlayViewArray[3].m_bDoubleTap) {
                        
                        playViewChange(4);
                        
                        m_oPlayViewArray[3].m_bDoubleTap = false;
                    }
                    else
                    {
                        if (m_bFullScreen && m_oPlayViewArray[3].m_bSingleTap) {
                            
                            floatColumnHandle();
                            
                            m_oPlayViewArray[3].m_bSingleTap = false;
                        }
                       
                    }
                    
                }

                break;
            }
            return false;
        }
    };
    
    /**
     * Highlights the brightness slider background while it is touched and restores it on release.
     */
    private OnTouchListener SeekBarChange_TouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                Log.i(TAG, "SeekBarChange.ACTION_DOWN");

                v.setBackgroundResource(R.drawable.playview_slidersel);

                break;

            case MotionEvent.ACTION_UP:

                Log.i(TAG, "SeekBarChange.ACTION_UP");
                
                v.setBackgroundResource(R.drawable.playview_slider);

                break;
            }
            return false;
        }
    };
    
    /**
     * Stops the current view's stream. It is refused with a toast while a start runs, and silently
     * while any PTZ start is pending, when the view is idle or while a stop is already under way;
     * otherwise it closes the quality and PTZ panels, shows a progress dialog and runs stopThread
     * on a worker.
     */
    private OnClickListener StopPlayer_Listener = new OnClickListener() {
        public void onClick(View v) {

                if (m_bPlayThreadStart) {
                    Log.i(TAG, "RealPlay thread is running!");
                    
                    m_oToast.show(getString(R.string.reoperate_tile),1000);
                    
                } 
                else {

                        // A pending PTZ start still holds the current view's stream handle, so
                        // stopping is held back until every movement worker has returned.
                        if(m_bPTZUpStart || m_bPTZDownStart
                            || m_bPTZLeftStart || m_bPTZRightStart
                            || m_bPTZZoomInStart || m_bPTZZoomOutStart)
                        {
                            return;
                        }

                        if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                            return;
                        }

                        if (m_bStopStart) {
                            return;
                        }
                        
                        // Raised before the worker starts so another tap during the stop returns
                        // early; updateActivity(true) lowers it later.
                        m_bStopStart = true;
                        
                        // comeOutSetViedoQOS also brings back the channel-switch button.
                        if (m_bQosViewVisibale) {
                            
                            comeOutSetViedoQOS();
                        }

                        if (m_oCurrentPlayView.m_bPTZViewVisibale) {
                            
                            comeOutPTZ();
                        }

                        // The dialog goes into the shared slot; stopThread dismisses it when
                        // stopRealPlay returns or throws.
                        m_oRealPlayProDialog = ProgressDialog.show(PlayViewActivity.this, getString(R.string.waiting_title), getString(R.string.realplaystop_title), true);

                        Thread stopThreadhadle = new Thread(null, new Runnable() {
                            public void run() {
                                try {

                                    stopThread();

                                } catch (Exception err) {
                                    Log.e(TAG, "backThreadhadle ERR:" + err.toString());
                                    m_oRealPlayProDialog.dismiss();
                                }
                            }

                        }, "stopThreadhadle");

                        if (stopThreadhadle == null) {
                            return;
                        }
                        stopThreadhadle.start();
                    }
   
        }
    };
    
    /**
     * Toggles the three quality preset buttons for the current view. Nothing happens while a stop
     * runs. Opening first closes the PTZ panel and hides the channel-switch button.
     */
    private OnClickListener SetVideoQos_Listener = new OnClickListener() {
        public void onClick(View v) {

            try {
                
                if (m_bStopStart) {
                    return;
                }
                
                // An idle view cannot take a preset, but the panel may still be open from when a
                // playing view had focus, so it is closed here.
                if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                    Log.i(TAG, "It is not playing!");
                    
                    if (m_bQosViewVisibale) {
                        
                        comeOutSetViedoQOS();
                    }
                    
                    return;
                }

                if (m_oCurrentPlayView.m_bPTZViewVisibale) {
                    
                    comeOutPTZ();
                }
                
                // A second tap closes the panel through comeOutSetViedoQOS, which also restores
                // the channel-switch button.
                if (!m_bQosViewVisibale) {
                    
                    m_oVideoQosSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_qualitystay));
                    m_oSwitChannelImg.setVisibility(LinearLayout.INVISIBLE);
                    m_oQosGoodImg.setVisibility(LinearLayout.VISIBLE);
                    m_oQosBetterImg.setVisibility(LinearLayout.VISIBLE);
                    m_oQosBestImg.setVisibility(LinearLayout.VISIBLE);
                    m_bQosViewVisibale = true;
                    
                } else {
                    
                    comeOutSetViedoQOS();
                }
            } catch (Exception err) {
                Log.e(TAG, "error: " + err.toString());
            }
        }
    };
    
   /**
    * Asks the player to capture the current view's frame. Storage is checked first, and the
    * picture directory is built once from the storage root as "<root>/Picture/" and kept in global
    * info for later captures.
    */
   private OnClickListener SnatShot_Listener = new OnClickListener() {
       public void onClick(View v) {

           try {
               if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                   
                   Log.i(TAG, "It is not playing!");   
                   
                   return;
               }

               // isSdCardMounted shows its own toast for each refusal, so only a log line is added
               // here.
               if (!isSdCardMounted()) {
                   Log.i(TAG, "SDCard can not be used!");
                   return ;
               }

               File sdCardDir = null;
               
               if (m_oGlobalInfo.m_sSDCardPicDir == null) {

                   sdCardDir = Environment.getExternalStorageDirectory();
                   if (sdCardDir == null) {
                       Log.e(TAG, "sdCardDir is failed!");
                       return;
                   }

                   m_oGlobalInfo.m_sSDCardPicDir = String.format("%1$s/Picture/", sdCardDir.toString());

                   if (m_oGlobalInfo.m_sSDCardPicDir == null) {
                       Log.e(TAG, "m_oGlobalInfo.m_sSDCardPicDir is failed!");
                       return;
                   }
               }

               // CaptureJpeg only starts the capture; the frame arrives later in pictureCallBack,
               // which posts message 6 or 7, so no toast is shown here on the normal path.
               m_oPlaySDKEngine.CaptureJpeg(m_oCurrentPlayView.m_iPlayViewNo);

           } catch (Exception err) {
               Log.e(TAG, "error: " + err.toString());
               m_oToast.show(getString(R.string.capturepic_failed), 1000);
           }
       }
   };
   
   /**
    * Starts or stops local recording of the current view. Stopping closes the file and resets the
    * icon. Starting needs a playing view whose stream is not RTP-packed and usable storage; the
    * record directory is built once as "<root>/Record/".
    */
   private OnClickListener Record_Listener = new OnClickListener() {
       public void onClick(View v) {

           try {
               if (m_bStopStart) {
                   return;
               }
               
               if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                   Log.i(TAG, "It is not playing!");
                   
                   return;
               }

               // m_bRtpPacket is read from the view; message 5 resets it to false when the view
               // stops.
               if(m_oCurrentPlayView.m_bRtpPacket)
               {
                   Log.i(TAG, "This channel stream is RTP packet!");
                   
                   m_oToast.show(R.string.nosupportrecord_failed, 1000);
                   
                   return;
               }
               
               if (!isSdCardMounted()) {
                   Log.i(TAG, "SDCard can not be used!");
                   return ;
               }

               File sdCardDir = null;
               
               // Recording already running: this tap stops it.
               if (m_oCurrentPlayView.m_bRecordStartStatus) {
                   
                   m_oCurrentPlayView.closeRecordFile();
                   
                   m_oCurrentPlayView.m_bRecordStartStatus = false;
                   
                   if(m_bFullScreen)
                   {
                       m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
                   }
                   else
                   {
                       m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
                   }

               } else {
                 
                   // The directory is derived once and cached in global info; pictureCallBack
                   // saves recording thumbnails into the same field's path.
                   if (m_oGlobalInfo.m_sSDCardRecordDir == null) {
                       sdCardDir = Environment.getExternalStorageDirectory();
                       if (sdCardDir == null) {
                           Log.e(TAG, "sdCardDir is failed!");
                           return;
                       }

                       m_oGlobalInfo.m_sSDCardRecordDir = String.format("%1$s/Record/", sdCardDir.toString());

                       if (m_oGlobalInfo.m_sSDCardRecordDir == null) {
                           Log.e(TAG, "m_oGlobalInfo.m_sSDCardRecordDir is failed!");
                           return;
                       }
                   }

                   // createRecordFile receives only the directory; on failure the record flag
                   // stays false and the data callback writes nothing.
                   if (!m_oCurrentPlayView.createRecordFile(m_oGlobalInfo.m_sSDCardRecordDir)) {
                       m_oToast.show(getString(R.string.record_failed), 1000);
                       Log.e(TAG, "createRecordFile is failed!");
                       
                       return;
                       
                   } else {
                       // The flag is raised before the header is written, and the stream callback
                       // appends every chunk of a view whose flag is set, so chunks may start
                       // arriving from the callback thread while this code runs.
                       m_oCurrentPlayView.m_bRecordStartStatus = true;

                       // The header saved by message 9 goes first in the file; it is null or empty
                       // when no header chunk has been seen for the stream yet.
                       byte[] headBuff = m_oCurrentPlayView.getStreamHead();
                       if (headBuff == null || headBuff.length == 0) {
                           Log.e(TAG, "Start record failed!,Please waite for and tyr again...");
                           m_oToast.show(getString(R.string.record_failed), 1000);
                           
                       } else {
                           if (!m_oCurrentPlayView.writeRecordFile(headBuff, m_oCurrentPlayView.getStreamHead().length)) {
                               Log.e(TAG, "write stream head is failed!");
                               m_oToast.show(getString(R.string.record_failed), 1000);
                               
                           } else {
                               
                               if(m_bFullScreen)
                               {
                                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_recstay));
                               }
                               else
                               {
                                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_recstay));
                               }
                               
                               // Marks the next capture as a recording thumbnail, so
                               // pictureCallBack saves it into the record directory without a
                               // toast.
                               m_oCurrentPlayView.m_bRecordSnatStart = true;
                               
                               m_oPlaySDKEngine.CaptureJpeg(m_oCurrentPlayView.m_iPlayViewNo);
                           }
                       }
                   }
               }
           } catch (Exception err) {
               // Any exception leaves the record icon in its idle form and shows the failure
               // toast; the view's record flag is not changed here.
               Log.e(TAG, "error: " + err.toString());
               
               if(m_bFullScreen)
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
               }
               else
               {
                   m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
               }
               
               m_oToast.show(getString(R.string.record_failed), 1000);
           }
       }
   };
   
   /**
    * Opens or closes the PTZ panel for a playing view. In grid mode it first enlarges the current
    * view with playViewChange, so the panel only ever shows with a single view; closing goes
    * through comeOutPTZ.
    */
   private OnClickListener PTZCtrl_Listener = new OnClickListener() {
       public void onClick(View v) {

           try {
               if (m_bStopStart) {
                   return;
               }
               
               if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                   Log.i(TAG, "It is not playing!");
                   return;
               }
               
               // playViewChange from the grid returns before touching the PTZ panel, so the panel
               // state checked next is unchanged.
               if (!m_bOnePlayView) {
                    playViewChange(m_oCurrentPlayView.m_iPlayViewNo);
               }
               
               if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                   
                   m_oPTZCtrlImg.setBackgroundColor( Color.TRANSPARENT );
                   
                   if(m_bFullScreen)
                   {
                       m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptzstay));
                   }
                   else
                   {
                       m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_ptzstay));
                   }
                   
                   // An open quality panel is closed inline instead of through comeOutSetViedoQOS,
                   // because that method would show the channel-switch button that is hidden a few
                   // lines below.
                   if (m_bQosViewVisibale) {
                       m_oQosGoodImg.setVisibility(LinearLayout.INVISIBLE);
                       m_oQosBetterImg.setVisibility(LinearLayout.INVISIBLE);
                       m_oQosBestImg.setVisibility(LinearLayout.INVISIBLE);
                       m_bQosViewVisibale = false;
                       m_oVideoQosSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality));
                   }
    
                   m_oSwitChannelImg.setVisibility(LinearLayout.INVISIBLE);
                   m_oPresetCtrlImg.setVisibility(LinearLayout.VISIBLE);
                   m_oBrightCtrlImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_UpImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_DownImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_LeftImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_RightImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_ZoomInImg.setVisibility(LinearLayout.VISIBLE);
                   m_oPTZ_ZoomOutImg.setVisibility(LinearLayout.VISIBLE);
                   // PTZ panel state is stored on the view, so each view keeps its own; this is
                   // the flag the arrow, preset and brightness listeners check.
                   m_oCurrentPlayView.m_bPTZViewVisibale = true;

               }
               else
               {
                   comeOutPTZ();
               }

           } catch (Exception err) {
               Log.e(TAG, "error: " + err.toString());
           }
       }
   };
   
    /**
     * Builds the remaining listeners and the handler. Created in the constructor, the Handler
     * binds to the thread that builds the activity, the main thread, so every message below runs
     * there.
     */
    public PlayViewActivity() {
        // Opens the channel list for the current view; refused while a start runs. The result
        // comes back to onActivityResult, which ignores the request code, so codes 1 to 5 all
        // start the pick in m_oCurrentPlayView.
        SwitchChan_Listener = new OnClickListener() {
            public void onClick(View v) {
                try {
                    
                    if (m_bPlayThreadStart) {
                        Log.i(TAG, "PlayThreadStart is true; Please wait for...");
                        
                        m_oToast.show(getString(R.string.reoperate_tile), 1000);
                        
                    } 
                    else
                    {
                        Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                        startActivityForResult(intent, 1);
                        // Tells onStop that leaving now is for the channel list, so running
                        // recordings are kept.
                        m_bComeOutActivity = true;
                        
                        hideToastShow();
                    }
                    
                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
        // Placeholder on view 1: its touch listener has already moved focus to view 1 on release,
        // so the list result plays there.
        SwitchChan0_Listener = new OnClickListener() {
            public void onClick(View v) {

                try {
                    
                    if (m_bPlayThreadStart) {
                        m_oToast.show(getString(R.string.reoperate_tile), 1000);
                        
                    } 
                    else
                    {
                        Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                        startActivityForResult(intent, 2);
                        m_bComeOutActivity = true;
                        
                        hideToastShow();
                        
                    }

                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
        // Placeholder on view 2, same flow.
        SwitchChan1_Listener = new OnClickListener() {
            public void onClick(View v) {

                try {
                    
                   if (m_bPlayThreadStart) {
                       Log.i(TAG, "PlayThreadStart is true; Please wait for...");
                       m_oToast.show(getString(R.string.reoperate_tile), 1000);
                       
                   } 
                   else
                   {
                       Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                       startActivityForResult(intent, 3);
                       m_bComeOutActivity = true;
                       
                       hideToastShow();
                   }

                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
        // Placeholder on view 3, same flow.
        SwitchChan2_Listener = new OnClickListener() {
            public void onClick(View v) {

                try {   
                    
                   if (m_bPlayThreadStart) {
                       Log.i(TAG, "PlayThreadStart is true; Please wait for...");
                       m_oToast.show(getString(R.string.reoperate_tile), 1000);
                   } 
                   else
                   {
                       Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                       startActivityForResult(intent, 4);
                       m_bComeOutActivity = true;
                       
                       hideToastShow();
                   }
                        
                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
        // Placeholder on view 4, same flow.
        SwitchChan3_Listener = new OnClickListener() {
            public void onClick(View v) {

                try {
                    
                    if (m_bPlayThreadStart) {
                        Log.i(TAG, "PlayThreadStart is true; Please wait for...");
                        m_oToast.show(getString(R.string.reoperate_tile), 1000);
                    } 
                    else
                    {
                        Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                        startActivityForResult(intent, 5);
                        m_bComeOutActivity = true;
                        
                        hideToastShow();
                    }

                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
        // Press feedback for the low preset button.
        SetQosGood_TouchListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    Log.i(TAG, "SwitchChan.ACTION_DOWN");

                    m_oQosGoodImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_lowbtnsel));

                    break;

                case MotionEvent.ACTION_UP:

                    Log.i(TAG, "SwitchChan.ACTION_UP");

                    m_oQosGoodImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_lowbtn));

                    break;
                }
                return false;
            }
        };
        
        // Applies the low quality preset to the current channel on a worker. Ignored when the
        // panel is closed or a preset is still being applied.
        SetQosGood_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
                
                try {
                                    
                    if(!m_bQosViewVisibale)
                    {
                        Log.i(TAG, "It is not in  SetQosActivity!");
                        return;
                    }

                    if(m_bVideoQosCfgStart)
                    {
                        return;
                    }

                    Thread videoQosCFGThread;

                    videoQosCFGThread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                videoLQosCFGThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bVideoQosCfgStart = false;
                            }
                        }

                    }, "videoLQosCFGThread");
                    if (videoQosCFGThread == null) {
                        return;
                    }
                    videoQosCFGThread.start();
                    // Raised after the worker starts; videoLQosCFGThread lowers it when the config
                    // call returns, and the catch above lowers it on an exception.
                    m_bVideoQosCfgStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosGood error: " + err.toString());
                }
          
            }
        };
        
        // Press feedback for the middle preset button.
        SetQosBetter_TouchListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    Log.i(TAG, "SwitchChan.ACTION_DOWN");

                    m_oQosBetterImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_midbtnsel));

                    break;

                case MotionEvent.ACTION_UP:

                    Log.i(TAG, "SwitchChan.ACTION_UP");

                    m_oQosBetterImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_midbtn));

                    break;
                }
                return false;
            }
        };
        
        // Applies the middle preset on a worker, with the same guards as the low one.
        SetQosBetter_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {

                try {
                                    
                    if(!m_bQosViewVisibale)
                    {
                        Log.d(TAG, "It is not in  SetQosActivity!");
                        return;
                    }

                    if(m_bVideoQosCfgStart)
                    {
                        return;
                    }

                    Thread videoQosCFGThread;

                    videoQosCFGThread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                videoMQosCFGThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bVideoQosCfgStart = false;
                            }
                        }

                    }, "videoMQosCFGThread");
                    if (videoQosCFGThread == null) {
                        return;
                    }
                    videoQosCFGThread.start();
                    m_bVideoQosCfgStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBetter error: " + err.toString());
                }
          
            }
        };
        
        // Press feedback for the high preset button.
        SetQosBest_TouchListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    m_oQosBestImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_highbtnsel));

                    break;

                case MotionEvent.ACTION_UP:

                    m_oQosBestImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality_highbtn));

                    break;
                }
                return false;
            }
        };
        
        // Applies the high preset on a worker, with the same guards.
        SetQosBest_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {

                try {
                    
                    if(!m_bQosViewVisibale)
                    {
                        Log.d(TAG, "It is not in  SetQosActivity!");
                        return;
                    }

                    if(m_bVideoQosCfgStart)
                    {
                        return;
                    }

                    Thread videoQosCFGThread;

                    videoQosCFGThread = new Thread(null, new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1);
                                videoHQosCFGThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());

                                m_bVideoQosCfgStart = false;
                            }
                        }

                    }, "videoHQosCFGThread");
                    if (videoQosCFGThread == null) {
                        return;
                    }
                    videoQosCFGThread.start();
                    m_bVideoQosCfgStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }
          
            }
        };
        
        // Shows or hides the preset panel. It only opens while the PTZ panel is up and the
        // brightness panel is closed.
        PresetCtrl_Listener = new OnClickListener() {
            public void onClick(View v) {
                
                try {

                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        
                    } else if (m_bBrightViewVisibale) {
                        
                        Log.d(TAG, "BrightView is open!");
                        
                    } else if (!m_bPresetViewVisibale) {

                        m_oPresetInputEdt.setVisibility(LinearLayout.VISIBLE);
                        // The number field is emptied each time the panel opens, so an old number
                        // is never sent by accident.
                        m_oPresetInputEdt.setText("");
                        m_oPresetCtlbgImg.setVisibility(LinearLayout.VISIBLE);
                        m_oPresetGetImg.setVisibility(LinearLayout.VISIBLE);
                        m_oPresetSetImg.setVisibility(LinearLayout.VISIBLE);
                        m_oPresetGetTex.setVisibility(LinearLayout.VISIBLE);
                        m_oPresetSetTex.setVisibility(LinearLayout.VISIBLE);
                        m_oPresetCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_ptz_presetctrlsel));
                        m_bPresetViewVisibale = true;
                        
                    } else {
                        
                        comeOutPresetSet();
                    }
                    
                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

            }
        };
        
        PresetGet_TouchListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    
                    m_oPresetGetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_presetbtnsel));
                    
                    break;

                case MotionEvent.ACTION_UP:
                    
                    m_oPresetGetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_presetbtn));

                    break;
                }
                return false;
            }
        };
        
        // Moves the camera to the preset typed in the field. Empty input gets a toast; a number
        // from 1 to 256 is sent and the panel closes whether or not the command succeeds; any
        // other number gets the same toast and keeps the panel open.
        PresetGet_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
       
                try {
                    
                    int iPresetNo = -1;
                    // Surrounding spaces are trimmed, so "  7 " is read as 7.
                    String sPresetNo = m_oPresetInputEdt.getText().toString().trim();

                    if (sPresetNo.equals("")) {
                        
                        m_oToast.show(getString(R.string.presetno_illeagal), 2000);
                        
                    } else {
                        
                        // Text that is not an integer, such as "3a" or a value past int range,
                        // throws NumberFormatException here; the catch below only logs it, so no
                        // toast appears.
                        iPresetNo = Integer.parseInt(sPresetNo);

                        // Example: "12" is sent as preset 12, while "0" or "300" fall to the else
                        // branch.
                        if (iPresetNo >= 1 && iPresetNo <= 256) {
                            
                            // 39: go to preset
                            if (!m_oNetSDKEngine.PresetControl(m_oCurrentPlayView.m_iNetSDKPlayID, 39, iPresetNo)) {

                                Log.e(TAG, "PresetGet is failed!");
                            }        
                            
                            comeOutPresetSet();
                            
                        } else {
                            Log.e(TAG, "sPresetNo is illegal");
                            
                            m_oToast.show(getString(R.string.presetno_illeagal), 2000);
                        }
                    }
                    
                } catch (Exception err) {
                        Log.e(TAG, "SetQosBest error: " + err.toString());
                }
         
            }
        };
        
        PresetSet_TouchListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    
                    m_oPresetSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_presetbtnsel));
                    
                    break;

                case MotionEvent.ACTION_UP:
                    
                    m_oPresetSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_presetbtn));

                    break;
                }
                return false;
            }
        };
        
        // Stores the camera's current position as the typed preset, with the same input rules as
        // PresetGet_Listener.
        PresetSet_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
     
                try {

                    int iPresetNo = -1;
                    String sPresetNo = m_oPresetInputEdt.getText().toString().trim();

                    if (sPresetNo.equals("")) {

                        m_oToast.show(getString(R.string.presetno_illeagal), 2000);

                    } else {
                        
                        iPresetNo = Integer.parseInt(sPresetNo);
                        
                        if (iPresetNo >= 1 && iPresetNo <= 256) {
                            
                            // 8: set preset
                            if (!m_oNetSDKEngine.PresetControl(m_oCurrentPlayView.m_iNetSDKPlayID, 8, iPresetNo)) {

                                Log.e(TAG, "PresetGet is failed!");
                            }
                            
                            comeOutPresetSet();
                            
                        } else {
                            
                            Log.e(TAG, "sPresetNo is illegal");
                            
                            m_oToast.show(getString(R.string.presetno_illeagal), 2000);
                        }
                    }
                    
                } catch (Exception err) {
                        Log.e(TAG, "SetQosBest error: " + err.toString());
                }
         
            }
        };
        
        // Shows or hides the brightness slider. Opening needs the PTZ panel up and the preset
        // panel closed; it reads the current effect values from the device and places the slider
        // from iBrightValue.
        BrightCtrl_Listener = new OnClickListener() {
            public void onClick(View v) {
                
                try {
                                    
                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        
                    } else if (m_bPresetViewVisibale) {
                        
                        Log.d(TAG, "PresetView is open!");
                        
                    } else if (!m_bBrightViewVisibale) {
                        
                        m_oBrightSetBgImg.setVisibility(LinearLayout.VISIBLE);
                        m_oBrightSetSek.setVisibility(LinearLayout.VISIBLE);
                        m_bBrightViewVisibale = true;
                        // The view records that its brightness panel is open; comeOutBrightSet
                        // lowers this again.
                        m_oCurrentPlayView.m_bBrightCfgSOpened = true;
                        
                        // When the read fails the slider is placed from whatever m_oVideoEfect
                        // last held.
                        if(!m_oNetSDKEngine.getVideoEffect(m_oCurrentPlayView.m_iNetSDKPlayID, m_oVideoEfect))
                        {
                            Log.e(TAG, "getVideoEffect is failed!");
                        }
                        
                        Log.i(TAG, "m_oVideoEfect.iBrightValue:" + m_oVideoEfect.iBrightValue);
                        
                        // Mapping to progress: 1 or less puts the thumb at 5, 10 or more at 95,
                        // and anything between at (max/10) times the value; with a max of 100,
                        // value 4 gives 40.
                        if(m_oVideoEfect.iBrightValue <= 1)
                        {
                            m_oBrightSetSek.setProgress(5);
                        }
                        else if(m_oVideoEfect.iBrightValue >= 10)
                        {
                            m_oBrightSetSek.setProgress(95);
                        }
                        else
                        {
                            m_oBrightSetSek.setProgress((m_oBrightSetSek.getMax()/10)*m_oVideoEfect.iBrightValue);
                        }
                        
                    } else {
                        
                        comeOutBrightSet();
                    }
                    
                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

            }
        };
        
        // Sends brightness to the device while the user drags. Only user changes are sent; the
        // setProgress calls below report back with fromUser false, so they do not send a second
        // time.
        SeekBarChange_Listener = new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
                if(fromUser)
                {
                    // The user range is held to 6 to 94, and the brightness below is computed
                    // from the clamped value.
                    if(progress < 6)
                    {
                        m_oBrightSetSek.setProgress(6);
                        progress = 6;
                    }

                    if(progress > 94)
                    {
                        m_oBrightSetSek.setProgress(94);
                        progress = 94;
                    }

                    // Integer division turns the clamped 6 to 94 into levels 0 to 9; for example
                    // 57 becomes 5 and 94 becomes 9.
                    m_iPosition = progress/10;

                    m_oVideoEfect.iBrightValue = m_iPosition;

                   // The whole struct, including the other fields read when the panel opened, is
                   // sent on every change.
                   if (!m_oNetSDKEngine.setVideoEffect(m_oCurrentPlayView.m_iNetSDKPlayID, m_oVideoEfect)) {
                       Log.e(TAG, "setVideoEffect is failed!");
                   }
                }
            }

           public void onStartTrackingTouch(SeekBar seekBar) {
           }

           public void onStopTrackingTouch(SeekBar seekBar) {
           }
        };
        
		// Handles work posted by worker threads and the stream callback. Codes 1 to 5 act on
		// m_oCurrentPlayView as it stands when the message runs; 6 and 7 report captures, 8 a
		// channel that already plays, 9 a stream header, 10 and 11 storage problems.
		m_oHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Start failed: closes the dialog shown by message 2 and, if the view is still
				// idle, shows a toast for the engine's last error and brings back the placeholder.
				case 1: {
					m_oRealPlayProDialog.dismiss();
					
					if (!m_oCurrentPlayView.m_bPlayViewStatus) {
						displayRealPlayErr(m_oNetSDKEngine.GetLastErrNo());
						
						m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.VISIBLE);
					}

					break;
				}

				// Start under way: hides the placeholder and any toast and shows the progress
				// dialog that message 1 or 3 dismisses.
				case 2:

					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.INVISIBLE);
					
					hideToastShow();
					
					m_oRealPlayProDialog = ProgressDialog.show(PlayViewActivity.this, getString(R.string.waiting_title), getString(R.string.realplaypro_title), true);
					
					break;


				// Start succeeded: copies the stream handle, device, channel and worker into the
				// view and marks it playing, then lets the sensor drive orientation, shows the
				// channel name and closes the dialog.
				case 3: {

					// Until this copy runs the view does not hold the new handle, so the data
					// callback cannot match its chunks to it yet.
					m_oCurrentPlayView.m_iNetSDKPlayID = m_iPlayID;
					m_oCurrentPlayView.m_lDeviceID = m_lDeviceID;
					m_oCurrentPlayView.m_iChannelNo = m_iChannelNo;
					m_oCurrentPlayView.m_sDeviceName = m_sDeviceName;
					m_oCurrentPlayView.m_sChannelName = m_sChannelName;
					m_oCurrentPlayView.m_PlayThreadHandle = m_realPlayThread;
					m_oCurrentPlayView.m_bPlayViewStatus = true;
				
					// Rotation, and with it onConfigurationChanged, is only driven by the sensor
					// from this point.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					
					updateActivity(true);
					
					m_oRealPlayProDialog.dismiss();
					
					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.INVISIBLE);
					
					break;
				}

				// Stop under way: clears the channel name.
				case 4:

					updateActivity(false);
					break;

				// Stop finished: closes any recording on the view, resets its handle and channel
				// fields to the idle values -1 and null, repaints the surface dark gray and shows
				// the placeholder.
				case 5: {

					// Record Stop
					if (m_oCurrentPlayView.m_bRecordStartStatus) {
						m_oCurrentPlayView.closeRecordFile();
						m_oCurrentPlayView.m_bRecordStartStatus = false;

						if (m_bFullScreen) {
							m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
						} else {
							m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
						}
					}

					m_oCurrentPlayView.m_iNetSDKPlayID = -1;
					m_oCurrentPlayView.m_bRecordStartStatus = false;
					m_oCurrentPlayView.m_bPlayViewStatus = false;
					m_oCurrentPlayView.m_bRtpPacket = false;
					m_oCurrentPlayView.m_sDeviceName = null;
					m_oCurrentPlayView.m_sChannelName = null;
					m_oCurrentPlayView.m_iChannelNo = -1;
					m_oCurrentPlayView.m_lDeviceID = -1;

					// m_oPlayViewArray at number minus 1 is the same object as m_oCurrentPlayView.
					m_oPlayViewArray[m_oCurrentPlayView.m_iPlayViewNo - 1].flashSurfaceView(Color.rgb(66, 66, 66));     
					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.VISIBLE);
					break;
				}

				case 6:

					m_oToast.show(getString(R.string.capturepic_successfull), 500);

					break;

				case 7:

					m_oToast.show(getString(R.string.capturepic_failed), 500);

					break;

				// Sent when the picked channel already plays in some view; nothing was started.
				case 8:

					m_oToast.show(getString(R.string.restartplay_failed), 1000);

					break;

				// Saves the header chunk for later recordings. The array handed over is the
				// buffer's whole backing array, which processRealData sized to exactly the chunk.
				case 9:
					m_oCurrentPlayView.saveStreamHead(m_oTempleBuff.array());
					// clear only resets the position and limit; the bytes stay in the array that
					// was just handed over.
					m_oTempleBuff.clear();
					
					Log.e(TAG, "m_oTempleBuff: " + m_oTempleBuff.array());

					break;

				// Storage unusable: marks every view as not recording and resets the record icon;
				// closeRecordFile is not called here, unlike message 11.
				case 10: {

					for (int i = 0; i < HKDec.VIEWNUM; i++) {
						if (m_oPlayViewArray[i].m_bRecordStartStatus) {

							m_oPlayViewArray[i].m_bRecordStartStatus = false;

							if (m_bFullScreen) {
								m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
							} else {
								m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
							}
						}

						Log.i(TAG, "m_oPlayViewArray close Record file!PlayNo:" + i);
					}

					break;
				}

				// One view ran out of space: the callback already lowered its record flag; this
				// resets the icon, closes that view's file and names the view in a toast.
				case 11: {

					// "PlayViewNo" holds the 0-based index, since the callback stored number minus
					// 1.
					int iPlayViewNo = msg.getData().getInt("PlayViewNo");

					if (m_bFullScreen) {
						m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
					} else {
						m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
					}

					m_oPlayViewArray[iPlayViewNo].closeRecordFile();

					// the shown view number is 1-based
					m_oToast.show(getString(R.string.stoprecord_sdfull_err) + (iPlayViewNo + 1), 2500);

					break;
				}

				}

			}
		};
	}

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity创建
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onCreate(Bundle savedInstanceState){
        // The layout must be set before initActivity because findViews looks views up in it;
        // listeners are wired only when both init steps succeed, and a failed step finishes the
        // activity.
        super.onCreate(savedInstanceState);

        // 加载布局文件
        setContentView(R.layout.playviewactivity);
        setTitle(getString(R.string.realplay_title).toString());

        // 获取上下文
        m_oContext = this;
        
        // Activity初始化
        if(!initActivity()){
        	Log.e("PlayViewActivity", "initActivity is failed");
        	finish();
        }
        else if(!initPlayerActivity()){
        	Log.e("PlayViewActivity", "initPlayerActivity is failed!");
        	finish();
        }
        else{
        	// 设置各监听函数
        	setListensers();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity销毁
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onDestroy(){
        // Every view's stream is stopped and the view released before the global reference to this
        // activity is dropped.
        super.onDestroy();

        // Activity清理; the views and global info are null when onCreate finished early
        if(m_oPlayViewArray != null) cleanupActivity();

        // Activity置空
        if(m_oGlobalInfo != null) m_oGlobalInfo.m_oPlayViewActivity = null;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity起动
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onStart(){
        // Runs on every start: storage that global info flags as unusable makes message 10 lower
        // every record flag.
        super.onStart();

        // SD卡不存在
        if(!m_oGlobalInfo.m_bSDUseable){
        	
        	Message msg = new Message();
        	msg.what = 10;  
    		
    		// 发送消息到主线程
    		m_oHandler.sendMessage(msg);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity停止
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onStop(){
        // Closes each running recording, with a toast, when the activity stops for any reason
        // other than the channel list or Back.
        super.onStop();

        for(int iIndex = 0; iIndex < HKDec.VIEWNUM; iIndex++){
            // 画面录像
            if(m_oPlayViewArray[iIndex].m_bRecordStartStatus){
                if(!m_bComeOutActivity){

                    m_oPlayViewArray[iIndex].m_bRecordStartStatus = false;
                    m_oPlayViewArray[iIndex].closeRecordFile();

                    if(m_bFullScreen) m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
                    else              m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));

                    // 显示提示消息
                    m_oToast.show(getString(R.string.recordstop_title), 1000);
                }
            }
            else continue;
        }
    }
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity层次定位（获取焦点）
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onResume(){
        // Each resume disables the keyguard, binds every surface to its player port again and
        // lowers the leave flag.
        super.onResume();

        // 屏幕解锁
        unlockScreen();
        
        // 播放窗体设置
        setPlayerView();
        
        // Lowered here so a later stop for any other reason closes recordings in onStop.
        m_bComeOutActivity = false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity休眠
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onPause(){
        // Restores the keyguard disabled in unlockScreen.
        super.onPause();

        // 恢复屏幕锁
        if(m_oKeyguardLock != null) m_oKeyguardLock.reenableKeyguard();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       屏幕解锁
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void unlockScreen(){
        // A keyguard lock is created under the tag "VideoPlayActivity" on each resume, and the
        // keyguard is disabled so live video shows over the lock screen until onPause.
        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        m_oKeyguardLock = km.newKeyguardLock("VideoPlayActivity");
        m_oKeyguardLock.disableKeyguard();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity初期化
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean initActivity(){
    	// 获取全局变量
        if(false == getGlobalObject()){
        	Log.e("PlayViewActivity", "getGlobalObject is failed!");
        	return false;
        }
        else m_oGlobalInfo.m_oPlayViewActivity = this;

        // 视频特效设置初始化
        m_oVideoEfect = new NET_DVR_VIDEOEFFECT();
        // Globals come first because m_oToast, used by every error path here, is one of them; the
        // activity registers itself in global info as soon as they are found.
        if(m_oVideoEfect == null){
        	Log.e("PlayViewActivity", "NET_DVR_VIDEOEFFECT new is failed!");
        	m_oToast.show(getString(R.string.new_null), 2000);
        	return false;
        }
        
        // 消息初始化
	    m_oMesage = new Message();
	    if(m_oMesage == null){
	    	Log.e("PlayViewActivity", "Message new is failed!");
        	m_oToast.show(getString(R.string.new_null), 2000);
        	return false;
	    }
	    
        // 取得控件
	    if(false == findViews()) return false;
        
        // 批量设置控件属性
	    initViews();
	    
	    // 画面解析度取得及尺寸设定
        if(!initWindowSize()){
        	// The grid and button layouts all derive from the sizes measured here, so a
        	// non-positive size aborts creation.
        	Log.e("PlayViewActivity", "initWindowSize is failed!");
        	return false;
        }
        else initForcus();

        // Captured frames come back to pictureCallBack on this activity.
        m_oPlaySDKEngine.setCaptureCallback(this);

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity结束
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void cleanupActivity(){
    	// Stops every view's stream, then releases the view. stopRealPlay makes each view current
    	// in turn, so the last view ends up current, and the stop messages it posts run afterwards
    	// against that view.
    	for(int iIndex = 0; iIndex < HKDec.VIEWNUM; iIndex ++){
    		if(m_oPlayViewArray[iIndex] != null){
    			stopRealPlay(m_oPlayViewArray[iIndex]);
    			m_oPlayViewArray[iIndex].realse();
    		}
    	}
    }
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       取得全局变量信息
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean getGlobalObject(){
    	// 取得全局对象
    	GlobalObjectApp oGlobalObjectApp = (GlobalObjectApp)getApplicationContext();
    	// Reads the shared objects from the application object; the cast requires the application
    	// class to be GlobalObjectApp.
    	m_oDbEngine = oGlobalObjectApp.getDbEngine();
    	m_oNetSDKEngine = oGlobalObjectApp.getNetSDKEngine();
    	m_oPlaySDKEngine = oGlobalObjectApp.getPlaySDKEngine();
    	m_oGlobalInfo = oGlobalObjectApp.getHKGlobalInfo();
		 m_oToast = oGlobalObjectApp.getMyToast();
		    
    	// All five must be present; a single null fails initActivity.
    	if((null != m_oDbEngine)&&(null != m_oNetSDKEngine)&&(null != m_oPlaySDKEngine)&&(null != m_oGlobalInfo)&&(null != m_oToast)) return true;
    	else return false; 
    } 
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       取得视图
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean findViews(){
        // 播放控件分配
        m_oPlayViewArray = new PlaySurfaceView[HKDec.VIEWNUM];
        if(null == m_oPlayViewArray){
    		Log.e("PlayViewActivity", "PlayView new is null!");
    		m_oToast.show(getString(R.string.new_null), 2000);
    		return false;
    	}
        
        // 通道切换分配
        m_oSwiChanlImgArray = new ImageView[HKDec.VIEWNUM];
        if(null == m_oSwiChanlImgArray){
        	Log.e("PlayViewActivity", "m_oSwitChannelImgArry new is null!");
        	m_oToast.show(getString(R.string.new_null), 2000);
        	return false;
        }
        
        // 播放控件赋值
        m_oPlayViewArray[0] = (PlaySurfaceView)this.findViewById(R.id.PlayView0);
        // Indices 0 to 3 follow the layout ids PlayView0 to PlayView3; initPlayerActivity numbers
        // them 1 to 4 in this order.
        m_oPlayViewArray[1] = (PlaySurfaceView)this.findViewById(R.id.PlayView1);
        m_oPlayViewArray[2] = (PlaySurfaceView)this.findViewById(R.id.PlayView2);
        m_oPlayViewArray[3] = (PlaySurfaceView)this.findViewById(R.id.PlayView3);

        m_oStopPlayerImg     = (ImageView)this.findViewById(R.id.img_StopPlay);
        m_oVideoQosSetImg   = (ImageView)this.findViewById(R.id.img_VideoQosSet);
        m_oSnatShotImg       = (ImageView)this.findViewById(R.id.img_SnatShot);
        m_oRecordImg         = (ImageView)this.findViewById(R.id.img_Record);
        m_oPTZCtrlImg        = (ImageView)this.findViewById(R.id.img_PTZCtl);
        m_oSwitChannelImg  	 = (ImageView)this.findViewById(R.id.img_SwitchChannel);
        
        // 通道切换替代图片
        m_oSwiChanlImgArray[0] = (ImageView)this.findViewById(R.id.img_SwitchChannel0);
        m_oSwiChanlImgArray[1] = (ImageView)this.findViewById(R.id.img_SwitchChannel1);
        m_oSwiChanlImgArray[2] = (ImageView)this.findViewById(R.id.img_SwitchChannel2);
        m_oSwiChanlImgArray[3] = (ImageView)this.findViewById(R.id.img_SwitchChannel3);

        m_oChanNameTex       = (TextView)this.findViewById(R.id.tex_ChanNameDisplay);
        m_oPresetCtrlImg     = (ImageView)this.findViewById(R.id.img_PresetCtrl);
        m_oBrightCtrlImg     = (ImageView)this.findViewById(R.id.img_BrightCtrl);
        m_oPTZ_UpImg         = (ImageView)this.findViewById(R.id.img_PTZ_Up);
        m_oPTZ_DownImg       = (ImageView)this.findViewById(R.id.img_PTZ_Down);
        m_oPTZ_LeftImg       = (ImageView)this.findViewById(R.id.img_PTZ_Left);
        m_oPTZ_RightImg      = (ImageView)this.findViewById(R.id.img_PTZ_Right);
        m_oPTZ_ZoomInImg     = (ImageView)this.findViewById(R.id.img_ZoomIn);
        m_oPTZ_ZoomOutImg    = (ImageView)this.findViewById(R.id.img_ZoomOut);
        m_oBrightSetBgImg    = (ImageView)this.findViewById(R.id.img_BrightSet_bg);
        m_oBrightSetSek      = (SeekBar)this.findViewById(R.id.sek_BrightSet);
        m_oQosGoodImg      = (ImageView)this.findViewById(R.id.img_VideoQosGood);
        m_oQosBetterImg    = (ImageView)this.findViewById(R.id.img_VideoQosBetter);
        m_oQosBestImg      = (ImageView)this.findViewById(R.id.img_VideoQosBest);
        m_oPresetInputEdt    = (EditText)this.findViewById(R.id.edt_PresetInput);
        m_oPresetCtlbgImg    = (ImageView)this.findViewById(R.id.img_PresetCtr_bg);
        m_oPresetGetImg      = (ImageView)this.findViewById(R.id.imgBtn_Preset_get);
        m_oPresetSetImg      = (ImageView)this.findViewById(R.id.imgBtn_Preset_set);
        m_oPresetGetTex      = (TextView)this.findViewById(R.id.tex_PresetGet);
        m_oPresetSetTex      = (TextView)this.findViewById(R.id.tex_PresetSet);
        
        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       预览画面设定
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initViews(){
        
        // 控制控件设为不可视
        m_oPresetCtrlImg.setVisibility(View.INVISIBLE);
        // Every PTZ, preset, brightness and quality widget starts hidden; only the toolbar, the
        // channel-switch button and the placeholders show at first.
        m_oBrightCtrlImg.setVisibility(View.INVISIBLE);
        m_oPTZ_UpImg.setVisibility(View.INVISIBLE);
        m_oPTZ_DownImg.setVisibility(View.INVISIBLE);
        m_oPTZ_LeftImg.setVisibility(View.INVISIBLE);
        m_oPTZ_RightImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomInImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomOutImg.setVisibility(View.INVISIBLE);
        m_oBrightSetBgImg.setVisibility(View.INVISIBLE);
        m_oBrightSetSek.setVisibility(View.INVISIBLE);
        m_oPresetInputEdt.setVisibility(View.INVISIBLE);
        m_oPresetCtlbgImg.setVisibility(View.INVISIBLE);
        m_oPresetGetImg.setVisibility(View.INVISIBLE);
        m_oPresetSetImg.setVisibility(View.INVISIBLE);
        m_oPresetGetTex.setVisibility(View.INVISIBLE);
        m_oPresetSetTex.setVisibility(View.INVISIBLE);
        m_oQosGoodImg.setVisibility(View.INVISIBLE);
        m_oQosBetterImg.setVisibility(View.INVISIBLE);
        m_oQosBestImg.setVisibility(View.INVISIBLE);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       画面尺寸设定
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean initWindowSize(){
    	
    	// The do/while(false) is a breakable block: any break leads to the false return after it.
    	DisplayMetrics dm =  null;
    	do{
    		dm = new DisplayMetrics();
            if(dm == null) break;
    	    // 取得屏幕的尺寸
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            m_iWindowWidth = dm.widthPixels;
            m_iWindowHeight = dm.heightPixels;

            // Video area height keeps the 352:288 frame ratio of the window width: width 480 gives
            // 480*288/352 = 392 with integer division, and 320 gives 261.
            m_iVideoDisHeight = (m_iWindowWidth*288)/352;
            // Title bar height: widths 480 and 485 use TITLEHEIGHT38, every other width
            // TITLEHEIGHT25.
            if(m_iWindowWidth == 320) m_iTileBarHeight = HKDec.TITLEHEIGHT25;
            else if(m_iWindowWidth == 480 || m_iWindowWidth == 485) m_iTileBarHeight = HKDec.TITLEHEIGHT38;
            else m_iTileBarHeight = HKDec.TITLEHEIGHT25;
	    
            // Any non-positive size fails creation.
            if((m_iTileBarHeight <= 0) || (m_iWindowWidth <= 0) || (m_iWindowHeight <= 0) || (m_iVideoDisHeight <= 0)) break;
            Log.i("PlayViewActivity", "TileBarHeight:"+ m_iTileBarHeight + "WindowWidth"+m_iWindowWidth + "WindowHeight"+m_iWindowHeight);
            return true;
    	}while(false);
    	
    	return false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       焦点设定
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initForcus(){
    	// Sets the directional focus order between toolbar buttons for key navigation.
    	m_oSwitChannelImg.setFocusable(true);
    	m_oSwitChannelImg.setNextFocusUpId(R.id.img_PTZCtl);
    	m_oSwitChannelImg.setNextFocusLeftId(R.id.img_StopPlay);
    	m_oSwitChannelImg.setNextFocusRightId(R.id.img_PTZCtl);
    	
    	m_oStopPlayerImg.setFocusable(true);
    	m_oStopPlayerImg.setNextFocusUpId(R.id.img_SwitchChannel);
    	m_oStopPlayerImg.setNextFocusLeftId(R.id.img_SwitchChannel);
    	m_oStopPlayerImg.setNextFocusRightId(R.id.img_VideoQosSet);
    	
    	// Play views form a ring: down goes 0 to 1 to 2 to 3 and back to 0, and up runs the other
    	// way.
    	m_oPlayViewArray[0].setFocusable(true);
    	m_oPlayViewArray[0].setNextFocusUpId(R.id.PlayView3);
    	m_oPlayViewArray[0].setNextFocusDownId(R.id.PlayView1);
    	
    	m_oPlayViewArray[1].setFocusable(true);
    	m_oPlayViewArray[1].setNextFocusUpId(R.id.PlayView0);
    	m_oPlayViewArray[1].setNextFocusDownId(R.id.PlayView2);
    	
    	m_oPlayViewArray[2].setFocusable(true);
    	m_oPlayViewArray[2].setNextFocusUpId(R.id.PlayView1);
    	m_oPlayViewArray[2].setNextFocusDownId(R.id.PlayView3);
    	
    	m_oPlayViewArray[3].setFocusable(true);
    	m_oPlayViewArray[3].setNextFocusUpId(R.id.PlayView2);
    	m_oPlayViewArray[3].setNextFocusDownId(R.id.PlayView0);

    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Player初期化
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean initPlayerActivity(){
        // 相关属性设定
        for(int iIndex = 0; iIndex < HKDec.VIEWNUM; iIndex++){
            // View numbers start at 1, matching player port numbers and the number-minus-1
            // indexing used everywhere else.
            m_oPlayViewArray[iIndex].m_iPlayViewNo = iIndex+1;
            m_oPlayViewArray[iIndex].m_oNetSDKEngine =  m_oNetSDKEngine;
            // Each view takes the clamped PTZ speed once here; the PTZ commands in this class read
            // the speed again at send time.
            m_oPlayViewArray[iIndex].m_iPTZSpeed = getPTZCtlSpeed();
        }

        // Each view keeps its surrounding AbsoluteLayout, which playViewChange, setPlayViewFocus
        // and the rotation code resize and recolor.
        m_oPlayViewArray[0].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout0);
        m_oPlayViewArray[1].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout1);
        m_oPlayViewArray[2].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout2);
        m_oPlayViewArray[3].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout3);

        // 第一个窗口获得焦点
        m_oCurrentPlayView              = m_oPlayViewArray[0];
        // View 1 starts focused and current.
        m_oPlayViewArray[0].m_bGetFocus = true;

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       设置预览窗体
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean setPlayerView(){
        // 设置预览窗体
        for(int iIndex = 0; iIndex < HKDec.VIEWNUM; iIndex++){
        	// Binds each surface to its player port. It runs on every resume and returns false at
        	// the first failure, leaving later views unbound; the caller ignores the result.
        	if(!m_oPlaySDKEngine.SetPlayView(m_oPlayViewArray[iIndex], m_oPlayViewArray[iIndex].m_iPlayViewNo)){
        		Log.e("PlayViewActivity", "m_oPlaySDKEngine SetPlayView is failed!!");
        		return false;
        	}
        }
        
        // 如果是单画面预览，背景设为黑色
        if(m_bOnePlayView){
        	m_oCurrentPlayView.m_oAbsoluteLayout.setBackgroundColor(-16777216);
        }

        return true;
    }

  /**
   * Wires all listeners. Touch listeners that return false let the click listeners on the same
   * views fire afterwards, which is how the PTZ arrows split a press (start) from its click
   * (stop).
   */
  private void setListensers()
  {
        // Play views get only touch listeners; taps are handled on release in them.
        m_oPlayViewArray[0].setOnTouchListener(PlayView0_TouchListener);
        m_oPlayViewArray[1].setOnTouchListener(PlayView1_TouchListener); 
        m_oPlayViewArray[2].setOnTouchListener(PlayView2_TouchListener); 
        m_oPlayViewArray[3].setOnTouchListener(PlayView3_TouchListener); 

        m_oStopPlayerImg.setOnClickListener(StopPlayer_Listener);
        m_oVideoQosSetImg.setOnClickListener(SetVideoQos_Listener);
        m_oSnatShotImg.setOnClickListener(SnatShot_Listener);
        m_oRecordImg.setOnClickListener(Record_Listener);
        m_oPTZCtrlImg.setOnClickListener(PTZCtrl_Listener);
        m_oSwitChannelImg.setOnClickListener(SwitchChan_Listener);
        m_oSwiChanlImgArray[0].setOnClickListener(SwitchChan0_Listener);
        m_oSwiChanlImgArray[1].setOnClickListener(SwitchChan1_Listener);
        m_oSwiChanlImgArray[2].setOnClickListener(SwitchChan2_Listener);
        m_oSwiChanlImgArray[3].setOnClickListener(SwitchChan3_Listener);

        m_oStopPlayerImg.setOnTouchListener(StopPlayer_TouchListener);
        m_oVideoQosSetImg.setOnTouchListener(SetVideoQos_TouchListener);
        m_oSnatShotImg.setOnTouchListener(SnatShot_TouchListener);
        m_oRecordImg.setOnTouchListener(Record_TouchListener);
        m_oPTZCtrlImg.setOnTouchListener(PTZCtrl_TouchListener);
        m_oSwitChannelImg.setOnTouchListener(SwitchChan_TouchListener);
        m_oSwiChanlImgArray[0].setOnTouchListener(SwitchChan0_TouchListener);
        m_oSwiChanlImgArray[1].setOnTouchListener(SwitchChan1_TouchListener);
        m_oSwiChanlImgArray[2].setOnTouchListener(SwitchChan2_TouchListener);
        m_oSwiChanlImgArray[3].setOnTouchListener(SwitchChan3_TouchListener);

        m_oQosGoodImg.setOnClickListener(SetQosGood_Listener);
        m_oQosBetterImg.setOnClickListener(SetQosBetter_Listener);
        m_oQosBestImg.setOnClickListener(SetQosBest_Listener);
        m_oQosGoodImg.setOnTouchListener(SetQosGood_TouchListener);
        m_oQosBetterImg.setOnTouchListener(SetQosBetter_TouchListener);
        m_oQosBestImg.setOnTouchListener(SetQosBest_TouchListener);
        m_oPresetCtrlImg.setOnClickListener(PresetCtrl_Listener);
        m_oBrightCtrlImg.setOnClickListener(BrightCtrl_Listener);

        m_oPTZ_UpImg.setOnClickListener(PTZ_Up_Listener);
        m_oPTZ_DownImg.setOnClickListener(PTZ_Down_Listener);
        m_oPTZ_LeftImg.setOnClickListener(PTZ_Left_Listener);
        m_oPTZ_RightImg.setOnClickListener(PTZ_Right_Listener);
        m_oPTZ_ZoomInImg.setOnClickListener(PTZ_ZoomIn_Listener);
        m_oPTZ_ZoomOutImg.setOnClickListener(PTZ_ZoomOut_Listener);
        m_oPresetGetImg.setOnClickListener(PresetGet_Listener);
        m_oPresetSetImg.setOnClickListener(PresetSet_Listener);

        m_oPTZ_UpImg.setOnTouchListener(PTZ_Up_TouchListener);
        m_oPTZ_DownImg.setOnTouchListener(PTZ_Down_TouchListener);
        m_oPTZ_LeftImg.setOnTouchListener(PTZ_Left_TouchListener);
        m_oPTZ_RightImg.setOnTouchListener(PTZ_Right_TouchListener);
        m_oPTZ_ZoomInImg.setOnTouchListener(PTZ_ZoomIn_TouchListener);
        m_oPTZ_ZoomOutImg.setOnTouchListener(PTZ_ZoomOut_TouchListener);
        m_oPresetGetImg.setOnTouchListener(PresetGet_TouchListener);
        m_oPresetSetImg.setOnTouchListener(PresetSet_TouchListener);

        m_oBrightSetSek.setOnSeekBarChangeListener(SeekBarChange_Listener);
        m_oBrightSetSek.setOnTouchListener(SeekBarChange_TouchListener);
  }
   
    
  /**
   * Reads and logs the current positions of the placeholders, the current view's layout, toolbar
   * buttons and PTZ arrows, storing some in the m_iCur* fields.
   */
  private void getCurImgViewPos()
  {  
  	  int chanSwitch0_x = m_oSwiChanlImgArray[0].getLeft();
      int chanSwitch0_y = m_oSwiChanlImgArray[0].getTop();
      int chanSwitch1_x = m_oSwiChanlImgArray[1].getLeft();
      int chanSwitch1_y = m_oSwiChanlImgArray[1].getTop();
      int chanSwitch2_x = m_oSwiChanlImgArray[2].getLeft();
      int chanSwitch2_y = m_oSwiChanlImgArray[2].getTop();
      int chanSwitch3_x = m_oSwiChanlImgArray[3].getLeft();
      int chanSwitch3_y = m_oSwiChanlImgArray[3].getTop();
      Log.i("PlayViewActivity", "chanSwitch0 x:"+chanSwitch0_x+"/y:"+chanSwitch0_y);
      Log.i("PlayViewActivity", "chanSwitch1 x:"+chanSwitch1_x+"/y:"+chanSwitch1_y);
      Log.i("PlayViewActivity", "chanSwitch2 x:"+chanSwitch2_x+"/y:"+chanSwitch2_y);
      Log.i("PlayViewActivity", "chanSwitch3 x:"+chanSwitch3_x+"/y:"+chanSwitch3_y);
      
      int iCurAbsolute_x = m_oCurrentPlayView.m_oAbsoluteLayout.getLeft();
      int iCurAbsolute_y = m_oCurrentPlayView.m_oAbsoluteLayout.getTop();
      Log.i("PlayViewActivity", "iCurAbsoluteLayout x:"+iCurAbsolute_x+"/y:"+iCurAbsolute_y);

  	   m_iCurStopPlayer_x = m_oStopPlayerImg.getLeft();
  	   m_iCurSnatShot_x = m_oSnatShotImg.getLeft();
  	   m_iCurPTZCtrl_x = m_oPTZCtrlImg.getLeft();
  	   m_iCurStopPlayer_y = m_oStopPlayerImg.getTop();
  	   Log.i("PlayViewActivity", "m_iCurStopPlayer_x:"+m_iCurStopPlayer_x+"m_iCurSnatShot_x:"+
  	                   m_iCurSnatShot_x+
  	                   "m_iCurPTZCtrl_x:"+m_iCurPTZCtrl_x);
  	   Log.i("PlayViewActivity", "m_iCurStopPlayer_y:"+m_iCurStopPlayer_y);
  	   
  	   m_iCurPlayView_x = m_oCurrentPlayView.getLeft();
  	   m_iCurPlayView_y = m_oCurrentPlayView.getTop();
  	   Log.i("PlayViewActivity", "m_iCurPlayView_x"+m_iCurPlayView_x+"m_iCurPlayView_y:"+m_iCurPlayView_y);
  	   
  	   m_iCurSwitChannel_x = m_oSwiChanlImgArray[0].getLeft();
  	   m_iCurSwitChannel_y = m_oSwiChanlImgArray[0].getTop();
  	   Log.i("PlayViewActivity", "m_iCurSwitChannel_x"+m_iCurSwitChannel_x+"m_iCurSwitChannel_y:"+m_iCurSwitChannel_y);
  	   
  	   m_iCurPTZUp_x = m_oPTZ_UpImg.getLeft();
  	   m_iCurPTZUp_y = m_oPTZ_UpImg.getTop();
  	   Log.i("PlayViewActivity", "m_iCurPTZUp_x:"+m_iCurPTZUp_x+"m_iCurPTZUp_y:"+m_iCurPTZUp_y);
  	   
  	   m_iCurPTZDown_x = m_oPTZ_DownImg.getLeft();
  	   m_iCurPTZDown_y = m_oPTZ_DownImg.getTop();
  	   Log.i("PlayViewActivity", "m_iCurPTZDown_x:"+m_iCurPTZDown_x+"m_iCurPTZDown_y:"+m_iCurPTZDown_y);
  	   
  	   m_iCurPTZLeft_x = m_oPTZ_LeftImg.getLeft();
  	   m_iCurPTZLeft_y = m_oPTZ_LeftImg.getTop();
  	   Log.i("PlayViewActivity", "m_iCurPTZLeft_x:"+m_iCurPTZLeft_x+"m_iCurPTZLeft_y:"+m_iCurPTZLeft_y);
  	   
  	   m_iCurPTZRight_x = m_oPTZ_RightImg.getLeft();
  	   m_iCurPTZRight_y = m_oPTZ_RightImg.getTop(); 
  	   Log.i("PlayViewActivity", "m_iCurPTZRight_x:"+m_iCurPTZRight_x+"m_iCurPTZRight_y:"+m_iCurPTZRight_y);
  }   

 // PTZ commands: 21 tilt up, 22 tilt down, 23 pan left, 24 pan right, 11 zoom in, 12 zoom out.
 // Third argument: 0 starts the movement, 1 stops it.
 private void PTZUpStopThread()
 {
     // Sends the stop form of the up command on the current view's stream handle as it is when the
     // thread runs, with the clamped speed; failure is only logged.
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             21,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl TILT_UP is failed!");
 }
 
 /**
  * Stop form of the down command.
  */
 private void PTZDownStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             22,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl TILT_DOWN is failed!");
 }
 /**
  * Stop form of the left command.
  */
 private void PTZLeftStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             23,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_LEFT is failed!");
 }
 /**
  * Stop form of the right command.
  */
 private void PTZRightStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             24,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_RIGHT is failed!");
 }

 /**
  * Stop form of zoom in.
  */
 private void PTZZoomInStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             11,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl ZOOM_IN is failed!");
 }

 /**
  * Stop form of zoom out.
  */
 private void PTZZoomOutStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             12,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl ZOOM_OUT is failed!");
 }
 
 /**
  * Start form of the up command, run on the press worker.
  */
 private void PTZUPThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             21,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl UP is failed!");       
     // The flag is lowered after the command returns, whether it succeeded or not, so the next
     // press can start a new movement and stop and Back are no longer held back.
     m_bPTZUpStart = false;
 }

 /**
  * Start form of the down command; lowers its flag when done.
  */
 private void PTZDownThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             22,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl down is failed!");
     m_bPTZDownStart = false;
 }

 /**
  * Start form of the left command; lowers its flag when done.
  */
 private void PTZLeftThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             23,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_LEFT is failed!");
     m_bPTZLeftStart = false;
 }

 /**
  * Start form of the right command; lowers its flag when done.
  */
 private void PTZRightThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             24,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_RIGHT is failed!");
     m_bPTZRightStart = false;
 }

 /**
  * Start form of zoom in; lowers its flag when done.
  */
 private void PTZZoomInThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             11,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl ZOOM_IN is failed!");
     m_bPTZZoomInStart = false;
 }

 /**
  * Start form of zoom out; lowers its flag when done.
  */
 private void PTZZoomOutThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             12,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl ZOOM_OUT is failed!");
     m_bPTZZoomOutStart = false;
 }
 
  /**
   * Worker body for the stop button: stops the current view and dismisses the stored progress
   * dialog from this worker thread, on success and on an exception alike.
   */
  private void stopThread()
  {
      try
      {
          if (!stopRealPlay(m_oCurrentPlayView))
          {
              Log.d("PlayViewActivity", "stopRealPlay is failed!");
          }
          m_oRealPlayProDialog.dismiss();
      }
      catch (Exception err)
      {
          m_oRealPlayProDialog.dismiss();
          Log.e("PlayViewActivity", "stopThread exception !ERR:"+err.toString());
      }
  }

	/**
	 * Worker body for the low preset, level 0; lowers the busy flag when the config call returns.
	 */
	private void videoLQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 0);
	    m_bVideoQosCfgStart = false;
	}
	
	/**
	 * Worker body for the middle preset, level 1.
	 */
	private void videoMQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 1);
	    m_bVideoQosCfgStart = false;
	}
	
	/**
	 * Worker body for the high preset, level 2.
	 */
	private void videoHQosCFGThread()
	{
	    videoQosConfig(m_oCurrentPlayView.m_iNetSDKPlayID, m_oCurrentPlayView.m_iChannelNo, 2);
	    m_bVideoQosCfgStart = false;
	}

	/**
	 * Acts only on RESULTCODE1 from the channel list, whatever the request code. The picked device
	 * and channel go into fields, and realPlayThread starts them in m_oCurrentPlayView on a thread
	 * named "RealPlay".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if (resultCode == HKDec.RESULTCODE1)
	    {
    		// A start already running drops the new pick.
    		if((m_bPlayThreadStart))
    		{
    	        Log.i("PlayViewActivity", "m_bPlayThreadStart is true!"); 
    		}
    		else
    		{
    	        // Raised before the thread starts so taps handled in the meantime are refused.
    	        m_bPlayThreadStart = true;
    	        // The extras must hold DeviceID, DeviceName, ChannelNo and ChannelName.
    	        m_lDeviceID = data.getExtras().getLong("DeviceID"); 
    	        m_sDeviceName = data.getExtras().getString("DeviceName");
    	        m_iChannelNo = data.getExtras().getInt("ChannelNo");
                m_sChannelName = data.getExtras().getString("ChannelName");    	        
                
                try
    		    {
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

	/**
	 * Runs the start on the worker and reports failure with message 1, which closes the dialog and
	 * shows the reason. The finally block lowers the busy flag on every path.
	 */
	private void realPlayThread()
	{
	    try 
        {
	        boolean bReturn = startRealPlay(m_lDeviceID, m_sDeviceName, m_iChannelNo, m_sChannelName);
	        // A true result covers both a started stream, where message 3 is already posted, and a
	        // channel found playing, where message 8 is posted; only false needs message 1.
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
         
            // On an exception the toast is hidden and shown again from this worker thread.
            hideToastShow();
            m_oToast.show(PlayViewActivity.this.getString(R.string.exception_title),
                    1000);
            Log.e("PlayViewActivity", "RealPlayThread Exception!err:" + err.toString());
        }
        finally
        {
            m_bPlayThreadStart = false;
        }
	}
	
	/**
	 * Starts a stream into the current view in steps, each only if the one before succeeded:
	 * return early if the channel already plays anywhere, post message 2, stop any stream the view
	 * still has, log in, register the exception callback, start the player port, then open the
	 * network stream with the data callback and post message 3.
	 */
	private boolean startRealPlay(long lDeviceID, String sDeviceName, int iChannelNo, String sChannelName)
	{ 
	    boolean bReturn = false;
	    
		// Device and channel must both match, so the same channel never shows in two views.
		if (isChannelPlaying(lDeviceID, iChannelNo))
		{
        	m_bPlayThreadStart = false;
        	Log.e("PlayViewActivity", "startRealPlay->isChannelPlaying::m_bPlayThreadStart = false");
    		Message msg8 = new Message();
    		msg8.what = 8;
    		m_oHandler.sendMessage(msg8);
			// Returned as success so realPlayThread posts no message 1; message 2 was never
			// posted, so there is no dialog to close.
			bReturn = true;
		}
		else
		{
		    Message msg2 = new Message();
	        msg2.what = 2;
	        m_oHandler.sendMessage(msg2);
		    
		    // The view's stream is replaced, not stacked: the old one is stopped first, which
		    // posts messages 4 and 5 ahead of message 3.
		    if (m_oCurrentPlayView.m_bPlayViewStatus)
		    {
		        stopRealPlay(m_oCurrentPlayView);
		    }

			if (!m_oNetSDKEngine.LoginDevice(lDeviceID))
			{
				m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
				Log.e("PlayViewActivity", "LoginDevice is failed!ErrNo:" + m_iCurrentErrNo);
			    // Shows a login toast from this thread; the false return also leads to message 1,
			    // which adds a start-failure toast built from the engine's last error.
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
						// The port has to play before stream data arrives, since the callback
						// feeds every chunk to it.
						if (!m_oPlaySDKEngine.Play(m_oCurrentPlayView.m_iPlayViewNo))
						{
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
								// The handle goes into m_iPlayID, not the view; until message 3
								// copies it, chunks of this stream cannot be matched by handle and
								// are routed to the current view.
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
	                                // Message 3 reads m_iPlayID and the picked device and channel
	                                // fields, which stay unchanged until the next pick.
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
	 * Stops one view's stream and player port. An idle view just returns true; a null view or an
	 * exception returns false. Each stop call is retried once after 10 ms, and the retry's result
	 * is not checked, so a playing view always yields true.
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
                // The view is made current first because messages 4 and 5 act on
                // m_oCurrentPlayView when they run.
                m_oCurrentPlayView = oCurrentPlayView;
                                          
                if (oCurrentPlayView.m_bPlayViewStatus)
                {    
        			// Message 4 clears the channel name while the stream is torn down.
        			Message msg4 = new Message();
        			msg4.what = 4;
        			m_oHandler.sendMessage(msg4);
                    
                    int iPlayId = oCurrentPlayView.m_iNetSDKPlayID;
                    // The handle is read from the view, so only a view that message 3 has filled
                    // can be stopped.
                    if (!m_oNetSDKEngine.StopRealPlay(iPlayId))
                    {
                        m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
                        Log.e("PlayViewActivity", "StopRealPlay is failed!ErrNo:" + m_iCurrentErrNo 
                                + "iPlayId:" + iPlayId);
                        Thread.sleep(10);
                        m_oNetSDKEngine.StopRealPlay(iPlayId);
                    }
                    
                    // The player port is addressed by the view number.
                    if(!m_oPlaySDKEngine.Stop(oCurrentPlayView.m_iPlayViewNo))
                    {
                        Log.e("PlayViewActivity", "stopRealPlay->m_oPlaySDKEngine.Stop is failed!");
                        Thread.sleep(10);
                        m_oPlaySDKEngine.Stop(oCurrentPlayView.m_iPlayViewNo);
                    }
                    
        			// Message 5 closes recording and resets the view's fields on the main thread;
        			// m_bPlayViewStatus stays true until then.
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
	
	/**
	 * Applies one of three picture-quality presets to the channel in the current view: fetches the
	 * device's compression config into a shared object, overwrites its network-stream part and
	 * writes it back. iVideoQua 2 is the high preset, 1 the middle and any other value the low
	 * one.
	 */
	private void videoQosConfig(int iPlayID, int iChannelNo, int iVideoQua)
	{
	    int iLoginID = -1;
	    int iFirstChanNum = -1;
	    // Login ID and first channel number come from the first logged device with the view's
	    // device ID; with no match both stay -1.
	    for (int i = 0; i < m_oGlobalInfo.m_logedDevInfoList.size(); i++)
	    {
	        if (m_oCurrentPlayView.m_lDeviceID == m_oGlobalInfo.m_logedDevInfoList.get(i).lDeviceID)
	        {
	            iLoginID = m_oGlobalInfo.m_logedDevInfoList.get(i).iLoginID;
	            // byStartChan comes from the device info stored with the login.
	            iFirstChanNum = m_oGlobalInfo.m_logedDevInfoList.get(i). m_oNetDvrDevInfoV30.byStartChan;
                break;
	        }
	    }
	    
	    HKLogedDevInfo oLogedDevInfo = m_oNetSDKEngine.getLogedDevInfo(m_oCurrentPlayView.m_lDeviceID);
	    if (oLogedDevInfo != null)
	    {
    	    // Only devices that report IP channels get the remap below.
    	    if (oLogedDevInfo.m_oNetDvrDevInfoV30.byIPChanNum > 0)
    	    {
        	    if (iChannelNo >= oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum)
        	    {
        	        // Channel numbers past the analog count move into the IP range; with 4 analog
        	        // channels, channel 6 becomes 6 - 4 + MAX_ANLOGCHANNEL_NUM, that is 2 plus
        	        // that constant.
        	        iChannelNo = iChannelNo - oLogedDevInfo.m_oNetDvrDevInfoV30.byChanNum + HKDec.MAX_ANLOGCHANNEL_NUM;
        	    }
    	    }
	    }
	    
	    // The channel sent is the device's start channel plus the channel from above; for example
	    // start channel 1 and channel 2 give 3. The config object lives in global info and is
	    // overwritten in place.
	    if (!m_oNetSDKEngine.GetDvrCfg(iLoginID, 1040, 
	            iFirstChanNum + iChannelNo, m_oGlobalInfo.m_oQOSComCfgV30))
	    {
	        Log.e("PlayViewActivity", "GetDvrCfg is failed!");
	        
	        return;
	    }
	    
	    // The three presets differ only in the resolution, bitrate and frame-rate fields; the
	    // stream, bitrate and quality type fields get the same values in all three.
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
	    
        // A failed write is logged with the engine's error number; no toast is shown.
        if (!m_oNetSDKEngine.SetDvrCfg(iLoginID, 1041, 
                iFirstChanNum + iChannelNo, m_oGlobalInfo.m_oQOSComCfgV30))
        {
            m_iCurrentErrNo = m_oNetSDKEngine.GetLastErrNo();
            Log.e("PlayViewActivity", "setVideoQua is failed!ErrNo:" + m_iCurrentErrNo);

            return;
        }
	}
	
	/**
	 * Wraps processException in the SDK's callback type; startRealPlay registers a new one before
	 * every stream.
	 */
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
		// Data callback for every stream, run on the SDK's thread: finds the view for the stream
		// handle, appends the chunk to that view's record file while it records and storage
		// allows, then feeds the chunk to the player port.
		RealPlayCallBack cbf = new RealPlayCallBack()
		{
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType,
                    byte[] pDataBuffer, int iDataSize)
            {            	
            	// getPlayID returns the 1-based view whose stored handle matches, or -1.
            	int iPlayViewNo = getPlayID(iRealHandle);   
            	// An unmatched handle, as happens before message 3 copies a new handle into its
            	// view, is routed to the current view.
            	if (iPlayViewNo < 1 || iPlayViewNo > HKDec.VIEWNUM)
            	{
            	    Log.e("PlayViewActivity", "iPlayViewNo is invalid!");
            	    iPlayViewNo = m_oCurrentPlayView.m_iPlayViewNo;
            	}
            	
				if (m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus)
				{					
				    // When storage is flagged unusable, the handler is notified with what=10 and
				    // nothing is written for this chunk.
				    if (!m_oGlobalInfo.m_bSDUseable)
				    {
				        Message msg = new Message();
				        msg.what = 10;
				        m_oHandler.sendMessage(msg);
				    }
				    else
				    {
    					// Free space is checked on every chunk while recording; below 1 MiB the
    					// view stops recording and message 11 closes its file.
    					if (!isSDCardEnoghRoom())
    					{
    						// Lowered here on the callback thread so the following chunks are no
    						// longer written, even before message 11 runs.
    						m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus = false;
    						
    						Bundle bundle = new Bundle();
    						Message msg = new Message();
    						if (null != bundle && null != msg)
    						{
        						bundle.putInt("PlayViewNo", iPlayViewNo - 1);        					
        						msg.what = 11;
        						msg.setData(bundle);
        						m_oHandler.sendMessage(msg);
    						}
    					}
    					else
    					{
    						// Every data type is written, header chunks included.
    						m_oPlayViewArray[iPlayViewNo - 1].writeRecordFile(pDataBuffer, iDataSize);
    					}
				    }
				}
            
                // The player gets the chunk whether or not it was recorded.
                processRealData(iPlayViewNo, iDataType, pDataBuffer, iDataSize);
            }
		};
		
		return cbf;
	}
	
	/**
	 * Routes one chunk by its SDK data type into the player port of view iPlayViewNo; types other
	 * than 1, 2 and 4 are dropped.
	 */
	public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize)
	{
		switch (iDataType) 
		{
			case 1:	//sys head
				try
				{
					// A failed header input is only logged; the header is still kept for
					// recordings below.
					if (!m_oPlaySDKEngine.InputData(iPlayViewNo, pDataBuffer, iDataSize))
					{
					    Log.e("PlayViewActivity", "Input HeadData erro...");
					}
					
	                // A new buffer of exactly iDataSize bytes is made for each header and filled
	                // byte by byte; each header replaces the field, so when two arrive before
	                // message 9 runs, the later one is saved.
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
					
	    			// Message 9 saves the header into m_oCurrentPlayView when it runs, not into
	    			// view iPlayViewNo.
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

	/**
	 * Receives a captured frame from the player. A null bitmap or a view number outside 1 to
	 * VIEWNUM posts message 7. A frame flagged as a recording thumbnail is saved to the record
	 * directory with no toast; any other goes to the picture directory and posts message 6 or 7 by
	 * the save result.
	 */
	@Override
	public void pictureCallBack(Bitmap bitmap, int viewID) {
		if (bitmap == null || viewID < 1 || viewID > HKDec.VIEWNUM ) {
			Log.e("PlayViewActivity","bitmap is null or viewID is invalid!viewID:" + viewID);
			Message msg = new Message();
			msg.what = 7;
			m_oHandler.sendMessage(msg);
			return;
		}		 
		
		// The thumbnail flag is read from the view the frame belongs to, not from the current
		// view.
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

/**
 * Lays out every widget by hand on rotation. Landscape uses the swapped stored sizes for a
 * full-screen 2x2 grid or one enlarged view, hides the toolbar and turns on full screen; portrait
 * places the grid iVideoWinX down with the toolbar at fixed coordinates. Widget sizes are read
 * before any params change.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {
	// Sizes were measured once at creation, so the stored height serves as the landscape width and
	// the stored width minus the title bar as the landscape height; with 480 by 800 measured, that
	// is 800 wide and 480 minus TITLEHEIGHT38 high.
	int iFPlayViewWidth = m_iWindowHeight;
	int iFPlayViewHight = m_iWindowWidth-m_iTileBarHeight;
	
	
	
	// Placeholder and arrow sizes are read before any layout change; every params object below
	// reuses them.
	int iSwithChanImgWidth = m_oSwiChanlImgArray[0].getWidth();
	int iSwithChanImgHight = m_oSwiChanlImgArray[0].getHeight();
	int iPTZBtnWidth = m_oPTZ_UpImg.getWidth();
	int iPTZBtnHight = m_oPTZ_UpImg.getHeight();
	
	int iVideoWinX = getVideoWinX(m_iWindowWidth);

	CtrlCoordinate ctrlCoordinate = new CtrlCoordinate();
	if(null==ctrlCoordinate){
		Log.e("PlayViewActivity","onConfigurationChanged->CtrlCoordinate new is null!");
		return;
	}
	
	// The orientation is then read from the current resources rather than from newConfig.
	super.onConfigurationChanged(newConfig);
	if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
        /* 当横屏显示时 */
        try{
        	Log.i("PlayViewActivity","START COME IN FULL SCREEN!+++++++++++++++++++++++++++++");
        	// Landscape grid: four cells of half width by half height, the top row at y 1 and the
        	// bottom row at half height.
        	ctrlCoordinate.iLayout0_x = 0;
        	ctrlCoordinate.iLayout0_y = 1;
        	ctrlCoordinate.iLayout1_x = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout1_y = 1;
        	ctrlCoordinate.iLayout2_x = 0;
        	ctrlCoordinate.iLayout2_y = iFPlayViewHight/2;
        	ctrlCoordinate.iLayout3_x = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout3_y = iFPlayViewHight/2;
        	
        	ctrlCoordinate.iLayout_Width = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout_Higth = iFPlayViewHight/2;
        	
        	// Each surface sits 1 px inside its cell and is 2 px narrower and 3 px shorter,
        	// leaving a visible border.
        	ctrlCoordinate.iPlayView_x = 1; 
        	ctrlCoordinate.iPlayView_y = 1;
        	ctrlCoordinate.iPlayView_Width = iFPlayViewWidth/2-2;
        	ctrlCoordinate.iPlayView_Hight = iFPlayViewHight/2-3;
        	
        	// Each placeholder is centred in its quadrant: a quarter of the width minus half the
        	// icon, so for 800 wide and a 60 px icon, 200 - 30 = 170.
        	ctrlCoordinate.iSwithChan0_x = iFPlayViewWidth/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan0_y = iFPlayViewHight/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan1_x = iFPlayViewWidth*3/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan1_y = iFPlayViewHight/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan2_x = iFPlayViewWidth/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan2_y = iFPlayViewHight*3/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan3_x = iFPlayViewWidth*3/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan3_y = iFPlayViewHight*3/4-iSwithChanImgHight/2;
        	
        	// Default button row, replaced in each width branch below.
        	ctrlCoordinate.iCom_y = iFPlayViewHight-50;
        	// Widths 485 and 480 share one set of fixed toolbar and arrow coordinates.
        	if(this.m_iWindowWidth == 485)
        	{        	
        	// Stop sits at half width minus 155; with 800 wide that is 245, snapshot 320, record
        	// 390 and PTZ 465.
        	ctrlCoordinate.iStop_x =  iFPlayViewWidth/2-90-100+35;
        	ctrlCoordinate.iSnat_x =  iFPlayViewWidth/2-90+10;
        	ctrlCoordinate.iRecord_x = iFPlayViewWidth/2-10;
        	ctrlCoordinate.iPTZCtrl_x = iFPlayViewWidth/2+90-25;
        	
        	ctrlCoordinate.iCom_y = 367;
        	
        	ctrlCoordinate.iPTZUp_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZUp_y = 38;
        	ctrlCoordinate.iPTZDown_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZDown_y = 330;
        	ctrlCoordinate.iPTZLeft_x = 0;
        	ctrlCoordinate.iPTZLeft_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	ctrlCoordinate.iPTZRight_x = iFPlayViewWidth-iPTZBtnWidth;
        	ctrlCoordinate.iPTZRight_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	
        	}
        	else if(this.m_iWindowWidth == 480){
        	ctrlCoordinate.iStop_x =  iFPlayViewWidth/2-90-100+35;
        	ctrlCoordinate.iSnat_x =  iFPlayViewWidth/2-90+10;
        	ctrlCoordinate.iRecord_x = iFPlayViewWidth/2-10;
        	ctrlCoordinate.iPTZCtrl_x = iFPlayViewWidth/2+90-25;
        	
        	ctrlCoordinate.iCom_y = 367;
        	
        	ctrlCoordinate.iPTZUp_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZUp_y = 38;
        	ctrlCoordinate.iPTZDown_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZDown_y = 330;
        	ctrlCoordinate.iPTZLeft_x = 0;
        	ctrlCoordinate.iPTZLeft_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	ctrlCoordinate.iPTZRight_x = iFPlayViewWidth-iPTZBtnWidth;
        	ctrlCoordinate.iPTZRight_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	}
        	else{
            // Other widths use smaller spacing: stop at half width minus 105, snapshot minus 54,
            // record minus 6 and PTZ plus 45.
            ctrlCoordinate.iStop_x =  iFPlayViewWidth/2-60-66+21;
            ctrlCoordinate.iSnat_x =  iFPlayViewWidth/2-60+6;
            ctrlCoordinate.iRecord_x = iFPlayViewWidth/2-6;
            ctrlCoordinate.iPTZCtrl_x = iFPlayViewWidth/2+60-15;
            
            ctrlCoordinate.iCom_y = 244;
            
            ctrlCoordinate.iPTZUp_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZUp_y = 58;
        	ctrlCoordinate.iPTZDown_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZDown_y = iFPlayViewHight-88;
        	ctrlCoordinate.iPTZLeft_x = 0;
        	ctrlCoordinate.iPTZLeft_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	ctrlCoordinate.iPTZRight_x = iFPlayViewWidth-iPTZBtnWidth;
        	ctrlCoordinate.iPTZRight_y = (iFPlayViewHight-iPTZBtnHight)/2;
        
        	}                                                                                                                                                             
        	// Hides the toolbar and panel widgets; the float column later shows four of them on a
        	// single tap.
        	landscapeWidget();
        	
            //获得界面总控件 设置全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Full screen is switched on by adding one flag and clearing its opposite.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            
            // Grid mode: every cell, surface and placeholder gets the grid coordinates, and each
            // surface buffer is fixed to the surface size.
            if(!this.m_bOnePlayView){
            	LayoutParams layoutparams00 =
        		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout0_x,ctrlCoordinate.iLayout0_y);			    	
        		    m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(layoutparams00);
        		    LayoutParams layoutparams01 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout1_x,ctrlCoordinate.iLayout1_y);
    		    m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(layoutparams01);
    		    LayoutParams layoutparams02 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout2_x,ctrlCoordinate.iLayout2_y);
    		    m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(layoutparams02);
    		    LayoutParams layoutparams03 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout3_x,ctrlCoordinate.iLayout3_y);			    	
    		    m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(layoutparams03);
    		    
    		    
    
    		    // All four surfaces share one size and the 1,1 offset inside their own cells.
    		    LayoutParams playViewparams00 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[0].setLayoutParams(playViewparams00);
    		    m_oPlayViewArray[0].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams01 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[1].setLayoutParams(playViewparams01);
    		    m_oPlayViewArray[1].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams02 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[2].setLayoutParams(playViewparams02);
    		    m_oPlayViewArray[2].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams03 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[3].setLayoutParams(playViewparams03);
    		    m_oPlayViewArray[3].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    
    		    // Placeholders keep their measured size and only move.
    		    LayoutParams switchChanparams00 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan0_x,ctrlCoordinate.iSwithChan0_y);
    		    m_oSwiChanlImgArray[0].setLayoutParams(switchChanparams00);
    		    LayoutParams switchChanparams01 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan1_x,ctrlCoordinate.iSwithChan1_y);
    		    m_oSwiChanlImgArray[1].setLayoutParams(switchChanparams01);
    		    LayoutParams switchChanparams02 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan2_x,ctrlCoordinate.iSwithChan2_y);
    		    m_oSwiChanlImgArray[2].setLayoutParams(switchChanparams02);
    		    LayoutParams switchChanparams03 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan3_x,ctrlCoordinate.iSwithChan3_y);
    		    m_oSwiChanlImgArray[3].setLayoutParams(switchChanparams03);
            }
            else{
		    // Single-view mode: the current view fills the screen with its placeholder centred;
		    // the hidden views still get grid positions so they are right when the grid returns.
		    LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(iFPlayViewWidth,
	        		iFPlayViewHight, 0,
	        		0);
	    				
	    	m_oCurrentPlayView.m_oAbsoluteLayout.setLayoutParams(layoutparams);
	    	LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(iFPlayViewWidth,
	        		iFPlayViewHight,0, 0);													        		
	    	m_oCurrentPlayView.setLayoutParams(playViewparams);
	    	
	    	LayoutParams switchChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,
					iSwithChanImgHight,(iFPlayViewWidth-iSwithChanImgWidth)/2,(iFPlayViewHight-iSwithChanImgHight)/2);
					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo -1].setLayoutParams(switchChanparams);	
	    	// Only the current view's buffer is resized here; hidden views keep their old buffer
	    	// size.
	    	m_oCurrentPlayView.m_oHolder.setFixedSize(iFPlayViewWidth, iFPlayViewHight);
	    	// Compared by reference; the three non-current views fall into these blocks.
	    	if(m_oCurrentPlayView != m_oPlayViewArray[0])
    		{
    			LayoutParams layoutparams00 =
        		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout0_x,ctrlCoordinate.iLayout0_y);			    	
        		    m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(layoutparams00);
        		    LayoutParams playViewparams00 =
        		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
        		    m_oPlayViewArray[0].setLayoutParams(playViewparams00);
        		    LayoutParams switchChanparams00 =
        		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan0_x,ctrlCoordinate.iSwithChan0_y);
        		    m_oSwiChanlImgArray[0].setLayoutParams(switchChanparams00);
        		    Log.i("PlayViewActivity","m_oCurrentPlayView.m_iChannelNo:" + 1);
    		}
	    	if(m_oCurrentPlayView != m_oPlayViewArray[1])
    		{
    			LayoutParams layoutparams01 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout1_x,ctrlCoordinate.iLayout1_y);
    		    m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(layoutparams01);
    		    LayoutParams playViewparams01 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[1].setLayoutParams(playViewparams01);
    		    LayoutParams switchChanparams01 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan1_x,ctrlCoordinate.iSwithChan1_y);
    		    m_oSwiChanlImgArray[1].setLayoutParams(switchChanparams01);
    		    Log.i("PlayViewActivity","m_oCurrentPlayView.m_iChannelNo:" + 2);
    		}
    		if(m_oCurrentPlayView != m_oPlayViewArray[2])
    		{
    			LayoutParams layoutparams02 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout2_x,ctrlCoordinate.iLayout2_y);
    		    m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(layoutparams02);
    		    LayoutParams playViewparams02 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[2].setLayoutParams(playViewparams02);
    		    LayoutParams switchChanparams02 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan2_x,ctrlCoordinate.iSwithChan2_y);
    		    m_oSwiChanlImgArray[2].setLayoutParams(switchChanparams02);
    		    Log.i("PlayViewActivity","m_oCurrentPlayView.m_iChannelNo:" + 3);
    		}
    		if(m_oCurrentPlayView != m_oPlayViewArray[3])
    		{
    			LayoutParams layoutparams03 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout3_x,ctrlCoordinate.iLayout3_y);			    	
    		    m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(layoutparams03);
    		    LayoutParams playViewparams03 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[3].setLayoutParams(playViewparams03);
    		    LayoutParams switchChanparams03 =
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, iSwithChanImgHight,ctrlCoordinate.iSwithChan3_x,ctrlCoordinate.iSwithChan3_y);
    		    m_oSwiChanlImgArray[3].setLayoutParams(switchChanparams03);
    		    Log.i("PlayViewActivity","m_oCurrentPlayView.m_iChannelNo:" + 4);
    		}
    		
    		Log.i("PlayViewActivity","After heng Screen m_bOnePlayView set!++++++++++++++++++++++++++++++++");
    	}
            ////////////////////////////////////////STOP///////////////////////////////////////////////////
    		m_oStopPlayerImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_stop));
    		 // The toolbar buttons keep their current size and move to the landscape row iCom_y.
    		 LayoutParams StopPlayparams0 =
	    		    new AbsoluteLayout.LayoutParams(m_oStopPlayerImg.getWidth(),m_oStopPlayerImg.getHeight(),ctrlCoordinate.iStop_x,ctrlCoordinate.iCom_y);		    	
	    		m_oStopPlayerImg.setLayoutParams(StopPlayparams0);
    		////////////////////////////////////////SNAP SHOOT///////////////////////////////////////////////////
        	m_oSnatShotImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_capture));
        	LayoutParams SnatShotparams0 =
        		    new AbsoluteLayout.LayoutParams(m_oSnatShotImg.getWidth(),m_oSnatShotImg.getHeight(),ctrlCoordinate.iSnat_x,ctrlCoordinate.iCom_y);
        		    m_oSnatShotImg.setLayoutParams(SnatShotparams0);
        		
        	    ////////////////////////////////////////RECORD///////////////////////////////////////////////////
        		if(m_oCurrentPlayView.m_bRecordStartStatus){
            		// The icon reflects the current view's record state.
            		m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_recstay));	
            	}else{
                	m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_rec));        		
            	}
        		LayoutParams Recordparams0 =
	    		    new AbsoluteLayout.LayoutParams(m_oRecordImg.getWidth(),m_oRecordImg.getHeight(),ctrlCoordinate.iRecord_x,ctrlCoordinate.iCom_y);		    	
	    		m_oRecordImg.setLayoutParams(Recordparams0);
        	
	    		////////////////////////////////////////PTZ CTRL///////////////////////////////////////////////////
	    		if(m_oCurrentPlayView.m_bPTZViewVisibale){
	    			// The PTZ icon shows its selected form while the panel is open.
	    			m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_ptzsel));	
            	}else{
            		m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_ptz));        		
            	}
	    		LayoutParams PTZCtrlparams0 =
			    		    new AbsoluteLayout.LayoutParams(m_oPTZCtrlImg.getWidth(),m_oPTZCtrlImg.getHeight(),ctrlCoordinate.iPTZCtrl_x,ctrlCoordinate.iCom_y);		    	
			    m_oPTZCtrlImg.setLayoutParams(PTZCtrlparams0);
			    // Clears any background the button had from the portrait PTZ state.
			    m_oPTZCtrlImg.setBackgroundColor(0x00000000);
	    		
	    		// Arrows: up and down centred horizontally, left and right on the screen edges and
	    		// centred vertically.
	    		LayoutParams PTZ_Upparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_UpImg.getWidth(),m_oPTZ_UpImg.getHeight(),ctrlCoordinate.iPTZUp_x,ctrlCoordinate.iPTZUp_y);
	    		this.m_oPTZ_UpImg.setLayoutParams(PTZ_Upparams0);
	    		LayoutParams PTZ_Downparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_DownImg.getWidth(),m_oPTZ_DownImg.getHeight(),ctrlCoordinate.iPTZDown_x,ctrlCoordinate.iPTZDown_y);
	    		this.m_oPTZ_DownImg.setLayoutParams(PTZ_Downparams0);
	    		LayoutParams PTZ_Leftparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_LeftImg.getWidth(),m_oPTZ_LeftImg.getHeight(),ctrlCoordinate.iPTZLeft_x,ctrlCoordinate.iPTZLeft_y);
	    		this.m_oPTZ_LeftImg.setLayoutParams(PTZ_Leftparams0);
	    		LayoutParams PTZ_Rightparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_RightImg.getWidth(),m_oPTZ_RightImg.getHeight(),ctrlCoordinate.iPTZRight_x,ctrlCoordinate.iPTZRight_y);
	    		this.m_oPTZ_RightImg.setLayoutParams(PTZ_Rightparams0);
	    		
            // Set only after every layout step succeeded; an exception skips it and leaves the
            // previous mode.
            m_bFullScreen = true;
            
            }catch(Exception e){
		    	Log.e("PlayViewActivity","ORIENTATION_LANDSCAPE Exception!err:" + e.toString());
		    }
        }else if(this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
            /* 当竖屏显示时 */
        	try{
        		Log.i("PlayViewActivity","START COME OUT FULL SCREEN!----------------------------------");
        		// Portrait grid: cells of half the window width by half the video height, placed
        		// iVideoWinX down from the top.
        		ctrlCoordinate.iLayout0_x = 0;
            	ctrlCoordinate.iLayout0_y = iVideoWinX;
            	ctrlCoordinate.iLayout1_x = m_iWindowWidth /2;
            	ctrlCoordinate.iLayout1_y = iVideoWinX;
            	ctrlCoordinate.iLayout2_x = 0;
            	ctrlCoordinate.iLayout2_y = m_iVideoDisHeight/2+iVideoWinX;
            	ctrlCoordinate.iLayout3_x = m_iWindowWidth /2;
            	ctrlCoordinate.iLayout3_y = m_iVideoDisHeight/2+iVideoWinX;
            	
            	ctrlCoordinate.iLayout_Width = m_iWindowWidth /2;
            	// Example: width 480 with the derived video height 392 gives 240 by 196 cells.
            	ctrlCoordinate.iLayout_Higth = m_iVideoDisHeight/2;
            	
            	ctrlCoordinate.iPlayView_x = 1;
            	ctrlCoordinate.iPlayView_y = 1;
            	ctrlCoordinate.iPlayView_Width = m_iWindowWidth /2 -2;
            	ctrlCoordinate.iPlayView_Hight = m_iVideoDisHeight/2-2;
            	
            	ctrlCoordinate.iSwithChan0_x = m_iWindowWidth /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan0_y = m_iVideoDisHeight/4 +iVideoWinX-iSwithChanImgHight/2;
            	ctrlCoordinate.iSwithChan1_x = m_iWindowWidth*3 /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan1_y = m_iVideoDisHeight/4 +iVideoWinX-iSwithChanImgHight/2;
            	ctrlCoordinate.iSwithChan2_x = m_iWindowWidth /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan2_y = m_iVideoDisHeight*3/4+iVideoWinX-iSwithChanImgHight/2;
            	ctrlCoordinate.iSwithChan3_x = m_iWindowWidth*3 /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan3_y = m_iVideoDisHeight*3/4+iVideoWinX-iSwithChanImgHight/2;

            	// Arrows sit on the video area's edges: up at its top, down at its bottom minus
            	// the arrow height, left and right centred vertically.
            	ctrlCoordinate.iPTZUp_x = (m_iWindowWidth-iPTZBtnWidth)/2;
            	ctrlCoordinate.iPTZUp_y = iVideoWinX;
            	ctrlCoordinate.iPTZDown_x = (m_iWindowWidth-iPTZBtnWidth)/2;
            	ctrlCoordinate.iPTZDown_y = m_iVideoDisHeight+iVideoWinX-iPTZBtnHight;
            	ctrlCoordinate.iPTZLeft_x = 0;
            	ctrlCoordinate.iPTZLeft_y = (m_iVideoDisHeight-iPTZBtnHight)/2+iVideoWinX;
            	ctrlCoordinate.iPTZRight_x = m_iWindowWidth-iPTZBtnWidth;
            	ctrlCoordinate.iPTZRight_y = (m_iVideoDisHeight-iPTZBtnHight)/2+iVideoWinX;
            	
            	// Toolbar at fixed coordinates: one set for width 480, another for every other
            	// width.
            	if(this.m_iWindowWidth == 480)
            	{
            	ctrlCoordinate.iStop_x =  5;
            	ctrlCoordinate.iSnat_x =  195;
            	ctrlCoordinate.iRecord_x = 290;
            	ctrlCoordinate.iPTZCtrl_x = 385;
            	
            	ctrlCoordinate.iCom_y = 642;
            	}
            	else
            	{
            	ctrlCoordinate.iStop_x =  3; 
            	ctrlCoordinate.iSnat_x =  129;
            	ctrlCoordinate.iRecord_x = 192;
            	ctrlCoordinate.iPTZCtrl_x = 256;
            	
            	ctrlCoordinate.iCom_y = 376;
            	}
            	
            	// Shows the toolbar again and brings back the panels whose flags are still set.
            	portraitWidget();
            	
        		 //Set不显示获得界面总控件设置非全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Grid mode, with the same per-cell placement as landscape but offset downward.
                if(!this.m_bOnePlayView){
                	LayoutParams layoutparams10 =
            		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout0_x,ctrlCoordinate.iLayout0_y);
        		    m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(layoutparams10);
        		    LayoutParams layoutparams11 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout1_x,ctrlCoordinate.iLayout1_y);
    		    m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(layoutparams11);
    		    LayoutParams layoutparams12 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout2_x,ctrlCoordinate.iLayout2_y);
    		    m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(layoutparams12);
    		    LayoutParams layoutparams13 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout3_x,ctrlCoordinate.iLayout3_y);			    	
    		    m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(layoutparams13);
    		    
    		    
    		    LayoutParams playViewparams10 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[0].setLayoutParams(playViewparams10);
    		    m_oPlayViewArray[0].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams11 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[1].setLayoutParams(playViewparams11);
    		    m_oPlayViewArray[1].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams12 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[2].setLayoutParams(playViewparams12);
    		    m_oPlayViewArray[2].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
    		    LayoutParams playViewparams13 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[3].setLayoutParams(playViewparams13);
    		    m_oPlayViewArray[3].m_oHolder.setFixedSize(ctrlCoordinate.iPlayView_Width, ctrlCoordinate.iPlayView_Hight);
            
    		    LayoutParams seitchChanparams10 = 
    		    	new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan0_x,ctrlCoordinate.iSwithChan0_y);
    		    	m_oSwiChanlImgArray[0].setLayoutParams(seitchChanparams10);
    		    	LayoutParams seitchChanparams11 = 
    		    	new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan1_x,ctrlCoordinate.iSwithChan1_y);
    		    	m_oSwiChanlImgArray[1].setLayoutParams(seitchChanparams11);
    		    	LayoutParams seitchChanparams12 = 
    		    	new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan2_x,ctrlCoordinate.iSwithChan2_y);
    		    	m_oSwiChanlImgArray[2].setLayoutParams(seitchChanparams12);
    		    	LayoutParams seitchChanparams13 = 
    		    	new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan3_x,ctrlCoordinate.iSwithChan3_y);
    		    	m_oSwiChanlImgArray[3].setLayoutParams(seitchChanparams13);
    		    	
                }   
                else{
    		    // The single view fills the window width and video height, iVideoWinX down, with
    		    // its placeholder centred in it.
    		    LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(m_iWindowWidth,
            		m_iVideoDisHeight, 0,
            		iVideoWinX);

    		m_oCurrentPlayView.m_oAbsoluteLayout.setLayoutParams(layoutparams);
    		LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(m_iWindowWidth,
            		m_iVideoDisHeight,0, 0);

    		m_oCurrentPlayView.setLayoutParams(playViewparams);
    		
    		LayoutParams switchChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,
					iSwithChanImgHight,(m_iWindowWidth-iSwithChanImgWidth)/2,(m_iVideoDisHeight-iSwithChanImgHight)/2+iVideoWinX);
    		m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo -1].setLayoutParams(switchChanparams);
    		m_oCurrentPlayView.m_oHolder.setFixedSize(m_iWindowWidth, m_iVideoDisHeight);
    		// Compared by number here, where the landscape branch compares references.
    		if(m_oCurrentPlayView.m_iPlayViewNo != 1)
    		{
    			LayoutParams layoutparams10 =
        		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout0_x,ctrlCoordinate.iLayout0_y);
        		    m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(layoutparams10);
    		    LayoutParams playViewparams10 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[0].setLayoutParams(playViewparams10);
    		    LayoutParams seitchChanparams10 = 
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan0_x,ctrlCoordinate.iSwithChan0_y);
    		    m_oSwiChanlImgArray[0].setLayoutParams(seitchChanparams10);
    		}
    		if(m_oCurrentPlayView.m_iPlayViewNo != 2)
    		{
    			LayoutParams layoutparams11 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout1_x,ctrlCoordinate.iLayout1_y);
    		    m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(layoutparams11);
    		    LayoutParams playViewparams11 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[1].setLayoutParams(playViewparams11);
    		    LayoutParams seitchChanparams11 = 
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan1_x,ctrlCoordinate.iSwithChan1_y);
    		    m_oSwiChanlImgArray[1].setLayoutParams(seitchChanparams11);
    		}
    		if(m_oCurrentPlayView.m_iPlayViewNo != 3)
    		{
    			LayoutParams layoutparams12 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout2_x,ctrlCoordinate.iLayout2_y);
    		    m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(layoutparams12);
    		    LayoutParams playViewparams12 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[2].setLayoutParams(playViewparams12);
    		    LayoutParams seitchChanparams12 = 
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan2_x,ctrlCoordinate.iSwithChan2_y);
    		    m_oSwiChanlImgArray[2].setLayoutParams(seitchChanparams12);
    		}
    		if(m_oCurrentPlayView.m_iPlayViewNo != 4)
    		{
    			LayoutParams layoutparams13 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout3_x,ctrlCoordinate.iLayout3_y);			    	
    		    m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(layoutparams13);
    		    LayoutParams playViewparams13 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[3].setLayoutParams(playViewparams13);
    		    LayoutParams seitchChanparams13 = 
    		    new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,iSwithChanImgHight,ctrlCoordinate.iSwithChan3_x,ctrlCoordinate.iSwithChan3_y);
    		    m_oSwiChanlImgArray[3].setLayoutParams(seitchChanparams13);
    		}
    		Log.i("PlayViewActivity","After shu Screen m_bOnePlayView set!---------------------------------------------");
                }
                //////////////////////////////////////////STOP///////////////////////////////////////////////////
    			m_oStopPlayerImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_stop));
	    		// Normal drawables replace the fullscreen ones for the toolbar.
	    		LayoutParams StopPlayparams1 =
		    		    new AbsoluteLayout.LayoutParams(m_oStopPlayerImg.getWidth(), m_oStopPlayerImg.getHeight(),ctrlCoordinate.iStop_x,ctrlCoordinate.iCom_y);		    	
		    	m_oStopPlayerImg.setLayoutParams(StopPlayparams1);
	    		////////////////////////////////////////SNAP SHOT///////////////////////////////////////////////////
	        	m_oSnatShotImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_realplay_capture));
	        	LayoutParams SnatShotparams1 =
	        		    new AbsoluteLayout.LayoutParams(m_oSnatShotImg.getWidth(), m_oSnatShotImg.getHeight(),ctrlCoordinate.iSnat_x,ctrlCoordinate.iCom_y);		    	
	        	m_oSnatShotImg.setLayoutParams(SnatShotparams1);
	        	
	    	    ////////////////////////////////////////RECORD///////////////////////////////////////////////////
	    		if(m_oCurrentPlayView.m_bRecordStartStatus){
	        		m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_realplay_recstay));	
	        	}else{
	            	m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_realplay_rec));        		
	        	}
	    		LayoutParams Recordparams1 =
		    		    new AbsoluteLayout.LayoutParams(m_oRecordImg.getWidth(), m_oRecordImg.getHeight(),ctrlCoordinate.iRecord_x,ctrlCoordinate.iCom_y);			    	
		    	m_oRecordImg.setLayoutParams(Recordparams1);
	    	 
		    	////////////////////////////////////////PTZ CTRL///////////////////////////////////////////////////
	    		if(m_oCurrentPlayView.m_bPTZViewVisibale){
	    			m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_realplay_ptzstay));	
	        	}else{
	        		m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_realplay_ptz));        		
	        	}
	    		LayoutParams PTZCtrlparams1 =
	    		    new AbsoluteLayout.LayoutParams(m_oPTZCtrlImg.getWidth(), m_oPTZCtrlImg.getHeight(),ctrlCoordinate.iPTZCtrl_x,ctrlCoordinate.iCom_y);		    	
	    		m_oPTZCtrlImg.setLayoutParams(PTZCtrlparams1);
	    		
	    		LayoutParams PTZ_Upparams1 = new AbsoluteLayout.LayoutParams(m_oPTZ_UpImg.getWidth(),m_oPTZ_UpImg.getHeight(),ctrlCoordinate.iPTZUp_x,ctrlCoordinate.iPTZUp_y);
	    		this.m_oPTZ_UpImg.setLayoutParams(PTZ_Upparams1);
	    		LayoutParams PTZ_Downparams1 = new AbsoluteLayout.LayoutParams(m_oPTZ_DownImg.getWidth(),m_oPTZ_DownImg.getHeight(),ctrlCoordinate.iPTZDown_x,ctrlCoordinate.iPTZDown_y);
	    		this.m_oPTZ_DownImg.setLayoutParams(PTZ_Downparams1);
	    		LayoutParams PTZ_Leftparams1 = new AbsoluteLayout.LayoutParams(m_oPTZ_LeftImg.getWidth(),m_oPTZ_LeftImg.getHeight(),ctrlCoordinate.iPTZLeft_x,ctrlCoordinate.iPTZLeft_y);
	    		this.m_oPTZ_LeftImg.setLayoutParams(PTZ_Leftparams1);
	    		LayoutParams PTZ_Rightparams1 = new AbsoluteLayout.LayoutParams(m_oPTZ_RightImg.getWidth(),m_oPTZ_RightImg.getHeight(),ctrlCoordinate.iPTZRight_x,ctrlCoordinate.iPTZRight_y);
	    		this.m_oPTZ_RightImg.setLayoutParams(PTZ_Rightparams1);
	    		
            // Set only when the whole portrait layout succeeded.
            m_bFullScreen = false;
        	}catch(Exception e){
        		Log.e("PlayViewActivity","ORIENTATION_PORTRAIT Exception!err:" + e.toString());
        	}
        }
}

    /*
     * Landscape widget
     */
    private void landscapeWidget()
    {
        // Hides the toolbar, PTZ side buttons, zoom, preset and brightness widgets for full
        // screen; the four PTZ arrows and the quality preset buttons are left as they are, and no
        // panel flag changes.
        m_oStopPlayerImg.setVisibility(View.INVISIBLE);
        m_oVideoQosSetImg.setVisibility(View.INVISIBLE);
        m_oSwitChannelImg.setVisibility(View.INVISIBLE);
        m_oSnatShotImg.setVisibility(View.INVISIBLE);
        m_oRecordImg.setVisibility(View.INVISIBLE);
        m_oPTZCtrlImg.setVisibility(View.INVISIBLE);
        m_oPresetCtrlImg.setVisibility(View.INVISIBLE);
        m_oBrightCtrlImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomInImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomOutImg.setVisibility(View.INVISIBLE);
        m_oBrightSetBgImg.setVisibility(View.INVISIBLE);
        m_oBrightSetSek.setVisibility(View.INVISIBLE);
        m_oPresetInputEdt.setVisibility(View.INVISIBLE);
        m_oPresetCtlbgImg.setVisibility(View.INVISIBLE);
        m_oPresetGetImg.setVisibility(View.INVISIBLE);
        m_oPresetSetImg.setVisibility(View.INVISIBLE);
        m_oPresetGetTex.setVisibility(View.INVISIBLE);
        m_oPresetSetTex.setVisibility(View.INVISIBLE);
    }

    /*
     * Porttrait widget
     */
    private void portraitWidget()
    {
        // Shows the toolbar again and restores the panels whose flags are still set; the arrows
        // are not touched since landscapeWidget never hid them.
        m_oStopPlayerImg.setVisibility(View.VISIBLE);
        m_oVideoQosSetImg.setVisibility(View.VISIBLE);
        m_oSnatShotImg.setVisibility(View.VISIBLE);
        m_oRecordImg.setVisibility(View.VISIBLE);
        m_oPTZCtrlImg.setVisibility(View.VISIBLE);

        // With the PTZ panel open the channel-switch button stays hidden and the PTZ side buttons
        // return.
        if( m_oCurrentPlayView.m_bPTZViewVisibale)
        {
            m_oSwitChannelImg.setVisibility(View.INVISIBLE);
            m_oPresetCtrlImg.setVisibility(View.VISIBLE);
            m_oBrightCtrlImg.setVisibility(View.VISIBLE);
            m_oPTZ_ZoomInImg.setVisibility(View.VISIBLE);
            m_oPTZ_ZoomOutImg.setVisibility(View.VISIBLE);
        }
        else
        {
            m_oSwitChannelImg.setVisibility(View.VISIBLE);
        }

        // The brightness and preset panels keep their flags through landscape, so they reappear
        // here.
        if( m_bBrightViewVisibale )
        {
            m_oBrightSetBgImg.setVisibility(View.VISIBLE);
            m_oBrightSetSek.setVisibility(View.VISIBLE);
        }

        if( m_bPresetViewVisibale )
        {
            m_oPresetInputEdt.setVisibility(View.VISIBLE);
            m_oPresetCtlbgImg.setVisibility(View.VISIBLE);
            m_oPresetGetImg.setVisibility(View.VISIBLE);
            m_oPresetSetImg.setVisibility(View.VISIBLE);
            m_oPresetGetTex.setVisibility(View.VISIBLE);
            m_oPresetSetTex.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Activity back,then call the thread and cleanup activity
     */
    private void backThread()
    {
        // Worker body for Back: stops and releases every view, dismisses the dialog and finishes;
        // finish also runs when cleanup throws.
        try
        {
            cleanupActivity();

            m_oRealPlayProDialog.dismiss();

            PlayViewActivity.this.finish();
        }
        catch( Exception err)
        {
            m_oRealPlayProDialog.dismiss();

            PlayViewActivity.this.finish();
        }
    }

    /*
     * Hide toast
     */
    private void hideToastShow()
    {
        // Hides the shared toast only when it is showing.
        if( m_oToast.isShowing() )
        {
            m_oToast.hide();
        }
    }

    /*
     * Come out Preset Set(PTZ control)
     */
    private void comeOutPresetSet()
    {
        InputMethodManager imm;

        try
        {
            // Hides the soft keyboard; with no focused view getCurrentFocus returns null, the
            // resulting exception is caught and logged, and the panel is still hidden below.
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The 200 ms pause runs on the calling thread, which is the main thread for every
            // caller here.
            Thread.sleep(200);
        }
        catch( Exception err)
        {
            Log.e("PlayViewActivity", "Err:" + err.toString());
        }

        m_oPresetInputEdt.setVisibility(View.INVISIBLE);
        m_oPresetCtlbgImg.setVisibility(View.INVISIBLE);
        m_oPresetGetImg.setVisibility(View.INVISIBLE);
        m_oPresetSetImg.setVisibility(View.INVISIBLE);
        m_oPresetGetTex.setVisibility(View.INVISIBLE);
        m_oPresetSetTex.setVisibility(View.INVISIBLE);
        m_oPresetCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_ptz_presetctrl));

        // Lowered last, after every preset widget is hidden.
        m_bPresetViewVisibale = false;
    }

    /*
     * Come out Bright Set(PTZ control)
     */
    private void comeOutBrightSet()
    {
        // Hides the slider, resets the icon and lowers both the activity flag and the view's flag.
        m_oBrightSetBgImg.setVisibility(View.INVISIBLE);
        m_oBrightSetSek.setVisibility(View.INVISIBLE);

        m_oBrightCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_ptz_brightness));

        m_bBrightViewVisibale = false;
        m_oCurrentPlayView.m_bBrightCfgSOpened = false;
    }

    /*
     * Go back to set view video qos
     */
    private void comeOutSetViedoQOS()
    {
        // Closes the quality panel and shows the channel-switch button again.
        m_oSwitChannelImg.setVisibility(View.VISIBLE);
        m_oQosGoodImg.setVisibility(View.INVISIBLE);
        m_oQosBetterImg.setVisibility(View.INVISIBLE);
        m_oQosBestImg.setVisibility(View.INVISIBLE);

        m_bQosViewVisibale = false;

        m_oVideoQosSetImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_pic_quality));
    }

    /*
     * Come out ptz, then cleanup ptz widget
     */
    private void comeOutPTZ()
    {
        // Closes the PTZ panel: hides its widgets, closes an open preset or brightness panel,
        // resets the PTZ icon and lowers the view's flag. Called with the panel already closed it
        // only hides and resets the same widgets again.
        m_oSwitChannelImg.setVisibility(View.VISIBLE);

        m_oPresetCtrlImg.setVisibility(View.INVISIBLE);
        m_oBrightCtrlImg.setVisibility(View.INVISIBLE);
        m_oPTZ_UpImg.setVisibility(View.INVISIBLE);
        m_oPTZ_DownImg.setVisibility(View.INVISIBLE);
        m_oPTZ_LeftImg.setVisibility(View.INVISIBLE);
        m_oPTZ_RightImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomInImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomOutImg.setVisibility(View.INVISIBLE);

        // Closing the PTZ panel always closes its sub-panels, keeping the rule that they only show
        // with it.
        if( m_bPresetViewVisibale )
        {
            comeOutPresetSet();
        }

        if( m_bBrightViewVisibale )
        {
            comeOutBrightSet();
        }

        m_oPTZCtrlImg.setBackgroundColor(0x00000000);

        if( m_bFullScreen )
        {
            m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptz));
        }
        else
        {
            m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_ptz));
        }

        m_oCurrentPlayView.m_bPTZViewVisibale = false;
    }

    /*
     * Get if the channel is playing
     */
    private boolean isChannelPlaying(long deviceID, int channelNo)
    {
        // True when any view holds the same device and channel. After message 5 an idle view holds
        // device -1 and channel -1, so it only matches a pick with those values.
        for( int i=0; i < HKDec.VIEWNUM; i++)
        {
            if( (m_oPlayViewArray[i]!=null) && (m_oPlayViewArray[i].m_lDeviceID == deviceID) && (m_oPlayViewArray[i].m_iChannelNo == channelNo) )
            {
                /* The channel is playing at this view */
                Log.i("PlayViewActivity", "The channel is playing!");

                return true;
            }
        }

        return false;
    }

    /*
     * Get PTZ speed
     */
    private int getPTZCtlSpeed()
    {
        // Clamps the configured speed to 0 to 7; 9 becomes 7 and -2 becomes 0.
        int iSpeed = m_oGlobalInfo.m_oLocalCFGInfo.nSpeed;
        if (iSpeed > 7)
        {
            iSpeed = 7;
        }
        if (iSpeed < 0)
        {
            iSpeed = 0;
        }

        return iSpeed;
    }

    /*
     * Update the channel name display after realplay starts or stops
     */
    private void updateActivity(boolean bDis)
    {
        /* Do realplay */
        if( bDis )
        {
            /* Hide the current view's channel switch image */
            m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(View.INVISIBLE);

            // Shows the current view's channel name on one horizontally scrolling line.
            m_oChanNameTex.setText(m_oCurrentPlayView.getPlayChanName());
            m_oChanNameTex.setHorizontallyScrolling(true);
            m_oChanNameTex.setFocusable(true);

            // Lowering the stop flag here enables stop, quality, record and PTZ again for the view
            // now shown as playing.
            m_bStopStart = false;
        }
        else    /* Stop realplay */
        {
            // An idle view shows no name.
            m_oChanNameTex.setText("");
        }
    }

    /**
     *  @fn            private void playViewChange(int iplayViewNo)
     *  @param         iplayViewNo play view no
     *  @return        void
     *  @brief         play view chang function
     *  @note          void
     */       
    private void playViewChange(int iplayViewNo)
    {
        // Toggles between the 2x2 grid and one enlarged view. From the grid it enlarges view
        // iplayViewNo over the video area and hides the others; from single view it puts that view
        // back in its cell with a red border, shows and rebinds the others, and closes the PTZ
        // panel. Positions follow the same formulas as onConfigurationChanged.
        int iFPlayViewWidth = m_iWindowHeight;
        int iFPlayViewHight = m_iWindowWidth - m_iTileBarHeight;
        
        int iSwithChanImgWidth = m_oSwiChanlImgArray[0].getWidth();
        int iSwithChanImgHight = m_oSwiChanlImgArray[0].getHeight();
        int iVideoWinX = getVideoWinX(m_iWindowWidth);
        
        // Grid to single view; this branch returns without touching the PTZ panel.
        if (!m_bOnePlayView)
        {
            //set other 3 play view to invisible
            if (m_bFullScreen)
            {
                //set full screen 
                AbsoluteLayout.LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(m_iWindowHeight,
                                                                                             (m_iWindowWidth - m_iTileBarHeight),
                                                                                             0, 
                                                                                             0);
                // Full screen: the view and its layout take the whole landscape area at 0,0, and
                // the buffer is fixed to that size.
                m_oPlayViewArray[iplayViewNo - 1].setLayoutParams(playViewparams);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams = new AbsoluteLayout.LayoutParams(m_iWindowHeight,
                                                                                                   (m_iWindowWidth - m_iTileBarHeight),
                                                                                                   0,
                                                                                                   0);
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams);                
                // Black background while enlarged; the red focus border comes back with the grid.
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
                
                m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize(m_iWindowHeight, (m_iWindowWidth - m_iTileBarHeight));
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              (iFPlayViewWidth - iSwithChanImgWidth)/2,
                                                                                              (iFPlayViewHight - iSwithChanImgHight)/2);                       
                // The placeholder is centred over the enlarged view.
                m_oSwiChanlImgArray[iplayViewNo - 1].setLayoutParams(swithChanparams);

            }
            else
            {
                //set window
                AbsoluteLayout.LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(m_iWindowWidth,
                                                                                             m_iVideoDisHeight,
                                                                                             0, 
                                                                                             0);
                // Portrait: the view fills window width by video height, with its layout
                // iVideoWinX down.
                m_oPlayViewArray[iplayViewNo - 1].setLayoutParams(playViewparams);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams = new AbsoluteLayout.LayoutParams(m_iWindowWidth,
                                                                                                   m_iVideoDisHeight,
                                                                                                   0,
                                                                                                   iVideoWinX);
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams);                
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
                
                m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize(m_iWindowWidth, m_iVideoDisHeight);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              (m_iWindowWidth - iSwithChanImgWidth)/2,
                                                                                              (m_iVideoDisHeight - iSwithChanImgHight)/2 + iVideoWinX);                       
                m_oSwiChanlImgArray[iplayViewNo - 1].setLayoutParams(swithChanparams);
            }

            //set play view invisible
            for(int i = 0; i < HKDec.VIEWNUM; i++)
            {
                // The other views hide with their placeholders; their streams keep running.
                if (m_oPlayViewArray[i].m_iPlayViewNo != iplayViewNo)
                {
                    m_oPlayViewArray[i].setVisibility(View.INVISIBLE);
                    m_oPlayViewArray[i].m_oAbsoluteLayout.setVisibility(View.INVISIBLE);
                    m_oSwiChanlImgArray[i].setVisibility(View.INVISIBLE);
                }
            }
            
            // Single view from now on; a later double tap on the same view takes the grid branch
            // below.
            m_bOnePlayView = true;
            
            return;
        }
        
        // Back to the grid: only the chosen view's cell is recomputed, since the other three kept
        // their grid positions while hidden.
        if (m_bFullScreen)
        {
            if (iplayViewNo == 1)
            {
                // Same cell geometry as the landscape grid: a surface of (W/2 - 2) by (H/2 - 3) at
                // 1,1 inside a W/2 by H/2 cell.
                AbsoluteLayout.LayoutParams playViewparams1 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2) - 2,
                                                                                              (iFPlayViewHight/2) - 3,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[0].setLayoutParams(playViewparams1);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams1 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2),
                                                                                                    (iFPlayViewHight/2),
                                                                                                     0,
                                                                                                     1);
                m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams1);
                
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams1 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                        iSwithChanImgHight,
                        iFPlayViewWidth/4 - iSwithChanImgWidth/2,
                        iFPlayViewHight/4 - iSwithChanImgHight/2);

                m_oSwiChanlImgArray[0].setLayoutParams(swithChanparams1);   
            }
            else if (iplayViewNo == 2)
            {
                AbsoluteLayout.LayoutParams playViewparams2 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2) - 2,
                                                                                              (iFPlayViewHight/2) - 3,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[1].setLayoutParams(playViewparams2);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams2 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2),
                                                                                                    (iFPlayViewHight/2),
                                                                                                    (iFPlayViewWidth/2),
                                                                                                    1);
                m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams2);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams2 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                        iSwithChanImgHight,
                        iFPlayViewWidth*3/4 - iSwithChanImgWidth/2,
                        iFPlayViewHight/4 - iSwithChanImgHight/2);

                m_oSwiChanlImgArray[1].setLayoutParams(swithChanparams2);                  
                
            }
            else if (iplayViewNo == 3)
            {
                AbsoluteLayout.LayoutParams playViewparams3 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2) - 2,
                                                                                              (iFPlayViewHight/2) - 3,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[2].setLayoutParams(playViewparams3);              

                AbsoluteLayout.LayoutParams absolutelayoutparams3 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2),
                                                                                                    (iFPlayViewHight/2),
                                                                                                     0,
                                                                                                     (iFPlayViewHight/2));
                m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams3);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams3 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                        iSwithChanImgHight,
                        iFPlayViewWidth/4 - iSwithChanImgWidth/2,
                        iFPlayViewHight*3/4 - iSwithChanImgHight/2);

                m_oSwiChanlImgArray[2].setLayoutParams(swithChanparams3);                                  
            }
            else
            {
                AbsoluteLayout.LayoutParams playViewparams4 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2) - 2,
                                                                                              (iFPlayViewHight/2) - 3,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[3].setLayoutParams(playViewparams4);

                AbsoluteLayout.LayoutParams absolutelayoutparams4 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2),
                                                                                                    (iFPlayViewHight/2),
                                                                                                    (iFPlayViewWidth/2),
                                                                                                    (iFPlayViewHight/2));
                m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams4);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams4 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                        iSwithChanImgHight,
                        iFPlayViewWidth*3/4 - iSwithChanImgWidth/2,
                        iFPlayViewHight*3/4 - iSwithChanImgHight/2);

                m_oSwiChanlImgArray[3].setLayoutParams(swithChanparams4); 
            }
     
            // The buffer matches the surface size.
            m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize((iFPlayViewWidth/2) - 2,
                                                                     (iFPlayViewHight/2) - 3);
        }
        else
        {
            // Portrait cells sit iVideoWinX down, in the same quadrant order.
            if (iplayViewNo == 1)
            {
                AbsoluteLayout.LayoutParams playViewparams1 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2) - 2,
                                                                                              (m_iVideoDisHeight/2) - 2, 
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[0].setLayoutParams(playViewparams1);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams1 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2),
                                                                                                    (m_iVideoDisHeight/2),
                                                                                                    0,
                                                                                                    iVideoWinX);
                m_oPlayViewArray[0].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams1);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams1 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                        iSwithChanImgHight,    
                        m_iWindowWidth/4 - iSwithChanImgWidth/2,
                        m_iVideoDisHeight/4 + iVideoWinX - iSwithChanImgHight/2);

                m_oSwiChanlImgArray[0].setLayoutParams(swithChanparams1);                   
            }
            else if (iplayViewNo == 2)
            {
                AbsoluteLayout.LayoutParams playViewparams2 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2) - 2,
                                                                                              (m_iVideoDisHeight/2) - 2,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[1].setLayoutParams(playViewparams2);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams2 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2),
                                                                                                    (m_iVideoDisHeight/2),
                                                                                                    (m_iWindowWidth/2),
                                                                                                    iVideoWinX);
                m_oPlayViewArray[1].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams2);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams2 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              m_iWindowWidth*3/4 - iSwithChanImgWidth/2,
                                                                                              m_iVideoDisHeight/4 + iVideoWinX - iSwithChanImgHight/2);
                
                m_oSwiChanlImgArray[1].setLayoutParams(swithChanparams2);                  
                
            }
            else if (iplayViewNo == 3)
            {
                AbsoluteLayout.LayoutParams playViewparams3 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2) - 2,
                                                                                              (m_iVideoDisHeight/2) - 2,
                                                                                               1, 
                                                                                               1);
                m_oPlayViewArray[2].setLayoutParams(playViewparams3);

                AbsoluteLayout.LayoutParams absolutelayoutparams3 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2),
                                                                                                    (m_iVideoDisHeight/2),
                                                                                                    0,
                                                                                                    m_iVideoDisHeight/2 + iVideoWinX);
                m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams3);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams3 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              m_iWindowWidth/4 - iSwithChanImgWidth/2,
                                                                                              m_iVideoDisHeight*3/4 + iVideoWinX - iSwithChanImgHight/2);
                
                m_oSwiChanlImgArray[2].setLayoutParams(swithChanparams3);                
            }
            else
            {
                AbsoluteLayout.LayoutParams playViewparams4 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2) - 2,
                                                                                              (m_iVideoDisHeight/2) - 2,
                                                                                                1, 
                                                                                                1);
                m_oPlayViewArray[3].setLayoutParams(playViewparams4);

                AbsoluteLayout.LayoutParams absolutelayoutparams4 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2),
                                                                                                     (m_iVideoDisHeight/2),
                                                                                                     (m_iWindowWidth/2),
                                                                                                     (m_iVideoDisHeight/2) + iVideoWinX);
                m_oPlayViewArray[3].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams4);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams4 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              m_iWindowWidth*3/4 - iSwithChanImgWidth/2,
                                                                                              m_iVideoDisHeight*3/4 + iVideoWinX - iSwithChanImgHight/2);
                
                m_oSwiChanlImgArray[3].setLayoutParams(swithChanparams4);                 
            }
    
            // The portrait buffer is set to half the width by half the video height, 2 px larger
            // each way than the surface's layout size.
            m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize(m_iWindowWidth/2, 
                                                                      m_iVideoDisHeight/2);
        }
     
        
        // Red marks the focused view in the grid.
        m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.RED);
        
        //set other play view visible
        for(int i = 0; i < HKDec.VIEWNUM; i++)
        {
            if (m_oPlayViewArray[i].m_iPlayViewNo != iplayViewNo)
            {
                m_oPlayViewArray[i].m_oAbsoluteLayout.setVisibility(View.VISIBLE);
                m_oPlayViewArray[i].setVisibility(View.VISIBLE);
                // Surfaces that were hidden are bound to their ports again; the result is not
                // checked.
                m_oPlaySDKEngine.SetPlayView(m_oPlayViewArray[i], m_oPlayViewArray[i].m_iPlayViewNo);
                
                //set not play swich channel image view visible
                if (!(m_oPlayViewArray[i].m_bPlayViewStatus))
                {
                    // Idle views show their placeholders again.
                    m_oSwiChanlImgArray[i].setVisibility(View.VISIBLE);
                }
            }         
        }

        // comeOutPTZ follows because the PTZ panel is only shown in single view.
        m_bOnePlayView = false;  
        
        //come out PTZ function tab
        comeOutPTZ();
        
        return;
    }  
    
    /**
     *  @fn            private void setPlayViewFocus(int iPlayViewNo)
     *  @param         iPlayViewNo play view no
     *  @return        void
     *  @brief         set play view focus
     *  @note          void
     */     
    private void setPlayViewFocus(int iPlayViewNo)
    {
        // Moves focus to view iPlayViewNo: swaps the red border, makes it current and refreshes
        // the name and record icon. It is refused while a start runs and does nothing for the view
        // already current.
        if (m_bPlayThreadStart)
        {
            //can not operate when start or stop playthread
            Log.i("PlayViewActivity","m_bPlayThreadStart is true!");
            return;
        }
        
        // The view numbers are 1-based, as is m_iPlayViewNo.
        if (iPlayViewNo == m_oCurrentPlayView.m_iPlayViewNo)
        {
            return;
        }
        
        //set original current channel no display
        m_oCurrentPlayView.m_bGetFocus = false;
        m_oCurrentPlayView.m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
        
        //set current channel
        m_oPlayViewArray[iPlayViewNo - 1].m_bGetFocus = true;
        m_oPlayViewArray[iPlayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.RED);
        // From here every toolbar action targets the new view.
        m_oCurrentPlayView = m_oPlayViewArray[iPlayViewNo - 1];
        
        //set start play view icon
        if (m_oPlayViewArray[iPlayViewNo - 1].m_bPlayViewStatus)
        {
            // For a playing view this also lowers m_bStopStart.
            updateActivity(true);
        }
        else
        {
            updateActivity(false);
        } 
        
        //record start icon
        if (m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus)
        {
            // A recording view shows the "sel" record icon here, while Record_Listener and the
            // rotation code show the "recstay" form.
            if (m_bFullScreen)
            {
                m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_recsel));
            }
            else
            {
                m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_recsel));
            }                   
        }
        else
        {
            //record start icon
            if (m_bFullScreen)
            {
                m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_rec));
            }
            else
            {
                m_oRecordImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_realplay_rec));
            }              
        }             
    }
    
    /**
     *  @fn           private void floatColumnHandle()
     *  @param        null
     *  @return       void
     *  @brief        handle float column
     *  @note         void
     */
    private void floatColumnHandle()
    {
        //come out float tab
        if (m_bFloatOut == false)
        {
            //update image view icons
        	m_oStopPlayerImg.setVisibility(View.VISIBLE);
            // The first single tap in full screen shows stop, snapshot, record and PTZ; the next
            // hides them. The quality and channel-switch buttons stay hidden.
            m_oSnatShotImg.setVisibility(View.VISIBLE);
            m_oRecordImg.setVisibility(View.VISIBLE);
            m_oPTZCtrlImg.setVisibility(View.VISIBLE);
            
            // Clears any background left on the PTZ button before its icon is set.
            m_oPTZCtrlImg.setBackgroundColor(Color.TRANSPARENT);

            if (m_oCurrentPlayView.m_bPTZViewVisibale == true)
            {
                m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptzstay));
            }
            else
            {
                m_oPTZCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_fullscreen_ptz));
            }
            m_bFloatOut = true;
        }
        else
        {
            //return to the orig screen
        	m_oStopPlayerImg.setVisibility(View.INVISIBLE);
            m_oSnatShotImg.setVisibility(View.INVISIBLE);
            m_oRecordImg.setVisibility(View.INVISIBLE);
            m_oPTZCtrlImg.setVisibility(View.INVISIBLE);

            m_bFloatOut = false;
        }
    }
    
    /**
     *  @fn           private void mediaPlayer()
     *  @param        null
     *  @return       void
     *  @brief        play sound
     *  @note         void
     */    
    private void mediaPlayer()
    {
        // Plays the bundled sound once on a new MediaPlayer built from the activity context.
        Log.i("PlayViewActivity","mediaPlayer->start paly sound!");
        try
        {
            /**
             * MediaPlayer.create return a MediaPlayer object in prepared state
             * create function include prepare, so do not need to prepare again!
             */
            MediaPlayer oMediaPlay = MediaPlayer.create(m_oContext, R.raw.paizhao);
            // A new MediaPlayer is created on each call and released when the sound ends. Only
            // the two exceptions caught below are handled.
            oMediaPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Releasing in the completion listener frees each player once its sound ends.
                    mp.release();
                }
            });
            oMediaPlay.start();
        }
        catch(IllegalArgumentException err)
        {
            //if path is invalid
            Log.e("PlayViewActivity", "mediaPlayer is IllegalArgumentException!Err:" + err.toString());
        }
        catch(IllegalStateException err)
        {
            //if not in idle state
            Log.e("PlayViewActivity", "mediaPlayer is IllegalStateException!Err:" + err.toString());
        }
    }

	/**
	 * Checks storage and shows a toast for the first problem found: still checking or without a
	 * filesystem, removed or unmounted, shared, or less than 1 MiB free. Any other state with room
	 * passes.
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
		// Callers only see the boolean; the toast has already been shown.
		return bCheckSDcardStatus;
	}

	/**
	 * Free space is free blocks times block size, multiplied as long so large cards do not
	 * overflow int; the threshold is 1 MiB. With 4096-byte blocks, 255 free blocks give 1,044,480
	 * bytes and fail, while 256 give exactly 1,048,576 and pass.
	 */
	private boolean isSDCardEnoghRoom()
	{
		boolean bFindValue = true;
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
	 * Vertical offset of the video area for the portrait layout, chosen by screen width; widths
	 * other than 320, 480 and 485 use the 320 value.
	 */
	private int getVideoWinX(int iScreenWidth)
	{
		int iVideoWinX = 0;
		switch(iScreenWidth)
		{
			case 320:
			{
				iVideoWinX = HKDec.VIDEOWINX_320;
			}
			break;
			case 480:
			{
				iVideoWinX = HKDec.VIDEOWINX_480;
			}
			break;
			case 485:
			{
				iVideoWinX = HKDec.VIDEOWINX_485;
			}
			break;
			default:
				iVideoWinX = HKDec.VIDEOWINX_320;
				break;
		}
		return iVideoWinX;
	}
	
	/**
	 * Linear search of the views for the stream handle; returns the 1-based view number, or -1
	 * when no view holds it yet.
	 */
	private int getPlayID(int iRealPlayHandle)
	{
		int iPlayViewNo = -1;
		
		for(int i = 0;i < HKDec.VIEWNUM;i++)
		{
			if(iRealPlayHandle == m_oPlayViewArray[i].m_iNetSDKPlayID)
			{
				iPlayViewNo = m_oPlayViewArray[i].m_iPlayViewNo;
				break;
			}
		}
		return iPlayViewNo;
	}

	/**
	 * Returns the activity's own array, so callers see the live views.
	 */
	public PlaySurfaceView[] getPlayViewArray()
	{
		return this.m_oPlayViewArray;
	}

    /**
     * Back is consumed and handled here in every case; other keys go to the default handling. With
     * nothing playing the activity finishes at once; otherwise a dialog shows and backThread runs
     * on a worker.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode)
    	{
    		case KeyEvent.KEYCODE_BACK: {
    			Log.i("PlayViewActivity","KEYCODE_BACK");
    			try
    			{
	    			// Refused with a toast while a start runs.
	    			if(m_bPlayThreadStart)
	    			{
	                    m_oToast.show(getString(R.string.reoperate_tile), 1000);
	                    break;
	    			}
	
	    	 		// A PTZ start in flight or a Back already under way makes this press do
	    	 		// nothing.
	    	 		if(m_bPTZUpStart || m_bPTZDownStart || m_bPTZLeftStart || m_bPTZRightStart
	    	 				|| m_bPTZZoomInStart || m_bPTZZoomOutStart || m_bBackStart)
	    	 		{
	    	 			break;
	    	 		}
		 			// Both raised before the teardown: m_bBackStart blocks repeats, and
		 			// m_bComeOutActivity keeps onStop from closing recordings itself.
		 			m_bBackStart = true;
		 			m_bComeOutActivity = true;
	    		
		 			// Each of the four views' play state is checked; only when none plays does
		 			// Back skip the teardown.
		 			if((m_oPlayViewArray[0].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[1].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[2].m_bPlayViewStatus == false)
	    					&&(m_oPlayViewArray[3].m_bPlayViewStatus == false))
		 			{
		 				Log.i("PlayViewActivity","There is no any playing!");
		 				finish();
		 				break;
		 			}
	
		 			// The dialog goes into the shared slot that backThread dismisses.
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
					    				// On failure the dialog is dismissed and the leave and back
					    				// flags are cleared, so Back can be pressed again.
					    				Log.e("PlayViewActivity", "backThreadhadle ERR:" + err.toString());
					    				m_oRealPlayProDialog.dismiss();
							 			m_bComeOutActivity = false;
							 			m_bBackStart = false;
					    			}
								}
							}, "backThreadhadle");
							// Once this worker starts, the activity finishes from inside it.
							if (backThreadhadle != null) {
								backThreadhadle.start();
							}
    			}
    			catch(Exception err)
    			{
    				// Any exception here lowers the leave flag and finishes the activity directly.
    				Log.e("PlayViewActivity", "KEYCODE_BACK Exception!ERR:" + err.toString());
		 			m_bComeOutActivity = false;
    				finish();
    			}
    		}
    		break;
    		default:
    			return super.onKeyDown(keyCode, event);
    	}
        return true;
    }
    
	// iCurrentErrNo is an error code reported by the device SDK
	private void displayLoginErr(int iCurrentErrNo) 
	{
		// Turns an SDK error number into a login-failed toast with the matching reason text.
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
			// Java rejects duplicate case labels, so the HKDec constants here differ from each
			// other and from the literal codes; 17 and PARAM_INVALID share one message.
			case HKDec.PARAM_INVALID:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case HKDec.NEW_NULL:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.new_null), 2000);
				break;
			case HKDec.DOMAINRES_ERR:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.domainres_err), 2000);
				break;
			case HKDec.CHANNEL_UNUSED:
				m_oToast.show(getString(R.string.devlogin_failed) + getString(R.string.invalidchannel_err), 2000);
				break;
			// An unlisted number is appended as digits; for example 99 shows the failure text
			// followed by "99".
			default:
				m_oToast.show(getString(R.string.devlogin_failed)+iCurrentErrNo, 2000);
				break;
		}
	}

	// iCurrentErrNo is an error code reported by the device SDK
	private void displayRealPlayErr(int iCurrentErrNo) 
	{
		// Same mapping as displayLoginErr with the start-failure prefix; the number is logged
		// first.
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
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.dvrnosupport_err), 2000);
				break;
			case 44:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.createsockterr_err), 2000);
				break;
			// 17 and PARAM_INVALID are separate cases here with the same text.
			case 17:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case HKDec.PARAM_INVALID:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.paraminvilid_err), 2000);
				break;
			case HKDec.NEW_NULL:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.new_null), 2000);
				break;
			case HKDec.DOMAINRES_ERR:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.domainres_err), 2000);
				break;
			case HKDec.CHANNEL_UNUSED:
				m_oToast.show(getString(R.string.startplay_failed) + getString(R.string.invalidchannel_err), 2000);
				break;
			default:
				m_oToast.show(getString(R.string.startplay_failed) + iCurrentErrNo, 2000);
				break;
		}
	}
}
