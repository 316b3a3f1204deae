/*
 * Plays one recorded video file chosen from a shared list, and lets the user pause, delete and
 * swipe between recordings. initActivity opens the file into a stream kept on the shared
 * GlobalInfo object, starts a background reader that feeds it in chunks to the play engine on
 * surface view number 1, and binds that view. The reader feeds data only while the view's
 * m_bStartPlay flag and surface-created flag are set. Swipes, deletes, end of file and storage
 * checks post numbered messages to m_oHandler, which on the UI thread stops the engine, rebinds it
 * and reopens the selected file. onStop closes the stream; onResume then polls storage on another
 * thread before message 2 reopens it.
 */
package com.dalsabex.iVMS.ImageManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements the gesture callbacks itself, so onTouchEvent can pass touches to m_oGestureDetector,
 * which calls back onFling and onSingleTapUp here.
 */
public class VideoPlayActivity extends Activity implements OnGestureListener {
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	private PlaySDKEngine m_oPlaySDKEngine = null;
	/**
	 * getImgInfo assigns the GlobalInfo list objects themselves to these three fields, so the
	 * removals made by the delete dialog also change the shared lists; the lists are read in
	 * parallel at the same index.
	 */
	private List<String> m_oImageNamesList = null;// 视频图片名称列表
	private List<String> m_oImagePathList = null; // 视频图片路径列表
	private List<String> m_oImageSnatPathList = null;// 视频抓拍路径列表
	/**
	 * After a successful getImgInfo this lies in 0..size-1; flings and deletes keep it in that
	 * range before reading the three lists.
	 */
	private int m_iImgIndex = -1; // 当前图片在列表中的索引
	private String m_sImgPath = null; // 当前图片路径
	private String m_sSnatPath = null;// 抓拍选中路径
	private String m_sImgName = null; // 当前图片文件名称
	private ImageView m_oRecordPlayCtrl = null; // 播放/停止背景图片
	private ImageView m_oRecordDelete = null;// 删除背景图片
	private ImageSurfaceView m_oRecordPlayView = null; // 视频回放对象
	private ProgressDialog m_oRealPlayProDialog = null;// 进度条对象

	/**
	 * Set only by stopPlay on the UI thread and polled by the reader thread; once true the reader
	 * loop ends, and nothing clears it again.
	 */
	private boolean m_bExitReadtThread = false; // 退出读线程标志
	/**
	 * Set whenever the placeholder image replaces a recording; while true onFling only shows a
	 * toast. Message 2 clears it.
	 */
	private boolean m_bIsImgNull = false; // 当前图片路径是否为空的
	/**
	 * Starts false, so the first single tap makes both buttons visible and the next tap hides
	 * them.
	 */
	private boolean m_bImgButVisible = false; // 按钮是否为显示标志
	/**
	 * onStop takes a snapshot of the play state here before pausing; onResume and message 2 use it
	 * to resume playback.
	 */
	private boolean m_bPlayFlag = false; // 播放标志
	/**
	 * Cleared by each openRecordFile so that the reader's first read of a new file takes a 40-byte
	 * chunk before switching to full buffers.
	 */
	private boolean m_bStreamHaed = false; // 取流头标志

	private int m_iVedioPlayWidth = 0;// 视频播放宽度
	private int m_iVedioPlayHeight = 0;// 视频播放高度

	private final int DIALOGE_DELET = 1; // 删除对话框
	private final int MAX_BUFF_LEN = 1024; // 取流缓冲区大小,单位byte

	private final String TAG = "VideoPlayActivity";

	private GestureDetector m_oGestureDetector = null; // 手势滑动识别对象
	/**
	 * Kept so that onPause can re-enable the lock that unlockScreen disabled.
	 */
	private KeyguardLock m_oKeyguardLock = null; // 解锁对象, onPause时恢复锁屏

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are requested before setContentView, because Android
		// rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

		super.onCreate(savedInstanceState);

