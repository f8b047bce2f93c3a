/*
 * Replays offline step samples for one session to rebuild cadence and indoor distance.
 * onReceiveDevData updates a StepsDataCalculateHelper and recomputes cadence.
 * calculateOfflineDistance should follow it, since it reads the cadence and minute flag that call
 * sets. Distance adds steps times a stride looked up by cadence in the SportsStride table, and
 * each finished minute writes its measured stride back. onOfflineDataComplete saves the per-minute
 * cadence map through PitchInfo.savePitchInfos.
 */
package com.smart.newsportdata_offline;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.StepsDataCalculateHelper;
import com.smart.sport.SportsStride;
import com.smart.sport.StrideHelper;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;

import java.util.LinkedList;

public class OfflineStepDataHelper {
	private long sport_id = 0;
	
	private double total_meters = 0;

	private LinkedList<int[]> data = null;
	
    private StepsDataCalculateHelper stepsDataCalculateHelper = null;
	
	
	private int minSeq = 0; // 分钟序号
	
	private SparseIntArray minStepArray = new SparseIntArray();
	
	private SparseArray<Double> strideArray = null;

	private double last_min_total_meters = 0;
	
	private boolean is_min_point = false;
	
	private int current_pitch=0;
	
	private OfflineStepDataChgListener offlineStepDataChgListener = null;
	
	public OfflineStepDataHelper(long sport_id, LinkedList<int[]> data) {
		this.sport_id = sport_id;
		this.data  = data;	
		stepsDataCalculateHelper = new StepsDataCalculateHelper(sport_id);
	}
	
	public void onReceiveDevData(int hr,int steps, int total_seconds,double total_meters){
		stepsDataCalculateHelper.onReceiveDevData(hr,steps,total_meters);
		calculatePitch(total_seconds);
	}
	
	public int getMinSteps(boolean real1min,int total_seconds){
		return stepsDataCalculateHelper.getMinSteps(real1min,total_seconds);
	}
	
	public StepsDataCalculateHelper getStepsDataCalculateHelper(){
		return stepsDataCalculateHelper;
	}
	
	private void calculatePitch(int total_seconds){
		// 125 seconds gives index 2. While the index matches minSeq, cadence is scaled from the
		// partial minute. A new index closes a minute, stored in minStepArray under the new index.
		// Since minSeq starts at 0, the first is stored under 1, and a jump of several minutes
		// closes only one.
		int cMinSeq = total_seconds / 60;
		if (cMinSeq == minSeq) {
			current_pitch = stepsDataCalculateHelper.getMinSteps(false, total_seconds);
			is_min_point = false;
		} else {
			current_pitch=stepsDataCalculateHelper.getMinSteps(true, total_seconds);
			minSeq = cMinSeq;
			minStepArray.put(minSeq, current_pitch);
			is_min_point = true;
		}
	}
	
	/**
	 * 按步幅计算离线运动的累计距离
	 */
	public double calculateOfflineDistance(){
		// The table is loaded once. If SportsStride returns null, the method returns 0 without
		// advancing total_meters and tries again on the next call.
		if (null == strideArray) {
			strideArray = SportsStride.getStrides();
		}
		if(null == strideArray){
			return 	0;
		}else{
			// Cadences missing from the table use StrideHelper's default.
			double stride = strideArray.get(current_pitch,StrideHelper.getDefValue(current_pitch));
			double distance_per_once = MathUtil.multiply(stepsDataCalculateHelper.getSteps_per_once(), stride);
			total_meters = MathUtil.add(total_meters, distance_per_once);
			
			ILog.e("--室内--: stride: " + stride + "    distance_per_once: " + distance_per_once + "   total_meters: " + total_meters);
			
			if(offlineStepDataChgListener!=null)
				offlineStepDataChgListener.onIndoor_mode_distance_chg(total_meters);
			
			// Meters since the previous minute point are divided by that minute's steps: 150 over
			// 180 gives about 0.83, stored for that cadence.
			if(is_min_point && current_pitch > 0){
				double min_total_meters = MathUtil.subtract(total_meters, last_min_total_meters);
				double min_avg_stride = MathUtil.divide(min_total_meters, current_pitch, 2);
				SportsStride.upate(current_pitch, min_avg_stride);
				last_min_total_meters = total_meters;
			}
			return  total_meters;
		}
	}
	
	public void onOfflineDataComplete(){
		PitchInfo.savePitchInfos(sport_id, minStepArray);
	}
	
	public void setOfflineStepDataChgListener(
			OfflineStepDataChgListener offlineStepDataChgListener) {
		this.offlineStepDataChgListener = offlineStepDataChgListener;
	}
	
	/**
	 * A plain class with empty methods, so a listener overrides only what it needs.
	 */
	public static class OfflineStepDataChgListener{
		public void onIndoor_mode_distance_chg(double indoor_total_distance) {}
		public void onPicthChg(int pitch){}
	}
}
