/*
 * Shows the user's saved channel groups as a list and lets them add or delete entries. The shared
 * group list in the global info object is the source of data: getData copies each entry into a row
 * map, the adapter draws those maps, and a tap on a row's delete button goes through a
 * confirmation dialog to deletItem. deletItem removes the entry from the database and then from
 * the shared list, and only then is the row map dropped. The activity registers itself in the
 * global info while it is alive and clears that link when destroyed. Adding an entry hands control
 * to another activity and closes this one.
 */
package com.dalsabex.iVMS.MyGroup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************************************
	Description:	GroupListActivity类。该类列出分组列表。
**********************************************************/

public class GroupListActivity extends ListActivity {

	private ListView  m_oListView;
	private DbEngine  m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private GroupItemInfo m_oGroupItemInfo = null;
	
	/**
	 * Device id and channel number of the entry being deleted, copied from the shared list by
	 * deletItem and used as the database key.
	 */
	private long m_lDeviceID = 0;
	private int  m_iChannelNum = -1;
	private int  m_iGroupItemCount = -1;
	
	/**
	 * Id passed to showDialog and checked in onCreateDialog for the delete confirmation.
	 */
	private final int DIALOGE_DELET=1;
	private static final int MENU_ADD=Menu.FIRST+1;
	
	/**
	 * Keys of each row map, written in getData and read back in getView.
	 */
	private final String CHANNELIMG = "channelimg";
	private final String CHANNELNAME = "channelname";
	private final String DEVICENAME = "devicename";
	private final String DELETIMG = "deletimg";
	
	private final String TAG = "GroupListActivity";

	/**
	 * Row maps in the same order as the shared group list, so an index into one is valid for the
	 * other; null when getData fails, which getCount treats as empty.
	 */
	private List<Map<String, Object>> m_oDataList = null;
	private MyAdapter m_adapter = null;
	
	/**
	 * Index in the shared list of the entry last matched by deletItem, reused to drop the matching
	 * row map.
	 */
	private int m_iPosition = -1;
	/**
	 * Names read from the row whose delete button was tapped; kept in fields because the dialog's
	 * button handler runs later and matches on them.
	 */
	private String m_sChanName = null;
	private String m_sDevName = null;
	
