/*
 * Base for POS terminals reached over Bluetooth: it fixes the connection type and identifies a
 * device by its Bluetooth address.
 */
package com.fenlarix.ldys.bluetoothdevice;

import android.text.TextUtils;

import com.fenlarix.ldys.model.ConnectionType;

/**
 * BluetoothPOS 蓝牙POS父类
 */
public abstract class BluetoothPOS extends Pos {
    protected String bluetoothAddress; // 蓝牙地址
    private boolean isBonded;

    public void setBonded(boolean bonded) {
        isBonded = bonded;
    }

    public BluetoothPOS() {
        connectionType = ConnectionType.Bluetooth;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the address alone, and a null or empty address never matches, not even the
        // same object. DeviceManager relies on this when it drops duplicate scan results.
        if (TextUtils.isEmpty(this.getBluetoothAddress())) return false;
        return obj instanceof BluetoothPOS && getBluetoothAddress().equals(((BluetoothPOS) obj)
                .getBluetoothAddress());
    }
}
