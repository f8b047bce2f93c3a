package com.smart.calorie;

/**
 * 跑步消耗: energy per second spent on running itself, above rest, at a speed in metres per second.
 * Running costs about 1 kcal per kg per km (0.001 kcal per kg per metre); the figure is for a
 * 60 kg runner, the weight the app's sport data assume when none is known.
 */
public class SportCalorie {

	private static final double KCAL_PER_KG_METER = 0.001d;
	private static final double REFERENCE_WEIGHT = 60d;

	public static double getSportCalorieByMeterPerSecond(double meterPerSecond) {
		return meterPerSecond * KCAL_PER_KG_METER * REFERENCE_WEIGHT;
	}
}
