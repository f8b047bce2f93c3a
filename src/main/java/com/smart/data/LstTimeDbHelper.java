/*
 * Stores one last-fetch timestamp per user id in a small table. updateLstTime writes it and
 * getLstMsgTime reads it, both keyed by the uid in preferences. createTable and deletAllTables
 * create and drop the table on the database handed in.
 */
package com.smart.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

/**<pre>
 * 描述:最后获取推送消息的时间记录
 * </pre>
 */
public class LstTimeDbHelper {

	/**
	 * Table name shared by the queries and by the create and drop statements.
	 */
	public static String DBNAME = "lstmsginfo";//lst message infomation


	/**
	 * 功能描述：最后获取消息中心的时间戳
	 * @param time
	 */
	public static void updateLstTime(String time){
		ContentValues cv = new ContentValues();
		String uid = PrefUtil.getUid();

		cv.put("uid", PrefUtil.getUid());
		cv.put("time", time);

		//获取数据库
		SQLiteDatabase DB = ISqliteDataBase.getTimeSqLiteDatabase();

		//更新
		int updateNum = DB.update(DBNAME, cv,  "uid = ? ", new String[]{uid});

		// Updates first and inserts only when no row matched, so repeated calls keep a single row
		// per uid instead of adding one each time.
		if(updateNum<1){
			DB.insert(DBNAME, null, cv);
			return;
		}
	}

	/**
	 * 功能描述：获取最后获取消息中心的时间戳
	 * @return
	 */
	public static String getLstMsgTime(){
		Cursor cursor = null;
		String lstTime = "0";
		try {
			//获取数据库
			SQLiteDatabase DB = ISqliteDataBase.getTimeSqLiteDatabase();

			//查询
			cursor = DB.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);

			//解析数据
			if(cursor!=null && cursor.moveToNext()){
				// moveToNext has already advanced to the first row; moveToFirst repositions there
				// explicitly before "time" is read.
				cursor.moveToFirst();
				lstTime = cursor.getString(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// "0" is returned when no row exists, when the query fails, or when the stored time is
		// null or empty.
		if(CheckHelper.isNullOrEmpty(lstTime)){
			lstTime = "0";
		}

		return lstTime;
	}

	/**
	 * 功能描述：创建表
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("create table if not exists "+DBNAME);
		localStringBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		localStringBuilder.append("uid varchar(10),");
		localStringBuilder.append("time varchar(20),");
		localStringBuilder.append("gameid varchar(2))");
		db.execSQL(localStringBuilder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists "+DBNAME);
	}
}
