package com.utils.lib.ss.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic (through BigDecimal) and the unit conversions of sport data.
 */
public class MathUtil {
	private static final int DEF_SCALE = 10;

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	/** The sum rounded half up to scale decimals. */
	public static double add(double v1, double v2, int scale) {
		return double2Scale(add(v1, v2), scale);
	}

	public static float addFloat(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public static double subtract(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double multiply(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	/** v1 / v2 to ten decimals; 0 when v2 is 0. */
	public static double divide(double v1, double v2) {
		if (v2 == 0) {
			return 0;
		}
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	/** v1 / v2 rounded half up to scale decimals; 0 when v2 is 0. */
	public static double divide(double v1, double v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** -1, 0 or 1 as v1 is less than, equal to or greater than v2. */
	public static int compareTo(double v1, double v2) {
		return BigDecimal.valueOf(v1).compareTo(BigDecimal.valueOf(v2));
	}

	/** Rounded half up to a whole number. */
	public static int double2Integer(double v) {
		return BigDecimal.valueOf(v).setScale(0, RoundingMode.HALF_UP).intValue();
	}

	public static double double2Scale(double v, int scale) {
		return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** Meters to kilometres, cut (not rounded) to two decimals, as a run's distance is shown. */
	public static double meter2Km(double meter) {
		return BigDecimal.valueOf(meter).divide(BigDecimal.valueOf(1000), 2, RoundingMode.DOWN).doubleValue();
	}

	public static double meterPerSecond2KmPerHour(double meterPerSecond) {
		return double2Scale(multiply(meterPerSecond, 3.6), 2);
	}
}
