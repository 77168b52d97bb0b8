// Stand-in for TongDun (cn.tongdun.android.shell.FMAgent): the blackbox is a fingerprint computed from the device.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.tongdun.android.shell.exception.FMException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for TongDun's device-risk SDK: init only keeps the application context, and onEvent
 * builds the blackbox locally by hashing build fields and ANDROID_ID, with no network service.
 */
public class FMAgent {
    private static Context sContext;

    public static void init(Context context, String env) throws FMException {
        if (context == null || TextUtils.isEmpty(env)) {
            throw new FMException("FMAgent.init needs a context and an environment");
        }
        sContext = context.getApplicationContext();
    }

    // SHA-256 of the build identity and ANDROID_ID, as 64 hex digits; null when there is no context.
    public static String onEvent(Context context) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            return null;
        }
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.FINGERPRINT + "|" + androidId;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
