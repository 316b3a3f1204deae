package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;

/**
 * Reads and writes the groupiteminfo table, where a row is one channel of one device. The adapter
 * never opens or closes m_Db, so the database passed in must stay open while the adapter is used.
 * Failures come back as false, null or -1, with a code kept for getLastErrNum.
 */
public class GroupItemInfoAdapter {
	/* ----------for constants ------------- */
    /* The database part */    
	private static final String TAG = "GroupItemInfoAdapter";
    public static final String TABLE_NAME = "groupiteminfo";
    public static final String ID = "nDeviceID";
    public static final String CHANNELNO = "nChannelNo";
    public static final String GROUPID = "nGroupID";
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";
    
    
    /* ----------for variable------------- */    
    private SQLiteDatabase m_Db = null;
    /**
     * Set only on failure and never reset by a successful call, so getLastErrNum reports the most
     * recent failure, which may come from an earlier call.
     */
    private int m_iErrNum=0;
    private final Context m_Ctx;
    
    public GroupItemInfoAdapter(Context cxt, SQLiteDatabase db) {
        this.m_Ctx = cxt;
        this.m_Db = db;
        
    }
    
    
    /*
     * function private Cursor getAGroupItemInfo(long iDeviceID, int iChannelNo)
     * using : get the group record of a device channel
     * para  : iDeviceID, the device ID
     *         iChannelNo, the channel number
     */
    private Cursor getAGroupItemInfo(long iDeviceID, int iChannelNo) throws SQLException {
    	Cursor mCursor = null;
    	try {
    		// Both values are bound as arguments in string form. On any exception the cursor stays
    		// null and the code is EXCEPUTION, which callers may overwrite.
    		mCursor = this.m_Db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " = ? and " + CHANNELNO + " = ?", 
    				new String[]{String.valueOf(iDeviceID),String.valueOf(iChannelNo)});
    	}catch(Exception e) {
    		Log.e(TAG, "getAGroupItemInfo rawQuery Exception!");
    		setLastErrNum(HKDBDec.EXCEPUTION);
    	}
    	return mCursor;
    }
    
    /*
     * function private Cursor getADeviceFromGroupInfo(long lDeviceID)
     * using : get the record of the device from the group 
     * para  : lDeviceID, the device needs to be searched from the group.
     */
   private Cursor getADeviceFromGroupInfo(long lDeviceID) {
    	Cursor mCursor = null;
    	try {
    		mCursor = this.m_Db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " = ?", 
    				new String[]{String.valueOf(lDeviceID)});		
        }catch(Exception e) {	
        	Log.e(TAG, "getADeviceFromGroupInfo rawQuery Exception!");		
        	setLastErrNum(HKDBDec.EXCEPUTION);
        }	
	   return mCursor;
    }
    
   	/*
	 * function private long createGroupItemInfo(...)
     * using : create a record of the group 
     * para  : the column values of the new record
     */
    private long createGroupItemInfo(
            long nDeviceID,          /* DeviceID */
            int nChannelNo,
            int nGroupID,
            int nReserve1,
            int nReserve2,
            String chReserve1,
            String chReserve2
            )
    {
        Log.d(TAG, "creaGroupItemInfo.");
        ContentValues initialValues = new ContentValues();
        if(initialValues == null)
        {
        	return -1;
        }
        initialValues.put(ID, nDeviceID);
        initialValues.put(CHANNELNO, nChannelNo);
        initialValues.put(GROUPID, nGroupID);
        initialValues.put(RESERVE1, nReserve1);
        initialValues.put(RESERVE2, nReserve2);
        initialValues.put(RESERVECHAR1, chReserve1);
        initialValues.put(RESERVECHAR2, chReserve2);
        
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; AddAGroupItem checks
        // this as rowId < 0.
        return this.m_Db.insert(TABLE_NAME, null, initialValues);
    }
    
    /*
     * function private boolean deleteGroupItemInfo(long nDeviceID)
     * using : delete all the group records of a device 
     * para  : nDeviceID, which device needs to be deleted.
     */
   private boolean deleteGroupItemInfo(long nDeviceID)
   {    
	    // Removes every channel row of the device; true only if at least one row went away.
	    int iret = this.m_Db.delete(TABLE_NAME, ID+"=?", new String[]{String.valueOf(nDeviceID)});
	    return iret != 0;
    }
	   
    /*
     * function private boolean deleteAGroupItemInfo(long lDeviceID, int iChannelNo)
     * using : delete a record of the group 
     * para  : lDeviceID, iChannelNo, which device channel needs to be deleted.
     */
	private boolean deleteAGroupItemInfo(long lDeviceID, int iChannelNo) {
		boolean bRet = false;
		try {
			// execSQL reports no row count, so true means the statement ran, not that a row
			// matched; DeleteAGroupItem returns true for a channel that was never stored.
			this.m_Db.execSQL("delete from " + TABLE_NAME + " where " + ID + " = ? and " + CHANNELNO + " = ?", 
					new String[]{String.valueOf(lDeviceID), String.valueOf(iChannelNo)});
			bRet = true;
		}catch (Exception e) {
			Log.e(TAG, "delete a groupiteminfo fialed");
			bRet = false;
		}		
		return bRet;
	}
    
    /*
     * function public Cursor getAllGroupItemInfo()
     * using : all the device of the group records.  
     * para  : null. 
     */
    public Cursor getAllGroupItemInfo()
    {
        // No selection and no ordering, so rows come in the order SQLite returns them; column
        // positions follow this projection.
        return this.m_Db.query(TABLE_NAME, new String[] {
        		ID,
        		CHANNELNO,
        		GROUPID,
        		RESERVE1,
        		RESERVE2,
        		RESERVECHAR1,
        		RESERVECHAR2}, 
        		null, null, null, null, null);
    }
    
    
    /*
     * function public boolean AddAGroupItem(GroupItemInfo oGroupItemInfo)
     * using : add a device to be managed.  
     * para  : oGroupItemInfo, the group item to be added. 
     */
    public boolean AddAGroupItem(GroupItemInfo oGroupItemInfo)
    {
    	boolean lRetAdd = true;
    	// Nothing here rejects a device channel that is already stored; isAGroupExist is the check
    	// for that.
    	long rowId = createGroupItemInfo(oGroupItemInfo.nDeviceID, 
    							oGroupItemInfo.nChannelNo, 
    							oGroupItemInfo.nGroupID,
    							oGroupItemInfo.nReserve1,
    							oGroupItemInfo.nReserve2,
    							oGroupItemInfo.chReserve1,
    							oGroupItemInfo.chReserve2);
    	if(rowId < 0) {
    		Log.e(TAG, "AddAGroupItem failed!");
    		lRetAdd = false;
    		setLastErrNum(HKDBDec.INSERT_ERROR);
    	}
    	return lRetAdd;
    }

    /*
     * function public boolean isAGroupExist(GroupItemInfo oGroupItemInfo)
     * using : returns true only if the device channel has not been added yet.
     */
    public boolean isAGroupExist(GroupItemInfo oGroupItemInfo) {
		boolean bRet = false;
		// Returns false both when a row exists (RECORD_EXIST) and when the lookup failed
		// (SEARCH_ERROR, replacing EXCEPUTION), so only getLastErrNum tells the two apart.
		Cursor GroupItemInfoCursor = getAGroupItemInfo(oGroupItemInfo.nDeviceID,oGroupItemInfo.nChannelNo);
		if(GroupItemInfoCursor == null){
			setLastErrNum(HKDBDec.SEARCH_ERROR);
			bRet = false;
		}else {
			if(GroupItemInfoCursor.moveToFirst()){
				Log.e(TAG, "This group has added!");
				setLastErrNum(HKDBDec.RECORD_EXIST);
				bRet = false;
				closeCursor(GroupItemInfoCursor);
			}else{
				closeCursor(GroupItemInfoCursor);
				bRet = true;
			}
		}
		return bRet;
	}
    
   
    
    /*
     * function public boolean DeleteDeviceGroupItem(long lDeviceID)
     * using : delete the Device Group. 
     * para  : lDeviceID,delete the device from the group database. 
     */
    public boolean DeleteDeviceGroupItem(long lDeviceID) {
		boolean lRetDelete = false;
		// Looks up first so that a device with no rows gives RECORD_NOEXIST instead of
		// DELETE_ERROR. If the lookup throws, the result is false and the code stays EXCEPUTION.
		Cursor GroupItemInfoCursor = getADeviceFromGroupInfo(lDeviceID);
		if(GroupItemInfoCursor == null) {
			lRetDelete = false;
		}else{
			if(GroupItemInfoCursor.moveToFirst()) {
				// The cursor is closed on both branches, here before the delete runs.
				closeCursor(GroupItemInfoCursor);
				//the device is in the group, delete its records
				if(!deleteGroupItemInfo(lDeviceID)){
					Log.e(TAG, "no device in the GroupInfo!");
					setLastErrNum(HKDBDec.DELETE_ERROR);
					lRetDelete = false;	
				}else{
					lRetDelete = true;
				}
			}else{
				setLastErrNum(HKDBDec.RECORD_NOEXIST);
				closeCursor(GroupItemInfoCursor);
				lRetDelete = false;
			}
		}
		return lRetDelete;
	}
    
    /*
     * function public boolean DeleteAGroupItem(long lDeviceID, int iChannelNo)
     * using : delete the Device Group. 
     * para  : lDeviceID, iChannelNo
     */
    public boolean DeleteAGroupItem(long lDeviceID, int iChannelNo) {
		boolean lRetDelete = false;
		if(deleteAGroupItemInfo(lDeviceID, iChannelNo)){
			lRetDelete = true;
		}else{
			Log.e(TAG, "deleteGroupItemInfo failed!");
			setLastErrNum(HKDBDec.DELETE_ERROR);
			lRetDelete = false;			
		}
		return lRetDelete;
	}
    
   
    
    /*
     * function public int getGroupItemNum
     * using : get the number of group. 
     * para  : null. 
     */
    public int getGroupItemNum(){
		int  iItemNum = 0;
		Cursor groupitemCursor = getAllGroupItemInfo();
		iItemNum =  groupitemCursor.getCount();
		// Clamps a negative count to 0, so the result is never below 0; an empty table gives 0.
		if(iItemNum < 0){
			iItemNum = 0;
		}
		closeCursor(groupitemCursor);
		return iItemNum;
	}

    /*
     * function private void closeCursor(Cursor cursor)
     * using : close the cursor record. 
     * para  : cursor, need to be closed
     */
	private void closeCursor(Cursor cursor) {
		if(cursor != null){
			cursor.close();
		}
	}

	/*
     * function private void setLastErrNum(int iErrNumber)
     * using : set last error number setting . 
     * para  : iErrNumber,sets the error number.
     */
	private void setLastErrNum(int iErrNumber) {
		this.m_iErrNum = iErrNumber;
	}
	
	 /**
     * @methods public int getLastErrNum()
     * @remark using : get last error number setting . 
     * @return para  : get the last error number
     */
	public int getLastErrNum() {
		return m_iErrNum;
	}
	
}
