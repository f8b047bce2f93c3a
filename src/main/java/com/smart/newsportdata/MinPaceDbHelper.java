/*
 * Persists per-minute pace rows in the SQLite table minpace_dbname, scoped to the PrefUtil uid and
 * a sport id. Single rows and bulk lists are both appended, reads come back ordered by the
 * sport_time column, and delete clears a whole session. createTable has to have created the table
 * before any of these calls are used.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class MinPaceDbHelper {
	private static final String DBNAME = "minpace_dbname";

	/**
	 * Always inserts a new row despite the name, so calling twice with the same values stores two
	 * rows. ctime is the current time in seconds.
	 */
	public static void update(long sport_id, int pace_time, int sport_time){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("sport_id", sport_id);
		values.put("pace_time", pace_time);
		values.put("sport_time", sport_time);
		long now_time = System.currentTimeMillis()/1000;
		values.put("ctime", now_time);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
	}

    /**
     * Rows come back sorted by sport_time ascending; for data written by MinPace.convertOldData,
     * that is its minute sequence. A query failure is printed, and whatever rows were read so far
     * are returned.
     */
    public static List<MinPace> getMinPaces(long sport_id){
    	List<MinPace> paceInfos = new ArrayList<MinPace>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
		try {
			db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)}, null, null, "sport_time asc");
			while (cursor != null && cursor.moveToNext()) {
			    MinPace pitchInfo = fromCursor(cursor);
			    paceInfos.add(pitchInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paceInfos;
	}
    
    /**
     * All inserts share one transaction, and each row's uid is forced to the current PrefUtil uid.
     * An exception, such as one from a null list, leaves the transaction unmarked, so
     * endTransaction rolls it back.
     */
    public static void updateDetailMinPaces(List<MinPace> datas){
		 SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		 db.beginTransaction();
		 try {
			 String uid = PrefUtil.getUid();
			 for(MinPace data2:datas){
				    ContentValues values = new ContentValues();
					values.put("uid", uid);
					values.put("sport_id", data2.getSport_id());
					values.put("pace_time", data2.getPace_time());
					values.put("sport_time", data2.getSport_time());
					values.put("ctime", data2.getCtime());
	            	db.insert(DBNAME, null, values);
		     }
			 db.setTransactionSuccessful();
		 } catch (Exception e) {
				e.printStackTrace();
				return;
		 } finally{
			 db.endTransaction();
		 }
	 }
    
    public static void delete(long sport_id){
    	SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
	    db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)});
    }

	/**
	 * Public so that other readers can map cursors positioned on this table. Columns are looked up
	 * by name, so their order in the table does not matter.
	 */
	public static MinPace fromCursor(Cursor cursor) {
		String uid = CursorHelper.getString(cursor, "uid");
		long sport_id = CursorHelper.getLong(cursor, "sport_id");
		int pace_time = CursorHelper.getInt(cursor, "pace_time");
		int sport_time = CursorHelper.getInt(cursor, "sport_time");
		long ctime = CursorHelper.getLong(cursor, "ctime");
		
		return new MinPace(uid, sport_id, pace_time, sport_time, ctime);
	}

	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists "+DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("sport_id long,");
		sb.append("pace_time Integer,");
		sb.append("sport_time Integer,");
		sb.append("ctime long,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}

}
