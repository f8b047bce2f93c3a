/*
 * Persists the SportParam static fields in one SQLite table keyed by the uid from PrefUtil.
 * update() copies the fields into that user's row, and getSportParam() reads the row back through
 * fromCursor() into the same static fields. createTable() and deletAllTables() create or drop the
 * table, so createTable must have run on the database before the other calls.
 */
package com.smart.newsport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;

public class SportParamDbHelper
{
	// *************************Database define*****************************
	private static final String DBNAME = "sport_param_dbname";

	// 更新参数
	public static void update()
	{
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		
		values.put("sport_mode", SportParam.SPORT_MODE);
		values.put("sport_type", SportParam.SPORT_TYPE);
		values.put("target_distance", SportParam.TARGET_DISTANCE);
		values.put("target_time", SportParam.TARGET_TIME);
		values.put("sport_hr_type", SportParam.SPORT_HR_TYPE);
		values.put("target_min_hr", SportParam.TARGET_MIN_HR);
		values.put("target_max_hr", SportParam.TARGET_MAX_HR);
		values.put("place", SportParam.PLACE);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Upsert by uid: rewrite the user's existing row, and insert a new one only when no row
		// matched (count below 1).
		int count = db.update(DBNAME, values, "uid = ? ", new String[] { PrefUtil.getUid() });
		if (count < 1)
		{
			db.insert(DBNAME, null, values);
		}
	}

	// 获取参数
	public static void getSportParam()
	{
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Passing null for the columns selects every column, and fromCursor then picks them
			// out by name.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, null);
			// moveToNext only checks that at least one row exists, and moveToFirst then puts the
			// cursor back on the first matching row. With no row for this uid, the static fields
			// keep their current values.
			if ((cursor != null) && cursor.moveToNext())
			{
				cursor.moveToFirst();
				fromCursor(cursor);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	// 恢复数据
	public static void fromCursor(Cursor cursor)
	{
		SportParam.SPORT_MODE = CursorHelper.getInt(cursor, "sport_mode");
		SportParam.SPORT_TYPE = CursorHelper.getInt(cursor, "sport_type");
		SportParam.TARGET_DISTANCE = CursorHelper.getDouble(cursor, "target_distance");
		SportParam.TARGET_TIME = CursorHelper.getInt(cursor, "target_time");
		SportParam.SPORT_HR_TYPE = CursorHelper.getInt(cursor, "sport_hr_type");
		SportParam.TARGET_MIN_HR = CursorHelper.getInt(cursor, "target_min_hr");
		SportParam.TARGET_MAX_HR = CursorHelper.getInt(cursor, "target_max_hr");
		SportParam.PLACE = CursorHelper.getString(cursor, "place");
		// SEX is not stored in this table; it is copied from the user profile on every restore.
		SportParam.SEX = UserInfo.getUserInfo().getSex();
	}
	
	// *************************Database configures*****************************
	// 创建跑步类型表
	public static void createTable(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("sport_mode Integer,");
		sb.append("sport_type Integer,");
		sb.append("target_distance double,");
		sb.append("target_time Integer,");
		sb.append("sport_hr_type Integer,");
		sb.append("target_min_hr Integer,");
		sb.append("target_max_hr Integer,");
		sb.append("place varchar(10),");
		// update() and fromCursor() never write or read the macs column.
		sb.append("macs varchar(20))");
		db.execSQL(sb.toString());
	}

	// 删除跑步参数表
	public static void deletAllTables(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("drop table if exists ").append(DBNAME);
		db.execSQL(sb.toString());
	}
}
