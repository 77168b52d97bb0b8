/*
 * Checked wrapper that XML.toJSONObject throws for any parse failure, keeping the cause.
 */
package com.galnonor;

public class JSONException extends Exception {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
