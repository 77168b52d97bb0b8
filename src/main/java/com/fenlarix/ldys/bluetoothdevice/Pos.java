/*
 * Base class for card readers: it holds the shared name, connection type and listener, and
 * declares the reader steps that each subclass implements. The steps are protected, so apart from
 * subclasses only code in this package can call them, while isConnect is public.
 */
package com.fenlarix.ldys.bluetoothdevice;

import android.content.Context;

import com.fenlarix.ldys.bluetoothdevice.listener.InnerPOSListener;
import com.fenlarix.ldys.model.ConnectionType;

/**
 * Pos 刷卡器父类; DeviceManager drives a reader only through these methods.
 */
public abstract class Pos {
    protected ConnectionType connectionType;
    protected String name; // 设备名称, also the terminal's serial number for the server
    private InnerPOSListener innerPOSListener;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The serial number is the name itself, so setName changes both.
     */
    public String getPosSn() {
        return name;
    }

    public void setContext(Context context) {
        // The readers take the application context themselves.
    }

    public void setInnerPOSListener(InnerPOSListener listener) {
        innerPOSListener = listener;
    }

    /**
     * Subclasses report reader events through this; it is null until setInnerPOSListener is
     * called.
     */
    protected InnerPOSListener getInnerPOSListener() {
        return innerPOSListener;
    }

    protected abstract void initPosSDK();

    protected abstract void loadMainKey(String mainKey);

    protected abstract void connectPos();

    protected abstract void doSignIn(String pinKey, String tdKey);

    protected abstract void doSwipeCard(String amount, String timeout);

    protected abstract String calPinDes(String pinSource, String cardNoSource);

    protected abstract void disconnectPos();

    public abstract boolean isConnect();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", connectionType=" + connectionType + "}";
    }
}
