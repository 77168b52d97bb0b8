/*
 * Switches the status bar between hidden, coloured and shown. On API 21+ the window colours the
 * bar itself. On API 19-20 the bar is made translucent and a tagged block of bar height is laid
 * over it, which later calls find by its tag to recolour or remove. Below API 19, colouring does
 * nothing.
 */
package com.dallanex.upay.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类。API 19-20 没有 setStatusBarColor，用透明状态栏加一块同高的色块代替。
 */
public class StatusBarUtil {

    private static final String TAG_COLOR_VIEW = "StatusBarUtil.colorView";

    // 全屏，隐藏状态栏（在setContentView之前调用）
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would let content show through;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarColor4(activity, color);
        }
    }

    // API 19-20：透明状态栏，并在其位置放一块color色块
    public static void setStatusBarColor4(Activity activity, int color) {
        Window window = activity.getWindow();
        // Fullscreen is cleared so the bar and the block under it are visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View colorView = decorView.findViewWithTag(TAG_COLOR_VIEW);
        // Looking the block up by tag means repeated calls recolour one block instead of stacking
        // new ones.
        if (colorView == null) {
            colorView = new View(activity);
            colorView.setTag(TAG_COLOR_VIEW);
            // The block sits at the top of the decor view, full width and as tall as the status
            // bar.
            decorView.addView(colorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        colorView.setBackgroundColor(color);
    }

    // 隐藏状态栏，并去掉setStatusBarColor4加的色块
    public static void removeStatusbar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View colorView = decorView.findViewWithTag(TAG_COLOR_VIEW);
        if (colorView != null) {
            decorView.removeView(colorView);
        }
    }

    public static boolean isStatusbarShowing(Activity activity) {
        // Judged by FLAG_FULLSCREEN only, so a bar hidden through system UI visibility flags still
        // counts as showing.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the resource is missing, the height is 0 and the block stays invisible.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
