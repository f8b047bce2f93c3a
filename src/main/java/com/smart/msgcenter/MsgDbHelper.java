/*
 * Stores messages per user in the SQLite table msginfo and reads them back as Msg objects.
 * Updates, reads, read-marking and single deletes match rows by uid plus msgId, while battery-low
 * rows are matched by uid plus bleName. Saves broadcast LD_PBZN_freshMsgCenter so an open message
 * list reloads, and read-marking and deletes broadcast LD_PBZN_freshRedRotNum. createTable must
 * have run on the database before the other methods are used.
 */
package com.smart.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.BroadcastUtil;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

public class MsgDbHelper {
	
	private static final String DBNAME = "msginfo";
	
	/**
	 * 保存一条信息
	 */
	public static void save(Msg msg){
		// Upserts by uid and msgId: an existing row is overwritten in place, while a missing one
		// is inserted. local_Time is always the save time in seconds, not the message's own time.
		ContentValues contentValues = new ContentValues();
		contentValues.put("uid",PrefUtil.getUid());
		contentValues.put("app_id",msg.getApp_id());
		contentValues.put("content",msg.getContent());
		contentValues.put("extdata",msg.getExtdata());
		contentValues.put("bleName",msg.getBleName());
		contentValues.put("fid",msg.getFid());
		contentValues.put("msgId",msg.getId());
		contentValues.put("operate_id",msg.getOperate_id());
		String systype = msg.getSystype();
		contentValues.put("systype",systype);
		contentValues.put("type_text",getTitle(systype));
		contentValues.put("tid",msg.getTid());
		contentValues.put("time",msg.getTime());
		contentValues.put("local_Time",System.currentTimeMillis()/1000);
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		int count = database.update(
				DBNAME, contentValues,
				"uid = ? and msgId = ? ",
				new String[]{PrefUtil.getUid(),""+msg.getId()});
		// Status is added only on the insert path, so re-saving a message that was already read
		// does not mark it unread again.
		if(count<1){
			contentValues.put("status",0);
			database.replace(DBNAME, null, contentValues);
		}
		
		BroadcastUtil.sendBroadcast("LD_PBZN_freshMsgCenter");
	}

	/** 
	 * 保存一条信息 
	 */
	public static void save(String systype, String content,String bleName) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("uid", PrefUtil.getUid());
		contentValues.put("content", content);
		contentValues.put("systype", systype);
		contentValues.put("time", ""+System.currentTimeMillis()/1000);

		// Uses the current second as msgId, so two saves within the same second share one msgId.
		long key = System.currentTimeMillis()/1000;
		long local_time = System.currentTimeMillis()/1000;
		
