/*
 * Hands out two lazily opened, process-wide writable connections: one to the main database through
 * IDbHelper and one to the time database through ITimeDbHelpler. Each getter uses double-checked
 * locking on its own lock object, so the two databases open independently and each helper is built
 * at most once. Nothing here closes the connections.
 */
package com.smart.db;

import android.database.sqlite.SQLiteDatabase;

import com.smart.application.IApplication;

/*
 * 功能：获取WriteAbleDb
 */
public class ISqliteDataBase
{
    private static final Object object = new Object();

    private static SQLiteDatabase sqLiteDatabase = null;

    public static SQLiteDatabase getSqLiteDatabase()
    {
        if (sqLiteDatabase == null)
        {
            synchronized (object)
            {
                // The helper gets the application context, so the connection is not tied to any
                // activity's lifetime.
                if (sqLiteDatabase == null) sqLiteDatabase = new IDbHelper(IApplication.getInstance()).getWritableDatabase();
            }
        }

        return sqLiteDatabase;
    }

    private static Object object1 = new Object();

    private static SQLiteDatabase timeSqLiteDatabase = null;

    public static SQLiteDatabase getTimeSqLiteDatabase()
    {
        if (timeSqLiteDatabase == null)
        {
            synchronized (object1)
            {
                // The same pattern as the main database, but with its own lock so opening one
                // database never waits on the other.
                if (timeSqLiteDatabase == null) timeSqLiteDatabase = new ITimeDbHelpler(IApplication.getInstance()).getWritableDatabase();
            }
        }

        return timeSqLiteDatabase;
    }
}
