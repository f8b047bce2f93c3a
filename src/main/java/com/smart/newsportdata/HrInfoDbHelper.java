/*
 * Stores heart-rate samples in one SQLite table, and every read, write and delete is limited to
 * the uid from PrefUtil and a sport id. Single samples are inserted directly and batches inside
 * one transaction. Reads return HrInfo objects ordered by sport_time, thinned when a session holds
 * more than 400 rows. createTable and deletAllTables manage the table, and HrInfoColumns names its
 * columns.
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

public class HrInfoDbHelper {
	private static final String DBNAME="hrinfo_dbname";

	/**
	 *
	 * @param sport_id
	 * @param heart_rate
	 * @param sport_time
	 * @param type
	 */
	public static void save(long sport_id, int heart_rate,
			int sport_time, int type){
		// uid and ctime are filled in here rather than by the caller; ctime is in seconds since
		// the epoch.
		ContentValues values = new ContentValues();
		values.put(HrInfoColumns.uid, PrefUtil.getUid());
		values.put(HrInfoColumns.sport_id, sport_id);
		values.put(HrInfoColumns.heart_rate, heart_rate);
		values.put(HrInfoColumns.sport_time, sport_time);
		values.put(HrInfoColumns.type,type);
		values.put(HrInfoColumns.ctime, System.currentTimeMillis()/1000);

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);

	}

	public static List<HrInfo> getHrInfos(long sport_id){
		List<HrInfo> list = new ArrayList<HrInfo>();
		Cursor cursor = null;

		// Sessions above this many rows are thinned by keeping every result_rato-th row.
		int result_max_count=400;
		int result_rato=1;
		int max_hr=0;

		try{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null,
					HrInfoColumns.uid + " = ? and " +HrInfoColumns.sport_id + " = ? ",
					new String[] {
							PrefUtil.getUid(), String.valueOf(sport_id)
					}, null, null, HrInfoColumns.sport_time+" asc");
			int result_count=0;
			if(cursor!=null&&cursor.moveToNext()){
				//先遍历记录总数
				result_count=cursor.getCount();
				// Only long sessions need thinning and the maximum heart rate, which takes a
				// second query.
				if(result_count>result_max_count){
					// The ratio uses integer division. 1000 rows gives 2 and keeps rows 0, 2, 4
					// and so on, about 500. 1199 rows also gives 2 and keeps 600, so the result
					// can still exceed 400.
					result_rato=result_count/result_max_count;
					//获取最大心率
					max_hr = getMaxHr(sport_id);
				}
			}
			// 回到第一条记录之前，避免遍历时漏掉第一条
			if(cursor!=null){
				cursor.moveToPosition(-1);
			}

			int c_num=0;
			while(cursor!=null&&cursor.moveToNext()){
				HrInfo hrInfo = fromCursor(cursor);
				int heart_rate = hrInfo.getHeart_rate();
				// Rows whose heart rate equals the session maximum are always kept, so the peak
				// survives thinning. For short sessions max_hr stays 0, and a ratio of 1 keeps
				// every row anyway.
				if(c_num==0||c_num%result_rato==0||heart_rate==max_hr){
					list.add(hrInfo);
				}
				c_num++;
			}
		}catch (Exception e) {
			// A failed query is logged, and whatever rows were already read are returned, possibly
			// an empty list.
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Sorts the session's rows by heart rate, highest first, and reads the first one. Returns 0
	 * when the session has no rows or the query fails.
	 */
	public static int getMaxHr(long sport_id){
		int max_hr=0;
		Cursor cursor = null;
		try{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null,
					HrInfoColumns.uid + " = ? and " +HrInfoColumns.sport_id + " = ? ",
					new String[] {
							PrefUtil.getUid(), sport_id+""
					}, null, null,HrInfoColumns.heart_rate+" desc");
			if(cursor!=null&&cursor.moveToNext()){
				cursor.moveToFirst();
				max_hr = CursorHelper.getInt(cursor,HrInfoColumns.heart_rate);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return max_hr;
	}

	public static void updateDetailHrInfos(List<HrInfo> hrInfos){



		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// All inserts share one transaction. If any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every insert of this call.
		db.beginTransaction();
		try{
			String uid = PrefUtil.getUid();
			// Rows are always inserted, never matched to existing ones. The current uid replaces
			// each object's uid, and sport_id, sport_time, type and ctime are copied from the
			// object.
			for(HrInfo hrInfo:hrInfos){
				ContentValues values = new ContentValues();
				values.put(HrInfoColumns.uid, uid);
				values.put(HrInfoColumns.sport_id, hrInfo.getSport_id());
				values.put(HrInfoColumns.heart_rate, hrInfo.getHeart_rate());
				values.put(HrInfoColumns.sport_time, hrInfo.getSport_time());
				values.put(HrInfoColumns.type,hrInfo.getType());
				values.put(HrInfoColumns.ctime, hrInfo.getCtime());
				db.insert(DBNAME, null, values);
			}
			// 设置在事务处理成功前不回滚
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	public static void saveHrData(long ss_id,SparseIntArray hr_datas){

		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try{
			String uid = PrefUtil.getUid();

			int size = hr_datas.size();
			int hr_count=0;
			int time=0;//单位秒
			for(int i=0;i<size;i++){
				// keyAt walks the SparseIntArray keys in ascending order. The value, held in
				// hr_count, is stored as the heart rate, and the key plus one as sport_time, so
				// key 0 becomes second 1.
				time = hr_datas.keyAt(i);
				hr_count = hr_datas.get(time);
				ContentValues values = new ContentValues();
				values.put(HrInfoColumns.uid, uid);
				values.put(HrInfoColumns.sport_id, ss_id);
				values.put(HrInfoColumns.heart_rate, hr_count);
				values.put(HrInfoColumns.sport_time, time+1);
				values.put(HrInfoColumns.type,0);
				// Every row of the batch gets the current time, not a time derived from its key.
				values.put(HrInfoColumns.ctime, System.currentTimeMillis()/1000);
				db.insert(DBNAME, null, values);
			}
			// 设置在事务处理成功前不回滚
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 *
	 * @param sport_id
	 */
	public static void delete(long sport_id){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// Removes every sample of this sport, for the current uid only.
		db.delete(DBNAME,
				HrInfoColumns.uid + " = ? and " +HrInfoColumns.sport_id + " = ? ",
				new String[] {
						PrefUtil.getUid(), String.valueOf(sport_id)
				});

	}
	/**
	 * The cursor must already be on a row; this reads that row's columns into a new HrInfo.
	 */
	private static HrInfo fromCursor(Cursor cursor){
		String uid = CursorHelper.getString(cursor,HrInfoColumns.uid);
		long sport_id = CursorHelper.getLong(cursor,HrInfoColumns.sport_id);
		int heart_rate = CursorHelper.getInt(cursor,HrInfoColumns.heart_rate);
		int sport_time = CursorHelper.getInt(cursor,HrInfoColumns.sport_time);
		int type = CursorHelper.getInt(cursor,HrInfoColumns.type);
		long ctime = CursorHelper.getLong(cursor,HrInfoColumns.ctime);

		HrInfo hrInfo = new HrInfo(uid, sport_id, heart_rate, sport_time, type, ctime);
		return hrInfo;
	}

	/**
	 * 创建数据表格
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		// With "if not exists", repeated calls do nothing once the table exists.
		builder.append("create table if not exists "+DBNAME);
        builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(HrInfoColumns.uid+" varchar(10),");
		builder.append(HrInfoColumns.sport_id+" Long,");
		builder.append(HrInfoColumns.heart_rate+" Integer,");
		builder.append(HrInfoColumns.sport_time+" Integer,");
		builder.append(HrInfoColumns.type+" Integer,");
		builder.append(HrInfoColumns.ctime+" Long,");
		builder.append(HrInfoColumns.placholder+" varchar(20))");
		db.execSQL(builder.toString());
	}
	/**
	 * 删除表格
	 * 
	 * @param db
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		// Drops only this helper's table.
		db.execSQL("drop table if exists "+DBNAME);
	}
	public static interface HrInfoColumns{
		/**
		 * 用户ID
		 */
		public static final String uid="uid";
		/**
		 * 运动ID
		 */
		public static final String sport_id = "sport_id";
		/**
		 * 心率
		 */
		public static final String heart_rate = "heart_rate";

		public static final String sport_time = "sport_time";
		/**
		 * 类型
		 */
		public static final String type = "type";
		/**
		 * 记录时间
		 */
		public static final String ctime = "ctime";
		/**
		 * 占位
		 */
		public static final String placholder="placholder";
	}


}