		// FAQ rows get a fixed msgId so that repeated saves update one row. Their local_Time is
		// set 864000 seconds (ten days) ahead, so they sort first in getAllMsgs' local_Time desc
		// order.
		if(systype.equals("msgTypeFaq") ){//faq 消息时间推后10天
			local_time+=(60*60*24*10);
			key = 123215325;
		}
		contentValues.put("local_Time", local_time);
		// Status is left out for FAQ so that an update keeps the existing read state; it is set to
		// 0 only on the insert below.
		if(!systype.equals("msgTypeFaq")){
			contentValues.put("status", 0);
		}
		contentValues.put("msgId", key);
		contentValues.put("type_text", getTitle(systype));
		contentValues.put("bleName", bleName);
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		
		// Keeps one battery-low row per uid and device name; an update refreshes it and also
		// resets it to unread, because status 0 is already in the values.
		if("bleBatteryLow".equals(systype)){
			int count = database.update(
					DBNAME, contentValues,
					"uid = ? and bleName = ? ",
					new String[]{PrefUtil.getUid(),bleName});
			if(count<1){
				database.replace(DBNAME, null,contentValues);
			}
		}else if("msgTypeFaq".equals(systype)){
			int count = database.update(
					DBNAME, contentValues,
					"uid = ? and msgId = ? ",
					new String[]{PrefUtil.getUid(),""+key});
			if(count<1){
				contentValues.put("status", 0);
				database.replace(DBNAME, null, contentValues);
			}
		}else{
			// The schema's only key is the autoincrement id, which is not supplied, so replace
			// acts as a plain insert and each call adds a new row.
			database.replace(DBNAME, null, contentValues);
		}
		BroadcastUtil.sendBroadcast("LD_PBZN_freshMsgCenter");
	}
	
	/**
	 * The title is chosen from systype and stored at save time. The three race-result types share
	 * one title, and any other type falls back to a default.
	 */
	private static String getTitle(String systype){
		if ("platformNews".equals(systype)) {
			return IApplication.getInstance().getResources().getString(R.string.string_159);
		} else if ("newProduct".equals(systype)) {
			return IApplication.getInstance().getResources().getString(R.string.string_160);
		} else if ("newRace".equals(systype) ) {
			return IApplication.getInstance().getResources().getString(R.string.string_161);
		} else if ("raceShipped".equals(systype) ||
				"denyRaceScore".equals(systype) ||
				"publishRaceRanking".equals(systype)) {
			return IApplication.getInstance().getResources().getString(R.string.string_162);
		}else if("feedback".equals(systype)){
			return IApplication.getInstance().getResources().getString(R.string.string_163);
		}else if("msgTypeFaq".equals(systype)){
			return IApplication.getInstance().getResources().getString(R.string.string_172);
		}else {
			return IApplication.getInstance().getResources().getString(R.string.string_164);
		}
	}
	

	/**
	 * Returns the current user's messages with the newest local_Time first. On a query error it
	 * prints the trace and returns whatever rows were read so far, and the cursor is closed in
	 * every case.
	 */
	public static ArrayList<Msg> getAllMsgs(){
		ArrayList<Msg> list = new ArrayList<Msg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db
					.query(DBNAME ,null,"uid = ? ", 
							new String[] { PrefUtil.getUid()}, null, null,"local_Time desc");

			while(cursor != null && cursor.moveToNext()) {
				Msg msg = fromCursor(cursor);
				list.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	public static int getUnReadMsgCount(){
		int ret = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			cursor = db
					.query(DBNAME ,null,"uid = ? and status = ? ", 
							new String[] { PrefUtil.getUid(),"0"}, null, null,null);
			// moveToNext only checks that there is at least one row; getCount then gives the full
			// number of unread rows, so no rows gives 0.
			if(cursor != null && cursor.moveToNext()) {
				ret = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
	}
	
	public static void markMsgReaded(Msg msg){
		if(msg != null){
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			ContentValues values = new ContentValues();
			values.put("status", 1);
			// Only the matching row's status changes, to 1.
			db.update(DBNAME, values, "uid = ? and msgId = ? ", new String[]{PrefUtil.getUid(),""+msg.getId()});
			BroadcastUtil.sendBroadcast("LD_PBZN_freshRedRotNum");
		}
	}
	
	public static void delete(Msg msg){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and msgId = ? ", new String[]{PrefUtil.getUid(),""+msg.getId()});
		BroadcastUtil.sendBroadcast("LD_PBZN_freshRedRotNum");
	}
	
	public static void deleteAll(){
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// There is no where clause, so this removes the rows of every uid, not only the current
		// user's.
		db.delete(DBNAME, null,null);
		BroadcastUtil.sendBroadcast("LD_PBZN_freshRedRotNum");
	}
	
	/**
	 * Reads each column by name, so these names must match createTable; the table's own
	 * autoincrement id is not read.
	 */
	private static Msg fromCursor(Cursor cursor){
		String uid = CursorHelper.getString(cursor, "uid");
		int app_id = CursorHelper.getInt(cursor, "app_id");
		String content = CursorHelper.getString(cursor, "content");
		String extdata = CursorHelper.getString(cursor, "extdata");
		String bleName = CursorHelper.getString(cursor, "bleName");
		int fid = CursorHelper.getInt(cursor, "fid");
		int id = CursorHelper.getInt(cursor, "msgId");
		int operate_id = CursorHelper.getInt(cursor, "operate_id");
		String systype = CursorHelper.getString(cursor, "systype");
		String type_text = CursorHelper.getString(cursor, "type_text");
		int tid = CursorHelper.getInt(cursor, "tid");
		long time = CursorHelper.getLong(cursor, "time");
		long local_Time = CursorHelper.getLong(cursor, "local_Time");
		int status = CursorHelper.getInt(cursor, "status");
		Msg msg = new Msg(uid, app_id, content, extdata, bleName, fid, id, operate_id, systype, type_text, tid, time, local_Time, status);
		return msg;
	}
	
	/**
	 * The autoincrement id only serves as the row key; lookups go through uid with msgId or
	 * bleName.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists "+DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("app_id Integer,");
		builder.append("content varchar(100),");
		builder.append("extdata varchar(100),");
		builder.append("bleName varchar(15),");
		builder.append("fid Integer,");
		builder.append("msgId Integer,");
		builder.append("operate_id Integer,");
		builder.append("systype varchar(15),");
		builder.append("type_text varchar(10),");
		builder.append("tid Integer,");
		builder.append("time long,");
		builder.append("local_Time long,");
		builder.append("status Integer,");
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Drops only msginfo; createTable must run again before the table is used.
		db.execSQL("drop table if exists "+DBNAME);
	}
	
}
