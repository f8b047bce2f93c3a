/*
 * Persists step-count rows for sport sessions in the SQLite table pitchinfo_dbname, each tied to
 * the PrefUtil uid and a sport id. Rows enter one at a time, from a list of PitchInfo objects, or
 * from a SparseIntArray of per-slot counts, and every path appends rather than replaces.
 * getPitchInfos returns a session's rows newest first, and delete removes them all.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class PitchInfoDbHelper {
	private static final String DBNAME = "pitchinfo_dbname";

	/**
	 * Appends one row stamped with the current time in seconds. Existing rows with the same
	 * sport_time are not replaced.
	 */
	public static void update(long sport_id, int step, int sport_time){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("sport_id", sport_id);
		values.put("step", step);
		values.put("sport_time", sport_time);
		long now_time = System.currentTimeMillis()/1000;
		values.put("ctime", now_time);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
	}

    public static List<PitchInfo> getPitchInfos(long sport_id){
    	List<PitchInfo> pitchInfos = new ArrayList<PitchInfo>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
		try {
			db = ISqliteDataBase.getSqLiteDatabase();
			// "ctime desc" puts the newest rows first. Rows saved in the same second share a
			// ctime, so their order relative to each other is left to SQLite.
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)}, null, null, "ctime desc");
			while (cursor != null && cursor.moveToNext()) {
			    PitchInfo pitchInfo = fromCursor(cursor);
			    pitchInfos.add(pitchInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pitchInfos;
	}
    
    /**
     * Bulk insert in one transaction, using each element's own ctime but the current PrefUtil uid.
     * A failure rolls back all rows of the call.
     */
    public static void updateDetailPitchInfos(List<PitchInfo> datas){
		 SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		 db.beginTransaction();
		 try {
			 String uid = PrefUtil.getUid();
			 for(PitchInfo data2:datas){
				    ContentValues values = new ContentValues();
					values.put("uid", uid);
					values.put("sport_id", data2.getSport_id());
					values.put("step", data2.getStep());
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

	 /**
	  * Walks the array by index in ascending key order, storing each value as step and key+1 as
	  * sport_time. Example: {0: 120, 1: 135} yields the rows (step 120, sport_time 1) and (step
	  * 135, sport_time 2).
	  */
	 public static void savePitchInfos(long sport_id, SparseIntArray pitchInfos){
		 SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		 db.beginTransaction();
		 try {
			 String uid = PrefUtil.getUid();
			 int size = pitchInfos.size();
			 for(int i = 0; i < size; i++){
				 int key = pitchInfos.keyAt(i);
				 int value = pitchInfos.get(key);
				 ContentValues values = new ContentValues();
				 values.put("uid", uid);
				 values.put("sport_id", sport_id);
				 values.put("step", value);
				 values.put("sport_time", key+1);
				 // ctime is read separately for each row, so a long array may span two seconds and
				 // end up with mixed timestamps.
				 values.put("ctime", System.currentTimeMillis()/1000);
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

	public static PitchInfo fromCursor(Cursor cursor) {
		String uid = CursorHelper.getString(cursor, "uid");
		long sport_id = CursorHelper.getLong(cursor, "sport_id");
		int step = CursorHelper.getInt(cursor, "step");
		int sport_time = CursorHelper.getInt(cursor, "sport_time");
		long ctime = CursorHelper.getLong(cursor, "ctime");
		
		PitchInfo pitchInfo= new PitchInfo(uid, sport_id, step, sport_time, ctime);
		return pitchInfo;
	}

	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists "+DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("sport_id long,");
		sb.append("step Integer,");
		sb.append("sport_time Integer,");
		sb.append("ctime long,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}

}