		setContentView(R.layout.imgvideoplayactivity);
		// On any init failure the placeholder image is drawn, which also disables both buttons.
		if (!initActivity()) {
			displayImg(null);
			Log.e(TAG, "initActivity is failed!");
		}
		// Listeners are attached even after a failed init, but the buttons stay disabled by the
		// placeholder path.
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raises the reader's exit flag, stops the engine and closes the shared stream.
		stopPlay();
		if (m_oToast.isShowing()) {
			m_oToast.hide();
		}
		// Clears the back-reference that initActivity placed on the shared object.
		m_oGlobalInfo.m_oVideoPlayActivity = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag must be copied before pausePlay, which clears m_bStartPlay.
		m_bPlayFlag = m_oRecordPlayView.m_bStartPlay;
		if (m_bPlayFlag) {
			pausePlay();
			if (!m_oPlaySDKEngine.Stop(m_oRecordPlayView.m_iSurfaceViewNo)) {
				Log.e(TAG, "stopPlay->Stop Player is failed!");
			}
		}
		// Closing also nulls the shared stream, and onResume tests exactly that to decide whether
		// to reload.
		closeFile();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Disables the keyguard on every resume; onPause re-enables it.
		unlockScreen();
		// A null stream means onStop closed it or init never opened it, so a reload is started.
		// After a normal onCreate the stream is open and this block is skipped.
		if (null == m_oGlobalInfo.m_oFileInputStream) {
			// The progress dialog is dismissed and cleared by message 2 or 3 from playRecord.
			if (null == m_oRealPlayProDialog) {
				m_oRealPlayProDialog = ProgressDialog.show(this,
						getString(R.string.waiting_title),
						getString(R.string.loading_title), true);
			}
			@SuppressWarnings("static-access")
			Thread playRecordThreadhandle = new Thread(null, new Runnable() {
				public void run() {
					try {
						playRecord();
					} catch (Exception err) {
						Log.e(TAG, "backThreadhadle ERR:" + err.toString());
						m_oRealPlayProDialog.dismiss();
					}
				}
			}, "playRecordThreadhandle");

			if (null != playRecordThreadhandle) {
				playRecordThreadhandle.start();
			}
		}

