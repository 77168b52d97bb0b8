/*
 * Debug messages go to the platform log under the tag "ldys" only while UmpLog.DEBUG is set; info
 * and warnings are passed to UmpLog.
 */
package com.fenlarix.ldys.utils;

import android.util.Log;

import com.dallanex.upay.util.UmpLog;

public class LogUtils {

    public static void d(String msg) {
        if (UmpLog.DEBUG) {
            Log.d("ldys", msg == null ? "" : msg);
        }
    }

    public static void i(String msg) {
        UmpLog.i(msg);
    }

    public static void w(String msg) {
        UmpLog.w(msg);
    }
}
