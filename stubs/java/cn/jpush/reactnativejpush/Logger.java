// Stand-in for JPush's React Native logger (cn.jpush.reactnativejpush.Logger): writes to the Android log.
package cn.jpush.reactnativejpush;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
