package com.smart.sport;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: SportsStride 
* @Description: 步频步幅对象
*/
public class SportsStride{
	/**步频*/
	private int pitch = 0;
	/**步幅*/
	private double stride = 0;
	
	/**
	 * Used by JSON parsing in StrideHelper, which fills the fields through the setters.
	 */
	public SportsStride() {
		
	}
	
	public SportsStride(int pitch,double stride) {
		this.pitch = pitch;
		this.stride = stride;
	}
	
	/**
	 * @Title: save
	 * @Description: 保存步幅集合到SQLITE数据库
	 * @param sportsStrides
	 */
	public static void save(List<SportsStride> sportsStrides){
		StrideDbHelper.save(sportsStrides);
	}
	
	/**
	 * @Title: updateStandard
	 * @Description: (当SQLITE中没数据的时候）更新步频步幅软件标准值到SQLITE
	 * @param sportsStrides
	 */
	public static void updateStandard(List<SportsStride> sportsStrides){
		StrideDbHelper.updateStandard(sportsStrides);
	}
	
	/**
	 * @Title: getSportsStrides
	 * @Description: 获取步频步幅集合
	 */
	public static ArrayList<SportsStride> getSportsStrides(){
		return StrideDbHelper.getSportsStrides();
	}

	/**
	 * @Title: upate 
	 * @Description: 更新步幅值，如果没有则插入该条步幅数据
	 */
	public static void upate(int pitch , double stride){
		StrideDbHelper.upate(pitch, stride);
	}
	
	/**
	 * @Title: getStrides
	 * @Description: 获取步频步幅数据格式
	 */
	public static SparseArray<Double> getStrides(){
		return StrideDbHelper.getStrides();
	}
	public int getPitch() {
		return pitch;
	}
	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
	public double getStride() {
		return stride;
	}
	public void setStride(double stride) {
		this.stride = stride;
	}
}
