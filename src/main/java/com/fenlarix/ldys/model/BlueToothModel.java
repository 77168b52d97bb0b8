/*
 * Pairs a display title with a Pos device for one row in a Bluetooth device list; either field
 * stays null until set.
 */
package com.fenlarix.ldys.model;

import com.fenlarix.ldys.bluetoothdevice.Pos;

/**
 * 蓝牙列表显示的Model
 */

public class BlueToothModel {

    private String PosTitle;
    private Pos pos;

    public String getPosTitle() {
        return PosTitle;
    }

    public void setPosTitle(String PosTitle) {
        this.PosTitle = PosTitle;
    }

    public Pos getPos() {
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }
}
