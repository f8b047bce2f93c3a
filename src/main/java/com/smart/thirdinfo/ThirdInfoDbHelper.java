/*
 * Keeps one third-party user profile in a SQLite table and reads it back as a ThirdInfo. save
 * clears the table before inserting, so the table holds only the row it just wrote. getThirdInfo
 * reads every row through fromCursor and keeps the last one. createTable must have run on the
 * database before save or getThirdInfo use it, and deletAllTables removes the table again.
 */
package com.smart.thirdinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.DbValuesHelper;
import com.smart.db.ISqliteDataBase;

public class ThirdInfoDbHelper {

    /**
     * Table name; deletAllTables repeats it as a literal, so renaming the table means changing
     * both places.
     */
    private static final String DBNAME = "thirdsdkinfo";

    /**
     * 保存用户信息
     */
    public static void save(String[] param, Object[] p) {
        ContentValues values = DbValuesHelper.getUpdateValues(param, p);
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // A null where-clause deletes every row, so after the insert the table holds just this
        // profile; the delete and insert are not in one transaction.
        db.delete(DBNAME, null, null);//只存一个
        db.insert(DBNAME, null, values);
    }

    /**
     * 获取第三方用户信息
     */
    public static ThirdInfo getThirdInfo() {
        ThirdInfo info = null;
        Cursor cur = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            // All-null arguments select every column of every row.
            cur = db.query(DBNAME, null, null, null, null, null, null);
            // Each row overwrites info, so the last row read wins; an empty table or an exception
            // leaves null.
            while (cur != null && cur.moveToNext()) {
                info = fromCursor(cur);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return info;
    }

    /**
     * Reads the cursor's current row; every named column must be in the query's columns, and id,
     * uid and placholder are not read.
     */
    public static ThirdInfo fromCursor(Cursor cur) {
        String nickName = cur.getString(cur.getColumnIndex("nickName"));
        String image = cur.getString(cur.getColumnIndex("image"));
        int sex = cur.getInt(cur.getColumnIndex("sex"));
        String city = cur.getString(cur.getColumnIndex("city"));
        String province = cur.getString(cur.getColumnIndex("province"));
        String unionid = cur.getString(cur.getColumnIndex("unionid"));

        ThirdInfo info = new ThirdInfo(nickName, image, sex, city, province);
        // unionid is set separately because the constructor takes only the other five fields.
        info.setUnionid(unionid);
        return info;
    }

    /**
     * 创建第三方信息表
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // "if not exists" lets this run on every open without failing; SQLite does not enforce the
        // varchar lengths.
        sql.append("create table if not exists " + DBNAME);
        sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("uid varchar(10),");
        sql.append("nickName varchar(20),");
        sql.append("image varchar(50),");
        sql.append("sex Integer,");
        sql.append("city varchar(10),");
        sql.append("province varchar(10),");
        sql.append("unionid varchar(40),");
        sql.append("placholder varchar(20))");
        db.execSQL(sql.toString());
    }


    public static void deletAllTables(SQLiteDatabase db) {
        String sqlString = "drop table if exists thirdsdkinfo";
        db.execSQL(sqlString);
    }
}
