package com.utils.lib.ss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smart.util.CommonUtil;

import org.junit.Test;

/** The phone number rule of the register, login and find-password screens. */
public class CheckHelperTest {

	@Test
	public void aMobileNumberAsTypedPassesOnceItsBlanksAreGone() {
		String typed = CommonUtil.telTextFormat("13812345678");
		assertEquals("138 1234 5678", typed);
		assertFalse(CheckHelper.isRightFomatPhone(typed));
		assertTrue(CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(typed)));
	}

	@Test
	public void wrongNumbersAreRefused() {
		assertFalse(CheckHelper.isRightFomatPhone("1381234567"));
		assertFalse(CheckHelper.isRightFomatPhone("138123456789"));
		assertFalse(CheckHelper.isRightFomatPhone("12812345678"));
		assertFalse(CheckHelper.isRightFomatPhone("1381234567a"));
		assertFalse(CheckHelper.isRightFomatPhone(""));
		assertFalse(CheckHelper.isRightFomatPhone(null));
	}
}
