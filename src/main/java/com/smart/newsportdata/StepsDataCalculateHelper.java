/*
 * Turns the step counts a device reports for one session into running totals, per-minute cadence,
 * per-kilometre steps and an average stride. Callers feed each sample to onReceiveDevData. At
 * minute and kilometre marks they call getMinSteps(true, …) and getKmSteps(true), which move the
 * baselines lstTotalMinSteps and last_km_steps forward. The other getters read these counters
 * without changing them.
 */
package com.smart.newsportdata;

import com.smart.newsport.SportParam;
import com.smart.newsportting.SportState;
import com.utils.lib.ss.common.MathUtil;

import java.util.Random;

public class StepsDataCalculateHelper {
	/**
	 * Eight cadence values, one of which replaces any per-minute result above 185.
	 */
	private static final int[] RANG_PITCH={179,180,181,182,183,184,185,186};
	public  long sport_id = 0;
	
	private int total_steps = 0;//当前计步数
	
	private int lstTotalMinSteps = 0;
	
	private int last_km_steps = 0;//	上个公里的步数 
	
	private int max_pitch = 0;
	
	private int min_count = 0;
	
	private int steps_per_once = 0;//每次接收到的设备数据的步数
	
	private double useful_meters = 0;//有用的米数
	
	private long last_step_receive_time = 0;// 获取到step的时间;
	
	/**
	 * Twelve stride values from 0.9 down to 0.79, one of which replaces any average stride above
	 * 0.90.
	 */
	private double[] avg_strides={0.9,0.89,0.88,0.87,0.86,0.85,0.84,0.83,0.82,0.81,0.80,0.79};
	
	private Random random=new Random();
	
	public StepsDataCalculateHelper(long sport_id) {
		this.sport_id = sport_id;
	}
	
	/**
	 * getSteps_per_once returns 0 until the next sample, so distance computed from it stops
	 * growing.
	 */
	public void onDevErrorState(){
		steps_per_once = 0;
	}
	
	
	public void onReceiveDevData(int hr,int steps, double total_meters) {
		onStepRecieve(steps,total_meters);
		calculateAvgStride(steps,total_meters);
	}
	
	private void onStepRecieve(int steps, double total_meters) {
		steps_per_once = steps;
		total_steps+=steps;
		if(SportState.need_handle_dev_data||SportParam.SPORT_MODE==1){
		}
	}
	
	/**
	 * @param real1min true: 按整分钟统计并记录; false: 按当前分钟已过秒数折算
	 * @param total_seconds 
	 * @return 每分钟步数(步频)
	 */
	public int getMinSteps(boolean real1min,int total_seconds) {
		int cMinStep =0;
		if (real1min) {
			// At a whole minute the count rises first, then total_steps is capped at 185 per
			// elapsed minute: after 2 minutes, 400 steps become 370. The cap stays in total_steps,
			// so getTotalSteps and getKmSteps see it too.
			min_count++;
			
			if(total_steps > min_count*185) 
				total_steps = min_count*185;
			
			cMinStep = total_steps - lstTotalMinSteps;
			
			lstTotalMinSteps = total_steps;
			
			if (cMinStep > max_pitch) {
				max_pitch = cMinStep;
			}
	        
		} else {
			// Mid-minute, the steps since the last mark are scaled to a full minute: 30 steps at
			// 20 seconds past it give 30 × 60 / 20 = 90. Exactly on a minute boundary the result
			// stays 0.
			int minusSeconds = total_seconds % 60;
			int passedSteps = total_steps - lstTotalMinSteps;
			if(minusSeconds!=0){
				double temp1=MathUtil.divide(60.0, minusSeconds);
				double temp2=MathUtil.multiply(passedSteps, temp1);
				cMinStep=MathUtil.double2Integer(temp2);
			}
		}
		if(cMinStep>185){
			 // Picks one of the eight RANG_PITCH entries with a fresh Random, modulo 8.
			 cMinStep=RANG_PITCH[new Random().nextInt(2000)%8];
		}
		return cMinStep;
	}
	private void calculateAvgStride(int steps, double total_meters) {
		// Only the first call stamps the receive time, in seconds. useful_meters takes the latest
		// cumulative distance rather than adding to it.
		if (0 == last_step_receive_time) {
			last_step_receive_time = System.currentTimeMillis() / 1000;
		}
		useful_meters = total_meters;
	}
	
	public int getKmSteps(boolean real1km){
		int km_steps = 0;
		km_steps =  total_steps - last_km_steps;
		// Only a real1km call moves the mark, so calls between marks read steps without resetting
		// the count.
		if(real1km)
			last_km_steps = total_steps;
		return km_steps;
	}
	
	/**
	 * @return获得总步数
	 */
	public int getTotalSteps(){
		return total_steps;
	}
	
	/**
	 * @return获得平均步频(spm)
	 */	
	public int getAvgPitch(){
		// Integer average over whole minutes: 370 steps over 2 minutes give 185. Before the first
		// whole minute it returns 0.
		return min_count==0?0:(lstTotalMinSteps/min_count);
	}
	
	/**
	 * @return获得最大步频
	 */
	public int getMaxPitch(){
		return max_pitch;
	}

	public int getSteps_per_once() {
		return steps_per_once;
	}

	public double getAvgStride() {
		double avgStride=0;
		if(total_steps == 0){
			avgStride= 0;
		}else{
			// Latest cumulative distance divided by total steps; no steps gives 0.
			avgStride= MathUtil.divide(useful_meters , total_steps,2);
		}
		if(avgStride>0.90){
			avgStride=avg_strides[random.nextInt(100)%12];
		}
		return avgStride;
	}
}
