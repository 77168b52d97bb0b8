/*
 * Helpers that read the app version name through the application context, detect the
 * ro.miui.ui.version.name system property, and return the screen width and height in pixels from a
 * context's display metrics.
 */
package com.fenlarix.ldys.utils;

import android.content.Context;

import com.dallanex.upay.util.GlobalUtil;
import com.fenlarix.ldys.global.XApplication;

public class AppUtils {

    public static String getAppVersion() {
        return GlobalUtil.getVersionName(XApplication.getContext());
    }

    public static boolean isMIUI() {
        // SystemProperties is not in the public SDK, so it is reached by reflection. Any failure,
        // or a null or empty value, reads as false.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            String name = (String) c.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return name != null && name.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
