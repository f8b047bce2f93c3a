/*
 * Holds one step-count row for a sport session and forwards its static calls directly to
 * PitchInfoDbHelper, so storage rules such as uid scoping and ordering live there.
 */
package com.smart.newsportdata;

import android.util.SparseIntArray;

import java.util.List;

public class PitchInfo {
	private String uid = null;
	private long sport_id = 0;
	private int step = 0;
	private int sport_time = 0;
	private long ctime = 0;
	
	public PitchInfo() {
		super();
	}
	
	/**
	 * uid and ctime are only carried here. When a list is saved, the helper writes the current
	 * PrefUtil uid in place of this uid.
	 */
	public PitchInfo(String uid, long sport_id, int step, int sport_time, long ctime) {
		super();
		this.uid = uid;
		this.sport_id = sport_id;
		this.step = step;
		this.sport_time = sport_time;
		this.ctime = ctime;
	}

	public static void update(long sport_id, int step, int sport_time){
		PitchInfoDbHelper.update(sport_id, step, sport_time);
	}
	
	public static List<PitchInfo> getPitchInfos(long sport_id){
		return PitchInfoDbHelper.getPitchInfos(sport_id);
	}
	
	public static void updateDetailPitchInfos(List<PitchInfo> datas){
		PitchInfoDbHelper.updateDetailPitchInfos(datas);
	}

	/**
	 * Takes a map from a zero-based time slot to a step count. PitchInfoDbHelper stores each key
	 * shifted by one as sport_time.
	 */
	public static void savePitchInfos(long sport_id, SparseIntArray pitchInfos){
		PitchInfoDbHelper.savePitchInfos(sport_id, pitchInfos);
	}
	
	public static void delete(long sport_id){
		PitchInfoDbHelper.delete(sport_id);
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

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	
}
