/*
 * One stored heart-rate sample of a sport session, plus static methods that pass straight through
 * to HrInfoDbHelper to save, load, bulk-insert and delete those samples.
 */
package com.smart.newsportdata;

import android.util.SparseIntArray;

import java.util.List;

/*
 * 心率表
 */
public class HrInfo {
	private String uid=null;
	private long sport_id=0;
	private int heart_rate=0;//心率
	/**
	 * getHrInfos orders samples by this second.
	 */
	private int sport_time=0;//第几秒
	/**
	 * Stored as given; both the live path in HrDataCalculateHelper and saveHrData write 0.
	 */
	private int type=0;
	/**
	 * Seconds since the epoch when written by HrInfoDbHelper.save or saveHrData.
	 */
	private long ctime=0;
	public HrInfo(){}


	public HrInfo(String uid,long sport_id, int heart_rate, int sport_time,
			int type, long ctime) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.heart_rate = heart_rate;
		this.sport_time = sport_time;
		this.type = type;
		this.ctime = ctime;
	}

	public static void save(long sport_id, int heart_rate,
							  int sport_time, int type){
		HrInfoDbHelper.save(sport_id, heart_rate, sport_time, type);
	}

	public static List<HrInfo> getHrInfos(long sport_id){
		return HrInfoDbHelper.getHrInfos(sport_id);
	}

	/**
	 * Appends the given samples as new rows in one transaction.
	 */
	public static void updateDetailHrInfos(List<HrInfo> hr_infos){
		HrInfoDbHelper.updateDetailHrInfos(hr_infos);
	}

	/**
	 * Keys of hr_datas are seconds and values are heart rates; each sample is stored one second
	 * later than its key.
	 */
	public static void saveHrData(long ss_id,SparseIntArray hr_datas){
		HrInfoDbHelper.saveHrData(ss_id, hr_datas);
	}

	public static void delete(long sport_id){
		HrInfoDbHelper.delete(sport_id);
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


	public int getHeart_rate() {
		return heart_rate;
	}


	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
	}


	public int getSport_time() {
		return sport_time;
	}


	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public long getCtime() {
		return ctime;
	}


	public void setCtime(long ctime) {
		this.ctime = ctime;
	}


}
