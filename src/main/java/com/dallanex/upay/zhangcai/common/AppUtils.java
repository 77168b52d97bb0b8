package com.dallanex.upay.zhangcai.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * Build switch for debug logging, React developer support and JPush debug mode. A constant,
     * so it can be read in static initialisers before the Application exists.
     */
    private static final boolean DEBUG = true;

    public static boolean isSurpportDebug() {
        return DEBUG;
    }

    /**
     * Value of the manifest's application-level meta-data named key, or null when it is absent.
     */
    public static String getAndroidManifestMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
