// Stand-in for React Native (com.facebook.react.bridge.ReactApplicationContext): the app's context with its module registry.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<String, NativeModule>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<String, ViewManager>();

    public ReactApplicationContext(Context context) {
        super(context);
    }

    // Creates every package's modules and view managers, keyed by getName() as JavaScript sees them.
    public void registerPackages(List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this)) {
                register(mNativeModules, module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(this)) {
                register(mViewManagers, viewManager.getName(), viewManager);
            }
        }
    }

    private static <T> void register(Map<String, T> registry, String name, T item) {
        // Any duplicate name throws here, while React Native lets a native module whose
        // canOverrideExistingModule is true replace an earlier one.
        if (registry.containsKey(name)) {
            throw new IllegalStateException("Two native modules or view managers are named " + name);
        }
        registry.put(name, item);
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }
}
