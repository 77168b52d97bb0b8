// Stand-in for React Native (com.facebook.react.ReactApplication): an Application that owns a ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
