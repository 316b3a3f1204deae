package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;

public class PlayViewActivity extends Activity implements SimplePlayer.OnPictureTakenListener {

    private Context m_oContext;                             //context
    private PlaySDKEngine m_oPlaySDKEngine = null;          //PlaySDKEngine object
    private boolean m_bFullScreen = false;                  //full screen or not?
    private boolean m_bFloatOut = false;                    //float tab out or in
    private boolean m_bOnePlayView = false;                 //only one play view shown
    private boolean m_bPlayThreadStart = false;             //play thread start flag
    private PlaySurfaceView[] m_oPlayViewArray = null;      //play view array
    private PlaySurfaceView m_oCurrentPlayView = null;      //current play view
    private ImageView m_oStopPlayerImg = null;              //stop play image
    private ImageView m_oSnatShotImg = null;                //snatshot image
    private ImageView m_oRecordImg = null;                  //record begin or stop   
    private ImageView m_oPTZCtrlImg = null;                 //PTZ control image
    private ImageView[] m_oSwiChanlImgArray = null;         //switch channel image    
    private int m_iWindowWidth = 0;                         //window width
    private int m_iWindowHeight = 0;                        //window height
    private int m_iTileBarHeight = 0;                       //tile bar height
    private int m_iVideoDisHeight = 0;                      //Video display height
    
    /**
     *  @fn            private void playViewChange(int iplayViewNo)
     *  @param         iplayViewNo play view no
     *  @return        void
     *  @brief         play view chang function
     *  @note          void
     */       
    private void playViewChange(int iplayViewNo)
    {
        // In full screen the window width and height are swapped: the play area is m_iWindowHeight
        // wide and m_iWindowWidth minus the title bar high. For example, an 800x480 window with a
        // 25 px title bar gives a 480x775 play area.
        int iFPlayViewWidth = m_iWindowHeight;
        int iFPlayViewHight = m_iWindowWidth - m_iTileBarHeight;
        
        // The first switch-channel image sets the size used to centre every switch-channel image,
        // so all four are assumed to be the same size.
        int iSwithChanImgWidth = m_oSwiChanlImgArray[0].getWidth();
        int iSwithChanImgHight = m_oSwiChanlImgArray[0].getHeight();
        int iVideoWinX = getVideoWinX(m_iWindowWidth);
        
        // If the grid is showing, enlarge the chosen view to fill the whole play area, hide the
        // other three, and return. Otherwise fall through and rebuild the grid.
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
                // The surface, its frame layout and the surface holder's fixed size are all given
                // the same full size. This lets the decoded picture fill the frame with no border.
                m_oPlayViewArray[iplayViewNo - 1].setLayoutParams(playViewparams);
                
                AbsoluteLayout.LayoutParams absolutelayoutparams = new AbsoluteLayout.LayoutParams(m_iWindowHeight,
                                                                                                   (m_iWindowWidth - m_iTileBarHeight),
                                                                                                   0,
                                                                                                   0);
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams);                
                m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
                
