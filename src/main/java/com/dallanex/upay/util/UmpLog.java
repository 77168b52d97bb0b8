/*
 * Logs through android.util.Log, but only when debug support is on. The flag is read once when the
 * class loads. When it is off, every method writes nothing and returns 0.
 */
package com.dallanex.upay.util;

import android.util.Log;

import com.dallanex.upay.zhangcai.common.AppUtils;

/**
 * 控制台打印信息
 */
public class UmpLog {

    public static final boolean DEBUG = AppUtils.isSurpportDebug();

    public static int i(String tag, String msg) {
        return DEBUG ? Log.i(tag, msg == null?"":msg):0;
    }
    public static int i(String msg) {
        // Methods without a tag log under "public". A null message is logged as "".
        return DEBUG ? Log.i("public", msg == null?"":msg):0;
    }
    public static int w(String msg) {
        return DEBUG ? Log.w("public", msg == null?"":msg):0;
    }
    public static int e(String tag, String msg) {
        return DEBUG ? Log.e(tag, msg == null?"":msg):0;
    }
    public static int e(String msg) {
        return DEBUG ? Log.e("public", msg == null?"":msg):0;
    }
    public static int exception(String msg, Throwable t) {
        // Unlike the other methods, the message passes through as given, and the throwable's stack
        // trace is logged with it.
        return DEBUG ? Log.e("public", msg, t) : 0;
    }

}
