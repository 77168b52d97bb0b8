/*
 * Hides the soft keyboard. A view attached to a window supplies the token that InputMethodManager
 * needs. When a view has no token, the search moves down through its children until one of them
 * succeeds.
 */
package com.dallanex.upay.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘缩放工具类
 */
public class ImeHelper {
    private static final String TAG = ImeHelper.class.getSimpleName();

    public static void hideIME(final Activity context) {
        // The decor view is the root of the activity's window, so the search covers the whole
        // screen.
        final View decorView = context.getWindow().getDecorView();
        hideIME(decorView);
    }

    public static final boolean hideIME(final View view) {
        boolean isSuccess = false;
        try {
            final IBinder token = view.getWindowToken();
            if (token != null) {
                // 执行隐藏
                final InputMethodManager imm = (InputMethodManager) view
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // The result is hideSoftInputFromWindow's return value, so false can also mean the
                // keyboard was not showing.
                isSuccess = imm.hideSoftInputFromWindow(token, 0);
            } else {
                // 如果view.getWIndowToken()获取不到的，则需要遍历处理
                if (view instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) view;
                    final int childNums = viewGroup.getChildCount();
                    for (int i = 0; i < childNums; i++) {
                        final View viewChild = viewGroup.getChildAt(i);
                        // The search is depth-first and stops at the first child whose hide
                        // succeeds. A view with no token that is not a ViewGroup returns false.
                        isSuccess = hideIME(viewChild);
                        if (isSuccess) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged and the method returns false instead of throwing.
            UmpLog.e(ex.getMessage());
        }
        return isSuccess;
    }
}
