/*
 * Pay SDK entry point: setDebug switches UmfLog output for the whole process, and init only logs.
 */
package com.evrera.pay.sdk;

import android.content.Context;

import com.evrera.pay.util.UmfLog;

public class UmfPay {

    public static void setDebug(boolean debug) {
        UmfLog.isDebug = debug;
    }

    public static void init(Context context) {
        UmfLog.i("UmfPay", "init");
    }
}
