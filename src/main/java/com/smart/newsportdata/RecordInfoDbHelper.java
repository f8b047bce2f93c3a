/*
 * Reads and writes the personal-record table for the user whose uid PrefUtil returns, and every
 * query and write filters on that uid. Rows are told apart by type. updateRecord keeps a per-sport
 * row with type 0 and one overall row with type 100. The two bulk methods upsert lists inside a
 * transaction, and updateMaLaSong keeps a best time per type code. Apart from delete and the
 * first-record branch of updateRecord, writes try an update first and insert only when no row
 * matched. The three query methods catch exceptions and return null or 0 instead of throwing.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.sport.TopRecord;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.List;

public class RecordInfoDbHelper {
	/** 历史记录信息 **/
	private static final String DBNAME = "recordinfo_dbname";

	public static void updateRecord(long sport_id, int duration,
			double distance, int fastest_pace, int pace) {
		// The speed is distance divided by duration through MathUtil.divide, then passed through
		// meterPerSecond2KmPerHour. It is computed before the lookup so that both branches can
		// store it.
		double avg_speed = MathUtil.divide(distance, duration);
		double speed_km_h = MathUtil.meterPerSecond2KmPerHour(avg_speed);
		// The baseline is the user's type 100 row, so the session counts as a record only if it
		// beats that single row.
		RecordInfo recordInfo = getTypeRecordInfo(100);
		ContentValues cv = new ContentValues();
		cv.put("uid", PrefUtil.getUid());
		cv.put("sport_id", sport_id);
		// No overall row yet, so the first session is written twice with the same values: once as
		// type 0 and once as type 100.
		if (null == recordInfo) {
			cv.put("max_duration", duration);
			cv.put("max_distance", distance);
			cv.put("fastest_pace", fastest_pace);
			cv.put("fastest_avg_pace", pace);
			cv.put("highest_avg_speed", speed_km_h);
			cv.put("type", 0);
			/******** 更新分类 *******/
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			db.insert(DBNAME, null, cv);
			/******** 总排名 *******/
			cv.put("type", 100);
			db.insert(DBNAME, null, cv);
		} else {
			int max_duration = recordInfo.getMax_duration();
			double max_distance = recordInfo.getMax_distance();
			int cur_fastest_pace = recordInfo.getFastest_pace();
			int cur_pace = recordInfo.getFastest_avg_pace();
			double cur_speed_km_h = recordInfo.getHighest_avg_speed();
			if (duration > max_duration) {
				cv.put("max_duration", duration);
			}
			if (distance > max_distance) {
				cv.put("max_distance", distance);
			}
			// A stored pace of 0 means none yet, so any value replaces it. Otherwise lower wins:
			// stored 300 and new 280 puts 280.
			if (0 == cur_fastest_pace || fastest_pace < cur_fastest_pace) {
				cv.put("fastest_pace", fastest_pace);
			}
			if (0 == cur_pace || pace < cur_pace) {
				cv.put("fastest_avg_pace", pace);
			}
			// For speed the test is reversed and higher wins. Here too, 0 means unset.
			if (0 == cur_speed_km_h || speed_km_h > cur_speed_km_h) {
				cv.put("highest_avg_speed", speed_km_h);
			}
			int count = cv.size();
			// only uid and sport_id present: nothing improved
			if (2 != count) {
				/******** 更新分类 *******/
				cv.put("type", 0);
				SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
				// cv now holds only the improved columns, so the update leaves the other columns
				// of the matched row untouched. If no type 0 row exists for this sport, the insert
				// creates one holding just those columns.
				int num = db.update(DBNAME, cv, "uid = ? and sport_id = ? and type = ? ",
						new String[] { PrefUtil.getUid(), String.valueOf(sport_id),
								String.valueOf(0) });
				if (num < 1) {
					db.insert(DBNAME, null, cv);
				}

				/******** 总排名 *******/
				cv.put("type", 100);
				// The overall row is matched by uid and type only, so its sport_id is also
				// overwritten with this session's id.
				num = db.update(DBNAME, cv, "uid = ? and type = ? ",
						new String[] { PrefUtil.getUid(),
								String.valueOf(100) });
				if (num < 1) {
					db.insert(DBNAME, null, cv);
				}
			}
		}
	}

	/**
	 * Returns the first row with the current uid and the given type, or null when none matches or
	 * the query throws. moveToNext on a fresh cursor lands on the first row and moveToFirst keeps
	 * it there, so only the first match is read.
	 */
	public static RecordInfo getTypeRecordInfo(int sport_type) {
		RecordInfo recordInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and type = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(sport_type) }, null, null,
					null);
			if (null != cursor && cursor.moveToNext()) {
				cursor.moveToFirst();
				recordInfo = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return recordInfo;
	}

	/**
	 * Works like getTypeRecordInfo but looks up the type 0 row for sport_id, which updateRecord
	 * keeps for each sport.
	 */
	public static RecordInfo getRecordInfo(long sport_id) {
		RecordInfo recordInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null,
					"uid = ? and sport_id = ? and type = ? ",
					new String[] { PrefUtil.getUid(),
							String.valueOf(sport_id),
							String.valueOf(0) }, null, null,
					null);
			if (null != cursor && cursor.moveToNext()) {
				cursor.moveToFirst();
				recordInfo = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return recordInfo;
	}

	/**
	 * Upserts each info keyed by uid, sport_id and type, with uid taken from PrefUtil rather than
	 * from the object. Zero fields are left out of cv, so a zero never overwrites a stored value,
	 * while a nonzero one replaces it without any comparison. An exception skips
	 * setTransactionSuccessful, so endTransaction rolls back the whole batch and the exception is
	 * only printed.
	 */
	public static void updateDetailRecordInfos(List<RecordInfo> infos) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			String uid = PrefUtil.getUid();
			for (RecordInfo recordInfo : infos) {
				ContentValues cv = new ContentValues();
				cv.put("uid", uid);
				long sport_id = recordInfo.getSport_id();
				int max_duration = recordInfo.getMax_duration();
				double max_distance = recordInfo.getMax_distance();
				int fastest_pace = recordInfo.getFastest_pace();
				int fastest_avg_pace = recordInfo.getFastest_avg_pace();
				double highest_avg_speed = recordInfo.getHighest_avg_speed();
				int total_time = recordInfo.getTotal_time();
				int type = recordInfo.getType();
				cv.put("sport_id", sport_id);
				if (0 != max_duration) {
					cv.put("max_duration", max_duration);
				}
				if (0 != max_distance) {
					cv.put("max_distance", max_distance);
				}
				if (0 != fastest_pace) {
					cv.put("fastest_pace", fastest_pace);
				}
				if (0 != fastest_avg_pace) {
					cv.put("fastest_avg_pace", fastest_avg_pace);
				}
				if (0 != highest_avg_speed) {
					cv.put("highest_avg_speed", highest_avg_speed);
				}
				if (0 != total_time) {
					cv.put("total_time", total_time);
				}
				cv.put("type", type);

				int num = db.update(DBNAME, cv,
						"uid = ? and sport_id = ? and type = ? ",
						new String[] { uid, String.valueOf(sport_id),
								String.valueOf(type) });
				if (num < 1) {
					db.insert(DBNAME, null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores time only when no time exists for this type (0 or less) or the new time is smaller.
	 * For example, stored 3600 and new 3500 writes 3500 into both total_time and max_duration,
	 * while 3700 writes nothing. The row is matched by uid and type alone.
	 */
	public static void updateMaLaSong(long sport_id, int type, int time) {
		int maxShouJiTime = getMalasongMaxTime(type);
		if (maxShouJiTime <= 0 || time < maxShouJiTime) {
			ContentValues cv = new ContentValues();
			String uid = PrefUtil.getUid();
			cv.put("uid", uid);
			cv.put("type", type);
			cv.put("total_time", time);
			cv.put("max_duration", time);
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			int num = db.update(DBNAME, cv, "uid = ? and type = ? ",
					new String[] { uid, String.valueOf(type) });
			if (num < 1) {
				db.insert(DBNAME, null, cv);
			}
		}
	}

	/**
	 * Upserts the list in one transaction, which rolls back if anything throws. The incoming type
	 * is remapped before it is used as both column and key: 1, 2 and 3 become 100, while 4, 5, 6
	 * and 7 become 1, 2, 3 and 4, with total_time also set to the duration. For example, a type 5
	 * record is saved as type 2 with total_time equal to its duration. Any other type is stored as
	 * given.
	 */
	public static void updateBasicTopSportRecord(List<TopRecord> infos) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			String uid = PrefUtil.getUid();
			for (TopRecord sportRecord : infos) {
				ContentValues cv = new ContentValues();
				cv.put("uid", uid);
				long sport_id = sportRecord.getSport_id();
				int type = sportRecord.getType();
				cv.put("sport_id", sport_id);
				cv.put("max_duration", sportRecord.getDuration());
				cv.put("max_distance", sportRecord.getDistance());
				cv.put("fastest_pace", sportRecord.getFastest_pace());
				if (1 == type) {
					type = 100;
				} else if (2 == type) {
					type = 100;
				} else if (3 == type) {
					type = 100;
				} else if (4 == type) {
					type = 1;
					cv.put("total_time", sportRecord.getDuration());
				} else if (5 == type) {
					type = 2;
					cv.put("total_time", sportRecord.getDuration());
				} else if (6 == type) {
					type = 3;
					cv.put("total_time", sportRecord.getDuration());
				} else if (7 == type) {
					type = 4;
					cv.put("total_time", sportRecord.getDuration());
				}
				cv.put("type", type);
				int num = db.update(DBNAME, cv,
						"uid = ? and sport_id = ? and type = ? ",
						new String[] { uid, String.valueOf(sport_id),
								String.valueOf(type) });
				if (num < 1) {
					db.insert(DBNAME, null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads total_time from the first row with this uid and type. It returns 0 when there is no
	 * such row or the query throws, and updateMaLaSong treats 0 as no time yet.
	 */
	private static int getMalasongMaxTime(int type) {
		int time = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? and type = ? ",
					new String[] { PrefUtil.getUid(), String.valueOf(type) }, null, null,
					null);
			if (null != cursor && cursor.moveToNext()) {
				cursor.moveToFirst();
				time = CursorHelper.getInt(cursor, "total_time");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return time;
	}

	/**
	 * Also removes the overall type 100 row if its sport_id currently matches.
	 */
	public static void delete(long sport_id) {
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and sport_id = ? ",
				new String[] { PrefUtil.getUid(), String.valueOf(sport_id) });
	}

	/**
	 * Reads the row the cursor currently points at, column by column by name. The caller must have
	 * positioned the cursor on a row first.
	 */
	public static RecordInfo fromCursor(Cursor cursor) {
		String uid = CursorHelper.getString(cursor, "uid");
		long sport_id = CursorHelper.getLong(cursor, "sport_id");
		int max_duration = CursorHelper.getInt(cursor, "max_duration");
		double max_distance = CursorHelper.getDouble(cursor, "max_distance");
		int fastest_pace = CursorHelper.getInt(cursor, "fastest_pace");
		int fastest_avg_pace = CursorHelper.getInt(cursor, "fastest_avg_pace");
		double highest_avg_speed = CursorHelper.getDouble(cursor,
				"highest_avg_speed");
		int total_time = CursorHelper.getInt(cursor, "total_time");
		int type = CursorHelper.getInt(cursor, "type");
		RecordInfo recordInfo = new RecordInfo(uid, sport_id, max_duration,
				max_distance, fastest_pace, fastest_avg_pace,
				highest_avg_speed, total_time, type);
		return recordInfo;
	}

	/**
	 * id is an autoincrement key, so the schema does not keep uid, sport_id and type unique. Only
	 * the update-then-insert pattern of the writers keeps duplicates out.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),"); // uid
		sb.append("sport_id long,");// 运动ID
		sb.append("max_duration Integer,");// 最耐久
		sb.append("max_distance double,");// 最远距离
		sb.append("fastest_pace Integer,");// 最快秒数
		sb.append("fastest_avg_pace double,");// 最快km配速
		sb.append("highest_avg_speed double,");// 最高速度
		sb.append("total_time Integer,");// 总用时
		sb.append("type Integer,");// 运动类型
		sb.append("macs varchar(20))");// 设备
		db.execSQL(sb.toString());
	}

	/**
	 * Drops the table and all its rows, so createTable must run again before any other method
	 * here.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
