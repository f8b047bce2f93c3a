/*
 * Holds the current run's goal settings as process-wide static fields that other code reads and
 * writes directly. init() resets the goal fields to a free run with no distance, time or
 * heart-rate targets. update() and recover() hand these values to SportParamDbHelper, which saves
 * them for the current user or loads them back.
 */
package com.smart.newsport;

//跑步目标参数类
public class SportParam
{
	public static int SPORT_MODE = 1; // 运动模式
	public static int SPORT_TYPE = SportType.DISTANCE_RUN; // 训练类型  1:自由跑 2：定距跑 3：定时跑 默认为距离跑(5公里)
	public static double TARGET_DISTANCE = 5000.0; // 距离（以米为单位） 默认为5公里
	public static int TARGET_TIME = 0; // 目标时间
	public static int SPORT_HR_TYPE = 2; // 心率等级
	public static int TARGET_MIN_HR = 0; // 目标心率下限
	public static int TARGET_MAX_HR = 0; // 目标心率上限
	public static String PLACE = null; 
	public static int SEX = 1; 
	public static boolean AUTO_PAUSE = true;
	public static int VOLUME = 0;
	
	public static final double MARATHOM_METER = 42195.0; // 马拉松距离（米）
	public static final double HALF_MARATHOM_METER = 42195.0/2.0; // 半程马拉松距离（米） 
	
	// 初始化数据
	public static void init()
	{
		// SEX, AUTO_PAUSE and VOLUME are left untouched by this reset.
		SportParam.SPORT_MODE = 1; 
		SportParam.SPORT_TYPE = SportType.FREE_RUN; 
		SportParam.TARGET_DISTANCE = 0.0; 
		SportParam.TARGET_TIME = 0; 
		SportParam.SPORT_HR_TYPE = 0; 
		SportParam.TARGET_MIN_HR = 0; 
		SportParam.TARGET_MAX_HR = 0;
		SportParam.PLACE = null; 
	}
	
	// 更新数据到数据库中
	public static void update()
	{
		SportParamDbHelper.update();
	}
	
	// 从数据库中恢复数据
	public static void recover()
	{
		SportParamDbHelper.getSportParam();
	}
}
