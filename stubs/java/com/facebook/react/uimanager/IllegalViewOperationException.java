// Stand-in for React Native (com.facebook.react.uimanager.IllegalViewOperationException): a failed view operation.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
