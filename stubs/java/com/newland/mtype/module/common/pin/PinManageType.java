// Stand-in for the Newland SDK's key management scheme (master/session).
package com.newland.mtype.module.common.pin;

public enum PinManageType {
    MKSK
}
