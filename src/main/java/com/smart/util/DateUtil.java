package com.smart.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of sport data (durations, paces, dates) and calendar fields of a timestamp.
 * A timestamp may be in seconds (the server's and the sport ids) or in milliseconds: values below
 * 10^11 are taken as seconds.
 */
public class DateUtil {

	private static long toMillis(long timestamp) {
		return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
	}

	private static Calendar calendar(long timestamp) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		c.setTimeInMillis(toMillis(timestamp));
		return c;
	}

	public static String timestampFormat(long timestamp, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(toMillis(timestamp)));
	}

	/** Clock time HH:mm. */
	public static String time2Hour(long timestamp) {
		return timestampFormat(timestamp, "HH:mm");
	}

	/** A list's time label: HH:mm today, MM-dd this year, else yyyy-MM-dd. */
	public static String formatUnit(long timestamp) {
		Calendar c = calendar(timestamp);
		Calendar now = Calendar.getInstance();
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return timestampFormat(timestamp, "yyyy-MM-dd");
		}
		if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			return timestampFormat(timestamp, "MM-dd");
		}
		return time2Hour(timestamp);
	}

	/** Duration as HH:mm:ss. */
	public static String secondConvert2Hour(long seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** Duration as mm:ss (minutes may pass 59). */
	public static String seconds2MinTxt(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Duration in words, for voice prompts: 1小时2分3秒. */
	public static String seconds2HHmmssText(long seconds) {
		StringBuilder sb = new StringBuilder();
		if (seconds >= 3600) {
			sb.append(seconds / 3600).append("小时");
		}
		if (seconds >= 60) {
			sb.append(seconds % 3600 / 60).append("分");
		}
		return sb.append(seconds % 60).append("秒").toString();
	}

	/** Pace (seconds per km) as 5'30". */
	public static String seconds2RunningPace(long seconds) {
		return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
	}

	public static String seconds2PaceText(long seconds) {
		return seconds2RunningPace(seconds);
	}

	public static int getYear() {
		return getYear(System.currentTimeMillis());
	}

	public static int getYear(long timestamp) {
		return calendar(timestamp).get(Calendar.YEAR);
	}

	/** Week of the year, weeks starting on Monday. */
	public static int getWeekOfYear() {
		return getWeekOfYear(System.currentTimeMillis());
	}

	public static int getWeekOfYear(long timestamp) {
		return calendar(timestamp).get(Calendar.WEEK_OF_YEAR);
	}

	/** Month 1 to 12. */
	public static int getMonthOfYear() {
		return getMonthOfYear(System.currentTimeMillis());
	}

	public static int getMonthOfYear(long timestamp) {
		return calendar(timestamp).get(Calendar.MONTH) + 1;
	}

	/** Day of the week, Monday 1 to Sunday 7. */
	public static int getDayOfWeek() {
		return getDayOfWeek(System.currentTimeMillis());
	}

	public static int getDayOfWeek(long timestamp) {
		int day = calendar(timestamp).get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
