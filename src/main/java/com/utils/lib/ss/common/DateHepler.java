package com.utils.lib.ss.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the user profile (birthday and age) and of weekly records (a week's first and last day).
 * Weeks start on Monday.
 */
public class DateHepler {
	private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

	public static String dateFormat(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/** Whole years from the birthday (yyyy-MM-dd) to today; 0 for a birthday that can't be read. */
	public static int getAgeByBirthday(String birthday) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.getDefault()).parse(birthday));
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return Math.max(age, 0);
	}

	/** The birthday (yyyy-MM-dd) of someone of this age: today, age years ago. */
	public static String age2Birthday(int age) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -age);
		return dateFormat(c.getTime(), BIRTHDAY_FORMAT);
	}

	public static int getWeekOfYear() {
		return weekCalendar().get(Calendar.WEEK_OF_YEAR);
	}

	/** Monday of the week. */
	public static Date getWeekStartDate(int year, int weekOfYear) {
		Calendar c = weekCalendar();
		c.clear();
		c.setWeekDate(year, weekOfYear, Calendar.MONDAY);
		return c.getTime();
	}

	/** Sunday of the week. */
	public static Date getWeekEndDate(int year, int weekOfYear) {
		Calendar c = weekCalendar();
		c.clear();
		c.setWeekDate(year, weekOfYear, Calendar.SUNDAY);
		return c.getTime();
	}

	private static Calendar weekCalendar() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		return c;
	}
}
