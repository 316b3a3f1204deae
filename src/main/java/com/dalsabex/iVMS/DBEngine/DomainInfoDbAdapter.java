/*
 * Stores and reads rows of the domainfo table on a caller-supplied SQLiteDatabase. Its column
 * names must match the domain CREATE TABLE in DatabaseHelper. Unlike the device table, inserts
 * carry a caller-chosen domain ID rather than letting autoincrement assign one. Lookups go by that
 * ID: getDomainInfo returns a cursor already moved to its first row, while getAllDomainInfo binds
 * the ID as a parameter and leaves the cursor unpositioned. getLastErrNum returns the stored error
 * code, 0 from construction.
 */
package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DomainInfoDbAdapter {
	 private static final String TAG = "DomainInfoDbAdapter";
	 private final Context m_Ctx;	 
	 private SQLiteDatabase m_Db = null;
	 private int m_iErrNum = 0;
	 /**
     * 域信息表
     */
    //表名
    public static final String TABLE_NAME = "domainfo";
    //nDomainID:数据库查询主键，域ID号
    public static final String ID = "nDomainID";
	//char chDomainName[NAME_LEN];//域名称
	public static final String DOMAINNAME = "chDomainName";
	//预留
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";

    /**
     * 构造实例
     * @param ctx Context
     */
    public DomainInfoDbAdapter(Context ctx,SQLiteDatabase oDb) {
        this.m_Ctx = ctx;   
        this.m_Db = oDb;
    }
    
    

    /**
     * 通过域ID号获取该域的信息
     */
    public Cursor getDomainInfo(int iDomainID) throws SQLException {
        // A distinct query on the primary key, so the cursor holds at most one row.
        Cursor mCursor =
                m_Db.query(true, TABLE_NAME, new String[] {ID,DOMAINNAME,
                		RESERVE1,
                		RESERVE2,
                		RESERVECHAR1,
                		RESERVECHAR2}, ID + "=" + iDomainID, null,
                        null, null, null, null);
        // The result of moveToFirst is ignored; for an unknown ID the cursor is empty, so callers
        // must check getCount or the move result before reading columns.
        if (mCursor != null) {
        	mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * 向数据库中插入一个新的记录
     * @param nDomainID
     * @param chDomainName
     * @return rowId or -1 if failed
     */
    public long createDomainInfo(int nDomainID,String chDomainName
    		,int nReserve1,int nReserve2,String chReserve1,String chReserve2) {
        Log.d(TAG,"createDomainInfo.");
        ContentValues initialValues = new ContentValues();
        if(initialValues == null)
        {
        	Log.e(TAG,"ContentValues new failed.");
			return -1;
        }
        // The explicit ID overrides autoincrement; a value already stored breaks the primary key,
        // and insert then returns -1.
        initialValues.put(ID, nDomainID);
        initialValues.put(DOMAINNAME, chDomainName);
        //预留
        initialValues.put(RESERVE1, nReserve1);
        initialValues.put(RESERVE2, nReserve2);
        initialValues.put(RESERVECHAR1, chReserve1);
        initialValues.put(RESERVECHAR2, chReserve2);
        return  m_Db.insert(TABLE_NAME, null, initialValues); 
    }

    /**
     * 向数据库中删除一个域，如果删除成功则返回true，需要同时删除改域下的所有设备信息
     * @param iDomainID
     * @return true if deleted, false otherwise
     */
    public boolean deleteDomainInfo(int iDomainID) {
        // True only if a row with this ID was deleted; devices whose nDomainID points at it are
        // left as they are.
        return  m_Db.delete(TABLE_NAME, ID + "=" + iDomainID, null) > 0;
    }

    /**
     * 根据域ID获取域的信息
     * @return Cursor over the matching domaininfo
     * @param iDomainID
     */
    public Cursor getAllDomainInfo(int iDomainID) {
    	// Despite its name, this matches on the primary key and so yields at most one row; the
    	// cursor is not positioned.
    	Cursor mCursor = m_Db.query(TABLE_NAME, new String[] {ID,DOMAINNAME
        		,RESERVE1,RESERVE2,RESERVECHAR1,RESERVECHAR2}, ID + "=?",
        		new String[]{String.valueOf(iDomainID)},//添加参数
        		null, null, null);

    	return mCursor;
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
