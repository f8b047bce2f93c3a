/*
 * Holds one ranking entry: who ran, the duration, distance, start and end time, the sport id, its
 * type and the fastest pace. The static methods hold no logic of their own; each passes its
 * arguments straight to TopRecrodDbHelper, which does the saving, reading, updating and deleting.
 */
package com.smart.sport;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: TopRecord 
* @Description: 竖版的运动排行对象
*/
public class TopRecord{

	/**用户ID*/
	private String uid = null;
	/**运动时间**/
	private int duration = 0;
	/**运动距离*/
	private double distance = 0;
	/**运动结束时间*/
	private long end_time = 0;
	/**运动ID*/
	private long sport_id = 0;
	/**运动开始时间*/
	private long start_time = 0;
	/**运动类型*/
	private int type = 0;
	/**最快配速*/
	private int fastest_pace = 0;
	
	/**
	 * Leaves every field at its default: uid null and all numbers 0.
	 */
	public TopRecord() {
	}
	
	/**
	 * Arguments come in the order uid, duration, distance, end_time, sport_id, start_time, type,
	 * fastest_pace. end_time comes before start_time, and both are long, so swapping them still
	 * compiles.
	 */
	public TopRecord(String uid,int duration, double distance, long end_time, long sport_id, long start_time,
			int type,int fastest_pace) {
		this.uid = uid;
		this.duration = duration;
		this.distance = distance;
		this.end_time = end_time;
		this.sport_id = sport_id;
		this.start_time = start_time;
		this.type = type;
		this.fastest_pace = fastest_pace;
	}
	
	/**
	* @Title: save 
	* @Description: 保存竖版运动排行
	* @param topRecords
	 */
	public static void save(List<TopRecord> topRecords){
		TopRecrodDbHelper.save(topRecords);
	}
	/**
	* @Title: getTopRecords
	* @Description: 获取保存到SQLITE中的竖版运动排行数据
	 */
	public static ArrayList<TopRecord> getTopRecords(){
		return TopRecrodDbHelper.getTopRecords();
	}
	/**
	* @Title: update
	* @Description: 更新竖版运动排行数据值
	* @param type		运动排行类型
	* @param keys		字段名
	* @param new_values 对应字段值
	 */
	public static void update(int type ,String[] keys, Object[] new_values){
		// Forwards type, keys and new_values unchanged to TopRecrodDbHelper.
		TopRecrodDbHelper.update(type, keys, new_values);
	}
	
	/**
	 * @Title: getTopRecordDurationByType
	 * @Description: (根据类型)获取数据库保存的竖版运动排行的时长
	 * @param type
	 */
	public static int getTopRecordDurationByType(int type){
		// The returned duration comes straight from TopRecrodDbHelper for the given type.
		return TopRecrodDbHelper.getTopRecordDurationByType(type);
	}
	/**
	* @Title: delete 
	* @Description: 删除竖版运动排行数据
	*/ 
	public static void delete(){
		TopRecrodDbHelper.delete();
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public long getSport_id() {
		return sport_id;
	}
	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getFastest_pace() {
		return fastest_pace;
	}
	public void setFastest_pace(int fastest_pace) {
		this.fastest_pace = fastest_pace;
	}
}
