/*
 * Keeps one enter-time record in the apptimeinfo table of the time database. updateEnterTime
 * empties the table and inserts the current time in epoch seconds. getEnterTime reads the time
 * column of the first row back as a string, or returns null when the table is empty or the query
 * throws. createTable and deletAllTables run their DDL on whatever database handle they are given.
 */
package com.smart.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;

public class AppTimeDbHepler {

	private final static String DBNAME = "apptimeinfo";

	public static void updateEnterTime() {
		// Clearing first leaves at most the newly inserted row, so getEnterTime's first row is the
		// latest time.
		clear();
		ContentValues values = new ContentValues();
		// Stored in whole seconds, for example 12345678 ms becomes 12345.
		values.put("time", System.currentTimeMillis() / 1000);
		ISqliteDataBase.getTimeSqLiteDatabase().insert(DBNAME, null, values);
	}

	public static String getEnterTime() {
		String time = null;
		Cursor cursor = null;

		try {
			cursor = ISqliteDataBase.getTimeSqLiteDatabase().query(DBNAME,
					null, null, null, null, null, null);

			if (cursor != null) {
				// moveToNext from the start position lands on the first row, so moveToFirst keeps
				// the same row.
				if (cursor.moveToNext()) {
					cursor.moveToFirst();
					time = cursor.getString(cursor.getColumnIndex("time"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return time;
	}

	public static void clear() {
		ISqliteDataBase.getTimeSqLiteDatabase().delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("time varchar(20),");
		// Nothing in this class writes the mac column.
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
