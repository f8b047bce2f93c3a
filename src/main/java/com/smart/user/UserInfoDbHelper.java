/*
 * Keeps the user's profile in the local SQLite table "userinfo" and converts rows to UserInfo
 * objects. Reads pick the row whose uid matches PrefUtil.getUid(), or the row with the newest
 * lstLoginTime. updateUserInfo copies each non-null JSON key into the table and into PrefUtil
 * preferences. It then updates the row for the current uid, or inserts one when no row matched.
 * createTable and deletAllTables create and drop the table that every other method queries.
 */
package com.smart.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import org.json.JSONObject;

public class UserInfoDbHelper {

	/**
	 * Table name shared by every query and by the create and drop statements.
	 */
	private static final String DBNAME = "userinfo";

	/**
	 * Returns null when no row matches or when any exception occurs; the cursor is closed in
	 * finally on every path.
	 */
	public static UserInfo getUserInfo(){
		Cursor cursor = null ;
		UserInfo userInfo = null ;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// If several rows share the uid, only the first one returned is used.
			cursor = db.query(DBNAME, null ,  "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null );
			// On a fresh cursor, moveToNext lands on the first row, so it doubles as the emptiness
			// check; moveToFirst keeps the read on that same row.
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst() ;
				userInfo = fromCursor(cursor) ;
			}
			return userInfo ;
		} catch (Exception e) {
			e.printStackTrace();
			return null ;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * The pairs are turned into ContentValues by DbValuesHelper. Unlike the reads, nothing is
	 * caught here, so database errors reach the caller. When no row has the current uid, nothing
	 * changes.
	 */
	public static void update(String[] keys, Object[] new_values){
		ContentValues contentValues = DbValuesHelper.getUpdateValues(keys, new_values);
		SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, contentValues, "uid = ? ", new String[]{PrefUtil.getUid()}) ;
	}

