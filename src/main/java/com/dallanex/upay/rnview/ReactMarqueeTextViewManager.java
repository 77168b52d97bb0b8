/*
 * Supplies JS with a single-line TextView that scrolls overflowing text as a marquee, and sets its
 * text and color from props. Every method leaves the view selected and focusable, which the
 * marquee needs in order to move.
 */
package com.dallanex.upay.rnview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ReactMarqueeTextViewManager extends SimpleViewManager<TextView> {
    @Override
    public String getName() {
        return "RCTMarqueeTextView";
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        TextView textView = new TextView(reactContext);
        // A MARQUEE ellipsize scrolls only while the TextView is selected or focused; without
        // these calls, long text would sit still and be cut off.
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    @ReactProp(name = "text")
    public void setText(TextView textView, String text) {
        // Each prop update re-applies selection and focusability, whatever happened to those flags
        // since creation.
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setText(text);
    }

    @ReactProp(name = "textColor")
    public void setTextColor(TextView textView, String color) {
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        // Same parsing rule as other color props: an unparsable string throws
        // IllegalArgumentException.
        int textColor = Color.parseColor(color);
        textView.setTextColor(textColor);
    }
}
