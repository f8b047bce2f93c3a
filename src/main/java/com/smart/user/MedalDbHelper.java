/*
 * Stores the user's medal list in the SQLite table medalsinfo and reads it back as Medal objects.
 * save wipes the table and rewrites every medal inside one transaction, and marks the medals found
 * in the unlock map as status 2 with their achieve time. The read methods filter by
 * PrefUtil.getUid() and map rows through fromCursor, so the column names in createTable, save and
 * fromCursor must stay in step. Query errors are printed and swallowed, so callers get an empty
 * list, null or 0 instead of an exception.
 */
package com.smart.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 勋章表DB操作类
 */
public class MedalDbHelper {

	private static final String DBNAME = "medalsinfo";
    
    /**
     * 勋章信息列表保存数据库
     * 
    *@param list
    *@param mMap 已解锁的勋章列表与获取时间map
     */
	public static void save(List<Medal> list,HashMap<String,Long> mMap) {
		int size = list.size();
		// An empty list still clears the table, outside any transaction, and writes nothing.
		if(size == 0){
		    clear();
		    return;
		}
		
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase
				.getSqLiteDatabase();
		// 开启事务
		sqLiteDatabase.beginTransaction();
		try {
		    // The delete has no where clause, so rows of every uid go; because it runs inside the
		    // transaction, a failure later in the loop rolls the delete back too.
		    clear();
		    String uid = PrefUtil.getUid();
		    
			for (Medal medal : list) {
				ContentValues values = new ContentValues();
				String mid = medal.getId();
				values.put("uid",uid);
				values.put("mid",mid);
				values.put("type", medal.getType());
				values.put("name", medal.getName());
				values.put("conditions", medal.getConditions());
				values.put("description", medal.getDescription());
				values.put("popup_explain", medal.getPopup_explain());
				values.put("image", medal.getImage());
				values.put("big_image", medal.getBig_image());
				values.put("ctime", medal.getCtime());
				
				// The medal's own status is written first and overwritten when mid is in mMap,
				// e.g. mMap {"m1": t} gives row m1 status 2 and achieveTime t, while other rows
				// keep their status and have no achieveTime.
				values.put("status", medal.getStatus());
				//已解锁的勋章
				if(mMap.containsKey(mid)){
				    values.put("status", 2);
				    values.put("achieveTime", mMap.get(mid));
				}

				// The values never hold the id primary key, so each call adds a new row; the clear
				// beforehand is what leaves one row per medal.
				sqLiteDatabase.replace(DBNAME, null, values);
			}
			// 设置事务成功，提交
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			// After an exception setTransactionSuccessful is skipped, so endTransaction rolls back
			// the whole batch, the clear included.
			e.printStackTrace();
		} finally {
			// 关闭事务
			sqLiteDatabase.endTransaction();
		}
	}
	
    /**
     * 从DB中读取勋章列表
     */
    public static ArrayList<Medal> getMedals() {
    	ArrayList<Medal> list = new ArrayList<Medal>();
    	Cursor cursor = null;
        try {
        	// Returns rows with status below 3, newest achieveTime first; SQLite sorts NULL
        	// lowest, so rows without an achieveTime come last.
        	SQLiteDatabase sqLiteDatabase = ISqliteDataBase
                    .getSqLiteDatabase();
            //状态小于3的勋章，按获取时间从大到小排序
            cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? and status < ? ",
                    new String[]{PrefUtil.getUid(),String.valueOf(3)}, null, null, "achieveTime desc");
            while (cursor != null && cursor.moveToNext()) {
            	Medal medal = fromCursor(cursor);
            	
            	list.add(medal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return list;
    }
    
	/**
    *通过id获取勋章
    *@param medalId
     */
	public static Medal getMedal(String medalId) {
		Medal medal = null;
    	Cursor cursor = null;
        try {
        	SQLiteDatabase sqLiteDatabase = ISqliteDataBase
                    .getSqLiteDatabase();
            cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? and mid = ? ",
                    new String[]{PrefUtil.getUid(),medalId}, null, null, null);
            // Only the first matching row is used; null is returned when no row matches or the
            // query fails.
            if (cursor != null && cursor.moveToNext()) {
            	cursor.moveToFirst();
            	medal = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return medal;
	}
	
   /**
    *获取我的勋章个数
     */
	public static int getMyMedalCount() {
		int count = 0;
    	Cursor cursor = null;
        try {
        	SQLiteDatabase sqLiteDatabase = ISqliteDataBase
                    .getSqLiteDatabase();
            cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? and status = ? ",
                    new String[]{PrefUtil.getUid(),"2"}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
            	// getCount gives the number of status 2 rows for this uid; with no rows the branch
            	// is skipped and 0 is returned.
            	count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return count;
	}
	
	/**
    *获取我的勋章
     */
    public static ArrayList<Medal> getMyMedals() {
    	ArrayList<Medal> list = new ArrayList<Medal>();
    	Cursor cursor = null;
        try {
        	SQLiteDatabase sqLiteDatabase = ISqliteDataBase
                    .getSqLiteDatabase();
            // Uses the same filter as getMyMedalCount and orders by achieveTime, newest first.
            cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? and status = ? ",
                    new String[]{PrefUtil.getUid(),"2"}, null, null, "achieveTime desc");
            while (cursor != null && cursor.moveToNext()) {
            	Medal medal = fromCursor(cursor);
            	
            	list.add(medal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return list;
    }
    
	/**
	 * Reads each column by name from the cursor's current row; status and achieveTime are set
	 * after construction because the Medal constructor does not take them.
	 */
	private static Medal fromCursor(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("mid"));
		int type = CursorHelper.getInt(cursor,"type");
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
		String description = cursor.getString(cursor.getColumnIndex("description"));
		String popup_explain = cursor.getString(cursor.getColumnIndex("popup_explain"));
		String image = cursor.getString(cursor.getColumnIndex("image"));
		String big_image = cursor.getString(cursor.getColumnIndex("big_image"));
		long ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		long achieveTime = cursor.getLong(cursor.getColumnIndex("achieveTime"));
		
		Medal medal = new Medal(id, type, name, conditions, description, popup_explain, image, big_image, ctime);
		medal.setStatus(status);
		medal.setAchieveTime(achieveTime);
		
		return medal;
	}
	/**
	 * 清空表
	 */
	private static void clear() {
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
	}

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		// The autoincrement id is the only key; uid and mid are plain columns that the queries
		// filter on.
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(DBNAME);
		sb.append("(");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		//id
		sb.append("mid varchar(20),");
		sb.append("type Integer,");
		//勋章名称
		sb.append("name varchar(20),");
		//条件
		sb.append("conditions varchar(20),");
		//描述
		sb.append("description varchar(40),");
		//弹出文案
		sb.append("popup_explain varchar(40),");
		//图片
		sb.append("image varchar(20),");
		//大图
		sb.append("big_image varchar(20),");
		//创建时间
		sb.append("ctime long,");
		//状态
		sb.append("status Integer,");
		//获取时间
		sb.append("achieveTime long,");
		//备用字段
		sb.append("macs varchar(20)");
		
		sb.append(")");
		db.execSQL(sb.toString());
	}
	
	/**
	 * 删除表
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		// Drops only medalsinfo; createTable must run again before any read or save.
		db.execSQL("drop table if exists " + DBNAME);
	}
	
}
