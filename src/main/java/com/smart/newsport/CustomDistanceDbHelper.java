/*
 * Stores custom distances in metres in one SQLite table and tags each row with the current uid
 * from PrefUtil, so every read, check and delete touches only that user's rows. Single values are
 * inserted directly, while a server list replaces the user's rows inside one transaction.
 * createTable and deletAllTables work on the database passed in; the other methods use the shared
 * ISqliteDataBase instance.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomDistanceDbHelper 自定义距离数据库操作帮助类
 * 
 */
public class CustomDistanceDbHelper {

	/** 表名 */
	private static final String DBNAME = "customdistanceinfo";

	/**
	 * Inserts without a duplicate check, which callers can do first with customDistanceExist.
	 */
	public static void save(int distance) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("distance", distance);
		ISqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, values);
	}
	
	public static void save(List<CustomDataNetHelper.CustomData> list) {
		// An empty list returns early, so the old rows are kept rather than cleared.
		if (!list.isEmpty()) {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			db.beginTransaction();
			
			// 删除之前的数据
			String uid = PrefUtil.getUid();
			// The delete runs inside the transaction, so if an insert below throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the delete as
			// well.
			db.delete(DBNAME, "uid = ? ", new String[] { uid });
			
			try {
				for (CustomDataNetHelper.CustomData customData : list) {
					int type = customData.getType();
					// Keeps only type 1 (CustomDataType.DISTANCE) entries; duration and heart-rate
					// entries in the same list are ignored.
					if (type == 1) {
						int distance = customData.getDistance();
						ContentValues values = new ContentValues();
						values.put("uid", PrefUtil.getUid());
						values.put("distance", distance);
						db.insert(DBNAME, null, values);
					}
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	public static ArrayList<CustomDistance> getCustomDistances() {
		ArrayList<CustomDistance> list = new ArrayList<CustomDistance>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				CustomDistance distance = fromCursor(cursor);
				// Inserting at index 0 reverses the cursor order, so the last row read comes
				// first; on an error the rows read so far are still returned.
				list.add(0, distance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 检查距离是否已经存在
	 * @param distance
	 * 				int - 距离(单位M)
	 * @return boolean - 是否存在，true表示存在，false表示不存在
	 */
	public static boolean customDistanceExist(int distance) {
		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and distance = ? ", 
					new String[] { PrefUtil.getUid(), String.valueOf(distance) }, null, null, null);
			// Finding a first row already means the count is above zero; no row, or any exception,
			// leaves exist false.
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getCount();
				if (count > 0) {
					exist = true;
				} else {
					exist = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exist;
	}
	
	/**
	 * 删除一条定制距离
	 * @param distance - 距离
	 */
	public static void delete(int distance) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and distance = ? ", new String[] { PrefUtil.getUid(), String.valueOf(distance) });
	}
	
	private static CustomDistance fromCursor(Cursor cursor) {
		int distance = cursor.getInt(cursor.getColumnIndex("distance"));
		CustomDistance customDistance = new CustomDistance(distance, false);
		return customDistance;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("distance Integer,"); // 距离
		// No column is UNIQUE, so the table itself allows the same distance more than once per
		// user.
		builder.append("placholder varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
