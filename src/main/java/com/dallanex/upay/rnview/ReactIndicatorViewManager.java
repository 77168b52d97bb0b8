/*
 * Registers ReactIndicatorView with React Native and maps two JS props onto its setters: a color
 * string and an integer width.
 */
package com.dallanex.upay.rnview;

import android.graphics.Color;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ReactIndicatorViewManager extends SimpleViewManager<ReactIndicatorView> {
    @Override
    public String getName() {
        return "ReactIndicatorView";
    }

    @Override
    protected ReactIndicatorView createViewInstance(ThemedReactContext reactContext) {
        return new ReactIndicatorView(reactContext);
    }

    @ReactProp(name = "indicatorColor")
    public void setColor(ReactIndicatorView reactIndicatorView, String indicatorColor) {
        // The prop must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; an
        // unparsable string throws IllegalArgumentException.
        int indicatorFullColor = Color.parseColor(indicatorColor);
        reactIndicatorView.setIndicatorColor(indicatorFullColor);
    }

    @ReactProp(name = "indicatorWidth")
    public void setIndicatorWidth(ReactIndicatorView reactIndicatorView, int indicatorWidth) {
        // The width is forwarded unchanged, with no scaling or range check here.
        reactIndicatorView.setIndicatorWidth(indicatorWidth);
    }
}
