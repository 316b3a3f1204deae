package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;

import java.util.ArrayList;

/**
 * This Class implement the accessory interface of the userinfo database.
 * create,delete,update operations of the user info
 */
public class UserInfoDbAdapter{

	/*----------for constants------------- */
	
	/* The database part */
    
    private static final String TAG = "UserInfoDbAdaper";
    
	public static final String TABLE_NAME = "userinfo";
    public static final String ID= "nUserID";
    public static final String USERNAME= "chUserName";
    public static final String PASSWORD= "chPassword";
    public static final String SAVEUSERINFO = "nSaveUserInfo";
    public static final String AUTOLOGIN = "nAutoLogin";
    public static final String USERTYPE = "nUserType";
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";
    
    
	/*----------for variable------------- */
	
	//This object implements the operations of the database.
    private SQLiteDatabase m_Db = null;
    private int m_iErrNum=0; //The return of the error number.
    private final Context m_Ctx; // The context is not used at present.
    
    /**
     * @remark using : create the adapter on an opened database.
     */
    public UserInfoDbAdapter(Context cxt, SQLiteDatabase db){
        this.m_Ctx = cxt;
        this.m_Db = db;
    }
    
    //Get the userinfo of one user ID from the table
    public Cursor getUserInfo(int nUserID) throws SQLException {	
        // Matches by nUserID. The cursor is returned unpositioned, so callers must move it before
        // reading.
        Cursor mCursor =
            this.m_Db.query(true, TABLE_NAME, new String[] { ID, 
            									USERNAME,PASSWORD, 
            									SAVEUSERINFO,AUTOLOGIN,USERTYPE,
            									RESERVE1,RESERVE2,
            									RESERVECHAR1,RESERVECHAR2}, 
                    ID + "=" + nUserID, null, null, null, null, null);

        return mCursor;
    }

    /*
     * function public Curor getAUserInfo(String chUserName)
     * using : get one user's information from the user database
     * para  : chUSerName:which user's info will be gotten
     */
    public Cursor getAUserInfo(String chUserName) throws SQLException{
    	Cursor mCursor = null;
    	try{
    		// Binds the name as an argument. An exception returns null without setting an error
    		// code; isUserExist then sets SEARCH_ERROR.
    		mCursor = this.m_Db.rawQuery("select * from " + TABLE_NAME + " where " + USERNAME + " = ?", 
    				new String[]{chUserName});
    	}catch (Exception e) {
			Log.e(TAG, "getAUserInfo rawQuery Exception!");
		}
    	return mCursor;
    }
 
    /*
     * function private long createUserInfo(String chUserName,  
										String chPassword,
									    boolean bSaveUserInfo,
									    boolean bAutoLogin,
									    int nUserType,
									    int nReserve1,
									    int nReserve2,
									    String chReserve1,
									    String chReserve2)
     * using : create an user in the database
     * para  : 1 chUserName:user name
     * 		   2 chPassword:the password of the user
     * 		   3 bSaveUserInfo:whether the user config will be saved
     * 		   4 bAutoLogin:whether user can select the auto login at first login
     * 		   5 nUserType:user type
     * 		   6 reserve:......
     */
    
    private long createUserInfo(
            String chUserName,          /* User Name */
            String chPassword,       /* Password */
            boolean bSaveUserInfo,          /* save user info or not */
            boolean bAutoLogin,         /* auto login when rebooting the phone */
            int nUserType,			/* user type adumim or customer*/
            int nReserve1,			/*RESERVE*/
            int nReserve2,
            String chReserve1,
            String chReserve2) {
        
        Log.d(TAG, "creaUserInfo.");
        ContentValues initialValues = new ContentValues();
        if(initialValues == null) {
        	setLastErrNum(HKDBDec.NULL_ERROR);
        	return -1;
        }
        initialValues.put(USERNAME, chUserName);  //user name
        initialValues.put(PASSWORD, chPassword);
        // Booleans go in through ContentValues. getUserInfoList reads these columns back with
        // getInt and treats only 1 as true.
        initialValues.put(SAVEUSERINFO, bSaveUserInfo);	   //whether the user config will be saved
        initialValues.put(AUTOLOGIN, bAutoLogin);     //whether user can select the auto login at first login
        initialValues.put(USERTYPE, nUserType);		 //customer or adumin
        initialValues.put(RESERVE1, nReserve1);
        initialValues.put(RESERVE2, nReserve2);
        initialValues.put(RESERVECHAR1, chReserve1);
        initialValues.put(RESERVECHAR2, chReserve2);
        
        // Returns -1 on failure; regaUser turns any negative value into -1 with INSERT_ERROR.
        return this.m_Db.insert(TABLE_NAME, null, initialValues);
    }

    
    /*
     * function public boolean deleteUserInfo(long nUserID)
     * using : delete a user's information from the database
     * para  : nUserID,which user will be deleted
     * 		   
     */
    public boolean deleteUserInfo(long nUserID) {
        // True only if a row with this nUserID was deleted.
        return this.m_Db.delete(TABLE_NAME, ID + "=" + nUserID, null) > 0;
    }
    