                // The holder's fixed size sets the surface buffer size, so it must match the
                // layout size set above.
                m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize(m_iWindowHeight, (m_iWindowWidth - m_iTileBarHeight));
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              (iFPlayViewWidth - iSwithChanImgWidth)/2,
                                                                                              (iFPlayViewHight - iSwithChanImgHight)/2);                       
                // The switch-channel image is centred in the play area: (iFPlayViewWidth - image
                // width) / 2 across and (iFPlayViewHight - image height) / 2 down.
                m_oSwiChanlImgArray[iplayViewNo - 1].setLayoutParams(swithChanparams);

            }
            else
            {
                //set window
                AbsoluteLayout.LayoutParams playViewparams = new AbsoluteLayout.LayoutParams(m_iWindowWidth,
                                                                                             m_iVideoDisHeight,
                                                                                             0, 
                                                                                             0);
                m_oPlayViewArray[iplayViewNo - 1].setLayoutParams(playViewparams);
                
                // iVideoWinX is passed here as the y offset, so the windowed video area starts
                // iVideoWinX pixels below the top.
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
            for(int i = 0; i < 4; i++)
            {
                // Play views are matched by their own m_iPlayViewNo, not by array position, so
                // each view's number must equal its index + 1.
                if (m_oPlayViewArray[i].m_iPlayViewNo != iplayViewNo)
                {
                    m_oPlayViewArray[i].setVisibility(View.INVISIBLE);
                    m_oPlayViewArray[i].m_oAbsoluteLayout.setVisibility(View.INVISIBLE);
                    m_oSwiChanlImgArray[i].setVisibility(View.INVISIBLE);
                }
            }
            
            // Record that a single view is now shown, so the next call rebuilds the grid.
            m_bOnePlayView = true;
            
            return;
        }
        
        if (m_bFullScreen)
        {
            if (iplayViewNo == 1)
            {
                // Each grid cell is a quarter of the play area. The surface is placed at (1,1)
                // inside its frame and made 2 px narrower and 3 px shorter, so a thin strip of the
                // frame's background shows around it as a border. For example, a 480x775 area
                // gives a 240x387 frame holding a 238x384 surface.
                AbsoluteLayout.LayoutParams playViewparams1 = new AbsoluteLayout.LayoutParams((iFPlayViewWidth/2) - 2,
                                                                                              (iFPlayViewHight/2) - 3,
                                                                                              1, 
                                                                                              1);
                m_oPlayViewArray[0].setLayoutParams(playViewparams1);
                
                // The frame for view 1 sits in the top-left quarter. Views 2, 3 and 4 use the
                // top-right, bottom-left and bottom-right quarters.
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
     
            // Only the chosen view's holder is resized here. The other three views keep the size
            // set when they were last laid out.
            m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize((iFPlayViewWidth/2) - 2,
                                                                     (iFPlayViewHight/2) - 3);
        }
        else
        {
            if (iplayViewNo == 1)
            {
                // In windowed mode the surface is 2 px smaller in each direction than its quarter.
                // The frames' y positions are offset by iVideoWinX.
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
                        m_iVideoDisHeight/4 + iVideoWinX - iSwithChanImgWidth/2);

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
                                                                                              m_iVideoDisHeight/4 + iVideoWinX - iSwithChanImgWidth/2);
                
                m_oSwiChanlImgArray[1].setLayoutParams(swithChanparams2);                  
                
            }
            else if (iplayViewNo == 3)
            {
                AbsoluteLayout.LayoutParams playViewparams3 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2) - 2,
                                                                                              (m_iVideoDisHeight/2) - 2,
                                                                                               1, 
                                                                                               1);
                m_oPlayViewArray[2].setLayoutParams(playViewparams3);

                // The bottom row starts half the video height below iVideoWinX.
                AbsoluteLayout.LayoutParams absolutelayoutparams3 = new AbsoluteLayout.LayoutParams((m_iWindowWidth/2),
                                                                                                    (m_iVideoDisHeight/2),
                                                                                                    0,
                                                                                                    m_iVideoDisHeight/2 + iVideoWinX);
                m_oPlayViewArray[2].m_oAbsoluteLayout.setLayoutParams(absolutelayoutparams3);
                
                //set swich channel pre no display
                AbsoluteLayout.LayoutParams swithChanparams3 = new AbsoluteLayout.LayoutParams(iSwithChanImgWidth, 
                                                                                              iSwithChanImgHight,
                                                                                              m_iWindowWidth/4 - iSwithChanImgWidth/2,
                                                                                              m_iVideoDisHeight*3/4 + iVideoWinX - iSwithChanImgWidth/2);
                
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
                                                                                              m_iVideoDisHeight*3/4 + iVideoWinX - iSwithChanImgWidth/2);
                
                m_oSwiChanlImgArray[3].setLayoutParams(swithChanparams4);                 
            }
    
            // The holder is set to the full quarter size, unlike the surface layout, which is 2 px
            // smaller in each direction.
            m_oPlayViewArray[iplayViewNo - 1].m_oHolder.setFixedSize(m_iWindowWidth/2, 
                                                                      m_iVideoDisHeight/2);
        }
     
        
        // A red frame background marks the chosen view. In the grid it shows as the border around
        // the surface, and setPlayViewFocus switches the colour back to black when focus moves.
        m_oPlayViewArray[iplayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.RED);
        
        //set other play view visible
        for(int i = 0; i < 4; i++)
        {
            if (m_oPlayViewArray[i].m_iPlayViewNo != iplayViewNo)
            {
                // The frame and the surface of the views hidden in single-view mode are made
                // visible again.
                m_oPlayViewArray[i].m_oAbsoluteLayout.setVisibility(View.VISIBLE);
                m_oPlayViewArray[i].setVisibility(View.VISIBLE);
                // Each view that was hidden is handed back to the play engine under its own number
                // so it can render again.
                m_oPlaySDKEngine.SetPlayView(m_oPlayViewArray[i], m_oPlayViewArray[i].m_iPlayViewNo);
                
                //set not play swich channel image view visible
                if (!(m_oPlayViewArray[i].m_bPlayViewStatus))
                {
                    // The switch-channel image is shown again only for views that are not playing.
                    // Views that are playing keep it hidden.
                    m_oSwiChanlImgArray[i].setVisibility(View.VISIBLE);
                }
            }         
        }

        // From here on the grid is showing, so the next call enlarges a view again.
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
        // Focus changes are ignored while the play thread is being started or stopped.
        if (m_bPlayThreadStart)
        {
            //can not operate when start or stop playthread
            Log.i("PlayViewActivity","m_bPlayThreadStart is true!");
            return;
        }
        
        // Clicking the view that already has focus changes nothing. This also keeps its red
        // highlight from being cleared.
        if (iPlayViewNo == m_oCurrentPlayView.m_iPlayViewNo)
        {
            return;
        }
        
        //set original current channel no display
        m_oCurrentPlayView.m_bGetFocus = false;
        // The old view's frame goes back to black before the new one turns red, so exactly one
        // frame is red.
        m_oCurrentPlayView.m_oAbsoluteLayout.setBackgroundColor(Color.BLACK);
        
        //set current channel
        m_oPlayViewArray[iPlayViewNo - 1].m_bGetFocus = true;
        m_oPlayViewArray[iPlayViewNo - 1].m_oAbsoluteLayout.setBackgroundColor(Color.RED);
        m_oCurrentPlayView = m_oPlayViewArray[iPlayViewNo - 1];
        
        //set start play view icon
        if (m_oPlayViewArray[iPlayViewNo - 1].m_bPlayViewStatus)
        {
            // The play/stop icon follows whether the newly focused view is playing.
            updateActivity(true);
        }
        else
        {
            updateActivity(false);
        } 
        
        //record start icon
        if (m_oPlayViewArray[iPlayViewNo - 1].m_bRecordStartStatus)
        {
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
            m_oSnatShotImg.setVisibility(View.VISIBLE);
            m_oRecordImg.setVisibility(View.VISIBLE);
            m_oPTZCtrlImg.setVisibility(View.VISIBLE);
            
            // When the toolbar is shown, the PTZ button background is cleared. Its icon then shows
            // whether the current view's PTZ panel is open.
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
            // Hiding the toolbar only makes the buttons invisible. Their icons are kept for the
            // next time it is shown.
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
        // Plays the bundled snapshot sound once.
        Log.i("PlayViewActivity","mediaPlayer->start paly sound!");
        try
        {
            /**
             * MediaPlayer.create return a MediaPlayer object in prepared state
             * create function include prepare, so do not need to prepare again!
             */
            MediaPlayer m_omediaPlay = MediaPlayer.create(m_oContext, R.raw.paizhao);
            // A new MediaPlayer is created on each call. Only the two exceptions caught below are
            // handled.
            m_omediaPlay.start();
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
}
