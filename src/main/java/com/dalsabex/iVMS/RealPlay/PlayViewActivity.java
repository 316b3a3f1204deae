package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.hikvision.netsdk.NET_DVR_VIDEOEFFECT;
import java.nio.ByteBuffer;

/**
 * Activity for live video playback. It also receives picture-taken callbacks from SimplePlayer, so
 * it must implement that listener's callback.
 */
public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener {
	
	/**
	 * Every collaborator and view field starts as null. Any code that may run before they are
	 * assigned must check for null or will throw.
	 */
	private Context m_oContext = null;
	private NetSDKEngine m_oNetSDKEngine = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	
	/**
	 * Starts at 0, so reading it before any error is recorded gives 0.
	 */
	private int m_iCurrentErrNo = 0;
	
	/**
	 * These visibility flags all start false, so every overlay panel is treated as hidden until a
	 * handler sets its flag.
	 */
	private boolean m_bQosViewVisibale = false;
	private boolean m_bBrightViewVisibale = false;
	private boolean m_bPresetViewVisibale = false;	
	private boolean m_bFullScreen = false;
	private boolean m_bFloatOut = false;
	private boolean m_bVideoQosCfgStart = false;
	/**
	 * The stop, back and play-thread flags all start false. A handler can test them to avoid
	 * starting the same action twice.
	 */
	private boolean m_bStopStart = false;
	private boolean m_bBackStart = false;
	private boolean m_bOnePlayView = false;
	private boolean m_bPlayThreadStart = false;
	private boolean m_bComeOutActivity = false;
	private NET_DVR_VIDEOEFFECT m_oVideoEfect = null;
	/**
	 * Stays null until the array is allocated. Indexing it earlier throws a NullPointerException.
	 */
	private PlaySurfaceView[] m_oPlayViewArray = null;
	private PlaySurfaceView m_oCurrentPlayView = null;
	
	private ImageView m_oStopPlayerImg = null;
	private ImageView m_oVideoQosSetImg = null;
	private ImageView m_oSnatShotImg = null;
	private ImageView m_oRecordImg = null;
	private ImageView m_oPTZCtrlImg = null;
	private ImageView[] m_oSwiChanlImgArray = null;
	private ImageView m_oSwitChannelImg = null;
	private TextView m_oChanNameTex = null;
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
	
	/**
	 * Shared message and byte buffer fields, both null until assigned. Each writer must assign
	 * before use.
	 */
	private Message m_oMesage = null;
	private ByteBuffer m_oTempleBuff = null;
	
	private int m_iWindowWidth = 0;//窗口宽度
	private int m_iWindowHeight = 0;//窗口高度
	private int m_iTileBarHeight = 0;//任务条工具的高度
	private int m_iVideoDisHeight = 0;//视频区域的高度	
	
	/**
	 * Device ID and channel number start at -1, not 0, so the unassigned state is kept apart from
	 * a real 0 value.
	 */
	private long m_lDeviceID = -1;
	private String m_sDeviceName = null;
	private int m_iChannelNo = -1;
	private String m_sChannelName = null;
	
	/**
	 * Starts at -1 before any playback has begun. Code that stops playback should test for -1
	 * instead of sending it to the SDK.
	 */
	private int m_iPlayID = -1;
	/**
	 * Null until a playback thread is created. Only one reference is kept, so creating a second
	 * thread drops the link to the first.
	 */
	private Thread m_realPlayThread = null;
	
	/**
	 * One start flag per PTZ direction and zoom action, all false at first. The touch handlers can
	 * use them to pair each start with one matching stop.
	 */
	private boolean m_bPTZUpStart = false;
	private boolean m_bPTZDownStart = false;
	private boolean m_bPTZLeftStart = false;
	private boolean m_bPTZRightStart = false;
	private boolean m_bPTZZoomInStart = false;
	private boolean m_bPTZZoomOutStart = false;
	
	/**
	 * On-screen x/y positions for controls, all 0 until measured. Layout math done before
	 * measuring will place everything at the origin.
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
	
	/**
	 * Declared final with no initializer, so every constructor must assign it exactly once or the
	 * class will not compile.
	 */
	private final String TAG;
	
	//监听器
	/**
	 * 关闭预览监听器
	 */
	private View.OnTouchListener StopPlayer_TouchListener; 
	/**
	 * 视频质量监听器
	 */
	private View.OnTouchListener SetVideoQos_TouchListener; 
	/**
	 * 抓拍监听器
	 */
	private View.OnTouchListener SnatShot_TouchListener; 
	/**
	 * 录像监听器
	 */
	private View.OnTouchListener Record_TouchListener; 
	/**
	 * 云台控制监听器
	 */
	private View.OnTouchListener PTZCtrl_TouchListener; 
	/**
	 * 切换通道监听器
	 */
	private View.OnTouchListener SwitchChan_TouchListener;
	/**
	 * 切换通道监听器(视频帧布局方式0)
	 */
	private View.OnTouchListener SwitchChan0_TouchListener;
	/**
	 * 切换通道监听器(视频帧布局方式1)
	 */
	private View.OnTouchListener SwitchChan1_TouchListener;
	/**
	 * 切换通道监听器(视频帧布局方式2)
	 */
	private View.OnTouchListener SwitchChan2_TouchListener;
	/**
	 * 切换通道监听器(视频帧布局方式3)
	 */
	private View.OnTouchListener SwitchChan3_TouchListener;
	
	/**
	 *云台上监听 
	 */
	private View.OnClickListener PTZ_Up_Listener;
	/**
	 *云台下监听 
	 */
	private View.OnClickListener PTZ_Down_Listener;
	/**
	 *云台左监听 
	 */
	private View.OnClickListener PTZ_Left_Listener;
	/**
	 *云台右监听 
	 */
	private View.OnClickListener PTZ_Right_Listener;
	/**
	 *云台Zoom+监听器 
	 */
	private View.OnClickListener PTZ_ZoomIn_Listener;
	/**
	 *云台Zoom-监听器 
	 */
	private View.OnClickListener PTZ_ZoomOut_Listener;
	
	/**
	 * These touch listeners have no doc comments but follow the same naming as the click listeners
	 * above: one per PTZ direction and zoom.
	 */
	private View.OnTouchListener PTZ_Up_TouchListener;
	private View.OnTouchListener PTZ_Down_TouchListener;
	private View.OnTouchListener PTZ_Left_TouchListener;
	private View.OnTouchListener PTZ_Right_TouchListener;
	private View.OnTouchListener PTZ_ZoomIn_TouchListener;
	private View.OnTouchListener PTZ_ZoomOut_TouchListener;
	/**
	 * 视频帧0监听器 
	 */
	private View.OnTouchListener PlayView0_TouchListener;
	/**
	 * 视频帧1监听器 
	 */
	private View.OnTouchListener PlayView1_TouchListener;
	/**
	 * 视频帧2监听器 
	 */
	private View.OnTouchListener PlayView2_TouchListener;
	/**
	 * 视频帧3监听器 
	 */
	private View.OnTouchListener PlayView3_TouchListener;
	/**
	 * 亮度SeekBar监听器
	 */
	private View.OnTouchListener SeekBarChange_TouchListener;
	
	/**
	 *关闭预览单击监听 
	 */
	private View.OnClickListener StopPlayer_Listener;
	/**
	 *视频质量单击监听 
	 */
	private View.OnClickListener SetVideoQos_Listener;
	/**
	 *抓拍单击监听 
	 */
	private View.OnClickListener SnatShot_Listener;
	/**
	 *录像单击监听 
	 */
	private View.OnClickListener Record_Listener;
	/**
	 *云台控制单击监听 
	 */
	private View.OnClickListener PTZCtrl_Listener;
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
	
}
