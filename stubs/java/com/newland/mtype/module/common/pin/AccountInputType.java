// Stand-in for the Newland SDK's source of the account in the PIN block.
package com.newland.mtype.module.common.pin;

public enum AccountInputType {
    USE_ACCOUNT
}
