package com.fenlarix.ldys.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public class DialogUtils {

    /**
     * Builds a title-less dialog with the given layout and shows it.
     */
    public static Dialog getDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.show();
        return dialog;
    }

    /**
     * One "确定" button; the listener (may be null) runs when the dialog goes away.
     */
    public static void ShowConfirmDialog(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