	private MyToast m_oToast = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grouplistbg);
		setTitle(getString(R.string.mygroup_title).toString());
		
		// On failure the activity finishes without building any list.
		if(!initActivity()){
			Log.e(TAG, "initActivity is failed!");
			finish();
		}else{
			findView();
			
			getListData();
			
			setAdapter();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The toast is shared across the app, so it is hidden here to keep it from outliving this
		// screen.
		if(m_oToast != null && m_oToast.isShowing()){
			m_oToast.hide();
		}
		
		// Clears the back-reference set in initActivity so the global object stops pointing at a
		// destroyed activity.
		if(m_oGlobalInfo != null)
			m_oGlobalInfo.m_oGroupListActivity = null;
	}
    
	private boolean getGlobalObject(){
		// Shared objects come from the application instance; a null in any of the three makes the
		// whole lookup fail.
		final GlobalObjectApp globalObject = (GlobalObjectApp)getApplicationContext();
		boolean bResult = true;
	    
		m_oDbEngine = globalObject.getDbEngine();
		m_oGlobalInfo = globalObject.getHKGlobalInfo();
		m_oToast = globalObject.getMyToast();
	    
		if(m_oDbEngine == null || m_oGlobalInfo == null || m_oToast == null){
			bResult = false;
		}else{
			m_oGroupItemInfo = new GroupItemInfo();
			if(m_oGroupItemInfo == null){
				bResult = false;
			}
		}
	    
		return bResult;
	}
	
	private boolean initActivity(){
		boolean bResult = true;
        
		if(!getGlobalObject()){
			Log.e(TAG, "getGlobalObject is failed!");
			bResult = false;
		}else{
			// Published so other code holding the global info can reach this screen.
			m_oGlobalInfo.m_oGroupListActivity = this;
		}
        
		return bResult;
    }
	
	private void findView() {
	}
	
	private List<Map<String, Object>> getData(){ 
		List<Map<String, Object>> grouplist = new ArrayList<Map<String, Object>>(); 
        
		if(grouplist == null){
			m_oToast.show(getString(R.string.new_null), 2000);
			grouplist = null;
		}else{
			// Records the count; with three groups, three maps are built, each holding two
			// drawable ids and the channel and device names.
			m_iGroupItemCount = m_oGlobalInfo.m_groupItemInfoList.size();
        	
			if(m_iGroupItemCount > 0){	
				for(int i=0; i<m_iGroupItemCount; i++){
					Map<String, Object> itemMap = new HashMap<String, Object>(); 

					if(itemMap == null){
						m_oToast.show(getString(R.string.new_null), 2000);
						grouplist = null;
						break;
					}else{
						itemMap.put(CHANNELIMG, R.drawable.channel);
						itemMap.put(CHANNELNAME, m_oGlobalInfo.m_groupItemInfoList.get(i).sChannelName);
						itemMap.put(DEVICENAME, m_oGlobalInfo.m_groupItemInfoList.get(i).sDeviceName);
						itemMap.put(DELETIMG, R.drawable.mygroup_delete_btn);
						grouplist.add(itemMap);
					}
				}
			}else{
				// With zero groups an empty list is still returned, so the screen shows no rows
				// and only the toast.
				m_oToast.show(getString(R.string.grouplist_null), 1000);
			}
		}
        
		return grouplist;
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds the single add entry to the options menu.
		menu.add(0, MENU_ADD, 0, R.string.menu_add).setIcon(android.R.drawable.ic_menu_add).setAlphabeticShortcut('M');
            
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    		Intent intent = new Intent();
            
        switch (item.getItemId()) {
		case MENU_ADD:
			// Adding is refused once the shared list reaches the database's maximum group count,
			// with a toast instead of navigation.
			if(m_oGlobalInfo.m_groupItemInfoList.size() >= HKDBDec.MAX_GROUP_NUM){
				Log.i(TAG, "GroupNum is >= 32");
				m_oToast.show(getString(R.string.groupnum_beyond32), 2000);
			}else{
				// Opens the device and channel picker, hides the shared toast and finishes this
				// screen, so the list is rebuilt from the shared data when the screen is next
				// created.
				intent.setClass(this, DevChanListActivity.class);
				startActivity(intent);	
            	
				if(m_oToast.isShowing()){
					m_oToast.hide();
				}
            	
				finish();
			}
			break;
		default:
			break;
        }
            
        return true;
    }
    
    /*** 获取列表项数据 **/
	private void getListData(){
		// Replaces the row data; callers that run after the adapter exists must notify it
		// afterwards, as onActivityResult does.
		m_oDataList = getData();
		if(m_oDataList == null){
			Log.e(TAG, "m_oDataList is null!");
			m_oToast.show(getString(R.string.new_null), 2000);
		}
	}
	
	/*** 设置列表适配器并绑定数据项  **/
	private void setAdapter(){
		m_adapter = new MyAdapter(GroupListActivity.this);
		if(m_adapter != null){
			setListAdapter(m_adapter);
		}
	}
	
	/**
	 * Adapter over m_oDataList that also records, for each inflated row, its delete button and
	 * name views so a tap can be traced back to its row.
	 */
	public class MyAdapter extends BaseAdapter{
		//声明一个LayoutInflater变量
		private LayoutInflater mInflater = null;
		private View m_curView = null;
		
		/**
		 * Parallel lists filled once per inflated row view; the same index in all three refers to
		 * one row view.
		 */
		public ArrayList<TextView> m_channamearray = null;
		public ArrayList<TextView> m_devnamearray = null;
		public ArrayList<ImageView> m_viewarray = null;
	  
		//构造函数，答应填充器初始化
		public MyAdapter(Context context){
			mInflater = LayoutInflater.from(context);
			m_curView = new View(context);
			m_viewarray = new ArrayList<ImageView>();
			m_channamearray = new ArrayList<TextView>();
			m_devnamearray = new ArrayList<TextView>();
			if(m_curView == null || m_viewarray  == null || m_channamearray == null || m_devnamearray ==null){
            	Log.e(TAG, "m_curView or m_channamearray or m_devnamearray or m_viewarray new is null");
            	m_oToast.show(getString(R.string.new_null), 2000);
			}
		}
	  
		//获取当前该列表项的数据总数。
		@Override
		public int getCount() {
			return m_oDataList == null ? 0 : m_oDataList.size();
		}
	  
		//获取一个它指定索引的列表项。
		@Override
		public Object getItem(int arg0) {
			// Rows are read straight from m_oDataList, so no item object is handed out.
			return null;
		}
	  
		//获取一个行的Id。
		@Override
		public long getItemId(int arg0) {
			// Position doubles as the row id.
			return arg0;
		}
	  
		//是一个我们需要重点了解的函数，它相当于显示一条列表项的函数。
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vhHolder;

			//避免过多地去加载含有item的地图，另外android的设备会有屏幕的大小的适应问题，
			//如果大量的去加载肯定影响流畅度，为此 “会” 重复地去加载我们的列表项。
			//这里我们可以做一个列表项缓存（主要是listviewitem被重复创建造成的）
			//
			//case 1: convertView为空，在创建列表项
			//			a) 实例化列表项布局
			//			b) 创建ViewHolder
			//			c) 把布局资源里面的控件信息填充到ViewHolder
			//			d) 把ViewHolder的值绑定给输入的View
			//			e) 设置View可以保持数据
			//case 2: 对convertView非空，有如下几种情况
			//			a) 取出 case 1 步骤d) 中设置的 ViewHolder 
			//			b) 把 ViewHolder 的声明变成成员变量的目的有二：
			//				1）第一次调用getView时，convertView为空，我们进行初始化；
			//				2）之后窗口刷出时缓冲提供者提供给我们的convertView已经初始化，并且它会缓冲 10 行
			//					左右列表项对象供我
			//					们使用（这也是我们可以从中取出 ViewHolder 值的原因）。ViewHolder 成员变量的意义
			//					在于，再次调用 getview 时不另行开销而可以直接取得值。 
			//				另外，此部分代码的大多数目的是为了做性能优化，例如列表项缓存、ViewHolder。
            if (convertView == null) {
            	vhHolder = new ViewHolder();
                
            	convertView = mInflater.inflate(R.layout.mygrouplistitem, null);  
                
            	vhHolder.m_img  = (ImageView)convertView.findViewById(R.id.img_Channel);  
            	vhHolder.m_chanNameTex = (TextView)convertView.findViewById(R.id.tex_ChanName);  
            	vhHolder.m_devNameTex = (TextView)convertView.findViewById(R.id.tex_DevName);  
            	vhHolder.m_deletBtn = (ImageView)convertView.findViewById(R.id.imgb_Delete);  

            	// The tag lets a recycled view hand back its holder without repeating the view
            	// lookups.
            	convertView.setTag(vhHolder);
                
            	// Only newly inflated rows are added, so these lists hold one entry per row view,
            	// not per data position; a recycled view keeps its slot and its text is rebound
            	// below.
            	m_channamearray.add(vhHolder.m_chanNameTex);
            	m_devnamearray.add(vhHolder.m_devNameTex);
            	m_viewarray.add(vhHolder.m_deletBtn);
            }else {
                vhHolder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled views alike, so the row always shows the data for
            // the current position.
            vhHolder.m_img.setBackgroundResource((Integer) m_oDataList.get(position).get(CHANNELIMG));
            vhHolder.m_chanNameTex.setText((String) m_oDataList.get(position).get(CHANNELNAME));
            vhHolder.m_devNameTex.setText((String) m_oDataList.get(position).get(DEVICENAME));
            vhHolder.m_deletBtn.setBackgroundResource((Integer) m_oDataList.get(position).get(DELETIMG));

            // The listener is replaced on each bind. The tapped button is found by identity among
            // the recorded buttons, and that row's name views hold the texts last bound, which are
            // the names of the row now shown.
            vhHolder.m_deletBtn.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                	 int i = 0;
                	 int iViewNum = m_viewarray.size();
                	 
                	 Log.i(TAG, "iViewNum:" + iViewNum);
                	 
                	 for(; i<iViewNum ;i++){
                		 if(v == m_viewarray.get(i)){
                			 m_sChanName = m_channamearray.get(i).getText().toString();
                			 m_sDevName = m_devnamearray.get(i).getText().toString();
                			 Log.i(TAG, "m_sChanName:" + m_sChanName);
                			 break;
                		 }
                	 };
                	 
                	 // The names found above are what deletItem later matches against.
                	 showDialog(DIALOGE_DELET);
                 }
            });
            
            // Swaps the button background to the pressed image on down and back to the normal
            // image on up.
            vhHolder.m_deletBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					switch(arg1.getAction()){
					case MotionEvent.ACTION_DOWN:
						Log.i(TAG, "MotionEvent.ACTION_DOWN");
						arg0.setBackgroundResource(R.drawable.mygroup_delete_btnsel);
						break;
					case MotionEvent.ACTION_UP:
						Log.i(TAG, "MotionEvent.ACTION_UP");
						arg0.setBackgroundResource(R.drawable.mygroup_delete_btn);
						break;
					default:
						break;	
					}

					// Returning false leaves the event unconsumed, so the click listener still
					// fires.
					return false;
				}
            });
            
            return convertView;
		}   
	}

	/**
	 * Holds a row's child views after the first lookup so rebinding skips findViewById.
	 */
	public final class ViewHolder{
		public ImageView m_img = null;
		public TextView m_chanNameTex = null;
		public TextView m_devNameTex = null;
		public ImageView m_deletBtn = null;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results carrying RESULTCODE1 trigger a reload; getGlobalObject fetches the shared
		// objects again before the list is rebuilt.
		if(HKDec.RESULTCODE1 ==resultCode) {
			if(!getGlobalObject()){
				Log.e(TAG, "getGlobalObject is failed!");
				m_oToast.show(getString(R.string.getGlobalObject_failed), 2000);
			}else{
				getListData();
				// The adapter reads m_oDataList each time it draws, so notifying it after the list
				// is replaced shows the new rows.
				m_adapter.notifyDataSetChanged();
			}
		}
    } 
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		// Android builds this dialog on the first showDialog for the id and reuses it afterwards,
		// so its handlers must read current state from fields rather than capture values.
		if(DIALOGE_DELET==id)
		{
			dialog = buildDialog(GroupListActivity.this);
		}
		return dialog; 
    } 
	
	private Dialog buildDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.deletgroup_ok);
		
		builder.setPositiveButton(R.string.dialog_ok,
			new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            		// The row map is removed only after deletItem succeeds, using the shared-list
            		// index it found; because both lists share one order, index 2 in one is index
            		// 2 in the other.
            		if(!deletItem()){
            			Log.e(TAG, "deletAItemInHKDecAndDB is failed");
            		}else{
            			if(m_iPosition >= 0){
            				m_oDataList.remove(m_iPosition);
            				m_adapter.notifyDataSetChanged();
            			}else{
            				Log.e(TAG, "m_iPosition is < 0!");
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
	 * Matches the tapped names against the shared list to get device id, channel number and index,
	 * deletes that pair from the database, then removes the entry with the same pair from the
	 * shared list; returns false with a toast if a step fails.
	 */
	private boolean deletItem(){
		int i;
		
		for(i=0; i<m_oGlobalInfo.m_groupItemInfoList.size(); i++){
			// Both names must match; when duplicates exist, the first match wins.
			if(m_sChanName.equals(m_oGlobalInfo.m_groupItemInfoList.get(i).sChannelName)
					&& m_sDevName.equals(m_oGlobalInfo.m_groupItemInfoList.get(i).sDeviceName)){
				m_lDeviceID = m_oGlobalInfo.m_groupItemInfoList.get(i).lDeviceID;
				m_iChannelNum = m_oGlobalInfo.m_groupItemInfoList.get(i).iChannelNo;
				m_iPosition = i;
				break;
			}
		}

		if(m_oDbEngine.DeleteAGroupItem(m_lDeviceID, m_iChannelNum)){
			for(i=0; i<m_oGlobalInfo.m_groupItemInfoList.size(); i++){
				if(m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(i).lDeviceID 
						&& m_iChannelNum == m_oGlobalInfo.m_groupItemInfoList.get(i).iChannelNo){
					m_oGlobalInfo.m_groupItemInfoList.remove(i);
					Log.i(TAG, "m_groupItemInfoList.remove(i) i:" + i);
					break;
				}
				
				// Reaching the last index without a match reports failure; with two entries and
				// neither matching, i reaches 1 and the method returns false.
				if(i == m_oGlobalInfo.m_groupItemInfoList.size()-1){
					Log.e(TAG, "There is no the selected item in the m_groupItemInfoList!");
					m_oToast.show(getString(R.string.deletgroup_failed), 2000);
	            	return false;
				}
			}
			return true;
		}else{
			// The engine's error number is logged alongside the failure.
			Log.e(TAG, "DeleteAGroupItem is failed from DB!ErrNum:" + m_oDbEngine.GetErrorNum());
			m_oToast.show(getString(R.string.deletgroup_failed), 2000);
  	        return false;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping the body of a row only logs; deletion is driven by the delete button.
		Log.i(TAG, "onListItemClick &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}
}
