/*
 * Listener pair passed to DeviceManager.registerCallback. BluetoothListener receives adapter on
 * and off, each newly found supported device, and the end of a scan. POSListener receives device
 * operation results, all on the main thread except onLoadMainkey.
 */
package com.fenlarix.ldys.bluetoothdevice.listener;

import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.model.Consumption;

public interface OuterPOSListener {
    interface BluetoothListener {
        void onBtOpen();

        void onBtClosed();

        void onFonudPOSDevice(Pos pos);

        void onBtDiscoveryFinish();

    }

    interface POSListener {
        void onPosConnect(boolean isSuccess, Pos pos);

        void onPosSignIn(boolean isSuccess, Pos pos);

        void onSwipeCardInfo(Consumption cardResult, Pos pos);

        void onUpdaterompt(String updateString);

        void onError(String error, Pos pos);

        void onLoadMainkey(Boolean result);

        void onPaymentLimit(String error, Pos pos);
    }
}