	public static UserInfo getLastLoginUserInfo(){
		Cursor cursor = null ;
		UserInfo userInfo = null ;
		try {
			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// Rows come newest first, and updateUserInfo stamps lstLoginTime on each call, so the
			// first row is the most recently saved user. In SQLite, NULL times sort last in
			// descending order.
			cursor = db.query(DBNAME, null ,  null, null, null, null, "lstLoginTime desc" );
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst() ;
				userInfo = fromCursor(cursor) ;
			}
			return userInfo ;
		} catch (Exception e) {
			e.printStackTrace();
			return null ;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * 实例化
	 * @param cursor
	 * @return
	 */
	private static UserInfo fromCursor(Cursor cursor){
		// Columns are looked up by name on the caller's current row. For SQL NULL, getInt, getLong
		// and getDouble read 0. The "nickName" read here is the same column updateUserInfo writes
		// as "nickname", because SQLite column names are case-insensitive.
		String uid = cursor.getString(cursor.getColumnIndex("uid")) ;
		String userToken = CursorHelper.getString(cursor, "userToken");
		String nickName = cursor.getString(cursor.getColumnIndex("nickName")) ;
		String image = cursor.getString(cursor.getColumnIndex("image")) ;
		int sex = cursor.getInt(cursor.getColumnIndex("sex")) ;
		String birthday = cursor.getString(cursor.getColumnIndex("birthday")) ;
		String province = cursor.getString(cursor.getColumnIndex("province")) ;
		String city = cursor.getString(cursor.getColumnIndex("city")) ;
		int height = cursor.getInt(cursor.getColumnIndex("height")) ;
		double weight = cursor.getDouble(cursor.getColumnIndex("weight")) ;
		int integral = cursor.getInt(cursor.getColumnIndex("integral")) ;
		String medal = cursor.getString(cursor.getColumnIndex("medal")) ;
		String qq = cursor.getString(cursor.getColumnIndex("qq")) ;
		String weixin = cursor.getString(cursor.getColumnIndex("weixin")) ;
		String weibo = cursor.getString(cursor.getColumnIndex("weibo")) ;
		int shangxiongwei = cursor.getInt(cursor.getColumnIndex("shangxiongwei")) ;
		int xiaxiongwei = cursor.getInt(cursor.getColumnIndex("xiaxiongwei")) ;
		int yaowei = cursor.getInt(cursor.getColumnIndex("yaowei")) ;
		int tunwei = cursor.getInt(cursor.getColumnIndex("tunwei")) ;
		String qqThirdId = cursor.getString(cursor.getColumnIndex("qqThirdId")) ;
		String weixinThirdId = cursor.getString(cursor.getColumnIndex("weixinThirdId")) ;
		String weiboThirdId = cursor.getString(cursor.getColumnIndex("weiboThirdId")) ;
		String phone = cursor.getString(cursor.getColumnIndex("phone")) ;
		int sport_count = cursor.getInt(cursor.getColumnIndex("sport_count")) ;
		double sport_distance = cursor.getDouble(cursor.getColumnIndex("sport_distance")) ;
		double sport_kcal = cursor.getDouble(cursor.getColumnIndex("sport_kcal")) ;
		int sport_duration = cursor.getInt(cursor.getColumnIndex("sport_duration")) ;
		int sport_days = cursor.getInt(cursor.getColumnIndex("sport_days")) ;
		long sport_last_time = cursor.getLong(cursor.getColumnIndex("sport_last_time")) ;
		int quiet_hr = cursor.getInt(cursor.getColumnIndex("quiet_hr"));
		int max_hr = cursor.getInt(cursor.getColumnIndex("max_hr")) ;
		int is_custom_hr = cursor.getInt(cursor.getColumnIndex("is_custom_hr"));

		// The constructor takes the fourteen core fields; the measurements, third-party ids, sport
		// totals, heart-rate values and token are applied through the setters below.
		UserInfo userInfo = new UserInfo(uid, nickName, image, sex, birthday, province, city, height, weight,
				integral, medal, qq, weixin, weibo);
		userInfo.setUpXiongWei(shangxiongwei);
		userInfo.setXiaXiongWei(xiaxiongwei);
		userInfo.setYaowei(yaowei);
		userInfo.setTunwei(tunwei);
		userInfo.setQqThirdId(qqThirdId);
		userInfo.setWeixinThirdId(weixinThirdId);
		userInfo.setWeiboThirdId(weiboThirdId);
		userInfo.setPhone(phone);
		userInfo.setSport_count(sport_count);
		userInfo.setSport_distance(sport_distance);
		userInfo.setSport_kcal(sport_kcal);
		userInfo.setSport_duration(sport_duration);
		userInfo.setSport_days(sport_days);
		userInfo.setSport_last_time(sport_last_time);
		userInfo.setQuiet_hr(quiet_hr);
		userInfo.setMax_hr(max_hr);
		userInfo.setUserToken(userToken);
		userInfo.setIs_custom_hr(is_custom_hr);
		return userInfo;
	}

	/**
	 * 更新用户信息
	 * @param object
	 */
	public static void updateUserInfo(String object){
		// Only a response whose top-level "result" is exactly 1 is applied, and the same object is
		// then read for the profile keys. For example, {"result":1,"uid":"42"} saves uid 42, while
		// {"result":0}, a missing result or malformed JSON does nothing.
		try {
			JSONObject jsonObject = new JSONObject(object);
			if(!jsonObject.isNull("result")){
				int result = jsonObject.getInt("result");
				if(1 != result){
					return;
				}
				updateUserInfo(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新用户信息
	 * @param jsonObject
	 */
	public static void updateUserInfo(JSONObject jsonObject){
		// Each key is applied only when present and non-null, so an update leaves absent columns
		// unchanged. A wrong-typed value outside the sport_days block throws to the outer catch,
		// and nothing is written.
		try {
			PrefUtil prefUtil = PrefUtil.instance();
			ContentValues contentValues = new ContentValues();

			if(!jsonObject.isNull("uid")){
				String uid = jsonObject.getString("uid");
				contentValues.put("uid", uid);
				// The uid is written to both the "uid" and "lastuid" preferences.
				prefUtil.setPref("uid", uid);
				prefUtil.setPref("lastuid", uid);
			}
			if(!jsonObject.isNull("userToken")){
				String userToken = jsonObject.getString("userToken");
				contentValues.put("userToken", userToken);
				prefUtil.setPref("userToken", userToken);
			}
			if(!jsonObject.isNull("image")){
				String image = jsonObject.getString("image");
				contentValues.put("image", image);
				prefUtil.setPref("userImage", image);
			}
			if(!jsonObject.isNull("nickname")){
				String nickname = jsonObject.getString("nickname");
				contentValues.put("nickname", nickname);
				prefUtil.setPref("userName", nickname);
			}
			if(!jsonObject.isNull("sex")){
				contentValues.put("sex", jsonObject.getInt("sex"));
			}
			if(!jsonObject.isNull("birthday")){
				String birthday = jsonObject.getString("birthday");
				contentValues.put("birthday", birthday);
			}
			if(!jsonObject.isNull("province")){
				String province = jsonObject.getString("province");
				contentValues.put("province", province);
			}
			if(!jsonObject.isNull("city")){
				String city = jsonObject.getString("city");
				contentValues.put("city", city);
			}
			if(!jsonObject.isNull("height")){
				contentValues.put("height", jsonObject.getInt("height"));
			}
			if(!jsonObject.isNull("weight")){
				contentValues.put("weight", jsonObject.getDouble("weight"));
			}
			if (!jsonObject.isNull("integral")) {
				contentValues.put("integral", jsonObject.getInt("integral"));
			}
			if(!jsonObject.isNull("medal")){
				String medal = jsonObject.getString("medal");
				contentValues.put("medal", medal);
			}
			if(!jsonObject.isNull("qq")){
				String qq = jsonObject.getString("qq");
				contentValues.put("qq", qq);
			}
			if(!jsonObject.isNull("weixin")){
				String weixin = jsonObject.getString("weixin");
				contentValues.put("weixin", weixin);
			}
			if(!jsonObject.isNull("weibo")){
				String weibo = jsonObject.getString("weibo");
				contentValues.put("weibo", weibo);
			}
			// The server's English measurement keys are stored under the local column names that
			// fromCursor reads.
			if(!jsonObject.isNull("bust")){
				contentValues.put("shangxiongwei", jsonObject.getInt("bust"));
			}
			if(!jsonObject.isNull("under_bust")){
				contentValues.put("xiaxiongwei", jsonObject.getInt("under_bust"));
			}
			if(!jsonObject.isNull("waistline")){
				contentValues.put("yaowei", jsonObject.getInt("waistline"));
			}
			if(!jsonObject.isNull("hipline")){
				contentValues.put("tunwei", jsonObject.getInt("hipline"));
			}
			if(!jsonObject.isNull("qqThirdId")){
				String qqThirdId = jsonObject.getString("qqThirdId");
				contentValues.put("qqThirdId", qqThirdId);
			}
			if(!jsonObject.isNull("weixinThirdId")){
				String weixinThirdId = jsonObject.getString("weixinThirdId");
				contentValues.put("weixinThirdId", weixinThirdId);
			}
			if(!jsonObject.isNull("weiboThirdId")){
				String weiboThirdId = jsonObject.getString("weiboThirdId");
				contentValues.put("weiboThirdId", weiboThirdId);
			}
			if(!jsonObject.isNull("phone")){
				String phone = jsonObject.getString("phone");
				contentValues.put("phone", phone);
			}
			if(!jsonObject.isNull("sport_count")){
				contentValues.put("sport_count", jsonObject.getInt("sport_count"));
			}
			if(!jsonObject.isNull("sport_distance")){
				contentValues.put("sport_distance", jsonObject.getDouble("sport_distance"));
			}
			if(!jsonObject.isNull("sport_kcal")){
				contentValues.put("sport_kcal", jsonObject.getDouble("sport_kcal"));
			}
			if(!jsonObject.isNull("sport_duration")){
				contentValues.put("sport_duration", jsonObject.getInt("sport_duration"));
			}
			// A bad sport_days value is swallowed here so the rest still saves, but it also skips
			// sport_last_time, because both share this try.
			try {
				if(!jsonObject.isNull("sport_days")){
					contentValues.put("sport_days", jsonObject.getInt("sport_days"));
				}
				if(!jsonObject.isNull("sport_last_time")){
					contentValues.put("sport_last_time", jsonObject.getLong("sport_last_time"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set on every call; getLastLoginUserInfo sorts on it.
			contentValues.put("lstLoginTime", System.currentTimeMillis());

			SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
			// PrefUtil.getUid() is read only after the uid preferences above have been written.
			int count = db.update(DBNAME, contentValues, "uid = ?", new String[]{PrefUtil.getUid()}) ;
			if(count < 1){
				// The only key is the autoincrement id, and no id is supplied, so replace always
				// adds a new row here.
				db.replace(DBNAME, null, contentValues) ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "if not exists", so an existing table is left unchanged even if its columns differ.
	 * SQLite does not enforce varchar lengths; "double" gets REAL affinity and "long" gets
	 * NUMERIC. Nothing in the schema makes uid unique.
	 */
	public static void createTable(SQLiteDatabase db){

		StringBuilder sb = new StringBuilder() ;
		sb.append("create table if not exists ").append(DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,") ;
		sb.append("uid varchar(10),") ;
		sb.append("userToken varchar(80),") ;
		sb.append("nickName varchar(10),") ;
		sb.append("image varchar(10),") ;
		sb.append("sex Integer," );
		sb.append("birthday varchar(10),") ;
		sb.append("province varchar(10),") ;
		sb.append("city varchar(10),") ;
		sb.append("height Integer," );
		sb.append("weight double,") ;
		sb.append("integral Integer," );
		sb.append("medal varchar(10),") ;
		sb.append("qq varchar(10),") ;
		sb.append("weixin varchar(10),") ;
		sb.append("weibo varchar(20),") ;
		sb.append("shangxiongwei Integer,") ;
		sb.append("xiaxiongwei Integer,") ;
		sb.append("yaowei Integer,") ;
		sb.append("tunwei Integer,") ;
		sb.append("qqThirdId varchar(20),") ;
		sb.append("weixinThirdId varchar(20),") ;
		sb.append("weiboThirdId varchar(20),") ;
		sb.append("phone varchar(20),") ;
		sb.append("lstLoginTime long,") ;
		sb.append("sport_count Integer,") ;
		sb.append("sport_distance double,") ;
		sb.append("sport_kcal double,") ;
		sb.append("sport_duration Integer,") ;
		sb.append("sport_last_time long,") ;
		sb.append("sport_days Integer,") ;
		sb.append("quiet_hr Integer,") ;
		sb.append("max_hr Integer,") ;
		sb.append("is_custom_hr Integer,") ;
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	/**
	 * After the drop, the reads return null and update throws until createTable runs again.
	 */
	public static void deletAllTables(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder() ;
		sb.append("drop table if exists ").append(DBNAME);
		db.execSQL(sb.toString());
	}
}
