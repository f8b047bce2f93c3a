/*
 * Stores custom heart-rate zones in the customhrinfo SQLite table, one row per zone with a mode
 * number and min and max bounds. Each row is tagged with the current uid from PrefUtil, and every
 * query, insert and delete filters on that uid, so rows of other users stay invisible. The list
 * save replaces the user's rows with the type-3 entries of a downloaded list inside one
 * transaction. The single save, the lookups and delete act on individual rows, and createTable
 * builds the table they all use.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomHrDbHelper {
	/** 表名 */
	private static final String DBNAME = "customhrinfo";
	
	/**
	 * Appends a row with no duplicate check, so the same mode or range can be stored more than
	 * once.
	 */
	public static void save(int num, int min, int max){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("mode", num);
		values.put("min", min);
		values.put("max", max);
		ISqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, values);
	}
	
	/**
	 * An empty list leaves the stored rows untouched. Otherwise the delete and every insert share
	 * one transaction, so an exception in the loop ends it without setTransactionSuccessful and
	 * the earlier rows stay. Entries whose type is not 3 are skipped, and each kept entry's id
	 * becomes the mode.
	 */
	public static void save(List<CustomDataNetHelper.CustomData> datas){
		if (!datas.isEmpty()) {
			SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
			sqLiteDatabase.beginTransaction();
			String uid = PrefUtil.getUid();
			sqLiteDatabase.delete(DBNAME, "uid = ? ", new String[] {uid});
			try {
				for (CustomDataNetHelper.CustomData customData : datas) {
					if (customData.getType() == 3) {
						int id = customData.getId();
						int min_hr = customData.getMin_hr();
						int max_hr = customData.getMax_hr();
						ContentValues values = new ContentValues();
						values.put("uid", uid);
						values.put("mode", id);
						values.put("min", min_hr);
						values.put("max", max_hr);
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
	
	public static ArrayList<CustomHr> getCustomHrs(){
		ArrayList<CustomHr> list = new ArrayList<CustomHr>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? ", new String[] {PrefUtil.getUid()}, null, null, null);
			// Each row is inserted at index 0, so the list comes back in the reverse of the cursor
			// order. A failure is printed and returns whatever was read before it, possibly an
			// empty list.
			while(cursor != null && cursor.moveToNext()){
				CustomHr customHr = fromCursor(cursor);
				list.add(0, customHr);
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
	 * Returns null when no row matches or the query throws. When several rows share the mode, only
	 * the first one is returned.
	 */
	public static CustomHr getCustomHr(int mode){
		CustomHr customHr = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? and mode = ? ", new String[] {PrefUtil.getUid(), String.valueOf(mode)}, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst();
				customHr = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
		return customHr;
	}
	
	/**
	 * True only when this user has at least one row with exactly this min and max. An exception
	 * yields false.
	 */
	public static boolean customHrExist(int min, int max){
		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? and min = ? and max = ? ", new String[] {PrefUtil.getUid(), String.valueOf(min), String.valueOf(max)}, null, null, null);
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
	 * Sorting by mode descending puts the largest mode on the first row. For example, stored modes
	 * 12 and 15 give 15. No rows, a failed query or a largest mode of 0 all give 11.
	 */
	public static int getMaxModeNum(){
		int maxModeNum = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
			cursor = sqliteDatabase.query(DBNAME, null, "uid = ? ", new String[] {PrefUtil.getUid()}, null, null, "mode desc");
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst();
				maxModeNum = cursor.getInt(cursor.getColumnIndex("mode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
		if(maxModeNum == 0){
			maxModeNum = 11;
		}
		
		return maxModeNum;
	}
	
	/**
	 * Removes every row of this user with that mode, including duplicates. Rows of other users are
	 * kept.
	 */
	public static void delete(int mode){
		SQLiteDatabase sqliteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqliteDatabase.delete(DBNAME, "uid = ? and mode = ? ", new String[]{PrefUtil.getUid(), String.valueOf(mode)});
	}
	
	/**
	 * Rebuilds an entry from the mode, min and max columns. Selection is not stored, so every
	 * loaded entry starts unselected.
	 */
	private static CustomHr fromCursor(Cursor cursor){
		int mode = cursor.getInt(cursor.getColumnIndex("mode"));
		int min_hr = cursor.getInt(cursor.getColumnIndex("min"));
		int max_hr = cursor.getInt(cursor.getColumnIndex("max"));
		CustomHr customHr = new CustomHr(min_hr, max_hr, false);
		customHr.setMode(mode);
		return customHr;
	}
	
	/** 生成自定义表 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// "if not exists" lets this run on a database that already has the table without error.
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("mode Integer,");
		sb.append("min Integer,");
		sb.append("max Integer,");
		sb.append("placholder varchar(20))");
		db.execSQL(sb.toString());
	}
	
	/** 删除表 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}

}
