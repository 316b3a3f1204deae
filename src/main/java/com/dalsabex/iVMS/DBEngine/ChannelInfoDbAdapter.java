package com.dalsabex.iVMS.DBEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;

/**
 * Wraps the channelinfo table on the database handle of DbEngine: one row per channel of a
 * device, channel numbers 0..63.
 */
public class ChannelInfoDbAdapter {
	/* ----------for constants ------------- */
	private static final String TAG = "ChannelInfoDbAdapter";
	public static final String TABLE_NAME = "channelinfo";
	public static final String ID = "nDeviceID";
	public static final String CHANNELNO = "nChannelNo";
	public static final String CHANNELNAME = "chChannelName";
	public static final String STREAMTYPE = "nStreamType";
	public static final String RESERVE1 = "nReserve1";
	public static final String RESERVE2 = "nReserve2";

	/* ----------for variable------------- */
	private SQLiteDatabase m_Db = null;
	private int m_iErrNum = 0;
	private final Context m_Ctx;

	public ChannelInfoDbAdapter(Context cxt, SQLiteDatabase db) {
		this.m_Ctx = cxt;
		this.m_Db = db;
	}

	/*
	 * function private long createChannelInfo(...)
	 * using : create a record of a device channel
	 * para  : the column values of the new record
	 */
	private long createChannelInfo(long nDeviceID, int nChannelNo, String chChannelName, int nStreamType) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID, nDeviceID);
		initialValues.put(CHANNELNO, nChannelNo);
		initialValues.put(CHANNELNAME, chChannelName);
		initialValues.put(STREAMTYPE, nStreamType);
		initialValues.put(RESERVE1, 0);
		initialValues.put(RESERVE2, 0);
		// insert returns the new row id, or -1 on error. AddDeviceAllChannel checks for a negative
		// value.
		return this.m_Db.insert(TABLE_NAME, null, initialValues);
	}

	/*
	 * function public Cursor getAllChannelInfo(long lDeviceID)
	 * using : all the channels of a device, in channel number order
	 * para  : lDeviceID, the device ID
	 */
	public Cursor getAllChannelInfo(long lDeviceID) {
		Cursor mCursor = null;
		try {
			// Ordered by channel number, so for channels 0..n-1 as AddDeviceAllChannel creates
			// them, the cursor position equals the channel index. Returns null after an exception;
			// callers check for null and close the cursor.
			mCursor = this.m_Db.query(TABLE_NAME, new String[] {ID, CHANNELNO, CHANNELNAME, STREAMTYPE},
					ID + " = ?", new String[]{String.valueOf(lDeviceID)}, null, null, CHANNELNO);
		} catch (Exception e) {
			Log.e(TAG, "getAllChannelInfo query Exception!");
			setLastErrNum(HKDBDec.EXCEPUTION);
		}
		return mCursor;
	}

	/*
	 * function public boolean AddDeviceAllChannel(long lDeviceID, int iChannelNum)
	 * using : add the channels 0..iChannelNum-1 of a new device, named Camera1.., main stream
	 * para  : lDeviceID, the device ID; iChannelNum, the number of channels
	 */
	public boolean AddDeviceAllChannel(long lDeviceID, int iChannelNum) {
		// Channel i is named Camera(i+1): channel 0 is Camera1, channel 3 is Camera4. Every
		// channel gets stream type 1. Zero channels adds nothing and returns true.
		for (int i = 0; i < iChannelNum; i++) {
			// Rows inserted before a failing one stay in the table.
			if (createChannelInfo(lDeviceID, i, String.format("Camera%1$d", i + 1), 1) < 0) {
				Log.e(TAG, "AddDeviceAllChannel failed! channel:" + i);
				setLastErrNum(HKDBDec.INSERT_ERROR);
				return false;
			}
		}
		return true;
	}

	/*
	 * function public boolean deleteChannelInfo(long lDeviceID)
	 * using : delete all the channels of a device
	 * para  : lDeviceID, the device ID
	 */
	public boolean deleteChannelInfo(long lDeviceID) {
		try {
			// The delete count is not checked, so a device without channels still gives true.
			this.m_Db.delete(TABLE_NAME, ID + " = ?", new String[]{String.valueOf(lDeviceID)});
		} catch (Exception e) {
			Log.e(TAG, "deleteChannelInfo failed!");
			setLastErrNum(HKDBDec.DELETE_ERROR);
			return false;
		}
		return true;
	}

	/*
	 * function public boolean ModifyAChannel(long lDeviceID, ChannelInfo oChannelInfo)
	 * using : rename a channel of a device
	 * para  : lDeviceID, the device ID; oChannelInfo, channel number and new name
	 */
	public boolean ModifyAChannel(long lDeviceID, ChannelInfo oChannelInfo) {
		ContentValues args = new ContentValues();
		args.put(CHANNELNAME, oChannelInfo.chChannelName);
		// Only the name column changes. No matching device and channel number gives UPDATE_ERROR.
		if (this.m_Db.update(TABLE_NAME, args, ID + " = ? and " + CHANNELNO + " = ?",
				new String[]{String.valueOf(lDeviceID), String.valueOf(oChannelInfo.nChannelNo)}) < 1) {
			Log.e(TAG, "ModifyAChannel failed!");
			setLastErrNum(HKDBDec.UPDATE_ERROR);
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
