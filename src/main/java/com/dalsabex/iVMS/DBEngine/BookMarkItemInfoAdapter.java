package com.dalsabex.iVMS.DBEngine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
		Cursor mCursor = null;
		try {
			mCursor = this.m_Db.rawQuery("select * from " + TABLE_NAME + " where " + DEVICEID + " = ?",
					new String[]{String.valueOf(lDeviceID)});
		} catch (Exception e) {
			Log.e(TAG, "deleteDevicInBookMarkItemInfo rawQuery Exception!");
			setLastErrNum(17);
			return false;
		}
		boolean bHasItem = mCursor.moveToFirst();
		mCursor.close();
		if (!bHasItem) {
			setLastErrNum(8);
			return false;
		}
		if (this.m_Db.delete(TABLE_NAME, DEVICEID + " = ?", new String[]{String.valueOf(lDeviceID)}) < 1) {
			Log.e(TAG, "delete bookmark items failed!");
			setLastErrNum(10);
			return false;
		}
		return true;
	}

	private void setLastErrNum(int iErrNumber) {
		this.m_iErrNum = iErrNumber;
	}

	public int getLastErrNum() {
		return m_iErrNum;
	}
}
