/*
 * Lists the .mp4 recordings found in the Record folder on external storage, shows each one with a
 * thumbnail, and lets the user open one, delete one, or switch to the picture list. onCreate shows
 * a progress dialog and fills three parallel lists from the folder. setAdapter then starts a
 * background thread that posts one message per list index to m_oHandler. On the UI thread, the
 * handler builds each row from the index and closes the dialog when a what=2 message arrives. The
 * finished lists are stored in GlobalInfo. An inner BroadcastReceiver, registered between onStart
 * and onStop, tracks whether storage is mounted, and that flag gates both opening and deleting.
 */
package com.dalsabex.iVMS.ImageManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListActivity extends Activity{
	/**
	 * Application-wide state: this activity registers itself here, reads the cached Record path
	 * from it, and stores its video lists in it.
	 */
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	
	/**
	 * Three lists kept index-aligned: the file name, the full path, and the snapshot path made by
	 * swapping ".mp4" for ".jpeg". Adapter row i, the click position and the delete handler all
	 * use the same index across them.
	 */
	private List<String> m_oImageNamesList = null;
	private List<String> m_oImagePathList = null;
	private List<String> m_oImageSnatPathList = null;
	/**
	 * The selection captured by a long press, which the delete dialog's OK button later reads.
	 */
	private String m_sImgPath = null;
	private String m_sSnatPath = null;
	private int m_iImgIndex = -1;
	
	/**
	 * Written by BroadcastManage.onReceive; while it is false, clicks and deletes only show a
	 * toast.
	 */
	private boolean m_bSDCardCanUse = true;
	/**
	 * Set by the first row click so that further clicks before finish do nothing; onActivityResult
	 * clears it.
	 */
	private boolean m_bStartActivity = false;
	
	private ListView m_listView = null;
	private ImageView m_oPicImg = null;
	private ImageView m_oVideoImg = null;
	private ImageAdapter m_oImageAdapter = null;
	private ArrayList<HashMap<String, Object>> m_oImageItemList = null;
	
	private ProgressDialog m_oRealPlayProDialog = null;
	
	/**
	 * Id passed to showDialog; onCreateDialog builds the delete confirmation for this id and
	 * returns null for any other.
	 */
	private final int DIALOGE_DELET = 1;
	
	/**
	 * m_iImgNum counts every entry in the folder, while m_iVideoNum counts only names ending in
	 * ".mp4".
	 */
	private int m_iImgNum = 0;
	private int m_iVideoNum = 0;
	private BroadcastManage m_oBroadcastManage = null;
	
	/**
	 * The thread that feeds rows to the handler; every exit path interrupts it and clears the
	 * field before finishing.
	 */
	private Thread m_getVideoThread = null;
	//tag for log, Activity name
	private final String TAG = "ImageManageActivity";
	/**
	 * Keys of each row map, passed to ImageAdapter in this order.
	 */
	private final String IMAGE = "Image";
	private final String IMAGENAME = "ImageName";
	private final String CHANNELNAME = "ChannelName";
	private final String DEVICENAME = "DeviceName";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgvideolistactivity);		
		setTitle(getString(R.string.recmanage_title).toString());
		
		// If the application objects are missing, the activity finishes without building any
		// views.
		if(getGlobalObject() == false)
		{
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
		}
		else
		{
			m_oGlobalInfo.m_oVideoListActivity = this;
			
			if(m_oRealPlayProDialog == null)
			{
				// An indeterminate dialog that only a what=2 handler message dismisses. That
				// message is sent when the scan fails, after all rows are posted, or when the
				// thread throws.
				m_oRealPlayProDialog = ProgressDialog.show(VideoListActivity.this, null, getString(R.string.loading_title), true);
			}
			
			//find the view id
			findView();
			// On failure, what=2 closes the dialog, but setAdapter still runs. If the lists were
			// never created, the thread's size() call throws, and its catch sends what=2 again.
			if(getImageFileDir() == false)
			{
				Log.e(TAG, "getFileDir is failed!");
				Message msg = new Message();
				if(msg != null)
				{
					msg.what = 2;
					m_oHandler.sendMessage(msg);
				}
			}
			
			//load the adapter to list view
			setAdapter();
			
			//set listener to view
			setListeners();
		}
		
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();

		// The toast object is shared through the application, so it is hidden here rather than
		// left over another screen.
		if(m_oToast != null && m_oToast.isShowing())
		{
			m_oToast.hide();
		}
		
		// Drops the back-reference so that GlobalInfo no longer points at a destroyed activity.
		if(m_oGlobalInfo != null)
			m_oGlobalInfo.m_oVideoListActivity = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is created on each start and unregistered in onStop, so media events are
		// tracked only while the activity is visible.
		m_oBroadcastManage = new BroadcastManage(this);
		if(m_oBroadcastManage != null)
		{
			m_oBroadcastManage.registerBroadcast("file");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		if(m_oBroadcastManage != null)
		{
			m_oBroadcastManage.unregisterBroadcast();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return (DIALOGE_DELET == id)? buildDialog(VideoListActivity.this):null;
	}
	
	private boolean getGlobalObject()
	{
		// The cast requires the application class to be GlobalObjectApp; any other class throws
		// ClassCastException here.
		GlobalObjectApp globalobject = (GlobalObjectApp)getApplicationContext();
		
		m_oGlobalInfo = globalobject.getHKGlobalInfo();

		m_oToast = globalobject.getMyToast();

		return (m_oGlobalInfo != null && m_oToast != null) ? true : false;
	}
	
	private boolean getImageFileDir()
    {
        try
        {
            // The Record path is built once and cached in GlobalInfo; later visits reuse it.
            if(m_oGlobalInfo.m_sSDCardRecordDir == null)
            {
            	//get SD card directory
                File sdCardDir = Environment.getExternalStorageDirectory();
                if(sdCardDir == null)
                {
                	Log.e(TAG, "getImageFileDir->sdCardDir is null!");
                	m_oToast.show(getString(R.string.getImageDir_failed), 1000);
                    return false;
                }

                //format file direcory
                m_oGlobalInfo.m_sSDCardRecordDir = String.format("%1$s/Record/", sdCardDir.toString());
                if(m_oGlobalInfo.m_sSDCardRecordDir == null)
                {
                	Log.e(TAG, "getImageFileDir->m_oGlobalInfo.m_sSDCardPicDir is null!");
                	m_oToast.show(getString(R.string.Rec_noExist), 1000);
                    return false;
                }
            }
            
            m_oImageNamesList = new ArrayList<String>();
            m_oImagePathList = new ArrayList<String>();
            m_oImageSnatPathList = new ArrayList<String>();
            if(m_oImageNamesList == null || m_oImagePathList == null || m_oImageSnatPathList == null)
            {
                Log.e(TAG, "getImageFileDir->m_oImageNamesList or m_oImagePathList or f is null!");
                m_oToast.show(getString(R.string.new_null), 1000);
                return false;
            }
            
            File f = new File(m_oGlobalInfo.m_sSDCardRecordDir);
            if(f == null)
            {
            	Log.e(TAG, "getImageFileDir-> f is null!");
            	m_oToast.show(getString(R.string.Rec_noExist), 1000);
                return false;
            }
            
            // listFiles returns null when the path is missing or is not a directory, which is
            // treated as a failed scan.
            File[] files = f.listFiles();   
            if(files == null)
            {
            	Log.e(TAG, "getImageFileDir->files is null!");
            	m_oToast.show(getString(R.string.Rec_noExist), 1000);
                return false;
            }
            m_iImgNum = files.length;  
            if(m_iImgNum > 0)
            {
            	//store image name to ArrayList.
                for(int i=0; i<m_iImgNum; i++)
                {
                    File file = files[i];
                    String sFilePath = file.getPath();
                    String sFileName = file.getName();
        
                    //get the mp4 file to play
                    if(sFileName.endsWith(".mp4"))
                    {
                    	m_oImageNamesList.add(sFileName);
                        m_oImagePathList.add(sFilePath);
                        m_oImageSnatPathList.add(sFilePath.replace(".mp4", ".jpeg"));
                        m_iVideoNum ++;
                    }
                }
                
                //no mp4 file
                if(m_iVideoNum == 0)
                {
                	Log.e(TAG, "getImageFileDir->VideoNum is 0!");
                	m_oToast.show(getString(R.string.Rec_noExist), 1000);
                }
            }      
            else
            {          	
            	Log.e(TAG, "getImageFileDir->m_iImgNum is 0!");
            	m_oToast.show(getString(R.string.Rec_noExist), 1000);
            	return true;
            }  
            
        }
        catch(Exception e)
        {
            Log.e(TAG, "getImageFileDir->getImageFileDir Exception!Err:" + e.toString());
            m_oToast.show(getString(R.string.Rec_noExist), 1000);
            return false;
        }
        
        return true;  
    }
	
	/****************************************************************************
	**FunName:		findView
	**Description:	Find view id
	****************************************************************************/
	public void findView()
	{  
		//find the list view id
		m_listView = (ListView)findViewById(R.id.functionListView);
		//find picture list
		m_oPicImg = (ImageView)findViewById(R.id.img_ImgPic);
		//find video list
		m_oVideoImg = (ImageView)findViewById(R.id.img_ImgVideo);
	}
	
	
	public boolean setAdapter()
	{		
		// The item list starts empty, and the handler appends one row per posted index.
		m_oImageItemList = new ArrayList<HashMap<String, Object>>();
		if(m_oImageItemList == null)
		{
			Log.e(TAG, "ArrayList new fial!");
			m_oToast.show(getString(R.string.new_null), 1000);
			Message msg = new Message();
			if(msg != null)
			{
				msg.what = 2;
				m_oHandler.sendMessage(msg);
			}
			return false;
		}

		m_oImageAdapter = new ImageAdapter(VideoListActivity.this, m_oImageItemList,
				new String[]{IMAGE, IMAGENAME, CHANNELNAME, DEVICENAME});
		if(m_oImageAdapter == null)
		{
			Log.e(TAG, "m_oImageAdapter new is null!");
			m_oToast.show(getString(R.string.new_null), 1000);
			Message msg = new Message();
			if(msg != null)
			{
				msg.what = 2;
				m_oHandler.sendMessage(msg);
			}
			return false;
		}
		//set adapter to listview
		m_listView.setAdapter(m_oImageAdapter);
		
		// The wrapper catches anything getVideoThread lets escape and still sends what=2, so the
		// dialog cannot stay up.
		m_getVideoThread = new Thread(null, new Runnable(){
      		
          	public void run() {
          		try
          		{
          			getVideoThread();
          		}
          		catch(Exception err)
          		{
          			Log.e(TAG, "m_getImg_Thread Exception!Err:" + err.toString());
          			Message msg = new Message();
					if(msg != null)
					{
						msg.what = 2;
						m_oHandler.sendMessage(msg);
					}
          		}
      		}
      	}, "getVideo_Thread");
      	
		if(m_getVideoThread != null)
		{
			m_getVideoThread.start(); 
		}
		return true;
	}
	
	/******************************************************************************
	**FunName:	getVideoThread
	**Description:	Post each video from SD card to the handler, run in a thread
	******************************************************************************/
	private void getVideoThread()
	{
		int i;
      	//get videos from SD card one by one
      	try
      	{
      		// The 80 ms sleep paces the posts so the UI thread can draw between rows. An interrupt
      		// during the sleep throws InterruptedException into the catch below. That sends what=2
      		// and skips storing the lists in GlobalInfo.
      		for(i=0; i<m_oImageNamesList.size(); i++)
          	{
      			Bundle bundle = new Bundle();	//new bundle
				Message msg = new Message();	//new message
				if(bundle != null && msg != null)
				{
					// The key must match the one the handler reads, or every row would get index
					// 0.
					bundle.putInt("ImgPathIndext", i);//put image num into bundle
					//send massage
	          		msg.what = 1;
	          		msg.setData(bundle);
	          		m_oHandler.sendMessage(msg);
	          		
				}
				Thread.sleep(80);
          	}
			// Posted after all what=1 messages from this thread, so the handler's queue order
			// closes the dialog only after the last row is added.
			Message msg = new Message();	//new message
			if(msg != null)
			{
	          	msg.what = 2;
	      		m_oHandler.sendMessage(msg);
			}
			
			//store the file name and path to global value.
			m_oGlobalInfo.m_oVideoNamesList = m_oImageNamesList;
			m_oGlobalInfo.m_oVideoPathList = m_oImagePathList;
			m_oGlobalInfo.m_oImageSnatPathList = m_oImageSnatPathList;
			
      	}
      	catch(Exception err)
      	{
      		Log.e(TAG, "getVideoThread->Exception !err:" + err.toString());
      		Message msg = new Message();
			if(msg != null)
			{
				msg.what = 2;
				m_oHandler.sendMessage(msg);
			}
      	}
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where the adapter may be changed.
	 */
	private Handler m_oHandler = new Handler() 
	{
	  	public void handleMessage(Message msg) 
		{
			ImageView oImageView = null;
	  		int iImgPathIndext = 0;
	  		boolean bInvalid = false;
	  		Bitmap oVideoBitmap = null;
	  		Bitmap oBitmap = null;
			switch (msg.what) 
			{
				case 1:
					iImgPathIndext = msg.getData().getInt ("ImgPathIndext");
					bInvalid = false;
		  			HashMap<String, Object> imgItem = new HashMap<String, Object>();
					if(imgItem == null)
					{
						Log.e(TAG, "funItem1 new fial!");
						m_oToast.show(getString(R.string.new_null), 1000);
						return;
					}
					
					//get thumbnail from path
					oBitmap = getBitmap(m_oImageSnatPathList.get(iImgPathIndext));
					if(oBitmap == null)
		   			{
		   				Log.e(TAG, "getBitmap is fial!");
		   				oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_capture_fail);
		   			}
					else
					{
						//scale the thumbnail
						Matrix omatrix = new Matrix();
	        			if(omatrix == null)
	        			{
	        				Log.e(TAG, "omatrix is null!");
	        				bInvalid = true;
	        			}
	        			else
	        			{
	        				//add scale to matrix
	        				float fWScale = 0.0f;
	        				float fHScale = 0.0f;
	        				
	        				// The thumbnail target is 80x60 on 320-pixel-wide screens and 120x90
	        				// otherwise. For a 640x480 snapshot, both scales are 120/640 = 90/480
	        				// = 0.1875. The two axes are scaled independently, so other aspect
	        				// ratios are stretched.
	        				if(m_oGlobalInfo.m_iScreenWidth == 320)
	        				{
	        					fWScale = 80.0f / oBitmap.getWidth();
		        				fHScale = 60.0f / oBitmap.getHeight();
	        				}
	        				else
	        				{
		        				fWScale = 120.0f / oBitmap.getWidth();
		        				fHScale = 90.0f / oBitmap.getHeight();
	        				}
	
		        			omatrix.postScale(fWScale, fHScale);
		        			//create a new bitmap according to the scale to show.
		        			oBitmap = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(), omatrix, true);
	        			}
					}
					
					//get video bitmap to draw. 
					oVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_video_lable);
					//draw the video bitmap to current picture
					Bitmap oNewBitmap = getNewBitmap(oBitmap, oVideoBitmap);
		   			// If the overlay cannot be built, the plain thumbnail is shown instead.
		   			if(oNewBitmap == null)
		   			{
		   				oNewBitmap = oBitmap;
		   			}
		   			
		   			// The ImageView serves only to turn the bitmap into a Drawable for the row
		   			// map.
		   			oImageView = new ImageView(VideoListActivity.this);
					if(oImageView == null)
					{
						Log.e(TAG, "m_oImageView is null!");
						bInvalid = true;
					}
					else
					{
						oImageView.setImageBitmap(oNewBitmap);
					}
					
					//put the picture into adapter
					if(bInvalid == false)
					{
						imgItem.put(IMAGE, oImageView.getDrawable());
					}
					else
					{
						imgItem.put(IMAGE, getResources().getDrawable(R.drawable.image_capture_fail));
					}
					
					/*get picture name, split each name by '_' to get picture name,
					 * channel name, and device name */
					int iFirstIndex = 0;
					int iSecondIndex = 0;
					int iThirdIndex = 0;
					int j;
					String sImgName = m_oImageNamesList.get(iImgPathIndext);
					for(j=0; j<sImgName.length(); j++)
					{
						// Zero doubles as "not found", so an underscore at position 0 is replaced
						// by the next one, and underscores after the third are ignored.
						if(sImgName.charAt(j) == '_' && iFirstIndex == 0)
						{
							iFirstIndex = j;						
						}
						else if(sImgName.charAt(j) == '_' && iSecondIndex == 0)
						{
							iSecondIndex = j;
						}
						else if(sImgName.charAt(j) == '_' && iThirdIndex == 0)
						{
							iThirdIndex = j;
						}
					}
					try
					{
						//get picture name
						imgItem.put(IMAGENAME, (sImgName.substring(iThirdIndex+1, iThirdIndex+13) + ".mp4"));
						//get channel name
						imgItem.put(CHANNELNAME, sImgName.substring(iFirstIndex+1, iSecondIndex));
						//get device name
						imgItem.put(DEVICENAME, sImgName.substring(iSecondIndex+1, iThirdIndex));
					}
		    		catch(Exception err)
		    		{
		    			// A name of another form is shown whole, so the rows keep the order of
		    			// the path lists.
		    			Log.e(TAG, "Exception!ERR:" + err.toString());
		    			imgItem.put(IMAGENAME, sImgName);
		    		}
					//add picture info into item list
					m_oImageItemList.add(imgItem);
					//notify set adapter to list view
					m_oImageAdapter.notifyDataSetChanged();
					break;
				// Closes the loading dialog; also sent on every failure path.
				case 2:
					if(m_oRealPlayProDialog != null)
					{
						m_oRealPlayProDialog.dismiss();
					}
					break;
				default:
					break;
			}
	  	}
	};
	
	/**
	 * Picks a decode sample size from the file size to limit memory. For example, 102400 bytes
	 * falls between 51200 and 307200, so inSampleSize is 4 and width and height are cut to about a
	 * quarter.
	 */
	private Bitmap getBitmap(String pathName)
	{
		File file = null;
		Bitmap bmp = null;
		//get file information
		file = new File(pathName);
		if(file == null)
		{
			Log.e(TAG, "File new is null!");
		}
		else if(file.exists())
		{
			//define BitmapFactory
			BitmapFactory.Options opt = new BitmapFactory.Options();

			if(file.length() < 20480)
			{
				opt.inSampleSize = 1;
			}
			else if(file.length() < 51200)
			{
				opt.inSampleSize = 2;
			}
			else if(file.length() < 307200)
			{
				opt.inSampleSize = 4;
			}
			else if(file.length() < 819200)
			{
				opt.inSampleSize = 6;
			}
			else if(file.length() < 1048576)
			{
				opt.inSampleSize = 8;
			}
			else
			{
				opt.inSampleSize = 10;
			}

			try
			{
				//get bitmap from BitmapFactory
				bmp = BitmapFactory.decodeFile(pathName, opt);  
			}
			catch(OutOfMemoryError err)
			{
				bmp = null;
				Log.e(TAG, "getBitmap->OutOfMemoryError! Err:" + err.toString());
			}
			catch(StackOverflowError err)
			{
				bmp = null;
				Log.e(TAG, "getBitmap->StackOverflowError!Err:" + err.toString());
			}
		}
		else
		{
			bmp  = null; 
			Log.e(TAG, "getBitmap->file is not exist!");
		}
		
		return bmp;
	}
	
	/**
	 * Builds a new ARGB bitmap the size of the first image, copies the first image in, then
	 * centres the second on top. For example, a 120x90 thumbnail with a 40x40 label draws the
	 * label at (40, 25). A label larger than the thumbnail gets negative offsets and is clipped.
	 * The result is null if either input is null.
	 */
	private Bitmap getNewBitmap(Bitmap firstPNG, Bitmap secondPNG)
	{
		Bitmap bitmap = null;
		Canvas canvas = null;
		int width = 0;
		int height = 0;
		int newWidth = 0;
		int newHeight = 0;
		
		if(firstPNG != null && secondPNG != null)
		{
			width = firstPNG.getWidth();
			height = firstPNG.getHeight();
			newWidth = secondPNG.getWidth();
			newHeight = secondPNG.getHeight();
			
			//new one bitmap
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(bitmap == null)
			{
				bitmap = null;
			}
			else
			{
				//new canvas
				canvas = new Canvas(bitmap);
				if(canvas == null)
				{
					bitmap = null;
				}
				else
				{
					//paint two bitmap on canvas.
					canvas.drawBitmap(firstPNG, 0, 0, null);
					canvas.drawBitmap(secondPNG, (width - newWidth) / 2, (height - newHeight) / 2, null);
					
					//store and close canvas
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.restore();
				}
			}
		}
		else
		{
			Log.e(TAG, "firstPNG is null or secondPNG is null!");
		}

		return bitmap;
	}
	
	/****************************************************************************
	**FunName:		setListeners
	**Description:	listen
	****************************************************************************/
	public void setListeners()
	{
		//set listener for list view selected
		AdapterView.OnItemClickListener clicListener = new AdapterView.OnItemClickListener()
		{
			/****************************************************************************
			**FunName:		onItemClick
			**Description:	listener for list view selected
			****************************************************************************/
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.d(TAG, "onItemClick position=?" + position);
				
				try
				{
					// While storage is unmounted, a click shows a toast and leaves the list in
					// place.
					if(m_bSDCardCanUse == false)
					{
						m_oToast.show(getString(R.string.getImageDir_failed), 1000);
					}
					else
					{
						Intent intent = new Intent();
						if(intent == null)
						{
							Log.e(TAG, "intent is null!");
							m_oToast.show(getString(R.string.new_null), 1000);
						}
						else if(m_bStartActivity == true)
						{
							Log.i(TAG, "m_bStartActivity is true!");
						}
						else
						{	
							// Whichever branch runs, the activity marks the click, stops the row
							// thread, and finishes.
							if(m_oImageNamesList.get(position).endsWith(".mp4"))
							{
								//play video
								intent.setClass(VideoListActivity.this, VideoPlayActivity.class);
								String sName = new String("position");
								// The clicked position is passed to the player as the "position"
								// extra; it is the index shared by the three lists.
								intent.putExtra(sName, position);
								startActivity(intent);
							}
								m_bStartActivity = true;
								
								if(m_getVideoThread != null)
				            	{
				            		m_getVideoThread.interrupt();
				            		m_getVideoThread = null;
				            	}
								finish();
						}
					}
				}
				catch(Exception err)
				{
					Log.e(TAG, "onItemClick exception! Err" + err.toString());
				}
			}
		};//OnItemClickListener
		if(clicListener == null)
		{
			Log.e(TAG, "OnItemClickListener new null");
		}
		else
		{
			//set listener for list view selected
			m_listView.setOnItemClickListener(clicListener);
		}
		
			AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener(){

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
						long id) {
					Log.d(TAG, "onItemClick position = " + position);
					
					try
					{
						//get current path
						m_sImgPath = m_oImagePathList.get(position);
						m_sSnatPath = m_oImageSnatPathList.get(position);
						//get current picture number
						m_iImgIndex = position;
						//show dialog
						showDialog(DIALOGE_DELET);
					}
					catch(Exception err)
					{
						Log.e(TAG, "onItemClick exception! Err" + err.toString());
					}
					// The long press is consumed, so no click follows it.
					return true;
				
				}};
			
				if(longClickListener == null)
				{
					Log.e(TAG, "longClickListener new null");
				}
				else
				{
					//set long listener for list view
					m_listView.setOnItemLongClickListener(longClickListener);

					// Swaps the pressed and unpressed button images. Returning false leaves the
					// event unconsumed, so the click listener below still fires.
					m_oPicImg.setOnTouchListener(new View.OnTouchListener(){

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction())
							{
								case MotionEvent.ACTION_DOWN:
									m_oPicImg.setImageDrawable(getResources().getDrawable(R.drawable.image_pic_btnsel));
									break;
								case MotionEvent.ACTION_UP:
									m_oPicImg.setImageDrawable(getResources().getDrawable(R.drawable.image_pic_btn));
									break;
							}
							return false;
						}});
					
					
					
					// Stops the row thread, then replaces this screen with the picture list.
					m_oPicImg.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {	
							//show picture list
							if(m_getVideoThread != null)
			            	{
			            		m_getVideoThread.interrupt();
			            		m_getVideoThread = null;
			            	}
			            	
							Intent intent = new Intent();
							intent.setClass(VideoListActivity.this, PicListActivity.class);
    						startActivity(intent);
    						finish();
						}		
					});
				}
	  }
	

	
	private Dialog buildDialog(Context context)
	{
 	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
 	    
        builder.setIcon(R.drawable.dialog_icon);
        builder.setTitle(R.string.deleRecord_dialog);

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() 
        {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                	if(m_bSDCardCanUse == false)
                	{
                		m_oToast.show(getString(R.string.getImageDir_failed), 1000);
                	}
                	else
                	{
	                	//delete image file
                		deletImgFile(m_sImgPath);
                		//delete thumbnail file
                		deletImgFile(m_sSnatPath);
                		
                		//delete relative information
	                	m_oImagePathList.remove(m_iImgIndex);
	                	m_oImageSnatPathList.remove(m_iImgIndex);
	                	m_oImageNamesList.remove(m_iImgIndex);
	                	m_oImageItemList.remove(m_iImgIndex);
	                	m_oImageAdapter.notifyDataSetChanged();
                	}
                }
        });
        
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() 
        {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                }
        });	

        return builder.create();
	}
	

	/**
	 * Deletes one file. Failure is logged, and a toast appears only in the File-creation branch.
	 */
	private void deletImgFile(String sFilePath)
	{
		File file1 = new File(sFilePath);
		if(file1 == null)
		{
			Log.e(TAG, "Open file is fialed!");
			m_oToast.show(getString(R.string.deletRecord_failed), 1000);
		}
		else
		{
			boolean isdelte = file1.delete();
			if(isdelte == false)
			{
				Log.e(TAG, "Delete Img frome SD is fialed!");
			}
		}
	}

	/**
	 * Clears the click guard so that a row can be opened again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		m_bStartActivity = false;
	}
	
	/*******************************************************************************
	*FunName:	 onKeyDown
	*Description:  listen the Key
	*******************************************************************************/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back stops the row thread before finishing and consumes the key; every other key goes to
		// the default handling.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:	
				Log.i(TAG, "KEYCODE_BACK");
				if(m_getVideoThread != null)
            	{
            		m_getVideoThread.interrupt();
            		m_getVideoThread = null;
            	}
				finish();
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * An inner class, so onReceive writes the outer activity's m_bSDCardCanUse directly.
	 */
	public class BroadcastManage extends BroadcastReceiver
	{
		//BroadcastReceiver
		private IntentFilter m_oIntentFilter = null;
		private BroadcastReceiver m_oBroadcastReceiver = null;
		private Context m_oContext = null;
		
		//tag for log, class name
		private final String TAG = "BroadcastManage";
			
		public BroadcastManage(Context context)
		{
			m_oContext = context;
			// The receiver that gets registered is this object itself.
			m_oBroadcastReceiver = this;
		}
		
		public boolean registerBroadcast(String intentType)
		{
			boolean bInvalid = false;
			m_oIntentFilter = new IntentFilter();
			if(m_oIntentFilter == null)
			{
				bInvalid = true;
			}
			else
			{
				// Only the "file" type adds media actions; any other type registers a filter with
				// no actions.
				if(intentType.equals("file"))
				{
					sdcardActions();
				}
			}
			
			if(m_oBroadcastReceiver == null)
			{
				bInvalid = true;
				Log.e(TAG, "mBroadcastReceiver is null!");
			}
			else
			{
				if(m_oContext == null)
				{
					bInvalid = true;
					Log.e(TAG, "mContext is null!");
				}
				else
				{
					//Broadcast receiver register
					m_oContext.registerReceiver(m_oBroadcastReceiver, m_oIntentFilter);
				}
			}
			
			// True only when the filter, receiver and context were all present and registration
			// was attempted.
			return (bInvalid == false)? true:false;
			
		}
		
		public void unregisterBroadcast()
		{
			if(m_oBroadcastReceiver != null && m_oContext != null)
			{
				//Broadcast receiver cancel, calling in the onStop or onDestroy
				m_oContext.unregisterReceiver(m_oBroadcastReceiver);
			}
		}
		
		/*******************************************************************************
		**FunName:	 onReceive
		**Description: 获取SD卡广播信息
		*******************************************************************************/
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
	     
			// Of the filtered actions, only NOFS, EJECT and UNMOUNTED clear the flag and only
			// MOUNTED sets it. All others leave it as it was.
			if(Intent.ACTION_MEDIA_NOFS.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
			{
				m_bSDCardCanUse = false;
			}

			if(Intent.ACTION_MEDIA_MOUNTED.equals(action))
			{
				m_bSDCardCanUse = true;
			}
		}
		
	    /*******************************************************************************
		**FunName:	 sdcardActions
		**Description: 注册SD卡广播类型
		*******************************************************************************/
		private void sdcardActions() 
		{  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);   
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_NOFS);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_SHARED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);  
			m_oIntentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
			// Media broadcasts carry a file: data URI, so the filter needs this scheme to match
			// them.
			m_oIntentFilter.addDataScheme("file");  
		}
		
	}
		
}
