/*
 * Tracks the sport ids whose upload has not yet succeeded, with one row per uid and sport_id in a
 * single table. onDataSend adds a row before sending, onDataSendSuccess deletes it, and
 * getAllUnSuccessfullSendData lists the remaining ids for resending. createTable must have run
 * before the other methods touch the table.
 */
package com.smart.newsportdata_server;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

/**
 *上传运动数据到服务器的数据库存储
 *
 */
public class IDataSendRecorderDbHelper {

    private static final String DBNAME = "idatasendrecorderinfo";

    /**
     * 获得所有的没上传成功的数据
     */
    public static ArrayList<Long> getAllUnSuccessfullSendData() {
        ArrayList<Long> list = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            // The query has no selection, so it returns rows of every uid; the contains check
            // drops repeated ids. On an error, the ids gathered so far are returned.
            cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null,
                    null, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                Long sport_id = CursorHelper.getLong(cursor, "sport_id");
                if (!list.contains(sport_id)) {
                    list.add(sport_id);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 每次数据发送时将外层的运动数据存储到数据库，如果上传成功，则删除该条记录。
     */
    public static void onDataSend(Long sport_id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("uid", PrefUtil.getUid());
        initialValues.put("sport_id", sport_id);
        SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
        /*更新数据，只有一模一样的数据才更新，否则就插入*/
        int values = sqLiteDatabase.update(DBNAME, initialValues, "uid = ? and sport_id = ? ",
                new String[]{PrefUtil.getUid(), String.valueOf(sport_id)});
        // The update writes the same values it matches on, so it only tests whether the row
        // exists. When no row exists, replace adds one, because the autoincrement id is the only
        // key and is not supplied.
        if (values < 1) {
            sqLiteDatabase.replace(DBNAME, null, initialValues);
        }
    }

    /**
     * 当数据上传成功后，删除数据库里的记录
     */
    public static void onDataSendSuccess(Long sport_id) {
        SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
        sqLiteDatabase.delete(DBNAME, "uid = ? and sport_id = ? ",
                new String[]{PrefUtil.getUid(), String.valueOf(sport_id)});
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ").append(DBNAME);
        // 主键-自动生成
        sql.append("(id " + "INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("uid " + "varchar(10),");
        sql.append("sport_id " + "long,");
        // The macs column is never written by this class.
        sql.append("macs " + "varchar(20))");
        db.execSQL(sql.toString());
    }

    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }

}
