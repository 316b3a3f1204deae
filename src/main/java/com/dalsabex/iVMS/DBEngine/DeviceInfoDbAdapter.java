/*
 * Reads and writes rows of the deviceinfo table through an SQLiteDatabase handed in by the caller.
 * Column constants here must match the CREATE TABLE in DatabaseHelper. AddADevice and
 * ModifyADevice copy a DeviceInfo's fields into createDeviceInfo and updateDeviceInfo.
 * isDeviceExist picks a duplicate query by registration mode: mode 2 matches serial number,
 * address and port, and any other mode matches only address and port. Both queries exclude the
 * device's own ID. Failures in isDeviceExist and ModifyADevice store an HKDBDec code that
 * getLastErrNum returns. Success does not reset it, so it holds the most recent failure. Cursors
 * from the public query methods belong to the caller, who must close them.
 */
package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;

public class DeviceInfoDbAdapter {
	 private static final String TAG = "DeviceInfoDbAdapter";
	 private final Context m_Ctx; 
	 /**
	  * This class neither opens nor closes the database; the caller must keep it open for as long
	  * as the adapter is used.
	  */
	 private SQLiteDatabase m_Db = null;
	 /**
	  * Most recent HKDBDec error code, 0 until a failure is recorded.
	  */
	 private int m_iErrNum = 0;
	 /**
     * 设备信息表
     */
    //表名
	 public static final String TABLE_NAME = "deviceinfo";
    //nDeviceID:数据库查询主健(唯一)
    public static final String ID = "nDeviceID";
    //char chDeviceName[MAX_DEVNAME_LEN];//设备名称，必填项
	public static final String DEVICENAME = "chDeviceName";
    //char chDeviceSerialNo[SERIALNO_LEN];//设备序列号，流媒体ID号，IP Server ID//
    //添加设备的时候可以选添项
    public static final String DEVICESERIALNO = "chDeviceSerialNo";
	//int nRegMode;//注册方式
    public static final String REGMODE = "nRegMode";
    //char chDeviceAddr[MAX_MASTER_DEV_LEN];//这里可以接受IP,DDNS,域，域名的情况需要通过DDNS转化，IPServer
    public static final String DEVICEADD = "chDeviceAddr";
    //int  nDevicePort;//HTTP,域ID
    public static final String DEVICEPORT = "nDevicePort";
	//char chDeviceLoginName[NAME_LEN];
	public static final String DEVICELOGNAME = "chDeviceLoginName";
	//char chDeviceLoginPwd[PASSWD_LEN];//密码也可以不写，具体录像查找，录像回放的时候，密码再问就可以了，只记录密码不记录用户名会造成登录失败
	public static final String DEVICELOGPWD = "chDeviceLoginPwd";//密码也可以不写，具体录像查找，录像回放的时候，密码再问就可以了
	//int nChannelNum;
	public static final String CHANNELNUM = "nChannelNum";
	//int  nDomainID;//设备所属的域ID
	public static final String DOMAINID = "nDomainID";
    //预留
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";	


    /**
     * 构造实例
     * @param ctx Context
     */
    public DeviceInfoDbAdapter(Context ctx,SQLiteDatabase oDb) {
        this.m_Ctx = ctx;
        this.m_Db = oDb;
    }

    /**
     * 通过设备ID获取该设备的信息
     */
    public Cursor getDeviceInfo(long nDeviceID) throws SQLException {
        // The ID is concatenated into the selection; that is safe to parse because it is a long.
        // The cursor is returned unpositioned, so the caller must call moveToFirst, and an unknown
        // ID gives an empty cursor.
        Cursor mCursor =
                m_Db.query(true, TABLE_NAME, new String[] {ID,
                		DEVICENAME,
                		DEVICESERIALNO,
                		REGMODE,
                		DEVICEADD,
                		DEVICEPORT,
                		DEVICELOGNAME,
                		DEVICELOGPWD,
                		CHANNELNUM,
                		DOMAINID,
                		RESERVE1,
                		RESERVE2,
                		RESERVECHAR1,
                		RESERVECHAR2}, ID + "=" + nDeviceID, null,
                        null, null, null, null);
        return mCursor;
    }
    //根据注册地址，端口号查询除该设备外的其他设备
    private Cursor getADeviceInfo(long nDeviceID,int nRegMode,String chDeviceAddr,int iPort)throws SQLException {
    	Cursor cursor = null;
        try
        {
        	cursor =m_Db.rawQuery("select * from "+TABLE_NAME+" where "+DEVICEADD+" = ? and "+DEVICEPORT+" = ? and "+ID+" <> ?",
			new String[] {chDeviceAddr,String.valueOf(iPort),String.valueOf(nDeviceID)});
        }
        catch(Exception e)
        {
        	// Returns null on any query exception; isDeviceExist maps that null to
        	// HKDBDec.EXCEPUTION.
        	Log.e(TAG,"getADeviceInfo rawQuery Exception!");
        	return cursor;
        }
        return cursor;
    }
    
