/*
 * Persists a single SysConfig as the only row of its table and reads it back. save clears the
 * table and then inserts. getSysConfig reads the first row, or returns null when the table is
 * empty or the query fails. fromCursor maps columns by name back to fields. The table must already
 * exist through createTable before either call works.
 */
package com.smart.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;

public class SysConfigDbHelper {
	private static final String DBNAME = "sysconfig_dbname";
	
	/**
	 * 功能描述：保存
	 * @param sysConfig
	 */
	public static void save(SysConfig sysConfig){
		ContentValues cv = new ContentValues();

		cv.put("denyAppVersion", sysConfig.getDenyAppVersion());
		cv.put("appleStoreReviewVersion", sysConfig.getAppleStoreReviewVersion());
		cv.put("isShowShop", sysConfig.getIsShowShop());
		// Stored through the getter, so an empty link is saved as the default address rather than
		// as empty.
		cv.put("recommendBuyUrl", sysConfig.getRecommendBuyUrl());
		cv.put("isShowIntegral", sysConfig.getIsShowIntegral());
		cv.put("isShowRace", sysConfig.getIsShowRace());

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		
		// Deleting all rows before the insert keeps the table at a single config row.
		db.delete(DBNAME, null, null);
		db.insert(DBNAME, null, cv);
	}
	
	/**
	 * 功能描述：获取config
	 * @return
	 */
	public static SysConfig getSysConfig(){
		SysConfig sysConfig = null;
		Cursor cursor = null;
		try {
			//获取记录
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);

			// Leaves null when there are no rows or the query fails; SysConfig.getSysConfig then
			// substitutes defaults.
			if ((cursor != null) && cursor.moveToNext()) {
				cursor.moveToFirst();
				sysConfig = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return sysConfig;
	}
	
	/**
	 * 功能描述：从数据库中获取SysConfig
	 * @param cursor
	 * @return
	 */
	private static SysConfig fromCursor(Cursor cursor){
		String denyAppVersion = CursorHelper.getString(cursor, "denyAppVersion");
		String appleStoreReviewVersion = CursorHelper.getString(cursor, "appleStoreReviewVersion");
		int isShowShop = CursorHelper.getInt(cursor, "isShowShop");
		String recommendBuyUrl = CursorHelper.getString(cursor, "recommendBuyUrl");
		int isShowIntegral = CursorHelper.getInt(cursor, "isShowIntegral");
		int isShowRace = CursorHelper.getInt(cursor, "isShowRace");
		
		// The five-argument constructor has no race flag, so it is set separately; without the
		// next line the race flag would read back as 0.
		SysConfig sysConfig = new SysConfig(denyAppVersion, appleStoreReviewVersion,
				isShowShop, recommendBuyUrl, isShowIntegral);
		sysConfig.setIsShowRace(isShowRace);
		
		return sysConfig;
	}
	
	/**
	 * 功能描述：创建表
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		// Column names match the keys written by save and read by fromCursor; a column missing
		// here makes the insert in save fail.
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("create table if not exists "+DBNAME);
		localStringBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		localStringBuilder.append("denyAppVersion varchar(10),");
		localStringBuilder.append("appleStoreReviewVersion varchar(10),");
		localStringBuilder.append("isShowShop Integer,");
		localStringBuilder.append("recommendBuyUrl varchar(10),");
		localStringBuilder.append("isShowIntegral Integer,");
		localStringBuilder.append("isShowRace Integer,");
		localStringBuilder.append("mac varchar(20))");
		db.execSQL(localStringBuilder.toString());
	}

	/**
	 * After the drop, getSysConfig's query throws and is caught, so it returns null until
	 * createTable runs again.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists "+DBNAME);
	}
}
