package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener
{
    /*
     * Global data define
     */
    private GlobalInfo  m_oGlobalInfo       = null; /* 全局信息类 */
    private MyToast     m_oToast            = null; /* 信息提示框 */

    /*
     * public data define
     */
    private boolean m_bQosViewVisibale  = false;    /* 视频质量试图是否可见 */
    private boolean m_bBrightViewVisibale = false;  /* 亮度设置视图是否可见 */
    private boolean m_bPresetViewVisibale = false;  /* 预置点设置视图是否可见 */
    private boolean m_bFullScreen       = false;    /* 当前是否全屏 */
    private boolean m_bStopStart        = false;    /* 全部停止/开启标志 */

    /** Current play view */
    private PlaySurfaceView[] m_oPlayViewArray    = null;
    private PlaySurfaceView m_oCurrentPlayView    = null;
    
    /*
     * Widget data define
     */
    private ImageView   m_oStopPlayerImg        = null; /* 全部停止按钮 */
    private ImageView   m_oVideoQosSetImg       = null; /* 视频质量控件按钮 */
    private ImageView   m_oSnatShotImg          = null; /* 抓图控件按钮 */
    private ImageView   m_oRecordImg            = null; /* 录像控件按钮 */
    private ImageView   m_oPTZCtrlImg           = null; /* PTZ控件Img */
    private ImageView[] m_oSwiChanlImgArray     = null; /* 通道切换控件按钮 */
    private ImageView   m_oSwitChannelImg       = null; /* 通道切换图标 */
    private TextView    m_oChanNameTex          = null; /* 当前通道显示文本框 */
    private ProgressDialog m_oRealPlayProDialog = null; /* 实时预览进度条 */

    private ImageView   m_oPresetCtrlImg       = null;   /* 预置点控制Img控件 */
    private ImageView   m_oBrightCtrlImg       = null;   /* 亮度控制Img控件 */
    private ImageView   m_oPTZ_UpImg           = null;   /* PTZ向上Img控件 */
    private ImageView   m_oPTZ_DownImg         = null;   /* PTZ向下Img控件 */
    private ImageView   m_oPTZ_LeftImg         = null;   /* PTZ向左Img控件 */
    private ImageView   m_oPTZ_RightImg        = null;   /* PTZ向右Img控件 */
    private ImageView   m_oPTZ_ZoomInImg       = null;   /* PTZ调焦近Img控件 */
    private ImageView   m_oPTZ_ZoomOutImg      = null;   /* PTZ调焦远Img控件 */
    private ImageView   m_oBrightSetBgImg      = null;   /* 亮度设置背景Img控件 */
    private SeekBar     m_oBrightSetSek        = null;   /* 亮度设置条SeekBar控件 */
    private ImageView   m_oQosGoodImg          = null;   /* 视频质量流畅Img控件 */
    private ImageView   m_oQosBetterImg        = null;   /* 视频质量良好Img控件 */
    private ImageView   m_oQosBestImg          = null;   /* 视频质量完美Img控件 */
    private EditText    m_oPresetInputEdt      = null;   /* 预置点设置输入控件 */
    private ImageView   m_oPresetCtlbgImg      = null;   /* 预置点设置控件背景Img控件 */
    private ImageView   m_oPresetGetImg        = null;   /* 预置点查询Img控件 */
    private ImageView   m_oPresetSetImg        = null;   /* 预置点设置Img控件 */
    private TextView    m_oPresetGetTex        = null;   /* 预置点查询文字Text控件 */
    private TextView    m_oPresetSetTex        = null;   /* 预置点设置文字Text控件 */

    /*
     * Landscape widget
     */
    private void landscapeWidget()
    {
        // These are hidden with INVISIBLE, not GONE, so they keep their layout space. The open or
        // closed flags are left untouched so portraitWidget can restore the same state.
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
        m_oStopPlayerImg.setVisibility(View.VISIBLE);
        m_oVideoQosSetImg.setVisibility(View.VISIBLE);
        m_oSnatShotImg.setVisibility(View.VISIBLE);
        m_oRecordImg.setVisibility(View.VISIBLE);
        m_oPTZCtrlImg.setVisibility(View.VISIBLE);

        // The PTZ state is kept per play view, not on the activity. It decides whether the channel
        // switch icon or the PTZ tools are shown when switching back to portrait, so
        // m_oCurrentPlayView must be non-null here.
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

        // The brightness and preset panels only come back if they were open before the rotation.
        // landscapeWidget hid them but left their flags set.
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
        // The dialog is dismissed and the activity finished on both paths. If cleanupActivity
        // throws, the screen still closes instead of hanging behind the progress dialog.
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
        // The toast is hidden only when it is showing, so this can be called at any time without
        // effect when nothing is displayed.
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
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus, and the NullPointerException
            // is caught below. In that case the sleep is skipped, but the preset widgets are still
            // hidden and the flag is cleared.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // This pause blocks the calling thread for 200 ms after the keyboard is asked to hide,
            // before the preset widgets are made invisible.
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

        m_bPresetViewVisibale = false;
    }

    /*
     * Come out Bright Set(PTZ control)
     */
    private void comeOutBrightSet()
    {
        m_oBrightSetBgImg.setVisibility(View.INVISIBLE);
        m_oBrightSetSek.setVisibility(View.INVISIBLE);

        m_oBrightCtrlImg.setImageDrawable(getResources().getDrawable(R.drawable.playview_ptz_brightness));

        m_bBrightViewVisibale = false;
        // Clears the brightness flag on the current play view as well as the activity flag. Both
        // must agree, or reopening PTZ on this view would see a stale open state.
        m_oCurrentPlayView.m_bBrightCfgSOpened = false;
    }

    /*
     * Go back to set view video qos
     */
    private void comeOutSetViedoQOS()
    {
        // The channel switch icon shares space with the quality options, so it is shown again when
        // they are hidden.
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
        m_oSwitChannelImg.setVisibility(View.VISIBLE);

        m_oPresetCtrlImg.setVisibility(View.INVISIBLE);
        m_oBrightCtrlImg.setVisibility(View.INVISIBLE);
        m_oPTZ_UpImg.setVisibility(View.INVISIBLE);
        m_oPTZ_DownImg.setVisibility(View.INVISIBLE);
        m_oPTZ_LeftImg.setVisibility(View.INVISIBLE);
        m_oPTZ_RightImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomInImg.setVisibility(View.INVISIBLE);
        m_oPTZ_ZoomOutImg.setVisibility(View.INVISIBLE);

        // Closing PTZ also closes its sub-panels, so their flags never stay true while the PTZ
        // view is marked hidden.
        if( m_bPresetViewVisibale )
        {
            comeOutPresetSet();
        }

        if( m_bBrightViewVisibale )
        {
            comeOutBrightSet();
        }

        // This clears the highlight background behind the PTZ button. The icon then matches the
        // current screen mode.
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
        // Only slots 0 to 3 are scanned, so the view array must hold at least four entries, and
        // null slots are skipped. The first view with a matching device ID and channel number ends
        // the search.
        for( int i=0; i < 4; i++)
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
        // The configured speed is clamped into 0..7, so 9 becomes 7 and -2 becomes 0. The PTZ
        // calls always get a value in that range whatever the local config holds.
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

            m_oChanNameTex.setText(m_oCurrentPlayView.getPlayChanName());
            // Horizontal scrolling with focus lets a channel name longer than the text box run
            // instead of being cut off.
            m_oChanNameTex.setHorizontallyScrolling(true);
            m_oChanNameTex.setFocusable(true);

            // Starting play on a view resets the stop-all/start-all toggle to its initial state.
            m_bStopStart = false;
        }
        else    /* Stop realplay */
        {
            m_oChanNameTex.setText("");
        }
    }

}
