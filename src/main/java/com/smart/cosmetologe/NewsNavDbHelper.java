/*
 * Keeps navigation tabs in a local SQLite table tagged with the current user id. save wipes the
 * table, parses the JSON array into string maps and writes them in one transaction. getNewsNavs
 * reads every row back in the table's query order. createTable and deletAllTables build and drop
 * the schema.
 */
package com.smart.cosmetologe;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.ISqliteDataBase;
import com.smart.util.JsonTool;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsNavDbHelper {

	private static final String DBNAME = "newsnavinfo";

	public static void save(JSONArray data) {
		// Clears the rows of all users before parsing, and outside the transaction below, so this
		// deletion stays even if the writes later roll back.
		NewsNavDbHelper.delete();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			int n = data.length();
			for (int i = 0; i < n; i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				list.add(JsonTool.parseJsonObjectOnlyString(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		database.beginTransaction();
		try {
			for (HashMap<String, String> hashMap : list) {
				ContentValues values = new ContentValues();
				if (hashMap.containsKey("id")) {
					values.put("navid", hashMap.get("id"));
				}
				if (hashMap.containsKey("name")) {
					values.put("name", hashMap.get("name"));
				}
				values.put("uid", PrefUtil.getUid());
				// Tries an update first and inserts only when no row matched, so a duplicate id in
				// the input ends as a single row holding the last name seen.
				int row = database.update(DBNAME, values, "uid = ? and navid = ? ", new String[] { PrefUtil.getUid(), hashMap.get("id") });
				if (row < 1) {
					database.insert(DBNAME, null, values);
				}
			}
			// Marks success only once every write has run. An exception skips this line, so
			// endTransaction rolls back all the inserted rows.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	public static ArrayList<NewsNav> getNewsNavs() {
		ArrayList<NewsNav> list = new ArrayList<NewsNav>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
			// The query has no selection, so it returns rows for every uid, not only the current
			// user's.
			cursor = database.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("navid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				NewsNav nav = new NewsNav(id, name);
				list.add(nav);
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
	 * Removes all rows, whatever their uid.
	 */
	public static void delete() {
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		database.delete(DBNAME, null, null);
	}

	/**
	 * 创建表sql
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(DBNAME).append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("navid varchar(10),");
		sb.append("name varchar(20),");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}


}
