/*
 * Stores one row per workout in a local SQLite table, keyed by the logged-in uid plus sport_id,
 * and reads those rows back as SportInfo or BaseSportInfo objects. onSportStart creates a workout
 * row from SportParam settings, preferences and date fields. onSportUpdate and onSportComplete
 * then fill it in, deriving speed and calories and stamping end_time, while the status and
 * landmark writers touch only a few columns. Those per-workout update methods never insert, so
 * onSportStart must run first for the same sport_id or their writes change nothing. Bulk sync and
 * detail writes use an update-then-insert pattern instead, and reads map columns by name through
 * CursorHelper.
 */
package com.smart.newsportdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.smart.calorie.CalorieUtil;
import com.smart.db.CursorHelper;
import com.smart.db.ISqliteDataBase;
import com.smart.dev.DevInfo;
import com.smart.newsport.SportParam;
import com.smart.user.UserInfo;
import com.smart.util.DateUtil;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; each method fetches the database handle from ISqliteDataBase on every
 * call and does not close it.
 */
public class SportInfoDbHelper {
    /**
     * Table name used by every query here and by the create and drop statements.
     */
    private static final String DBNAME = "newsportinfo_db";

    /**
     * Inserts the initial row for a workout with no existence check, so calling it twice with one
     * sport_id leaves two rows with that key, and later updates by uid and sport_id change both.
     * Mode, targets and heart-rate type are read from the static SportParam fields at call time,
     * so they must be set before this runs.
     */
    public static void onSportStart(final long sport_id) {
        ContentValues cv = new ContentValues();
        cv.put("uid", PrefUtil.getUid());
        cv.put("sport_id", sport_id);
        cv.put("sport_mode", SportParam.SPORT_MODE);
        cv.put("sport_type", SportParam.SPORT_TYPE);
        cv.put("sport_hr_type", SportParam.SPORT_HR_TYPE);
        cv.put("platform", 2);
        cv.put("app_id", PrefUtil.getChannelId());
        cv.put("app_version", PrefUtil.getVersionName());
        cv.put("target_duration", SportParam.TARGET_TIME);
        cv.put("target_distance", SportParam.TARGET_DISTANCE);
        cv.put("target_min_hr", SportParam.TARGET_MIN_HR);
        cv.put("target_max_hr", SportParam.TARGET_MAX_HR);
        // getDay_sport derives this from the UserInfo last sport time and day count.
        cv.put("day_sport", getDay_sport());
        cv.put("day_week", DateUtil.getDayOfWeek());
        cv.put("week_year", DateUtil.getWeekOfYear());
        cv.put("month_year", DateUtil.getMonthOfYear());
        cv.put("year", DateUtil.getYear());
        cv.put("start_time", sport_id);
        cv.put("city", PrefUtil.instance().getPref("city"));
        // Rows start with status 1; in this class only the pace checks and onSportStatusException
        // set 2, while updateDetailSport and addSportInofs copy whatever status the record
        // carries.
        cv.put("status", 1);
        cv.put("sysn", 1);
        cv.put("source", 1);
        cv.put("map_src ", 1);
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.insert(DBNAME, null, cv);
    }

