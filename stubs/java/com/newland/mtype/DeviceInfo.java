// Stand-in for the Newland SDK's device information: the reader's unique serial number.
package com.newland.mtype;

public class DeviceInfo {
    private final String deviceUniqueSN;

    public DeviceInfo(String deviceUniqueSN) {
        this.deviceUniqueSN = deviceUniqueSN;
    }

    public String getDeviceUniqueSN() {
        return deviceUniqueSN;
    }
}
