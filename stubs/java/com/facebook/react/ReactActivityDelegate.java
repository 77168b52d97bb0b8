// Stand-in for React Native (com.facebook.react.ReactActivityDelegate): shows the root and tells the context of the lifecycle.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Shows an empty ReactRootView; unlike React Native's delegate, it starts no JavaScript
 * application in it.
 */
public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    private ReactApplicationContext getReactContext() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    protected void onCreate() {
        mActivity.setContentView(new ReactRootView(mActivity, mMainComponentName, getLaunchOptions()));
    }

    protected void onResume() {
        getReactContext().onHostResume(mActivity);
    }

    protected void onPause() {
        getReactContext().onHostPause();
    }

    protected void onDestroy() {
        getReactContext().onHostDestroy();
    }
}
