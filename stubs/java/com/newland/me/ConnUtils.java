// Stand-in for the Newland SDK's ConnUtils: the one device manager of the app.
package com.newland.me;

public class ConnUtils {
    private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

    public static DeviceManager getDeviceManager() {
        return DEVICE_MANAGER;
    }
}
