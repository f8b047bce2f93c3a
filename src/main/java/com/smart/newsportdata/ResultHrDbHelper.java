/*
 * Stores heart-rate range rows for runs in one SQLite table: each row holds a run id, a type, min
 * and max heart rate, a ratio, a time, a timestamp and the user id. Every query, update and delete
 * is filtered by the current user id from PrefUtil, and every write stamps that id, so rows of
 * other users are left alone. createTable must have run on the database before the static save,
 * update, read and delete methods, which all fetch the shared database from ISqliteDataBase. The
 * two batch writers wrap their loop in one transaction, so an exception part way through rolls
 * back the whole batch.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultHrDbHelper {
    private static final String DBNAME = "resulthr_dbname";
    /**
     * Shared only by update, which clears it first so keys from an earlier call are not carried
     * into the next one; the batch methods build a fresh instance per row.
     */
    private static ContentValues values = new ContentValues();

    /**
     * Inserts every item as a new row without looking for an existing one, so saving the same run
     * twice leaves duplicate rows; updateDetailResultHrs replaces instead.
     */
    public static void save(List<ResultHr> list) {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        // Read once before the loop so every row of the batch carries the same user id.
        String uid = PrefUtil.getUid();
        try {
            for(ResultHr result:list)
            {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("sport_id", result.getSport_id());
                values.put("min_hr", result.getMin_hr());
                values.put("max_hr", result.getMax_hr());
                values.put("ratio", result.getRatio());
                values.put("sport_time", result.getSport_time());
                values.put("sport_type", result.getSport_type());
                values.put("ctime", result.getCtime());
                db.insert(DBNAME, null, values);
            }
            // Reached only if every insert ran without throwing; when an exception skips it,
            // endTransaction in finally rolls back all rows of this batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites uid, ratio, time, type and ctime of rows that match the current user, run and type,
     * leaving min_hr and max_hr as stored; ctime becomes the current time in whole seconds.
     * Nothing is created when no row matches.
     */
    public static void update(long sport_id , int ratio,int sport_time,int sport_type)
    {
        values.clear();
        String uid = PrefUtil.getUid();
        values.put("uid", uid);
        values.put("sport_id", sport_id);
        values.put("ratio", ratio);
        values.put("sport_time", sport_time);
        values.put("sport_type", sport_type);
        values.put("ctime",System.currentTimeMillis()/1000);

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.update(DBNAME, values, "uid = ? and sport_id = ? and sport_type = ? ", new String[]{uid,String.valueOf(sport_id),String.valueOf(sport_type)});
    }


    /**
     * Returns every row of the run for the current user, one ResultHr per row; the list is empty,
     * not null, when nothing matches or the query throws.
     */
    public static List<ResultHr> getResultHrs(long sport_id) {
        List<ResultHr> list = new ArrayList<ResultHr>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            cursor = db.query(DBNAME, null,
                    "uid = ? and sport_id = ? ",
                    new String[]{PrefUtil.getUid(),String.valueOf(sport_id)},
                    null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                ResultHr resultHr = ResultHrDbHelper.fromCursor(cursor);
                list.add(resultHr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            if (cursor != null)
                cursor.close();
        }

        return list;
    }


    /**
     * For each item, rows with the same user, run id and type are deleted before the item is
     * inserted, all in one transaction. Two items with the same run and type in one list therefore
     * leave only the later one.
     */
    public static void updateDetailResultHrs(List<ResultHr> list){
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        try {
             String uid = PrefUtil.getUid();
            for(ResultHr result : list)
            {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("sport_id", result.getSport_id());
                values.put("min_hr", result.getMin_hr());
                values.put("max_hr", result.getMax_hr());
                values.put("ratio", result.getRatio());
                values.put("sport_time", result.getSport_time());
                values.put("sport_type", result.getSport_type());
                values.put("ctime", result.getCtime());
                // a zone already stored for the run is replaced, as update matches it
                db.delete(DBNAME, "uid = ? and sport_id = ? and sport_type = ? ", new String[]{uid, String.valueOf(result.getSport_id()), String.valueOf(result.getSport_type())});
                db.insert(DBNAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Removes every row of the run for the current user, whatever its type.
     */
    public static void delete(long sport_id){
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.delete(DBNAME, "uid = ? and sport_id = ? ", new String[]{PrefUtil.getUid(), String.valueOf(sport_id)});
    }


    /**
     * Reads the current cursor row by column name, so it relies on the column names created in
     * createTable.
     */
    private static ResultHr fromCursor(Cursor cursor) {
        String uid = CursorHelper.getString(cursor, "uid");
        long sport_id = CursorHelper.getLong(cursor, "sport_id");
        int min_hr = CursorHelper.getInt(cursor, "min_hr");
        int max_hr = CursorHelper.getInt(cursor, "max_hr");
        int ratio = CursorHelper.getInt(cursor, "ratio");
        int sport_time = CursorHelper.getInt(cursor, "sport_time");
        int sport_type = CursorHelper.getInt(cursor, "sport_type");
        long ctime = CursorHelper.getLong(cursor, "ctime");
        ResultHr resultHr = new ResultHr(uid,sport_id,min_hr,max_hr,ratio,sport_time,sport_type,ctime);
        return resultHr;
    }

    /**
     * The if-not-exists clause makes repeated calls leave an existing table and its rows
     * untouched. The id column is an autoincrement key that fromCursor never reads.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists " + DBNAME);
        builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("uid varchar(10),");
        builder.append("sport_id Long,");
        builder.append("min_hr Integer,");
        builder.append("max_hr Integer,");
        builder.append("ratio Integer,");
        builder.append("sport_time Integer,");
        builder.append("sport_type Integer,");
        builder.append("ctime Long,");
        builder.append("placholder varchar(20))");
        db.execSQL(builder.toString());
    }


    /**
     * Drops the table with all its rows; createTable has to run again before any other method here
     * works.
     */
    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }

}
