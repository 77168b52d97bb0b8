// Stand-in for the Newland SDK's device manager: one Bluetooth link at a time, to the SimulatedReader at an address.
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

public class DeviceManager {
    public enum DeviceConnState {
        NOT_INIT, DISCONNECTED, CONNECTED
    }

    private DeviceConnState state = DeviceConnState.NOT_INIT;
    private String address;
    private DeviceEventListener<ConnectionCloseEvent> closeListener;
    private SimulatedReader reader;

    DeviceManager() {
    }

    public DeviceConnState getDeviceConnState() {
        return state;
    }

    public void init(Context context, String driverName, BlueToothV100ConnParams params,
                     DeviceEventListener<ConnectionCloseEvent> listener) {
        if (state != DeviceConnState.NOT_INIT) throw new IllegalStateException("设备已初始化");
        if (!"com.newland.me.ME3xDriver".equals(driverName)) throw new IllegalArgumentException("不支持的驱动:" + driverName);
        address = params.getBtAddr();
        closeListener = listener;
        state = DeviceConnState.DISCONNECTED;
    }

    public void connect() {
        if (state == DeviceConnState.NOT_INIT) throw new IllegalStateException("设备未初始化");
        if (state == DeviceConnState.CONNECTED) return;
        SimulatedReader r = SimulatedReader.find(address);
        if (r == null) throw new IllegalStateException("蓝牙连接失败:" + address);
        reader = r;
        state = DeviceConnState.CONNECTED;
    }

    /** The connected reader, or null while there is no link. */
    public Device getDevice() {
        return reader;
    }

    /** Closes the link (reported to the close listener as a clean close) and forgets the init. */
    public void destroy() {
        SimulatedReader r = reader;
        DeviceEventListener<ConnectionCloseEvent> l = closeListener;
        reader = null;
        state = DeviceConnState.NOT_INIT;
        address = null;
        closeListener = null;
        if (r != null) {
            r.linkClosed();
            fire(l, new ConnectionCloseEvent(null));
        }
    }

    static <T> void fire(DeviceEventListener<T> l, T event) {
        if (l != null) l.onEvent(event, null);
    }
}
