/*
 * Stores per-kilometre split records for a sport session in the SQLite table kminfo_dbname, always
 * scoped to the uid read from PrefUtil plus a sport id. update writes one split at a time and
 * replaces any earlier sub-kilometre row of the session, while updateDetailKmInfos bulk-inserts a
 * prepared list inside one transaction. getKmInfos reads rows by ctime and then reorders them by
 * distance, holding a trailing partial split at the end. createTable must have run on the database
 * before any read or write, and deletAllTables drops the table again.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KmInfoDbHelper {
	private static final String DBNAME = "kminfo_dbname";

	/**
	 * Upserts one split. Rows are matched on uid, sport id and the exact distance, so calling
	 * again with distance 2.0 overwrites the 2.0 row instead of adding a second one. ctime is the
	 * current time in seconds.
	 */
	public static void update(long sport_id, double distance, int avg_hr, int step, int sport_time, double longitude, double latitude){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("sport_id", sport_id);
		values.put("distance", distance);
		values.put("avg_hr", avg_hr);
		values.put("step", step);
		values.put("sport_time", sport_time);
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		long now_time = System.currentTimeMillis()/1000;
		values.put("ctime", now_time);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// A distance below 1 is the running partial split. Earlier partial rows of the session are
		// deleted, so only the newest one survives. Its ctime is pushed 600 s ahead, so ordering
		// by ctime places it after rows stamped within the next ten minutes.
		if(distance < 1){
			values.put("ctime", now_time+10*60);
			db.delete(DBNAME, "uid = ? and sport_id = ? and distance < ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id), String.valueOf(1)});
		}
		// db.update returns the number of rows changed, not an id. A result of 0 means no row had
		// this distance yet, so the same values are inserted instead.
		long insert_id = db.update(DBNAME, values, "uid = ? and sport_id = ? and distance = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id), String.valueOf(distance)});
		if(insert_id <1){
			db.insert(DBNAME, null, values);
		}
	}

    /**
     * If the query throws, the exception is only printed and an empty or partial list is returned.
     * The cursor is closed in either case before sorting.
     */
    public static List<KmInfo> getKmInfos(long sport_id){
    	List<KmInfo> kmInfos = new ArrayList<KmInfo>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
		try {
			db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)}, null, null, "ctime asc");
			while (cursor != null && cursor.moveToNext()) {
				KmInfo kmInfo = fromCursor(cursor);
				kmInfos.add(kmInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		sort(kmInfos);
		return kmInfos;
	}
    
    /**
     * Orders splits by ascending distance but keeps a sub-kilometre last row, the latest by ctime,
     * at the end. Example: rows read as 1.0, 3.0, 2.0, 0.4 become 1.0, 2.0, 3.0, 0.4. Only the
     * final element is checked, so a partial row anywhere else is sorted in by distance with the
     * rest.
     */
    private static void sort(List<KmInfo> datas){
    	int size = datas.size();
		if(size < 2){
			return;
		}
		KmInfo last_KmInfo = datas.get(size-1);
		boolean need_add_last = false;
		if(last_KmInfo.getDistance() < 1){
			datas.remove(size-1);
			need_add_last = true;
		}
		Collections.sort(datas, new Comparator<KmInfo>() {
			@Override
			public int compare(KmInfo lhs, KmInfo rhs) {
			   double temp_1 = lhs.getDistance();
			   double temp_2 = rhs.getDistance();
			   return MathUtil.compareTo(temp_1, temp_2);
		    }
		});
		if(need_add_last){
			datas.add(last_KmInfo);
		}
	}
    
    /**
     * Inserts every element as a new row in one transaction. Each element's uid is replaced with
     * the current PrefUtil uid, but its own ctime is kept. Nothing is matched against existing
     * rows, so repeating the call adds duplicates.
     */
    public static void updateDetailKmInfos(List<KmInfo> datas){
		 SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		 db.beginTransaction();
		 try {
			 String uid = PrefUtil.getUid();
			 for(KmInfo data2:datas){
				    ContentValues values = new ContentValues();
					values.put("uid", uid);
					values.put("sport_id", data2.getSport_id());
					values.put("distance", data2.getDistance());
					values.put("avg_hr", data2.getAvg_hr());
					values.put("step", data2.getStep());
					values.put("sport_time", data2.getSport_time());
					values.put("longitude", data2.getLongitude());
					values.put("latitude", data2.getLatitude());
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
    
    /**
     * Removes all splits of the session, but only for the current uid.
     */
    public static void delete(long sport_id){
    	SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
	    db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)});
    }

	private static KmInfo fromCursor(Cursor cursor) {
		String uid = CursorHelper.getString(cursor, "uid");
		long sport_id = CursorHelper.getLong(cursor, "sport_id");
		double distance = CursorHelper.getDouble(cursor, "distance");
		int avg_hr = CursorHelper.getInt(cursor, "avg_hr");
		int step = CursorHelper.getInt(cursor, "step");
		int sport_time = CursorHelper.getInt(cursor, "sport_time");
		double longitude = CursorHelper.getDouble(cursor, "longitude");
		double latitude = CursorHelper.getDouble(cursor, "latitude");
		long ctime = CursorHelper.getLong(cursor, "ctime");
		KmInfo kmInfo= new KmInfo(uid, sport_id, distance, avg_hr, step, sport_time, longitude, latitude, ctime);
		return kmInfo;
	}

	/**
	 * Because of "if not exists", calling this on a database that already has the table leaves the
	 * table and its rows untouched.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists "+DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("sport_id Long,");
		sb.append("distance double,");
		sb.append("avg_hr Integer,");
		sb.append("step Integer,");
		sb.append("sport_time Integer,");
		sb.append("longitude double,");
		sb.append("latitude double,");
		sb.append("ctime Long,");
		sb.append("placholder varchar(20))");
		db.execSQL(sb.toString());
	}

	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}

}
