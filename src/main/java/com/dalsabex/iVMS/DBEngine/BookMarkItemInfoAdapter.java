package com.dalsabex.iVMS.DBEngine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;

/**
 * Wraps the bookmarkiteminfo table on the database handle of DbEngine.
 */
public class BookMarkItemInfoAdapter {
	/* ----------for constants ------------- */
	private static final String TAG = "BookMarkItemInfoAdapter";
	public static final String TABLE_NAME = "bookmarkiteminfo";
	public static final String DEVICEID = "nDeviceID";

	/* ----------for variable------------- */
	private SQLiteDatabase m_Db = null;
	private int m_iErrNum = 0;
	private final Context m_Ctx;

	public BookMarkItemInfoAdapter(Context cxt, SQLiteDatabase db) {
		this.m_Ctx = cxt;
		this.m_Db = db;
	}

	/*
	 * function public boolean deleteDevicInBookMarkItemInfo(long lDeviceID)
	 * using : delete the bookmark items of a device
	 * para  : lDeviceID, the device ID; false with error 8 when it has none
	 */
	public boolean deleteDevicInBookMarkItemInfo(long lDeviceID) {
		int iDeleted;
		try {
			// Deletes every bookmark item of the device. The count tells whether any existed.
			iDeleted = this.m_Db.delete(TABLE_NAME, DEVICEID + " = ?", new String[]{String.valueOf(lDeviceID)});
		} catch (Exception e) {
			Log.e(TAG, "deleteDevicInBookMarkItemInfo delete Exception!");
			setLastErrNum(HKDBDec.EXCEPUTION);
			return false;
		}
		// Zero rows is reported as RECORD_NOEXIST, so a device without bookmarks gives false.
		// Callers tell it apart from EXCEPUTION with getLastErrNum.
		if (iDeleted < 1) {
			setLastErrNum(HKDBDec.RECORD_NOEXIST);
			return false;
		}
		return true;
	}

	private void setLastErrNum(int iErrNumber) {
		this.m_iErrNum = iErrNumber;
	}

	/**
	 * Holds the last failure's code. A later success leaves it as it was.
	 */
	public int getLastErrNum() {
		return m_iErrNum;
	}
}
