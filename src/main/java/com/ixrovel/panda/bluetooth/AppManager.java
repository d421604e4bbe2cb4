/*
 * Keeps one BLE scan running at a time. startScanBluetoothDevice resets the seen-address set,
 * raises mScanning, starts the adapter scan, notifies the listener and posts a main-thread
 * timeout. Results reach the listener through mLeScanCallback only while mScanning is set.
 * Stopping, by that timeout or by a caller, cancels the pending timeout and calls
 * RFstarBLEManageStopScan once.
 */
package com.ixrovel.panda.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixrovel.panda.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 蓝牙管理：持有蓝牙适配器，扫描设备（超时自动结束），保存当前连接的设备
 */
public class AppManager {

    private static final String TAG = "AppManager";

    // 扫描时长，超时后自动停止扫描
    private static final long SCAN_PERIOD = 10000;

    /**
     * Static, so each new instance's constructor overwrites the one adapter all instances share.
     */
    public static BluetoothAdapter bleAdapter;

    // 当前连接的设备，未连接时为null
    CubicBLEDevice cubicBLEDevice;

    private IBLE mListener;

    private boolean mScanning;

    // 本次扫描已上报的设备地址，每个设备只上报一次
    private final Set<String> mFoundAddresses = new HashSet<String>();

    /**
     * Bound to the main Looper, so the timeout runs on the main thread whichever thread started
     * the scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "扫描超时");
            stopScanBluetoothDevice();
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // add() returns false for an address already seen, which drops repeat advertisements.
            // The mScanning check drops results that arrive after a stop.
            if (mScanning && mFoundAddresses.add(device.getAddress()) && mListener != null) {
                mListener.RFstarBLEManageListener(device, rssi, scanRecord);
            }
        }
    };

    public AppManager(Context context, App app) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bleAdapter = bluetoothManager.getAdapter();
    }

    public void setRFstarBLEManagerListener(IBLE listener) {
        mListener = listener;
    }

    public void startScanBluetoothDevice() {
        LogUtil.i(TAG, "startScanBluetoothDevice");
        // Removing the old timeout first gives a restarted scan a full SCAN_PERIOD instead of the
        // earlier deadline.
        mHandler.removeCallbacks(mScanTimeout);
        mFoundAddresses.clear();
        mScanning = true;
        bleAdapter.startLeScan(mLeScanCallback);
        if (mListener != null) {
            mListener.RFstarBLEManageStartScan();
        }
        mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
    }

    public void stopScanBluetoothDevice() {
        // A second stop returns here without calling stopLeScan or the listener again.
        if (!mScanning) {
            return;
        }
        LogUtil.i(TAG, "stopScanBluetoothDevice");
        mScanning = false;
        mHandler.removeCallbacks(mScanTimeout);
        bleAdapter.stopLeScan(mLeScanCallback);
        if (mListener != null) {
            mListener.RFstarBLEManageStopScan();
        }
    }

    /**
     * 蓝牙未打开时请求用户打开
     */
    public boolean isEnabled(Activity activity) {
        // Returns false right after launching the enable request without waiting for the user, so
        // a later call is needed to see the new state.
        if (bleAdapter.isEnabled()) {
            return true;
        }
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        return false;
    }
}
