/*
 * Lazily created singleton around the default BluetoothAdapter that checks whether Bluetooth is on
 * and starts or cancels device discovery. Every method returns false when the device has no
 * adapter. Devices found by discovery arrive as broadcasts, not through this class.
 */
package com.fenlarix.ldys.bluetoothdevice.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.orhanobut.logger.Logger;

/**
 * 蓝牙扫描工具
 */

public class BluetoothUtil {

    private static BluetoothUtil instance = null;
    private Context context;
    private BluetoothAdapter mBAdapter;

    /**
     * Double-checked locking creates the instance once. The context from the first call is kept,
     * and contexts passed on later calls are ignored.
     */
    public static BluetoothUtil getInstance(Context _context)
    {
        if(instance == null)
        {
            synchronized (BluetoothUtil.class)
            {
                if(instance == null)
                {
                    instance = new BluetoothUtil(_context);
                }
            }
        }
        return instance;
    }

    private BluetoothUtil(Context context) {
        this.context = context;
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why each method
        // checks for null.
        mBAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 是否打开蓝牙
     * @return false未打开蓝牙
     */
    public boolean isOpenBluetooth(){
        boolean isOpen = false;

        if (null != mBAdapter && mBAdapter.isEnabled()) {
            Logger.i("蓝牙已开启");
            isOpen = true;
        }else {
            Logger.i("蓝牙未开启");
        }

        return isOpen;
    }

    /**
     * 开始扫描
     * @return ture扫描成功
     */
    public boolean startDisCoverBluetooth(){
        boolean isStartOk = false;

        if (null != mBAdapter) {
            Logger.i("开始扫描设备!");
            // startDiscovery returns false when the adapter is not enabled.
            isStartOk = mBAdapter.startDiscovery();
        }
        return isStartOk;
    }

    /**
     * 停止扫描
     * @return true停止扫描成功
     */
    public boolean stopDisCoverBluetooth(){
        boolean isStopOk = false;

        if (null != mBAdapter) {
            Logger.i("停止扫描设备!");
            isStopOk = mBAdapter.cancelDiscovery();
        }
        return isStopOk;
    }

}
