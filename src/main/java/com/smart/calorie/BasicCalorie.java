package com.smart.calorie;

/**
 * 基础代谢: resting energy per second from age and weight (Schofield's equations, kcal per day by
 * age band, divided by the 86400 seconds of a day).
 */
public class BasicCalorie {

	private static final double SECONDS_OF_DAY = 86400d;

	public static double getMaleBasicSecondsCalories(int age, double weight) {
		double perDay;
		if (age < 3) perDay = 59.512 * weight - 30.4;
		else if (age < 10) perDay = 22.706 * weight + 504.3;
		else if (age < 18) perDay = 17.686 * weight + 658.2;
		else if (age < 30) perDay = 15.057 * weight + 692.2;
		else if (age < 60) perDay = 11.472 * weight + 873.1;
		else perDay = 11.711 * weight + 587.7;
		return perDay / SECONDS_OF_DAY;
	}

	public static double getFemaleBasicSecondsCalories(int age, double weight) {
		double perDay;
		if (age < 3) perDay = 58.317 * weight - 31.1;
		else if (age < 10) perDay = 20.315 * weight + 485.9;
		else if (age < 18) perDay = 13.384 * weight + 692.6;
		else if (age < 30) perDay = 14.818 * weight + 486.6;
		else if (age < 60) perDay = 8.126 * weight + 845.6;
		else perDay = 9.082 * weight + 658.5;
		return perDay / SECONDS_OF_DAY;
	}
}
