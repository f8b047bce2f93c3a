/*
 * Holds one per-minute pace row and exposes static calls that forward straight to MinPaceDbHelper,
 * so callers read and write the pace table through this type. convertOldData derives pace rows
 * from a session's kilometre splits.
 */
package com.smart.newsportdata;

import java.util.List;

public class MinPace {
	private String uid = null;
	private long sport_id = 0;
	private int pace_time = 0;
	private int sport_time = 0;
	private long ctime = 0;
	
	public MinPace() {
		super();
	}
	
	public MinPace(String uid, long sport_id, int pace_time, int sport_time, long ctime) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.pace_time = pace_time;
		this.sport_time = sport_time;
		this.ctime = ctime;
	}

	public static void update(long sport_id, int pace_time, int sport_time){
		MinPaceDbHelper.update(sport_id, pace_time, sport_time);
	}
	
	public static List<MinPace> getMinPaces(long sport_id){
		return MinPaceDbHelper.getMinPaces(sport_id);
	}
	
	public static void updateDetailMinPaces(List<MinPace> datas){
		MinPaceDbHelper.updateDetailMinPaces(datas);
	}

	public static void delete(long sport_id){
		MinPaceDbHelper.delete(sport_id);
	}
	
	/**
	 * Expands each kilometre split into one row per whole minute of its sport_time, with at least
	 * one row per split. update's second argument lands in pace_time and its third in sport_time.
	 * As a result, pace_time holds the split's seconds and sport_time holds a running sequence
	 * starting at 1. Example: splits of 330 s and 50 s give five rows with pace_time 330 and
	 * sequence 1 to 5, then one row with pace_time 50 and sequence 6.
	 */
	public static void convertOldData(long sport_id, List<KmInfo> kmInfos){
		if(0 == sport_id || kmInfos == null){
			return ;
		}
		int size = kmInfos.size();
		if(size == 0){
			return ;
		}
		int min_seq = 1;
		for(int i=0; i<size; i++){
			KmInfo kmInfo = kmInfos.get(i);
			int sport_time = kmInfo.getSport_time();
			int min_double = sport_time/60;
			if(min_double == 0){
				min_double = 1;
			}
			for(int j=0; j<min_double; j++){
				update(sport_id, sport_time, min_seq);
				min_seq ++;
			}
		}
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

	public int getPace_time() {
		return pace_time;
	}

	public void setPace_time(int pace_time) {
		this.pace_time = pace_time;
	}

	public int getSport_time() {
		return sport_time;
	}

	public void setSport_time(int sport_time) {
		this.sport_time = sport_time;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	
}
