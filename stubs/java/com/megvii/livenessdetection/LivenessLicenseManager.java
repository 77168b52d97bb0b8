// Stand-in for the Megvii Face++ liveness licence (com.megvii.livenessdetection): the licence is an expiry time cached in the app's preferences; nothing here grants one.
package com.megvii.livenessdetection;

import android.content.Context;
import android.content.SharedPreferences;

public class LivenessLicenseManager {
    /** Preferences file and key (expiry time, ms since the epoch) of the cached licence. */
    public static final String PREFS = "megvii_liveness_license";
    public static final String KEY_EXPIRY = "expiry";

    private final SharedPreferences prefs;

    public LivenessLicenseManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Seconds left on the cached licence; 0 when none is cached or it has run out. */
    public long checkCachedLicense() {
        long left = (prefs.getLong(KEY_EXPIRY, 0) - System.currentTimeMillis()) / 1000;
        return Math.max(left, 0);
    }
}
