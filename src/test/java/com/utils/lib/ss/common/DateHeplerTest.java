package com.utils.lib.ss.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Age from a birthday, as the profile and the heart-rate ranges use it. */
public class DateHeplerTest {
	private static String daysFromNow(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		c.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
	}

	@Test
	public void theAgeGoesUpOnTheBirthdayItself() {
		assertEquals(30, DateHepler.getAgeByBirthday(daysFromNow(-30, 0)));
		assertEquals(30, DateHepler.getAgeByBirthday(daysFromNow(-30, -1)));
		assertEquals(29, DateHepler.getAgeByBirthday(daysFromNow(-30, 1)));
		assertEquals(25, DateHepler.getAgeByBirthday(DateHepler.age2Birthday(25)));
	}

	@Test
	public void aBirthdayThatCantBeReadGivesNoAge() {
		assertEquals(0, DateHepler.getAgeByBirthday("1990/05/01"));
		assertEquals(0, DateHepler.getAgeByBirthday(null));
		assertEquals(0, DateHepler.getAgeByBirthday(daysFromNow(1, 0)));
	}
}
