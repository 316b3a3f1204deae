package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.SimplePlayer.SimplePlayer;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener
{
    private PlaySurfaceView m_oPlayViewArray[] = null;
    private PlaySurfaceView m_oCurrentPlayView = null;

    private ImageView      m_oStopPlayerImg = null;
    private ImageView      m_oVideoQosSetImg = null;
    private ImageView      m_oSnatShotImg = null;
    private ImageView      m_oRecordImg = null;
    private ImageView      m_oPTZCtrlImg = null;
    private ImageView[]    m_oSwiChanlImgArray = null;
    private ImageView      m_oSwitChannelImg = null;
    private ImageView      m_oPresetCtrlImg = null;
    private ImageView      m_oBrightCtrlImg = null;
    private ImageView      m_oPTZ_UpImg = null;
    private ImageView      m_oPTZ_DownImg = null;
    private ImageView      m_oPTZ_LeftImg = null;
    private ImageView      m_oPTZ_RightImg = null;
    private ImageView      m_oPTZ_ZoomInImg = null;
    private ImageView      m_oPTZ_ZoomOutImg = null;
    private SeekBar        m_oBrightSetSek = null;
    private ImageView      m_oQosGoodImg = null;
    private ImageView      m_oQosBetterImg = null;
    private ImageView      m_oQosBestImg = null;
    private ImageView      m_oPresetGetImg = null;
    private ImageView      m_oPresetSetImg = null;
    
    private int       m_iCurStopPlayer_x = 0;
    private int       m_iCurSnatShot_x = 0;
    private int       m_iCurPTZCtrl_x = 0;
    private int       m_iCurStopPlayer_y = 0;     
    private int       m_iCurPlayView_x = 0;       
    private int       m_iCurPlayView_y = 0;       
    private int       m_iCurSwitChannel_x = 0;   
    private int       m_iCurSwitChannel_y = 0; 
    private int       m_iCurPTZUp_x = 0;    
    private int       m_iCurPTZUp_y = 0;   
    private int       m_iCurPTZDown_x = 0;   
    private int       m_iCurPTZDown_y = 0; 
    private int       m_iCurPTZLeft_x = 0;    

    private View.OnTouchListener StopPlayer_TouchListener = null;
    private View.OnTouchListener SetVideoQos_TouchListener = null;
    private View.OnTouchListener SnatShot_TouchListener = null;
    private View.OnTouchListener Record_TouchListener = null;
    private View.OnTouchListener PTZCtrl_TouchListener = null;
    private View.OnTouchListener SwitchChan_TouchListener = null;
    private View.OnTouchListener SwitchChan0_TouchListener = null;
    private View.OnTouchListener SwitchChan1_TouchListener = null;
    private View.OnTouchListener SwitchChan2_TouchListener = null;
    private View.OnTouchListener SwitchChan3_TouchListener = null;

    private View.OnClickListener PTZ_Up_Listener = null;
    private View.OnClickListener PTZ_Down_Listener = null;
    private View.OnClickListener PTZ_Left_Listener = null;
    private View.OnClickListener PTZ_Right_Listener = null;
    private View.OnClickListener PTZ_ZoomIn_Listener = null;
    private View.OnClickListener PTZ_ZoomOut_Listener = null;
    
    private View.OnTouchListener PTZ_Up_TouchListener = null;
    private View.OnTouchListener PTZ_Down_TouchListener = null;
    private View.OnTouchListener PTZ_Left_TouchListener = null;
    private View.OnTouchListener PTZ_Right_TouchListener = null;
    private View.OnTouchListener PTZ_ZoomIn_TouchListener = null;
    private View.OnTouchListener PTZ_ZoomOut_TouchListener = null;
    
    private View.OnTouchListener PlayView0_TouchListener = null;
    private View.OnTouchListener PlayView1_TouchListener = null;
    private View.OnTouchListener PlayView2_TouchListener = null;
    private View.OnTouchListener PlayView3_TouchListener = null;
    
    private View.OnTouchListener SeekBarChange_TouchListener = null;

    private View.OnClickListener StopPlayer_Listener = null;
    private View.OnClickListener SetVideoQos_Listener = null;
    private View.OnClickListener SnatShot_Listener = null;
    private View.OnClickListener Record_Listener = null;
    private View.OnClickListener PTZCtrl_Listener = null;
    private View.OnClickListener SwitchChan_Listener = null;
    private View.OnClickListener SwitchChan0_Listener = null;
    private View.OnClickListener SwitchChan1_Listener = null;
    private View.OnClickListener SwitchChan2_Listener = null;
    private View.OnClickListener SwitchChan3_Listener = null;

    private View.OnTouchListener SetQosGood_TouchListener = null;
    private View.OnClickListener SetQosGood_Listener = null;
    private View.OnTouchListener SetQosBetter_TouchListener = null;
    private View.OnClickListener SetQosBetter_Listener = null;
    private View.OnTouchListener SetQosBest_TouchListener = null;
    private View.OnClickListener SetQosBest_Listener = null;

    private View.OnClickListener PresetCtrl_Listener = null;
    private View.OnTouchListener PresetGet_TouchListener = null;
    private View.OnClickListener PresetGet_Listener = null;
    private View.OnTouchListener PresetSet_TouchListener = null;
    private View.OnClickListener PresetSet_Listener = null;
    private View.OnClickListener BrightCtrl_Listener = null;
    private SeekBar.OnSeekBarChangeListener SeekBarChange_Listener = null;


  /**
   * Each view here gets both a click listener and a touch listener. On Android a touch listener
   * that returns true consumes the event, so the paired click listener then never fires. The play
   * view and channel arrays must hold at least four non-null entries, and every view field must be
   * bound before this runs, or it throws NullPointerException.
   */
  private void setListensers()
  {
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
   * Reads positions only, changes nothing. getLeft and getTop give offsets relative to each view's
   * own parent, and they are 0 until a layout pass has run. Call this only after layout, or every
   * stored coordinate is 0.
   */
  private void getCurImgViewPos()
  {  
  	  // These four locals are only logged; the one channel position kept afterwards is taken from
  	  // entry 0.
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
      
      // The layout's offset is logged only, so the stored play view position stays relative to its
      // parent.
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
  	   
  	   // This is taken from whichever view is current at call time. Call again after the current
  	   // view changes, or later placement uses the old view's position.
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
     // The speed is read again here, not kept from the start call, so it can differ from the speed
     // that started the move.
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             21,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl TILT_UP is failed!");
 }
 
 private void PTZDownStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             22,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl TILT_DOWN is failed!");
 }
 private void PTZLeftStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             23,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_LEFT is failed!");
 }
 private void PTZRightStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             24,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl PAN_RIGHT is failed!");
 }

 private void PTZZoomInStopThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             11,
             1,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl ZOOM_IN is failed!");
 }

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
  * Starts tilting up and then clears the start flag even if the command failed. The flag therefore
  * only marks a request in flight, not a moving camera. The motion continues until the matching
  * stop command is sent.
  */
 private void PTZUPThread()
 {
     if (!m_oNetSDKEngine.PTZControl(
             m_oCurrentPlayView.m_iNetSDKPlayID,
             21,
             0,
             getPTZCtlSpeed()))
         Log.e("PlayViewActivity", "PTZControl UP is failed!");       
     // This is cleared after the blocking call returns, so while the call is pending the flag
     // stays set.
     m_bPTZUpStart = false;
 }

 /**
  * Works like the tilt up start: it sends the start form of tilt down, and the flag is cleared
  * whether or not the device accepted it.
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
  * Works like the tilt up start, for pan left. The matching stop method sends the same command
  * code with 1.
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
  * Works like the tilt up start, for pan right. The flag is cleared even on failure.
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
  * Works like the tilt up start, for zoom in. Zoom continues on the device until the zoom in stop
  * is sent.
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
  * Works like the tilt up start, for zoom out. The flag is cleared even on failure.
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
   * Stops live view on the current play view and closes the progress dialog. The dialog is
   * dismissed on the normal path and on the exception path alike, so the dialog never stays open
   * because the stop failed. A false result is logged at debug level only. Any exception is
   * swallowed after logging, so callers get no signal that the stop failed.
   */
  private void stopThread()
  {
      try
      {
          if (!stopRealPlay(m_oCurrentPlayView))
          {
              Log.d("PlayViewActivity", "stopRealPlay is failed!");
          }
          // If dismiss itself throws here, the catch calls dismiss a second time.
          m_oRealPlayProDialog.dismiss();
      }
      catch (Exception err)
      {
          m_oRealPlayProDialog.dismiss();
          Log.e("PlayViewActivity", "stopThread exception !ERR:"+err.toString());
      }
  }

}