    //get the number of users from the table
    public int getUserNum(){
    	int  iUsrNum = 0;
    	Cursor userInfoCursor = getAllUserInfo();
    	if(userInfoCursor == null){
    		Log.e(TAG, "getUserNum failed.");
    		setLastErrNum(HKDBDec.SEARCH_ERROR);
    		// -1 means the query gave no cursor, which differs from 0 for an empty table.
    		iUsrNum = -1;
    	}else {
    		iUsrNum =  userInfoCursor.getCount();
    		closeCursor(userInfoCursor);
    	}
    	
    	return iUsrNum;
    }
    
    /*
     * function private boolean getUsermameAndPwd(String chUserName,String chPassword)
     * using : check if the table has got the user info.
     * para  : chUserName:the user's name has been input
     * 		   chPassword:the password has been inputted by the user
     */
    private boolean getUsermameAndPwd(String chUserName,String chPassword) {
    	boolean bRet = false;
    	try {
    		// True only when one row matches both name and password. A query exception gives false
    		// with EXCEPUTION, but ModifyPassword then replaces that with CHECK_USER_ERROR.
    		Cursor userInfoCursor = this.m_Db.rawQuery("select *from " + TABLE_NAME + " where " 
    						+ USERNAME + " = ? and "
    						+ PASSWORD + " = ?",
    						new String[]{chUserName,chPassword});
    		if(userInfoCursor == null){
    			Log.e(TAG, "getUsermameAndPwd failed.");
    			setLastErrNum(HKDBDec.SEARCH_ERROR);
    			bRet = false;
    		}else{
    			if(userInfoCursor.moveToFirst()) {		
    				bRet = true;
    				closeCursor(userInfoCursor);
    			}else{
    				setLastErrNum(HKDBDec.RECORD_NOEXIST);
    				closeCursor(userInfoCursor);
    				bRet = false;
    				
    			}
    		}	
    		
    	} catch (Exception e) {
    		Log.e(TAG, "getAUserInfo rawQuery Exception!");
    		setLastErrNum(HKDBDec.EXCEPUTION);
    		bRet = false;
    	}
    	
    	return bRet;
    }
    
    /*
     * function private boolean updatePwd(String chUserName,String chPassword)
     * using : update user info.
     * para  : chUserName,which user's pwd will be modified
     * 		   chPassword:new password 
     */
    private boolean updatePwd(String chUserName,String chPassword) {
    	ContentValues args = new ContentValues();
    	boolean  bRet = true;
    	if(args == null){
    		Log.e(TAG, "ContentValues new failed!");
    		setLastErrNum(HKDBDec.NULL_ERROR);
    		bRet = false;
    	}else {
   
	        args.put(PASSWORD, chPassword);
	        // Changes every row with this user name; false when none matched.
	        bRet = this.m_Db.update(TABLE_NAME, args, USERNAME + "=?", 
	        		new String[] { chUserName}) > 0;

    	}  
        
        return bRet;
    }
    
    //update the save info flag of the user-info of the table
    public boolean updateSaveUserInfo(int iUserID, boolean bSaveUserInfo) {
    	ContentValues args = new ContentValues();
    	boolean bRet = true;
    	if(args == null){
    		Log.e(TAG, "ContentValues new failed.");
    		setLastErrNum(HKDBDec.NULL_ERROR);
    		bRet = false;
    	}else {
	        args.put(SAVEUSERINFO, bSaveUserInfo);
	        // False when no row has this ID, and that case sets no error code.
	        bRet = this.m_Db.update(TABLE_NAME, args, ID + "=" + iUserID, null) > 0;
    	}
        
        return bRet;
    }
    
