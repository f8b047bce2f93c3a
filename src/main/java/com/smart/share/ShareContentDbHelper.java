/*
 * Keeps the share-content list in the SQLite table "sharecontentinfo", using the database handed
 * out by ISqliteDataBase. createTable must have run before save or either read method. save wipes
 * the table and inserts each array item. getShareContent looks a row up by cid, and
 * getLstUpdateTime returns the largest uptime. Both read methods swallow exceptions and return
 * null or 0, while save lets them propagate.
 */
package com.smart.share;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareContentDbHelper {

	private static final String DBNAME = "sharecontentinfo";
	/**
	 * Every item needs id, title, url, content and uptime, or getX throws JSONException. Items
	 * written before the failing one stay, and there is no transaction. An empty array just leaves
	 * the table empty.
	 */
	public static void save(JSONArray data)throws Exception{
		clear();
		int count = data.length();
		
		JSONObject item = null;
		for(int i=0;i<count;i++){
			item = data.getJSONObject(i);
			int cid = item.getInt("id");
			String title = item.getString("title");
			String url = item.getString("url");
			String content = item.getString("content");
			long uptime = item.getLong("uptime");
			ContentValues values = new ContentValues();
			values.put("cid", cid);
			values.put("title", title);
			values.put("url", url);
			values.put("content", content);
			values.put("uptime", uptime);
			SQLiteDatabase sdb = ISqliteDataBase.getSqLiteDatabase();
			// The row's key is the autoincrement id, which is never supplied, and cid is not
			// unique. So replace always inserts, and duplicate cids produce several rows.
			sdb.replace(DBNAME, null, values);
		}
	}
	
	public static ShareContent.ShareBean getShareContent(int cid) {
		ShareContent.ShareBean share = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase sdb = ISqliteDataBase.getSqLiteDatabase();
			cursor = sdb.query(DBNAME, null, "cid = ? ", new String[] { "" + cid }, null,
					null, null);
			// moveToNext on a fresh cursor lands on the first row, so the moveToFirst that follows
			// stays on that same row. With duplicate cids, the first row returned is used.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				share = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return share;
	}
	
	private static ShareContent.ShareBean fromCursor(Cursor cursor){
		// cid is read as text and becomes ShareBean.typeId. ctime is read, but save never writes
		// it.
		String cid = cursor.getString(cursor.getColumnIndex("cid"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
		long uptime = cursor.getLong(cursor.getColumnIndex("uptime"));
		ShareContent.ShareBean share = new ShareContent.ShareBean(cid,title,url,content,ctime,uptime);
		return share;
	}
	
	public static long getLstUpdateTime() {
		long lstUpdateTime = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase sdb = ISqliteDataBase.getSqLiteDatabase();
			
			// Sorting by uptime descending makes the first row the newest. An error is ignored and
			// leaves the result at 0.
			cursor = sdb.query(DBNAME, null, null, null, null,
					null, "uptime desc");
			if (cursor != null && cursor.moveToFirst()) {
				lstUpdateTime = cursor.getLong(cursor.getColumnIndex("uptime"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return lstUpdateTime;
	}
	
	
	private static void clear(){
		SQLiteDatabase sdb = ISqliteDataBase.getSqLiteDatabase();
		sdb.delete(DBNAME, null, null);
	}
	
	
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// SQLite applies type affinity and does not enforce varchar(20) lengths, so longer titles
		// or URLs are stored whole.
		sb.append("create table if not exists ").append(DBNAME).append("")
				.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("cid Integer,").append("title varchar(20),")
				.append("url varchar(20),").append("content varchar(20),")
				.append("ctime long,").append("uptime long,")
				.append("macs varchar(20))");

		db.execSQL(sb.toString());
	}
	
	/**
	 * Drops only this table; call createTable afterwards before saving again.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("drop table if exists ").append(DBNAME);
		db.execSQL(sb.toString());
	}
}
