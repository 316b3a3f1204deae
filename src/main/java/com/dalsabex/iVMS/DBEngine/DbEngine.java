/*
 * Wraps one writable SQLite database and a set of per-table adapters behind a single facade for
 * users, local configuration, devices, channels, group items and bookmarks. OpenDb must succeed
 * before any other call: it creates the DatabaseHelper, obtains the shared SQLiteDatabase and
 * builds every adapter on it, and each public method returns -1 or false while m_bDbOpened is
 * false. Each public method validates its input with the private Check* helpers, delegates to an
 * adapter, and on failure stores an error code that GetErrorNum reports. Operations that touch
 * several tables (register user, add or delete device) run inside one transaction so a partial
 * failure rolls back.
 */
package com.dalsabex.iVMS.DBEngine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;

import java.util.ArrayList;

public class DbEngine {

    private final String TAG = "DbEngine";
    private Context m_Ctx;

    /**
     * Each adapter is built in OpenDb around the same m_Db, so statements issued through different
     * adapters can share the transactions that this class opens on m_Db.
     */
    private UserInfoDbAdapter m_DbUserInfo = null;
    private DomainInfoDbAdapter m_DbDomainInfo = null;
    private DeviceInfoDbAdapter m_DbDeviceInfo = null;
    private ChannelInfoDbAdapter m_DbChannelInfo = null;
    private GroupInfoAdapter m_DbGroupInfo = null;
    private GroupItemInfoAdapter m_DbGroupItemInfo = null;
    private BookMarkInfoAdapter m_DbBookMarkInfo = null;
    private BookMarkItemInfoAdapter m_DbBookMarkItemInfo = null;
    private LocalCFGInfoAdapter m_DbLocalCFGInfo = null;

    private SQLiteDatabase m_Db = null;
    private DatabaseHelper m_DbHelper = null;


    /**
     * Holds the code of the most recent failure only; successful calls never reset it, so
     * GetErrorNum after a success still returns the last failure's code.
     */
    private int m_iErrNum = 0;
    /**
     * Gate checked first by every public data method; set only at the end of a complete OpenDb and
     * cleared by CloseDb.
     */
    private boolean m_bDbOpened = false;

    /**
     * Only stores the context; no database work happens until OpenDb is called.
     */
    public DbEngine(Context ctx) {
        m_Ctx = ctx;
    }

