/*
 * Validates phone strings by pattern; matches needs the whole string to fit, so "+86" or spaces
 * fail.
 */
package com.dallanex.upay.util;

public class DataCheckHelp {

    // 大陆11位手机号：1开头，第二位3-9
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
