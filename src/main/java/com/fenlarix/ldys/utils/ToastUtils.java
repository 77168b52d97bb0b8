/*
 * Shows toasts from any caller and falls back to the application context. The long form keeps
 * re-showing one toast until a countdown ends.
 */
package com.fenlarix.ldys.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.fenlarix.ldys.global.XApplication;

public class ToastUtils {

    /**
     * A null context falls back to the application context.
     */
    public static void showShortToast(Context context, String msg) {
        Context ctx = context != null ? context : XApplication.getContext();
        // If the application context is also null, nothing is shown.
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the toast on screen for about the given number of seconds.
     */
    public static void showLongToast(Context context, String msg, int seconds) {
        Context ctx = context != null ? context : XApplication.getContext();
        if (ctx == null) {
            return;
        }
        final Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        // The toast is re-shown on ticks about 3 seconds apart and cancelled in onFinish. A
        // seconds value of 0 or less makes the timer finish at once.
        new CountDownTimer(seconds * 1000L, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }
}
