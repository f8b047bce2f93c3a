/*
 * Serializable record of one sport session: identity, device, place, duration and distance with
 * their targets, pace, heart rate, calories, and the week, month and year it is filed under. It
 * holds data only. Its single lookup, getBaseSportInfo, hands the id to SportInfoDbHelper and
 * returns whatever that yields. Fields are protected, so subclasses read them directly, and each
 * accessor is a plain read or write with no checks.
 */
package com.smart.newsportdata;

import java.io.Serializable;

/**
 * Each field is a primitive or a String, so Java serialization handles every one without custom
 * code.
 */
public class BaseSportInfo implements Serializable{
	/**
	 * Fixed at 1. Changing it makes instances serialized under the old value fail to deserialize
	 * with an InvalidClassException.
	 */
	protected static final long serialVersionUID = 1L;
	protected String uid = null;//用户id
	protected long sport_id = 0;//运动id
	protected int sport_mode = 0;//运动模式
	protected int sport_type = 0;//运动类型
	protected int sport_hr_type = 0;//运动间歇的类型
	protected String device_sn = null;//device sn
	protected String device_version = null;//device version
	protected String image = null;//路线缩略图路径
	protected String place = null;//运动地址
	protected String city = null;//城市
	
	protected int duration =0;//运动时长
	protected int target_duration =0;//目标运动时长
	protected double distance = 0;//距离
	protected double target_distance = 0;//目标距离
	protected int step = 0;//步频
	protected int max_pitch =0;//最大跑姿
	protected int avg_pitch =0;//平均跑姿
	protected double avg_stride = 0;//平均步幅
	protected double speed = 0;//速度
	protected int fastest_pace = 0;//最快配速
	protected int avg_pace = 0;//平均配速
	protected int lowest_pace = 0;//最低配速
	protected int min_hr = 0;//最低心率
	protected int max_hr = 0;//最大心率
	protected int avg_hr = 0;//平均心率
	protected int target_min_hr = 0;//目标心率范围下限
	protected int target_max_hr = 0;//目标心率范围上限
	protected int target_achieved_hr = 0;//目标心率达到时长
	protected double kcal = 0;//卡路里
	protected int afb_rate = 0;//有氧效果
	protected int day_sport = 0;//是否是每日运动,0:非每日运动，1:每日运动
	protected int day_week = 0;
	protected int week_year = 0;//第几周
	protected int month_year = 0;//第几月
	protected int year = 0;//年
	protected long start_time =0;//开始时间
	protected long end_time = 0;//结束时间
	protected int type = 0;//类型，是否有GPS
	protected int status = 0;//正常，删除
	protected int record_type = 0;//个人运动记录类型分类
	protected int record_duration = 0;//记录的时间是多少秒
	protected int source = 0;//是否是有氧运动(谁谁带着跑)
	protected int rhythm_id = 0;//节奏跑音乐id
	protected int avg_slope = 0;//平均海拔(相对值)
	protected int map_src = 0;//0:高德地图，1：谷歌地图
	
	/**
	 * Leaves every field at its declared default: null for the Strings and 0 for the numbers, to
	 * be filled through the setters.
	 */
	public BaseSportInfo(){
	}
	
	/**
	 * Copies each argument into the field of the same name, from uid through status. record_type,
	 * record_duration, source, rhythm_id, avg_slope and map_src are not parameters, so they stay 0
	 * until their setters are called.
	 */
	public BaseSportInfo(String uid, long sport_id, int sport_mode, int sport_type,int sport_hr_type, String device_sn,
			String device_version, String image, String place, String city,
			int duration, int target_duration, double distance,
			double target_distance, int step, int max_pitch, int avg_pitch,
			double avg_stride, double speed, int fastest_pace, int avg_pace,
			int lowest_pace, int min_hr, int max_hr, int avg_hr,
			int target_min_hr, int target_max_hr, int target_achieved_hr,
			double kcal, int afb_rate, int day_sport, int day_week,
			int week_year,int month_year, int year, long start_time, long end_time, int type,
			int status) {
		this.uid = uid;
		this.sport_id = sport_id;
		this.sport_mode = sport_mode;
		this.sport_type = sport_type;
		this.sport_hr_type = sport_hr_type;
		this.device_sn = device_sn;
		this.device_version = device_version;
		this.image = image;
		this.place = place;
		this.city = city;
		this.duration = duration;
		this.target_duration = target_duration;
		this.distance = distance;
		this.target_distance = target_distance;
		this.step = step;
		this.max_pitch = max_pitch;
		this.avg_pitch = avg_pitch;
		this.avg_stride = avg_stride;
		this.speed = speed;
		this.fastest_pace = fastest_pace;
		this.avg_pace = avg_pace;
		this.lowest_pace = lowest_pace;
		this.min_hr = min_hr;
		this.max_hr = max_hr;
		this.avg_hr = avg_hr;
		this.target_min_hr = target_min_hr;
		this.target_max_hr = target_max_hr;
		this.target_achieved_hr = target_achieved_hr;
		this.kcal = kcal;
		this.afb_rate = afb_rate;
		this.day_sport = day_sport;
		this.day_week = day_week;
		this.week_year = week_year;
		this.month_year = month_year;
		this.year = year;
		this.start_time = start_time;
		this.end_time = end_time;
		this.type = type;
		this.status = status;
	}


