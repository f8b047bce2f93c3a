/*
 * One GPS track point of a sport session: position, altitude, pace and heart rate. Static
 * shortcuts pass straight through to GpsInfoDbHelper to save, read, bulk insert and delete points.
 * Each of those calls acts on the current user's rows, because the helper supplies the uid itself
 * from PrefUtil.
 */
package com.smart.newsportdata;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class GpsInfo {
	private String uid = null;//用户id
	private long sport_id = 0;//运动id
	
	private double longitude = 0;//经度
	private double latitude = 0;//纬度
	private double altitude = 0;//海拔
	private int pace = 0;//配速
	private int hr = 0;//心率
	
	private int status = 0;//正常，删除
	/**
	 * Seconds since the epoch when the point is written through save; for points written through
	 * updateDetailGpsInfos it is whatever the caller set.
	 */
	private long ctime = 0;//创建时间
	
	public GpsInfo(){
		
	}
	
	public GpsInfo(String uid, long sport_id, double longitude,
			double latitude, double altitude, int pace, int hr,
			int status, long ctime) {
		this.uid = uid;
		this.sport_id = sport_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.pace = pace;
		this.hr = hr;
		this.status = status;
		this.ctime = ctime;
	}

	/**
	 * Takes no uid or time, because the helper stamps both: the uid from PrefUtil and the current
	 * time.
	 */
	public static void save(long sport_id,double longitude,double latitude,double altitude,int pace,int hr,int status){
		GpsInfoDbHelper.save(sport_id, longitude, latitude, altitude, pace, hr, status);
	}
	
	/**
	 * Returns a thinned list of at most 600 points in ctime order, not every stored row, and an
	 * empty list if the query fails. getGpsLatLngs thins the same way.
	 */
	public static List<GpsInfo> getGpsInfos(long sport_id){
		return GpsInfoDbHelper.getGpsInfos(sport_id);
	}
	
	public static List<LatLng> getGpsLatLngs(long sport_id){
		return GpsInfoDbHelper.getGpsLatLngs(sport_id);
	}
	
	public static void updateDetailGpsInfos(List<GpsInfo> infos){
		GpsInfoDbHelper.updateDetailGpsInfos(infos);
	}

	public static void delete(long sport_id){
		GpsInfoDbHelper.delete(sport_id);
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
	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public int getPace() {
		return pace;
	}
	public void setPace(int pace) {
		this.pace = pace;
	}
	public int getHr() {
		return hr;
	}
	public void setHr(int hr) {
		this.hr = hr;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
