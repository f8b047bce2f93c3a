/*
 * Holds one race the user takes part in: id, name, image, amount, apply count and four timestamps.
 * It is built either empty, for filling through the setters, or all at once by the constructor.
 * The static undate hands a whole list to RacesDbHelper, so callers store races through this class
 * without calling the database helper directly.
 */
package com.smart.competition;

import java.util.List;

/**
 * 用户参加的一场赛事（getUserRaces 的一项），存于 RacesDbHelper。
 */
public class Races {
    private int id;
    private String name;
    private String image;
    private int amount;
    private int apply_count;
    /**
     * The apply window runs from apply_start_time to apply_end_time and the race window from
     * start_time to end_time; their unit is whatever the code filling them uses.
     */
    private long apply_start_time;
    private long apply_end_time;
    private long start_time;
    private long end_time;

    /**
     * Leaves the numbers at 0 and the strings null until the setters fill them.
     */
    public Races() {
    }

    /**
     * The argument order matches the field order; the four long timestamps share a type, so
     * swapping two of them still compiles without any error.
     */
    public Races(int id, String name, String image, int amount, int apply_count, long apply_start_time,
                 long apply_end_time, long start_time, long end_time) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.amount = amount;
        this.apply_count = apply_count;
        this.apply_start_time = apply_start_time;
        this.apply_end_time = apply_end_time;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /** 以list替换本地的赛事 */
    public static void undate(List<Races> list) {
        // Passes the same list on without copying or checking it, so handling of a null or empty
        // list is up to RacesDbHelper.
        RacesDbHelper.undate(list);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public long getApply_start_time() {
        return apply_start_time;
    }

    public void setApply_start_time(long apply_start_time) {
        this.apply_start_time = apply_start_time;
    }

    public long getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(long apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
