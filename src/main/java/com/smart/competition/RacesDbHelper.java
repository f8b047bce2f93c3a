/*
 * Keeps races in the local SQLite table "races_info" and answers whether a given time falls inside
 * any stored race. undate replaces the table's rows with a new list, fromCursor maps a row back
 * into a Races object, and createTable and deletAllTables define and drop the schema. Reads and
 * writes use the database from ISqliteDataBase, while the schema methods use the database the
 * caller passes in.
 */
package com.smart.competition;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;

import java.util.List;

public class RacesDbHelper {

    /**
     * Table name shared by every statement in this class.
     */
    private static final String DBNAME = "races_info";

    /**
     * 更新比赛信息数据库
     * @param list 比赛列表对象List
     */
    public static void undate(List<Races> list){

        // The list must not be null. An empty list returns before anything is deleted, so existing
        // rows stay.
        int size = list.size();

        if(size == 0){
            return;
        }

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Every existing row is removed before the new ones are inserted, so the table mirrors
        // only the latest list.
        db.delete(DBNAME, null, null);
        db.beginTransaction();

        try {
            for (int i = 0; i < size; i++) {
                Races data = list.get(i);
                ContentValues values = new ContentValues();
                // The server id goes into raceId, while the table's own id column autoincrements.
                values.put("raceId", data.getId());
                values.put("name", data.getName());
                values.put("image", data.getImage());
                values.put("amount", data.getAmount());
                values.put("apply_count", data.getApply_count());
                values.put("apply_start_time", data.getApply_start_time());
                values.put("apply_end_time", data.getApply_end_time());
                values.put("start_time", data.getStart_time());
                values.put("end_time", data.getEnd_time());
                db.insert(DBNAME, null, values);
            }
            // Marked successful only when every insert completes. Otherwise endTransaction rolls
            // back the inserts made in this loop.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }


    /**
     * 判断给定时间是否处于某场比赛的开始与结束时间之间
     * @param time 时间
     * @return 是否在比赛时间范围内
     */
    public static boolean timeInRange(long time){
        boolean result = false;
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

        int count = 0;
        // Both comparisons are strict. With start 100 and end 200, a time of 150 matches while 100
        // and 200 do not. The time must use the same unit as the stored values.
        Cursor cursor = db.query(DBNAME, null, "start_time < ? and end_time > ?", new String[]{String.valueOf(time),String.valueOf(time)},
                null, null, null);

        // A null cursor counts as no matching race.
        if(cursor == null){
            if (cursor != null) cursor.close();
            return result;
        }

        try {
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        // If getCount throws, count stays 0 and the result is false.
        result = count > 0;
        return result;
    }

    /**
     * Reads the cursor's current row by column name, so the caller must position it first. The
     * local id column is not read.
     */
    public static Races fromCursor(Cursor c){
        int raceId = CursorHelper.getInt(c,"raceId");
        String name = CursorHelper.getString(c,"name");
        String image = CursorHelper.getString(c,"image");
        int amount = CursorHelper.getInt(c,"amount");
        int apply_count = CursorHelper.getInt(c,"apply_count");
        long apply_start_time = CursorHelper.getLong(c,"apply_start_time");
        long apply_end_time = CursorHelper.getLong(c,"apply_end_time");
        long start_time = CursorHelper.getLong(c,"start_time");
        long end_time = CursorHelper.getLong(c,"end_time");
        Races data = new Races(raceId,name,image,amount,apply_count,apply_start_time,apply_end_time,start_time,end_time);
        return data;
    }


    /**
     * "if not exists" makes repeated calls harmless. The last column is never written by undate.
     */
    public static void createTable(SQLiteDatabase db){
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists "+DBNAME);
        builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("raceId Integer,");
        builder.append("name varchar(20),");
        builder.append("image varchar(50),");
        builder.append("amount Integer,");
        builder.append("apply_count Integer,");
        builder.append("apply_start_time Long,");
        builder.append("apply_end_time Long,");
        builder.append("start_time Long,");
        builder.append("end_time Long,");
        builder.append("placholder varchar(20))");
        db.execSQL(builder.toString());
    }

    public static void deletAllTables(SQLiteDatabase db){
        // Each statement in the array runs in order, and "if exists" keeps a missing table from
        // failing.
        String DROP_TABLE[] = {
                "drop table if exists "+DBNAME,
        };
        int len = DROP_TABLE.length;
        for (int i = 0; i < len; i++) {
            db.execSQL(DROP_TABLE[i]);
        }
    }
}
