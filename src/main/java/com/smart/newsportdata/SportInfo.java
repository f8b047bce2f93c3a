/*
 * Stores and queries running-session records. Each static method forwards a session id or record
 * to SportInfoDbHelper, while an instance holds one session's fields, most of them inherited from
 * BaseSportInfo plus the few declared here. A session begins with onSportStart, which also passes
 * its id to IDataSendRecorderDbHelper.onDataSend. It then gets onSportUpdate calls and ends with
 * onSportComplete or onSportStatusException. delete removes the id from SportInfoDbHelper and from
 * GpsInfo, HrInfo and the five other classes listed there, then calls onDataSendSuccess. Instances
 * compare equal by sport_id alone.
 */
package com.smart.newsportdata;

import com.smart.newsportdata_server.IDataSendRecorderDbHelper;

import java.io.Serializable;
import java.util.List;

public class SportInfo extends BaseSportInfo implements Serializable {
	private static final long serialVersionUID = 1L;	
	private int platform = 0; // 平台
	private int app_id = 0;//设备标识
	private String app_version = null;//应用版本
	private double week_distance = 0;//周跑量
	private int sysn = 0;
 
	
	public SportInfo(){
		
	}
	
	/**
	 * Copies each argument into the field of the same name, most of them inherited from
	 * BaseSportInfo. week_distance and sysn are not parameters and keep their default of 0.
	 */
	public SportInfo(String uid,long sport_id, int sport_mode, int sport_type, int sport_hr_type, String device_sn,
			String device_version, int platform, int app_id, String app_version, String image, String place,
			String city, int duration, int target_duration, double distance,double target_distance, int step, int max_pitch, int avg_pitch, double speed, int fastest_pace,
			int avg_pace, int max_hr, int avg_hr, int target_min_hr, int target_max_hr, int target_achieved_hr,
			double kcal, int afb_rate, int day_sport, int day_week, int week_year, int month_year, int year,
			long start_time, long end_time, int status) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.sport_mode = sport_mode;
		this.sport_type = sport_type;
		this.sport_hr_type = sport_hr_type;
		this.device_sn = device_sn;
		this.device_version = device_version;
		this.platform = platform;
		this.app_id = app_id;
		this.app_version = app_version;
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
		this.speed = speed;
		this.fastest_pace = fastest_pace;
		this.avg_pace = avg_pace;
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
		this.status = status;
	}

	
	/**
	 * Both stores get the same id: SportInfoDbHelper first, then the send recorder through
	 * onDataSend, which delete later matches with onDataSendSuccess.
	 */
	public static void onSportStart(final long sport_id) {
		SportInfoDbHelper.onSportStart(sport_id);
		IDataSendRecorderDbHelper.onDataSend(sport_id);
	}
	
	public static List<SportInfo> getSportInfos(){
		return SportInfoDbHelper.getSportInfos();
	}
	
	
	/**
	 * Passes the running totals of a session. onSportComplete takes the same fifteen values in the
	 * same order, so a caller can send the final totals through an identical argument list.
	 */
	public static void onSportUpdate(final long sport_id, final int duration,
			final double distance, final int step, final int max_pitch,
			final int avg_pitch, final int lowest_pace, final int fastest_pace,
			final int avg_pace, final int min_hr, final int max_hr,
			final int avg_hr, final int target_achieved_hr, final int afb_rate,final double avg_stride) {
		SportInfoDbHelper.onSportUpdate(sport_id, duration, distance, step, max_pitch, avg_pitch, lowest_pace,fastest_pace, avg_pace, min_hr, max_hr, avg_hr, target_achieved_hr, afb_rate,avg_stride);
	}
	
	public static void onSportComplete(final long sport_id, final int duration,
			final double distance, final int step, final int max_pitch,
			final int avg_pitch, final int lowest_pace, final int fastest_pace,
			final int avg_pace, final int min_hr, final int max_hr,
			final int avg_hr, final int target_achieved_hr, final int afb_rate,final double avg_stride) {
		
		SportInfoDbHelper.onSportComplete(sport_id,duration,distance,step,max_pitch,avg_pitch,lowest_pace,fastest_pace,avg_pace,min_hr,max_hr,avg_hr,target_achieved_hr,afb_rate,avg_stride);
	}
	
	/**
	 * A separate overload that passes only kmTime to its own SportInfoDbHelper entry point; it is
	 * not a short form of the full update.
	 */
	public static void onSportUpdate(final long sport_id, final int kmTime) {
		SportInfoDbHelper.onSportUpdate(sport_id, kmTime);
	}
	public static void updatelandmark(final long sport_id, final int record_type, 
			final int record_duration) {
		SportInfoDbHelper.updatelandmark(sport_id, record_type, record_duration);
		
	}
	
	public static void onSportStatusException(final long sport_id){
		SportInfoDbHelper.onSportStatusException(sport_id);
	}

	
	public static SportInfo getSportInfo(long sport_id){
		return SportInfoDbHelper.getSportInfo(sport_id);
	}
	

	public static void addSportInofs(final List<SportInfo> sportInfos){
		SportInfoDbHelper.addSportInofs(sportInfos);
	}
	
	public static void updateDetailSport(final SportInfo sportInfo){
		SportInfoDbHelper.updateDetailSport(sportInfo);
	}
	
	
	/**
	 * The SportInfoDbHelper row goes first, then the same id in each related class. The send
	 * recorder is told through onDataSendSuccess only after every delete call has returned.
	 */
	public static void delete(long sport_id){
		SportInfoDbHelper.delete(sport_id);
		GpsInfo.delete(sport_id);
		HrInfo.delete(sport_id);
		KmInfo.delete(sport_id);
		PitchInfo.delete(sport_id);
		RecordInfo.delete(sport_id);
		ResultHr.delete(sport_id);
		MinPace.delete(sport_id);
        IDataSendRecorderDbHelper.onDataSendSuccess(sport_id);
	}


	public int getPlatform() {
		return platform;
	}


	public void setPlatform(int platform) {
		this.platform = platform;
	}


	public int getApp_id() {
		return app_id;
	}


	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}


	public String getApp_version() {
		return app_version;
	}


	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	
	
	/**
	 * Only sport_id is compared, so two instances with different stats but the same id are equal,
	 * and hash-based collections keep one entry per session.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof SportInfo){
			SportInfo oo=(SportInfo)o;
			return oo.getSport_id()==sport_id;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR-ing its high and low halves, then adds a fixed
		// offset, so equal ids give equal hashes. For sport_id 5: 5 ^ 0 = 5, plus 12234 = 12239.
		return (int)(sport_id ^ (sport_id >>> 32))+12234;
	}


	public double getWeek_distance() {
		return week_distance;
	}


	public void setWeek_distance(double week_distance) {
		this.week_distance = week_distance;
	}


	public int getSysn() {
		return sysn;
	}


	public void setSysn(int sysn) {
		this.sysn = sysn;
	}
	
	
}