		// Restores the play flag right away; the reader still sleeps while the shared stream is
		// null, so feeding resumes only after message 2 reopens the file.
		if (m_bPlayFlag) {
			startPlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != m_oKeyguardLock) {
			m_oKeyguardLock.reenableKeyguard();
		}
	}

	/**
	 * 函数名称： unlockScreen() 函数描述：如果屏幕锁住，解锁 参数： 函数返回值：
	 * */
	public void unlockScreen() {

		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		m_oKeyguardLock = mKeyguardManager
				.newKeyguardLock("VideoPlayActivity");
		m_oKeyguardLock.disableKeyguard();
	}

	/**
	 * 函数名称： playRecord() 函数描述：检查SD卡状态，通知重新加载录像或提示录像不存在 参数： 函数返回值：
	 * */
	private void playRecord() {
		try {
			// Checks storage up to six times, one second apart. Any failed check posts message 3
			// at once. If all six pass, message 2 is posted after about six seconds. For example,
			// if the card is removed before the third check, message 3 arrives after about two
			// seconds.
			for (int iSDCardScanTimes = 0; iSDCardScanTimes < 6; iSDCardScanTimes++) {
				if (!m_oGlobalInfo.m_bSDUseable || !isSDCardUsed()) {
					Message msg = new Message();
					msg.what = 3;
					m_oHandler.sendMessage(msg);
					return;
				}
				Thread.sleep(1000);
			}
			Log.i(TAG, "SD card is exist but the file handle has closed !");
			Message msg = new Message();
			msg.what = 2;
			m_oHandler.sendMessage(msg);
		} catch (Exception err) {
			Log.e(TAG, "playRecord->Exception!err:" + err.toString());
		}

	}

	/**
	 * 函数名称：initActivity 函数描述：初始化Activity 参数： 函数返回值：boolean
	 * */
	private boolean initActivity() {
		// The order matters: views are needed by everything below, the global object supplies the
		// lists read by getImgInfo, and the file must be open before the reader starts.
		findViews();
		if (!getScreenInfo()) {
			Log.e(TAG, "getScreenInfo is failed!");
			return false;
		}

		m_oGestureDetector = new GestureDetector(this);
		if (null == m_oGestureDetector) {
			Log.e(TAG, "m_oGestureDetector new is null");
			return false;
		}

		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			return false;
		}

		// Registered before the later steps that can fail, so onDestroy clears it in either case.
		m_oGlobalInfo.m_oVideoPlayActivity = this;

		if (!getImgInfo()) {
			Log.e(TAG, "getImgInfo is failed!");
			return false;
		}

		if (!openRecordFile(m_sImgPath)) {
			return false;
		}

		if (!startReadThread()) {
			return false;
		}
		// The play flag is set before the engine is bound; the reader keeps waiting until the view
		// reports that its surface is created.
		startPlay();
		if (!initPlayer()) {
			Log.e(TAG, "initRecordView is failed!!");
			return false;
		}
		displayImg(m_sSnatPath);
		return true;
	}

	/**
	 * 函数名称： onCreateDialog 函数描述：创建对话框
	 * 
	 * @param id
	 *            对话框编号
	 * @return 对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the delete dialog is built here. The Activity keeps it after the first showDialog,
		// and its button handler reads the current path fields when clicked, not when built.
		if (DIALOGE_DELET == id) {
			return buildDialog(this);
		}
		return null;
	}

	/**
	 * 函数名称：getGlobalObject() 函数描述：获取客户端用户整体信息 参数： 函数返回值：boolean
	 * */
	private boolean getGlobalObject() {
		// The application object supplies the shared state, play engine and toast; any of them
		// missing fails init.
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oPlaySDKEngine = globalobject.getPlaySDKEngine();
		m_oToast = globalobject.getMyToast();
		if (null == m_oGlobalInfo || null == m_oPlaySDKEngine
				|| null == m_oToast) {
			return false;
		}
		return true;
	}

	/**
	 * 函数名称：findViews() 函数描述：初始化用户界面 参数： 函数返回值：
	 * */
	private void findViews() {
		m_oRecordPlayCtrl = (ImageView) findViewById(R.id.img_RecordPlayCtrl);
		m_oRecordDelete = (ImageView) findViewById(R.id.img_RecordDelete);
		m_oRecordPlayView = (com.dalsabex.iVMS.ImageManage.ImageSurfaceView) findViewById(R.id.RecordPlayView);

	}

	/**
	 * 函数名称：getScreenInfo() 函数描述：获取系统当前桌面尺寸信息 参数： 函数返回值：boolean
	 * */
	private boolean getScreenInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		if (null == dm) {
			Log.e(TAG, "DisplayMetrics new is null!");
			return false;
		}
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		m_iVedioPlayWidth = dm.widthPixels;
		m_iVedioPlayHeight = dm.heightPixels;

		return true;
	}

	/**
	 * 函数名称：getImgInfo() 函数描述：获取当前视频文件信息 参数： 函数返回值：boolean
	 * */
	private boolean getImgInfo() {
		// Only a negative position is rejected here. The three lists are read at the same index,
		// so they must have the same length.
		m_iImgIndex = getIntent().getExtras().getInt("position");
		if (m_iImgIndex < 0) {
			Log.e(TAG, "m_iImgIndex is invalid!");
			return false;
		}

		m_oImageNamesList = m_oGlobalInfo.m_oVideoNamesList;
		m_oImagePathList = m_oGlobalInfo.m_oVideoPathList;
		m_oImageSnatPathList = m_oGlobalInfo.m_oImageSnatPathList;

		if (null == m_oImageNamesList || null == m_oImagePathList
				|| null == m_oImageSnatPathList) {
			Log.e(TAG, "m_oImageNamesList or m_oImagePathList or m_oImageSnatPathList is null!");
			return false;
		}

		m_sImgPath = m_oImagePathList.get(m_iImgIndex);
		// The snapshot path is not checked; a null value makes displayImg draw the placeholder.
		m_sSnatPath = m_oImageSnatPathList.get(m_iImgIndex);
		m_sImgName = m_oImageNamesList.get(m_iImgIndex);
		if (null == m_sImgPath || null == m_sImgName) {
			Log.e(TAG, "m_sImgPath or m_sImgPath is null!");
			return false;
		}
		return true;
	}

	/**
	 * 函数名称：openRecordFile(String sFilePath) 函数描述：打开视频文件 参数：String 文件路径
	 * 函数返回值：boolean
	 * */
	private boolean openRecordFile(String sFilePath) {
		try {
			// Resets the header flag for every newly opened file, including a reopen of the same
			// path.
			m_bStreamHaed = false;
			File iFile = new File(sFilePath);
			if (null == iFile) {
				Log.e(TAG, "openRecordFile->new File Fail");
				return false;
			}
			// The previous stream is closed before the shared field is replaced. A missing file
			// throws FileNotFoundException, an IOException, and the method returns false.
			closeFile();
			m_oGlobalInfo.m_oFileInputStream = new FileInputStream(iFile);
			if (null == m_oGlobalInfo.m_oFileInputStream) {
				Log.e(TAG, "openRecordFile->new m_oGlobalInfo.m_oFileInputStream is failed!");
				return false;
			}
		} catch (IOException err) {
			Log.e(TAG, "openRecordFile IOException!err:" + err.toString());
			return false;
		}

		return true;

	}

	/**
	 * 函数名称： startReadThread 函数描述：启动读线程 参数： 函数返回值：boolean
	 * */
	private boolean startReadThread() {

		// The reader thread runs readFileThread until m_bExitReadtThread is set.
		@SuppressWarnings("static-access")
		Thread startPlay_Thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					readFileThread();
				} catch (Exception err) {
					Log.e(TAG, " startReadThread->Exception ERR:"
							+ err.toString());
				}
			}
		}, "startPlay_Thread");
		if (null != startPlay_Thread) {
			startPlay_Thread.start();
			return true;
		}

		return false;
	}

	/**
	 * 函数名称：displayImg(String sImagePath) 函数描述：绘制视频图片
	 * 
	 * @param sImagePath
	 *            ：图片路径名
	 * @return 是否成功
	 */
	private boolean displayImg(String sImagePath) {
		// For a null, missing or unreadable path the helper returns the placeholder bitmap, so
		// this returns true. Only a null result from decoding paints the view opaque black and
		// returns false.
		Bitmap mBitmap = getBitmapByName(sImagePath);
		if (null == mBitmap) {
			m_oRecordPlayView.flashSurfaceView(0xFF000000);
			return false;
		}
		m_oRecordPlayView.drawBitmap(mBitmap, getRectByBitmap());

		return true;
	}

	/**
	 * 函数名称：getBitmapByName(String pathName)
	 * 函数描述：获取图片信息
	 * 
	 * @param pathName
	 *            ：图片路径
	 * @return 图片
	 */
	private Bitmap getBitmapByName(String pathName) {

		Bitmap bitmap = null;
		// The null-path and missing-file branches both draw the placeholder, disable the buttons
		// and set m_bIsImgNull. An existing file that cannot be decoded yields null without
		// touching the buttons.
		if (null == pathName) {
			Log.i(TAG, "pathName == null");
			setCtrlButDisable();
			m_bIsImgNull = true;
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image_no_video);
		} else {
			File iFile = new File(pathName);
			if (null == iFile) {
				setCtrlButDisable();
				m_bIsImgNull = true;
				bitmap = BitmapFactory.decodeResource(
						this.getResources(), R.drawable.image_no_video);
			} else if (iFile.exists()) {
				bitmap = BitmapFactory.decodeFile(pathName);
			} else {
				setCtrlButDisable();
				m_bIsImgNull = true;
				bitmap = BitmapFactory.decodeResource(
						this.getResources(), R.drawable.image_no_video);
			}
		}
		return bitmap;
	}

	/**
	 * 函数名称：getRectByBitmap()
	 * 函数描述：获取矩形对象
	 * 
	 * @return 矩形对象
	 */
	private RectF getRectByBitmap() {

		RectF rect = null;
		DisplayMetrics dm = new DisplayMetrics();
		if (null == dm) {
			Log.e(TAG, "DisplayMetrics new is null!");
			return null;
		}
		// The destination is the whole current display; on a 480x800 screen the rectangle is (0,
		// 0, 480, 800).
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int iDisplayWidth = dm.widthPixels;
		int iDisplayHeight = dm.heightPixels;

		rect = new RectF();
		if (null == rect) {
			return null;
		}
		rect.left = 0;
		rect.top = 0;
		rect.right = rect.left + iDisplayWidth;
		rect.bottom = rect.top + iDisplayHeight;

		return rect;
	}

	/**
	 * 函数名称：initPlayer()
	 * 函数描述：初始化播放
	 * 
	 * @return 是否成功
	 */
	private boolean initPlayer() {
		// Every later Stop and InputData call uses this fixed surface number 1. The view is bound
		// before Play is called.
		m_oRecordPlayView.m_iSurfaceViewNo = 1;
		if (!m_oPlaySDKEngine.SetPlayView(m_oRecordPlayView,
				m_oRecordPlayView.m_iSurfaceViewNo)) {
			Log.e(TAG, "m_oPlaySDKEngine SetPlayView is failed!!");
			return false;
		}
		if (!m_oPlaySDKEngine.Play(m_oRecordPlayView.m_iSurfaceViewNo)) {
			Log.e(TAG, "startReadThread-> play is failed!");
			return false;
		}
		return true;
	}

	/**
	 * 函数名称： setListeners() 函数描述：设置监听 参数： 函数返回值：
	 * */
	private void setListeners() {
		if (null == m_oRecordPlayCtrl || null == m_oRecordDelete) {
			return;
		}
		m_oRecordPlayCtrl.setOnTouchListener(mRecPlayCtrl_Touchlistener);
		m_oRecordPlayCtrl.setOnClickListener(mRecPlayCtrl_listener);
		m_oRecordDelete.setOnTouchListener(mRecDelete_Touchlistener);
		m_oRecordDelete.setOnClickListener(mRecDelete_listener);

	}

	private OnTouchListener mRecPlayCtrl_Touchlistener = new OnTouchListener() {
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// Shows the pressed or released icon that matches the current play state. Returning
			// false lets the view's click handling still fire.
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (m_oRecordPlayView.m_bStartPlay) {
					m_oRecordPlayCtrl.setImageDrawable(getResources()
							.getDrawable(R.drawable.image_pause_btnsel));
				} else {
					m_oRecordPlayCtrl.setImageDrawable(getResources()
							.getDrawable(R.drawable.image_play_btnsel));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (m_oRecordPlayView.m_bStartPlay) {
					m_oRecordPlayCtrl.setImageDrawable(getResources()
							.getDrawable(R.drawable.image_pause_btn));
				} else {
					m_oRecordPlayCtrl.setImageDrawable(getResources()
							.getDrawable(R.drawable.image_play_btn));
				}
				break;
			}
			return false;
		}
	};
	private OnClickListener mRecPlayCtrl_listener = new OnClickListener() {
		public void onClick(View v) {

			try {
				// Only the shared flag and icons change here; the reader thread notices the flag
				// and starts or stops feeding on its own.
				if (!m_oRecordPlayView.m_bStartPlay) {
					startPlay();
				} else {
					pausePlay();
				}

			} catch (Exception err) {
				Log.e(TAG, "Record Play error!err:" + err.toString());
			}
		}
	};

	private OnTouchListener mRecDelete_Touchlistener = new OnTouchListener() {
		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_oRecordDelete.setImageDrawable(getResources().getDrawable(
						R.drawable.image_delete_btnsel));
				break;
			case MotionEvent.ACTION_UP:
				m_oRecordDelete.setImageDrawable(getResources().getDrawable(
						R.drawable.image_delete_btn));
				break;
			}
			return false;
		}
	};
	private OnClickListener mRecDelete_listener = new OnClickListener() {
		public void onClick(View v) {

			try {
				// Deleting is allowed only while paused, which matches startPlay disabling this
				// button.
				if (!m_oRecordPlayView.m_bStartPlay) {
					showDialog(DIALOGE_DELET);
				}
			} catch (Exception err) {
				Log.e(TAG, "Record Play error!err:" + err.toString());
			}
		}
	};

	/**
	 * 函数名称:buildDialog() 函数描述：创建对话框
	 * 
	 * @param 上下文context
	 * @return AlertDialog 对话框
	 * */
	private Dialog buildDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.deleRecord_dialog);
		builder.setPositiveButton(R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Removes the video file and its snapshot from storage before dropping the
						// entry.
						deletImgFile(m_sImgPath);
						deletImgFile(m_sSnatPath);

						try {
							// The same index is removed from all three shared lists to keep them
							// aligned.
							m_oImagePathList.remove(m_iImgIndex);
							m_oImageSnatPathList.remove(m_iImgIndex);
							m_oImageNamesList.remove(m_iImgIndex);
						} catch (Exception err) {
							Log.e(TAG, "ImagePathList remove Exception!err:"
									+ err.toString());
						}
						// With no recordings left, the engine is stopped and the placeholder
						// disables both buttons.
						if (m_oImagePathList.size() == 0) {
							if (null != m_oPlaySDKEngine
									&& null != m_oRecordPlayView) {
								if (!m_oPlaySDKEngine
										.Stop(m_oRecordPlayView.m_iSurfaceViewNo)) {
									Log.e(TAG,
											"stopPlay->Stop Player is failed!");
								}
							}

							displayImg(null);
							m_oToast.show(getString(R.string.Rec_noExist), 1000);
							m_bIsImgNull = true;
							setCtrlButDisable();
						} else {
							// If the last entry was deleted, the index moves back one; otherwise
							// the next recording has shifted into the same index. For example,
							// deleting index 2 of three entries leaves size 2, so the index
							// becomes 1.
							if (m_iImgIndex == m_oImagePathList.size()) {
								m_iImgIndex = m_iImgIndex - 1;
							}
							m_sImgPath = m_oImagePathList.get(m_iImgIndex);
							m_sImgName = m_oImageNamesList.get(m_iImgIndex);
							m_sSnatPath = m_oImageSnatPathList.get(m_iImgIndex);
							Message msg = new Message();
							msg.what = 1;
							// Message 1 reloads the newly selected recording on the handler,
							// paused.
							m_oHandler.sendMessage(msg);
						}

					}
				});
		builder.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});		
		@SuppressWarnings("deprecation")
		AlertDialog alert = builder.create();
		return alert;
	}

	/**
	 * 函数名称：deletImgFile(String sFilePath)
	 * 函数描述：删除文件
	 * 
	 * @param sFilePath
	 *            ：文件路径
	 */
	private void deletImgFile(String sFilePath) {
		File iFile = new File(sFilePath);
		if (null == iFile) {
			Log.e(TAG, "Open file is fialed!");
			m_oToast.show(getString(R.string.deletRecord_failed), 1000);
		} else {
			// A failed delete is only logged; the list entry is still removed by the caller.
			boolean isdelte = iFile.delete();
			if (!isdelte) {
				Log.e(TAG, "Delete Img frome SD is fialed!");
			}
		}
	}

	/**
	 * 函数名称：startPlay() 函数描述：开始播放 参数： 函数返回值：
	 */
	private void startPlay() {

		// Only sets the flag the reader polls and swaps the icons; delete stays disabled while
		// playing.
		m_oRecordPlayView.m_bStartPlay = true;
		m_oRecordPlayCtrl.setImageDrawable(getResources().getDrawable(
				R.drawable.image_pause_btn));
		m_oRecordDelete.setImageDrawable(getResources().getDrawable(
				R.drawable.image_delete_btndis));
		m_oRecordDelete.setEnabled(false);
	}

	/**
	 * 函数名称：pausePlay() 函数描述：暂停播放 参数： 函数返回值：
	 */
	private void pausePlay() {
		// The stream position is kept, so a later startPlay continues from the same point in the
		// file.
		m_oRecordPlayView.m_bStartPlay = false;
		m_oRecordPlayCtrl.setImageDrawable(getResources().getDrawable(
				R.drawable.image_play_btn));
		m_oRecordDelete.setImageDrawable(getResources().getDrawable(
				R.drawable.image_delete_btn));
		m_oRecordDelete.setEnabled(true);
	}

	/**
	 * 函数名称：stopPlay() 函数描述：停止播放 参数： 函数返回值：
	 */
	private void stopPlay() {
		// The exit flag is raised before the stream is closed, so the reader leaves its loop
		// instead of waiting on a null stream.
		m_bExitReadtThread = true;

		if (null != m_oPlaySDKEngine && null != m_oRecordPlayView) {
			if (!m_oPlaySDKEngine.Stop(m_oRecordPlayView.m_iSurfaceViewNo)) {
				Log.e(TAG, "stopPlay->Stop Player is failed!");
			}
		}
		closeFile();
	}

	/**
	 * 函数名称：readFileThread() 函数描述：读数据线程 参数： 函数返回值：
	 * */
	private void readFileThread() {
		Log.i(TAG, "COME in readFileThread!");
		byte[] buffer = new byte[MAX_BUFF_LEN];
		int iReadStreamLen = 0;
		// Counter for the extra InputData attempts after a failed feed.
		int iFailTimes = 3;
		try {
			while (!m_bExitReadtThread) {

				// The stream is read through this copy: closeFile may null the shared field
				// meanwhile, and reading the closed copy throws the IOException handled below.
				InputStream oFileInputStream = m_oGlobalInfo.m_oFileInputStream;
				// While paused, before the surface exists, or while the stream is closed, the loop
				// idles in 100 ms steps.
				if (!m_oRecordPlayView.m_bStartPlay
						|| !m_oRecordPlayView.m_bSurfaceCreated
						|| oFileInputStream == null) {
					Thread.sleep(100);
					continue;
				}

				// Storage is checked before every chunk; while it is unusable, message 3 is posted
				// about once a second.
				if (!isSDCardUsed()) {
					Message msg = new Message();
					msg.what = 3;
					m_oHandler.sendMessage(msg);
					Thread.sleep(1000);
					continue;
				}

				try {
					// The first read after each open asks for 40 bytes; read may return fewer, and
					// -1 at end of file.
					if (m_bStreamHaed == false) {
						iReadStreamLen = oFileInputStream.read(
								buffer, 0, 40);
						m_bStreamHaed = true;

						if (iReadStreamLen == -1) {
							Log.i(TAG,
									"FileRead to the file end for head!");
						}

					} else {
						iReadStreamLen = oFileInputStream.read(
								buffer, 0, MAX_BUFF_LEN);
					}

				} catch (IOException err) {
					Log.e(TAG,
							"readFileThread->IOException! err:" + err.toString());
					Thread.sleep(100);
					continue;
				}

				// A failed feed is retried every 100 ms until it succeeds or the exit flag is
				// raised. The post-decrement allows four retries, as the counter is tested at 3,
				// 2, 1 and 0, before the chunk is dropped.
				if (iReadStreamLen > 0 && iReadStreamLen <= MAX_BUFF_LEN) {
					if (!m_oPlaySDKEngine.InputData(m_oRecordPlayView.m_iSurfaceViewNo,
							buffer, iReadStreamLen)) {
						iFailTimes = 3;
						while (true) {
							if (m_bExitReadtThread) {
								m_oRecordPlayView.m_bStartPlay = false;
								break;
							}
							Log.e(TAG, "InputData is failed!");
							Thread.sleep(100);
							if (m_oPlaySDKEngine.InputData(
									m_oRecordPlayView.m_iSurfaceViewNo, buffer,
									iReadStreamLen))
								break;
							if (iFailTimes-- <= 0)
								break;
						}
					}
					// This pause paces the feed at no more than one 1024-byte chunk per 40 ms,
					// about 25 KB a second.
					Thread.sleep(40);

				} else {
					// At end of file playback is marked stopped and message 1 reopens the same
					// recording from its start, paused. The next loop pass then idles on the
					// cleared flag.
					if (iReadStreamLen == -1 && !m_bExitReadtThread) {
						m_oRecordPlayView.m_bStartPlay = false;
						Message msg = new Message();
						msg.what = 1;
						m_oHandler.sendMessage(msg);
						continue;
					}
					// Any other length, such as 0, is logged and the read is retried after 5 ms.
					Thread.sleep(5);
					Log.e(TAG, "readFileThread->read err!");
					continue;
				}

			}

			Log.i(TAG, "readFileThread->Exit readFileThread!");

		} catch (InterruptedException err) {
			Log.e(TAG,
					"readFileThread->InterruptedException exit! err:"
							+ err.toString());
		} catch (Exception err) {
			Log.e(TAG, "readFileThread->Exception exit! err:" + err.toString());
		}
	}

	/**
	 * 函数名称：closeFile() 函数描述：关闭视频文件 参数： 函数返回值：
	 */
	private void closeFile() {
		try {

			// The field is nulled only after a successful close, so both onResume and the reader
			// see the stream as gone. If close throws, the field stays set.
			if (m_oGlobalInfo.m_oFileInputStream != null) {
				m_oGlobalInfo.m_oFileInputStream.close();
				m_oGlobalInfo.m_oFileInputStream = null;
			}
		} catch (IOException e) {
			Log.e(TAG, "closeFile-> close file handle is failed!");
		}

	}

	/**
	 * 函数名称：setCtrlButDisable() 函数描述：设置控制按钮不可用 参数： 函数返回值：
	 */
	private void setCtrlButDisable() {
		// Message 2 re-enables the play button; the delete button comes back through pausePlay or
		// message 1.
		m_oRecordPlayCtrl.setImageDrawable(getResources().getDrawable(
				R.drawable.image_play_btndis));
		m_oRecordDelete.setImageDrawable(getResources().getDrawable(
				R.drawable.image_delete_btndis));
		m_oRecordPlayCtrl.setEnabled(false);
		m_oRecordDelete.setEnabled(false);
	}

	/* 向左向右两个方向的Fling手势 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches the child views do not consume go to the detector, which calls the gesture
		// methods below.
		return m_oGestureDetector.onTouchEvent(me);
	}

	public boolean onDown(MotionEvent e) {
		return true;
	};

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Swipes are ignored while the placeholder is shown or while playing.
		if (m_bIsImgNull) {
			Log.i(TAG, "No any pic in the file!");
			Toast.makeText(this, getString(R.string.Rec_noExist),
					Toast.LENGTH_SHORT).show();
			return true;
		} else if (m_oRecordPlayView.m_bStartPlay) {
			Log.e(TAG, "It is playing");
			return true;
		}

		// A leftward swipe has a start x greater than its end x by more than the minimum distance,
		// with enough horizontal speed, and it moves to the next recording. For example, at index
		// 4 of five entries it only shows the last-recording toast.
		if (e1.getX() - e2.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) {// 看左右滑动速度
			// left
			if (m_iImgIndex + 1 < m_oImageNamesList.size()) {
				m_iImgIndex++;
				m_sImgPath = m_oImagePathList.get(m_iImgIndex);
				m_sImgName = m_oImageNamesList.get(m_iImgIndex);
				m_sSnatPath = m_oImageSnatPathList.get(m_iImgIndex);

				Message msg = new Message();
				msg.what = 1;
				// Message 1 stops the engine, rebinds it and opens the new file.
				m_oHandler.sendMessage(msg);

			} else {
				m_oToast.show(getString(R.string.lastRecord), 1000);
			}
			return true;
		} else if (e2.getX() - e1.getX() > HKDec.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > HKDec.SWIPE_THRESHOLD_VELOCITY) {
			// right
			if (m_iImgIndex > 0) {
				m_iImgIndex--;
				m_sImgPath = m_oImagePathList.get(m_iImgIndex);
				m_sImgName = m_oImageNamesList.get(m_iImgIndex);
				m_sSnatPath = m_oImageSnatPathList.get(m_iImgIndex);
				Message msg = new Message();
				msg.what = 1;
				m_oHandler.sendMessage(msg);
			} else {
				m_oToast.show(getString(R.string.firstRecord), 1000);
			}
			return true;
		}
		Log.i(TAG, "Nothing to do!");
		return false;
	};

	public void onLongPress(MotionEvent e) {
	};

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returning true marks scrolls as handled; only flings and taps act.
		return true;
	};

	public void onShowPress(MotionEvent e) {

	};

	public boolean onSingleTapUp(MotionEvent e) {
		// Each tap toggles both buttons together.
		if (m_bImgButVisible) {
			m_oRecordPlayCtrl.setVisibility(android.view.View.INVISIBLE);
			m_oRecordDelete.setVisibility(android.view.View.INVISIBLE);
			m_bImgButVisible = false;
		} else {
			m_oRecordPlayCtrl.setVisibility(android.view.View.VISIBLE);
			m_oRecordDelete.setVisibility(android.view.View.VISIBLE);
			m_bImgButVisible = true;
		}
		return true;
	}

	/***************************************************************************
	 * 函数名称：isSDCardUsed() 函数描述：判断SD卡挂载状态 参数：
	 * 
	 * @return true---正常，false---异常
	 **************************************************************************/
	private boolean isSDCardUsed() {
		// Returns false while storage is being checked, has no filesystem, is removed, unmounted
		// or shared; any other state counts as usable.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_CHECKING)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_NOFS)) {
			Log.e(TAG, "SD Card is checking");
			return false;
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_UNMOUNTED)) {
			Log.e(TAG, "There is no SD card");
			return false;
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_SHARED)) {
			return false;
		}

		return true;
	}

	/**
	 * 函数说明：按键按下响应事件
	 * 
	 * @param keyCode
	 *            ：按键值
	 * @param event
	 *            ：按键事件
	 * @return 是否捕获事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back stops playback and closes the stream before opening the list screen and
			// finishing this one.
			stopPlay();
			intent = new Intent();
			intent.setClass(this, VideoListActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		// Returns true for every key, so no key press reaches the default handling.
		return true;
	}

	/**
	 * 函数名称： Handler 函数描述：消息处理 运参数：
	 * */
	private Handler m_oHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reload after a swipe, delete or end of file. Callers clear m_bStartPlay before
			// posting, so the recording comes back paused with the play icon.
			case 1: {
				if (m_oPlaySDKEngine != null && m_oRecordPlayView != null) {
					if(!m_oPlaySDKEngine.Stop(m_oRecordPlayView.m_iSurfaceViewNo)){
						Log.e(TAG, "stopPlay->Stop Player is failed!");
					}
				}
				if(initPlayer()){
					displayImg(m_sSnatPath);
					// Reopening also resets the header flag, so the new file starts with its
					// 40-byte read.
					if (!openRecordFile(m_sImgPath)) {
						Log.e(TAG, "Repeat openRecordFile is failed!");
						break;
					}
					m_oRecordPlayCtrl.setImageDrawable(getResources()
							.getDrawable(R.drawable.image_play_btn));
					m_oRecordDelete.setImageDrawable(getResources().getDrawable(
							R.drawable.image_delete_btn));
					m_oRecordDelete.setEnabled(true);
				}else{
					m_oRecordDelete.setEnabled(false);
				}
				break;
			}
			// Reload after onResume found the storage usable; it also re-enables play and restores
			// the state saved in onStop.
			case 2: {
				if (null != m_oRealPlayProDialog) {
					m_oRealPlayProDialog.dismiss();
					m_oRealPlayProDialog = null;
				}
				if(initPlayer()){
					displayImg(m_sSnatPath);
					if (!openRecordFile(m_sImgPath)) {
						Log.e(TAG, "Repeat openRecordFile is failed!");
						break;
					}
					m_oRecordPlayCtrl.setEnabled(true);
					m_bIsImgNull = false;
					if (m_bPlayFlag)
						startPlay();
					else
						pausePlay();
				}else{
					m_oRecordDelete.setEnabled(false);
				}
				
				break;
			}
			// Storage is unusable: playback stops, the placeholder is shown and both buttons are
			// disabled until message 2 arrives.
			case 3: {
				Log.i(TAG, "No sd card!");
				if (null != m_oRealPlayProDialog) {
					m_oRealPlayProDialog.dismiss();
					m_oRealPlayProDialog = null;
				}
				if (null != m_oPlaySDKEngine && null != m_oRecordPlayView) {
					if (!m_oPlaySDKEngine
							.Stop(m_oRecordPlayView.m_iSurfaceViewNo)) {
						Log.e(TAG, "stopPlay->Stop Player is failed!");
					}
				}

				displayImg(null);
				m_oToast.show(getString(R.string.Rec_noExist), 1000);
				m_bIsImgNull = true;
				setCtrlButDisable();
				break;
			}

			}
		}
	};
};
