/*
 * Accepts a 15-digit number whose birth date is valid. An 18-character number must also have a
 * valid "yyyyMMdd" date and a matching weighted check character.
 */
package com.lanlador.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验 (GB 11643): 18 characters, a real birth date in places 7-14, and the check
 * character at the end; old 15-digit numbers carry a real "yyMMdd" birth date in places 7-12.
 */
public final class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARS = "10X98765432";

	public static boolean isValid(String id) {
		// Fifteen-digit numbers carry no check character, so only the date is tested.
		if (id.matches("\\d{15}")) {
			return isDate(id.substring(6, 12), "yyMMdd");
		}
		if (!id.matches("\\d{17}[0-9Xx]") || !isDate(id.substring(6, 14), "yyyyMMdd")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CHARS: a sum of 167 gives 2, so the last character
		// must be X (x is accepted too).
		return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
