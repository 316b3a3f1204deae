package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;

/**
 * Reads and writes the localcfginfo table. Reads and updates select rows by nUserID, while delete
 * selects by nCfgID. The code for getLastErrNum is set only on failure and never cleared.
 */
public class LocalCFGInfoAdapter {
	/* ----------for constants ------------- */
    /* The database part */    
	private static final String TAG = "LocalCFGInfoAdapter";
    public static final String TABLE_NAME = "localcfginfo";
    public static final String ID= "nCfgID";
    public static final String PICPATH= "chPicPath";
    public static final String RECPATH= "chRecPath";
    public static final String SPEED = "nSpeed";
    public static final String IAPID = "nIAPID";
    public static final String IAPNAME = "chIAPName";
    public static final String USERID = "nUserID";
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";
    
    /* ----------for variable------------- */    
    private SQLiteDatabase m_Db = null;
    private int m_iErrNum=0;
    private final Context m_Ctx;
    
	public LocalCFGInfoAdapter(Context cxt, SQLiteDatabase db){
		this.m_Ctx = cxt;
		this.m_Db = db;
	}
    
	/*
	 * function private Curor getLocalCFGInfo(long lUserID)
     * using : get the one user records from the local config database
     * para  : lUserID
     */
    private Cursor getLocalCFGInfo(long lUserID) throws SQLException{
    	// distinct compares all eleven projected columns, nCfgID included, so it never merges two
    	// config rows of the same user. Positions here (nCfgID 0, chPicPath 1 up to nUserID 6) are
    	// the indexes GetLocalCfg reads.
    	Cursor mCursor = this.m_Db.query(true, TABLE_NAME, new String[] { 
    			ID, 
    			PICPATH,RECPATH, 
    			SPEED,IAPID,IAPNAME,
    			USERID,
    			RESERVE1,RESERVE2,
       			RESERVECHAR1,RESERVECHAR2}, 
    			USERID + "=?", new String[]{String.valueOf(lUserID)}, null, null, null, null);
    	if (mCursor != null) {
    		// An empty result leaves the cursor with no current row; GetLocalCfg checks
    		// moveToFirst again before reading.
    		mCursor.moveToFirst();
    	}
    	return mCursor;
    }
	
    /*
	 * function public long createLocalCFGInfo()
     * using : create a local config record in the database
     * para  : 1 chPicPath:store the configuration of pic;
     * 		   2 chRecPath:store the configuration of record file
     * 		   3 nSpeed:play speed
     * 		   4 nIAPID:access point ID
     * 		   5 chIAPName:access point name
     * 		   6 nUserId:the user the config belongs to
     * 		   7 reserve:......
     */
   public long createLocalCFGInfo(
   		String chPicPath,       /* Picture storage path */
   		String chRecPath,		/*Record  files storage Path*/
   		int nSpeed,          	/* play speed */
   		int nIAPID,     		
   		String chIAPName,
   		long nUserID,         	/* UserID */
   		int nReserve1,			/*RESERVE*/
   		int nReserve2,
   		String chReserve1,
   		String chReserve2) {
       
       Log.d(TAG, "creaLocalCFGInfo.");
       ContentValues initialValues = new ContentValues();
       if(initialValues == null) {
       	Log.e(TAG, "ContentValues new failed.");
       	return -1;
       }
       // No nCfgID is put, so this insert never sets that column itself.
       initialValues.put(PICPATH, chPicPath);  //Picture storage path
       initialValues.put(RECPATH, chRecPath);  //Record  files storage Path
       initialValues.put(SPEED, nSpeed);	   //play speed
       initialValues.put(IAPID, nIAPID);	   //access point ID
       initialValues.put(IAPNAME, chIAPName);  //access point name
       initialValues.put(USERID, nUserID);     //UserID
       initialValues.put(RESERVE1, nReserve1);
       initialValues.put(RESERVE2, nReserve2);
       initialValues.put(RESERVECHAR1, chReserve1);
       initialValues.put(RESERVECHAR2, chReserve2);
       
       
       // insert returns -1 on failure; addALocalCFGInfo treats any negative row ID as
       // INSERT_ERROR.
       return this.m_Db.insert(TABLE_NAME, null, initialValues);
   }

   /*
	 * function public boolean deleteLocalCFGInfo(int nCfgID)
    * using : delete a user's config
    * para  : int nCfgID, which config will be deleted
    * 		   
    */
   public boolean deleteLocalCFGInfo(int iCfgID) {
       // True only if at least one row with this nCfgID was deleted; deleting 0 rows gives false
       // and sets no error code.
       return this.m_Db.delete(TABLE_NAME, ID+"="+iCfgID, null) > 0;

   }

   
   /*
	 * function public Curor getAllLocalCFGInfo()
   * using : get all the local config database file records
   * para  : null 
   */
    public Cursor getAllLocalCFGInfo() {
    	
        return this.m_Db.query(TABLE_NAME, new String[] { ID, 
        		PICPATH,RECPATH, 
        		SPEED,IAPID,IAPNAME,
        		USERID,
        		RESERVE1,RESERVE2,
        		RESERVECHAR1,RESERVECHAR2}, 
        		null, null, null, null, null);

    }

