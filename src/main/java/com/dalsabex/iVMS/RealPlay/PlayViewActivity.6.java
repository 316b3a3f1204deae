package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.R;

/*
 * Screen orientation handling: lays out the play views, switch buttons, stop, snapshot,
 * record and PTZ controls for landscape (full screen) and portrait modes.
 */
public class PlayViewActivity extends Activity implements SimplePlayer
.OnPictureTakenListener {
/**
 * True after a landscape layout completed and false after a portrait one. It stays unchanged if
 * either one throws.
 */
private boolean m_bFullScreen = false;
/**
 * Selects single-view layout (only m_oCurrentPlayView enlarged) versus the four-view grid.
 */
private boolean m_bOnePlayView = false;
private PlaySurfaceView[] m_oPlayViewArray = null;
private PlaySurfaceView m_oCurrentPlayView = null;
private ImageView m_oStopPlayerImg = null;
private ImageView m_oSnatShotImg = null;
private ImageView m_oRecordImg = null;
private ImageView m_oPTZCtrlImg = null;
private ImageView[] m_oSwiChanlImgArray = null;
private ImageView m_oPTZ_UpImg = null;
private ImageView m_oPTZ_DownImg = null;
private ImageView m_oPTZ_LeftImg = null;
private ImageView m_oPTZ_RightImg = null;
/**
 * The portrait window size, which the landscape layout swaps.
 */
private int m_iWindowWidth = 0;
private int m_iWindowHeight = 0;
private int m_iTileBarHeight = 0;
/**
 * Height of the portrait video area, which is split into two rows in grid mode.
 */
private int m_iVideoDisHeight = 0;

/**
 * Repositions every play view, channel-switch button, bottom control and PTZ arrow after a
 * rotation, using absolute pixel coordinates computed into a CtrlCoordinate. Both orientation
 * branches run inside try/catch. An exception is logged, leaves the layout partly applied and
 * leaves m_bFullScreen unchanged.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {
	// The landscape area swaps the stored window dimensions, so m_iWindowWidth and m_iWindowHeight
	// must hold the portrait size. For a 480x800 window with a 38 px title bar, the landscape area
	// is 800 wide and 480-38=442 high.
	int iFPlayViewWidth = m_iWindowHeight;
	int iFPlayViewHight = m_iWindowWidth-m_iTileBarHeight;
	
	
	
	// Widget sizes are read before super.onConfigurationChanged and before any layout change, so
	// they are the sizes from the last layout pass. A view that has not been laid out yet reports
	// 0 here.
	int iSwithChanImgWidth = m_oSwiChanlImgArray[0].getWidth();
	int iSwithChanImgHight = m_oSwiChanlImgArray[0].getHeight();
	int iPTZBtnWidth = m_oPTZ_UpImg.getWidth();
	int iPTZBtnHight = m_oPTZ_UpImg.getHeight();
	
	// In portrait this value is used as the top (y) offset of the video area, not as an x
	// coordinate.
	int iVideoWinX = getVideoWinX(m_iWindowWidth);

	CtrlCoordinate ctrlCoordinate = new CtrlCoordinate();
	if(null==ctrlCoordinate){
		Log.e("PlayViewActivity","onConfigurationChanged->CtrlCoordinate new is null!");
		return;
	}
	
	// The orientation test below reads the activity's current resources rather than newConfig. Any
	// orientation other than landscape or portrait matches neither branch and changes nothing.
	super.onConfigurationChanged(newConfig);
	if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
        /* 当横屏显示时 */
        try{
        	Log.i("PlayViewActivity","START COME IN FULL SCREEN!+++++++++++++++++++++++++++++");
        	ctrlCoordinate.iLayout0_x = 0;
        	ctrlCoordinate.iLayout0_y = 1;
        	// Splits the landscape area into a 2x2 grid of quadrants. With 800x442, the quadrants
        	// are 400x221 and start at x 0 or 400 and y 1 or 221.
        	ctrlCoordinate.iLayout1_x = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout1_y = 1;
        	ctrlCoordinate.iLayout2_x = 0;
        	ctrlCoordinate.iLayout2_y = iFPlayViewHight/2;
        	ctrlCoordinate.iLayout3_x = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout3_y = iFPlayViewHight/2;
        	
        	ctrlCoordinate.iLayout_Width = iFPlayViewWidth/2;
        	ctrlCoordinate.iLayout_Higth = iFPlayViewHight/2;
        	
        	// The play view sits inside its quadrant container, so these coordinates are relative
        	// to that container. The 1 px offset and the -2/-3 size trim leave a thin border,
        	// giving a 398x218 surface from a 400x221 quadrant.
        	ctrlCoordinate.iPlayView_x = 1; 
        	ctrlCoordinate.iPlayView_y = 1;
        	ctrlCoordinate.iPlayView_Width = iFPlayViewWidth/2-2;
        	ctrlCoordinate.iPlayView_Hight = iFPlayViewHight/2-3;
        	
        	// Centres a switch button in its quadrant: quarter or three-quarter of the area minus
        	// half the button. With width 800 and a 60 px button, x = 200-30 = 170 for the left
        	// column.
        	ctrlCoordinate.iSwithChan0_x = iFPlayViewWidth/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan0_y = iFPlayViewHight/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan1_x = iFPlayViewWidth*3/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan1_y = iFPlayViewHight/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan2_x = iFPlayViewWidth/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan2_y = iFPlayViewHight*3/4-iSwithChanImgHight/2;
        	ctrlCoordinate.iSwithChan3_x = iFPlayViewWidth*3/4-iSwithChanImgWidth/2;
        	ctrlCoordinate.iSwithChan3_y = iFPlayViewHight*3/4-iSwithChanImgHight/2;
        	
        	// This default is overwritten in every branch below; only the branch values reach the
        	// control buttons.
        	ctrlCoordinate.iCom_y = iFPlayViewHight-50;
        	// Bottom-bar and PTZ positions are fixed pixel offsets tuned for these exact window
        	// widths. Any other width falls through to the last branch.
        	if(this.m_iWindowWidth == 485)
        	{        	
        	// With a landscape width of 800: stop 400-90-100+35=245, snapshot 400-80=320, record
        	// 390, PTZ 465.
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
            // Uses a smaller spacing than the two branches above. With a landscape width of 480:
            // stop 240-105=135, snapshot 186, record 234, PTZ 285.
            ctrlCoordinate.iStop_x =  iFPlayViewWidth/2-60-66+21;
            ctrlCoordinate.iSnat_x =  iFPlayViewWidth/2-60+6;
            ctrlCoordinate.iRecord_x = iFPlayViewWidth/2-6;
            ctrlCoordinate.iPTZCtrl_x = iFPlayViewWidth/2+60-15;
            
            ctrlCoordinate.iCom_y = 244;
            
            ctrlCoordinate.iPTZUp_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	ctrlCoordinate.iPTZUp_y = 58;
        	ctrlCoordinate.iPTZDown_x = (iFPlayViewWidth-iPTZBtnWidth)/2;
        	// This PTZ-down position is relative to the area height, unlike the fixed 330 used
        	// above.
        	ctrlCoordinate.iPTZDown_y = iFPlayViewHight-88;
        	ctrlCoordinate.iPTZLeft_x = 0;
        	ctrlCoordinate.iPTZLeft_y = (iFPlayViewHight-iPTZBtnHight)/2;
        	ctrlCoordinate.iPTZRight_x = iFPlayViewWidth-iPTZBtnWidth;
        	ctrlCoordinate.iPTZRight_y = (iFPlayViewHight-iPTZBtnHight)/2;
        
        	}                                                                                                                                                             
        	// Called after the coordinates are ready and before any layout params are applied.
        	landscapeWidget();
        	
            //获得界面总控件 设置全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            
            // Grid mode: all four containers, surfaces and switch buttons get the quadrant layout.
            if(!this.m_bOnePlayView){
            	LayoutParams layoutparams00 =
        		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iLayout_Width,ctrlCoordinate.iLayout_Higth,ctrlCoordinate.iLayout0_x,ctrlCoordinate.iLayout0_y);			    	
        		    // Each PlaySurfaceView has an outer container positioned in the window and the
        		    // surface positioned inside it. Both must be set, or the surface keeps its old
        		    // size inside the new container.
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
    		    
    		    
    
    		    LayoutParams playViewparams00 =
    		    new AbsoluteLayout.LayoutParams(ctrlCoordinate.iPlayView_Width,ctrlCoordinate.iPlayView_Hight,ctrlCoordinate.iPlayView_x,ctrlCoordinate.iPlayView_y);
    		    m_oPlayViewArray[0].setLayoutParams(playViewparams00);
    		    // Fixing the surface holder size makes the drawing buffer match the new view size
    		    // instead of the previous orientation's size.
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
		    // Single-view mode: the current view's container fills the whole landscape area at
		    // 0,0.
		    LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(iFPlayViewWidth,
	        		iFPlayViewHight, 0,
	        		0);
	    				
	    	m_oCurrentPlayView.m_oAbsoluteLayout.setLayoutParams(layoutparams);
	    	LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(iFPlayViewWidth,
	        		iFPlayViewHight,0, 0);													        		
	    	m_oCurrentPlayView.setLayoutParams(playViewparams);
	    	
	    	LayoutParams switchChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth,
					iSwithChanImgHight,(iFPlayViewWidth-iSwithChanImgWidth)/2,(iFPlayViewHight-iSwithChanImgHight)/2);
					// m_iPlayViewNo is 1-based, so it must be 1..4 to index the four switch
					// buttons. Any other value throws, and the catch below abandons the rest of
					// the layout.
					m_oSwiChanlImgArray[m_oCurrentPlayView.m_iPlayViewNo -1].setLayoutParams(switchChanparams);	
	    	m_oCurrentPlayView.m_oHolder.setFixedSize(iFPlayViewWidth, iFPlayViewHight);
	    	// The other three views are reset to their quadrant layout so they are already in
	    	// place when grid mode returns. Their holder sizes are not fixed here. Landscape
	    	// compares by reference, while portrait compares m_iPlayViewNo, so both assume view N
	    	// sits at index N-1.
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
            		m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_recstay));	
            	}else{
                	m_oRecordImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_rec));        		
            	}
        		LayoutParams Recordparams0 =
	    		    new AbsoluteLayout.LayoutParams(m_oRecordImg.getWidth(),m_oRecordImg.getHeight(),ctrlCoordinate.iRecord_x,ctrlCoordinate.iCom_y);		    	
	    		m_oRecordImg.setLayoutParams(Recordparams0);
        	
	    		////////////////////////////////////////PTZ CTRL///////////////////////////////////////////////////
	    		if(m_oCurrentPlayView.m_bPTZViewVisibale){
	    			m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_ptzsel));	
            	}else{
            		m_oPTZCtrlImg.setImageDrawable(this.getResources().getDrawable(R.drawable.playview_fullscreen_ptz));        		
            	}
	    		LayoutParams PTZCtrlparams0 =
			    		    new AbsoluteLayout.LayoutParams(m_oPTZCtrlImg.getWidth(),m_oPTZCtrlImg.getHeight(),ctrlCoordinate.iPTZCtrl_x,ctrlCoordinate.iCom_y);		    	
			    m_oPTZCtrlImg.setLayoutParams(PTZCtrlparams0);
			    // Makes the PTZ button background fully transparent in full screen. The portrait
			    // branch does not restore a background.
			    m_oPTZCtrlImg.setBackgroundColor(0x00000000);
	    		
	    		LayoutParams PTZ_Upparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_UpImg.getWidth(),m_oPTZ_UpImg.getHeight(),ctrlCoordinate.iPTZUp_x,ctrlCoordinate.iPTZUp_y);
	    		this.m_oPTZ_UpImg.setLayoutParams(PTZ_Upparams0);
	    		LayoutParams PTZ_Downparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_DownImg.getWidth(),m_oPTZ_DownImg.getHeight(),ctrlCoordinate.iPTZDown_x,ctrlCoordinate.iPTZDown_y);
	    		this.m_oPTZ_DownImg.setLayoutParams(PTZ_Downparams0);
	    		LayoutParams PTZ_Leftparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_LeftImg.getWidth(),m_oPTZ_LeftImg.getHeight(),ctrlCoordinate.iPTZLeft_x,ctrlCoordinate.iPTZLeft_y);
	    		this.m_oPTZ_LeftImg.setLayoutParams(PTZ_Leftparams0);
	    		LayoutParams PTZ_Rightparams0 = new AbsoluteLayout.LayoutParams(m_oPTZ_RightImg.getWidth(),m_oPTZ_RightImg.getHeight(),ctrlCoordinate.iPTZRight_x,ctrlCoordinate.iPTZRight_y);
	    		this.m_oPTZ_RightImg.setLayoutParams(PTZ_Rightparams0);
	    		
            // Set only after every landscape layout step has succeeded.
            m_bFullScreen = true;
            
            }catch(Exception e){
		    	Log.e("PlayViewActivity","ORIENTATION_LANDSCAPE Exception!err:" + e.toString());
		    }
        }else if(this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
            /* 当竖屏显示时 */
        	try{
        		Log.i("PlayViewActivity","START COME OUT FULL SCREEN!----------------------------------");
        		// The portrait grid lies below iVideoWinX and spans m_iVideoDisHeight. With width
        		// 480, video height 360 and offset 100, the quadrants are 240x180 and start at y
        		// 100 and 280.
        		ctrlCoordinate.iLayout0_x = 0;
            	ctrlCoordinate.iLayout0_y = iVideoWinX;
            	ctrlCoordinate.iLayout1_x = m_iWindowWidth /2;
            	ctrlCoordinate.iLayout1_y = iVideoWinX;
            	ctrlCoordinate.iLayout2_x = 0;
            	ctrlCoordinate.iLayout2_y = m_iVideoDisHeight/2+iVideoWinX;
            	ctrlCoordinate.iLayout3_x = m_iWindowWidth /2;
            	ctrlCoordinate.iLayout3_y = m_iVideoDisHeight/2+iVideoWinX;
            	
            	ctrlCoordinate.iLayout_Width = m_iWindowWidth /2;
            	ctrlCoordinate.iLayout_Higth = m_iVideoDisHeight/2;
            	
            	ctrlCoordinate.iPlayView_x = 1;
            	ctrlCoordinate.iPlayView_y = 1;
            	// Insets each surface by 1 px on each side: 240x180 quadrants give 238x178
            	// surfaces.
            	ctrlCoordinate.iPlayView_Width = m_iWindowWidth /2 -2;
            	ctrlCoordinate.iPlayView_Hight = m_iVideoDisHeight/2-2;
            	
            	// Centres each switch button in its portrait quadrant, shifted down by the video
            	// area offset.
            	ctrlCoordinate.iSwithChan0_x = m_iWindowWidth /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan0_y = m_iVideoDisHeight/4 +iVideoWinX-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan1_x = m_iWindowWidth*3 /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan1_y = m_iVideoDisHeight/4 +iVideoWinX-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan2_x = m_iWindowWidth /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan2_y = m_iVideoDisHeight*3/4+iVideoWinX-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan3_x = m_iWindowWidth*3 /4-iSwithChanImgWidth/2;
            	ctrlCoordinate.iSwithChan3_y = m_iVideoDisHeight*3/4+iVideoWinX-iSwithChanImgWidth/2;

            	// The PTZ arrows hug the edges of the video area: up at its top, down with its
            	// bottom edge on the area's bottom, and left and right centred vertically.
            	ctrlCoordinate.iPTZUp_x = (m_iWindowWidth-iPTZBtnWidth)/2;
            	ctrlCoordinate.iPTZUp_y = iVideoWinX;
            	ctrlCoordinate.iPTZDown_x = (m_iWindowWidth-iPTZBtnWidth)/2;
            	ctrlCoordinate.iPTZDown_y = m_iVideoDisHeight+iVideoWinX-iPTZBtnHight;
            	ctrlCoordinate.iPTZLeft_x = 0;
            	ctrlCoordinate.iPTZLeft_y = (m_iVideoDisHeight-iPTZBtnHight)/2+iVideoWinX;
            	ctrlCoordinate.iPTZRight_x = m_iWindowWidth-iPTZBtnWidth;
            	ctrlCoordinate.iPTZRight_y = (m_iVideoDisHeight-iPTZBtnHight)/2+iVideoWinX;
            	
            	// The bottom bar uses fixed pixel positions for a 480-wide window; every other
            	// width uses the smaller set.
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
            	
            	// Called before the portrait layout params are applied, mirroring landscapeWidget
            	// in the other branch.
            	portraitWidget();
            	
        		 //Set不显示获得界面总控件设置非全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
    		    // Single-view portrait: the current view's container spans the full window width
    		    // and the video height at y = iVideoWinX. The surface inside it sits at 0,0
    		    // relative to the container.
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
    		// Only the non-current views return to quadrants, using the 1-based view number.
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

}
