// Stand-in for the Newland SDK's PIN entry result: the encrypted PIN block.
package com.newland.mtype.module.common.pin;

public class PinInputEvent {
    private final byte[] encrypPin;

    public PinInputEvent(byte[] encrypPin) {
        this.encrypPin = encrypPin;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }
}
