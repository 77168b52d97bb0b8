/*
 * Maps a device name to a PosVendor by testing prefixes in order, so the first match wins. A null
 * or empty name, or a name matching no prefix, gives UNKNOWN.
 */
package com.fenlarix.ldys.utils;

import android.text.TextUtils;

import com.fenlarix.ldys.model.PosVendor;

public class DeviceUtils {
    public static PosVendor getPosModelFromName(String _deviceName) {
        if (!TextUtils.isEmpty(_deviceName)) {
            // Order matters here. WHX is tested only after the HUIX and HX check, and since WHX
            // does not start with HX, it still reaches its own branch.
            if (_deviceName.startsWith("HUIX") || _deviceName.startsWith("HX")) {
                return PosVendor.HUIXING;
            } else if (_deviceName.startsWith("DualSpp")) {
                return PosVendor.DualSpp;
            } else if (_deviceName.startsWith("WHX")) {
                return PosVendor.WHX;
            } else if (_deviceName.startsWith("WHX")) {
                return PosVendor.WHX;
            } else if (_deviceName.startsWith("UR")) {
                return PosVendor.UR;
            } else if (_deviceName.startsWith("UM01")) {
                return PosVendor.UM;
            } else if (_deviceName.startsWith("UM02")) {
                return PosVendor.ME30;
            }
        }
        return PosVendor.UNKNOWN;
    }
}