  /*
	 * function private boolean updateLocalCFGInfo(int nCfgID,String chPicPath,String chRecPath,
	  * 												int nSpeed,long nUserID)
    * using : update the local config of a user, the record is matched by nUserID
    * para  : the new config values 
    */
    private boolean updateLocalCFGInfo(int nCfgID,
    		String chPicPath,String chRecPath,
    		int nSpeed,
    		long nUserID) {
        ContentValues args = new ContentValues();
        if(args == null){
        	Log.e(TAG, "ContentValues new failed.");
        	return false;
        }
        
        // Only the two paths, the speed and the user ID are written. nIAPID, chIAPName and the
        // reserve columns keep their stored values.
        args.put(PICPATH, chPicPath);
        args.put(RECPATH, chRecPath);
        args.put(SPEED, nSpeed);
        args.put(USERID, nUserID);
        
        // Matches by nUserID, so every config row of that user changes; false when no row matched.
        return this.m_Db
        		.update(TABLE_NAME, args, USERID + "=" + nUserID, null) > 0;

    }
    
    
    /*
     * function public boolean GetLocalCfg(long lUserID, LocalCFGInfo oLocalCfg)
     * using : get a user config from the local config database.
     * para  : lUserID, the user whose config is read.
     * 		   oLocalCfg, to save the user's config from database.
     */
     public boolean GetLocalCfg(long lUserID, LocalCFGInfo  oLocalCfgInfo) {
    	 boolean lRet = true;
			// An empty result still returns true and leaves oLocalCfgInfo untouched. False comes
			// only when no cursor is returned.
			Cursor localCFGInfoCursor = getLocalCFGInfo(lUserID);
			if(localCFGInfoCursor == null){
			    Log.e(TAG, "GetLocalCfg failed!");
			    setLastErrNum(HKDBDec.SEARCH_ERROR);
			    lRet = false;
			}else {
				//only the first matching record is read
				if(localCFGInfoCursor.moveToFirst()){
					//assign the values to the parameter
					oLocalCfgInfo.chPicPath = localCFGInfoCursor.getString(1);
					oLocalCfgInfo.chRecPath = localCFGInfoCursor.getString(2);
					oLocalCfgInfo.nSpeed = localCFGInfoCursor.getInt(3);
					oLocalCfgInfo.nIAPID = localCFGInfoCursor.getInt(4);
					oLocalCfgInfo.chIAPName = localCFGInfoCursor.getString(5);
					oLocalCfgInfo.lUserID = localCFGInfoCursor.getInt(6);
				}
				closeCursor(localCFGInfoCursor);
			}
			
			
			return lRet;
		}
    
     /**
     * @methods public boolean SetLocalCfg(LocalCFGInfo oLocalCfg)
     * @remark using : set a user config .
     * @remark para  : oLocalCfg, to save the user's config.
     * @return para  : TRUE successfully, FALSE failed
     */
     public boolean SetLocalCfg(LocalCFGInfo  oLocalCfgInfo) {
    	 // Fails with UPDATE_ERROR when the user has no config row yet, because the update only
    	 // changes existing rows. Rows are created only by inserts such as addALocalCFGInfo.
    	 boolean lRet = true;
			//nUserID selects the record to update
			if(!updateLocalCFGInfo(oLocalCfgInfo.nCfgID,
					oLocalCfgInfo.chPicPath , 
					oLocalCfgInfo.chRecPath,
					oLocalCfgInfo.nSpeed,
					oLocalCfgInfo.lUserID)){
				Log.e(TAG, "SetLocalCfg failed!");
				setLastErrNum(HKDBDec.UPDATE_ERROR);
				lRet = false;
				
			}
			
			return lRet;
		}
     
     /**
      * @methods public boolean addALocalCFGInfo(Long lUserID, LocalCFGInfo oLocalCfgInfo)
      * @remark using : add a user config .
      * @remark para  : oLocalCfg, to save the user's config.
      * @return para  : TRUE successfully, FALSE failed
      */
     public boolean addALocalCFGInfo(Long lUserID, LocalCFGInfo oLocalCFGInfo){
		boolean bRet = true;

		// The stored user ID is the lUserID argument, not oLocalCFGInfo.lUserID. As a Long it is
		// unboxed for this call, so a null lUserID throws NullPointerException.
		long rowId = createLocalCFGInfo(oLocalCFGInfo.chPicPath, 
								oLocalCFGInfo.chRecPath,
								oLocalCFGInfo.nSpeed, 
								oLocalCFGInfo.nIAPID,	
								oLocalCFGInfo.chIAPName,
								lUserID,
								oLocalCFGInfo.nReserve1,
								oLocalCFGInfo.nReserve2,
								oLocalCFGInfo.chReserve1,
								oLocalCFGInfo.chReserve2
								);
		if (rowId < 0) {
			bRet = false;
			setLastErrNum(HKDBDec.INSERT_ERROR);
		}

		return bRet;
		
	}
    
     /**
      * @methods private void closeCursor(Cursor cursor)
      * @remark using : close the cursor record.
      * @para  : cursor, need to be closed
      * @return para  : null
      */
     private void closeCursor(Cursor cursor) {
		if(cursor != null){
			cursor.close();
		}
	  }
     
     /**
      * @methods private void setLastErrNum(int iErrNumber)
      * @remark using : set last error number setting . 
      * @remark para  : iErrNumber,sets the error number.
      * @return para  : null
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
