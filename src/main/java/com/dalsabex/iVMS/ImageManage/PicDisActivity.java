/*
 * Shows one picture from a shared list full-screen and lets the user zoom, page through and delete
 * pictures. onCreate calls initActivity, which fetches the application-wide GlobalInfo and toast,
 * finds the buttons, reads the screen size and the "position" intent extra, and then has
 * displayImg decode that file with a size-based sample rate and draw it centred on the
 * ImageSurfaceView. The zoom buttons rescale the decoded bitmap through bitmapDeal, using running
 * scale factors and a step counter. Flings move the index through the three parallel lists held by
 * GlobalInfo, and the delete dialog removes the file and its list entries. The gesture callbacks,
 * buttons and dialog all share the current index, path, bitmap and zoom fields, which displayImg
 * resets for each new picture.
 */
package com.dalsabex.iVMS.ImageManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function 图片显示界面的Activity。
 */
public class PicDisActivity extends Activity implements OnGestureListener {
	
	private GlobalInfo m_oGlobalInfo = null;							//全局信息对象
	private MyToast m_oToast = null;									//全局的Toast对象
	
	/**
	 * These three lists are the same objects held in the global info, not copies, and they are
	 * indexed in parallel, so one index names one picture in each. A deletion here removes the
	 * entry from all three, so the change is also seen through the global info.
	 */
	private List<String> m_oImageNamesList = null; 						//存放图片的文件名
	private List<String> m_oImagePathList = null; 						//存放的图片的路径
	private ArrayList<HashMap<String, Object>> m_oImageItemList = null; //用于存放图片的文件名和路径的列表	
	/**
	 * Set from the "position" extra, then moved by flings and by deletion. Valid values run from 0
	 * to one less than the list size.
	 */
	private int m_iImgIndex = -1;										//当前显示图片的索引

	private ImageView m_oImgMag = null; 								//图片放大按钮
	private ImageView m_oImgMig = null; 								//图片缩小按钮
	private ImageView m_oImgDelet = null; 								//图片删除按钮
	/**
	 * Pictures are drawn through its drawBitmap, with the target rectangle taken from
	 * getRectByBitmap.
	 */
	private ImageSurfaceView m_oImageView = null; 						//图片显示控件
	
	private boolean m_bImgButVisible = false;   						//图片操作按钮是否显示，true是显示状态
	/**
	 * Set when a zoom-out brings m_iCounter back to 0 and cleared by any zoom-in. While it is
	 * true, small() does nothing.
	 */
	private boolean m_bIsImgMallest = false;    						//图片大小是否最小，true为最小
	/**
	 * Set when there is no path to show, including after the last picture is deleted. While it is
	 * true, flings and taps only show the no-picture toast.
	 */
	private boolean m_bIsImgNull = false;								//是否有图片在SD卡上，true没有

	/**
	 * The decoded, unscaled picture. Every zoom step rescales this bitmap rather than the one last
	 * drawn, so repeated steps never resample an already scaled copy.
	 */
	private Bitmap m_oBitmap = null; 									//Bitmap变量
	private int m_iDisplayWidth = 0; 									//显示屏的宽
	private int m_iDisplayHeight = 0; 									//显示屏的高
	/**
	 * Net number of zoom-in steps, from 0 to 3. big() adds one, small() subtracts one and
	 * displayImg resets it to 0.
	 */
	private int m_iCounter = 0; 										//点击放大按钮次数计数器
	private String m_sImgPath = null;									//当前图片的路径
	private String m_sImgName = null;   								//当前图片的名字
	/**
	 * Running scale factors that bitmapDeal applies to m_oBitmap. For example, two zoom-ins give
	 * 1.25 × 1.25 = 1.5625, and one zoom-out then gives 1.5625 × 0.8 = 1.25.
	 */
	private float m_fScaleImgWith = 1.0f;    							//当前图片的宽与初始宽的比例
	private float m_fScaleImgHith = 1.0f;     							//当前图片的高与初始高的比例
	private GestureDetector m_oGestureDetector = null;					//GestureDetector对象
	/**
	 * Id passed to showDialog, which onCreateDialog maps to buildDialog.
	 */
	private final int DIALOGE_DELET = 1;                      			//删除对话框
	
