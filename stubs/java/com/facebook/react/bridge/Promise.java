// Stand-in for React Native (com.facebook.react.bridge.Promise): a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String message);
}
