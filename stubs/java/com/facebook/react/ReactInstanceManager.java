// Stand-in for React Native (com.facebook.react.ReactInstanceManager): one context holding every package's modules.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        mReactContext.registerPackages(packages);
    }

    /**
     * Never null here; React Native's returns null until its context loads.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
