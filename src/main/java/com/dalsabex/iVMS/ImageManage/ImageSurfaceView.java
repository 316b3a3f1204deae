/*
 * Draws a single bitmap onto a SurfaceView, scaled into a given rectangle over a black background,
 * and can also clear the surface to one color. The last bitmap and rectangle passed to drawBitmap
 * are kept, so surfaceCreated can repaint them when the surface appears again. The surface
 * callbacks keep m_bSurfaceCreated in step with the surface. Each draw locks the holder's canvas,
 * paints, then posts it, and is skipped when no canvas can be locked.
 */
package com.dalsabex.iVMS.ImageManage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/*
	自定义SurfaceView类,集成Surface Callback接口.
	对于自定义SurfaceView类，必须用addCallback()来关联视频渲染回调的函数。
*/
public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback 
{
	public  int     m_iSurfaceViewNo        = -1;
	public  int     m_iChannelNo            = -1;

	public	String	m_sChannelName			= null;
	public	String	m_sDeviceName			= null;
	
	public  boolean m_bStartPlay			= false;
	public  boolean m_bSurfaceCreated		= false;
	public  SurfaceHolder    m_oHolder      = null;

	private final String TAG = "ImageSurfaceView";
	private Context    m_oContext = null;
	private Bitmap	   m_oBitmap  = null;
	private RectF      m_oRectF   = null;  //浮点型矩形
	
	public ImageSurfaceView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		m_oContext = context ;	
	
		//holder : 持有者，控制器
		//getHolder : An object which represents the surface,不实现对surface的控制。
		m_oHolder = getHolder();	
		
		m_oHolder.addCallback(this);  //针对SurfaceView要, 否则不能驱动CallBack中的函数
		
		//不加这一句，surfaceview可以显示，但触摸屏无效
		setFocusableInTouchMode(true);	
		
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
		
    }

    /**
     * Repaints the cached bitmap, so a bitmap drawn while no surface existed appears once one
     * does.
     */
    public void surfaceCreated(SurfaceHolder holder)
    {	
    	if(m_oBitmap != null)
    	{
    		drawBitmap(m_oBitmap, m_oRectF);
    	}
    	m_bSurfaceCreated = true;
    }
    
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    	m_bSurfaceCreated = false;
    }
    
    //Clears the surface in a particular color.
    public void flashSurfaceView(int iColorValue)
    {
    	//第一个：Lock the next canvas in the queue and return it as the current canvas.
    	//获取画布，并锁画布
    	Canvas oCanvas = m_oHolder.lockCanvas();  
    	
    	// lockCanvas gives null while the surface does not exist, so the clear is skipped then.
    	if (oCanvas != null) 
		{
			oCanvas.drawColor(iColorValue);	
	    	//提交画布，重新绘制.
	    	m_oHolder.unlockCanvasAndPost(oCanvas);		
		}
    }
    
    public boolean drawBitmap(Bitmap bitmap , RectF oRect)
    {
    	if(bitmap == null)
		{
 			Log.e(TAG, "bitmap is null!");	
 			return false;
		}	
    	
    	// Cached before locking, so a draw that finds no surface is still shown later by
    	// surfaceCreated.
    	m_oBitmap = bitmap;
    	m_oRectF  = oRect;

		Canvas oCanvas = m_oHolder.lockCanvas();  
		
		Paint  oPaint  = new Paint();	
		
		if(oCanvas != null && oPaint != null)
		{
			// Painting black first clears any part of the surface outside oRect.
			oCanvas.drawColor(Color.BLACK);

			// A null source rectangle takes the whole bitmap and scales it to fill oRect.
			oCanvas.drawBitmap(bitmap, null, oRect, oPaint);
	    	m_oHolder.unlockCanvasAndPost(oCanvas);
		}
		else
		{
			Log.e(TAG, "oCanvas is null or oPaint is null!");	
		}
		
		
		// True only means a bitmap was given, not that it reached the screen.
		return true;
    }
}
