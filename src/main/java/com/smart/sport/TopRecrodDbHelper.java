/*
 * Keeps each user's top sport records in the SQLite table toprecordsinfo, keyed by the uid that
 * PrefUtil reports. save replaces the current user's rows with a new list. update, delete and the
 * two queries filter on that same uid, and the queries rebuild TopRecord objects through
 * fromCursor. The table has to exist, via createTable, before any other call touches it, and
 * deletAllTables drops it.
 */
package com.smart.sport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class TopRecrodDbHelper {

	private static final String DBNAME = "toprecordsinfo";

	/**
	 * An empty list returns at once and leaves the stored rows as they are.
	 */
	public static void save(List<TopRecord> topRecords) {
		if (topRecords.isEmpty()) {
			return;
		}
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// The old rows are removed before the transaction begins, so a failure while inserting
		// rolls back only the inserts.
		delete(db);
		db.beginTransaction();
		try {
			 // These column names are listed in the same order as the values built below, so each
			 // value lines up with its column.
			 String[] keys = {"uid",
					 "duration", "distance", "end_time", "sport_id",
					 "start_time", "type", "fastest_pace"};
			 for(TopRecord topRecord : topRecords){
				 Object[] new_values = {
						topRecord.getUid(),
						topRecord.getDuration(),
						topRecord.getDistance(),
						topRecord.getEnd_time(),
						topRecord.getSport_id(),
						topRecord.getStart_time(),
						topRecord.getType(),
						topRecord.getFastest_pace()
				 };
				 ContentValues values = DbValuesHelper.getUpdateValues(
						 keys, new_values);
				 db.insert(DBNAME, null, values);
			 }
			 // If an insert throws, the catch returns before this line, and endTransaction in
			 // finally then rolls back every insert made in the loop.
			 db.setTransactionSuccessful();
		} catch (Exception e) {
			return;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Changes only rows of the current uid with the given type. The type goes in as a string
	 * argument, so type 2 matches "2".
	 */
	public static void update ( int type, String keys[], Object new_values[] ) {
		ContentValues values = DbValuesHelper.getUpdateValues(
				 keys, new_values);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, "uid = ? and type = ? ",
				new String[]{ PrefUtil.getUid(), String.valueOf(type) } );
	}

	public static void delete ( ) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? ",
				new String[]{ PrefUtil.getUid() } );
	}

	public static ArrayList<TopRecord> getTopRecords ( ) {
		ArrayList<TopRecord> topRecords = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Only rows of the current uid are returned.
			cursor = db.query(DBNAME, null, "uid = ? ",
					new String[]{ PrefUtil.getUid() }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				TopRecord topRecord = fromCursor(cursor);
				topRecords.add(topRecord);
			}
		} catch (Exception e) {
			return topRecords;
		} finally {
			if (cursor != null) { cursor.close(); }
		}
		return topRecords;
	}


	/**
	 * Returns the duration of the first matching row, or 0 when no row matches or any exception
	 * occurs.
	 */
	public static int getTopRecordDurationByType ( int type ) {
		int duration = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and type = ? ",
					new String[]{ PrefUtil.getUid(), String.valueOf(type) }, null, null, null);
			// On a fresh cursor, moveToNext already lands on the first row, so moveToFirst keeps
			// the same row.
			if ( cursor!= null && cursor.moveToNext()) {
				cursor.moveToFirst();
				duration = (cursor.getInt(cursor.getColumnIndex("duration" )));
			}
		} catch (Exception e) {
			return duration;
		} finally {
			if (cursor != null) { cursor.close(); }
		}
		return duration;
	}

	public static void delete(SQLiteDatabase db) {
		db.delete(DBNAME, "uid = ? ",
				new String[]{ PrefUtil.getUid() } );
	}

	public static TopRecord fromCursor(Cursor cursor) {
		// The uid comes from the preferences, not from the row. This agrees with the stored value
		// because every query here filters on that uid.
		String uid = PrefUtil.getUid();
		int duration = cursor.getInt(cursor.getColumnIndex("duration"));
		double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
		long end_time = cursor.getLong(cursor.getColumnIndex("end_time"));
		long sport_id = cursor.getLong(cursor.getColumnIndex("sport_id"));
		long start_time = cursor.getLong(cursor.getColumnIndex("start_time"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		int fastest_pace = cursor.getInt(cursor.getColumnIndex("fastest_pace"));
		TopRecord topRecord = new TopRecord(uid, duration, distance,
				end_time, sport_id, start_time, type, fastest_pace);
		return topRecord;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Because of "if not exists", calling this again on an existing table leaves that table
		// and its rows unchanged.
		builder.append("create table if not exists ");
		builder.append(DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
 		builder.append("duration Integer,");
 		builder.append("distance double,");
 		builder.append("end_time long,");
 		builder.append("sport_id long,");
 		builder.append("start_time long,");
 		builder.append("type Integer,");
 		builder.append("fastest_pace Integer,");
 		builder.append("placholder varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db)
	{
		// Drops the table along with the rows of every uid, while delete removes only the current
		// user's rows.
		String sql = "drop table if exists " + DBNAME;
		db.execSQL(sql);
	}

}
