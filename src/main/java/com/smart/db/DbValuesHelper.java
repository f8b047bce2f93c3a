/*
 * Pairs keys[i] with values[i] and picks the ContentValues put overload by each value's runtime
 * type, so each value is stored with its own column type. Any other type, such as Short or
 * Character, is stored as its toString text. The loop stops at the shorter array, so extra keys or
 * values are dropped.
 */
package com.smart.db;

import android.content.ContentValues;

/**
 * Builds the ContentValues of an update from parallel arrays of column names and new values.
 */
public class DbValuesHelper {
    public static ContentValues getUpdateValues(String[] keys, Object[] values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            Object v = values[i];
            // A null value becomes an explicit SQL NULL in the update, which clears the column
            // rather than leaving it unchanged.
            if (v == null) {
                cv.putNull(keys[i]);
            } else if (v instanceof Integer) {
                cv.put(keys[i], (Integer) v);
            } else if (v instanceof Long) {
                cv.put(keys[i], (Long) v);
            } else if (v instanceof Double) {
                cv.put(keys[i], (Double) v);
            } else if (v instanceof Float) {
                cv.put(keys[i], (Float) v);
            } else if (v instanceof Boolean) {
                cv.put(keys[i], (Boolean) v);
            } else if (v instanceof byte[]) {
                cv.put(keys[i], (byte[]) v);
            } else {
                cv.put(keys[i], v.toString());
            }
        }
        return cv;
    }
}
