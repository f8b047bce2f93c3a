/*
 * Stores custom durations in the customtimeinfo SQLite table, one row per time value, tagged with
 * the current uid from PrefUtil. All reads, inserts and deletes filter on that uid. The list save
 * swaps the user's rows for the type-2 entries of a downloaded list in one transaction. The single
 * save, the lookup and delete act on individual rows, and createTable builds the table they use.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTimeDbHelper {
	/** 表名 */
	private static final String DBNAME = "customtimeinfo";
	
	/**
	 * Appends without a duplicate check, so the same time can be stored twice.
	 */
	public static void save(int time){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("time", time);
		ISqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, values);
	}
	
	/**
	 * Empty input keeps the existing rows. The delete and all inserts share one transaction, so an
	 * exception in the loop ends it without marking success and the old rows remain. Entries whose
	 * type is not 2 are skipped, and each kept entry's duration becomes the time column.
	 */
	public static void save(List<CustomDataNetHelper.CustomData> datas){
		if (!datas.isEmpty()) {
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
			sqLiteDatabase.beginTransaction();
			String uid = PrefUtil.getUid();
			sqLiteDatabase.delete(DBNAME, "uid = ? ", new String[] {uid});
			try {
				for (CustomDataNetHelper.CustomData customData : datas) {
					if(customData.getType() == 2){
						int duration = customData.getDuration();
						ContentValues values = new ContentValues();
						values.put("uid", PrefUtil.getUid());
						values.put("time", duration);
						sqLiteDatabase.insert(DBNAME, null, values);
					}
				}
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		}
	}
	
	public static ArrayList<CustomTime> getCustomTimes(){
		ArrayList<CustomTime> list = new ArrayList<CustomTime>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? ", new String[] {PrefUtil.getUid()}, null, null, null);
			// Inserting at index 0 reverses the cursor order. A failure returns the rows read
			// before it.
			while(cursor != null && cursor.moveToNext()){
				CustomTime customTime = fromCursor(cursor);
				list.add(0, customTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
		return list;
	}
	
	/**
	 * True only when this user has a row whose time equals the argument exactly, in the stored
	 * units. An exception gives false.
	 */
	public static boolean customTimeExist(int time){
		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? and time = ? ", new String[] {PrefUtil.getUid(), String.valueOf(time)}, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				int count = cursor.getCount();
				if(count > 0){
					exist = true;
				}else{
					exist = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
		return exist;
	}
	
	/**
	 * Deletes every matching row of this user, including duplicates.
	 */
	public static void delete(int time){
		SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqliteDatabase.delete(DBNAME, "uid = ? and time = ? ", new String[]{PrefUtil.getUid(), String.valueOf(time)});
	}
	
	/**
	 * Selection is not persisted, so every loaded entry starts unselected.
	 */
	private static CustomTime fromCursor(Cursor cursor){
		int time = cursor.getInt(cursor.getColumnIndex("time"));
		CustomTime customTime = new CustomTime(time, false);
		return customTime;
	}
	
	/** 生成自定义表 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("time Integer,");
		sb.append("placholder varchar(20))");
		db.execSQL(sb.toString());
	}
	
	/** 删除表 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}

}
