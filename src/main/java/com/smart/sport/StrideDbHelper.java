/*
 * Stores stride lengths keyed by step rate in an SQLite table, with every read, update and delete
 * limited to rows whose uid matches the current user. save replaces that user's rows with a new
 * list, updateStandard adds entries only for step rates that have no stored value, and upate sets
 * a single row. getSportsStrides and getStrides read the rows back as a list or as a step-rate
 * lookup.
 */
package com.smart.sport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrideDbHelper{

	private static final String DBNAME = "strideinfo";//步频
	/**
	 * @Title: save 
	 * @Description: 保存服务器传回的步频数据
	 * @param datas
	 */
	public static void save(List<SportsStride> datas){
		// An empty list returns before the delete, so the stored rows stay as they were.
		if(datas.isEmpty()) return;
		// Old rows for this user are removed first, so the list below becomes the complete set for
		// this uid.
		StrideDbHelper.delete();/*更新前先把原来的数据删除*/
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = null;
			for(Iterator<SportsStride> i = datas.iterator() ; i.hasNext();){
				SportsStride data = i.next();
				cv = new ContentValues();
				cv.put("uid", PrefUtil.getUid());
				cv.put("pitch", data.getPitch());
				cv.put("stride", data.getStride());
				db.insert(DBNAME, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return;
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * @Title: updateStandard 
	 * @Description: 更新软件标准值
	 * @param datas
	 */
	public static void updateStandard(List<SportsStride> datas){
		if(datas.isEmpty()) return;
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = null;
			// Read once before the loop. A step rate with no row, or with a stored stride that
			// compares equal to 0, gets the standard value inserted, while one with a nonzero
			// stride keeps it.
			SparseArray<Double> strides = StrideDbHelper.getStrides();
			for(Iterator<SportsStride> i = datas.iterator() ; i.hasNext();){
				SportsStride data = i.next();
				cv = new ContentValues();
				cv.put("uid", PrefUtil.getUid());
				int pitch = data.getPitch();
				cv.put("pitch", pitch);
				cv.put("stride", data.getStride());
				if(MathUtil.compareTo(strides.get(pitch, 0D), 0D) == 0){
					db.insert(DBNAME, null, cv);/*没有更新步频数据*/
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return;
		} finally {
			db.endTransaction();
		}
	}

	
	/**
	 * @Title: upate 
	 * @Description: 更新步幅值，如果没有则插入该条步幅数据
	 */
	public static void upate(int pitch , double stride){
		ContentValues cv = new ContentValues();
		cv.put("uid", PrefUtil.getUid());
		cv.put("pitch", pitch);
		cv.put("stride", stride);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		// update returns how many rows matched uid and pitch. For example, an existing pitch 160
		// row gives 1 and is overwritten, while a new pitch gives 0 and falls through to the
		// insert.
		int i = db.update(DBNAME, cv, " uid = ? and pitch = ? ", new String[]{PrefUtil.getUid(),String.valueOf(pitch)});
		if(i < 1){/*如果更新失败则插入*/
			db.insert(DBNAME, null, cv);
		}
	}
	/**
	 * @Title: getSportsStrides
	 * @Description: 获取步频步幅集合
	 */
	public static ArrayList<SportsStride> getSportsStrides(){
		ArrayList<SportsStride> fs = new ArrayList<SportsStride>();
		Cursor c = null;
		try{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			c = db.query(DBNAME, null, " uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			while(c != null && c.moveToNext()){
				SportsStride friend = fromCursor(c);
				fs.add(friend);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
		}
		return fs;
	}
	
	/**
	 * @Title: getStrides
	 * @Description: 获取步频步幅数据格式
	 */
	public static SparseArray<Double> getStrides(){
		SparseArray<Double> strides = new SparseArray<Double>();
		Cursor c = null;
		try{
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			c = db.query(DBNAME, null, " uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
			// Keys are step rates; if two rows share a step rate, the one read later overwrites
			// the earlier one in the map.
			while(c != null && c.moveToNext()){
				int pitch = c.getInt(c.getColumnIndex("pitch"));
				double stride = c.getDouble(c.getColumnIndex("stride"));
				strides.put(pitch, stride);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
		}
		return strides;
	}
	
	/**
	 * 步频步幅更新前将原来的数据删除
	 */
	public static void delete(){
		// Only the current user's rows are removed.
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, " uid = ? ", new String[]{PrefUtil.getUid()});
	}
	
	private static SportsStride fromCursor(Cursor c) {

		int pitch = c.getInt(c.getColumnIndex("pitch"));
		double stride = c.getDouble(c.getColumnIndex("stride"));

		SportsStride sportsStride = new SportsStride(pitch,stride);
		return sportsStride;
	}
	/**
	 * if not exists lets this run on every open without failing when the table is already there.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ");
		sql.append(DBNAME);
		sql.append("(");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("uid varchar(10),");
		sql.append("pitch Integer,");
		sql.append("stride double,");
		sql.append("placholder varchar(20))");
		db.execSQL(sql.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists "+DBNAME);
	}
}
