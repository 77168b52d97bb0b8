// Stand-in for the Newland SDK's device manager: one Bluetooth link at a time, to the SimulatedReader at an address.
package com.newland.me;

import android.content.Context;
import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.io.IOException;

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
        return state == DeviceConnState.CONNECTED ? reader : null;
    }

    /** Closes the link (reported to the close listener as a clean close) and forgets the init. */
    public void destroy() {
        boolean wasConnected = state == DeviceConnState.CONNECTED;
        DeviceEventListener<ConnectionCloseEvent> l = closeListener;
        dropLink();
        state = DeviceConnState.NOT_INIT;
        address = null;
        closeListener = null;
        if (wasConnected) fire(l, new ConnectionCloseEvent(null));
    }

    /** The reader went away while linked. */
    void lost(SimulatedReader r) {
        if (state != DeviceConnState.CONNECTED || reader != r) return;
        dropLink();
        state = DeviceConnState.DISCONNECTED;
        fire(closeListener, new ConnectionCloseEvent(new IOException("蓝牙连接中断")));
    }

    private void dropLink() {
        if (reader != null) reader.linkClosed();
        reader = null;
    }

    static <T> void fire(final DeviceEventListener<T> l, final T event) {
        if (l == null) return;
        final Handler h = l.getUIHandler();
        if (h == null) {
            l.onEvent(event, null);
        } else {
            h.post(new Runnable() {
                @Override
                public void run() {
                    l.onEvent(event, h);
                }
            });
        }
    }
}
