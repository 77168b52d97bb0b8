/*
 * Turns system Bluetooth broadcasts into calls on one registered OnFoundBTPosListener, for
 * scanning for POS terminals. The constructor builds the filter, and getIntentFilter hands it out
 * to register the receiver with. onReceive then sends adapter on/off, found devices and discovery
 * end to the listener. setOnFoundBTPosListener should be called before broadcasts arrive. Only the
 * found-device branch checks for a missing listener, and it logs a warning in that case.
 */
package com.fenlarix.ldys.bluetoothdevice.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.fenlarix.ldys.model.PosVendor;
import com.fenlarix.ldys.utils.DeviceUtils;
import com.fenlarix.ldys.utils.LogUtils;
import com.orhanobut.logger.Logger;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Built once per instance in the constructor; it covers device found, local name, adapter
     * state, discovery start and finish, and bond state changes.
     */
    private IntentFilter intentFilter;

    public BluetoothReceiver() {
        initIntentFilter();
    }

    private void initIntentFilter() {
        intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Priority only changes the delivery order of ordered broadcasts among matching receivers.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction())
        {
            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                LogUtils.d("BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
                intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);
            break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                LogUtils.d("BluetoothAdapter.ACTION_STATE_CHANGED");
                // Only STATE_ON and STATE_OFF reach the listener; the transitional
                // STATE_TURNING_ON and STATE_TURNING_OFF values match no case and are dropped.
                int bluetoothSTATE = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
                switch (bluetoothSTATE)
                {
                    case BluetoothAdapter.STATE_ON: // 打开
                        onFoundBTPosListener.onBtOpen();
                        break;
                    case BluetoothAdapter.STATE_OFF: // 关闭
                        onFoundBTPosListener.onBtClosed();
                        break;
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:  // 绑定改变
                // None of the bond states leads to any action; the switch only lists them.
                int bluetoothBOND = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE);
                switch (bluetoothBOND)
                {
                    case BluetoothDevice.BOND_BONDED:
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    case BluetoothDevice.BOND_NONE:
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:  //  开始搜索
                LogUtils.d("BluetoothAdapter.ACTION_DISCOVERY_STARTED");
            break;
            case BluetoothDevice.ACTION_FOUND:  //  找到设备
                LogUtils.d("BluetoothDevice.ACTION_FOUND");
                BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device is reported only when it has both a non-empty name and a non-empty
                // address, so a device found with an address but no name is skipped.
                if(device != null && !TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getAddress()) ){
                    Logger.i(device.getName());
                    if (null != onFoundBTPosListener) {
                        // The vendor is worked out from the advertised device name alone.
                        PosVendor vendor = DeviceUtils.getPosModelFromName(device.getName());
                        onFoundBTPosListener.onFoundBTPos(device.getAddress(), device.getName(), vendor);
                    }else {
                        LogUtils.w( "Device receiver listener is empty, are you call setOnFoundBTPosListener() before use it?");
                    }
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:  //   停止搜索
                LogUtils.d("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                // Signals the end of this discovery run; no more found-device broadcasts follow
                // until discovery is started again.
                onFoundBTPosListener.onFoundFinished();
                break;
        }
    }

    /**
     * Callbacks the receiver drives: adapter closed or opened, one call per named device found
     * (with address, name and derived vendor), and discovery finished.
     */
    public interface OnFoundBTPosListener{
        void onBtClosed();
        void onBtOpen();
        void onFoundBTPos(String Address,String name, PosVendor posVendor);
        void onFoundFinished();
    }

    /**
     * Holds a single listener; each call to the setter replaces the previous one.
     */
    private OnFoundBTPosListener onFoundBTPosListener;

    public void setOnFoundBTPosListener(OnFoundBTPosListener _OnFoundBTPosListener) {
        this.onFoundBTPosListener = _OnFoundBTPosListener;
    }

}
