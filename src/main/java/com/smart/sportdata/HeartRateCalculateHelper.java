/*
 * Computes heart-rate target zones for the current UserInfo by scaling the span between resting
 * and maximum heart rate by a percentage and then adding the resting rate back.
 * getGoalHr(double[]) does the work. The int-type and default overloads only pick the percentage
 * pair. getMax estimates the maximum from age and a body-fat figure built from getBMI and getFat.
 * getRangeType sorts a reading against a {min, max} pair.
 */
package com.smart.sportdata;

import android.text.TextUtils;

import com.smart.user.UserInfo;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

/**
 * 计算心率目标值 Heart Rate Calculate Helper
 */
public class HeartRateCalculateHelper {

	/**
	 * defHr needs at least two entries. The result is 0 below min, 1 from min to max inclusive,
	 * and 2 above max, so with {145, 170} a reading of 144 gives 0, 170 gives 1 and 171 gives 2.
	 */
	public static int getRangeType(int[] defHr, int heartRate) {
		int min = defHr[0]; // 最低目标值
		int max = defHr[1]; // 最高目标值
		if (heartRate >= min) { // 此时在有氧范围内
			if (heartRate > max) { // 无氧范围，落到下方返回 2
			} else { // 有氧范围
				return 1;
			}
		} else { // 普通范围
			return 0;
		}
		return 2;
	}

	public static int[] getDefGoalHr() {
		int[] hrs = getGoalHr(new double[] { 0.6, 0.8 }); // 默认60%-80%
		return hrs;
	}

	/**
	 * Types 1 to 5 pick ten-point bands from 50% up to 100%. Any other type, including 0, falls
	 * back to 60%-80%.
	 */
	public static int[] getGoalHr(int type) {
		if (1 == type) { // 50%-60%
			return getGoalHr(new double[] { 0.5, 0.6 });
		} else if (2 == type) { // 60%-70%
			return getGoalHr(new double[] { 0.6, 0.7 });
		} else if (3 == type) { // 70%-80%
			return getGoalHr(new double[] { 0.7, 0.8 });
		} else if (4 == type) { // 80%-90%
			return getGoalHr(new double[] { 0.8, 0.9 });
		} else if (5 == type) { // 90%-100%
			return getGoalHr(new double[] { 0.9, 1.0 });
		}
		return getDefGoalHr(); // 默认60%-80%
	}

	/**
	 * 计算心率目标值
	 * 
	 * @param max_hr
	 *            最大心率
	 * @param static_hr
	 *            静止心率
	 * @param percent
	 *            目标百分比
	 * @return 目标心率
	 */
	public static int getGoalHr(int max_hr, int static_hr, double percent) {
		return MathUtil.double2Integer(MathUtil.add(
				MathUtil.multiply(max_hr - static_hr, percent),
				static_hr));
	}

	/**
	 * 从用户信息中获取目标心率
	 * 
	 * @param goal
	 *            目标百分比区间
	 * @return 目标心率区间
	 */
	public static int[] getGoalHr(double[] goal) {
		UserInfo user = UserInfo.getUserInfo();
		int is_custom_hr = user.getIs_custom_hr();
		double max_hr; // 最大心率
		int static_hr; // 静止心率
		// Only 0 picks the automatic estimate, which pairs getMax with a fixed resting rate of 70.
		// Any other value uses the user's stored resting and maximum rates.
		if (0 == is_custom_hr) { // 0-自动计算 | 1-自定义
			max_hr = getMax(user);
			static_hr = 70;
		} else {
			static_hr = user.getQuiet_hr();
			max_hr = user.getMax_hr();
		}

		double a = goal[0];
		double b = goal[1];
		// 计算
		double sub = MathUtil.subtract(max_hr, static_hr);
		double min = MathUtil
				.add(MathUtil.multiply(sub, a), static_hr);
		double max = MathUtil
				.add(MathUtil.multiply(sub, b), static_hr);

		return new int[] { MathUtil.double2Integer(min),
				MathUtil.double2Integer(max) };
	}

	// 自动计算心率值
	public static int getMax(UserInfo user) {
		int age = 25;
		if (!TextUtils.isEmpty(user.getBirthday())) {
			age = DateHepler.getAgeByBirthday(user.getBirthday());
		}
		double max;
		// getFat gives a percentage, so it is divided by 100 and compared as a fraction. Above
		// 0.35 the maximum is 200 - 0.5*age, otherwise 208 - 0.7*age, so age 30 gives 185 or 187.
		if (MathUtil.compareTo(MathUtil.divide(getFat(user), 100.0), 0.35) > 0) {
			max = MathUtil.subtract(200.0, MathUtil.multiply(0.5, age));
		} else {
			max = MathUtil.subtract(208.0, MathUtil.multiply(0.7, age));
		}
		return MathUtil.double2Integer(max);
	}

	public static int getMax_hr() {
		UserInfo user = UserInfo.getUserInfo();
		int is_custom_hr = user.getIs_custom_hr();
		int max_hr;
		// Only 1 picks the stored maximum, and every other value estimates it with getMax.
		if (1 == is_custom_hr) {
			max_hr = user.getMax_hr();
		} else {
			max_hr = getMax(user);
		}
		return max_hr;
	}

	// 计算脂肪值
	private static double getFat(UserInfo user) {
		int age = 25;
		if (!TextUtils.isEmpty(user.getBirthday())) {
			age = DateHepler.getAgeByBirthday(user.getBirthday());
		}
		int realAge = age;
		// Ages under 16 are replaced with 25, but only for this formula.
		if (age < 16) {
			realAge = 25;
		}
		// Fat is 1.2*BMI + 0.23*age - 5.4, so a BMI of 20 at age 30 gives 25.5.
		double fat = MathUtil.subtract(
				MathUtil.add(MathUtil.multiply(1.2, getBMI(user)),
						MathUtil.multiply(0.23, realAge)), 5.4);
		return fat;
	}

	// 计算BMI指数
	private static double getBMI(UserInfo user) {
		double weight = user.getWeight();
		// A weight under 1 kg falls back to 50 kg and a height of 0 falls back to 160 cm, giving a
		// BMI near 19.5. Height is taken in centimetres and divided by 100 to get metres.
		if (-1 == MathUtil.compareTo(weight, 1.0)) { // 当小于1Kg时
			weight = 50d; // 默认给个值
		}
		int height = user.getHeight();
		if (0 == height) {
			height = 160;
		}
		double h = MathUtil.divide(height, 100.0);
		double bmi = MathUtil.divide(weight,
				MathUtil.multiply(h, h));
		return bmi;
	}
}
