/*
 * Holds one row of the personal-record table for the current user: longest duration, farthest
 * distance, fastest pace, fastest average pace, highest average speed and total time, tagged with
 * a sport_id and a type code. The static methods do no work themselves. Each one forwards to
 * RecordInfoDbHelper, which owns the table and fills these objects through the full constructor.
 * The type field tells the kinds of row apart: 0 marks a per-sport row, 100 the user's overall
 * best row, and 1 to 4 the rows keyed by type alone. get2ServerRecordInfos gathers those rows into
 * one list.
 */
package com.smart.newsportdata;

import com.smart.sport.TopRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo {
    /**
     * The no-argument constructor leaves uid null and every number at 0. A 0 in the pace and speed
     * fields is read by RecordInfoDbHelper.updateRecord as "no record yet".
     */
    private String uid = null;
    private long sport_id = 0;
    private int max_duration = 0;
    private double max_distance = 0;
    private int fastest_pace = 0;
    private int fastest_avg_pace = 0;
    private double highest_avg_speed = 0;
    private int total_time = 0;
    private int type = 0;

    public RecordInfo() {
        super();
    }

    public RecordInfo(String uid, long sport_id, int max_duration,
            double max_distance, int fastest_pace, int fastest_avg_pace,
            double highest_avg_speed, int total_time, int type) {
        super();
        this.uid = uid;
        this.sport_id = sport_id;
        this.max_duration = max_duration;
        this.max_distance = max_distance;
        this.fastest_pace = fastest_pace;
        this.fastest_avg_pace = fastest_avg_pace;
        this.highest_avg_speed = highest_avg_speed;
        this.total_time = total_time;
        this.type = type;
    }

    public static RecordInfo getRecordInfo(long sport_id) {
        return RecordInfoDbHelper.getRecordInfo(sport_id);
    }

    public static RecordInfo getTypeRecordInfo(int type) {
        return RecordInfoDbHelper.getTypeRecordInfo(type);
    }

    /**
     * The new session is compared against the user's single type 100 row, not against the
     * per-sport row. RecordInfoDbHelper.updateRecord decides field by field what replaces the
     * stored value.
     */
    public static void updateRecord(long sport_id, int duration,
            double distance, int fastest_pace, int pace) {
        RecordInfoDbHelper.updateRecord(sport_id, duration, distance,
                fastest_pace, pace);
    }

    /**
     * Builds the list in a fixed order: the type 1, 2, 3 and 4 rows, then the type 100 overall
     * row, then the type 0 row for sport_id. Each lookup returns null when no row exists or its
     * query throws, and nulls are skipped, so the list holds from zero to six entries.
     */
    public static List<RecordInfo> get2ServerRecordInfos(long sport_id) {
        List<RecordInfo> infos = new ArrayList<RecordInfo>();
        RecordInfo walk = getTypeRecordInfo(1);
        RecordInfo run = getTypeRecordInfo(2);
        RecordInfo ySport = getTypeRecordInfo(3);
        RecordInfo goryun = getTypeRecordInfo(4);
        RecordInfo spring = getTypeRecordInfo(100);// allRecord
        RecordInfo record = getRecordInfo(sport_id);
        if (null != walk) {
            infos.add(walk);
        }
        if (null != run) {
            infos.add(run);
        }
        if (null != ySport) {
            infos.add(ySport);
        }
        if (null != goryun) {
            infos.add(goryun);
        }
        if (null != spring) {
            infos.add(spring);
        }
        if (null != record) {
            infos.add(record);
        }
        return infos;
    }

    public static void updateDetailRecordInfos(List<RecordInfo> infos) {
        RecordInfoDbHelper.updateDetailRecordInfos(infos);
    }

    public static void updateMaLaSong(long sport_id, int type, int time) {
        RecordInfoDbHelper.updateMaLaSong(sport_id, type, time);
    }

    public static void updateBasicTopSportRecord(List<TopRecord> infos) {
        RecordInfoDbHelper.updateBasicTopSportRecord(infos);
    }

    /**
     * Removes rows of every type whose sport_id matches, for the current uid.
     */
    public static void delete(long sport_id) {
        RecordInfoDbHelper.delete(sport_id);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSport_id() {
        return sport_id;
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }

    public double getMax_distance() {
        return max_distance;
    }

    public void setMax_distance(double max_distance) {
        this.max_distance = max_distance;
    }

    public int getFastest_pace() {
        return fastest_pace;
    }

    public void setFastest_pace(int fastest_pace) {
        this.fastest_pace = fastest_pace;
    }

    public int getFastest_avg_pace() {
        return fastest_avg_pace;
    }

    public void setFastest_avg_pace(int fastest_avg_pace) {
        this.fastest_avg_pace = fastest_avg_pace;
    }

    public double getHighest_avg_speed() {
        return highest_avg_speed;
    }

    public void setHighest_avg_speed(double highest_avg_speed) {
        this.highest_avg_speed = highest_avg_speed;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
