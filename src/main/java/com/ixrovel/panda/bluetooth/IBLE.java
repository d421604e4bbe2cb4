/*
 * Callback contract: AppManager receives it as the scan listener, CubicBLEDevice as the broadcast
 * delegate.
 */
package com.ixrovel.panda.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

public interface IBLE {

	/**
	 * Read once when the interface is loaded, so it needs App.onCreate to have set the context.
	 */
	App app = (App) App.getContext();

	void RFstarBLEManageListener(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

	void RFstarBLEManageStartScan();

	void RFstarBLEManageStopScan();

	void onReceive(Context context, Intent intent, String mac, String characteristicID);

}