    /**
     * Calling again while already open logs and returns true without rebuilding anything; after
     * CloseDb a new call creates a fresh helper, database handle and adapters.
     */
    public boolean OpenDb() {
        if (m_bDbOpened) {
            Log.e(TAG, "The Database has Opened!");
            return true;
        }

        m_DbHelper = new DatabaseHelper(m_Ctx);
        if (m_DbHelper == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        try {
            // A failure here leaves m_bDbOpened false and sets OPEN_DATABASE_ERROR, so every later
            // call reports DB_NOT_CONNECTED until OpenDb succeeds.
            m_Db = m_DbHelper.getWritableDatabase();
        } catch (Exception e) {
            SetErrorNum(HKDBDec.OPEN_DATABASE_ERROR);
            return false;
        }

        m_DbUserInfo = new UserInfoDbAdapter(m_Ctx, m_Db);
        if (m_DbUserInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbDomainInfo = new DomainInfoDbAdapter(m_Ctx, m_Db);
        if (m_DbDomainInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbDeviceInfo = new DeviceInfoDbAdapter(m_Ctx, m_Db);
        if (m_DbDeviceInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbChannelInfo = new ChannelInfoDbAdapter(m_Ctx, m_Db);
        if (m_DbChannelInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbGroupInfo = new GroupInfoAdapter(m_Ctx, m_Db);
        if (m_DbGroupInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbGroupItemInfo = new GroupItemInfoAdapter(m_Ctx, m_Db);
        if (m_DbGroupItemInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbBookMarkInfo = new BookMarkInfoAdapter(m_Ctx, m_Db);
        if (m_DbBookMarkInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbBookMarkItemInfo = new BookMarkItemInfoAdapter(m_Ctx, m_Db);
        if (m_DbBookMarkItemInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        m_DbLocalCFGInfo = new LocalCFGInfoAdapter(m_Ctx, m_Db);
        if (m_DbLocalCFGInfo == null) {
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        // Set only after the database handle and every adapter exist, so the open flag implies all
        // adapter fields are usable.
        m_bDbOpened = true;
        Log.i(TAG, "OpenDb is successfull!");

        return true;
    }

    /*
     * *****************************************************************
     * \fn : CloseDb
     *		close the database
     * ******************************************************************/
    public void CloseDb() {
        // Closing an unopened engine just logs; nothing is thrown.
        if (!m_bDbOpened) {
            Log.e(TAG, "The database has no opened!");
        } else {
            // Closes through the helper; the adapter fields and m_Db keep their references, but
            // the cleared flag stops every public method from reaching them.
            m_DbHelper.close();
            m_bDbOpened = false;
            Log.i(TAG, "CloseDb is successfull!");
        }
    }

    public int GetUserNum() {
        int iUserNum ;
        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return -1;
        }

        // A negative count from the adapter is treated as failure and its own error code is copied
        // into this engine's error slot.
        iUserNum = m_DbUserInfo.getUserNum();
        if (iUserNum < 0) {
            SetErrorNum(m_DbUserInfo.getLastErrNum());
            return -1;
        }


        return iUserNum;
    }

	/*****************************************************************
	\fn : RegAUser
		 register a user together with its local configuration
	Params：
	      	oUserInfo(IN)
	      	oLocalCFGInfo(IN)  */

	public long RegAUser(UserInfo oUserInfo, LocalCFGInfo oLocalCFGInfo) {
        // Returns the new user row id (1 or more) or -1; the user row and its local configuration
        // are written together or not at all.
        long lUserID ;
        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return -1;
        }

        // Both objects are validated before any database access; a user with a null name or
        // password throws NullPointerException inside CheckUserParamLegal instead of returning -1.
        if (!CheckUserParamLegal(oUserInfo)) {
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return -1;
        }

        if (!CheckLocalCFGParamLegal(oLocalCFGInfo)) {
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return -1;
        }

        // A false result from isUserExist aborts registration, with the adapter's own error code
        // passed through.
        if (!m_DbUserInfo.isUserExist(oUserInfo.chUserName)) {
            SetErrorNum(m_DbUserInfo.getLastErrNum());
            return -1;
        }

        // The limit test uses a strict greater-than against MAX_USER_NUM; if GetUserNum fails it
        // returns -1, which does not trip this test.
        if (GetUserNum() > HKDBDec.MAX_USER_NUM)	{
            SetErrorNum(HKDBDec.EXCEED_MAX_USER_ERROR);
            return -1;
        }

        // Everything between here and endTransaction is one unit: ending without
        // setTransactionSuccessful rolls back, so a failed configuration insert also discards the
        // user row.
        m_Db.beginTransaction();

        lUserID = m_DbUserInfo.regaUser(oUserInfo.chUserName, oUserInfo.chPassword, oUserInfo.bSaveUserInfo, oUserInfo.bAutoLogin, oUserInfo.nUserType, oUserInfo.nReserve1, oUserInfo.nReserve2, oUserInfo.chReserve1, oUserInfo.chReserve2);
        // Row ids start at 1, so any value below 1 counts as a failed insert.
        if ( lUserID < 1) {
            Log.e(TAG,"regaUser failed.");
            SetErrorNum(m_DbUserInfo.getLastErrNum());
            m_Db.endTransaction();
            return -1;

        }

        // The configuration row is keyed by the id just returned, which is why it must follow
        // regaUser inside the same transaction.
        if (!m_DbLocalCFGInfo.addALocalCFGInfo(lUserID, oLocalCFGInfo)) {
            Log.e(TAG,"addALocalCFGInfo failed.");
            SetErrorNum(m_DbLocalCFGInfo.getLastErrNum());
            m_Db.endTransaction();
            return -1;
        }


        // Marks the transaction to commit; endTransaction on the next step performs the commit.
        m_Db.setTransactionSuccessful();

        m_Db.endTransaction();

        return lUserID;
    }

	/*****************************************************************
	\fn : GetUserList
		 get user list
	Params：
	      	m_UserList(OUT)  -- a UserInfo list */

	public  boolean GetUserList(ArrayList<UserInfo> oUserList)  {

        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }

        // The caller supplies the list to fill; a null list is rejected with NULL_ERROR before the
        // adapter is called.
        if (oUserList == null) {
            Log.e(TAG,"m_UserList is null!");
            SetErrorNum(HKDBDec.NULL_ERROR);
            return false;
        }

        // Filling of oUserList is left entirely to the adapter.
        if (!m_DbUserInfo.getUserInfoList(oUserList)) {
            Log.e(TAG,"getUserInfoList failed!");
            SetErrorNum(m_DbUserInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
	\fn : ModifyPassword
		 
	Params：
	      	sUserName(IN)     
            sOldPassword(IN)  
            sNewPassword(IN)  */
	public  boolean ModifyPassword(String sUserName, String sOldPassword, String sNewPassword)  {
        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return  false;
        }

        // Only the new password is length-checked here (1 to PASSWORD_LEN characters); verifying
        // the old password against the stored one is left to the adapter.
        if (!CheckPwdLegal(sNewPassword)) {
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return  false;
        }

        if (!m_DbUserInfo.ModifyPassword(sUserName, sOldPassword, sNewPassword)) {
            SetErrorNum(m_DbUserInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
	\fn : UpdateAutoLoginInfo
		 
	Params：
	      	lUserID(IN)  
            bAutoLogin(IN)  */
	public  boolean UpdateAutoLoginInfo(long lUserID, boolean bAutoLogin)  {
        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }

        // User ids below 1 are rejected because valid row ids start at 1.
        if (lUserID < 1) {
            Log.e(TAG,"Input update param illeage!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        // Any adapter failure is reported as the generic UPDATE_ERROR rather than the adapter's
        // own code.
        if (!m_DbUserInfo.updateAutoLoginInfo(lUserID, bAutoLogin)) {
            Log.e(TAG,"updateAutoLoginInfo is failed!");
            SetErrorNum(HKDBDec.UPDATE_ERROR);
            return false;
        }

        return true;
    }

	/*****************************************************************
	\fn : UpdateSaveUserInfo
		 
	Params：
	      	iUserID(IN)  
            bSaveUserInfo(IN)  */
	public  boolean UpdateSaveUserInfo(int iUserID, boolean bSaveUserInfo)  {
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }
        // Same id rule as UpdateAutoLoginInfo, but this method takes an int id where that one
        // takes a long.
        if (iUserID < 1)  {
            Log.e(TAG,"Input update param illeage!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }


        if (!m_DbUserInfo.updateSaveUserInfo(iUserID, bSaveUserInfo))  {
            Log.e( TAG,"updateSaveUserInfo is faled!");
            SetErrorNum(HKDBDec.UPDATE_ERROR);
            return false;
        }

        return true;
    }

	/*****************************************************************
	\fn : GetDeviceList
		 
	Params：
	      	m_DeviceList(OUT)  */
	public  boolean GetDeviceList(ArrayList<DeviceInfo> oDeviceList)  {

        // Appends to oDeviceList without clearing it, so the caller should pass an empty list to
        // get only the stored devices.
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return 	false;
        }

        // A null list is rejected with INPUT_PARAM_ERROR.
        if (oDeviceList == null)  {
            Log.e( TAG,"DeviceList param is null!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return 	false;
        }
        int i, j;
        DeviceInfo oDeviceInfo = null;
        //get device info from Db

        Cursor  DbDeviceInfoCursor = m_DbDeviceInfo.getAllDeviceInfo();
        // A null cursor from the adapter means the query itself failed; nothing has been added to
        // the list yet.
        if (DbDeviceInfoCursor == null) {
            Log.e( TAG,"getAllDeviceInfo is failed!");
            SetErrorNum(HKDBDec.EXCEPUTION);
            return 	false;
        }


            // An empty device table skips the loop entirely and returns true with no entries
            // added.
            if ( DbDeviceInfoCursor.moveToFirst() )   {
                j = 0;
                do {
                    //at most 16 devices
                    if ( j < HKDBDec.MAX_DEVICE_NUM )  {
                        // Counter j caps the result at MAX_DEVICE_NUM devices; reaching it sets
                        // EXCEPUTION and leaves the loop.
                        try {
                            oDeviceInfo = new DeviceInfo();
                        } catch (Exception e) {
                            Log.e( TAG,"DeviceInfo new failed!");
                            SetErrorNum(HKDBDec.NULL_ERROR);
                            closeCursor(DbDeviceInfoCursor);
                            return 	false;
                        }
                            // Columns are read by position, so the adapter's query must return id,
                            // name, serial number, registration mode, address, port, login name,
                            // login password and channel count in exactly this order.
                            oDeviceInfo.lDeviceID = DbDeviceInfoCursor.getLong(0);
                            oDeviceInfo.chDeviceName = DbDeviceInfoCursor.getString(1);
                            oDeviceInfo.chDeviceSerialNo = DbDeviceInfoCursor.getString(2);
                            oDeviceInfo.nRegMode = DbDeviceInfoCursor.getInt(3);
                            oDeviceInfo.chDeviceAddr = DbDeviceInfoCursor.getString(4);
                            oDeviceInfo.nDevicePort = DbDeviceInfoCursor.getInt(5);
                            oDeviceInfo.chDeviceLoginName = DbDeviceInfoCursor.getString(6);
                            oDeviceInfo.chDeviceLoginPwd = DbDeviceInfoCursor.getString(7);
                            oDeviceInfo.nChannelNum =DbDeviceInfoCursor.getInt(8);

                        // Each device needs a second query for its channels, keyed by the id just
                        // read from column 0.
                        Cursor ChannelInfoDBCursor = m_DbChannelInfo.getAllChannelInfo(oDeviceInfo.lDeviceID);
                        // Every break in this loop leaves the device loop, so the method still
                        // closes the device cursor and returns true holding only the devices added
                        // before that point, with an error code set.
                        if (ChannelInfoDBCursor == null) {
                            Log.e( TAG,"getAllChannelInfo is failed!");
                            SetErrorNum(HKDBDec.NULL_ERROR);
                            closeCursor(ChannelInfoDBCursor);
                            break;
                        }
                            // A device with no channel rows is not added; SEARCH_ERROR is set and
                            // the device loop stops.
                            if ( ChannelInfoDBCursor.moveToFirst() )   {
                                i = 0;
                                do{
                                    // Counter i fills m_channelInfoArray slots 0 to
                                    // MAX_CHANNEL_NUM-1 in cursor order; for example, with
                                    // MAX_CHANNEL_NUM rows present every slot is filled, and one
                                    // more row sets EXCEPUTION and stops reading channels, but the
                                    // device is still added.
                                    if ( i < HKDBDec.MAX_CHANNEL_NUM ) {
                                        oDeviceInfo.m_channelInfoArray[i].lDeviceID = ChannelInfoDBCursor.getInt(0);
                                        oDeviceInfo.m_channelInfoArray[i].nChannelNo = ChannelInfoDBCursor.getInt(1);
                                        oDeviceInfo.m_channelInfoArray[i].chChannelName = ChannelInfoDBCursor.getString(2);
                                        oDeviceInfo.m_channelInfoArray[i].nStreamType = ChannelInfoDBCursor.getInt(3);
                                        i++;
                                    }  else   {
                                        Log.e(TAG,"Get channelInfo failed channelNo >= 64!");
                                        SetErrorNum(HKDBDec.EXCEPUTION);
                                        break;
                                    }
                                }while(ChannelInfoDBCursor.moveToNext());
                                closeCursor(ChannelInfoDBCursor);
                            }   else  {
                                Log.e(TAG,"Get channelInfo failed!");
                                SetErrorNum(HKDBDec.SEARCH_ERROR);
                                closeCursor(ChannelInfoDBCursor);
                                break;
                            }
                        // Added only after its channels were read, so each entry in the list
                        // carries its channel array.
                        oDeviceList.add(oDeviceInfo);
                    }   else   {
                        Log.e(TAG,"Get deviceInfo failed deviceNo >= 16!");
                        SetErrorNum(HKDBDec.EXCEPUTION);
                        break;
                    }
                    j++;
                }   while(DbDeviceInfoCursor.moveToNext());
            }
        // Closing the device cursor is reached on every path that got past the null check, except
        // the early return when DeviceInfo construction throws, which closes it there itself.
        closeCursor(DbDeviceInfoCursor);
        return true;
    }

	/*****************************************************************
	\fn : AddADevice
		 
	Params：
	      	oDeviceInfo(IN)  */
	public  long AddADevice(DeviceInfo oDeviceInfo)  {
        // Returns the new device id (1 or more) or -1 on any failure.
        long lDeviceID = 0;
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return 	-1;
        }
        // Validation covers name, address, port, channel count and login fields; see
        // CheckDeviceParamLegal for the ranges.
        if (!CheckDeviceParamLegal(oDeviceInfo))  {
            Log.e(TAG, "DeviceInfo param is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return 	-1;
        }

        // A false result from isDeviceExist aborts the add, passing through the adapter's error
        // code.
        if (!m_DbDeviceInfo.isDeviceExist(oDeviceInfo))  {
            Log.e(TAG, "DeviceInfo param is illegal!");
            SetErrorNum(m_DbDeviceInfo.getLastErrNum());
            return 	-1;
        }

        // The limit uses greater-or-equal, so with MAX_DEVICE_NUM devices stored the next add is
        // refused with EXCEED_MAX_DEVICE_ERROR.
        if ( m_DbDeviceInfo.getRegDeviceNum() >= HKDBDec.MAX_DEVICE_NUM )  {
            Log.e(TAG, "Device number beyond MAX_DEVICE_NUM!");
            SetErrorNum(HKDBDec.EXCEED_MAX_DEVICE_ERROR);
            return 	-1;
        }

        // The device row and its channel rows are committed together; a failure in either step
        // rolls both back.
        m_Db.beginTransaction();

        // The returned id is needed by the channel insert below, so this must come first.
        lDeviceID = m_DbDeviceInfo.AddADevice(oDeviceInfo);
        if ( lDeviceID  < 1)  {
            Log.e(TAG, "AddADevice failed!");
            m_Db.endTransaction();
            SetErrorNum(m_DbDeviceInfo.getLastErrNum());
            return 	-1;
        }

        // Channel rows are created for MAX_CHANNEL_NUM channels, not for the device's nChannelNum.
        if (!m_DbChannelInfo.AddDeviceAllChannel(lDeviceID, HKDBDec.MAX_CHANNEL_NUM))  {
            Log.e(TAG, "AddDeviceAllChannel failed!");
            m_Db.endTransaction();
            SetErrorNum(m_DbChannelInfo.getLastErrNum());
            return 	-1;
        }

        // Marks the transaction to commit on the next endTransaction.
        m_Db.setTransactionSuccessful();

        m_Db.endTransaction();


        return lDeviceID;
    }

	/*****************************************************************
	\fn : DeleteADevice
		 
	Params：
	      	lDeviceID(IN)  */
	public  boolean DeleteADevice( long lDeviceID)  {

        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return 	false;
        }

        // Ids below 1 are rejected before a transaction is opened.
        if (lDeviceID < 1)  {
            Log.e(TAG, "DeviceID param is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        //Del device info
        m_Db.beginTransaction();

        // The device row, its channels, its group items and its bookmark items are removed in one
        // transaction, in that order; any unaccepted failure rolls back every deletion made so
        // far.
        if (!m_DbDeviceInfo.deleteDeviceInfo(lDeviceID))  {
            Log.e(TAG, "DeleteADevice failed!");
            m_Db.endTransaction();
            SetErrorNum(HKDBDec.DELETE_ERROR);
            return false;
        }

        //Del channel info
        if (!m_DbChannelInfo.deleteChannelInfo(lDeviceID))  {
            // Failures in the device and channel deletions are both reported as DELETE_ERROR, not
            // the adapter's code.
            Log.e(TAG, "deleteChannelInfo failed!");
            m_Db.endTransaction();
            SetErrorNum(HKDBDec.DELETE_ERROR);
            return false;
        }

        // A false result is tolerated only when the adapter's last error is 8; any other error
        // rolls back the whole deletion.
        if (!(m_DbGroupItemInfo.DeleteDeviceGroupItem(lDeviceID )) && (8 != m_DbGroupItemInfo.getLastErrNum()))   {
            Log.e(TAG, "DeleteAGroupItem failed!");
            m_Db.endTransaction();
            SetErrorNum(m_DbGroupItemInfo.getLastErrNum());
            return false;
        }

        // Same rule as the group item step: a false result with last error 8 lets the deletion
        // continue.
        if (!(m_DbBookMarkItemInfo.deleteDevicInBookMarkItemInfo(lDeviceID)) && (8 != m_DbBookMarkItemInfo.getLastErrNum())) {
            Log.e(TAG, "deleteDevicInBookMarkItemInfo failed!");
            m_Db.endTransaction();
            SetErrorNum(m_DbBookMarkItemInfo.getLastErrNum());
            return false;
        }

        // Reached only when every step succeeded or failed with the tolerated code, so all four
        // deletions commit together.
        m_Db.setTransactionSuccessful();

        m_Db.endTransaction();

        return true;
    }

	/*****************************************************************
	\fn : ModifyADevice
		 
	Params：
	      	oDeviceInfo(IN)  */
	public  boolean ModifyADevice(DeviceInfo oDeviceInfo)  {


        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }
        // The id is read before CheckDeviceParamLegal runs its null check, so a null argument
        // throws NullPointerException here rather than returning false.
        if (oDeviceInfo.lDeviceID < 1)  {
            Log.e(TAG, "DeviceID is illegle!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        if (!CheckDeviceParamLegal(oDeviceInfo))  {
            Log.e(TAG, "DeviceInfo param is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        // A false result from isDeviceExist blocks the update with the adapter's error code.
        if (!m_DbDeviceInfo.isDeviceExist(oDeviceInfo))  {
            Log.e(TAG, "DeviceInfo param is illegal!");
            SetErrorNum(m_DbDeviceInfo.getLastErrNum());
            return	false;
        }
        // A single-table update, so no transaction is opened here.
        if (!m_DbDeviceInfo.ModifyADevice(oDeviceInfo))  {
            Log.e(TAG, "ModifyADevice is failed!");
            SetErrorNum(m_DbDeviceInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
	\fn : ModifyAChannel
		 
	Params：
	      	lDeviceID(IN)     
            oChannelInfo(IN)  */

	public  boolean ModifyAChannel(long lDeviceID, ChannelInfo oChannelInfo) {
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }
        // The device id is checked separately because ChannelInfo's own lDeviceID field is not
        // used for addressing here.
        if (lDeviceID < 1)  {
            Log.e(TAG, "iDeviceID param is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        // Channel numbers above MAX_CHANNEL_NUM and names outside 1 to CHANNEL_NAME_LEN characters
        // are rejected; negative channel numbers are not checked.
        if (!CheckChannelParamLegal(oChannelInfo))  {
            Log.e(TAG, "ChannelInfo param is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        // The adapter gets the device id and the channel object and reports its own error code on
        // failure.
        if (!m_DbChannelInfo.ModifyAChannel(lDeviceID, oChannelInfo))  {
            Log.e(TAG, "ModifyAChannel is failed!");
            SetErrorNum(m_DbChannelInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
    \fn : GetGroupItemList
        get groupitem list

    Params:
        oGroupItemList(OUT)*/
	public  boolean GetGroupItemList(ArrayList<GroupItemInfo> oGroupItemList) {

        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }

        // A null output list is rejected with INPUT_PARAM_ERROR; a non-null list is appended to,
        // not cleared.
        if (oGroupItemList == null) {
            Log.e(TAG, "m_GroupItemList  is null!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }


        GroupItemInfo oGroupItemInfo = null;

        //Get group item list

        Cursor GroupItemInfoCursor = m_DbGroupItemInfo.getAllGroupItemInfo();
        if (GroupItemInfoCursor == null) {
            Log.e(TAG, "getAllGroupItemInfo  is failed!");
            SetErrorNum(HKDBDec.EXCEPUTION);
            return false;
        }


            // An empty group item table leaves the list unchanged and still returns true.
            if (GroupItemInfoCursor.moveToFirst()) {
                do {

                    oGroupItemInfo = new GroupItemInfo();
                    if (oGroupItemInfo == null) {
                        Log.e(TAG, "HKGroupItemInfo new failed!");
                        SetErrorNum(HKDBDec.NULL_ERROR);
                        closeCursor(GroupItemInfoCursor);
                        return false;
                    }

                    // Column 0 is read as the device id and column 1 as the channel number, so the
                    // adapter's query must return them in that order.
                    oGroupItemInfo.nDeviceID = GroupItemInfoCursor.getInt(0);
                    oGroupItemInfo.nChannelNo = GroupItemInfoCursor.getInt(1);
                    oGroupItemList.add(oGroupItemInfo);
                } while (GroupItemInfoCursor.moveToNext());
            }
            closeCursor(GroupItemInfoCursor);
        return true;

    }

	/*****************************************************************
    \fn : AddAGroupItem
        add a group item


    Params：
        oGroupItemInfo(IN)  */
	public  boolean AddAGroupItem(GroupItemInfo oGroupItemInfo) {

        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }

        // Requires a device id of 1 or more and a channel number from 0 to MAX_CHANNEL_NUM
        // inclusive.
        if (!CheckGroupInfoLegal(oGroupItemInfo)) {
            Log.e(TAG, "CheckGroupInfoLegal  is failed!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

        // A false result from isAGroupExist blocks the add, passing through the adapter's error
        // code.
        if (!m_DbGroupItemInfo.isAGroupExist(oGroupItemInfo))        {
            Log.e(TAG, "AddAGroupItem is exist!");
            SetErrorNum(m_DbGroupItemInfo.getLastErrNum());
            return false;
        }

        // With MAX_GROUP_NUM items already stored, the next add is refused with
        // EXCEED_MAX_GROUP_ERROR, and the current count is logged.
        int iGroupNum = m_DbGroupItemInfo.getGroupItemNum();
        if (iGroupNum >= HKDBDec.MAX_GROUP_NUM) {
            Log.e(TAG, "GroupItem Number is beyond the MAX_GROUP!GroupNum :" + iGroupNum);
            SetErrorNum(HKDBDec.EXCEED_MAX_GROUP_ERROR);
            return false;
        }

        // Only this single insert writes to the database, so no transaction is opened.
        if (!(m_DbGroupItemInfo.AddAGroupItem(oGroupItemInfo)))   {
            Log.e(TAG, "AddAGroupItem is failed!");
            SetErrorNum(m_DbGroupItemInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
    \fn : DeleteAGroupItem
        delete a group item

    Params：
        lDeviceID(IN)
        iChannelNo(IN)	*/
	public boolean DeleteAGroupItem(long lDeviceID, int iChannelNo) {
        if (!m_bDbOpened) {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }

        // Accepts channel numbers 0 to MAX_CHANNEL_NUM inclusive, the same range AddAGroupItem
        // allows, so any item that could be added can also be deleted.
        if (lDeviceID < 1 || iChannelNo > HKDBDec.MAX_CHANNEL_NUM || iChannelNo < 0) {
            Log.e(TAG, "InputInfo is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }


        // Unlike DeleteADevice, no adapter error code is tolerated here; every false result is a
        // failure.
        if (!(m_DbGroupItemInfo.DeleteAGroupItem(lDeviceID, iChannelNo))) {
            Log.e(TAG, "DeleteAGroupItem is failed!");
            SetErrorNum(m_DbGroupItemInfo.getLastErrNum());
            return false;
        }

        return true;
    }

	/*****************************************************************
	 \fn : GetLocalCfg
		get local configuration information 

	Params:
	      	lUserID(IN)        -- id of user  
	      	oLocalCfgInfo(OUT) -- a LocalCFGInfo object */
	public  boolean GetLocalCfg(long lUserID, LocalCFGInfo oLocalCfgInfo)    {
	
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }
	
        // User id 0 is accepted here, while the update methods require 1 or more; only negative
        // ids are rejected.
        if ( (oLocalCfgInfo == null) || (lUserID < 0))  {
            Log.e(TAG, "InputInfo is illegal!");
            SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
            return false;
        }

		/* get the local cf information from DbLocalCFGInfo by the userID */
        if (!(m_DbLocalCFGInfo.GetLocalCfg(lUserID, oLocalCfgInfo))) {
		 // On failure the contents of oLocalCfgInfo depend on how far the adapter got before it
		 // failed.
		 Log.e(TAG, "GetLocalCfg is failed!");
         SetErrorNum(m_DbLocalCFGInfo.getLastErrNum());
		 return false;
		}

	return true;

    }

	/*****************************************************************
	 \fn : SetLocalCfg
		set local configuration information 

	Params:
	      	oLocalCfgInfo(IN/OUT ) -- a LocalCFGInfo object */
	public  boolean SetLocalCfg(LocalCFGInfo  oLocalCfgInfo)    {
        if (!m_bDbOpened)  {
            SetErrorNum(HKDBDec.DB_NOT_CONNECTED);
            return false;
        }
	// The check only rejects null; field values are passed to the adapter unvalidated.
	if (! CheckLocalCFGParamLegal(oLocalCfgInfo))    {
        Log.e(TAG, "InputInfo m_LocalCfgInfo is illegal!");
        SetErrorNum(HKDBDec.INPUT_PARAM_ERROR);
	    return false;
	}

	/* set the local cf information into DbLocalCFGInfo */
    if (!(m_DbLocalCFGInfo.SetLocalCfg(oLocalCfgInfo)))    {
        // Which row gets updated is decided by the adapter from the object itself, since no user
        // id is passed in.
        Log.e(TAG, "SetLocalCfg is failed!");
        SetErrorNum(m_DbLocalCFGInfo.getLastErrNum());
       return false;
    }

	return true;

    }

    //Close a cursor
    private void closeCursor(Cursor cursor)    {
        // Null-tolerant so error paths can call it on a cursor that was never obtained.
        if (cursor != null)    {
            cursor.close();
        }
    }

    /**
     * Overwrites any earlier code; there is no error history.
     */
    private void  SetErrorNum(int iErrorNum) {
        m_iErrNum = iErrorNum ;
    }
	/**
	 * Meaningful only right after a call that returned false or -1, since success does not clear
	 * the code.
	 */
	public int  GetErrorNum () {
        return m_iErrNum;
    }

	/**
	 * A null object returns false, but a null name or password inside it throws
	 * NullPointerException from length().
	 */
	private boolean CheckUserParamLegal (UserInfo oUserInfo) {
        if (oUserInfo == null)
            return false;


        // Both name and password must be 1 to their maximum length; for example, an empty password
        // has length 0 and is rejected here.
        if ((oUserInfo.chUserName.length() < 1) || (oUserInfo.chUserName.length() > HKDBDec.USERNAME_LEN) ||
                (oUserInfo.chPassword.length() <1) || (oUserInfo.chPassword.length() > HKDBDec.PASSWORD_LEN) )  {
            return false;
        }

        // The equals("") test can never be true after the length check above, so it adds no extra
        // rule.
        if (oUserInfo.chUserName.equals("") || oUserInfo.chPassword.equals("") )  {
            return false;
        }

        return true;
    }
	private boolean CheckPwdLegal (String pwd) {
        // A null password throws NullPointerException; otherwise 1 to PASSWORD_LEN characters are
        // accepted.
        if ((pwd.length() <1) || (pwd.length() > HKDBDec.PASSWORD_LEN) )  {
            return false;
        }
        if (pwd.equals("")) {
            return false;
        }
        return true;
    }

	/**
	 * A null object returns false, but null name, address, login name or login password fields
	 * throw NullPointerException.
	 */
	private boolean CheckDeviceParamLegal(DeviceInfo oDeviceInfo) {
        if (oDeviceInfo == null)
            return false;

        // Port must be 0 to 65535, so 8000 passes and 70000 fails; channel count must be 1 to
        // MAX_CHANNEL_NUM; the login password may be empty (no minimum) while the login name must
        // have at least one character.
        if ( (oDeviceInfo.chDeviceName.length() < 1)   || (oDeviceInfo.chDeviceName.length() > HKDBDec.DEVICE_NAME_LEN)  ||
                (oDeviceInfo.chDeviceAddr.length() < 1 ) || (oDeviceInfo.chDeviceAddr.length() > HKDBDec.DEVICE_ADDR_LEN) ||
                (oDeviceInfo.nDevicePort < 0 )   || (oDeviceInfo.nDevicePort > 65535) ||
                (oDeviceInfo.nChannelNum > HKDBDec.MAX_CHANNEL_NUM ) ||
                (oDeviceInfo.nChannelNum < 1) ||
                (oDeviceInfo.chDeviceLoginName.length() < 1) ||
                (oDeviceInfo.chDeviceLoginName.length() > HKDBDec.DEVICE_USERNAME_LEN) ||
                (oDeviceInfo.chDeviceLoginPwd.length() > HKDBDec.DEVICE_PASSWORD_LEN) )    {
            return false;
        }

        return true;
    }

	/**
	 * Shared by AddAGroupItem; DeleteAGroupItem repeats the same range check inline.
	 */
	private boolean CheckGroupInfoLegal (GroupItemInfo oGroupItemInfo) {
        if (oGroupItemInfo == null)
            return false;
        if (oGroupItemInfo.nDeviceID < 1)
            return false;
        // MAX_CHANNEL_NUM itself is allowed, so the accepted range is 0 to MAX_CHANNEL_NUM
        // inclusive.
        if ((oGroupItemInfo.nChannelNo > HKDBDec.MAX_CHANNEL_NUM) ||
                (oGroupItemInfo.nChannelNo < 0))
            return false;

        return true;
    }

	/**
	 * A null object returns false, but a null channel name throws NullPointerException from
	 * length().
	 */
	private boolean CheckChannelParamLegal(ChannelInfo oChannelInfo)   {
        if (oChannelInfo == null)
            return false;

        // Only the upper bound of the channel number is checked; a negative number passes.
        if ((oChannelInfo.nChannelNo > HKDBDec.MAX_CHANNEL_NUM) ||
                (oChannelInfo.chChannelName.length() < 1) ||
                (oChannelInfo.chChannelName.length() > HKDBDec.CHANNEL_NAME_LEN) ||
                (oChannelInfo.chChannelName.equals("")))   {
            return false;
        }

        return true;
    }

	/**
	 * Only rejects null; no field of the configuration is inspected.
	 */
	private boolean CheckLocalCFGParamLegal(LocalCFGInfo oLocalCfgInfo) {
        if (oLocalCfgInfo == null)
            return false;

        return true;
    }
}