    //get all the userinfo from the table
    private Cursor getAllUserInfo()
    {
        // No ORDER BY, so rows come in the order SQLite returns them. Column positions here are
        // the indexes getUserInfoList reads.
        return this.m_Db.query(TABLE_NAME, new String[] { 
        		ID, 
        		USERNAME,PASSWORD, 
        		SAVEUSERINFO,AUTOLOGIN,USERTYPE,
        		RESERVE1,RESERVE2,
        		RESERVECHAR1,RESERVECHAR2}, 
        		null, null, null, null, null);
    }
    
   
    /*
     * function public long regaUser(String chUserName,  
    								String chPassword,
    							    boolean bSaveUserInfo,
    							    boolean bAutoLogin,
    							    int nUserType,
    							    int nReserve1,
    							    int nReserve2,
    							    String chReserve1,
    							    String chReserve2)
     * using : create an user in the database
     * para  : 1 chUserName:user name
     * 		   2 chPassword:the password of the user
     * 		   3 bSaveUserInfo:whether the user config will be saved
     * 		   4 bAutoLogin:whether user can select the auto login at first login
     * 		   5 nUserType:user type
     * 		   6 reserve:......
     */
    public long regaUser(String chUserName,  
			String chPassword,
		    boolean bSaveUserInfo,
		    boolean bAutoLogin,
		    int nUserType,
		    int nReserve1,
		    int nReserve2,
		    String chReserve1,
		    String chReserve2){
    	
    	long rowId = 0;
    	// Returns the new row ID, or -1 with INSERT_ERROR. No duplicate name check is made here;
    	// isUserExist is that check.
    	rowId = createUserInfo(chUserName, chPassword, 
    			bSaveUserInfo, bAutoLogin,nUserType,
	    			nReserve1, 
	    			nReserve2, 
	    			chReserve1,
	    			 chReserve2);
    	if(rowId < 0){
    		Log.e(TAG, "RegUser failed!");
    		setLastErrNum(HKDBDec.INSERT_ERROR);
    		rowId = -1;
    	}
    	
    	return rowId;

    	
    }
    /*
     * function public  isUserExist(String chUserName)
     * using : returns true only if the user has not been added yet.
     * para  : chUserName,which user will be check
     * 		  
     */
	public boolean isUserExist(String chUserName) {
		boolean bRet = false;
		// False both when the name is taken (RECORD_EXIST) and when the lookup failed
		// (SEARCH_ERROR); only getLastErrNum tells them apart.
		Cursor userInfoCursor = getAUserInfo(chUserName);
		if(userInfoCursor == null){
			setLastErrNum(HKDBDec.SEARCH_ERROR);
			bRet = false;
		}else {
			if(userInfoCursor.moveToFirst()){
				Log.e(TAG, "This User has added!");
				setLastErrNum(HKDBDec.RECORD_EXIST);
				bRet = false;
				closeCursor(userInfoCursor);
			}else{
				closeCursor(userInfoCursor);
				bRet = true;
			}
		}
		return bRet;
	}
	
	 /**
     * @methods public boolean getUserInfoList(ArrayList<UserInfo> oUserList)
     * @remark using : get the user-info into a list 
     * @return para  : TRUE successfully, FALSE failed
     */
	public boolean getUserInfoList(ArrayList<UserInfo> oUserList) {
		boolean bRet = true;
		
		// Appends to oUserList without clearing it. An empty table returns true and adds nothing.
		Cursor userInfoCursor = getAllUserInfo();
		if(userInfoCursor == null){
			Log.e(TAG, "getAllUserInfo is fialed!");
			setLastErrNum(HKDBDec.NULL_ERROR);
			bRet = false;
		}else {
			if (userInfoCursor.moveToFirst()) {
	            do {
	            	UserInfo userInfo = new UserInfo();
	            	if(userInfo == null){
	            		Log.e(TAG, "UserInfo new failed!");
	            		setLastErrNum(HKDBDec.NULL_ERROR);
	            		closeCursor(userInfoCursor);
	            		bRet = false;
	            		return bRet;
	            	}
	            	
	            	// Indexes follow the getAllUserInfo projection: 0 nUserID, 1 name, 2 password,
	            	// 3 save flag, 4 auto login. nUserType and the reserve columns are not copied.
	            	userInfo.nUserID = userInfoCursor.getInt(0);
	            	userInfo.chUserName = userInfoCursor.getString(1);
	            	userInfo.chPassword = userInfoCursor.getString(2);
	            	int iSaveUserInfo = userInfoCursor.getInt(3);
	            	int iAutoLogin = userInfoCursor.getInt(4);
	            	
	            	// Only a stored 1 counts as true. For example, a value of 2 written through
	            	// updateUserInfo reads back as false.
	            	if(iSaveUserInfo == 1) {
	            		userInfo.bSaveUserInfo = true;
	            	}else{
	            		userInfo.bSaveUserInfo = false;
	            	}
	            	if(iAutoLogin == 1){
	            		userInfo.bAutoLogin = true;
	            	}else{
	            		userInfo.bAutoLogin = false;
	            	}
	            	
	            	
	            	oUserList.add(userInfo);	
	            } while (userInfoCursor.moveToNext());
	        }
			
			closeCursor(userInfoCursor);
		}
		
		
		return bRet;
	}

