// Stand-in for React Native (com.facebook.react.bridge.Callback): a JavaScript callback.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
