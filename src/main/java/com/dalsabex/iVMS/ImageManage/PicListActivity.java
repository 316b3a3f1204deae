/*
 * Lists the .jpeg files in a Picture folder on external storage as rows with scaled thumbnails,
 * and lets the user open one in PicDisActivity or delete it after confirming. onCreate scans the
 * folder into parallel name and path lists. setAdapter then binds an ImageAdapter to an empty item
 * list and starts a loader thread. That thread posts one message per picture to m_oHandler, which
 * decodes, scales and parses each file on the UI thread and appends a row, then a final message
 * closes the progress dialog. The three lists are published to GlobalInfo and read back in
 * onActivityResult. A receiver registered from onStart to onStop tracks media state in
 * m_bSDCardCanUse, which gates opening and deleting.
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
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//读取图片列表界面，并且可以删除选择的图片
public class PicListActivity extends Activity
{    
    //全局唯一实例对象
    private GlobalInfo m_oGlobalInfo = null;
    //构建Toast对象
    private MyToast m_oToast = null;
    //存储图片文件名称的列表
    private List<String> m_oImageNamesList = null;
    //存储图片文件路径的列表
    private List<String> m_oImagePathList = null;
    /**
     * Path of the picture last chosen by long press; the delete dialog's OK handler reads it when
     * the button is pressed.
     */
    private String m_sImgPath = null;
    /**
     * Index of that same picture, used to remove the matching entry from each of the three
     * parallel lists.
     */
    private int m_iImgIndex = -1;
    //SDCard是否可用
    private boolean m_bSDCardCanUse = true;
    //控制当前界面，避免频繁转向其他界面导致的界面混乱
    private boolean m_bStartActivity = false;
    //是否成功获得照片文件列表
    private boolean m_bGetImgSuccess = false;   
    //布局文件中的组件，图片列表，主要显示图片
    private ListView m_listView = null; 
    //照片界面定义按钮
    private ImageView m_oVideoImg = null;
    private ImageView m_oPicImg = null;
    //照片Item列表的适配器
    private ImageAdapter m_oImageAdapter = null;
    //Item列表
    private ArrayList<HashMap<String, Object>> m_oImageItemList = null;    
    //构造进度对话框对象
    private ProgressDialog m_oRealPlayProDialog = null;
    /**
     * Dialog id shared by showDialog and onCreateDialog; the managed dialog is built once and
     * reused, so its OK handler reads the chosen picture from fields rather than from values
     * captured at build time.
     */
    private final int DIALOGE_DELET = 1;
    /**
     * Number of entries in the picture folder, counting any file type.
     */
    private int m_iImgNum = 0;
    /**
     * Number of .jpeg entries; it is only ever incremented in getImageFileDir, where a zero value
     * triggers the no-picture toast.
     */
    private int m_iPicNum = 0;
    //实例化广播的对象
    private BroadcastManage m_oBroadcastManage = null;
    //定义获取图片线程
    private Thread m_getImg_Thread = null;
    private final String TAG = "PicListActivity";
    /**
     * Keys of each row map; the same four keys are passed to ImageAdapter as its source array, so
     * a new row field must be added in both places.
     */
    private final String IMAGE       = "Image";
    private final String IMAGENAME   = "ImageName";
    private final String CHANNELNAME = "ChannelName";
    private final String DEVICENAME  = "DeviceName";
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.imgpiclistactivity);
        setTitle(getString(R.string.picmanage_title).toString());
        
        // Nothing else works without the shared objects, so the screen closes before any dialog or
        // view is set up.
        if (!getGlobalObject())
        {
            Log.e(TAG, "getGlobalObject is failed!");
            finish();
            return;
        }
        
        // Publishes this screen in GlobalInfo; onDestroy clears the reference again.
        m_oGlobalInfo.m_oPicListActivity = this;
        
        if(m_oRealPlayProDialog == null)
        {
            // Indeterminate progress dialog; it is dismissed on a failed scan, by the handler's
            // message 2, or in the loader thread's catch.
            m_oRealPlayProDialog = ProgressDialog.show(this, null, 
                    getString(R.string.loading_title), true);
        }
        
        findView();
        
        // A failed scan still goes on to setAdapter: the loader then either finds an empty list or
        // throws on a null one, and in both cases it sends message 2, so the progress dialog
        // closes.
        if (!getImageFileDir())
        {
            Log.e(TAG, "getFileDir is failed!");
            m_oRealPlayProDialog.dismiss();
            m_bGetImgSuccess = false;            
        }
        
        setAdapter();
        setListeners();
    }
    
    @Override  
    protected void onDestroy()
    {  
        super.onDestroy();  

        // The shared toast is hidden so it does not stay on screen after this activity is gone.
        if (m_oToast != null && m_oToast.isShowing())
        {
            m_oToast.hide();
        }
        
        if (m_oGlobalInfo != null)
            m_oGlobalInfo.m_oPicListActivity= null;        
    }

    @Override  
    protected void onStart()
    {  
        super.onStart();
        
        //实例化广播的对象并注册消息
        m_oBroadcastManage = new BroadcastManage(this);
        if (null != m_oBroadcastManage)
        {
            //注册SD卡的广播，直接是sdcard,否则无法接收SD卡移除等操作的广播
            m_oBroadcastManage.registerBroadcast("file");
        }
    }

    @Override  
    protected void onStop()
    {  
        super.onStop();
        
        if (null != m_oBroadcastManage)
        {
            m_oBroadcastManage.unregisterBroadcast();
        }
    }    
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only DIALOGE_DELET builds a dialog; any other id returns null.
        return (DIALOGE_DELET == id) ? buildDialog(this) : null;
    }
    
    //获取全局唯一实例对象
    private boolean getGlobalObject()
    {
        // The cast requires the application class to be GlobalObjectApp; any other class throws
        // ClassCastException from onCreate.
        GlobalObjectApp globalobject = (GlobalObjectApp)getApplicationContext(); 
        m_oGlobalInfo = globalobject.getHKGlobalInfo();
        m_oToast = globalobject.getMyToast();
        
        // Both objects are needed, and either one missing makes onCreate finish.
        if ((null == m_oGlobalInfo) || (null == m_oToast))
        {
            return false;
        }

        return true; 
    }
    
    //获取图片文件路径
    private boolean getImageFileDir()
    {
        // Returns false when no folder can be found or listed, or when an exception occurs. It
        // also returns true for an empty folder, and each failure shows a toast.
        try
        {
            //获取应用程序图片跟路径
            if (null == m_oGlobalInfo.m_sSDCardPicDir)
            {
                File sdCardDir = Environment.getExternalStorageDirectory();
                //SDCard路径为空
                if (null == sdCardDir)
                {
                    Log.e(TAG, "getImageFileDir->sdCardDir is null!");
                    m_oToast.show(getString(R.string.getImageDir_failed), 1000);
                    return false;
                }
            
                // For example, an external root of /sdcard gives /sdcard/Picture/.
                m_oGlobalInfo.m_sSDCardPicDir = 
                    String.format("%1$s/Picture/", sdCardDir.toString());
                
                //SD的照片路径为空
                if (null == m_oGlobalInfo.m_sSDCardPicDir)
                {
                    Log.e(TAG, "getImageFileDir->m_oGlobalInfo.m_sSDCardPicDir is null!");
                    m_oToast.show(getString(R.string.Pic_noExist), 1000);
                    return false;
                }
            }
            // Fresh lists on each call, so a rescan replaces the earlier results rather than
            // adding to them.
            m_oImageNamesList = new ArrayList<String>();
            m_oImagePathList  = new ArrayList<String>();
            if ((null == m_oImageNamesList) || (null == m_oImagePathList))
            {
                Log.e(TAG, "getImageFileDir->m_oImageNamesList or m_oImagePathList is null!");
                m_oToast.show(getString(R.string.new_null), 1000);
                return false;
            }
            
            File f = new File(m_oGlobalInfo.m_sSDCardPicDir);
            if (null == f)
            {
                Log.e(TAG, "getImageFileDir->f is null!");
                m_oToast.show(getString(R.string.Pic_noExist), 1000);
                return false;
            }
            
            // listFiles returns null when the path is not a readable directory, for example when
            // the Picture folder does not exist.
            File[] files = f.listFiles();
            if (null == files)
            {
                Log.e(TAG, "getImageFileDir->files is null!");
                m_oToast.show(getString(R.string.Pic_noExist), 1000);
                return false;
            }
            
            m_iImgNum = files.length;
            if (0 < m_iImgNum)
            {
                //遍历文件名<jpeg>
                for (int i = 0; i < m_iImgNum; i ++)
                {
                    File file = files[i];

                    // The suffix test is exact and case-sensitive, so .jpg or .JPEG files are
                    // skipped. Name and path are added together so one index names the same file
                    // in both lists.
                    if (file.getName().endsWith(".jpeg"))
                    {
                        m_iPicNum++;
                        m_oImageNamesList.add(file.getName());
                        m_oImagePathList.add(file.getPath());
                        Log.i(TAG, "ImagePath:" + file.getPath());
                    }
                }
                
                // Having no .jpeg files is still a success; only a toast reports it.
                if (0 == m_iPicNum)
                {
                    Log.e(TAG, "PicNum is 0!");
                    m_oToast.show(getString(R.string.Pic_noExist), 1000);
                }
                
                m_bGetImgSuccess = true;
                return true;
            }
            else
            {
                // An empty folder returns true with empty lists, and m_bGetImgSuccess is left
                // unchanged.
                Log.e(TAG, "m_iImgNum is 0!");
                m_oToast.show(getString(R.string.Pic_noExist), 1000);
                return true;
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "getImageFileDir Exception!Err:" + e.toString());
            m_oToast.show(getString(R.string.Pic_noExist), 1000);
            return false;
        }
    }
    
    //查找布局文件中的组件，图片列表
    //ListView listView布局文件中已经有了
    public void findView()
    {
        m_listView = (ListView)findViewById(R.id.functionListView);
        m_oPicImg = (ImageView)findViewById(R.id.img_ImgPic);
        m_oVideoImg = (ImageView)findViewById(R.id.img_ImgVideo);
    }
    
    //适配器，data和Item中的组件相关联
    private void setAdapter()
    {
        // The item list starts empty; rows are appended one at a time by the handler, so
        // thumbnails appear gradually.
        m_oImageItemList = new ArrayList<HashMap<String, Object>>();
        if(null == m_oImageItemList)
        {
            Log.e(TAG, "ArrayList new fial!");
            Toast.makeText(this, getString(R.string.new_null), 
                    0).show();
            m_oRealPlayProDialog.dismiss();
            return;
        }
        
        m_oImageAdapter= new ImageAdapter(this, m_oImageItemList,   
                new String[]{IMAGE, IMAGENAME, CHANNELNAME, DEVICENAME});
        
        if(null == m_oImageAdapter)
        {
            Log.e(TAG, "setAdapter->m_oImageAdapter is null!");
            m_oRealPlayProDialog.dismiss();
            return;
        }
        
        m_listView.setAdapter(m_oImageAdapter);
        
        //定义获取图片线程
        m_getImg_Thread = new Thread(null, new Runnable()
        {
            public void run()
            {
                try 
                {
                    getImgThread();
                } 
                catch (Exception err) 
                {
                    Log.e(TAG, "m_getImg_Thread Exception!Err:" + err.toString());
                    m_oRealPlayProDialog.dismiss();
                } 
            }
        }, "getImg_Thread");
        
        //启动获取图片线程
        if(m_getImg_Thread != null)
            m_getImg_Thread.start();
    }
    
    private void getImgThread()
    {
        // The lists are published only when the loop finished without interruption.
        if(!getListItem())
        {
            Log.e(TAG, "setAdapter->getListItem is fialed!");
            return;
        }
        
        // These are the same list objects, not copies, so rows the handler appends later and
        // removals in the delete dialog are visible through GlobalInfo too.
        m_oGlobalInfo.m_oPicNamesList = this.m_oImageNamesList;
        m_oGlobalInfo.m_oPicPathList  = this.m_oImagePathList;
        m_oGlobalInfo.m_oPicItemList  = this.m_oImageItemList;                     
    }
    
    //从图片文件构造图片列表和图片列表中的名称
    private boolean getListItem()
    {
        // Runs on the loader thread and decodes nothing itself. It queues one message 1 per
        // picture, carrying that picture's index, and then one message 2.
        boolean bRet = false;
        
        try
        {
            for (int iImgPathIndext = 0; iImgPathIndext < m_oImageNamesList.size(); iImgPathIndext ++)
            {
                //将图片转成bitmap
                Bundle bundle = new Bundle();
                Message msg = new Message();
                if(null != bundle && null != msg)
                {
                    bundle.putInt("ImgPathIndext", iImgPathIndext);
                    msg.what = 1;
                    msg.setData(bundle);
                    m_oHandler.sendMessage(msg);
                } 
                
                // Pacing the posts lets the UI thread decode one picture at a time between other
                // events; 20 pictures take at least about one second to queue. An interrupt during
                // the sleep throws InterruptedException, which is handled by the catch below.
                Thread.sleep(50);
            }       
            
            // Message 2 is queued after every message 1, and the handler processes messages in
            // order, so the progress dialog closes only after the last row has been added.
            Message msg = new Message();
            if(null != msg)
            {
                msg.what = 2;
                m_oHandler.sendMessage(msg);
            }
            
            bRet = true;
        }
        catch(Exception err)
        {
            Log.e(TAG, "getListItem->Exception!err:" + err.toString());
            
            // Sending message 2 on failure or interruption still closes the progress dialog, and
            // returning false keeps the lists from being published.
            Message msg = new Message();
            if(null != msg)
            {
                msg.what = 2;
                m_oHandler.sendMessage(msg);
            }
        }
        
        return bRet;        
    }
    
    /**
     * Created in a field initializer on the UI thread, so handleMessage runs there and may change
     * the adapter's list. Message 1 adds one row; message 2 closes the progress dialog.
     */
    private Handler m_oHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                {
                    Bitmap oBitmap = null;
                    Bitmap scaleBitMap = null;
                    Matrix omatrix = null;
                    ImageView oImageView = null;
                    int    iImgPathIndext = 0;
                    String sImgName = null;
                    HashMap<String, Object> imgItem = null;
                    
                    // Index into the path and name lists, as set by getListItem.
                    iImgPathIndext = msg.getData().getInt("ImgPathIndext");                  
                    
                    //将图片转成bitmap
                    oBitmap = getBitmap(m_oImagePathList.get(iImgPathIndext));
                    if(null == oBitmap)
                    {
                        // The row stays, so the rows keep the order of the path lists.
                        Log.e(TAG, "handleMessage->oBitmap is null!");
                        oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_capture_fail);
                    }

                    //bitmap转成指定大小的bitmap
                    omatrix = new Matrix();
                    // Scales both sides by 0.67; for example, a decoded 640x480 bitmap becomes
                    // about 429x322.
                    omatrix.postScale(0.67f, 0.67f);
                    scaleBitMap = Bitmap.createBitmap(oBitmap,0,0,oBitmap.getWidth(), oBitmap.getHeight(),
                                    omatrix,true);

                    //构造ImageView
                    oImageView = new ImageView(PicListActivity.this /* Context */);
                    if (null == oImageView)
                    {
                        Log.e(TAG, "m_oImageView is null!");
                        break;
                    }

                    oImageView.setImageBitmap(scaleBitMap);

                    //构造afterdir列表的Item
                    imgItem = new HashMap<String, Object>();
                    if (null == imgItem)
                    {
                        Log.e(TAG, "handleMessage->imgItem new fial!");
                        m_oToast.show(getString(R.string.new_null), 1000);
                        break;
                    }
                    
                    //获取图片名称
                    int iFirstIndex;
                    int iSecondIndex;
                    int iThirdIndex;
                    // Zero doubles as "not found". An underscore at position 0 therefore leaves
                    // iFirstIndex at 0, and the next underscore is taken as the first.
                    iFirstIndex  = 0;
                    iSecondIndex = 0;
                    iThirdIndex  = 0;
                    sImgName = m_oImageNamesList.get(iImgPathIndext);
                    //获取前三个<_>的位置
                    for (int j = 0; j < sImgName.length(); j ++)
                    {
                        if (('_' == sImgName.charAt(j)) && (0 == iFirstIndex))
                        {
                            iFirstIndex = j;
                        }
                        else if (('_' == sImgName.charAt(j)) && (0 == iSecondIndex))
                        {
                            iSecondIndex = j;
                        }
                        else if (('_' == sImgName.charAt(j)) && (0 == iThirdIndex))
                        {
                            iThirdIndex = j;
                        }
                    }

                    try
                    {
                        // 添加一项
                        imgItem.put(IMAGE, oImageView.getDrawable());
                        // The display name is the twelve characters after the third underscore
                        // plus .jpeg; the example above gives abcdefghijkl.jpeg, channel ch and
                        // device dev. Fewer than twelve remaining characters, or missing
                        // underscores, make a substring call throw.
                        imgItem.put(IMAGENAME, 
                                new StringBuilder(sImgName.substring(iThirdIndex + 1, iThirdIndex + 13)).append(".jpeg").toString());
                        imgItem.put(CHANNELNAME, sImgName.substring(iFirstIndex + 1,iSecondIndex));
                        imgItem.put(DEVICENAME, sImgName.substring(iSecondIndex + 1,iThirdIndex));
                    }
                    catch (Exception err)
                    {
                        // A name of another form is shown whole, and its row stays.
                        Log.e(TAG, "handleMessage->Exception 2!ERR:" + err.toString());
                        // The puts run in order, so IMAGE is already stored, this overwrites any
                        // IMAGENAME set before the failure, and CHANNELNAME or DEVICENAME may be
                        // left unset.
                        imgItem.put(IMAGENAME, sImgName);
                    }
                    
                    //将一项添加到afterdir列表
                    m_oImageItemList.add(imgItem);
                    //刷新Adapter数据
                    m_oImageAdapter.notifyDataSetChanged();
                    
                    Log.i(TAG, "handleMessage->After deal Bitmap!iImgPathIndext:" + iImgPathIndext);
                }
                break;
                
                case 2:
                {
                    // Also reached on the failure path, where the dialog may already have been
                    // dismissed.
                    if(null != m_oRealPlayProDialog)
                    {
                        m_oRealPlayProDialog.dismiss();
                    }
                }
                break;
                
                default:
                {}
                break;
            }
        }
    };
        
    //通过文件路径获取高效的图片
    private Bitmap getBitmap(String pathName) 
    {
        // Returns null for a missing or undecodable file, and when decoding runs out of memory or
        // stack.
        Bitmap resizeBmp = null;
        BitmapFactory.Options opts = null;
        
        try 
        {
            File file = new File(pathName);
            if(null == file)
            {
                return null;
            }
            
            if(file.exists())
            {                
                //根据文件大小设置采样率
                opts = new BitmapFactory.Options();
                
                // The sample size is chosen from file size. A 100 KB file (102400 bytes) falls in
                // the 51200 to 307199 band and gets 4, so a 1280x960 picture is decoded at about
                // 320x240 before the 0.67 scale.
                if(file.length() < 20480)
                { // 0-20k
                    opts.inSampleSize = 1;
                }
                else if (file.length() < 51200) 
                { // 20-50k
                  opts.inSampleSize = 2;
                }
                else if (file.length() < 307200) 
                { // 50-300k
                    opts.inSampleSize = 4;
                }
                else if (file.length() < 819200) 
                { // 300-800k
                    opts.inSampleSize = 6;
                }
                else if (file.length() < 1048576) 
                { // 800-1024k
                    opts.inSampleSize = 8;
                }
                else 
                {
                    opts.inSampleSize = 10;
                }
                
                //根据定制好的options对图片进行处理
                try
                {
                    // decodeFile returns null when the data cannot be decoded; the handler then
                    // uses the placeholder image.
                    resizeBmp = BitmapFactory.decodeFile(pathName, opts);
                }
                catch(OutOfMemoryError err)
                {
                    Log.e(TAG, "getBitmap->OutOfMemoryError!Err:" + err.toString());
                    resizeBmp = null;
                }
                catch(StackOverflowError err)
                {
                    Log.e(TAG, "getBitmap->StackOverflowError!Err:" + err.toString());
                    resizeBmp = null;
                }
            }
        }
        catch(Exception e) 
        {
            Log.e(TAG, "getBitmap->Exception!Err:" + e.toString());
            return null;
        }

        return resizeBmp;
    }  
      
    //为组件绑定监听器
    public void setListeners()
    {
        //短按
        OnItemClickListener clicListener = new OnItemClickListener()
        { 
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //当前View ID
                Log.d(TAG, "onItemClick position = " + position);
                Intent intent = null;
                
                try
                {
                    //SDCard不可用，则直接返回
                    if (!m_bSDCardCanUse)
                    {
                        m_oToast.show(getString(R.string.getImageDir_failed), 1000);
                        return;
                    }
                    
                    intent = new Intent();
                    if (null == intent)
                    {
                        Log.e(TAG, "intent is null!");
                        m_oToast.show(getString(R.string.new_null), 1000);
                        return;
                    }
                    
                    //正在启动其他界面
                    if(m_bStartActivity)
                    {
                        Log.i(TAG, "m_bStartActivity is true!");
                        return;
                    }
                    
                    //停止线程
                    if(null != m_getImg_Thread)
                    {
                        // The loader thread is interrupted first so it sends no more item
                        // messages once the screen is leaving.
                        m_getImg_Thread.interrupt();
                        m_getImg_Thread = null;
                    }
                    
                    intent.setClass(PicListActivity.this, PicDisActivity.class);                    
                    // The row position is the index of the picture in the lists published to
                    // GlobalInfo.
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
                    
                    m_bStartActivity = true;
                }
                catch(Exception err)
                {
                    Log.e(TAG, "onItemClick exception! Err" + err.toString());
                }
            }
        };
        
        if(null == clicListener)
        {
            Log.e(TAG, "OnItemClickListener new null");
            return;
        }
        else
        {
            m_listView.setOnItemClickListener(clicListener);
        }
        
        //长按
        OnItemLongClickListener longClickListener = new OnItemLongClickListener()
        {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.d(TAG, "onItemClick position = " + position);
                
                //当前View ID
                try
                {
                    // A position past the end of the path list throws; the catch logs it and no
                    // dialog is shown.
                    m_sImgPath = m_oImagePathList.get(position);
                    m_iImgIndex = position;
                    
                    // The first call builds the dialog through onCreateDialog, and later calls
                    // reuse it.
                    showDialog(DIALOGE_DELET);
                }
                catch(Exception err)
                {
                    Log.e(TAG, "onItemClick exception! Err" + err.toString());
                }
                
                // The long press is consumed, so no click follows it.
                return true;
            }
        };
        
        if(null == longClickListener)
        {
            Log.e(TAG, "longClickListener new null");
            return;
        }
        else
        {
            m_listView.setOnItemLongClickListener(longClickListener);
        }
        
        //点击图片按钮响应
        //VideoItem按下、抬起时的处理
        m_oVideoImg.setOnTouchListener(new OnTouchListener()
        {      
            public boolean onTouch(View v, MotionEvent event) 
            {               
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        m_oVideoImg.setImageDrawable(getResources().getDrawable(R.drawable.image_video_btnsel));
                    }
                    break;
                    
                    case MotionEvent.ACTION_UP:
                    {
                        m_oVideoImg.setImageDrawable(getResources().getDrawable(R.drawable.image_video_btn));
                    }
                    break;
                }
                
                return false;
            }
        });

        //VideoItem监听
        m_oVideoImg.setOnClickListener(new OnClickListener()
        {
            // Switches to the video list, interrupting the loader first so it stops posting rows
            // for a screen that is closing.
            public void onClick(View arg0)
            {                                   
                //停止线程
                if(null != m_getImg_Thread)
                {
                    m_getImg_Thread.interrupt();
                    m_getImg_Thread = null;
                }
                
                Intent intent = new Intent();
                intent.setClass(PicListActivity.this, VideoListActivity.class);
                startActivity(intent);
                finish();
            }   
        });
    }
    
    //删除图片对话框
    private Dialog buildDialog(Context context) 
    {
        Dialog dialog = null; 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.dialog_icon);
        builder.setTitle(R.string.delePicture_dialog);
        // Reads m_sImgPath and m_iImgIndex at the moment of the click, so the reused dialog acts
        // on the latest long-pressed picture.
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
             @Override 
             public void onClick(DialogInterface dialog, int whichButton) 
             {    
                  // 点击"确定"按钮之后的事件  
                 boolean bExit = false;
                 
                 //SDCard不可用，则直接返回
                 if (!m_bSDCardCanUse)
                 {
                     m_oToast.show(getString(R.string.getImageDir_failed), 1000);
                     return; 
                 }
                 
                 File file1 = new File(m_sImgPath);
                 if(null == file1)
                 {
                     Log.e(TAG, "Open file is fialed!");
                     m_oToast.show(getString(R.string.deletPicture_failed), 1000);
                     return; 
                 }
                 
                 // The file is deleted first, and the lists change only if that succeeds, so a
                 // failed delete leaves the list and the disk matching.
                 bExit = file1.delete();
                 //从SD卡中删除图片失败
                 if(!bExit)
                 {
                     Log.e(TAG, "Delete Img frome SD is fialed!");
                     m_oToast.show(getString(R.string.deletPicture_failed), 1000);
                     return; 
                 }
                 
                 //从图片列表和照片展示列表中删除对应照片
                 m_oImagePathList.remove(m_iImgIndex);
                 m_oImageNamesList.remove(m_iImgIndex);
                 m_oImageItemList.remove(m_iImgIndex);
                                  
                 //刷新Adapter数据
                 m_oImageAdapter.notifyDataSetChanged();
             }
        });
        
        // Cancel does nothing beyond the dialog closing itself.
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
        {
             @Override 
             public void onClick(DialogInterface dialog, int whichButton)
             {    
                 
             }
        });
        dialog = builder.create();
        return dialog;
    }
    
    //从浏览器返回后的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //更新UI显示
        m_oImageNamesList = m_oGlobalInfo.m_oPicNamesList;
        m_oImagePathList  = m_oGlobalInfo.m_oPicPathList;
        m_oImageItemList  = m_oGlobalInfo.m_oPicItemList;
        m_bStartActivity  = false;
        m_oImageAdapter.notifyDataSetChanged();
    }
    
    //更新照片展示
    private void updateUIDisplay()
    {
        //获取图片文件路径
        if (!getImageFileDir())
        {
            Log.e(TAG, "updateUIDisplay->getImageFileDir is failed!");
            return;
        }
                
        //从图片文件构造Item列表
        if (!getListItem())
        {
            Log.e(TAG, "updateUIDisplay->getListItem is failed!");
            return; 
        }
        
        //刷新Adapter数据
        m_oImageAdapter.notifyDataSetChanged();     
    }
    
    //系统按钮响应事件
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {         
        switch(keyCode)
        {
            // Back stops the loader thread before closing and returns true, which consumes the
            // key. All other keys get the default handling.
            case KeyEvent.KEYCODE_BACK: 
            {
                Log.i(TAG, "KEYCODE_BACK");       
                
                //停止线程
                if(null != m_getImg_Thread)
                {
                    m_getImg_Thread.interrupt();
                    m_getImg_Thread = null;
                }
                finish();
            }
            break;
            
            default:
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }  
    
    // Broadcast管理类
    public class BroadcastManage extends BroadcastReceiver
    {
        private IntentFilter m_oIntentFilter = null;
        private BroadcastReceiver m_oBroadcastReceiver = null;
        private Context m_oContext = null;
        private final String TAG = "BroadcastManage";

        public BroadcastManage(Context context)
        {
            m_oContext = context;  
            // The receiver registers itself, so onReceive below is the handler for the filter
            // built here.
            m_oBroadcastReceiver = this;
        }
        
        // 注册广播事件
        public boolean registerBroadcast(String intentType)
        {
            // A new filter is built on each registration, and only the "file" type adds any
            // actions to it.
            m_oIntentFilter = new IntentFilter();
            if (null == m_oIntentFilter)
            {
                return false;
            }
            
            // 注册SDCard事件
            if (intentType.equals("file"))
            {
                sdcardActions();
            }

            if (null == m_oBroadcastReceiver)
            {
                Log.e(TAG, "mBroadcastReceiver is null!");
                return false;
            }

            if (null == m_oContext)
            {
                Log.e(TAG, "mContext is null!");
                return false;
            }

            // 注册广播消息
            m_oContext.registerReceiver(m_oBroadcastReceiver, m_oIntentFilter);
            return true;
        }

        // 撤销广播事件
        public void unregisterBroadcast()
        {
            if ((null != m_oBroadcastReceiver) && (null != m_oContext))
            {
                m_oContext.unregisterReceiver(m_oBroadcastReceiver);
            }
        }

        public void onReceive(Context context, Intent intent)
        {
            // These strings equal the Intent media action constants. Of the registered actions,
            // only NOFS, EJECT and UNMOUNTED clear the flag and only MOUNTED sets it; any other
            // action leaves it unchanged.
            String action = intent.getAction();

            // SDCard不可写时，不允许进入浏览图片界面
            if ("android.intent.action.MEDIA_NOFS".equals(action) 
                     || "android.intent.action.MEDIA_EJECT".equals(action) 
                     || "android.intent.action.MEDIA_UNMOUNTED".equals(action))
            {
                // The flag is read by the item click handler and by the delete confirm handler.
                m_bSDCardCanUse = false;
            }

            //SDCard可读写
            if ("android.intent.action.MEDIA_MOUNTED".equals(action))
            {
                m_bSDCardCanUse = true;
            }    
        }
        
        // 注册SDCard事件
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
            // Media broadcasts carry a file: URI, so without this scheme the filter would match
            // none of the actions above.
            m_oIntentFilter.addDataScheme("file");
        }
    }   
}