    //根据序列号，注册地址，端口号查询除该设备外的其他设备,IPServer
    private Cursor getADeviceInfoIPServer(long nDeviceID,String chDeviceSerialNo,String chDeviceAddr,int iPort) {
    	Cursor cursor = null;
        try{
        	// Used for registration mode 2; the serial number must match as well as address and
        	// port, so two devices behind one address and port can coexist if their serials
        	// differ.
        	cursor= m_Db.rawQuery("select * from "+TABLE_NAME+" where "+DEVICESERIALNO+" = ? and "+DEVICEADD+" = ? and "+DEVICEPORT+" = ? and "+ID+" <> ?",
			new String[] {chDeviceSerialNo,chDeviceAddr,String.valueOf(iPort),String.valueOf(nDeviceID)});
		}
		catch(Exception e)
        {
        	Log.e(TAG,"getADeviceInfo rawQuery Exception!");
        	return cursor;
        }
		return cursor;
    }
    /**
     * 向数据库中插入一个新的记录
     * @param chDeviceName
     * @param nRegMode
     * @param chDeviceAddr
     * @param nDevicePort
     * @param nChannelNum
     * @param nDomainID
     * @return rowId or -1 if failed
     */
    public long createDeviceInfo(String chDeviceName,String chDeviceSerialNo,
    		int nRegMode,String chDeviceAddr,int nDevicePort,
    		String chDeviceLoginName,String chDeviceLoginPwd,
    		int nChannelNum,int nDomainID,
    		int nReserve1,int nReserve2,String chReserve1,String chReserve2) {
        Log.d(TAG,"createDeviceInfo.");
        ContentValues initialValues = new ContentValues();
        if(initialValues == null)
    	{
        	Log.e(TAG,"ContentValues new failed!");
            return -1;
    	}
        initialValues.put(DEVICENAME, chDeviceName);
        initialValues.put(DEVICESERIALNO, chDeviceSerialNo);
        initialValues.put(REGMODE, nRegMode);
        initialValues.put(DEVICEADD,chDeviceAddr);
        initialValues.put(DEVICEPORT, nDevicePort);
        initialValues.put(DEVICELOGNAME, chDeviceLoginName);
        initialValues.put(DEVICELOGPWD,chDeviceLoginPwd);
        initialValues.put(CHANNELNUM, nChannelNum);
        initialValues.put(DOMAINID, nDomainID);
        initialValues.put(RESERVE1,nReserve1);
        initialValues.put(RESERVE2,nReserve2);
        initialValues.put(RESERVECHAR1,chReserve1);
        initialValues.put(RESERVECHAR2,chReserve2);
        // nDeviceID is not put, so SQLite assigns the next autoincrement value; insert returns
        // that row ID, or -1 on failure.
        return m_Db.insert(TABLE_NAME, null, initialValues);
    }

    /**
     * 向数据库中删除一条设备记录，如果删除成功则返回true，需要同时删除改设备的所有通道信息
     * @param nDeviceID
     * @return true if deleted, false otherwise
     */
    public boolean deleteDeviceInfo(long nDeviceID) {
        // True only if a row with this ID was removed; related channelinfo, groupiteminfo and
        // bookmarkiteminfo rows are left untouched here.
        return m_Db.delete(TABLE_NAME, ID + "=" + nDeviceID, null) > 0;
    }

    /**
     * 获取所有的设备信息
     * @return Cursor over all deviceinfo
     */
    public Cursor getAllDeviceInfo() {
        // No selection and no ordering, so rows come back in whatever order SQLite scans them.
        return m_Db.query(TABLE_NAME, new String[] {ID, DEVICENAME,DEVICESERIALNO,REGMODE,DEVICEADD,DEVICEPORT,
        		DEVICELOGNAME,DEVICELOGPWD,CHANNELNUM,DOMAINID,RESERVE1,RESERVE2,RESERVECHAR1,RESERVECHAR2}, null, null, null, null, null);
    }
    /**
     * 获取所有的设备信息的个数
     * @return int
     */
    public int getRegDeviceNum() {
        // Builds a full cursor only to count its rows, then closes it.
        Cursor devicecursor = getAllDeviceInfo();
        int nDeviceNum = devicecursor.getCount();
        closeCursor(devicecursor);
        return nDeviceNum;
    }

    //这个函数中必须保证DeviceInfo中的nDeviceID参数和相应的数据库中的ID是一致的，
    /**
     * 改变数据库中的设备信息
     * @param nDeviceID
     * @param chDeviceName
     * @param nRegMode
     * @param chDeviceAddr
     * @param nPort
     * @param nChannelNum
     * @param nDomainID
     * @return
     */
    private boolean updateDeviceInfo(long nDeviceID,String chDeviceName,String chDeviceSerialNo,
    		int nRegMode,String chDeviceAddr,int nPort,
    		String chDeviceLoginName,String chDeviceLoginPwd,
    		int nChannelNum,int nDomainID) {
        // The four reserve columns are not put, so an update keeps their stored values.
        ContentValues args = new ContentValues();
        if(args == null)
    	{
        	Log.e(TAG,"ContentValues new failed!");
            return false;
    	}
        args.put(DEVICENAME, chDeviceName);
        args.put(DEVICESERIALNO, chDeviceSerialNo);
        args.put(REGMODE, nRegMode);
        args.put(DEVICEADD,chDeviceAddr);
        args.put(DEVICEPORT, nPort);
        args.put(DEVICELOGNAME, chDeviceLoginName);
        args.put(DEVICELOGPWD,chDeviceLoginPwd);
        args.put(CHANNELNUM, nChannelNum);
        args.put(DOMAINID, nDomainID);
        // False when no row has nDeviceID, since zero rows are affected.
        return m_Db.update(TABLE_NAME, args, ID + "=" + nDeviceID, null) > 0;
    }
    
