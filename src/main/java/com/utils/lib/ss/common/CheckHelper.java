package com.utils.lib.ss.common;

import android.os.Environment;

import java.util.regex.Pattern;

/**
 * Checks of input and environment: empty strings, phone numbers, urls, the sd card.
 */
public class CheckHelper {
	/** Mainland mobile number: 11 digits starting with 1 and 3-9. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

	/** True for null, "" and blanks. */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isRightFomatPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isValidUrl(String url) {
		return url != null && URL.matcher(url.trim()).matches();
	}

	public static boolean sdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
