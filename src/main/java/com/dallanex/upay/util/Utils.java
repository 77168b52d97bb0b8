/*
 * Reports network availability by delegating to a fresh SafeNetHelper on each call.
 */
package com.dallanex.upay.util;

import android.content.Context;

import com.dallanex.upay.safeNet.SafeNetHelper;

public class Utils {

    // 网络是否可用；SafeNetHelper建Handler，须在有Looper的线程调用
    public static boolean isNetworkAvailable(Context context) {
        return new SafeNetHelper().isNetworkAvailable(context);
    }
}
