/*
 * Callbacks a Pos raises about its own work. DeviceManager's wrapper adds the device and forwards
 * each one to OuterPOSListener.POSListener.
 */
package com.fenlarix.ldys.bluetoothdevice.listener;

import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.model.Consumption;

public interface InnerPOSListener {
    void onPosConnect(boolean isSuccess);

    void onPosSignIn(boolean isSuccess);

    void onSwipeCardInfo(Consumption cardResult, Pos pos);

    void onUpdaterompt(String updateString);

    void onError(String error);

    // 加载银行主密钥
    void onLoadMainKey(Boolean result);

    // 消费限制
    void onPaymentLimit(String error);
}
