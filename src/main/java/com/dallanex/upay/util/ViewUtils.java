/*
 * Closes popups without letting a null popup or a failing dismiss reach the caller.
 */
package com.dallanex.upay.util;

import android.widget.PopupWindow;

/**
 * view相关的一些工具类
 */
public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    public static void dismissPopup(PopupWindow popupWindow){
        if (popupWindow != null){
            try{
                popupWindow.dismiss();

            }catch (Exception ex){
                // Any exception from dismiss is logged and not thrown.
                UmpLog.e(ex.getMessage());
            }
        }
    }

}
