// Stand-in for the Newland SDK's connection-close event: a clean close, or a link lost with its cause.
package com.newland.mtype;

public class ConnectionCloseEvent {
    private final Exception exception;

    public ConnectionCloseEvent(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailed() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
