/*
 * Defines and creates the schema of the SQLite file "database.hik" at version 1. When the file has
 * no database yet, onCreate runs nine CREATE TABLE statements in a fixed order, logging each one
 * first, and stops at the first statement that throws. onUpgrade drops all nine tables and calls
 * onCreate again, so every stored row is lost on any version change. The domain, device and group
 * tables take their table and column names from the constants in DomainInfoDbAdapter,
 * DeviceInfoDbAdapter and GroupInfoAdapter, so those adapters and this schema must change
 * together.
 */
package com.dalsabex.iVMS.DBEngine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Instance log tag, assigned in the constructor and used by every Log call here.
	 */
	public final String TAG;
	public DatabaseHelper(Context context)
	{
		// The last argument is the schema version; raising it makes SQLiteOpenHelper call
		// onUpgrade, which discards all data.
		super(context,"database.hik",null,1);
		TAG = "DatabaseHelper";
	}
		
	 /**  
     * 当SQLiteOpenHelper的子类调用了getWriteableDatabase()或者getReadableDatabase()
     * 的方法的时候，其会去检查是否以及存在了数据库，如果发现没有这个数据库，则会去
     * 调用onCreate方法。
     * onCreate的参数中函数告知我们，实现代开数据库对象的通道。 
     */	
	@Override
    public void onCreate(SQLiteDatabase db) {
		//create tables.
		String sql;
		//create user table.
		sql ="CREATE TABLE userinfo (" + 
				"nUserID INTEGER primary key autoincrement, " 
				+ "chUserName text not null, " 
				+ "chPassword text not null ,"
				+ "nSaveUserInfo INTEGER ,"
				+ "nAutoLogin INTEGER ,"
				+ "nUserType INTEGER, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );" ;
		// Logs the full statement at info level before running it, so a failed schema can be read
		// back from the log.
		Log.i(TAG,sql);
		try
		{
			db.execSQL(sql);
		}
		catch(Exception e)
		{
			// The exception is swallowed and onCreate returns normally, so SQLiteOpenHelper still
			// records the database as created at version 1 and will not run onCreate again for
			// this file.
			Log.e(TAG,"Create UserInfo tabel failed!");
	    	// Returning here skips every later table, so a userinfo failure leaves the database
	    	// with no tables at all.
	    	return;
		}
		//create domain table.
		sql =  "CREATE TABLE " + DomainInfoDbAdapter.TABLE_NAME + " (" 
				+ DomainInfoDbAdapter.ID + " INTEGER primary key autoincrement, " 
				+ DomainInfoDbAdapter.DOMAINNAME + " text not null, " 
				+ DomainInfoDbAdapter.RESERVE1 + " INTEGER, "
				+ DomainInfoDbAdapter.RESERVE2 + " INTEGER, "
				+ DomainInfoDbAdapter.RESERVECHAR1 + " text ,"
				+ DomainInfoDbAdapter.RESERVECHAR2 + " text );" ;
		Log.i(TAG,sql);
		try
		{
			db.execSQL(sql);
		}
		catch(Exception e)
		{
			Log.e(TAG,"Create domaininfo tabel failed!");
	    	return;
		}
        
		//create device table.
        sql = "CREATE TABLE " + DeviceInfoDbAdapter.TABLE_NAME + " (" 
                + DeviceInfoDbAdapter.ID +" INTEGER primary key autoincrement, " 
        		+ DeviceInfoDbAdapter.DEVICENAME + " text not null, " 
        		+ DeviceInfoDbAdapter.DEVICESERIALNO + " text ,"
        		+ DeviceInfoDbAdapter.REGMODE + " text ,"
        		+ DeviceInfoDbAdapter.DEVICEADD + " text not null ," 
        		+ DeviceInfoDbAdapter.DEVICEPORT + " INTEGER, "
				+ DeviceInfoDbAdapter.DEVICELOGNAME + " text ,"
				+ DeviceInfoDbAdapter.DEVICELOGPWD + " text ,"
        		+ DeviceInfoDbAdapter.CHANNELNUM + " INTEGER, "
				+ DeviceInfoDbAdapter.DOMAINID + " INTEGER, "
        		+ DeviceInfoDbAdapter.RESERVE1 + " INTEGER, "
        		+ DeviceInfoDbAdapter.RESERVE2 + " INTEGER, "
        		+ DeviceInfoDbAdapter.RESERVECHAR1 + " text ,"
        		+ DeviceInfoDbAdapter.RESERVECHAR2 + " text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create deviceinfo tabel failed!");
        	return;
        }
      //create channelinfo table.
        sql = "CREATE TABLE channelinfo (" 
        		+ "nDeviceID INTEGER, "
        		+ "nChannelNo INTEGER,"
        		+ "chChannelName text not null ,"
        		+ "nStreamType INTEGER," 
        		+ "nReserve1 INTEGER, "
        		+ "nReserve2 INTEGER, "
        		+ "chReserve1 text ,"
        		+ "chReserve2 text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create channelinfo tabel failed!");
        	return;
        }
        //create groupinfo table
        sql = "CREATE TABLE " + GroupInfoAdapter.TABLE_NAME + " (" 
                + GroupInfoAdapter.ID +" INTEGER primary key autoincrement, " 
                + GroupInfoAdapter.GROUPNAME + " text not null ,"
                + GroupInfoAdapter.USERID + " INTEGER,"
                + GroupInfoAdapter.RESERVE1 + " INTEGER, "
        		+ GroupInfoAdapter.RESERVE2 + " INTEGER, "
        		+ GroupInfoAdapter.RESERVECHAR1 + " text ,"
        		+ GroupInfoAdapter.RESERVECHAR2 + " text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create groupinfo tabel failed!");
        	return;
        }
        
        //create groupitem
        sql = "CREATE TABLE groupiteminfo (" 
        		+ "nDeviceID INTEGER, "
        		+ "nChannelNo INTEGER, "
        		+ "nGroupID INTEGER, "
        		+ GroupInfoAdapter.RESERVE1 + " INTEGER, "
        		+ GroupInfoAdapter.RESERVE2 + " INTEGER, "
        		+ GroupInfoAdapter.RESERVECHAR1 + " text ,"
        		+ GroupInfoAdapter.RESERVECHAR2 + " text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create groupiteminfo tabel failed!");
        	return;
        }
        
        //create bookmarkinfo table
        sql = "CREATE TABLE bookmarkinfo (" 
                + "nBookMarkID INTEGER primary key autoincrement, " 
                + "chBookMarkName text not null, " 
                + "nUserID INTEGER ,"
        		+ "nReserve1 INTEGER, "
        		+ "nReserve2 INTEGER, "
        		+ "chReserve1 text ,"
        		+ "chReserve2 text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create bookmarkinfo tabel failed!");
        	return;
        }
        
        //create bookmarkiteminfo table
        sql = "CREATE TABLE bookmarkiteminfo (" 
        		+ "nBookMarkID INTEGER, " 
        		+ "nDeviceID INTEGER ,"
        		+ "nChannelNo INTEGER ,"
        		+ "nReserve1 INTEGER, "
        		+ "nReserve2 INTEGER, "
        		+ "chReserve1 text ,"
        		+ "chReserve2 text );" ;
        Log.i(TAG,sql);
        try
        {
        	db.execSQL(sql);
        }
        catch(Exception e)
        {
        	Log.e(TAG,"Create bookmarkiteminfo tabel failed!");
        	return;
        }
    
        //create localcfg table
		sql ="CREATE TABLE localcfginfo (" + 
				"nCfgID INTEGER primary key autoincrement, " 
				+ "chPicPath text not null, " 
				+ "chRecPath text not null ," 
				+ "nSpeed INTEGER ,"
				+ "nIAPID INTEGER ,"
				+ "chIAPName text not null ,"
				+ "nUserID INTEGER, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );" ;
		Log.i(TAG,sql);
		try
		{
			db.execSQL(sql);
		}
		catch(Exception e)
		{
			// Last table, so no return is needed after the failure log.
			Log.e(TAG,"Create localcfginfo tabel failed!");
		}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drops succeed even when an earlier onCreate stopped part way and some
        // tables were never made.
        db.execSQL("DROP TABLE IF EXISTS userinfo;");
        db.execSQL("DROP TABLE IF EXISTS " + DomainInfoDbAdapter.TABLE_NAME+";");
        db.execSQL("DROP TABLE IF EXISTS " + DeviceInfoDbAdapter.TABLE_NAME+";");
        db.execSQL("DROP TABLE IF EXISTS channelinfo;");
        db.execSQL("DROP TABLE IF EXISTS " + GroupInfoAdapter.TABLE_NAME+";");
        db.execSQL("DROP TABLE IF EXISTS groupiteminfo;");
        db.execSQL("DROP TABLE IF EXISTS bookmarkinfo;");
        db.execSQL("DROP TABLE IF EXISTS bookmarkiteminfo;");
        db.execSQL("DROP TABLE IF EXISTS localcfginfo;");
        // Rebuilds the full current schema on the emptied database.
        onCreate(db);
    }

}
