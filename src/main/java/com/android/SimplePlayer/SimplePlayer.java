/*
 * Plays up to four decoded video channels by pairing a native decoding library with a Java drawing
 * loop. initialize sizes one shared byte buffer per channel, hands the buffers to native code and
 * starts a single refresh thread. setPlayviewChannel maps each channel ID (1 to 4) to a
 * SurfaceView, and playChannel starts native playback. When native code reports a frame size
 * through the RGB callback, that channel's flag turns on. Every 50 ms the refresh thread copies
 * each flagged channel's buffer into an RGB_565 bitmap and draws it scaled to its view, also
 * answering any pending capture request for that channel.
 */
package com.android.SimplePlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimplePlayer
{
    /**
     * Private, so instances come only through newInstance.
     */
    private SimplePlayer()
    {
    }

    /**
     * The one instance that every newInstance call returns; it is created on the first call.
     */
    private static SimplePlayer   mPlayer            = null;
    /**
     * Destination rectangle reused for every draw; the refresh thread resets it to the current
     * view's size before each frame, so its initial empty value is never drawn with.
     */
    private static Rect           mViewRect          = null;

    /**
     * Returns the same instance on each call, creating it and the shared rectangle on first use; a
     * later call resets no channel state.
     */
    public static SimplePlayer newInstance() 
    {
        if (mPlayer == null)
        {
            mPlayer = new SimplePlayer();        
        }
        
        if (mViewRect == null)
        {
            mViewRect = new Rect(0,0,0,0);
        }
        
        return mPlayer;
    }
    
    public boolean initialize(int channelNum)
    {
        // Clamps the count to 1..4, so 0 becomes 1 and 7 becomes 4, and the native channel count
        // matches the buffer array's length.
        if (channelNum < DefaultValue)
        {
            channelNum = DefaultValue;
        }
        
        if (channelNum > FOURTHCHANNEL)
        {
            channelNum = FOURTHCHANNEL;
        }
        
        setChannelNumber(channelNum);
        
        rgbBuffer = new ByteBuffer[channelNum];
        
        if (rgbBuffer == null)
        {
            Log.e(TAG, "The rgbBuffer is null!");
        }
        
        for (int i = 0; i < channelNum; i++)
        {
            // Room for a 304x400 frame at three bytes per pixel plus a 54-byte header:
            // 304*400*3+54 = 364854 bytes. The refresh thread reads width*height*2 bytes from the
            // start, so a reported frame size must fit in that capacity.
            rgbBuffer[i] = ByteBuffer.allocate(VIDEOWEIGHT*VIDEOHEIGHT*3+(BMPHEADERSIZE));
            if (rgbBuffer[i] == null)
            {
                Log.e(TAG, "The rgbBuffer["+i+"]allocate failed!");
                return false;
            }            
        }
        
        paint = new Paint();
        if (paint == null)
        {
            Log.e(TAG, "The paint is null!");
            return false;
        }
        else
        {
            for (int i = 0; i < channelNum; i++)
            {
                // Per-channel start times, stamped on each initialize for every clamped channel
                // index.
                preTime[i] = System.currentTimeMillis();
                beginTime[i] = preTime[i];
            }
            
            //显示线程, one for the player however often it is initialized
            if (mRefreshThread == null || !mRefreshThread.isAlive())
            {
                mRefreshThread = new Thread(null, new refalsh(),"refreshThread");
                mRefreshThread.start();
            }
            
            // The refresh thread is already running here but draws nothing until a channel's flag
            // is set, so the native result decides what initialize returns.
            return playerInitialize(rgbBuffer);
        }
    }
    
    /**
     * The key must be the channel ID (1 to 4), because the refresh thread looks up index j as j+1.
     * A later call with the same ID replaces the earlier view; a null view is refused and leaves
     * any existing pairing in place.
     */
    public boolean setPlayviewChannel(SurfaceView view, int channelNum)
    {
        if (mViewChannelPair == null)
        {
            Log.e(TAG, "mViewChannelPair is null!");
            return false;
        }

        if (view == null)
        {
            Log.e(TAG, "setPlayviewChannel: SurfaceView_channelNum"+channelNum+"is null!");
            return false;
        }
        else
        {
            Log.e(TAG, "setPlayviewChannel: SurfaceView_channelNum_"+channelNum);
            mViewChannelPair.put(channelNum, view);
            return true;
        }
    }
    
    public boolean playChannel(int channelID)
    {
        // Passes this instance so native code can report frame sizes back through
        // PlayerSDK_RGBDataCallBack, which is what turns on drawing for the channel.
        return playerPlay(this,channelID);        
    }
    
    public boolean stopChannel(int channelID)
    {
        // The native stop runs first and its result is returned. Clearing the flag afterwards
        // makes the refresh thread skip the channel from its next pass; IDs outside 1..4 clear no
        // flag.
        boolean result = playerStop(channelID);

        switch(channelID)
        {
        case DefaultValue:
            firstChannel = false;
            break;
        case SECONDCHANNEL:
            secondChannel = false;
            break;
        case THIRDCHANNEL:
            thirdChannel = false;
            break;
        case FOURTHCHANNEL:
            fourChannel = false;
            break;
        }
        
        return result;
    }
    
    /**
     * Receives a captured frame's bitmap with the ID of the channel it came from; the refresh
     * thread makes the call.
     */
    public static interface OnPictureTakenListener
    {
        void pictureCallBack(Bitmap bitmap,int viewID);
    } 

    
    public void setPitureCallBack(OnPictureTakenListener takePicture)
    {
        mTakePicture = takePicture;
    }
    
    /**
     * Only marks a request, which the refresh thread answers after the next frame it draws for
     * viewID. For example, playerCaptureJpeg(2) is met when index j = 1 is drawn, since 1+1 = 2. A
     * second call before then replaces the pending channel.
     */
    public void playerCaptureJpeg(int viewID)
    {
        mIsTakePicture = true;
        mViewID        = viewID;
    }
    
    /**
     * Ignores null, so the shared rectangle is never cleared.
     */
    private void setViewRect(Rect viewRect)
    {
        if (viewRect != null)
        {
            mViewRect = viewRect;
        }
    }
  
    private class refalsh implements Runnable
    { 
        /**
         * Loops forever; each pass visits channel indexes 0 to 3.
         */
        public void run()
        {  
            SurfaceView mSurfaceView;
            Canvas canvas ;  
            SurfaceHolder viewHolder;
            Paint paint ;  
            
            while (true)
            {
                for(int j = 0; j < FOURTHCHANNEL; j++)
                {
                    // Index j is drawn only while channel j+1's flag is on; each failed step below
                    // skips just this channel for this pass.
                    if (firstChannel && j == 0 ||  secondChannel && j == 1 ||
                        thirdChannel && j == 2 ||  fourChannel && j == 3 )
                    {
                        //获得SurfaceView
                        mSurfaceView=mViewChannelPair.get(j + DefaultValue);               
                        if (mSurfaceView == null)
                        {
                            Log.e(TAG, "refalse surfaceView is null! The viewID is worng:"+(j+DefaultValue));
                            continue;
                        }

                        //获得viewHolder
                        viewHolder=mSurfaceView.getHolder();
                        if (viewHolder == null)  
                        {  
                            Log.e(TAG, "viewHolder is null!");
                            continue;
                        }  
         
                        //获得canvas
                        canvas = viewHolder.lockCanvas();
                        if (canvas == null)  
                        {  
                            Log.e(TAG, "The canvas is null!");  
                            continue;
                        }
                        
                        paint = new Paint();
                        
                        // A fresh bitmap is made per frame at the size last reported for the
                        // channel, so a new size shows on the next pass; this same object is what
                        // a capture listener receives.
                        mBitmap = Bitmap.createBitmap(width[j],height[j], Bitmap.Config.RGB_565);
                        // Each channel's shared buffer holds BGR-sized data plus a header, but an
                        // RGB_565 bitmap of width x height reads only width*height*2 bytes, from
                        // the start of the buffer: the same frame is drawn again until the native
                        // side writes the next one.
                        rgbBuffer[j].rewind();
                        mBitmap.copyPixelsFromBuffer(rgbBuffer[j]);
                        
                        //重新设置view显示的位置  
                        mViewRect.set(0,0,mSurfaceView.getWidth(),mSurfaceView.getHeight());  
                        
                        canvas.drawBitmap(mBitmap, null, mViewRect, paint);
                        
                        // Posting here releases the canvas that lockCanvas handed out for this
                        // view before the loop moves on.
                        viewHolder.unlockCanvasAndPost(canvas);
                        
                        //回传抓拍的位图
                        if (mIsTakePicture && mViewID == j+1)
                        {
                            // Without a listener the request stays pending, so it is answered on
                            // the first frame drawn after one is set.
                            if (mTakePicture != null)
                            {
                                mTakePicture.pictureCallBack(mBitmap,j+DefaultValue);
                                mIsTakePicture = false;
                            }
                            else
                            {
                                Log.e(TAG, "mTakePicture is null!");
                            }
                        }
                        Log.e(TAG, "reflash!!!!");
                    }
                }
                try 
                {
                    // The 50 ms pause caps the loop at about 20 passes a second, less the time
                    // spent drawing.
                    Thread.sleep(50);
                } 
                catch (InterruptedException e) 
                {
                    e.printStackTrace();
                }
            } 
        }            
    } 
       
    /**
     * Called from native code with a channel ID from 1 to 4; it records the decoded frame size and
     * then turns on drawing for that channel, so the refresh thread never sees the flag without
     * the size. IDs outside 1..4 are only logged.
     */
    private void PlayerSDK_RGBDataCallBack(int iWidth, int iHeight, int viewID)
    {
        if (viewID == DefaultValue)
        {
            width[0]  = iWidth;
            height[0] = iHeight;
            firstChannel = true;
        }    
        if (viewID == SECONDCHANNEL)
        {
            width[1]  = iWidth;
            height[1] = iHeight;
            secondChannel = true;
        }   
        if (viewID == THIRDCHANNEL)
        {
            width[2]  = iWidth;
            height[2] = iHeight;
            thirdChannel = true;
        }    
        if (viewID == FOURTHCHANNEL)
        {
            width[3]  = iWidth;
            height[3] = iHeight;
            fourChannel = true;
        }
        
        Log.e(TAG, "PlayerSDK_RGBDataCallBack: viewID "+ viewID);
    }
    
    private native static boolean setChannelNumber(int channelNum);
    
    /**
     * Hands over the per-channel buffers that the refresh thread reads its frames from.
     */
    private native boolean playerInitialize(ByteBuffer[] RGBBuffer);

    public native boolean playerInputData(byte[] frame, int length, int channel);
    
    private native boolean playerPlay(SimplePlayer onPlayResult, int channel);
    
    private native boolean playerStop(int channel);

    public native void playerRelease();
    
    private native int playerGetLastError(int channel);
    
    public native boolean playerSetDecodeSecretKey(long lPort, byte[] secret, long length);

    private final static int      BMPHEADERSIZE      = 54;
    private final static int      VIDEOWEIGHT        = 304;
    private final static int      VIDEOHEIGHT        = 400;
    /**
     * Channel IDs start at 1; the refresh thread turns array index j into ID j+DefaultValue.
     */
    private final static int      DefaultValue       = 1;
    private final static int      FIRSTCHANNEL       = 1;
    private final static int      SECONDCHANNEL      = 2;
    private final static int      THIRDCHANNEL       = 3;
    private final static int      FOURTHCHANNEL      = 4;

    private final String          TAG                = "Player";
    
    /**
     * Static, so the buffers given to native code belong to the class; each initialize replaces
     * the array.
     */
    private static ByteBuffer[]       rgbBuffer         = null;
    private boolean               mIsTakePicture     = false;
    private OnPictureTakenListener mTakePicture      = null;
    private int                   mViewID            = 0;
    
    private Bitmap                mBitmap            = null;
    private Map<Integer, SurfaceView> mViewChannelPair   = new ConcurrentHashMap<Integer, SurfaceView>();
    private Thread                mRefreshThread     = null;
    
   
    private long[]                preTime            = new long[FOURTHCHANNEL];
    private long[]                beginTime          = new long[FOURTHCHANNEL];

    /**
     * Drawing switches for channels 1 to 4, set by the RGB callback and cleared by stopChannel;
     * they are volatile so the endless refresh loop sees each change.
     */
    private volatile boolean      firstChannel        = false;
    private volatile boolean      secondChannel       = false;
    private volatile boolean      thirdChannel        = false;
    private volatile boolean      fourChannel         = false;
    
    /**
     * Last frame size reported per channel, indexed by channel ID minus 1.
     */
    private int[]                 width               = new int[FOURTHCHANNEL];
    private int[]                 height              = new int[FOURTHCHANNEL];
    private int                   preWidth            = 0;
    private int                   preHeight           = 0;
   
    private Paint                 paint               = null;
    
    /**
     * Both native libraries load when the class is first used, before any native method can be
     * called.
     */
    static 
    {    
        System.loadLibrary("SingleDecode");
        System.loadLibrary("SimplePlayer");
    }
}
