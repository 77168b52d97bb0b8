/*
 * Validates an 18-character resident ID through a fixed order of checks: shape by regex, region
 * prefix against a table, birth date through DateUtils, then a weighted checksum. The first check
 * that fails returns false.
 */
package com.fenlarix.ldys.utils;

import java.util.Arrays;
import java.util.Date;

public class IDCheckUtil {

    private static final String[] REGIONS = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82"};
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18-character resident ID: 17 digits (province code, valid birth date yyyyMMdd not after
     * today) and the ISO 7064 MOD 11-2 check character (X in either case).
     */
    public static boolean IDCardValidate(String id) {
        // The regex guarantees that the first 17 characters are digits, so each subtraction in the
        // checksum loop yields 0 to 9.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!Arrays.asList(REGIONS).contains(id.substring(0, 2))) {
            return false;
        }
        // Characters 6 to 13 hold the birth date, and a null from the parser counts as invalid.
        Date birth = DateUtils.String2Date(id.substring(6, 14), "yyyyMMdd");
        if (birth == null || birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES: a remainder of 2 expects 'X' and a remainder of 0 expects
        // '1'. The last character is upper-cased, so 'x' also matches.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
