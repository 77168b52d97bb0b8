package com.evrera.pay.util;

import android.util.Log;

/**
 * Pay SDK logging, on only when UmfPay.setDebug(true) was called.
 */
public class UmfLog {

    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg == null ? "" : msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }
}
