package com.dallanex.upay.util;

public final class StringUtil {
	/**
	 * Strips any of a set of characters from the start and/or end of a String.
	 * This is similar to {@link String#trim()} but allows the characters to be
	 * stripped to be controlled.
	 * 
	 * <p>
	 * A null input String returns null. An empty string ("") input returns the
	 * empty string.
	 * </p>
	 * 
	 * @param str
	 *            the String to remove characters from, may be null
	 * @param stripStart
	 *            whether to strip from the start
	 * @param stripEnd
	 *            whether to strip from the end
	 * @param stripChars
	 *            the characters to remove, must not be null
	 * @return the stripped String, <code>null</code> if null String input
	 */
	public static String megastrip(String str, boolean stripStart,
			boolean stripEnd, String stripChars) {
		if (str == null) {
			return null;
		}
		int start = 0;
		int end = str.length() - 1;
		// The start <= end check stops the two scans from crossing. Input made only of strip chars
		// ends with start = end + 1, giving "".
		while (stripStart && (start <= end)) {

			if (stripChars.indexOf(str.charAt(start)) < 0) /* 没有在方法中找到，返回-1 */
				break;
			start++;

		}
		while (stripEnd && (end >= start)) {

			if (stripChars.indexOf(str.charAt(end)) < 0)/* 没有在方法中找到，返回-1 */
				break;
			end--;
		}
		// Example: "xxabx" with strip chars "x" stops at start 2 and end 3, giving "ab".
		return str.substring(start, end + 1);
	}

	/**
	 * Strips whitespaces from the start and end of a String.
	 * 
	 * <p>
	 * This is similar to {@link String#trim()}. The stripped characters are
	 * space, \r, \n, \t, the ideographic space, the no-break space, the figure
	 * space and the narrow no-break space.
	 * </p>
	 * 
	 * <p>
	 * A <code>null</code> input String returns <code>null</code>.
	 * </p>
	 * 
	 * @param str
	 *            the String to remove whitespaces from, may be null
	 * @return the stripped String, <code>null</code> if null String input
	 */
	public static String strip(String str) {
		// Unlike trim(), control chars not in this list, such as \f, are kept, while these Unicode
		// spaces are removed.
		return megastrip(str, true, true, " \r\n\t\u3000\u00A0\u2007\u202F");
	}

}
