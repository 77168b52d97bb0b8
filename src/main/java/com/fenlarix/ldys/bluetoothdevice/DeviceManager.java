/*
 * Single shared entry point for Bluetooth POS handling. A BluetoothReceiver registered at
 * construction reports adapter changes and discovered devices. Each device of a supported vendor
 * becomes a BluetoothPOS, is added to posList once per address, and is passed to the scan
 * listener. Device operations are passed on to the given Pos. Each Pos reports back through a
 * DevicePosListener, which forwards events to the POSListener set in registerCallback. Events are
 * posted to the main thread, except main key loading. Nothing reaches the caller until
 * registerCallback is called.
 */
package com.fenlarix.ldys.bluetoothdevice;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlarix.ldys.bluetoothdevice.device.newland.ME30Pos;
import com.fenlarix.ldys.bluetoothdevice.listener.InnerPOSListener;
import com.fenlarix.ldys.bluetoothdevice.listener.OuterPOSListener;
import com.fenlarix.ldys.bluetoothdevice.scan.BluetoothReceiver;
import com.fenlarix.ldys.bluetoothdevice.scan.BluetoothUtil;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.PosVendor;
import com.fenlarix.ldys.utils.LogUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备操作代理 获取用户操作执行具体设备的方法
 */
public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();
    private Context mContext;
    private List<Pos> posList;
    private Pos currPos;

    private BluetoothAdapter bluetoothAdapter; // 蓝牙适配器

    private BluetoothUtil bluetoothUtil;
    private BluetoothReceiver receiver;
    private Handler mainThreadHandler;

    private OuterPOSListener.POSListener posConnListener; // 设备连接监听器
    private OuterPOSListener.BluetoothListener posScanlistener;

    private static DeviceManager instance = null;

    /**
     * The context from the first call is kept for the singleton's lifetime, and contexts passed on
     * later calls are ignored.
     */
    public static DeviceManager getInstance(Context _context) {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(_context);
                }
            }
        }
        return instance;
    }

    /**
     * The receiver is registered here, so broadcasts arrive from the first getInstance on. Any
     * that come before registerCallback are dropped by the null checks on the listeners.
     */
    private DeviceManager(Context _context) {
        mContext = _context;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        posList = new ArrayList<>();
        LogUtils.d("DEVICEMANAGER__POSLIST初始化");
        receiver = new BluetoothReceiver();
        receiver.setOnFoundBTPosListener(new BluetoothReceiver.OnFoundBTPosListener() {
            @Override
            public void onBtOpen() {
                if (posScanlistener != null) posScanlistener.onBtOpen();
            }

            @Override
            public void onBtClosed() {
                if (posScanlistener != null) posScanlistener.onBtClosed();
            }

            @Override
            public void onFoundBTPos(String _address, String _name, PosVendor vendor) {
                // generatePOS returns null for any vendor but ME30, so devices from other vendors
                // are ignored.
                BluetoothPOS bluetoothPOS = generatePOS(vendor);//根据厂商生成对应POS机
                if (bluetoothPOS == null)
                    return;

                bluetoothPOS.setBluetoothAddress(_address);
                bluetoothPOS.setName(_name);

                // contains goes through BluetoothPOS.equals, so repeated broadcasts for one
                // address add it only once. A device whose address is empty never matches, so it
                // is added and reported again each time.
                if (!posList.contains(bluetoothPOS)) {
                    bluetoothPOS.setContext(mContext);
                    bluetoothPOS.setBonded(false);
                    bluetoothPOS.setInnerPOSListener(new DevicePosListener(bluetoothPOS));

                    // This locks the same monitor as the synchronized scan methods, so clearing
                    // the list for a new scan and adding a found device cannot interleave.
                    synchronized (DeviceManager.this) {
                        posList.add(bluetoothPOS);
                        if (posScanlistener != null)
                            posScanlistener.onFonudPOSDevice(bluetoothPOS);
                    }
                }
            }

            @Override
            public void onFoundFinished() {
                Logger.i("蓝牙扫描结束1");
                if (posScanlistener != null) posScanlistener.onBtDiscoveryFinish();
            }
        });
        mContext.registerReceiver(receiver, receiver.getIntentFilter());
        bluetoothUtil = BluetoothUtil.getInstance(mContext);
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开始蓝牙扫描
     */
    public synchronized boolean startDiscoverPos() {
        // Returns false without scanning when Bluetooth is off. Otherwise the list is emptied
        // first, so devices found in earlier scans are reported again.
        boolean success = false;
        if (bluetoothUtil.isOpenBluetooth()) {
            if (posList != null) {
                posList.clear();
                LogUtils.d("DEVICEMANAGER__POSLIST清空");
            }
            success = bluetoothUtil.startDisCoverBluetooth();
        }
        return success;
    }

    /**
     * 停止蓝牙扫描
     */
    public synchronized boolean stopScanBluetooth() {
        return bluetoothUtil.stopDisCoverBluetooth();
    }

    /**
     * 注册回调
     */
    public void registerCallback(OuterPOSListener.BluetoothListener bluetoothListener, OuterPOSListener
            .POSListener callback) {
        // A null scan listener keeps the previous one, while a null connection callback clears the
        // existing one.
        if (bluetoothListener != null)
            this.posScanlistener = bluetoothListener;
        this.posConnListener = callback;
    }

    /**
     * 撤销回调
     */
    public void unregisterCallback(OuterPOSListener.POSListener callback) {
        // The argument is not checked, so both listeners are always cleared.
        this.posScanlistener = null;
        this.posConnListener = null;
    }

    /**
     * 连接设备
     */
    public void connectPos(Pos pos) {
        // Connecting and loading the main key do not require an existing connection, unlike the
        // operations below.
        if (pos != null) {
            LogUtils.d("calling method connectpos");
            pos.connectPos();
        }
    }

    /**
     * 设置银行的主密钥
     */
    public void loadMainKey(Pos pos, String mainKey) {
        if (pos != null) {
            LogUtils.d("calling method loadMainKey");
            pos.loadMainKey(mainKey);
        }
    }

    /**
     * 断开设备
     */
    public void disconnectPos(Pos pos) {
        // This and the next three operations do nothing when pos is null or not connected, and
        // they give the caller no signal.
        if (pos != null && pos.isConnect()) pos.disconnectPos();
    }

    /**
     * 设备刷卡
     */
    public void doSwipeCard(Pos pos, String amount, String timeout) {
        if (pos != null && pos.isConnect()) pos.doSwipeCard(amount, timeout);
    }

    /**
     * 更新工作密钥
     */
    public void updateWorkKey(Pos pos, String pin, String td) {
        // A work key update is a sign-in on the device. Its outcome arrives later through
        // onPosSignIn.
        if (pos != null && pos.isConnect()) pos.doSignIn(pin, td);
    }

    /**
     * 计算PIN加密数据
     **/
    public String calPinDes(Pos pos, String pinSource, String cardNoSource) {
        if (pos != null && pos.isConnect())
            return pos.calPinDes(pinSource, cardNoSource);
        // An empty string means there was no connected device. Callers cannot tell it apart from
        // an empty result.
        return "";
    }

    public Pos getCurrPos() {
        return currPos;
    }

    public void setCurrPos(Pos currPos) {
        this.currPos = currPos;
    }

    /**
     * 生成支持POS类型
     */
    private BluetoothPOS generatePOS(PosVendor vendor) {
        BluetoothPOS bluetoothPOS = null;
        switch (vendor) {
            case ME30:
                Log.i(TAG, "find a ME30");
                bluetoothPOS = new ME30Pos();
                break;
        }
        return bluetoothPOS;
    }

    /**
     * 内部设备监听类
     */
    private class DevicePosListener implements InnerPOSListener {
        private Pos pos;

        public DevicePosListener(Pos _pos) {
            pos = _pos;
        }

        @Override
        public void onPosConnect(final boolean isSuccess) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // posConnListener is read when the posted task runs, so an unregister in
                    // between drops the event.
                    if (posConnListener != null)
                        posConnListener.onPosConnect(isSuccess, pos);
                }
            });
        }

        @Override
        public void onPosSignIn(final boolean isSuccess) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (posConnListener != null)
                        posConnListener.onPosSignIn(isSuccess, pos);
                }
            });
        }

        @Override
        public void onSwipeCardInfo(final Consumption cardResult, final Pos pos) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (posConnListener != null)
                        posConnListener.onSwipeCardInfo(cardResult, pos);
                }
            });
        }

        @Override
        public void onUpdaterompt(final String updateString) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (posConnListener != null)
                        posConnListener.onUpdaterompt(updateString);
                }
            });
        }

        @Override
        public void onError(final String error) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (posConnListener != null)
                        posConnListener.onError(error, pos);
                }
            });
        }

        @Override
        public void onLoadMainKey(Boolean result) {
            // Unlike the other events, this one is not posted, so it runs on whatever thread the
            // Pos calls it from.
            if (posConnListener != null)
                posConnListener.onLoadMainkey(result);
        }

        @Override
        public void onPaymentLimit(final String error) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (posConnListener != null)
                        posConnListener.onPaymentLimit(error, pos);
                }
            });
        }
    }
}