    /**
     * AddADevice:
     * 功能：将收到的Device结构体保存到数据库中，包含注册方式
     * @param oDeviceInfo
     * @return
     */
    public long AddADevice(DeviceInfo oDeviceInfo)
    {
    	 // lDeviceID is not passed; the stored ID comes from the insert and is what this method
    	 // returns.
    	 long rowID = createDeviceInfo(oDeviceInfo.chDeviceName,
    			 oDeviceInfo.chDeviceSerialNo,
    			 oDeviceInfo.nRegMode,
    			 oDeviceInfo.chDeviceAddr,
    			 oDeviceInfo.nDevicePort,
    			 oDeviceInfo.chDeviceLoginName,
    			 oDeviceInfo.chDeviceLoginPwd,
    			 oDeviceInfo.nChannelNum,
    			 oDeviceInfo.nDomainID,
    			 oDeviceInfo.nReserve1,
    			 oDeviceInfo.nReserve2,
    			 oDeviceInfo.chReserve1,
    			 oDeviceInfo.chReserve2);     
    	 return rowID;
    }
    /**
     * 根据传回的设备信息，查看该设备是否已经存在
     * @param oDeviceInfo
     * @return true if no other matching device is stored, false if one exists or the query failed
     */
    public boolean isDeviceExist(DeviceInfo oDeviceInfo)
    {
    	Cursor DeviceInfoCursor;
    	//注册方式2:按序列号查询(IPServer)
    	if(oDeviceInfo.nRegMode != 2)
    	{
    		DeviceInfoCursor = getADeviceInfo(oDeviceInfo.lDeviceID,
	    			oDeviceInfo.nRegMode,
	    			oDeviceInfo.chDeviceAddr,
	    			oDeviceInfo.nDevicePort);
    	}
    	else
    	{
    		DeviceInfoCursor = getADeviceInfoIPServer(oDeviceInfo.lDeviceID,
    				oDeviceInfo.chDeviceSerialNo,
    				oDeviceInfo.chDeviceAddr,
	    			oDeviceInfo.nDevicePort);
    	}
	    // A null cursor means the query threw, which is reported as false, the same result as
	    // finding a duplicate; only getLastErrNum tells the two apart.
	    if(DeviceInfoCursor == null)
	    {
	    	Log.e(TAG,"getADeviceInfo is failed!");
	    	setLastErrNum(HKDBDec.EXCEPUTION);
			return false;
	    }
	    // Any matching row counts as a duplicate; the row's content is not inspected.
	    if(DeviceInfoCursor.moveToFirst())
		{
			Log.e(TAG,"This device has added!");
			setLastErrNum(HKDBDec.RECORD_EXIST);
    	    closeCursor(DeviceInfoCursor);
    	    return false;
		}
	    else
	    {
	    	// Both branches close the cursor before returning, so no cursor escapes this method.
	    	closeCursor(DeviceInfoCursor);
	    	return true;
	    }
    }
    /**
     * 根据传入的设备信息修改该设备
     * @param oDeviceInfo
     * @return
     */
    public boolean ModifyADevice(DeviceInfo oDeviceInfo)
    {
    	  boolean isModify =  updateDeviceInfo(oDeviceInfo.lDeviceID,
      			oDeviceInfo.chDeviceName,
      			oDeviceInfo.chDeviceSerialNo,
      			oDeviceInfo.nRegMode,
      			oDeviceInfo.chDeviceAddr,
      			oDeviceInfo.nDevicePort,
      			oDeviceInfo.chDeviceLoginName,
      			oDeviceInfo.chDeviceLoginPwd,
      			oDeviceInfo.nChannelNum,
      			oDeviceInfo.nDomainID);
    	 // Fails when no row carries lDeviceID, so the DeviceInfo must hold the ID of an existing
    	 // row.
    	 if(!isModify)
    	 {
    		 Log.e(TAG,"updateDeviceInfo failed!");
     	     setLastErrNum(HKDBDec.UPDATE_ERROR);
     	     return false;
    	 }
     	 else
     	 {
     		return true;
     	 }
    }
    private void closeCursor(Cursor cursor) {      
        if (cursor != null) {       	
        	cursor.close();
        }
    }
    /**
     * Overwrites the previous code; there is no history of earlier failures.
     */
    private void setLastErrNum(int iErrNumber)
    {
    	m_iErrNum = iErrNumber ;
    }
    public int getLastErrNum()
    {
    	return m_iErrNum;
    }

    
}
