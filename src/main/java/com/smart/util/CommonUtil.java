package com.smart.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Small helpers of the input screens: phone number formatting, the soft keyboard, pace text, urls.
 */
public class CommonUtil {
	/** Letters (any script), digits, underscore and dash: what a nickname may hold. */
	private static final Pattern PLAIN_TEXT = Pattern.compile("^[\\p{L}\\p{N}_\\-]*$");

	/** The text without any blanks, e.g. the typed "138 1234 5678" as 13812345678. */
	public static String trimSpace(String text) {
		return text == null ? "" : text.replaceAll("\\s", "");
	}

	/** Groups a phone number as it is typed: 3, 4 and 4 digits ("138 1234 5678"). */
	public static String telTextFormat(String tel) {
		String digits = trimSpace(tel);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/** A saved phone number shown with its middle four digits hidden: 138****5678. */
	public static String telFomatString(String tel) {
		if (tel == null || tel.length() < 11) {
			return tel == null ? "" : tel;
		}
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	/** True when the text has no emoji or symbol, only letters, digits, '_' and '-'. */
	public static boolean isUnContaisSpecficalChar(String text) {
		return text != null && PLAIN_TEXT.matcher(text).matches();
	}

	/** Pace (seconds per km) as 5'30". */
	public static String seconds2RunningPaceText(long seconds) {
		return DateUtil.seconds2RunningPace(seconds);
	}

	/** Adds http:// to an address that has no scheme. */
	public static String comfirmHttpUrl(String url) {
		if (url == null || url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return "http://" + url;
	}

	public static void openSoftKeyBoard(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeKeyBroad(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void hideKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			closeKeyBroad(activity, focus.getWindowToken());
		}
	}
}
