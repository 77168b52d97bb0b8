/*
 * Lists the POS kinds that DeviceUtils can tell apart by device name.
 */
package com.fenlarix.ldys.model;

public enum PosVendor {
    HUIXING,
    WHX,
    DualSpp,
    UR,
    UM,
    ME30,
    UNKNOWN //未识别的pos
}
