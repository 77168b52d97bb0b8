// Stand-in for the Newland SDK's use of the transport key (loading a main key).
package com.newland.mtype.module.common.pin;

public enum KekUsingType {
    MAIN_KEY
}
