// Stand-in for React Native (com.facebook.react.ReactRootView): an empty root holding the component name and its props.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private final String mJSModuleName;
    private final Bundle mAppProperties;

    public ReactRootView(Context context, String moduleName, Bundle launchOptions) {
        super(context);
        mJSModuleName = moduleName;
        // The props are taken as they are at launch.
        mAppProperties = launchOptions == null ? null : new Bundle(launchOptions);
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
