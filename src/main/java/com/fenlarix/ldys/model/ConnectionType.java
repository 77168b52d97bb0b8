package com.fenlarix.ldys.model;

/**
 * 设备连接类型
 */

public enum ConnectionType {
    /**
     * Code that switches on this enum has exactly these two cases to handle.
     */
    Bluetooth,//蓝牙
    Audio;//音频口
}
