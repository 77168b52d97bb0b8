/*
 * Keeps at most one progress dialog app-wide. show reuses the dialog while it is visible, and
 * close drops it so that the next show builds a new one.
 */
package com.dallanex.upay.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

/**
 * 进度对话框的单例管理
 */
public class ProgressDialogManager {
    private static ProgressDialogManager manager = new ProgressDialogManager();
    private ProgressDialog progressDialog;
    private String currentMsg = "";

    private ProgressDialogManager() {

    }

    public static ProgressDialogManager getInstance() {
        return manager;
    }

    /**
     * 显示进度对话框，已显示时只更新文字信息
     * @param msg
     */
    public void show(final String msg, Activity currentActivity) {
        // This records the requested text even when the dialog is never shown.
        currentMsg = msg;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
            } else {
                // The new dialog belongs to the activity passed in. It has no title and cannot be
                // dismissed by the user, so only close removes it.
                progressDialog =
                        new ProgressDialog(currentActivity,
                                ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // If the activity is finishing, the dialog is created but never shown. Because it
                // is not showing, the next call creates another dialog.
                if (!currentActivity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public String getCurrentMsg() {
        return currentMsg;
    }

    public void close() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Clearing the reference makes the next show create a new dialog.
        progressDialog = null;
    }
}