	private final String TAG = "ImageDisActivity";      				//Log TAG
	
	/**
	 * @function onCreate事件函数。
	 * @param savedInstanceState:Bundle对象。
	 * @return 无。
	 */    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the title and full-screen
		// flags are set ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgpicdisactivity);

		// A failed initialization is only logged. setListeners below still runs and relies on
		// findViews having filled the button fields.
		if(!initActivity()){
			Log.e(TAG, "initActivity is failed!");
		}
		
		setListeners(); // 设置控件的各种Listener
	}
	
	/**
	 * @function onDestroy事件函数。
	 * @param 无。
	 * @return 无。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The toast is shared across the application, so it is hidden here instead of being left
		// showing after this screen closes. The global back-reference set in initActivity is then
		// cleared.
		if (m_oToast.isShowing()) {
			m_oToast.hide();
		}
		m_oGlobalInfo.m_oPicDisActivity = null;		
	}	
	
	/**
	 * @function onStart事件函数。
	 * @param 无。
	 * @return 无。
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart!++++++++++++++++++++++++++++++++++++++++++");	
	}


	/**
	 * @function onStop事件函数。
	 * @param 无。
	 * @return 无。
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop!-------------------------------------------");	
	}


	/**
	 * @function onResume事件函数。
	 * @param 无。
	 * @return 无。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume!+++++++++++++++++++++++++++++++++++++++++");	
	}


	/**
	 * @function onPause事件函数。
	 * @param 无。
	 * @return 无。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause!-------------------------------------------");	
	}

	/**
	 * @function Dialog事件函数。
	 * @param id:Dialog的Id。
	 * @return Dialog。
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DIALOGE_DELET yields null.
		Dialog oDialog = null;
		
		if (DIALOGE_DELET == id) {  			
			oDialog = buildDialog(this);					//创建Dialog					
		}
		
		return oDialog;
	}
	
	/**
	 * @function 构造函数体。
	 */
	public PicDisActivity(){
		
	}

	/**
	 * @function Activity的初始化。
	 * @return 如果初始化成功的true，反之为false。
	 */
	private boolean initActivity() {
		boolean bInit = false;
		
		// The activity itself is passed as the gesture listener, so the detector calls back
		// onDown, onFling, onSingleTapUp and the other OnGestureListener methods below.
		m_oGestureDetector = new GestureDetector(this);
		
		// 识别滑屏、单击操作的新建是否正常
		if(null == m_oGestureDetector){
    		Log.e(TAG,"m_oGestureDetector new is null");
			bInit = false;						
		}else{
			
			bInit = true;	
		}
		
		// Each stage runs only when every earlier one succeeded, and bInit carries the first
		// failure through to the return value.
		if(bInit){
			bInit=getGlobalObject();					//获取全局的信息
			if(!bInit){
				Log.e(TAG,"getGlobalObject is failed!");	
			}
		}
		
		if(bInit){
			m_oGlobalInfo.m_oPicDisActivity=this;
			findViews();								// 找到所有的控件
			// The screen size must be known before initImgView, because getRectByBitmap centres
			// each picture on these dimensions.
			getScreenInfo();							// 获取屏幕的宽和高
			bInit = getImgInfo();						// 获取需要显示的图片的信息
			if(!bInit){
				 Log.e(TAG, "getImgInfo is failed!");
			}
		}
		
		if (bInit) {
			initImgView();								//初始化图片显示
		}

		return bInit;
	}

	/**
	 * @function 获取全局的信息。
	 * @return 如果获取成功的true，反之为false。
	 */
	private boolean getGlobalObject() {
		boolean bRet = false;

		// 获取全局的信息
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();

		// 全局信息
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		// 全局的Toast
		m_oToast = globalobject.getMyToast();

		// Success requires both the info object and the toast to be present.
		if ((null != m_oGlobalInfo) && (null != m_oToast)) {
			bRet = true;
		}

		return bRet;
	}
	
	/**
	 * @function 找到所有的控件。
	 * @return 无。
	 */
	private void findViews() {

		m_oImgMag = (ImageView) findViewById(R.id.img_ImgMagnif); // 放大图片按钮
		m_oImgMig = (ImageView) findViewById(R.id.img_ImgMignif); // 缩小图片按钮
		m_oImgDelet = (ImageView) findViewById(R.id.img_ImgDelet); // 删除图片按钮
		m_oImageView = (ImageSurfaceView) findViewById(R.id.ImageView); // 图片显示的控件
	
	}

	/**
	 * @function 获取屏幕的宽和高。
	 * @return 无。 
	 */
	private void getScreenInfo() {
		if (null != m_oGlobalInfo) {
			// Width and height come from the global info rather than being measured here. They
			// stay 0 when the info is missing.
			m_iDisplayWidth = m_oGlobalInfo.m_iScreenWidth;
			m_iDisplayHeight = m_oGlobalInfo.m_iScreenHeight;
		}
	}

	/**
	 * @function 获取需要显示的图片的信息。
	 * @return 如果获取成功的true，反之为false。
	 */
	private boolean getImgInfo() {
		boolean bRet = false;

		// A negative position fails. Any other position must lie within the path and name lists
		// for the get calls below to succeed.
		m_iImgIndex = getIntent().getExtras().getInt("position");

		if (m_iImgIndex < 0) {
			Log.e(TAG, "m_iImgIndex is invalid!");
		} else { 
			m_oImageNamesList = m_oGlobalInfo.m_oPicNamesList;
			m_oImagePathList = m_oGlobalInfo.m_oPicPathList;
			m_oImageItemList = m_oGlobalInfo.m_oPicItemList;

			if ((null == m_oImageNamesList)
					|| (null == m_oImagePathList)
					|| (null == m_oImageItemList)) {

				Log.e(TAG, "m_oImageNamesList or m_oImagePathList is null!");
			} else {
				m_sImgPath = m_oImagePathList.get(m_iImgIndex);
				m_sImgName = m_oImageNamesList.get(m_iImgIndex);
				// Both the path and the name at that index must be non-null for the lookup to
				// count as a success.
				if(m_sImgPath != null && m_sImgName != null){
					Log.i(TAG, "m_iImgIndex:" + m_iImgIndex);   // 图片显示的顺序
					Log.i(TAG, "m_sImgPath:" + m_sImgPath);     // 图片路径
					Log.i(TAG, "m_sImgName:" + m_sImgName);     // 图片名字
					
					bRet = true;	 
				}else{
					Log.e(TAG, "m_sImgPath or m_sImgPath is null!");
					bRet = false;
				}

			}
		}

		return bRet;
	}

	/**
	 * @function 初始化图片显示。
	 * @return 无。
	 */
	private void initImgView() {
		// 初始化按钮的状态
		initButtonState(true); 
		// 图片显示的初始化
		displayImg(m_sImgPath);
	}

	/**
	 * @function 显示图片。
	 * @return 如果显示成功的true，反之为false。
	 */
	private boolean displayImg(String sImagePath) {
		boolean bRet = false;

		// Each newly shown picture starts at zoom level 0 with unit scale factors, which big() and
		// small() then build on.
		m_iCounter = 0;
		m_fScaleImgWith = 1.0f;
		m_fScaleImgHith = 1.0f;

		m_oBitmap = getBitmapByName(sImagePath);
		Bitmap oBitMapTemp = m_oBitmap;
		// 如果图片宽度小于320，且显示屏宽度为480或者485，进行比例拉伸调整
		if( (oBitMapTemp.getWidth() <= 320) 
			&& ((480 == m_iDisplayWidth) || (485 == m_iDisplayWidth))){
		 
			// This branch runs only when the decoded width is at most 320 and the display is 480
			// or 485 wide. bitmapDeal leaves both scale factors at 1.82, so a 320-pixel-wide
			// picture is drawn about 582 pixels wide, and later zoom steps multiply from 1.82
			// rather than 1.
			m_fScaleImgWith = 1.0f;
			m_fScaleImgHith = 1.0f;
			oBitMapTemp = bitmapDeal(oBitMapTemp,1.82);
			if (null == oBitMapTemp) {
				Log.e(TAG, "bitmapDeal m_oBitmap is null!");
			}else{
				bRet = true;
				m_oImageView.drawBitmap(oBitMapTemp, getRectByBitmap(oBitMapTemp));
			}
		}else{
			bRet = true;
			// Any other picture is drawn at its decoded size. The result is true unless the
			// stretched copy could not be made, and callers ignore it.
			m_oImageView.drawBitmap(m_oBitmap, getRectByBitmap(m_oBitmap));  			
		}

		return bRet;
	}

	/**
	 * @function 根据文件名从SD卡上获取Bitmap。
	 * @param pathName:图片的路径。
	 * @return 获取图片成功后封装的Bitmap。
	 */
	private Bitmap getBitmapByName(String pathName) {
		Bitmap resizeBmp = null;

		// Each fallback shows the no-picture drawable and disables the buttons. Without a path or
		// file object m_bIsImgNull is set too, which makes fling and tap only show a toast; a
		// missing or undecodable file leaves it clear, so a fling still moves on.
		if (null == pathName) {  											// 如果路径为空，使用默认图片		
			Log.e(TAG, "pathName is null!");
			initButtonState(false);										//初始化按钮的状态
			m_bIsImgNull = true; 
			resizeBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.image_no_pic); 							// 当前文件夹中没有图片，显示默认图片
		} else {
			File file = new File(pathName); 							// 根据路径创建文件对象
			if (null == file) { 										// 创建文件对象失败
				Log.e(TAG, "file is null!");
				initButtonState(false);									//初始化按钮的状态
				m_bIsImgNull = true; 
				resizeBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.image_no_pic); 						// 当前文件夹中没有图片，显示默认图片
			} else if (file.exists()) { 								// 如果文件存在，则返回指定图像

				// inSampleSize divides width and height while decoding; for example, a 500000-byte
				// file falls in the 300-800k band and gets 6. BitmapFactory rounds values that are
				// not powers of two down, so 6 and 10 decode like 4 and 8.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// 根据文件大小计算图片的压缩比例
				if (file.length() < 20480) { // 0-20k
					opts.inSampleSize = 1;
				} else if (file.length() < 51200) { // 20-50k
					opts.inSampleSize = 2;
				} else if (file.length() < 307200) { // 50-300k
					opts.inSampleSize = 4;
				} else if (file.length() < 819200) { // 300-800k
					opts.inSampleSize = 6;
				} else if (file.length() < 1048576) { // 800-1024k
					opts.inSampleSize = 8;
				} else { // 1024k以上
					opts.inSampleSize = 10;
				}
					
				// decodeFile returns null for a file that exists but cannot be decoded, which is
				// shown as no picture.
				resizeBmp = BitmapFactory.decodeFile(pathName, opts);  // 从SD卡上获取Bitmap
				if (null == resizeBmp) {
					initButtonState(false);
					resizeBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.image_no_pic);
				}
			} else {
				Log.e(TAG, "file is not exist!");
				initButtonState(false);									//初始化按钮的状态
				resizeBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.image_no_pic); 						// 当前文件夹中没有图片，显示默认图片
				
			}
		}

		return resizeBmp;
	}

	/**
	 * @function bitmap缩放。
	 * @param oBitmap:bitmap。
	 * @param dScale:缩放系数。
	 * @return 缩放后的Bitmap。
	 */
	private Bitmap bitmapDeal(Bitmap oBitmap,double dScale) {
		Bitmap resizeBmp = null;

		try {   
			int iBitmapWith = oBitmap.getWidth();
			int iBitmapHight = oBitmap.getHeight();
			
			Log.i(TAG, "bitmapDeal->iBitmapWith:" + iBitmapWith + "/iBitmapHight:" + iBitmapHight);
			
			// The stored factors are multiplied by dScale, and the bitmap is then scaled by the
			// stored totals rather than by dScale alone. Callers must therefore pass the unscaled
			// m_oBitmap.
			m_fScaleImgWith = (float) (m_fScaleImgWith * dScale);
			m_fScaleImgHith = (float) (m_fScaleImgHith * dScale);
		
			Matrix omatrix = new Matrix();
			if(null == omatrix){        	
				Log.e(TAG, "omatrix is null!");
			}else{
				omatrix.postScale(m_fScaleImgWith, m_fScaleImgHith); 	// 长和宽放大或缩小比例  
				// The whole source area, from 0,0 to the full width and height, is taken, and the
				// final true asks for filtered scaling.
				resizeBmp = Bitmap.createBitmap(oBitmap, 0, 0, iBitmapWith, iBitmapHight, omatrix, true);								
				if(null == resizeBmp){
					resizeBmp = null;
				}
			}
		} catch (Exception err) {
			// Any exception yields null, which the callers treat as a failed step and only log.
			Log.e(TAG, "bitmapDeal->Exception!err:" + err.toString());
			resizeBmp = null;
		}

		return resizeBmp;
	}

	// 放大按钮监听器
	private OnTouchListener mImgMag_Touchlistener = new OnTouchListener() {
		// Swaps between the pressed and released drawables. Returning false leaves the event
		// unconsumed, so the click listener below still fires.
		public boolean onTouch( View view, MotionEvent event) {
			// 点击表示选中状态, 释放表示未选中状态
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_oImgMag.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomin_btnsel));
				break;
			case MotionEvent.ACTION_UP:
				m_oImgMag.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomin_btn));
				break;
			}
			return false;
		}
	};

	// 放大按钮监听器
	private OnClickListener mImgMag_listener = new OnClickListener() {
		public void onClick(View v) {
			try{
				// The limit is three net zoom-ins, the same count at which big() disables this
				// button. After a zoom-in, the zoom-out button gets its normal drawable back.
				if (m_iCounter > 2) {
					Log.i(TAG, "m_iCounter > 2");
				} else {
					big();
					m_oImgMig.setImageDrawable(getResources().getDrawable(
						R.drawable.image_zoomout_btn));
				}
			}catch(Exception err){
				Log.e(TAG, "ImgMag error: " + err.toString());
			}
		}
	};

	// 缩小按钮监听器
	private OnTouchListener mImgMig_Touchlistener = new OnTouchListener() {
		public boolean onTouch(  View view, MotionEvent event) {
			// 点击表示选中状态, 释放表示未选中状态
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_oImgMig.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomout_btnsel));
				break;
			case MotionEvent.ACTION_UP:
				m_oImgMig.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomout_btn));
				break;
			}
			return false;
		}
	};

	// 缩小按钮监听器
	private OnClickListener mImgMig_listener = new OnClickListener() {
		public void onClick(View v) {
			try{
				// After a zoom-out the counter is below 3, so the zoom-in button is re-enabled and
				// given its normal drawable.
				small();
				m_oImgMag.setEnabled(true);
				m_oImgMag.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomin_btn));
			}catch(Exception err){
				Log.e(TAG, "ImgMig error: " + err.toString());
			}
		}
	};

	// 删除按钮监听器
	private OnTouchListener mImgDelet_Touchlistener = new OnTouchListener(){
		public boolean onTouch(View view, MotionEvent event) {
			// 点击表示选中状态, 释放表示未选中状态
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_oImgDelet.setImageDrawable(getResources().getDrawable(
						R.drawable.image_delete_1_btnsel));
				break;
			case MotionEvent.ACTION_UP:
				m_oImgDelet.setImageDrawable(getResources().getDrawable(
						R.drawable.image_delete_1_btn));
				break;
			}
			return false;
		}
	};

	// 删除按钮监听器
	private OnClickListener mImgDelet_listener = new OnClickListener() {
		public void onClick(View v) {
			try{
				// Shows the confirmation dialog built by buildDialog. Deletion happens only in
				// that dialog's positive button.
				showDialog(DIALOGE_DELET);
			}catch(Exception err){
				Log.e(TAG, "ImgDelete Exception: " + err.toString());
			}
			
		}
	};

	/**
	 * @function 设置监听器。
	 * @return 无。
	 */
	private void setListeners() {

		m_oImgMag
				.setOnTouchListener(mImgMag_Touchlistener);
		m_oImgMag.setOnClickListener(mImgMag_listener);

		m_oImgMig
				.setOnTouchListener(mImgMig_Touchlistener);
		m_oImgMig.setOnClickListener(mImgMig_listener);

		m_oImgDelet
				.setOnTouchListener(mImgDelet_Touchlistener);
		m_oImgDelet.setOnClickListener(mImgDelet_listener);

		// The double-tap callbacks take no action beyond logging and all return false.
		m_oGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener() {

			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			public boolean onDoubleTapEvent(MotionEvent e) {
				Log.i(TAG, "onDoubleTapEvent");
				return false;
			}

			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}

		});
	}

	/**
	 * @function 放大图片按钮的函数实现。
	 * @return 无。
	 */
	private void big() {
		// Scales the base bitmap by the running factors times 1.25. On success, zoom-out is
		// enabled and the counter rises. At the third step the factors reach 1.25³ ≈ 1.953, and
		// zoom-in is disabled.
		Bitmap scaleBitmap = bitmapDeal(m_oBitmap, 1.25);
		if (null == scaleBitmap) {
			Log.e(TAG, "scaleBitmap is null!");
		} else {
			// 绘制图片
			m_oImageView.drawBitmap(scaleBitmap, getRectByBitmap(scaleBitmap));
			
			m_bIsImgMallest = false;

			m_oImgMig.setEnabled(true);

			++m_iCounter;

			if (m_iCounter == 3) { 											//禁用放大按钮
				m_oImgMag.setImageDrawable(getResources().getDrawable(
						R.drawable.image_zoomin_btndis));
				m_oImgMag.setEnabled(false);
			}
		}

	}

	/**
	 * @function 缩小图片按钮的函数实现。
	 * @return 无。
	 */
	private void small() {
		if (!m_bIsImgMallest) { 											// 如果图片不是最小的
			// Scales by the running factors times 0.8; after one zoom-in this gives 1.25 × 0.8 =
			// 1.0. The counter then drops to 0, zoom-out is disabled and the picture is marked as
			// smallest.
			Bitmap scaleBitmap = bitmapDeal(m_oBitmap, 0.8);
			if (null == scaleBitmap) {
				Log.e(TAG, "scaleBitmap is null!");
			} else {
				m_oImageView.drawBitmap(scaleBitmap,
						getRectByBitmap(scaleBitmap));

				--m_iCounter;

				if (m_iCounter == 0) { 										// 禁用缩小按钮
					m_oImgMig.setImageDrawable(getResources().getDrawable(
							R.drawable.image_zoomout_btndis));
					m_bIsImgMallest = true;
					m_oImgMig.setEnabled(false);
				}
			}
		}
	}

	/**
	 * @function 创建Dialog。
	 * @param context:创建Dialog的上下文。
	 * @return Dialog对象。
	 */
	private Dialog buildDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.delePicture_dialog);
		builder.setPositiveButton(R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The handler reads m_sImgPath and m_iImgIndex at click time, so the
						// dialog deletes whichever picture is current when the button is pressed.
						File file1 = new File(m_sImgPath);
						if (null == file1) {
							Log.e(TAG, "Open file is fialed!");
							m_oToast.show(getString(R.string.deletPicture_failed), 1000);
						} else {
							boolean isdelte = file1.delete();
							if (!isdelte) {
								Log.e(TAG, "Delete Img frome SD is fialed!");
								m_oToast.show(getString(R.string.deletPicture_failed), 1000);
							} else {											//删除成功
								
								// The entry is removed at the same index from all three lists to
								// keep them parallel. The size check below then sees the shortened
								// lists.
								m_oImagePathList.remove(m_iImgIndex);		   //删除存放图片的信息列表中的相应值
								m_oImageNamesList.remove(m_iImgIndex);
								m_oImageItemList.remove(m_iImgIndex);
								Log.i(TAG,"After remove !m_sImgPath :" + m_sImgPath + "//m_iImgIndex:" + m_iImgIndex);
								
						        // Passing null to displayImg takes the null-path branch of
						        // getBitmapByName, which shows the placeholder and disables the
						        // buttons.
						        if (m_oImagePathList.size() == 0) { 		//删除掉图片列表的最后剩下的一个图片	
		                        	Log.e(TAG, "this is the last Img!");
		                        	displayImg(null);						//初始化，显示无图
		                        	m_oToast.show(getString(R.string.Pic_noExist), 1000);
		                        	initButtonState(false);
		                        	m_bIsImgNull = true; 			
						        }else{                                   
						        	// If the deleted entry was the last one, the index now equals
						        	// the size and steps back; for example, deleting index 4 of 5
						        	// leaves 4 entries and shows index 3. Otherwise the same index
						        	// now holds the following picture.
						        	if(m_iImgIndex == m_oImagePathList.size()){   //删除的当前最后一张图片
						        		--m_iImgIndex;
						        	}
						        	m_sImgPath = m_oImagePathList.get(m_iImgIndex);
						        	m_sImgName = m_oImageNamesList.get(m_iImgIndex); 
						        	Log.i(TAG, "m_sImgPath:" + m_sImgPath + "//m_sImgName:" + m_sImgName);
									displayImg(m_sImgPath);				  //保证图片初始化状态正确
						        	initButtonState(true);
						        }
							}
						}
					}
				});
		builder.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		return builder.create();
	}

	/**
	 * @function 根据Bitmap生成RectF。
	 * @param obitmap:需要放到RectF的Bitmap。
	 * @return 使图片在屏幕居中显示的RectF。
	 */
	private RectF getRectByBitmap(Bitmap obitmap) {
		// Centres the bitmap on the stored screen size using integer division. For example, a
		// 320×240 bitmap on a 480×800 screen gets left 80, top 280, right 400 and bottom 520. A
		// bitmap wider than the screen gets a negative offset, such as (480 − 582) / 2 = −51.
		RectF rect = new RectF();
		if (null == rect) {
			rect = null;
		} else {	
			int iBitmapWith = obitmap.getWidth();
			int iBitmapHight = obitmap.getHeight();
			
			Log.i(TAG, "getRectByBitmap->iBitmapWith:" + iBitmapWith + "/iBitmapHight:" + iBitmapHight);
			
			rect.left = (m_iDisplayWidth - iBitmapWith) / 2;
			rect.top = (m_iDisplayHeight - iBitmapHight) / 2;
			rect.right = rect.left + iBitmapWith;
			rect.bottom = rect.top + iBitmapHight;
		}

		return rect;
	}

	/**
	 * @function 触屏事件。
	 * @param me:MotionEvent对象。
	 * @return 如果处理成功的true，反之为false。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Every touch that reaches the activity goes to the gesture detector, and the detector's
		// result is returned.
		return m_oGestureDetector.onTouchEvent(me);
	}

	/**
	 * @function onDown事件函数。
	 * @param e:MotionEvent对象。
	 * @return 如果处理成功的true，反之为false。
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Every down event is reported as handled.
		return true;
	}

	/**
	 * @function onFling事件函数。
	 * @param e1:MotionEvent对象。
	 * @param e2:MotionEvent对象。
	 * @param velocityX:X的速度。
	 * @param velocityY:Y的速度。
	 * @return 如果处理成功的true，反之为false。
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean bRet = false;
		
		// A leftward fling means the start x exceeds the end x by more than SWIPE_MIN_DISTANCE,
		// with horizontal speed above the threshold. For example, moving from x 400 to x 100 is a
		// 300-pixel leftward move, and it advances to the next picture. A rightward fling goes
		// back, and at either end only a toast appears.
		if(m_bIsImgNull){
			Log.i(TAG, "no any pic in file!");
			m_oToast.show(getString(R.string.Pic_noExist), 1000);
			bRet = true;
		}else{
			if (e1.getX() - e2.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) { 			  //往左滑屏，表示下一张图片	
				// This bound uses the names list and relies on it having the same size as the path
				// list.
				if( (m_iImgIndex+1) < m_oImageNamesList.size() ){                                   //当前不是最后一张图片 
					++m_iImgIndex;
					m_sImgPath = m_oImagePathList.get(m_iImgIndex);
					m_sImgName = m_oImageNamesList.get(m_iImgIndex);  
					displayImg(m_sImgPath);
					// The buttons are reset after displayImg, so a newly paged picture starts with
					// zoom-in and delete enabled and zoom-out disabled.
					initButtonState(true);
					bRet = true;
				}else{
					Log.i(TAG, "This is the last one !");
					m_oToast.show(getString(R.string.lastPic), 1000);
					bRet = true;
				}
			} else if (e2.getX() - e1.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) { 	//往右滑屏，表示前一张图片					
				if(m_iImgIndex > 0){                                                                //当前不是第一张图片                                                                
					--m_iImgIndex;
					m_sImgPath = m_oImagePathList.get(m_iImgIndex);
					m_sImgName = m_oImageNamesList.get(m_iImgIndex);
					displayImg(m_sImgPath);
					initButtonState(true);
					bRet = true;
				}else{
					Log.i(TAG, "This is the first one !");
					m_oToast.show(getString(R.string.firstPic), 1000);
					bRet = true;
				}
			} else { 																	//没有滑屏操作
				// Flings that are too short or too slow return false.
				Log.i(TAG, "Nothing to do!");
				bRet = false;
			}
		}
		

		return bRet;
	}

	/**
	 * @function onLongPress事件函数。
	 * @param e:MotionEvent对象。
	 * @return 无。
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		Log.i(TAG, "onLongPress!");
	}

	/**
	 * @function onScroll事件函数。
	 * @param e1:MotionEvent对象。
	 * @param e2:MotionEvent对象。
	 * @param distanceX:X的距离。
	 * @param distanceY:Y的距离。
	 * @return 成功的true，反之为false。
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i(TAG, "onScroll!");
		// Scrolls are reported as handled but do not move the picture.
		return true;
	}

	/**
	 * @function onShowPress事件函数。
	 * @param e:MotionEvent对象。
	 * @return 无。
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		Log.i(TAG, "onShowPress!");
	}

	/**
	 * @function onSingleTapUp事件函数。
	 * @param e:MotionEvent对象。
	 * @return 始终为true。
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i(TAG, "onSingleTapUp!");
		
		// When a picture is present, each tap toggles the visibility of all three buttons
		// together. The first tap takes the show branch because m_bImgButVisible starts false.
		if(m_bIsImgNull){
			Log.i(TAG, "no any pic in file!");
			m_oToast.show(getString(R.string.Pic_noExist), 1000);
		}else{
			if (m_bImgButVisible) { 					// 按钮是显示的状态，隐藏按钮
				m_oImgMag.setVisibility(View.INVISIBLE);
				m_oImgMig.setVisibility(View.INVISIBLE);
				m_oImgDelet.setVisibility(View.INVISIBLE);
				m_bImgButVisible = false;
			} else { 									// 按钮是隐藏的状态，显示按钮
				m_oImgMag.setVisibility(View.VISIBLE);
				m_oImgMig.setVisibility(View.VISIBLE);
				m_oImgDelet.setVisibility(View.VISIBLE);
				m_bImgButVisible = true;
			}
		}
	
		
		return true;
	}

	/**
	 * @function 按键事件函数。
	 * @param keyCode:按键的键码。
	 * @param event:KeyEvent对象。
	 * @return 如果处理成功的true，反之为false。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to PicListActivity by starting it and finishing this activity. Since true
		// is returned for every key, no key gets the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: //  返回键
			Log.i(TAG, "KEYCODE_BACK");
			Intent intent = new Intent(); 							// 跳入到PicListActivity
			intent.setClass(this, PicListActivity.class); 			// class 的名字
			PicDisActivity.this.startActivity(intent);
			PicDisActivity.this.finish();
			break;		
		}
		return true;
	}
	
	  /**
	   * @function  初始化按钮的状态。
	   * @param bPicExist:标识是否存在图片，true为存在。
	   * @return 无。
	   */
	  private void initButtonState(boolean bPicExist){
		 // true puts the buttons in the state for a freshly shown picture at zoom level 0:
		 // zoom-out disabled, zoom-in and delete enabled. false disables all three and gives them
		 // their greyed drawables.
		 if(bPicExist){
			 //设置按钮没有按下时的状态， 1表示放大，2表示缩小，3表示删除
			 m_oImgMag.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomin_btn));
			 m_oImgMig.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomout_btndis));
			 m_oImgDelet.setImageDrawable(getResources().getDrawable(R.drawable.image_delete_1_btn));
			 
			 m_oImgMag.setEnabled(true);
			 m_oImgMig.setEnabled(false);
			 m_oImgDelet.setEnabled(true);
		 }else{
			 //设置按钮没有按下时的状态， 1表示放大，2表示缩小，3表示删除
			 m_oImgMag.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomin_btndis));
			 m_oImgMig.setImageDrawable(getResources().getDrawable(R.drawable.image_zoomout_btndis));
			 m_oImgDelet.setImageDrawable(getResources().getDrawable(R.drawable.image_delete_1_btndis));
			 
			 m_oImgMag.setEnabled(false);
			 m_oImgMig.setEnabled(false);
			 m_oImgDelet.setEnabled(false);
		 }
	  }
}
