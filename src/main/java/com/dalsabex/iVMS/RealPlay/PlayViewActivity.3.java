package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.hikvision.netsdk.NET_DVR_VIDEOEFFECT;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener {

    // 上下文
    private Context   m_oContext = null;

    // SDKEngine
    private NetSDKEngine  m_oNetSDKEngine    = null;
    private PlaySDKEngine m_oPlaySDKEngine   = null;
    private DbEngine m_oDbEngine             = null;
    private GlobalInfo m_oGlobalInfo         = null;
    private MyToast m_oToast                 = null;

    // 是否全屏
    private boolean m_bFullScreen            = false;
    // 是否进行单画面预览
    private boolean m_bOnePlayView           = false;
    // 是否退出的是本Activity
    private boolean m_bComeOutActivity       = false;

    // 视频特效全局变量
    private NET_DVR_VIDEOEFFECT m_oVideoEfect= null;

    // 控件信息 
    private PlaySurfaceView[] m_oPlayViewArray     = null;               // 播放画面数组
    private PlaySurfaceView   m_oCurrentPlayView   = null;               // 当前播放画面

    private ImageView m_oStopPlayerImg             = null;               // 停止预览Button
    private ImageView  m_oVideoQosSetImg           = null;               // 视频QOS设置Button
    private ImageView m_oSnatShotImg               = null;               // 视频抓拍Button
    private ImageView m_oRecordImg                 = null;               // 视频录像Button
    private ImageView m_oPTZCtrlImg                = null;               // PTZ控制Button
    private ImageView[] m_oSwiChanlImgArray        = null;               // 通道切换替代图片
    private ImageView m_oSwitChannelImg		       = null;               // 切换通道Button
    private TextView  m_oChanNameTex               = null;               // 预览通道名
    private ImageView m_oPresetCtrlImg             = null;               // 预置点Button
    private ImageView m_oBrightCtrlImg             = null;               // 局部放大、聚焦调节同步控制Button
    private ImageView m_oPTZ_UpImg                 = null;               // 云台向上Button
    private ImageView m_oPTZ_DownImg               = null;               // 云台向下Button
    private ImageView m_oPTZ_LeftImg               = null;               // 云台向左Button
    private ImageView m_oPTZ_RightImg              = null;               // 云台向右Button
    private ImageView m_oPTZ_ZoomInImg             = null;               // 局部放大Button
    private ImageView m_oPTZ_ZoomOutImg            = null;               // 局部缩小Button
    private ImageView m_oBrightSetBgImg            = null;               // 局部放大、聚焦调节同步控制背景
    private SeekBar   m_oBrightSetSek              = null;               // 局部放大、聚焦调节同步控制SeekBar
    private ImageView m_oQosGoodImg      	       = null;               // 高品质预视Button
    private ImageView m_oQosBetterImg  		       = null;               // 优品质预视Button
    private ImageView m_oQosBestImg 	 	       = null;               // 最佳品质预览Button
    private EditText  m_oPresetInputEdt            = null;               // 预置点填入法EditText
    private ImageView m_oPresetCtlbgImg            = null;               // 预置点控制背景
    private ImageView m_oPresetGetImg              = null;               // 预置点获取Button
    private ImageView m_oPresetSetImg              = null;               // 预置点设置Button
    private TextView  m_oPresetGetTex              = null;               // 预置点获取文字
    private TextView  m_oPresetSetTex              = null;               // 预置点设置文字


    // 消息变量
    private Message m_oMesage                      = null;

    // 屏幕尺寸
    private int m_iWindowWidth  = 0;
    private int m_iWindowHeight = 0;
    private int m_iTileBarHeight = 0;
    private int m_iVideoDisHeight = 0;

    // 主线程消息处理
    private Handler m_oHandler;

    
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity创建
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // 加载布局文件
        setContentView(R.layout.playviewactivity);
        setTitle(getString(R.string.realplay_title).toString());

        // 获取上下文
        m_oContext = this;
        
        // Activity初始化
        if(!initActivity()){
        	Log.e("PlayViewActivity", "initActivity is failed");
        	// finish() does not end onCreate, so control returns normally; listeners are set only
        	// when both init steps have succeeded.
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
        // The super call runs before the streams are stopped and the views released.
        super.onDestroy();

        // Activity清理
        cleanupActivity();

        // Activity置空
        m_oGlobalInfo.m_oPlayViewActivity = null;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity起动
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onStart(){
        super.onStart();

        // SD卡不存在
        if(!m_oGlobalInfo.m_bSDUseable){
        	
        	// Message code 10 tells the main-thread handler that the SD card cannot be used.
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
        super.onStop();

        // Loops over all four play views, so findViews must have filled every slot; a null view
        // here would throw.
        for(int iIndex = 0; iIndex < 4; iIndex++){
            // 画面录像
            if(m_oPlayViewArray[iIndex].m_bRecordStartStatus){
                // Recording is stopped only when the activity is not being left, as shown by
                // m_bComeOutActivity; otherwise the recording keeps running while the activity is
                // stopped.
                if(!m_bComeOutActivity){

                    // The status flag is cleared before the file is closed, so the view no longer
                    // counts as recording while it closes.
                    m_oPlayViewArray[iIndex].m_bRecordStartStatus = false;
                    m_oPlayViewArray[iIndex].closeRecordFile();

                    // The record button goes back to its idle image, full-screen or normal to
                    // match the current layout.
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
        super.onResume();

        // 屏幕解锁
        unlockScreen();
        
        // 播放窗体设置
        setPlayerView();
        
        // Reset on every resume, so the flag only affects the next onStop.
        m_bComeOutActivity = false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity休眠
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void onPause(){
        super.onPause();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       屏幕解锁
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void unlockScreen(){
        // A keyguard lock is created under the tag "VideoPlayActivity" on each resume, and the
        // keyguard is disabled so live video shows over the lock screen.
        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock myKeyguardLock = km.newKeyguardLock("VideoPlayActivity");
        myKeyguardLock.disableKeyguard();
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
        // A Java new expression never returns null, so this branch and the matching checks after
        // it can never run.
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
        	Log.e("PlayViewActivity", "initWindowSize is failed!");
        	return false;
        }
        else initForcus();

        // This activity receives the capture callback, because it implements
        // SimplePlayer.OnPictureTakenListener.
        m_oPlaySDKEngine.setCaptureCallback(this);

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       Activity结束
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void cleanupActivity(){
    	// Each of the four views still present has its preview stopped before it is released, so
    	// no stream is left writing into a released view.
    	for(int iIndex = 0; iIndex < 4; iIndex ++){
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
    	m_oDbEngine = oGlobalObjectApp.getDbEngine();
    	m_oNetSDKEngine = oGlobalObjectApp.getNetSDKEngine();
    	m_oPlaySDKEngine = oGlobalObjectApp.getPlaySDKEngine();
    	m_oGlobalInfo = oGlobalObjectApp.getHKGlobalInfo();
		 m_oToast = oGlobalObjectApp.getMyToast();
		    
    	// Returns true only when every global engine, the global info and the toast are all
    	// non-null.
    	if((null != m_oDbEngine)&&(null != m_oNetSDKEngine)&&(null != m_oPlaySDKEngine)&&(null != m_oGlobalInfo)&&(null != m_oToast)) return true;
    	else return false; 
    } 
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       取得视图
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean findViews(){
        // 播放控件分配
        m_oPlayViewArray = new PlaySurfaceView[4];
        if(null == m_oPlayViewArray){
    		Log.e("PlayViewActivity", "PlayView new is null!");
    		m_oToast.show(getString(R.string.new_null), 2000);
    		return false;
    	}
        
        // 通道切换分配
        m_oSwiChanlImgArray = new ImageView[4];
        if(null == m_oSwiChanlImgArray){
        	Log.e("PlayViewActivity", "m_oSwitChannelImgArry new is null!");
        	m_oToast.show(getString(R.string.new_null), 2000);
        	return false;
        }
        
        // 播放控件赋值
        m_oPlayViewArray[0] = (PlaySurfaceView)this.findViewById(R.id.PlayView0);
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
    	
    	DisplayMetrics dm =  null;
    	// The do/while(false) block lets any failed step break straight to the single return false
    	// at the end.
    	do{
    		dm = new DisplayMetrics();
            if(dm == null) break;
    	    // 取得屏幕的尺寸
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            m_iWindowWidth = dm.widthPixels;
            m_iWindowHeight = dm.heightPixels;

            // Display height for a 352x288 (CIF) frame scaled to the screen width, keeping the
            // 352:288 aspect; a 480-pixel-wide screen gives 480*288/352 = 392 (integer division
            // truncates).
            m_iVideoDisHeight = (m_iWindowWidth*288)/352;
            // Title bar height is picked from the screen width alone: 25 for 320, 38 for 480 or
            // 485, and 25 for every other width.
            if(m_iWindowWidth == 320) m_iTileBarHeight = 25;
            else if(m_iWindowWidth == 480 || m_iWindowWidth == 485) m_iTileBarHeight = 38;
            else m_iTileBarHeight = 25;
	    
            // All four sizes must be positive; a zero width from the display metrics also makes
            // the video height zero, so this check catches it and the method returns false.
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
    	// D-pad focus for the channel switch and stop buttons: up and left lead to each other, and
    	// right leads on to the PTZ and QoS buttons.
    	m_oSwitChannelImg.setFocusable(true);
    	m_oSwitChannelImg.setNextFocusUpId(R.id.img_PTZCtl);
    	m_oSwitChannelImg.setNextFocusLeftId(R.id.img_StopPlay);
    	m_oSwitChannelImg.setNextFocusRightId(R.id.img_PTZCtl);
    	
    	m_oStopPlayerImg.setFocusable(true);
    	m_oStopPlayerImg.setNextFocusUpId(R.id.img_SwitchChannel);
    	m_oStopPlayerImg.setNextFocusLeftId(R.id.img_SwitchChannel);
    	m_oStopPlayerImg.setNextFocusRightId(R.id.img_VideoQosSet);
    	
    	// Up and down focus runs in a ring through the four play views, 0 to 1 to 2 to 3 and back
    	// to 0.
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
        for(int iIndex = 0; iIndex < 4; iIndex++){
            // Play view numbers are 1 to 4, not 0 to 3; setPlayerView passes these numbers to
            // SetPlayView.
            m_oPlayViewArray[iIndex].m_iPlayViewNo = iIndex+1;
            m_oPlayViewArray[iIndex].m_oNetSDKEngine =  m_oNetSDKEngine;
            // Every view starts with the same PTZ speed, read when the activity is created.
            m_oPlayViewArray[iIndex].m_iPTZSpeed = getPTZCtlSpeed();
        }

        m_oPlayViewArray[0].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout0);
        m_oPlayViewArray[1].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout1);
        m_oPlayViewArray[2].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout2);
        m_oPlayViewArray[3].m_oAbsoluteLayout = (AbsoluteLayout)this.findViewById(R.id.absoluteLayout3);

        // 第一个窗口获得焦点
        m_oCurrentPlayView              = m_oPlayViewArray[0];
        m_oPlayViewArray[0].m_bGetFocus = true;

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Function :                       设置预览窗体
    // Parameter:
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean setPlayerView(){
        // 设置预览窗体
        for(int iIndex = 0; iIndex < 4; iIndex++){
        	// Binds all four views to the play engine on every resume; the first failure stops the
        	// loop and leaves the remaining views unbound.
        	if(!m_oPlaySDKEngine.SetPlayView(m_oPlayViewArray[iIndex], m_oPlayViewArray[iIndex].m_iPlayViewNo)){
        		Log.e("PlayViewActivity", "m_oPlaySDKEngine SetPlayView is failed!!");
        		return false;
        	}
        }
        
        // 如果是单画面预览，背景设为黑色
        if(m_bOnePlayView){
        	// -16777216 is 0xFF000000, which is opaque black.
        	m_oCurrentPlayView.m_oAbsoluteLayout.setBackgroundColor(-16777216);
        }

        return true;
    }


}
