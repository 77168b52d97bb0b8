// Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface): no push service runs here, so these do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
