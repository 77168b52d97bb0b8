/*
 * OkGo string callback that shows the shared progress dialog when a request starts and closes it
 * when the request ends; subclasses supply the response handling.
 */
package com.fenlarix.ldys.utils;

import android.app.Activity;

import com.dallanex.upay.util.ProgressDialogManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

/**
 * Shows the shared progress dialog over the activity while the request runs; a null activity
 * shows none.
 */
public abstract class DialogCallback extends StringCallback {

    private Activity activity;
    private boolean showing;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (activity != null && !activity.isFinishing()) {
            showing = true;
            ProgressDialogManager.getInstance().show("请稍候...", activity);
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        // showing records whether this callback opened the dialog, so a request that showed none
        // never closes a dialog another request opened. It is cleared first, so a repeated onAfter
        // does nothing.
        if (showing) {
            showing = false;
            ProgressDialogManager.getInstance().close();
        }
    }
}
