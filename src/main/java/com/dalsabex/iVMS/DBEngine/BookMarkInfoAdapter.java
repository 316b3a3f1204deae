package com.dalsabex.iVMS.DBEngine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the bookmarkinfo table on the database handle of DbEngine.
 */
public class BookMarkInfoAdapter {
	/* ----------for variable------------- */
	private SQLiteDatabase m_Db = null;
	private final Context m_Ctx;

	/**
	 * Uses the handle passed in; it neither opens nor closes the database.
	 */
	public BookMarkInfoAdapter(Context cxt, SQLiteDatabase db) {
		this.m_Ctx = cxt;
		this.m_Db = db;
	}
}
