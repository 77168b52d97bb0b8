/*
 * Shows the given layout resource as a dialog's whole content, with no title bar and no window
 * colour drawn behind it.
 */
package com.dallanex.upay.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 统一提示框：内容为传入的布局，不带系统标题栏和窗口背景。
 */
public class DallanexCustomDialog extends Dialog {

    public DallanexCustomDialog(Context context, int layoutRes) {
        super(context);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        // The layout draws its own background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
