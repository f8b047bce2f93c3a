/*
 * Holds one per-kilometre record of a sport session: distance, average heart rate, steps, elapsed
 * seconds and position. Its static methods forward update, load, bulk write and delete calls to
 * KmInfoDbHelper. Instances are plain mutable data with a getter and setter for each field.
 */
package com.smart.newsportdata;

import java.util.List;

public class KmInfo {
	private String uid=null;
	private long sport_id=0;
	private double distance=0.00D;//km
	private int avg_hr=0;
	private int step=0;
	private int sport_time=0;//sec
	private double longitude=0.00;
	private double latitude=0.00;
	private long ctime=0;

	/**
	 * Leaves every field at its default: a null uid and zeros.
	 */
	public KmInfo(){}
	/**
	 *
	 * @param uid
	 * @param sport_id
	 * @param distance
	 * @param avg_hr
	 * @param step
	 * @param sport_time
     * @param longitude
     * @param latitude
     * @param ctime
     */
	public KmInfo(String uid, long sport_id, double distance, int avg_hr,
				  int step, int sport_time, double longitude, double latitude,long ctime) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.distance = distance;
		this.avg_hr = avg_hr;
		this.step = step;
		this.sport_time = sport_time;
		this.longitude = longitude;
		this.latitude = latitude;
		this.ctime =ctime;
	}

	/**
	 * Passes every argument to KmInfoDbHelper.update unchanged; no uid or ctime is supplied here.
	 */
	public static void update(long sport_id, double distance,int avg_hr,
							  int step, int sport_time, double longitude, double latitude){
		KmInfoDbHelper.update(sport_id, distance, avg_hr, step, sport_time, longitude, latitude);
	}

	/**
	 * Returns whatever KmInfoDbHelper.getKmInfos yields for this session id.
	 */
	public static List<KmInfo> getKmInfos(long sport_id){
		return KmInfoDbHelper.getKmInfos(sport_id);
	}

	/**
	 * Hands the whole list to KmInfoDbHelper.updateDetailKmInfos in a single call.
	 */
	public static void updateDetailKmInfos(List<KmInfo> km_infos){
		KmInfoDbHelper.updateDetailKmInfos(km_infos);
	}

	/**
	 * Forwards the session id to KmInfoDbHelper.delete.
	 */
	public static void delete(long sport_id){
		KmInfoDbHelper.delete(sport_id);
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


	public double getDistance() {
		return distance;
	}


	public void setDistance(double distance) {
		this.distance = distance;
	}


	public int getAvg_hr() {
		return avg_hr;
	}


	public void setAvg_hr(int avg_hr) {
		this.avg_hr = avg_hr;
	}


	public int getStep() {
		return step;
	}


	public void setStep(int step) {
		this.step = step;
	}


	public int getSport_time() {
		return sport_time;
	}


	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}


	public double getLongitude() {
		return longitude;
	}


	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}


	public double getLatitude() {
		return latitude;
	}


	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public long getCtime() {
		return ctime;
	}


	public void setCtime(long ctime) {
		this.ctime = ctime;
	}


}
