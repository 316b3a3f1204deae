/*
 * Stores and reads rows of the groupinfo table on a caller-supplied SQLiteDatabase. Its column
 * names must match the group CREATE TABLE in DatabaseHelper. Each group carries a caller-chosen
 * group ID and an owning user ID. It offers insert, delete by ID, a single-group lookup that
 * returns a cursor already moved to its first row, and an unfiltered listing of all groups. The
 * listing is not limited to one user. getLastErrNum returns the stored error code, 0 from
 * construction.
 */
package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class GroupInfoAdapter {
	 private static final String TAG = "GroupInfoAdapter";
	 private final Context m_Ctx;	 
	 private SQLiteDatabase m_Db = null;
	 private int m_iErrNum = 0;
	 /**
     * 分组信息表
     */
    //表名
    public static final String TABLE_NAME = "groupinfo";
    //nGroupID:数据库查询主键，分组ID号
    public static final String ID = "nGroupID";
	//char chGroupName[MAX_NAMELEN];//分组名称
    public static final String GROUPNAME = "chGroupName";
    //用户ID号
    public static final String USERID = "nUserID";
	//预留
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";

    /**
     * 构造实例
     * @param ctx Context
     */
    public GroupInfoAdapter(Context ctx,SQLiteDatabase oDb) {
        this.m_Ctx = ctx;     
        this.m_Db = oDb;
    }

    /**
     * 通过分组ID获取该分组的信息
     */
    public Cursor getGroupInfo(int iGroupID) throws SQLException {
        // A distinct query on the primary key, with the ID concatenated into the selection, so the
        // cursor holds at most one row.
        Cursor mCursor =
                m_Db.query(true, TABLE_NAME, new String[] {ID,GROUPNAME,USERID,
                		RESERVE1,
                		RESERVE2,
                		RESERVECHAR1,
                		RESERVECHAR2}, ID + "=" + iGroupID, null,
                        null, null, null, null);
        // moveToFirst returns false for an unknown ID and that result is ignored, so the caller
        // must check for an empty cursor before reading.
        if (mCursor != null) {
        	mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * 向数据库中插入一个新的分组
     * @param nGroupID
     * @param chGroupName
     * @return rowId or -1 if failed
     */
    public long createGroupInfo(int nGroupID,String chGroupName
    		,int nUserID,int nReserve1,int nReserve2,String chReserve1,String chReserve2) {
        Log.d(TAG,"createGroupInfo.");
        ContentValues initialValues = new ContentValues();
        if(initialValues == null)
        {
        	Log.e(TAG,"ContentValues new failed.");
			return -1;
        }
        // The explicit ID overrides autoincrement; reusing a stored ID breaks the primary key and
        // insert returns -1.
        initialValues.put(ID, nGroupID);
        initialValues.put(GROUPNAME,chGroupName);
        
        initialValues.put(USERID,nUserID);
        //预留
        initialValues.put(RESERVE1, nReserve1);
        initialValues.put(RESERVE2, nReserve2);
        initialValues.put(RESERVECHAR1, chReserve1);
        initialValues.put(RESERVECHAR2, chReserve2);
        return  m_Db.insert(TABLE_NAME, null, initialValues); 
    }

    /**
     * 向数据库中删除一个分组，如果删除成功则返回true，需要同时删除改分组下的所有设备信息
     * @param iGroupID
     * @return true if deleted, false otherwise
     */
    public boolean deleteGroupInfo(int iGroupID) {
        // Only the groupinfo row is removed; groupiteminfo rows that name this nGroupID stay in
        // place.
        return  m_Db.delete(TABLE_NAME, ID + "=" + iGroupID, null) > 0;
    }

    /**
     * 获取所有的分组信息
     * @return Cursor over all groupinfo
     */
    public Cursor getAllGroupInfo() {
        // Returns every group of every user, unordered; filtering by nUserID is left to the
        // caller.
        return m_Db.query(TABLE_NAME, new String[] {ID,GROUPNAME,USERID
        		,RESERVE1,RESERVE2,RESERVECHAR1,RESERVECHAR2}, null, null, null, null, null);  
      }
    
    private void setLastErrNum(int iErrNumber)
    {
    	m_iErrNum = iErrNumber ;
    }
    public int getLastErrNum()
    {
    	return m_iErrNum;
    }
}
