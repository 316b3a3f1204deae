package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.hikvision.netsdk.NET_DVR_VIDEOEFFECT;

import java.io.File;
import java.nio.ByteBuffer;

public class PlayViewActivity extends Activity implements
        SimplePlayer.OnPictureTakenListener {

    private NetSDKEngine m_oNetSDKEngine = null;
    private PlaySDKEngine m_oPlaySDKEngine = null;
    private GlobalInfo m_oGlobalInfo = null;
    private MyToast m_oToast = null;
    
    private boolean m_bQosViewVisibale = false;
    private boolean m_bBrightViewVisibale = false;
    private boolean m_bPresetViewVisibale = false;
    private boolean m_bFullScreen = false;
    private boolean m_bVideoQosCfgStart = false;
    private boolean m_bStopStart = false;
    private boolean m_bOnePlayView = false;
    private boolean m_bPlayThreadStart = false;
    private boolean m_bComeOutActivity = false;
    
    private NET_DVR_VIDEOEFFECT m_oVideoEfect = null;
    private PlaySurfaceView[] m_oPlayViewArray = null;
    private PlaySurfaceView m_oCurrentPlayView = null;
    
    private ImageView m_oStopPlayerImg = null;
    private ImageView m_oVideoQosSetImg = null;
    private ImageView m_oSnatShotImg = null;
    private ImageView m_oRecordImg = null;
    private ImageView  m_oPTZCtrlImg = null;
    
    private ImageView[] m_oSwiChanlImgArray = null;
    private ImageView m_oSwitChannelImg = null;
    private ProgressDialog m_oRealPlayProDialog = null;
    private ImageView  m_oPresetCtrlImg = null;
    private ImageView m_oBrightCtrlImg = null;
    private ImageView  m_oPTZ_UpImg = null;
    private ImageView m_oPTZ_DownImg = null;
    private ImageView m_oPTZ_LeftImg = null;
    private ImageView m_oPTZ_RightImg = null;
    private ImageView m_oPTZ_ZoomInImg = null;
    private ImageView m_oPTZ_ZoomOutImg = null;
    private ImageView m_oBrightSetBgImg = null;
    private SeekBar m_oBrightSetSek = null;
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
    
    private ByteBuffer m_oTempleBuff = null;
    
    private long m_lDeviceID = -1;
    private String m_sDeviceName = null;
    private int m_iChannelNo = -1;
    private String m_sChannelName = null;
    private int m_iPlayID = -1;
    private Thread m_realPlayThread = null;
    
    private boolean m_bPTZUpStart = false;
    private boolean m_bPTZDownStart = false;
    private boolean m_bPTZLeftStart = false;
    private boolean m_bPTZRightStart = false;
    private boolean m_bPTZZoomInStart = false;
    private boolean m_bPTZZoomOutStart = false;

    private final String TAG = "PlayViewActivity";
    
    /**
     * Touch listeners only swap pressed and normal images and return false, so the matching click
     * listener still receives the tap.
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
   
   private OnTouchListener PTZCtrl_TouchListener = new OnTouchListener() {
       public boolean onTouch(View v, MotionEvent event) {

           // In windowed mode the PTZ button keeps its image unchanged while the brightness or
           // preset panel is open.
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
     * Releasing a PTZ button sends the stop command on a new thread, keeping network calls off the
     * UI thread.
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
    
    private View.OnTouchListener PTZ_Up_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
    
                try {
                 
                    // PTZ movement starts only while the PTZ panel is open for the current view.
                    // The start flag keeps a held press from starting a second thread in the same
                    // direction.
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
                                // The 1 ms sleep lets the touch handler set m_bPTZUpStart before
                                // the PTZ command runs.
                                Thread.sleep(1);
                                PTZUPThread();
                            } catch (Exception err) {
                                Log.e(TAG, "ERR:" + err.toString());
                                m_bPTZUpStart = false;
                            }
                        }

                    }, "PTZ_Up_Thread");
                    if (PTZ_Up_Thread == null) {
                        return false;
                    }
                    PTZ_Up_Thread.start();
                    // The flag is set right after start(). The worker clears it only when it
                    // throws, so the matching click listener's stop path must clear it on normal
                    // completion.
                    m_bPTZUpStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                } 

                break;
            }
            return false;
        }
    };
    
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
                    PTZ_Down_Thread.start();
                    m_bPTZDownStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

                break;
            }
            return false;
        }
    };
    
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
                    PTZ_Left_Thread.start();
                    m_bPTZLeftStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }
   
                break;
            }
            return false;
        }
    };
    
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
                    PTZ_Right_Thread.start();
                    m_bPTZRightStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosBest error: " + err.toString());
                }

                break;
            }
            return false;
        }
    };
    
    private View.OnTouchListener PTZ_ZoomIn_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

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
                    PTZ_ZoomIn_Thread.start();
                    m_bPTZZoomInStart = true;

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
                        // Unlike the other directions, this returns true and so consumes the touch
                        // while zoom-out is already running.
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
                    PTZ_ZoomOut_Thread.start();
                    m_bPTZZoomOutStart = true;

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
    
    private View.OnTouchListener PlayView0_TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
   
                // The first tap on an unfocused view only focuses it; a double tap on a focused
                // view toggles the single-view layout, and in full screen a single tap toggles the
                // floating controls.
                if (!m_oPlayViewArray[0].m_bGetFocus) {
                    
                    setPlayViewFocus(1);
                    
                } else {   
                    
                   if (m_oPlayViewArray[0].m_bDoubleTap) {
                       
                       playViewChange(1);
                       
                       // The tap flags are cleared here after use, so each gesture triggers its
                       // action only once.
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
    
    private OnClickListener StopPlayer_Listener = new OnClickListener() {
        public void onClick(View v) {

                if (m_bPlayThreadStart) {
                    Log.i(TAG, "RealPlay thread is running!");
                    
                    m_oToast.show(getString(R.string.reoperate_tile),1000);
                    
                } 
                else {

                        // A stop is refused while any PTZ movement is active, so a view is never
                        // torn down while a PTZ thread is using its play handle.
                        if(m_bPTZUpStart || m_bPTZDownStart
                            || m_bPTZLeftStart || m_bPTZRightStart
                            || m_bPTZZoomInStart || m_bPTZZoomOutStart)
                        {
                            return;
                        }

                        if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                            return;
                        }

                        // m_bStopStart guards against a second stop. The record, quality and PTZ
                        // handlers also check it and return while a stop is in progress.
                        if (m_bStopStart) {
                            return;
                        }
                        
                        m_bStopStart = true;
                        
                        if (m_bQosViewVisibale) {
                            
                            // The quality and PTZ panels are closed before the blocking dialog
                            // appears, so no control is left open for a view that is stopping.
                            comeOutSetViedoQOS();
                        }

                        if (m_oCurrentPlayView.m_bPTZViewVisibale) {
                            
                            comeOutPTZ();
                        }

                        m_oRealPlayProDialog = ProgressDialog.show(PlayViewActivity.this, getString(R.string.waiting_title), getString(R.string.realplaystop_title), true);

                        Thread stopThreadhadle = new Thread(null, new Runnable() {
                            public void run() {
                                try {

                                    stopThread();

                                } catch (Exception err) {
                                    Log.e(TAG, "backThreadhadle ERR:" + err.toString());
                                    // On failure the worker dismisses the dialog itself; here that
                                    // call is made off the UI thread.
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
    
    private OnClickListener SetVideoQos_Listener = new OnClickListener() {
        public void onClick(View v) {

            try {
                
                if (m_bStopStart) {
                    return;
                }
                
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
    
   private OnClickListener SnatShot_Listener = new OnClickListener() {
       public void onClick(View v) {

           try {
               if (!m_oCurrentPlayView.m_bPlayViewStatus) {
                   
                   Log.i(TAG, "It is not playing!");   
                   
                   return;
               }

               if (!isSdCardMounted()) {
                   Log.i(TAG, "SDCard can not be used!");
                   return ;
               }

               File sdCardDir = null;
               
               // The picture directory is built once from external storage and cached in the
               // shared GlobalInfo.
               if (m_oGlobalInfo.m_sSDCardPicDir == null) {

                   sdCardDir = Environment.getExternalStorageDirectory();
                   if (sdCardDir == null) {
                       Log.e(TAG, "sdCardDir is failed!");
                       return;
                   }

                   m_oGlobalInfo.m_sSDCardPicDir = String.format("%1$s/Picture/", sdCardDir.toString());

                   // This checks the record directory, not the picture directory just set, so the
                   // first capture returns early unless recording has set up its directory before.
                   if (m_oGlobalInfo.m_sSDCardRecordDir == null) {
                       Log.e(TAG, "m_oGlobalInfo.m_sSDCardRecordDir is failed!");
                       return;
                   }
               }

               m_oPlaySDKEngine.CaptureJpeg(m_oCurrentPlayView.m_iPlayViewNo);

           } catch (Exception err) {
               Log.e(TAG, "error: " + err.toString());
               m_oToast.show(getString(R.string.capturepic_failed), 1000);
           }
       }
   };
   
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

               // Recording is refused for RTP-packed streams.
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
               
               // The same button toggles recording: it closes the file if a recording is active,
               // and otherwise opens a new one.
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

                   if (!m_oCurrentPlayView.createRecordFile(m_oGlobalInfo.m_sSDCardRecordDir)) {
                       m_oToast.show(getString(R.string.record_failed), 1000);
                       Log.e(TAG, "createRecordFile is failed!");
                       
                       return;
                       
                   } else {
                       // The recording flag is set as soon as the file opens, even if writing the
                       // header fails below, so the next tap closes that file.
                       m_oCurrentPlayView.m_bRecordStartStatus = true;

                       byte[] headBuff = m_oCurrentPlayView.getStreamHead();
                       // No header has been received yet (no code 9 message), so recording cannot
                       // start properly; the user is asked to try again.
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
                               
                               // A snapshot is taken when recording starts; m_bRecordSnatStart
                               // marks that this capture belongs to the recording.
                               m_oCurrentPlayView.m_bRecordSnatStart = true;
                               
                               m_oPlaySDKEngine.CaptureJpeg(m_oCurrentPlayView.m_iPlayViewNo);
                           }
                       }
                   }
               }
           } catch (Exception err) {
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
               
               // PTZ works on one view, so a split layout is first switched to single view for the
               // current channel.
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
                   
                   // The quality panel and the PTZ panel share screen space, so opening PTZ closes
                   // quality first.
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
   
    public PlayViewActivity() {
        // The request codes 1 to 5 tell onActivityResult which button opened the channel list: 1
        // is the main switch button, and 2 to 5 are play views 1 to 4.
        SwitchChan_Listener = new OnClickListener() {
            public void onClick(View v) {
                try {
                    
                    // No new channel is chosen while a real-play thread is still running; the user
                    // is asked to retry instead.
                    if (m_bPlayThreadStart) {
                        Log.i(TAG, "PlayThreadStart is true; Please wait for...");
                        
                        m_oToast.show(getString(R.string.reoperate_tile), 1000);
                        
                    } 
                    else
                    {
                        Intent intent = new Intent(PlayViewActivity.this, PlayChanListActivity.class);
                        startActivityForResult(intent, 1);
                        m_bComeOutActivity = true;
                        
                        hideToastShow();
                    }
                    
                } catch (Exception err) {
                    Log.e(TAG, "error: " + err.toString());
                }
            }
        };
        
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
        
        SetQosGood_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
                
                try {
                                    
                    // A quality level is applied only while the quality picker is open, and only
                    // one configuration thread runs at a time.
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
                    // The flag is set after start(), so a second tap on the UI thread sees it.
                    // Only the catch block in the worker clears it, so a successful configuration
                    // must reset it itself.
                    m_bVideoQosCfgStart = true;

                } catch (Exception err) {
                    Log.e(TAG, "SetQosGood error: " + err.toString());
                }
          
            }
        };
        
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
        
        PresetCtrl_Listener = new OnClickListener() {
            public void onClick(View v) {
                
                try {

                    if (!m_oCurrentPlayView.m_bPTZViewVisibale) {
                        
                        Log.d(TAG, "It is not in  PTZCtrlActivity!");
                        
                    } else if (m_bBrightViewVisibale) {
                        
                        Log.d(TAG, "BrightView is open!");
                        
                    } else if (!m_bPresetViewVisibale) {

                        m_oPresetInputEdt.setVisibility(LinearLayout.VISIBLE);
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
        
        PresetGet_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
       
                try {
                    
                    int iPresetNo = -1;
                    String sPresetNo = m_oPresetInputEdt.getText().toString().trim();

                    if (sPresetNo.equals("")) {
                        
                        m_oToast.show(getString(R.string.presetno_illeagal), 2000);
                        
                    } else {
                        
                        iPresetNo = Integer.parseInt(sPresetNo);

                        // Preset numbers are accepted only in the range 1 to 256. Input that does
                        // not parse throws NumberFormatException, which the catch below only logs.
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
        
        PresetSet_Listener = new View.OnClickListener() {
            
            public void onClick(View v) {
     
                try {

                    int iPresetNo = -1;
                    String sPresetNo = m_oPresetInputEdt.getText().toString().trim();

                    if (sPresetNo.equals("")) {

                        m_oToast.show(getString(R.string.presetno_illeagal), 2000);

                    } else {
                        
                        iPresetNo = Integer.parseInt(sPresetNo);
                        
                        // The same 1 to 256 range as going to a preset; 0, negative values and
                        // anything over 256 show the same toast.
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
                        m_oCurrentPlayView.m_bBrightCfgSOpened = true;
                        
                        if(!m_oNetSDKEngine.getVideoEffect(m_oCurrentPlayView.m_iNetSDKPlayID, m_oVideoEfect))
                        {
                            Log.e(TAG, "getVideoEffect is failed!");
                        }
                        
                        Log.i(TAG, "m_oVideoEfect.iBrightValue:" + m_oVideoEfect.iBrightValue);
                        
                        // Brightness from the device is mapped onto the slider and clamped to 5 or
                        // 95 at the ends. For example, with a max of 100 a value of 4 gives
                        // (100/10)*4 = 40.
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
                            // getMax()/10 is integer division, so any max below 10 gives 0 and
                            // puts the slider at 0.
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
        
        SeekBarChange_Listener = new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
                if(fromUser)
                {
                    // The user range is held to 6 to 94. The clamp does not change the local
                    // progress value, so the brightness below is still computed from the raw
                    // value.
                    if(progress < 6)
                    {
                        m_oBrightSetSek.setProgress(6);
                    }

                    if(progress > 94)
                    {
                        m_oBrightSetSek.setProgress(94);
                    }

                    // Integer division by 10 turns progress into a brightness step; for example,
                    // progress 57 gives 5, and 94 gives 9.
                    m_iPosition = progress/10;

                    m_oVideoEfect.iBrightValue = m_iPosition;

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
        
		// Handler messages run on the UI thread, so worker threads post here instead of touching
		// views directly; the "what" codes 1 to 11 are the contract with those workers.
		m_oHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Code 1 ends a real-play attempt: the progress dialog always closes, and the
				// error and the add-channel button only show if the current view did not reach the
				// playing state.
				case 1: {
					m_oRealPlayProDialog.dismiss();
					
					if (!m_oCurrentPlayView.m_bPlayViewStatus) {
						displayRealPlayErr(m_oNetSDKEngine.GetLastErrNo());
						
						// m_iPlayViewNo is 1-based while the arrays are 0-based, so view 1 maps to
						// index 0; a view number of 0 would index -1 and throw.
						m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.VISIBLE);
					}

					break;
				}

				// Code 2 marks the start of a play attempt: it hides the add button over the
				// current view and shows a modal progress dialog that a later code 1 or 3 is
				// expected to dismiss.
				case 2:

					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.INVISIBLE);
					
					hideToastShow();
					
					m_oRealPlayProDialog = ProgressDialog.show(PlayViewActivity.this, getString(R.string.waiting_title), getString(R.string.realplaypro_title), true);
					
					break;


				// Code 3 commits a successful play: the worker's pending ID, device, channel and
				// thread fields are copied onto the current view, so they must be set before this
				// message is sent.
				case 3: {

					m_oCurrentPlayView.m_iNetSDKPlayID = m_iPlayID;
					m_oCurrentPlayView.m_lDeviceID = m_lDeviceID;
					m_oCurrentPlayView.m_iChannelNo = m_iChannelNo;
					m_oCurrentPlayView.m_sDeviceName = m_sDeviceName;
					m_oCurrentPlayView.m_sChannelName = m_sChannelName;
					m_oCurrentPlayView.m_PlayThreadHandle = m_realPlayThread;
					m_oCurrentPlayView.m_bPlayViewStatus = true;
				
					// Rotation follows the sensor only after playback starts.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					
					updateActivity(true);
					
					m_oRealPlayProDialog.dismiss();
					
					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo - 1].setVisibility(RelativeLayout.INVISIBLE);
					
					break;
				}

				case 4:

					updateActivity(false);
					break;

				// Code 5 resets the current view after a stop. Any open record file is closed
				// first, so the record button is not left in its recording state for a view that
				// no longer plays.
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

					// -1 marks "no play handle / no channel", matching the initial values of the
					// activity fields.
					m_oCurrentPlayView.m_iNetSDKPlayID = -1;
					m_oCurrentPlayView.m_bRecordStartStatus = false;
					m_oCurrentPlayView.m_bPlayViewStatus = false;
					m_oCurrentPlayView.m_bRtpPacket = false;
					m_oCurrentPlayView.m_sDeviceName = null;
					m_oCurrentPlayView.m_sChannelName = null;
					m_oCurrentPlayView.m_iChannelNo = -1;
					m_oCurrentPlayView.m_lDeviceID = -1;

					// The surface is filled with a flat grey so the last frame of the stopped
					// stream does not stay on screen.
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

				case 8:

					m_oToast.show(getString(R.string.restartplay_failed), 1000);

					break;

				// Code 9 stores the stream header collected into m_oTempleBuff on the current
				// view, which recording later writes first. clear() only resets position and
				// limit, so array() still returns the whole backing array, including bytes beyond
				// the header.
				case 9:
					m_oCurrentPlayView.saveStreamHead(m_oTempleBuff.array());
					m_oTempleBuff.clear();
					
					Log.e(TAG, "m_oTempleBuff: " + m_oTempleBuff.array());

					break;

				// Code 10 clears the recording flag on all four views. It only resets the button
				// image and does not close any files here.
				case 10: {

					// The bound of 4 matches the four play views and the four SwitchChan
					// listeners.
					for (int i = 0; i < 4; i++) {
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

				case 11: {

					// Unlike m_iPlayViewNo, "PlayViewNo" in this message is a 0-based index into
					// m_oPlayViewArray.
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

}
