// Stand-in for the Newland SDK's working-key kinds.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, DATAENCRYPT
}