    /**
     * Returns the sport day for a workout starting now: 1 when there is no last sport time or it
     * cannot be formatted, the stored count (at least 1) when the last sport was earlier today,
     * and the stored count plus one otherwise. For example, with sport_days 5, a last sport
     * yesterday gives 6 and one earlier today gives 5; with sport_days 0 and a last sport today it
     * gives 1.
     */
    public static int getDay_sport() {
        int sportDay = 1;

        UserInfo userInfo = UserInfo.getUserInfo();
        long lastSportTime = userInfo.getSport_last_time();
        if (0 == lastSportTime) {
            return sportDay;
        }

        int sportDays = userInfo.getSport_days();

        String lastSportDay = null;
        // Seconds since the epoch; lastSportTime goes through the same formatter, so both must
        // share this unit for the day comparison to hold.
        long nowTime = System.currentTimeMillis() / 1000;
        String nowDay;

        // A formatting failure is swallowed here, leaving lastSportDay null so the next check
        // returns 1.
        try {
            lastSportDay = DateUtil.timestampFormat(lastSportTime, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(lastSportDay)) {
            return sportDay;
        }

        nowDay = DateUtil.timestampFormat(nowTime, "yyyy-MM-dd");
        // Days are compared as yyyy-MM-dd strings, so any two times on the same rendered calendar
        // date count as one day however many hours apart they are.
        if (lastSportDay.equals(nowDay)) {
            sportDay = sportDays == 0 ? 1 : sportDays;
        } else {
            // Any other date, earlier or later, adds one; a gap of several days still adds only
            // one.
            sportDay = sportDays + 1;
        }
        return sportDay;
    }

    /**
     * Writes the running totals of an in-progress workout to its existing row; it only updates, so
     * with no matching row it has no effect. Speed and kcal are derived here rather than passed
     * in, and end_time is reset to now on each call, so the latest call leaves the latest time.
     */
    public static void onSportUpdate(final long sport_id, final int duration, final double distance,
                                     final int step, final int max_pitch, final int avg_pitch, final int lowest_pace,
                                     final int fastest_pace, final int avg_pace, final int min_hr, final int max_hr, final int avg_hr,
                                     final int target_achieved_hr, int afb_rate, double avg_stride) {
        ContentValues cv = new ContentValues();
        cv.put("sport_id", sport_id);
        cv.put("duration", duration);
        cv.put("distance", distance);
        cv.put("step", step);
        cv.put("max_pitch", max_pitch);
        cv.put("avg_pitch", avg_pitch);

        // Speed is distance over duration, converted by the helper to km/h; for example 3000 and
        // 1200 give 2.5 before conversion. What a zero duration yields rests on MathUtil.divide.
        double avgSpeed = MathUtil.divide(distance, duration);
        double speed = MathUtil.meterPerSecond2KmPerHour(avgSpeed);

        cv.put("speed", speed);
        cv.put("avg_stride", avg_stride);
        cv.put("lowest_pace", lowest_pace);
        cv.put("fastest_pace", fastest_pace);
        cv.put("avg_pace", avg_pace);
        cv.put("min_hr", min_hr);
        cv.put("max_hr", max_hr);
        cv.put("avg_hr", avg_hr);
        cv.put("target_achieved_hr", target_achieved_hr);
        // Calories come from distance and duration only; heart rate and steps play no part.
        cv.put("kcal", CalorieUtil.getRunningCalorieByDis(distance, duration));
        cv.put("afb_rate", afb_rate);
        long currentTime = System.currentTimeMillis() / 1000;
        cv.put("end_time", currentTime);
        // onSportStart, both full workout writes and updateDetailSport set sysn to 1; the status
        // and landmark writers leave it as it is.
        cv.put("sysn", 1);

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Matches on the logged-in uid, so a write issued after a user switch misses rows stored
        // under the previous uid.
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.update(DBNAME, cv, whereClause, whereArgs);
    }

    /**
     * Checks one kilometre split time against a sex-dependent window and sets status 2 on the
     * workout row when it falls inside. With SportParam.SEX 1 the window is above 60 and up to
     * 131, otherwise above 60 and up to 148. For example 120 flags the row for either value, 140
     * flags it only when SEX is not 1, and 60 or less is never flagged.
     */
    public static void onSportUpdate(long sport_id, int kmTime) {
        ContentValues cv = new ContentValues();
        // sport_id is written back with its own value, so when the check fails the update still
        // runs but changes nothing.
        cv.put("sport_id", sport_id);
        // an implausibly fast kilometre marks the record as abnormal
        if (1 == SportParam.SEX) {
            if (60 < kmTime && kmTime <= 131)
                cv.put("status", 2);
        } else {
            if (60 < kmTime && kmTime <= 148)
                cv.put("status", 2);
        }

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.update(DBNAME, cv, whereClause, whereArgs);
    }

    /**
     * Sets status 2 on the matching row with no condition, the same value the pace checks use, and
     * touches no other column.
     */
    public static void onSportStatusException(long sport_id) {
        ContentValues cv = new ContentValues();
        cv.put("sport_id", sport_id);
        cv.put("status", 2);

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.update(DBNAME, cv, whereClause, whereArgs);
    }

    /**
     * Final write for a workout: the same totals, speed, kcal and end_time as the long
     * onSportUpdate, plus city, place, device serial and a fastest-pace check. Like the other
     * per-workout writers it matches by the logged-in uid and sport_id and never inserts.
     */
    public static void onSportComplete(final long sport_id, final int duration, final double distance, final int step, final int max_pitch, final int avg_pitch,
                                       final int lowest_pace, final int fastest_pace, final int avg_pace, final int min_hr, final int max_hr, final int avg_hr,
                                       final int target_achieved_hr, int afb_rate, double avg_stride) {
        ContentValues cv = new ContentValues();
        cv.put("sport_id", sport_id);
        cv.put("duration", duration);
        cv.put("distance", distance);
        cv.put("step", step);
        cv.put("max_pitch", max_pitch);
        cv.put("avg_pitch", avg_pitch);

        double avgSpeed = MathUtil.divide(distance, duration);
        double speed = MathUtil.meterPerSecond2KmPerHour(avgSpeed);

        cv.put("speed", speed);
        cv.put("avg_stride", avg_stride);
        cv.put("lowest_pace", lowest_pace);
        cv.put("fastest_pace", fastest_pace);
        cv.put("avg_pace", avg_pace);
        cv.put("min_hr", min_hr);
        cv.put("max_hr", max_hr);
        cv.put("avg_hr", avg_hr);
        cv.put("target_achieved_hr", target_achieved_hr);
        cv.put("kcal", CalorieUtil.getRunningCalorieByDis(distance, duration));
        cv.put("afb_rate", afb_rate);
        long currentTime = System.currentTimeMillis() / 1000;
        cv.put("end_time", currentTime);
        // City is read again from preferences at completion, replacing the value stored by
        // onSportStart if it has changed since.
        String city = PrefUtil.instance().getPref("city");
        cv.put("city", city);
        cv.put("place", SportParam.PLACE);

        DevInfo lastDevInfo = DevInfo.getLastConnectedDevInfo();
        // With no last connected device an empty string is stored rather than null.
        cv.put("device_sn",  null == lastDevInfo ? "" : lastDevInfo.getDevice_sn());
        cv.put("device_version", "");
        cv.put("sysn", 1);
        // an implausibly fast pace marks the record as abnormal
        if (1 == SportParam.SEX) {
            // Same window as the kilometre check, applied to fastest_pace; for example
            // fastest_pace 100 sets status 2, while 0 or 200 leaves the stored status as it was.
            if (60 < fastest_pace && fastest_pace <= 131)
                cv.put("status", 2);
        } else {
            if (60 < fastest_pace && fastest_pace <= 148)
                cv.put("status", 2);
        }

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.update(DBNAME, cv, whereClause, whereArgs);
    }

    /**
     * Stores only record_type and record_duration on the matching row; unlike the full writes it
     * leaves sysn unchanged, and with no matching row it has no effect.
     */
    public static void updatelandmark(long sport_id, int recordType, int recordDu) {
        ContentValues cv = new ContentValues();
        cv.put("record_type", recordType);
        cv.put("record_duration", recordDu);

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.update(DBNAME, cv, whereClause, whereArgs);
    }

    /**
     * Loads every row of the logged-in uid, newest sport_id first, and gives each a week_distance
     * equal to the sum of distance over all returned rows with the same week_year. The sum is
     * keyed by week_year alone, so rows from different years with the same week number are added
     * together; for example rows of 3.0 and 5.0 in week 12 both get 8.0. On a query or mapping
     * error the rows read so far are still returned, never null.
     */
    public static List<SportInfo> getSportInfos() {
        List<SportInfo> sportinfos = new ArrayList<SportInfo>();
        SparseArray<Double> distances = new SparseArray<Double>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            String selection = "uid = ? ";
            String[] selectionArgs = new String[] { PrefUtil.getUid() };

            cursor = db.query(DBNAME, null, selection, selectionArgs, null, null, "sport_id desc");
            while (null != cursor && cursor.moveToNext()) {
                SportInfo sportinfo = fromCursor(cursor);
                int weekYear = sportinfo.getWeek_year();
                double distance = sportinfo.getDistance();
                sportinfos.add(sportinfo);
                // SparseArray.get returns null for a missing key, so the first row of a week seeds
                // the sum and later ones add to it.
                if (null == distances.get(weekYear)) {
                    distances.put(weekYear, distance);
                } else {
                    distances.put(weekYear, distances.get(weekYear) + distance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Runs after the cursor loop because the totals are complete only once every row is read;
        // every week_year in the list has an entry, so get does not return null here.
        try {
            for (SportInfo sportinfo : sportinfos) {
                sportinfo.setWeek_distance(distances.get(sportinfo.getWeek_year()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sportinfos;
    }

    /**
     * Returns the logged-in user's row for sport_id as a SportInfo, or null when none matches or
     * the query throws; if several rows share the key, the first in cursor order is used.
     */
    public static SportInfo getSportInfo(final long sport_id) {
        SportInfo sportinfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            String selection = "uid = ? and sport_id = ? ";
            String[] selectionArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};

            cursor = db.query(DBNAME, null, selection, selectionArgs, null, null, null);
            // moveToNext confirms a row exists and moveToFirst then positions on that same first
            // row before mapping.
            if (null != cursor && cursor.moveToNext()) {
                cursor.moveToFirst();
                sportinfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception has been caught.
            if (null != cursor) {
                cursor.close();
            }
        }

        return sportinfo;
    }

    /**
     * Same lookup as getSportInfo but maps to BaseSportInfo, which does not read platform, app_id,
     * app_version or sysn; returns null when nothing matches or on error.
     */
    public static BaseSportInfo getBaseSportInfo(long sport_id) {
        BaseSportInfo sportinfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
            String selection = "uid = ? and sport_id = ? ";
            String[] selectionArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};

            cursor = db.query(DBNAME, null, selection, selectionArgs, null, null, null);

            if (null != cursor && cursor.moveToNext()) {
                cursor.moveToFirst();
                sportinfo = baseSportInfoFromCursor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return sportinfo;
    }

    /**
     * Removes every row of the logged-in uid with this sport_id; a missing row is not an error,
     * and duplicate rows with that key are all removed.
     */
    public static void delete(long sport_id) {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[]{PrefUtil.getUid(), String.valueOf(sport_id)};
        db.delete(DBNAME, whereClause, whereArgs);
    }

    /**
     * Upserts a batch of summary records in one transaction. Each record's own uid is used for
     * matching, not the logged-in uid, and only the listed summary columns are written, so detail
     * fields such as heart rate and pace keep their stored values on update and stay empty on
     * insert. A null list throws at isEmpty; an empty list returns before any transaction is
     * opened.
     */
    public static void addSportInofs(final List<SportInfo> sportInfos) {
        if (sportInfos.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        try {
            for (SportInfo sportInfo : sportInfos) {
                ContentValues cv = new ContentValues();
                cv.put("uid", sportInfo.getUid());
                cv.put("status", sportInfo.getStatus());
                cv.put("kcal", sportInfo.getKcal());
                cv.put("image", sportInfo.getImage());
                cv.put("sport_mode", sportInfo.getSport_mode());
                cv.put("day_week", sportInfo.getDay_week());
                cv.put("type", sportInfo.getType());
                cv.put("month_year", sportInfo.getMonth_year());
                cv.put("day_sport", sportInfo.getDay_sport());
                cv.put("city", sportInfo.getCity());
                cv.put("duration", sportInfo.getDuration());
                cv.put("distance", sportInfo.getDistance());
                cv.put("end_time", sportInfo.getEnd_time());
                cv.put("sport_id", sportInfo.getSport_id());
                cv.put("week_year", sportInfo.getWeek_year());
                cv.put("start_time", sportInfo.getStart_time());
                cv.put("year", sportInfo.getYear());
                cv.put("place", sportInfo.getPlace());
                cv.put("map_src", sportInfo.getMap_src());

                String whereClause = "uid = ? and sport_id = ? ";
                String[] whereArgs = new String[] {sportInfo.getUid(), sportInfo.getSport_id() + ""};

                // update the existing row, insert if there is none
                int count = db.update(DBNAME, cv, whereClause, whereArgs);
                // An update count of zero means no such row, so the same values are inserted; a
                // count above one means duplicate rows, all of which were updated.
                if (count < 1) {
                    db.insert(DBNAME, null, cv);
                }
            }
            // Reached only when every record was written; any exception skips it, so
            // endTransaction rolls back the whole batch and the error is only printed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Writes a full record from a SportInfo, updating the row that matches the logged-in uid and
     * the record's sport_id, or inserting one when none does. record_type, record_duration and
     * map_src are not part of this write, so an update keeps their stored values. The update and
     * the insert run as two separate statements with no transaction around them.
     */
    public static void updateDetailSport(SportInfo newsportinfo) {
        ContentValues cv = new ContentValues();
        cv.put("uid", newsportinfo.getUid());
        cv.put("sport_id", newsportinfo.getSport_id());
        cv.put("target_max_hr", newsportinfo.getTarget_max_hr());
        cv.put("max_hr", newsportinfo.getMax_hr());
        cv.put("target_distance", newsportinfo.getTarget_distance());
        cv.put("app_version", newsportinfo.getApp_version());
        cv.put("target_achieved_hr", newsportinfo.getTarget_achieved_hr());
        cv.put("type", newsportinfo.getType());
        cv.put("sport_type", newsportinfo.getSport_type());
        cv.put("max_pitch", newsportinfo.getMax_pitch());
        cv.put("avg_hr", newsportinfo.getAvg_hr());
        cv.put("city", newsportinfo.getCity());
        cv.put("device_sn", newsportinfo.getDevice_sn());
        cv.put("distance", newsportinfo.getDistance());
        cv.put("avg_pace", newsportinfo.getAvg_pace());
        cv.put("year", newsportinfo.getYear());
        cv.put("place", newsportinfo.getPlace());
        cv.put("afb_rate", newsportinfo.getAfb_rate());
        cv.put("platform", newsportinfo.getPlatform());
        cv.put("speed", newsportinfo.getSpeed());
        cv.put("status", newsportinfo.getStatus());
        cv.put("target_min_hr", newsportinfo.getTarget_min_hr());
        cv.put("image", newsportinfo.getImage());
        cv.put("kcal", newsportinfo.getKcal());
        cv.put("sport_mode", newsportinfo.getSport_mode());
        cv.put("avg_stride", newsportinfo.getAvg_stride());
        cv.put("day_week", newsportinfo.getDay_week());
        cv.put("fastest_pace", newsportinfo.getFastest_pace());
        cv.put("day_sport", newsportinfo.getDay_sport());
        cv.put("month_year", newsportinfo.getMonth_year());
        cv.put("duration", newsportinfo.getDuration());
        cv.put("device_version", newsportinfo.getDevice_version());
        cv.put("avg_pitch", newsportinfo.getAvg_pitch());
        cv.put("min_hr", newsportinfo.getMin_hr());
        cv.put("end_time", newsportinfo.getEnd_time());
        cv.put("sport_hr_type", newsportinfo.getSport_hr_type());
        cv.put("week_year", newsportinfo.getWeek_year());
        cv.put("start_time", newsportinfo.getStart_time());
        cv.put("app_id", newsportinfo.getApp_id());
        cv.put("lowest_pace", newsportinfo.getLowest_pace());
        cv.put("step", newsportinfo.getStep());
        cv.put("target_duration", newsportinfo.getTarget_duration());
        cv.put("source", newsportinfo.getSource());
        cv.put("rhythm_id", newsportinfo.getRhythm_id());
        cv.put("avg_slope", newsportinfo.getAvg_slope());
        cv.put("sysn", 1);

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        String whereClause = "uid = ? and sport_id = ? ";
        String[] whereArgs = new String[] { PrefUtil.getUid(), String.valueOf(newsportinfo.getSport_id()) };

        // The stored uid comes from the record while the match uses PrefUtil.getUid(), so the two
        // must agree for the update to find the record's own row.
        int count = db.update(DBNAME, cv, whereClause, whereArgs);
        if (count < 1) {
            db.insert(DBNAME, null, cv);
        }
    }

    /**
     * Builds a BaseSportInfo from the cursor's current row, which the caller must already have
     * positioned. Columns are looked up by name through CursorHelper, so the table's column order
     * does not matter, but the constructor arguments are positional and must stay in this order;
     * the last six fields are not constructor parameters and are set afterwards.
     */
    private static BaseSportInfo baseSportInfoFromCursor(Cursor cursor) {
        String uid = CursorHelper.getString(cursor, "uid");
        long sport_id = CursorHelper.getLong(cursor, "sport_id");
        int sport_mode = CursorHelper.getInt(cursor, "sport_mode");
        int sport_type = CursorHelper.getInt(cursor, "sport_type");
        int sport_hr_type = CursorHelper.getInt(cursor, "sport_hr_type");
        String device_sn = CursorHelper.getString(cursor, "device_sn");
        String device_version = CursorHelper.getString(cursor, "device_version");
        
        String image = CursorHelper.getString(cursor, "image");
        String place = CursorHelper.getString(cursor, "place");
        String city = CursorHelper.getString(cursor, "city");

        int duration = CursorHelper.getInt(cursor, "duration");
        int target_duration = CursorHelper.getInt(cursor, "target_duration");
        double distance = CursorHelper.getDouble(cursor, "distance");
        double target_distance = CursorHelper.getDouble(cursor, "target_distance");
        int step = CursorHelper.getInt(cursor, "step");
        
        int max_pitch = CursorHelper.getInt(cursor, "max_pitch");
        int avg_pitch = CursorHelper.getInt(cursor, "avg_pitch");
        double avg_stride = CursorHelper.getDouble(cursor, "avg_stride");

        double speed = CursorHelper.getDouble(cursor, "speed");
        int fastest_pace = CursorHelper.getInt(cursor, "fastest_pace");
        int avg_pace = CursorHelper.getInt(cursor, "avg_pace");
        int lowest_pace = CursorHelper.getInt(cursor, "lowest_pace");

        int min_hr = CursorHelper.getInt(cursor, "min_hr");
        int max_hr = CursorHelper.getInt(cursor, "max_hr");
        int avg_hr = CursorHelper.getInt(cursor, "avg_hr");
        int target_min_hr = CursorHelper.getInt(cursor, "target_min_hr");
        int target_max_hr = CursorHelper.getInt(cursor, "target_max_hr");
        int target_achieved_hr = CursorHelper.getInt(cursor, "target_achieved_hr");
        double kcal = CursorHelper.getDouble(cursor, "kcal");
        int afb_rate = CursorHelper.getInt(cursor, "afb_rate");

        int day_sport = CursorHelper.getInt(cursor, "day_sport");
        int day_week = CursorHelper.getInt(cursor, "day_week");
        int week_year = CursorHelper.getInt(cursor, "week_year");
        int month_year = CursorHelper.getInt(cursor, "month_year");
        int year = CursorHelper.getInt(cursor, "year");
        long start_time = CursorHelper.getLong(cursor, "start_time");
        long end_time = CursorHelper.getLong(cursor, "end_time");
        int type = CursorHelper.getInt(cursor, "type");
        int status = CursorHelper.getInt(cursor, "status");
        int record_type = CursorHelper.getInt(cursor, "record_type");
        int record_duration = CursorHelper.getInt(cursor, "record_duration");
        int source = CursorHelper.getInt(cursor, "source");
        int rhythm_id = CursorHelper.getInt(cursor, "rhythm_id");
        int avg_slope = CursorHelper.getInt(cursor, "avg_slope");
        int map_src = CursorHelper.getInt(cursor, "map_src");

        BaseSportInfo sportinfo = null;
        sportinfo = new BaseSportInfo(uid, sport_id, sport_mode, sport_type, sport_hr_type, device_sn, device_version,
                image, place, city, duration, target_duration, distance, target_distance, step,
                max_pitch, avg_pitch, avg_stride, speed, fastest_pace, avg_pace, lowest_pace,
                min_hr, max_hr, avg_hr, target_min_hr, target_max_hr,
                target_achieved_hr, kcal, afb_rate, day_sport, day_week, week_year, month_year,
                year, start_time, end_time, type, status);
        sportinfo.setRecord_type(record_type);
        sportinfo.setRecord_duration(record_duration);
        sportinfo.setSource(source);
        sportinfo.setRhythm_id(rhythm_id);
        sportinfo.setAvg_slope(avg_slope);
        sportinfo.setMap_src(map_src);

        return sportinfo;
    }
    
    
    /**
     * Same mapping for SportInfo, adding platform, app_id, app_version and sysn but not reading
     * the type column. Here min_hr, lowest_pace and avg_stride go through setters rather than the
     * constructor, so any change to the constructor must keep the values read and the parameter
     * list aligned.
     */
    private static SportInfo fromCursor(Cursor cursor) {
        String uid = CursorHelper.getString(cursor, "uid");
        long sport_id = CursorHelper.getLong(cursor, "sport_id");
        int sport_mode = CursorHelper.getInt(cursor, "sport_mode");
        int sport_type = CursorHelper.getInt(cursor, "sport_type");
        int sport_hr_type = CursorHelper.getInt(cursor, "sport_hr_type");
        String device_sn = CursorHelper.getString(cursor, "device_sn");
        String device_version = CursorHelper.getString(cursor, "device_version");
        int platform = CursorHelper.getInt(cursor, "platform");
        int app_id = CursorHelper.getInt(cursor, "app_id");
        String app_version = CursorHelper.getString(cursor, "app_version");
        String image = CursorHelper.getString(cursor, "image");
        String place = CursorHelper.getString(cursor, "place");
        String city = CursorHelper.getString(cursor, "city");

        int duration = CursorHelper.getInt(cursor, "duration");
        int target_duration = CursorHelper.getInt(cursor, "target_duration");
        double distance = CursorHelper.getDouble(cursor, "distance");
        double target_distance = CursorHelper.getDouble(cursor, "target_distance");
        int step = CursorHelper.getInt(cursor, "step");

        int max_pitch = CursorHelper.getInt(cursor, "max_pitch");
        int avg_pitch = CursorHelper.getInt(cursor, "avg_pitch");

        double speed = CursorHelper.getDouble(cursor, "speed");
        double avg_stride = CursorHelper.getDouble(cursor, "avg_stride");

        int lowest_pace = CursorHelper.getInt(cursor, "lowest_pace");
        int fastest_pace = CursorHelper.getInt(cursor, "fastest_pace");
        int avg_pace = CursorHelper.getInt(cursor, "avg_pace");
        
        int min_hr = CursorHelper.getInt(cursor, "min_hr");
        int max_hr = CursorHelper.getInt(cursor, "max_hr");
        int avg_hr = CursorHelper.getInt(cursor, "avg_hr");

        int target_min_hr = CursorHelper.getInt(cursor, "target_min_hr");
        int target_max_hr = CursorHelper.getInt(cursor, "target_max_hr");
        int target_achieved_hr = CursorHelper.getInt(cursor, "target_achieved_hr");
        double kcal = CursorHelper.getDouble(cursor, "kcal");
        int afb_rate = CursorHelper.getInt(cursor, "afb_rate");

        int day_sport = CursorHelper.getInt(cursor, "day_sport");
        int day_week = CursorHelper.getInt(cursor, "day_week");
        int week_year = CursorHelper.getInt(cursor, "week_year");
        int month_year = CursorHelper.getInt(cursor, "month_year");
        int year = CursorHelper.getInt(cursor, "year");
        long start_time = CursorHelper.getLong(cursor, "start_time");
        long end_time = CursorHelper.getLong(cursor, "end_time");
        int status = CursorHelper.getInt(cursor, "status");
        int record_type = CursorHelper.getInt(cursor, "record_type");
        int record_duration = CursorHelper.getInt(cursor, "record_duration");
        int source = CursorHelper.getInt(cursor, "source");
        int rhythm_id = CursorHelper.getInt(cursor, "rhythm_id");
        int avg_slope = CursorHelper.getInt(cursor, "avg_slope");
        int sysn = CursorHelper.getInt(cursor, "sysn");
        int map_src = CursorHelper.getInt(cursor, "map_src");

        SportInfo sportinfo = null;
        sportinfo = new SportInfo(uid, sport_id, sport_mode, sport_type, sport_hr_type, device_sn, device_version,
                platform, app_id, app_version, image, place, city, duration, target_duration,
                distance, target_distance, step, max_pitch, avg_pitch,
                speed, fastest_pace, avg_pace, max_hr, avg_hr, target_min_hr, target_max_hr,
                target_achieved_hr, kcal, afb_rate, day_sport, day_week, week_year, month_year, year,
                start_time, end_time, status);
        sportinfo.setLowest_pace(lowest_pace);
        sportinfo.setMin_hr(min_hr);
        sportinfo.setAvg_stride(avg_stride);
        sportinfo.setSysn(sysn);
        sportinfo.setRecord_type(record_type);
        sportinfo.setRecord_duration(record_duration);
        sportinfo.setSource(source);
        sportinfo.setAvg_slope(avg_slope);
        sportinfo.setRhythm_id(rhythm_id);
        sportinfo.setMap_src(map_src);
        
        return sportinfo;
    }

    /**
     * Creates the workout table when it is absent; on an existing table the statement does
     * nothing, so a column added here reaches only new installs unless something else alters the
     * table. The autoincrement id is the only key, and nothing in the schema makes uid and
     * sport_id unique.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        final String space = " ";
        sb.append("create table if not exists").append(space);
        sb.append(DBNAME).append(space);
        sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("uid").append(space).append("varchar(10)").append(",");
        // Under SQLite type affinity, long and Long give NUMERIC, double gives REAL and Integer
        // gives INTEGER, and the varchar lengths are not enforced.
        sb.append("sport_id").append(space).append("long").append(",");
        sb.append("sport_mode").append(space).append("Integer").append(",");
        sb.append("sport_type").append(space).append("Integer").append(",");
        sb.append("sport_hr_type").append(space).append("Integer").append(",");
        sb.append("device_sn").append(space).append("varchar(20)").append(",");
        sb.append("device_version").append(space).append("varchar(10)").append(",");
        sb.append("platform").append(space).append("Integer").append(",");
        sb.append("app_id").append(space).append("Integer").append(",");
        sb.append("app_version").append(space).append("varchar(10)").append(",");
        sb.append("image").append(space).append("varchar(60)").append(",");
        sb.append("place").append(space).append("varchar(30)").append(",");
        sb.append("city").append(space).append("varchar(30)").append(",");

        sb.append("duration").append(space).append("Integer").append(",");
        sb.append("target_duration").append(space).append("Integer").append(",");
        sb.append("distance").append(space).append("double").append(",");
        sb.append("target_distance").append(space).append("double").append(",");
        sb.append("step").append(space).append("Integer").append(",");
        
        sb.append("max_pitch").append(space).append("Integer").append(",");
        sb.append("avg_pitch").append(space).append("Integer").append(",");
        sb.append("speed").append(space).append("double").append(",");
        sb.append("avg_stride").append(space).append("double").append(",");

        sb.append("lowest_pace").append(space).append("Integer").append(",");
        sb.append("fastest_pace").append(space).append("Integer").append(",");
        sb.append("avg_pace").append(space).append("Integer").append(",");
        
        sb.append("min_hr").append(space).append("Integer").append(",");
        sb.append("max_hr").append(space).append("Integer").append(",");
        sb.append("avg_hr").append(space).append("Integer").append(",");
        
        sb.append("target_min_hr").append(space).append("Integer").append(",");
        sb.append("target_max_hr").append(space).append("Integer").append(",");
        sb.append("target_achieved_hr").append(space).append("Integer").append(",");
        sb.append("kcal").append(space).append("double").append(",");
        sb.append("afb_rate").append(space).append("Integer").append(",");
        sb.append("day_sport").append(space).append("Integer").append(",");
        sb.append("day_week").append(space).append("Integer").append(",");
        sb.append("week_year").append(space).append("Integer").append(",");
        sb.append("month_year").append(space).append("Integer").append(",");
        sb.append("year").append(space).append("Integer").append(",");
        sb.append("start_time").append(space).append("Long").append(",");
        sb.append("end_time").append(space).append("Long").append(",");
        
        sb.append("type").append(space).append("Integer").append(",");
        sb.append("status").append(space).append("Integer").append(",");
        sb.append("record_type").append(space).append("Integer").append(",");
        sb.append("record_duration").append(space).append("Integer").append(",");
        sb.append("source").append(space).append("Integer").append(",");
        sb.append("rhythm_id").append(space).append("Integer").append(",");
        sb.append("avg_slope").append(space).append("Integer").append(",");
        sb.append("map_src").append(space).append("Integer").append(",");
        sb.append("sysn").append(space).append("Integer").append(",");
        // The last column is closed with the parenthesis; a new column must go before it with a
        // trailing comma.
        sb.append("mac").append(space).append("varchar(20)").append(")");

        db.execSQL(sb.toString());
    }

    /**
     * Drops only this workout table, losing its rows for every uid; if exists makes it a no-op
     * when the table is absent, and createTable rebuilds it empty.
     */
    public static void deletAllTables(SQLiteDatabase db) {
        String DELETE_TABLE = "drop table if exists " + DBNAME;
        db.execSQL(DELETE_TABLE);
    }
}
