/*
 * Declares one method through which an object supplies its own JSON text.
 */
package com.galnonor;

public interface JSONString {
    public String toJSONString();
}
