/*
 * Estimates running calories as the sum of two parts over the same duration: sport calories from a
 * per-second rate looked up by speed, and basal calories from the stored user's age, weight and
 * sex. The distance entry point converts its input to speed and then delegates to the speed entry
 * point.
 */
package com.smart.calorie;

import com.smart.user.UserInfo;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

public class CalorieUtil {
	/**
	 * 根据距离 时长 计算运动卡路里 
	 * @param meterDistance
	 * @param totalSeconds
	 * @return
	 */
	public static double getRunningCalorieByDis(double meterDistance,int totalSeconds) {
		// Speed in metres per second, e.g. 3000 m over 1000 s gives 3.
		double meterPerSecond = MathUtil.divide(meterDistance, totalSeconds, 10);
		return getRunningCalorie(meterPerSecond, totalSeconds);
	}
	
	
	/**
	 * 根据配速 时长 计算运动卡路里
	 * 配速 = 米/ 秒
	 * @param meterPerSecond
	 * @param totalSeconds
	 * @return
	 */
	public static double getRunningCalorie(double meterPerSecond,int totalSeconds) {
		//跑步每秒消耗卡路里
		double runningCaloriePerSecond = SportCalorie.getSportCalorieByMeterPerSecond(meterPerSecond);
		//跑步消耗卡路里
		double runningCalorie = MathUtil.multiply(totalSeconds, runningCaloriePerSecond);
		UserInfo userInfo = UserInfo.getUserInfo();
		int birthdayAge =DateHepler.getAgeByBirthday(userInfo.getBirthday());
		// A zero age from the birthday falls back to 25, and a zero weight below falls back to 50.
		int age = 0 == birthdayAge ? 25 : birthdayAge;
		age = 0 == age ? 25 :age;
		double weight = userInfo.getWeight();
		weight = 0 == weight ? 50 : weight;
		int sex = userInfo.getSex();
		double basicCaloriePerSecond;
		//基础代谢每秒卡路里 (1 为男性)
		if(1 == sex)basicCaloriePerSecond = BasicCalorie.getMaleBasicSecondsCalories(age, weight);
		else basicCaloriePerSecond = BasicCalorie.getFemaleBasicSecondsCalories(age, weight);
		//基础代谢卡路里
		double basicCalorie = MathUtil.multiply(basicCaloriePerSecond, totalSeconds);
		return MathUtil.add(runningCalorie, basicCalorie, 2);
	}
}
