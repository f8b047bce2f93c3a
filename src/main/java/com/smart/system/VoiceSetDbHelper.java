/*
 * Stores one row of voice-tip and run-screen settings per user in a SQLite table keyed by the uid
 * from PrefUtil. upate writes the given columns into that user's row and creates the row on the
 * first write. getVoiceTipValue reads the row back through fromCursor into a VoiceTipValue.
 * createTable and deletAllTables build and drop the table.
 */
package com.smart.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

public class VoiceSetDbHelper {
	
	private static final String DBNAME = "voiceset_dbname";
	
	/**
	 * 更新语音设置
	 * @param keys
	 * @param new_values
	 */
	public static void upate(String[] keys, Object[] new_values) {
		ContentValues values = DbValuesHelper.getUpdateValues(keys, new_values);
		// The uid goes into the values as well, so a row created by the insert below belongs to
		// the current user. Columns not named in keys stay null in a newly inserted row.
		values.put("uid", PrefUtil.getUid());
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		int count = db.update(DBNAME, values, "uid = ? ", new String[]{PrefUtil.getUid()});
		// This is update-then-insert: zero matched rows means this user has no row yet. Example: a
		// first call with the key volume inserts a row holding only uid and volume.
		if(count < 1) {
			db.insert(DBNAME, null, values);
		}
	}
	
	/**
	 * 得到语音设置
	 * @return
	 */
	public static VoiceTipValue getVoiceTipValue() {
		Cursor cursor = null;
		// Stays null when the user has no row or the query throws, so callers get null rather than
		// default settings.
		VoiceTipValue voiceTipValue = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			// On a fresh cursor, moveToNext lands on the first row, so this serves as a check that
			// a row exists; moveToFirst then stays on that row. Only the first matching row is
			// read.
			if(null != cursor && cursor.moveToNext()) {
				cursor.moveToFirst();
				voiceTipValue = fromCursor(cursor);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}
		return voiceTipValue;
	}
	
	public static VoiceTipValue fromCursor(Cursor cursor) {
		int is_open = CursorHelper.getInt(cursor, "sound_is_open");
		int volume = CursorHelper.getInt(cursor, "volume");
		int voice_sex = CursorHelper.getInt(cursor, "voice_sex");
		int interval_type = CursorHelper.getInt(cursor, "interval_type");
		int interval_dis = CursorHelper.getInt(cursor, "interval_dis");
		int interval_time = CursorHelper.getInt(cursor, "interval_time");
		int time_is_open = CursorHelper.getInt(cursor, "time_is_open");
		int dis_is_open = CursorHelper.getInt(cursor, "dis_is_open");
		int pace_is_open = CursorHelper.getInt(cursor, "pace_is_open");
		int hr_is_open = CursorHelper.getInt(cursor, "hr_is_open");
		int step_is_open = CursorHelper.getInt(cursor, "step_is_open");
		int pitch_is_open = CursorHelper.getInt(cursor, "pitch_is_open");
		int kcal_is_open = CursorHelper.getInt(cursor, "kcal_is_open");
		int posture_is_open = CursorHelper.getInt(cursor, "posture_is_open");
		int break_record_is_open = CursorHelper.getInt(cursor, "break_record_is_open");
		int inspire_record_is_open = CursorHelper.getInt(cursor, "inspire_record_is_open");
		int hr_range_set_is_open = CursorHelper.getInt(cursor, "hr_range_set_is_open");
		
		int is_auto_pause = CursorHelper.getInt(cursor, "is_auto_pause");
		int is_screen_always_on_in = CursorHelper.getInt(cursor, "is_screen_always_on_in");
		int is_screen_always_on_out = CursorHelper.getInt(cursor, "is_screen_always_on_out");
		
		// The constructor takes seventeen values in the order listed, starting with sound_is_open
		// read as is_open. The auto-pause and screen-always-on flags are set afterwards through
		// setters.
		VoiceTipValue voiceTipValue = new VoiceTipValue(is_open, volume, voice_sex, interval_type, interval_dis,
				interval_time, time_is_open, dis_is_open, pace_is_open, hr_is_open, step_is_open,
				pitch_is_open, kcal_is_open, posture_is_open, break_record_is_open, inspire_record_is_open, hr_range_set_is_open);
		
		voiceTipValue.setIs_auto_pause(is_auto_pause);
		voiceTipValue.setIs_screen_always_on_in(is_screen_always_on_in);
		voiceTipValue.setIs_screen_always_on_out(is_screen_always_on_out);
		return voiceTipValue;
	} 
	
	public static void createTable(SQLiteDatabase db) {
		StringBuilder s = new StringBuilder();
		// "if not exists" makes a repeated call harmless. The column names here must match the
		// ones fromCursor reads.
		s.append("create table if not exists " + DBNAME);
		s.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		s.append("uid varchar(10),");
		s.append("sound_is_open Integer,");
		s.append("volume Integer,");
		s.append("voice_sex Integer,");
		s.append("interval_type Integer,");
		s.append("interval_dis Integer,");
		s.append("interval_time Integer,");
		s.append("time_is_open Integer,");
		s.append("dis_is_open Integer,");
		s.append("pace_is_open Integer,");
		s.append("hr_is_open Integer,");
		
		s.append("step_is_open Integer,");
		s.append("pitch_is_open Integer,");
		s.append("kcal_is_open Integer,");
		s.append("posture_is_open Integer,");
		s.append("break_record_is_open Integer,");
		s.append("inspire_record_is_open Integer,");
		s.append("hr_range_set_is_open Integer,");
		
		s.append("is_auto_pause Integer,");
		s.append("is_screen_always_on_in Integer,");
		s.append("is_screen_always_on_out Integer,");
		
		s.append("macs varchar(20))");
		db.execSQL(s.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the table along with every user's settings. createTable must run again before
		// upate or getVoiceTipValue can work.
		db.execSQL("drop table if exists " + DBNAME);
	}
}