	/*
     * function public boolean ModifyPassword(String sUserName, String sOldPassword, String sNewPassword)
     * using : change the password of the user info.
     * para  : sUserName, the name of the user will be changed the password.
     * 		   sOldPassword, the old password input by the user. 
     * 		    sNewPassword: the new password set by the user.
     */
	public boolean ModifyPassword(String sUserName, String sOldPassword, String sNewPassword) {
		boolean lRetMod = true;
		//check if the user has created.
		//Here,not all the information is needed, just check the user name and password.
		if(!getUsermameAndPwd(sUserName, sOldPassword)) {
			Log.e(TAG, "The user is not exist!");
			setLastErrNum(HKDBDec.CHECK_USER_ERROR);
			lRetMod = false;
		}else{
			//update the record of the table
			if(!updatePwd(sUserName, sNewPassword)) {
				Log.e(TAG, "updatePwd failed!");
				setLastErrNum(HKDBDec.UPDATE_ERROR);
				lRetMod = false;	
			}
		}
		
		return lRetMod;
	}
	
	/*
     * function public boolean updateAutoLoginInfo(long lUserID, boolean bAutoLogin)
     * using : update user info.
     * para  : lUserID,the user i.d which changes the auto login status
     * 		   bAutoLogin: the status of login
     */
	public boolean updateAutoLoginInfo(long lUserID, boolean bAutoLogin) {
		ContentValues args = new ContentValues();
		boolean bRet = true;
		if(args == null){
			Log.e(TAG, "ContentValues new failed.");
			setLastErrNum(HKDBDec.NULL_ERROR);
			bRet = false;
		}else {
			args.put(AUTOLOGIN, bAutoLogin);
			// False when no row has this ID, and that case sets no error code.
			bRet = this.m_Db.update(TABLE_NAME, args, ID + "=" + lUserID, null) > 0;
		}
		return bRet;
	}
	
	/**
	 * Overwrites name, password, both flags and type of the row with this ID; the reserve columns
	 * keep their values.
	 */
	public boolean  updateUserInfo(int nUserID,
					    String chUserName,               /*user name*/
					    String chPassword,            /*password*/
					    int nSaveUserInfo,               /*Save User Info*/
					    int nAutoLogin,                   /*auto login or not*/
					    int nUserType)				   /*User Type:Administrator or customer*/ {

        ContentValues args = new ContentValues();
		boolean bRet = true;
        if(args == null) {
        	Log.e(TAG, "ContentValues new failed!");
        	setLastErrNum(HKDBDec.NULL_ERROR);
        	bRet = false;
        }else{
	        
	        args.put(USERNAME, chUserName);
	        args.put(PASSWORD, chPassword);
	        // The flags are stored as the ints given, and getUserInfoList reads back only 1 as
	        // true.
	        args.put(SAVEUSERINFO, nSaveUserInfo);
	        args.put(AUTOLOGIN, nAutoLogin);
	        args.put(USERTYPE,nUserType);
	        
	        // False when no row with nUserID exists; that case sets no error code.
	        bRet = this.m_Db.update(TABLE_NAME, args, ID + "=" + nUserID, null) > 0;

        }       
        return bRet;
	}

	/**
	 * @methods private void closeCursor(Cursor cursor)
	 * @remark using : close the cursor record.
	 * @remark para :  cursor, need to be closed
	 * @return para : null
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
