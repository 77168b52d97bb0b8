// Stand-in for the Newland SDK's Bluetooth connection parameters: the reader's Bluetooth address.
package com.newland.mtypex.bluetooth;

public class BlueToothV100ConnParams {
    private final String btAddr;

    public BlueToothV100ConnParams(String btAddr) {
        this.btAddr = btAddr;
    }

    public String getBtAddr() {
        return btAddr;
    }
}
