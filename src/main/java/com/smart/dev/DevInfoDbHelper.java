/*
 * Stores per-account records of paired devices in one SQLite table, scoping most reads and writes
 * to the uid returned by PrefUtil.getUid(). Writes do one of three things: upsert one device row
 * (UPDATE, then INSERT when nothing matched), patch every row of the current uid, or rewrite the
 * state column. The state column is set to 0, 1 and 2 by the disconnected, connecting and
 * connected methods. Reads build DevInfo objects through fromCursor or pull out only the MAC and
 * state columns. createTable must have run on the database from ISqliteDataBase before the other
 * methods can find the table.
 */
package com.smart.dev;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevInfoDbHelper {
	/**
	 * Name of the table, not of a database file; every statement in this class targets it.
	 */
	private final static String DBNAME="devinfo_dbname";
	
	/**
	 * Upserts one device for the current uid. It builds ContentValues from keys paired with
	 * new_values, then adds uid, MAC and timestamps. It tries an UPDATE on (uid, device_mac) and
	 * INSERTs only when no row changed. ctime and uptime both get the same value, so an existing
	 * row's ctime is overwritten on every call.
	 */
	public static void update(String device_mac,String [] keys,Object[] new_values) {
		ContentValues mContentValues=DbValuesHelper.getUpdateValues(keys, new_values);
		
		String uid= PrefUtil.getUid();
		mContentValues.put("uid", uid);
		mContentValues.put("device_mac", device_mac);
		
		// Seconds since the epoch, not milliseconds; uptime uses the same unit throughout this
		// class, and getLastConnectedDevInfo sorts by it. E.g. 1,700,000,000,123 ms becomes
		// 1,700,000,000.
		long ctime=System.currentTimeMillis()/1000;
		mContentValues.put("ctime", ctime);
		mContentValues.put("uptime", ctime);
		
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		// update returns the number of rows changed; 0 means the pair is not stored yet, which is
		// the only case that reaches the insert.
		int count=db.update(DBNAME, mContentValues, "uid = ? and device_mac = ? ", new String[]{uid,device_mac});
		if(count<1){
			db.insert(DBNAME, null, mContentValues);
		}
	}

	
	/**
	 * Applies the same key/value changes to every row of the current uid and refreshes uptime,
	 * leaving device_mac and ctime as they were; nothing is inserted when the uid has no rows.
	 */
	public static void updateAll(String device_mac,String [] keys,Object[] new_values) {
		ContentValues mContentValues=DbValuesHelper.getUpdateValues(keys, new_values);
		
		String uid= PrefUtil.getUid();
		mContentValues.put("uid", uid);

		mContentValues.put("uptime", System.currentTimeMillis()/1000);
		
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, mContentValues, "uid = ? ", new String[]{uid});
	}
	
	/**
	 * Two steps in this order. First state 0 is written to every row in the table, with no uid
	 * filter. Then the current uid's row for this MAC gets state 1 and a fresh uptime. No other
	 * row keeps a nonzero state, and if the device has no row for this uid, every row ends at 0.
	 */
	public static void onDevConnecting(String device_mac){
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, mContentValues, null, null);
		
		mContentValues.clear();
		mContentValues.put("state", 1);
		mContentValues.put("uptime", System.currentTimeMillis()/1000);
		
		db.update(DBNAME, mContentValues, "uid = ? and device_mac = ? ", new String[]{PrefUtil.getUid(),device_mac});
	}
	
	/**
	 * Same two-step reset as onDevConnecting but marks the target 2; uptime is bumped too, which
	 * moves the row to the front of getLastConnectedDevInfo's ordering.
	 */
	public static void onDevConnected(String device_mac){
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, mContentValues, null, null);
		
		mContentValues.clear();
		mContentValues.put("state", 2);
		mContentValues.put("uptime", System.currentTimeMillis()/1000);
		
		db.update(DBNAME, mContentValues, "uid = ? and device_mac = ? ", new String[]{PrefUtil.getUid(),device_mac});
	}
	
	
	/**
	 * Only the given device's row is touched: it returns to 0 with a fresh uptime, and the other
	 * rows keep their state.
	 */
	public static void onDevDisconnected(String device_mac){
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("state", 0);
		mContentValues.put("uptime", System.currentTimeMillis()/1000);
		
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, mContentValues, "uid = ? and device_mac = ? ", new String[]{PrefUtil.getUid(),device_mac});
	}
	
	/**
	 * Maps MAC to state for each row of the current uid; when two rows share a MAC, the later
	 * cursor row overwrites the earlier entry. On an exception the map built so far is returned,
	 * possibly empty.
	 */
	public static HashMap<String, Integer> getStateMap(){
		HashMap<String, Integer> map=new HashMap<String, Integer>();
		
		Cursor cursor=null;
		
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			String sql="uid = ? ";
			cursor=db.query(DBNAME, null, sql, new String[]{PrefUtil.getUid()}, null, null, null);
			while (cursor!=null&&cursor.moveToNext()) {
				String device_mac=CursorHelper.getString(cursor, "device_mac");
				int state=CursorHelper.getInt(cursor, "state");
				map.put(device_mac, state);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		
		
		return map;
	}
	
	/**
	 * Returns a DevInfo from the first row matching the current uid and MAC, or null when none
	 * matches or the query throws; devExist relies on that null.
	 */
	public static DevInfo getDevInfo(String device_mac){
		DevInfo devinfo=null;
		Cursor cursor=null;
		
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			String sql="uid = ? and device_mac = ? ";
			cursor=db.query(DBNAME, null, sql, new String[]{PrefUtil.getUid(),device_mac}, null, null, null);
			if(cursor!=null&&cursor.moveToNext()){
				cursor.moveToFirst();
				devinfo=fromCursor(cursor);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		
		
		return devinfo;
	}
	
	
	/**
	 * Sorts the uid's rows by uptime descending and builds a DevInfo from the first, i.e. the row
	 * with the largest uptime. Returns null when the uid has no rows or the query throws.
	 */
	public static DevInfo getLastConnectedDevInfo(){
		DevInfo devinfo=null;
		Cursor cursor=null;
		
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			String sql="uid = ? ";
			cursor=db.query(DBNAME, null, sql, new String[]{PrefUtil.getUid()}, null, null, "uptime desc");
			if(cursor!=null&&cursor.moveToNext()){
				cursor.moveToFirst();
				devinfo=fromCursor(cursor);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		
		
		return devinfo;
	}
	
	
	/**
	 * A null or empty address returns false without a query; otherwise the result is true only
	 * when getDevInfo finds a row.
	 */
	public static boolean devExist(String address){
		boolean is_exist=false;
		
		if(!TextUtils.isEmpty(address)){
			DevInfo dev=getDevInfo(address);
			if(dev!=null){
				is_exist=true;
			}
		}
		
		return is_exist;
	}
	
	/**
	 * Resets state to 0 for the current uid only, unlike the unfiltered first update in
	 * onDevConnecting and onDevConnected.
	 */
	public static void initAllStates(){
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("state", 0);
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, mContentValues, "uid = ? ", new String[]{PrefUtil.getUid()});
	}
	
	
	
	/**
	 * Deletes the current uid's rows for this MAC; an unknown MAC deletes nothing.
	 */
	public static void delete(String device_mac){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		String sql="uid = ? and device_mac = ? ";
		db.delete(DBNAME, sql, new String[]{PrefUtil.getUid(),device_mac});
	}
	
	
	
	/**
	 * One DevInfo per row of the current uid, in the table's default order; on an exception the
	 * rows read so far are kept.
	 */
	public static ArrayList<DevInfo> getDevInfos(){
		ArrayList<DevInfo> list=new ArrayList<DevInfo>();
		Cursor cursor=null;
		
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			String sql="uid = ? ";
			cursor=db.query(DBNAME, null, sql, new String[]{PrefUtil.getUid()}, null, null, null);
			while (cursor!=null&&cursor.moveToNext()) {
				DevInfo devInfo=fromCursor(cursor);
			
				list.add(devInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return list;
	}
	
	
	/**
	 * Same query as getDevInfos but keeps only device_mac, including duplicates and nulls as
	 * stored.
	 */
	public static List<String> getBoundedDevAddress(){
		List<String> list=new ArrayList<String>();
		Cursor cursor=null;
		
		try {
			SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
			String sql="uid = ? ";
			cursor=db.query(DBNAME, null, sql, new String[]{PrefUtil.getUid()}, null, null, null);
			while (cursor!=null&&cursor.moveToNext()) {
				String device_mac=CursorHelper.getString(cursor, "device_mac");
			
				list.add(device_mac);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return list;
	}
	
	/**
	 * Replaces the stored list inside one transaction. First the current uid's rows with type 1
	 * are deleted. Then each entry with a non-empty MAC and alias is upserted: an UPDATE matched
	 * on device_mac alone, whatever the uid, followed by an INSERT when nothing matched. Entries
	 * lacking either value are skipped, so an empty list only runs the delete.
	 */
	public static void save(List<DevInfo> list){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		// The delete below runs inside the transaction, so when the loop throws,
		// setTransactionSuccessful is skipped and endTransaction rolls the delete back as well.
		db.beginTransaction();
		
		String sql="uid = ? and type = ? ";
		db.delete(DBNAME, sql, new String[]{PrefUtil.getUid(),String.valueOf(1)});
		try {
			for (DevInfo devInfo : list) {
			
				String device_mac=devInfo.getDevice_mac();
				String alias=devInfo.getAlias();
				if(TextUtils.isEmpty(device_mac)||TextUtils.isEmpty(alias)){
					continue;
				}
				
				ContentValues mContentValues = new ContentValues();
				// uid comes from the DevInfo object rather than PrefUtil, so the uid-scoped reads
				// find these rows only when the two values are equal.
				mContentValues.put("uid", devInfo.getUid());
				mContentValues.put("app_id", devInfo.getApp_id());
				mContentValues.put("device_sn", devInfo.getDevice_sn());
				mContentValues.put("device_mac", device_mac);
				mContentValues.put("device_version", devInfo.getDevice_version());
				mContentValues.put("uuid", devInfo.getUuid());
				mContentValues.put("alias", alias);
				mContentValues.put("type", devInfo.getType());
				mContentValues.put("status", devInfo.getStatus());
				mContentValues.put("ctime", devInfo.getCtime());
				mContentValues.put("uptime", devInfo.getUptime());
				mContentValues.put("state", devInfo.getState());
				
				int count=db.update(DBNAME, mContentValues, "device_mac = ? ", new String[]{devInfo.getDevice_mac()});
				if(count<1){
					db.insert(DBNAME, null, mContentValues);
				}
			}
			
			// Must stay the last step in the try; without it endTransaction discards everything
			// written since beginTransaction.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	
	
	/**
	 * Deletes every row of the current uid, whatever its type.
	 */
	public static void delete(){
		SQLiteDatabase db=ISqliteDataBase.getSqLiteDatabase();
		String sql="uid = ? ";
		db.delete(DBNAME, sql, new String[]{PrefUtil.getUid()});
	}
	
	/**
	 * Reads twelve columns by name through CursorHelper and passes them in the DevInfo
	 * constructor's order; the id column is not read, and the cursor must already sit on a row.
	 */
	private static DevInfo fromCursor(Cursor cursor){
		String uid=CursorHelper.getString(cursor, "uid");
		int app_id=CursorHelper.getInt(cursor, "app_id");
		String device_sn=CursorHelper.getString(cursor, "device_sn");
		String device_mac=CursorHelper.getString(cursor, "device_mac");
		String device_version=CursorHelper.getString(cursor, "device_version");
		String uuid=CursorHelper.getString(cursor, "uuid");
		String alias=CursorHelper.getString(cursor, "alias");
		int type=CursorHelper.getInt(cursor, "type");
		int status=CursorHelper.getInt(cursor, "status");
		long ctime=CursorHelper.getLong(cursor, "ctime");
		long uptime=CursorHelper.getLong(cursor, "uptime");
		int state=CursorHelper.getInt(cursor, "state");
		DevInfo devInfo=new DevInfo(uid, app_id, device_sn, device_mac, device_version, uuid, alias, type, status, ctime,uptime,state);
		return devInfo;
	}
	
	/**
	 * Creates the table only when it is absent; a table that already exists keeps its old columns,
	 * so columns added here do not reach it.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sBuilder=new StringBuilder();
		sBuilder.append("create table if not exists "+DBNAME);
		sBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// SQLite does not enforce varchar lengths, so longer values are stored in full.
		sBuilder.append("uid varchar(10),");
		sBuilder.append("app_id Integer,");
		sBuilder.append("device_sn varchar(20),");
		sBuilder.append("device_mac varchar(20),");
		sBuilder.append("device_version varchar(10),");
		sBuilder.append("uuid varchar(50),");
		sBuilder.append("alias varchar(20),");
		sBuilder.append("type Integer,");
		sBuilder.append("status Integer,");
		// SQLite has no long type; a column declared this way gets numeric affinity, and the
		// second counts written above are stored as integers.
		sBuilder.append("ctime long,");
		sBuilder.append("uptime long,");
		sBuilder.append("state Integer,");
		sBuilder.append("mac varchar(20))");

		db.execSQL(sBuilder.toString());
	}
	
	/**
	 * Drops the table; createTable must run again before any other method here can use it.
	 */
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}
}
