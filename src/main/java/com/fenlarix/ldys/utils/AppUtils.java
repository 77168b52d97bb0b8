package com.fenlarix.ldys.utils;

import android.content.Context;

import com.fenlarix.ldys.global.XApplication;

public class AppUtils {

    /**
     * versionName of the installed app, or "" when it cannot be read.
     */
    public static String getAppVersion() {
        try {
            Context context = XApplication.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMIUI() {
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
