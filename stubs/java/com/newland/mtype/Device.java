// Stand-in for the Newland SDK's connected device: its modules and its identity.
package com.newland.mtype;

public interface Device {
    Object getStandardModule(ModuleType type);

    DeviceInfo getDeviceInfo();
}
