/*
 * Holds one heart-rate summary for a user's sport session: minimum and maximum heart rate, a
 * ratio, the duration, the sport type and a ctime value. The static methods only forward to
 * ResultHrDbHelper, which does the storage, so this class itself holds no database logic.
 */
package com.smart.newsportdata;

import java.util.List;

public class ResultHr {
	private String uid = null;
	private long sport_id = 0;
	private int min_hr = 0;
	private int max_hr = 0;
	private int ratio = 0;
	private int sport_time = 0;
	private int sport_type = 0;
	private long ctime = 0;

	public ResultHr() {
		super();
	}

	/**
	 * Copies each argument into its field without any checks.
	 */
	public ResultHr(String uid, long sport_id, int min_hr, int max_hr,
			int ratio, int sport_time, int sport_type, long ctime) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.min_hr = min_hr;
		this.max_hr = max_hr;
		this.ratio = ratio;
		this.sport_time = sport_time;
		this.sport_type = sport_type;
		this.ctime = ctime;
	}

	public static void save(List<ResultHr> results) {
		ResultHrDbHelper.save(results);
	}

	/**
	 * Passes sport_id together with ratio, sport_time and sport_type to the helper, which decides
	 * which rows match and what changes.
	 */
	public static void update(long sport_id, int ratio, int sport_time,
			int sport_type) {
		ResultHrDbHelper.update(sport_id, ratio, sport_time, sport_type);
	}

	public static List<ResultHr> getResultHrs(long sport_id) {
		return ResultHrDbHelper.getResultHrs(sport_id);
	}

	public static void updateDetailResultHrs(List<ResultHr> results) {
		ResultHrDbHelper.updateDetailResultHrs(results);
	}
	
	/**
	 * Takes only a sport_id. Any filtering by user, as with getResultHrs, is left to
	 * ResultHrDbHelper.
	 */
	public static void delete(long sport_id){
		ResultHrDbHelper.delete(sport_id);
	}

	/**
	 * 用户id
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 用户id
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 运动id
	 */
	public long getSport_id() {
		return sport_id;
	}

	/**
	 * 运动id
	 */
	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	/**
	 * 最小心率
	 */
	public int getMin_hr() {
		return min_hr;
	}

	/**
	 * 最小心率
	 */
	public void setMin_hr(int min_hr) {
		this.min_hr = min_hr;
	}

	/**
	 * 最大心率
	 */
	public int getMax_hr() {
		return max_hr;
	}

	/**
	 * 最大心率
	 */
	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}

	/**
	 * 心率比例
	 */
	public int getRatio() {
		return ratio;
	}

	/**
	 * 心率比例
	 */
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	/**
	 * 运动时长
	 */
	public int getSport_time() {
		return sport_time;
	}

	/**
	 * 运动时长
	 */
	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}

	/**
	 * 运动类型
	 */
	public int getSport_type() {
		return sport_type;
	}

	/**
	 * 运动类型
	 */
	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}

	/**
	 * 时间ctime
	 */
	public long getCtime() {
		return ctime;
	}

	/**
	 * 时间ctime
	 */
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

}
