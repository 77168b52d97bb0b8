/*
 * Formats and parses dates with the patterns below. Each call builds its own SimpleDateFormat in
 * the CHINA locale, so callers on several threads share no formatter state.
 */
package com.fenlarix.ldys.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String pattern_day = "yyyy-MM-dd";
    public static final String pattern_full = "yyyy-MM-dd HH:mm:ss";
    public static final String pattern_timestamp = "yyyyMMddHHmmss";

    /**
     * A null date gives "".
     */
    public static String Date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Null when the text is null or does not match the pattern.
     */
    public static Date String2Date(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields: a month of 13, or a day past the end of
            // its month, gives null instead of rolling over.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
