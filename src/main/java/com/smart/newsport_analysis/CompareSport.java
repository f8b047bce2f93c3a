/*
 * Holds one side of a comparison, with totals and averages for a week, month, year or single
 * record, read by CompareLayoutView through its getters. compareTo orders records by year and then
 * by week_year; other fields do not affect the order.
 */
package com.smart.newsport_analysis;

public class CompareSport implements Comparable<CompareSport>{

	/**
	 * CompareLayoutView formats this as a timestamp to label a single-record comparison.
	 */
	private long sport_id = 0;
	// 运动时长
	private int duration = 0;
	// 运动里程
	private double distance = 0;
	// 平均步频
	private double avg_pitch = 0;
	// 运动次数
	private int count = 0;
	// 平均速度
	private double speed = 0;
	// 平均配速
	private double avg_pace = 0;
	// 消耗热量
	private double kcal = 0;
	// 按周比较时，一年中的第几周
	private int week_year = 0;
	// 年,按周比较时，该id对应年
	private int year = 0;
	// 平均心率
	private double avg_hr = 0;
	// 月
	private int month_year = 0;
	
	public long getSport_id() {
		return sport_id;
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getAvg_pitch() {
		return avg_pitch;
	}

	public void setAvg_pitch(double avg_pitch) {
		this.avg_pitch = avg_pitch;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getAvg_pace() {
		return avg_pace;
	}

	public void setAvg_pace(double avg_pace) {
		this.avg_pace = avg_pace;
	}

	public double getKcal() {
		return kcal;
	}

	public void setKcal(double kcal) {
		this.kcal = kcal;
	}

	public int getWeek_year() {
		return week_year;
	}

	public void setWeek_year(int week_year) {
		this.week_year = week_year;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getAvg_hr() {
		return avg_hr;
	}

	public void setAvg_hr(double avg_hr) {
		this.avg_hr = avg_hr;
	}

	public int getMonth_year() {
		return month_year;
	}

	public void setMonth_year(int month_year) {
		this.month_year = month_year;
	}

	/**
	 * Subtracts years, or week numbers when the years match: for the same year, weeks 3 and 5 give
	 * -2, so the earlier week sorts first. Records that differ only in month_year compare as
	 * equal.
	 */
	@Override
	public int compareTo(CompareSport another) {
		return this.year == another.getYear() ? (this.week_year - another.getWeek_year()) : (this.year - another.getYear());
	}
}
