/*
 * Records which news items the current user has praised, in a local SQLite table with one row per
 * uid and nid pair, and reports whether a given item has been praised.
 */
package com.smart.cosmetologe;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

public class PraiseDbHelper {

	private static final String DBNAME = "newspraiseinfo";

	public static void add(String nid) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("nid", nid);
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		// Updating with identical values works as an existence check: a matching row counts as
		// updated, and otherwise replace inserts a new row.
		int row = database.update(DBNAME, values, "uid = ? and nid = ? ", new String[] { PrefUtil.getUid(), nid });
		if (row < 1) {
			database.replace(DBNAME, null, values);
		}
	}

	public static boolean hasPraise(String nid) {
		int count = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
			cursor = database.query(DBNAME, null, "uid = ? and nid = ? ", new String[] { PrefUtil.getUid(), nid }, null, null, null);
			// moveToNext only confirms that at least one matching row exists, and count holds the
			// total. A query error leaves count at 0, so the method returns false.
			if (cursor != null && cursor.moveToNext()) {
				 count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count > 0;
	}
	

	/**
	 * 创建表sql
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(DBNAME).append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("nid varchar(10),");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}


}
