/*
 * Bookmark record holding an id, a name, a user id and a fixed-size array of BookMarkItemInfo
 * channel entries.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

import android.util.Log;

public class BookMarkInfo {
	private static final String TAG = "BookMarkInfoStruct";
	public int nBookMarkID;
    public String chBookMarkName;
    public int nUserID;
    public int nReserve1;
    public int nReserve2;
    public String chReserve1;
    public String chReserve2;
    public BookMarkItemInfo[] m_bookMarkItemInfo;
    /**
     * Callers must handle the declared checked Exception.
     */
    public BookMarkInfo() throws Exception {
    	nBookMarkID=0;
        nUserID=0;
        nReserve1=0;
        nReserve2=0;
        chReserve1=null;
        chReserve2=null;
        // Creates HKDBDec.MAX_BOOKMARK_CHANNEL_NUM (4) slots, all null; unlike DeviceInfo, no
        // element objects are made here.
        m_bookMarkItemInfo = new BookMarkItemInfo[HKDBDec.MAX_BOOKMARK_CHANNEL_NUM];
        if (m_bookMarkItemInfo == null) {
        	Log.e(TAG, "BookMarkItemInfo new is null!");
        	throw new NullPointerException("BookMarkItemInfo new is null!");
        }
    }
}