	/**
	 * Static lookup by sport id, passed straight to SportInfoDbHelper; this class does no querying
	 * or caching of its own.
	 */
	public static BaseSportInfo getBaseSportInfo(long sport_id){
		return SportInfoDbHelper.getBaseSportInfo(sport_id);
	}
	
	/**
	 * Each accessor from here on reads or writes one field with no validation, so a setter takes
	 * any value, including null for String fields and negative numbers.
	 */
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
	public int getSport_mode() {
		return sport_mode;
	}
	public void setSport_mode(int sport_mode) {
		this.sport_mode = sport_mode;
	}
	public int getSport_type() {
		return sport_type;
	}
	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}
	public int getSport_hr_type() {
		return sport_hr_type;
	}

	public void setSport_hr_type(int sport_hr_type) {
		this.sport_hr_type = sport_hr_type;
	}

	public String getDevice_sn() {
		return device_sn;
	}
	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}
	public String getDevice_version() {
		return device_version;
	}
	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getTarget_duration() {
		return target_duration;
	}
	public void setTarget_duration(int target_duration) {
		this.target_duration = target_duration;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getTarget_distance() {
		return target_distance;
	}
	public void setTarget_distance(double target_distance) {
		this.target_distance = target_distance;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int getMax_pitch() {
		return max_pitch;
	}
	public void setMax_pitch(int max_pitch) {
		this.max_pitch = max_pitch;
	}
	public int getAvg_pitch() {
		return avg_pitch;
	}
	public void setAvg_pitch(int avg_pitch) {
		this.avg_pitch = avg_pitch;
	}
	public double getAvg_stride() {
		return avg_stride;
	}
	public void setAvg_stride(double avg_stride) {
		this.avg_stride = avg_stride;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public int getFastest_pace() {
		return fastest_pace;
	}
	public void setFastest_pace(int fastest_pace) {
		this.fastest_pace = fastest_pace;
	}
	public int getAvg_pace() {
		return avg_pace;
	}
	public void setAvg_pace(int avg_pace) {
		this.avg_pace = avg_pace;
	}
	public int getLowest_pace() {
		return lowest_pace;
	}
	public void setLowest_pace(int lowest_pace) {
		this.lowest_pace = lowest_pace;
	}
	public int getMin_hr() {
		return min_hr;
	}
	public void setMin_hr(int min_hr) {
		this.min_hr = min_hr;
	}
	public int getMax_hr() {
		return max_hr;
	}
	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}
	public int getAvg_hr() {
		return avg_hr;
	}
	public void setAvg_hr(int avg_hr) {
		this.avg_hr = avg_hr;
	}
	public int getTarget_min_hr() {
		return target_min_hr;
	}
	public void setTarget_min_hr(int target_min_hr) {
		this.target_min_hr = target_min_hr;
	}
	public int getTarget_max_hr() {
		return target_max_hr;
	}
	public void setTarget_max_hr(int target_max_hr) {
		this.target_max_hr = target_max_hr;
	}
	public int getTarget_achieved_hr() {
		return target_achieved_hr;
	}
	public void setTarget_achieved_hr(int target_achieved_hr) {
		this.target_achieved_hr = target_achieved_hr;
	}
	public double getKcal() {
		return kcal;
	}
	public void setKcal(double kcal) {
		this.kcal = kcal;
	}
	public int getAfb_rate() {
		return afb_rate;
	}
	public void setAfb_rate(int afb_rate) {
		this.afb_rate = afb_rate;
	}
	public int getDay_sport() {
		return day_sport;
	}
	public void setDay_sport(int day_sport) {
		this.day_sport = day_sport;
	}
	public int getDay_week() {
		return day_week;
	}
	public void setDay_week(int day_week) {
		this.day_week = day_week;
	}
	public int getWeek_year() {
		return week_year;
	}
	public void setWeek_year(int week_year) {
		this.week_year = week_year;
	}
	
	public int getMonth_year() {
		return month_year;
	}

	public void setMonth_year(int month_year) {
		this.month_year = month_year;
	}
	
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * These accessors serve the six fields the full constructor leaves at 0, so they are the only
	 * way to give them values.
	 */
	public int getRecord_type() {
		return record_type;
	}

	public void setRecord_type(int record_type) {
		this.record_type = record_type;
	}
	
	public int getRecord_duration() {
		return record_duration;
	}

	public void setRecord_duration(int record_duration) {
		this.record_duration = record_duration;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getRhythm_id() {
		return rhythm_id;
	}

	public void setRhythm_id(int rhythm_id) {
		this.rhythm_id = rhythm_id;
	}

	public int getAvg_slope() {
		return avg_slope;
	}

	public void setAvg_slope(int avg_slope) {
		this.avg_slope = avg_slope;
	}

	public int getMap_src() {
		return map_src;
	}

	public void setMap_src(int map_src) {
		this.map_src = map_src;
	}
}
