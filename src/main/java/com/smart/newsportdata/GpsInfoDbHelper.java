/*
 * Stores GPS track points in one SQLite table and reads them back for the uid held in PrefUtil.
 * Writes go through save, one row at a time stamped with the current time, or through
 * updateDetailGpsInfos, a whole batch in one transaction. Reads return rows in ctime order,
 * thinned to at most 600 points. Every query and delete filters on that uid, so other users' rows
 * are never returned. createTable has to have run on the database before any other call.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.model.LatLng;
import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class GpsInfoDbHelper {
	private static final String DBNAME = "gpsinfo_dbname";
	public static void save(long sport_id,double longitude,double latitude,double altitude,int pace, int hr,int status){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("sport_id", sport_id);
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		values.put("altitude", altitude);
		values.put("pace", pace);
		values.put("hr", hr);
		values.put("status", status);
		// Stored in whole seconds, so points saved within the same second share a ctime, and the
		// ctime sort leaves their relative order open.
		values.put("ctime", System.currentTimeMillis() / 1000);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
	}
	
	public static List<GpsInfo> getGpsInfos(long sport_id){
		List<GpsInfo> gpsInfos = new ArrayList<GpsInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",new String[]{PrefUtil.getUid(),String.valueOf(sport_id)}, null, null, "ctime asc");
			if(cursor != null){
				int count = cursor.getCount();
				//按比例抽取，最多约600个点
				int max_count = count / 600 + 1;
				int position = 0;
				while(cursor != null && cursor.moveToNext()){
					GpsInfo info = fromCursor(cursor);
					if(position % max_count == 0){
						gpsInfos.add(info);
					}
					position ++;
				}
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller gets the points collected so far,
			// possibly none, rather than an exception.
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return gpsInfos;
	}
	
	public static List<LatLng> getGpsLatLngs(long sport_id){
		List<LatLng> mLatLngs = new ArrayList<LatLng>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and sport_id = ? ",new String[]{PrefUtil.getUid(),String.valueOf(sport_id)}, null, null, "ctime asc");
			if(cursor != null){
				int count = cursor.getCount();
				//按比例抽取，最多约600个点
				int max_count = count / 600 + 1;
				int position = 0;
				while(cursor != null && cursor.moveToNext()){
					double longitude = CursorHelper.getDouble(cursor, "longitude");
					double latitude = CursorHelper.getDouble(cursor, "latitude");
					// LatLng takes latitude first, the reverse of the order the columns are read
					// just above.
					LatLng latLng = new LatLng(latitude, longitude);
					if(position % max_count == 0){
						mLatLngs.add(latLng);
					}
					position ++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return mLatLngs;
	}
	
	public static void updateDetailGpsInfos(List<GpsInfo> infos){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// All inserts of the batch commit together. If any of them throws,
		// setTransactionSuccessful is skipped and endTransaction rolls every row back.
		db.beginTransaction();
		try {
			String uid = PrefUtil.getUid();
			for(GpsInfo info : infos){
				ContentValues values = new ContentValues();
				// The stored uid is always the current one from PrefUtil, whatever uid each
				// GpsInfo carries. Rows are inserted as new and never matched against existing
				// ones, so passing the same points twice stores them twice.
				values.put("uid", uid);
				values.put("sport_id", info.getSport_id());
				values.put("longitude", info.getLongitude());
				values.put("latitude", info.getLatitude());
				values.put("altitude", info.getAltitude());
				values.put("pace", info.getPace());
				values.put("hr", info.getHr());
				values.put("status", info.getStatus());
				values.put("ctime", info.getCtime());
				db.insert(DBNAME, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	public static void delete(long sport_id){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(),String.valueOf(sport_id)});
	}
	private static GpsInfo fromCursor(Cursor cursor){
		String uid = CursorHelper.getString(cursor, "uid");
		long sport_id = CursorHelper.getLong(cursor, "sport_id");
		double longitude = CursorHelper.getDouble(cursor, "longitude");
		double latitude = CursorHelper.getDouble(cursor, "latitude");
		double altitude = CursorHelper.getDouble(cursor, "altitude");
		int pace = CursorHelper.getInt(cursor, "pace");
		int hr = CursorHelper.getInt(cursor, "hr");
		int status = CursorHelper.getInt(cursor, "status");
		long ctime = CursorHelper.getLong(cursor, "ctime");
		GpsInfo info = new GpsInfo(uid, sport_id, longitude, latitude, altitude, pace, hr, status, ctime);
		return info;
	}
	/**************数据库创建和删除**********************/
	
	//创建表格
	public static void createTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		// IF NOT EXISTS makes a repeat call harmless, but it also means a changed column list here
		// never reaches a table that already exists. Calling deletAllTables and then createTable
		// rebuilds the table empty.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");//0
		builder.append("uid varchar(10),");//1
		builder.append("sport_id Long,");//2
		builder.append("longitude double,");//3
		builder.append("latitude double,");//4
		builder.append("altitude double,");//5
		builder.append("pace Integer,");//6
		builder.append("hr Integer,");//7
		builder.append("status Integer,");//8
		builder.append("ctime Long,");//9
		builder.append("placholder varchar(20))");//10
		db.execSQL(builder.toString());
	}
	
	//删除表格
	public static void deletAllTables(SQLiteDatabase db){
		// Drops only this table, and every stored point with it.
		db.execSQL("drop table if exists " + DBNAME);
	}
}
