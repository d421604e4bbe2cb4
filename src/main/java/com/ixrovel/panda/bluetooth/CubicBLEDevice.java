/*
 * Wraps one BluetoothDevice. The constructor registers a receiver for the service's GATT
 * broadcasts and binds RFStarBLEService; once the binding arrives, the service is asked to connect
 * the device. Notification and write calls look up a characteristic by short service and
 * characteristic UUIDs among the services the bound service reports for this device, and do
 * nothing when none matches. Every received broadcast goes to the delegate tagged with this
 * device's address. disconnectedDevice undoes the registration and the binding, so it is meant to
 * be called at most once per instance.
 */
package com.ixrovel.panda.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * 一个蓝牙设备的连接：绑定RFStarBLEService并通过它连接设备、打开通知、写数据，
 * 把服务发出的广播转给代理的onReceive（第4个参数为特征值uuid）
 */
public class CubicBLEDevice {

    private static final String TAG = "CubicBLEDevice";

    private final Context mContext;

    private final BluetoothDevice mDevice;

    /**
     * Null until onServiceConnected and again after a disconnect. setNotification and writeValue
     * reach it only when getCharacteristic found something, which needs it non-null.
     */
    private RFStarBLEService mBLEService;

    private IBLE mDelegate;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBLEService = ((RFStarBLEService.LocalBinder) service).getService();
            // Connecting starts here because the service object exists only after the asynchronous
            // bind completes.
            mBLEService.connect(mDevice);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBLEService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a delegate is set are dropped, not queued.
            if (mDelegate == null) {
                return;
            }
            String action = intent.getAction();
            // 服务未发现完整时，EXTRA_DATA为缺少的读写结果（"rw"、"w"、"r"）
            String characteristicID = App.ACTION_GATT_SERVICES_INCOMPLETE.equals(action)
                    ? intent.getStringExtra(App.EXTRA_DATA) : intent.getStringExtra(App.RFSTAR_CHARACTERISTIC_ID);
            // For the incomplete-services action the fourth argument is that read/write code, not
            // a UUID, so delegates must check the action first.
            mDelegate.onReceive(context, intent, mDevice.getAddress(), characteristicID);
        }
    };

    public CubicBLEDevice(Context context, BluetoothDevice device) {
        mContext = context;
        mDevice = device;
        IntentFilter filter = new IntentFilter();
        filter.addAction(App.ACTION_GATT_CONNECTED);
        filter.addAction(App.ACTION_GATT_DISCONNECTED);
        filter.addAction(App.ACTION_GATT_DISCONNECTED_DISCVOER);
        filter.addAction(App.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(App.ACTION_GATT_SERVICES_INCOMPLETE);
        filter.addAction(App.ACTION_DATA_AVAILABLE);
        filter.addAction(App.ACTION_READ_ENABLE);
        filter.addAction(App.ACTION_GAT_RSSI);
        // From Android 13 a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, filter);
        }
        // BIND_AUTO_CREATE starts the service if it is not running; the connect itself waits for
        // onServiceConnected.
        mContext.bindService(new Intent(mContext, RFStarBLEService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void setBLEBroadcastDelegate(IBLE delegate) {
        mDelegate = delegate;
    }

    public void setNotification(String serviceUUID, String characteristicUUID, boolean enable) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        if (characteristic != null) {
            mBLEService.setCharacteristicNotification(mDevice, characteristic, enable);
        }
    }

    public void writeValue(String serviceUUID, String characteristicUUID, String value) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        if (characteristic != null) {
            // The string is stored in the characteristic first, and then the service sends it.
            characteristic.setValue(value);
            mBLEService.writeValue(mDevice, characteristic);
        }
    }

    public void disconnectedDevice() {
        if (mBLEService != null) {
            mBLEService.disconnect(mDevice);
            // Cleared so that later lookups return null instead of using the service for a
            // disconnected device.
            mBLEService = null;
        }
        // These run even if the service never connected, matching the registration and bind done
        // in the constructor.
        mContext.unregisterReceiver(mGattUpdateReceiver);
        mContext.unbindService(mServiceConnection);
    }

    /**
     * 按uuid前4位（如"ffe4"）查找已发现的特征值，服务未连接或未发现时为null
     */
    private BluetoothGattCharacteristic getCharacteristic(String serviceUUID, String characteristicUUID) {
        List<BluetoothGattService> services = mBLEService == null ? null
                : mBLEService.getSupportedGattServices(mDevice);
        if (services == null) {
            Log.i(TAG, "服务未发现: " + serviceUUID);
            return null;
        }
        for (BluetoothGattService service : services) {
            // The service is matched first and then its characteristics, and the first match wins.
            // A characteristic UUID that exists only under another service is not found.
            if (serviceUUID.equalsIgnoreCase(shortUUID(service.getUuid()))) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (characteristicUUID.equalsIgnoreCase(shortUUID(characteristic.getUuid()))) {
                        return characteristic;
                    }
                }
            }
        }
        return null;
    }

    private static String shortUUID(UUID uuid) {
        // toHexString drops leading zeros, so the four digits after them are kept. For example,
        // most significant bits 0x0000FFE400001000 give "ffe400001000" and then "ffe4".
        return Long.toHexString(uuid.getMostSignificantBits()).substring(0, 4);
    }
}
