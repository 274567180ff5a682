package com.cn.zalmenia.android.util;

import java.util.regex.Pattern;

/**
 * Input checks shared by the pages.
 */
public class CheckUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Whether a value is present: not null, not blank, and not the text "null" that JSON gives
	 * for a missing value.
	 */
	public static boolean requireCheck(String value) {
		return value != null && value.trim().length() > 0 && !"null".equals(value.trim());
	}

	public static boolean emailCheck(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * Checks a week schedule in hex: seven days of timeN periods, each of five bytes (hour,
	 * minute, heat x 2, cool x 2, fan mode), with a valid time, and each period of a day
	 * starting after the one before it.
	 */
	public static boolean checkScheduleStr(String code16x, int timeN) {
		if (code16x == null || code16x.length() != 7 * timeN * 5 * 2
				|| !code16x.matches("[0-9a-fA-F]*")) {
			return false;
		}
		for (int day = 0; day < 7; day++) {
			int before = -1;
			for (int period = 0; period < timeN; period++) {
				int pos = (day * timeN + period) * 10;
				int hour = Integer.parseInt(code16x.substring(pos, pos + 2), 16);
				int min = Integer.parseInt(code16x.substring(pos + 2, pos + 4), 16);
				if (hour > 23 || min > 59 || hour * 60 + min <= before) {
					return false;
				}
				before = hour * 60 + min;
			}
		}
		return true;
	}
}
