/*
 * Bound Android service that keeps one GATT client per remote device in a static list, looked up
 * by device address, and reports connection, discovery, data, descriptor and RSSI events as
 * broadcast intents. Callers bind through LocalBinder and call connect. They then read, write or
 * enable notifications on characteristics taken from getSupportedGattServices. After a connection
 * the callback starts service discovery. A device counts as ready only when an ffe5 service
 * holding an ffe9 characteristic and an ffe0 service holding an ffe4 characteristic are both
 * found; otherwise the cached service table is refreshed and discovery repeats. Addresses of ready
 * devices are kept in a preference-backed list, so later first connections to them can skip the
 * cache refresh.
 */
package com.ixrovel.panda.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixrovel.panda.util.PrefUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class RFStarBLEService extends Service {

	private static final String TAG = "RFStarBlueService";

	/**
	 * Action strings passed to sendBroadcast; receivers must register for these exact values.
	 */
	protected static final String ACTION_GATT_CONNECTED = "com.rfstar.kevin.service.ACTION_GATT_CONNECTED";
	protected static final String ACTION_GATT_DISCONNECTED = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED";

	/**
	 * Sent instead of ACTION_GATT_DISCONNECTED when the link dropped while discovery was still
	 * pending and a reconnect has already been requested.
	 */
	protected static final String ACTION_GATT_DISCONNECTED_DISCOVER = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED_DISCOVER";

	protected static final String ACTION_GATT_SERVICES_DISCOVERED = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED";
	/**
	 * Its EXTRA_DATA is a String naming which service pair was found, as chosen in
	 * onServicesDiscovered.
	 */
	protected static final String ACTION_GATT_SERVICES_INCOMPLETE = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_INCOMPLETE";
	protected static final String ACTION_DATA_AVAILABLE = "com.rfstar.kevin.service.ACTION_DATA_AVAILABLE";
	protected static final String ACTION_GATT_CONNECTING = "com.rfstar.kevin.service.ACTION_GATT_CONNECTING";
	protected static final String ACTION_READ_ENABLE = "com.rfstar.kevin.service.ACTION_READ_ENABLE";
	/**
	 * Sent after an RSSI read only while gatt.connect() returns true; the RSSI value is logged but
	 * not attached to the intent.
	 */
	protected static final String ACTION_GAT_RSSI = "com.rfstar.kevin.service.RSSI";


	/**
	 * Holds a String for ACTION_GATT_SERVICES_INCOMPLETE but the characteristic's byte[] value for
	 * ACTION_DATA_AVAILABLE, so receivers must read it by the action's type.
	 */
	protected static final String EXTRA_DATA = "com.rfstar.kevin.service.EXTRA_DATA";
	/**
	 * Extra carrying the full UUID string of the characteristic whose value is in EXTRA_DATA; set
	 * only when that value is non-empty.
	 */
	public final static String RFSTAR_CHARACTERISTIC_ID = "com.rfstar.kevin.service.characteristic";

	// the clients whose service discovery is in progress
	private final Set<BluetoothGatt> mDiscoverGatts = new HashSet<BluetoothGatt>();

	// ble device list
	private static ArrayList<BluetoothGatt> arrayGatts = new ArrayList<BluetoothGatt>();

	// 为BLE设备定制的BluetoothGattCallback
	private final BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {

		// Only the CONNECTED and DISCONNECTED states produce a broadcast; other states leave
		// intentAction null and nothing is sent. The status argument is not consulted.
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
		                                    int newState) {

			String intentAction = null;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = ACTION_GATT_CONNECTED;
				Log.i(TAG, "connect success");
				// Attempts to discover services after successful connection.
				gatt.discoverServices();
				// Marks a discovery in progress on this client. If its link drops before
				// onServicesDiscovered clears the mark, the disconnect branch refreshes the cache
				// and reconnects instead of reporting a plain disconnect.
				mDiscoverGatts.add(gatt);

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

				// remove both tests and clears the mark, so a second disconnect of the same client
				// without a new connect takes the plain branch.
				if (mDiscoverGatts.remove(gatt)){
					refreshDeviceCache(gatt);
					gatt.connect();
					intentAction = ACTION_GATT_DISCONNECTED_DISCOVER;
				} else {

					intentAction = ACTION_GATT_DISCONNECTED;
				}

			}

			if (intentAction != null && !intentAction.equals("")) {
				broadcastUpdate(intentAction);
			}
		}

		// Returns true as soon as one characteristic's short UUID is ffe9; an empty characteristic
		// list yields false.
		private Boolean checkServiceFFE5(BluetoothGattService gattService)
		{

			Boolean ret = false;


			List<BluetoothGattCharacteristic> gattCharacteristics =
					gattService.getCharacteristics();

			for (int k = 0; k < gattCharacteristics.size(); k++ ) {
				BluetoothGattCharacteristic character = gattCharacteristics.get(k);
				// For 0000ffe9-0000-1000-8000-00805f9b34fb the high 64 bits are
				// 0x0000ffe900001000; toHexString drops the leading zeros, giving "ffe900001000",
				// and the first four characters are "ffe9".
				String uuidChara = Long.toHexString(character.getUuid().getMostSignificantBits()).substring(0, 4);

				Log.i(TAG, "FFE5   " + uuidChara);

				if (FFE9.equalsIgnoreCase(uuidChara))
				{
					ret = true;
					break;
				}
			}

			return ret;
		}

		// Same scan as checkServiceFFE5 but looking for the ffe4 characteristic, whose descriptor
		// write later triggers ACTION_READ_ENABLE.
		private Boolean checkServiceFFE0(BluetoothGattService gattService)
		{

			Boolean ret = false;


			List<BluetoothGattCharacteristic> gattCharacteristics =
					gattService.getCharacteristics();

			for (int k = 0; k < gattCharacteristics.size(); k++ ) {
				BluetoothGattCharacteristic character = gattCharacteristics.get(k);
				String uuidChara = Long.toHexString(character.getUuid().getMostSignificantBits()).substring(0, 4);

				Log.i(TAG, "FFE0    " + uuidChara);

				if (FFE4.equalsIgnoreCase(uuidChara))
				{
					ret = true;
					break;
				}
			}

			return ret;
		}

		// Runs after each discoverServices call, including the retries this method starts itself;
		// those retries do not set the discovery mark again.
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			Log.i(TAG, "onServicesDiscovered received: " + status);
			// Cleared even on a failed status, so a drop after a failed discovery is reported as a
			// plain disconnect.
			mDiscoverGatts.remove(gatt);

			if (status == BluetoothGatt.GATT_SUCCESS) {
				// 显示所有Service和Characteristic的UUID

				List<BluetoothGattService> gattServices = gatt.getServices();

				Boolean bFFE5 = false;
				Boolean bFFE0 = false;

				for (int i = 0; i < gattServices.size(); i++) {
					BluetoothGattService gattService = gattServices.get(i);

					// Same four-character prefix as in the check methods, so ffe5 and ffe0 match
					// services built on the Bluetooth base UUID.
					String uuidService = Long.toHexString(gattService.getUuid().getMostSignificantBits()).substring(0, 4);


					Log.i(TAG, "service uuid " + uuidService);

					if (FFE5.equalsIgnoreCase(uuidService))
					{
						if (checkServiceFFE5(gattService))
						{
							bFFE5 = true;
						}

					}

					if (FFE0.equalsIgnoreCase(uuidService))
					{
						if (checkServiceFFE0(gattService))
						{
							bFFE0 = true;
						}

					}

					// Stops scanning once both pairs are confirmed; the flags are never reset, so
					// a match in an earlier service still counts.
					if (bFFE5 && bFFE0)
					{
						break;
					}
				}

				// Only a device with both services confirmed is stored in the address cache and
				// announced as discovered.
				if (bFFE5 && bFFE0)
				{

					// 更新数据库
					updateListGattCache(gatt.getDevice().getAddress(), true);

					broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
				}
				else
				{
					// "rw" stays when neither pair was found; "w" means only the ffe5/ffe9 pair
					// passed and "r" only the ffe0/ffe4 pair. Both cannot be true in this branch,
					// so the two ifs never overwrite each other.
					String rw = "rw";

					if (bFFE5)
					{
						rw = "w";
					}

					if (bFFE0)
					{
						rw = "r";
					}


					broadcastUpdate(ACTION_GATT_SERVICES_INCOMPLETE, rw);

					// The stale service table is dropped before discovery is retried, so the retry
					// reads services from the device; this repeats for every incomplete result.
					refreshDeviceCache(gatt);
					gatt.discoverServices();
				}

			} else {
				Log.i(TAG, "onServicesDiscovered received: " + status);
			}
		}

		// Completes a readValue request; failed reads are only logged and broadcast nothing.
		public void onCharacteristicRead(BluetoothGatt gatt,
		                                 BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
			} else {
				Log.i(TAG, "onCharacteristicRead received: " + status);
			}
		}

		// Notifications enabled through setCharacteristicNotification arrive here and are
		// broadcast as ACTION_DATA_AVAILABLE, the same action used for reads.
		public void onCharacteristicChanged(BluetoothGatt gatt,
		                                    BluetoothGattCharacteristic characteristic) {

			String uuidChara = Long.toHexString(characteristic.getUuid().getMostSignificantBits()).substring(0, 4);

			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
		                              BluetoothGattDescriptor descriptor, int status) {

			String characterUUID = Long.toHexString(descriptor.getCharacteristic().getUuid().getMostSignificantBits()).substring(0, 4);
			Log.i(TAG, "characterUUID------" + characterUUID );
			// ACTION_READ_ENABLE is sent only for a successful descriptor write on the FFE4
			// characteristic.
			if (characterUUID.equalsIgnoreCase(FFE4) && status == BluetoothGatt.GATT_SUCCESS)
			{
				Log.i(TAG, "characterUUID.equalsIgnoreCase(FFE4)------" + status );
				// BLE 通道可用
				broadcastUpdate(ACTION_READ_ENABLE);
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			if (gatt.connect()) {
				broadcastUpdate(ACTION_GAT_RSSI);
				Log.i(TAG, "onReadRemoteRssi " + " : " + rssi);
			}

		}

	};


	/**
	 * Returned from onBind so a client in the same process can call the service's methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public RFStarBLEService getService() {
			return RFStarBLEService.this;
		}
	}

	private final IBinder kBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return kBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 初始化蓝牙设备
	 */
	public boolean initBluetoothDevice(final BluetoothDevice bleDevice) {

		boolean connected = false;

		// An existing client for this address is reused and only asked to reconnect; the result of
		// connect decides the return value.
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);

		if (bluetoothGatt != null) {

			if (bluetoothGatt.connect()) {
				Log.i(TAG, "当前连接的设备同address mac : " + bluetoothGatt.getDevice().getAddress() + "  连接上 数量: " + arrayGatts.size() );
				connected = true;

			}

		} else {
			//创建Gatt 客户端。

			Log.i(TAG, bleDevice.getName() + ": 蓝牙设备正准备连接");
			// autoConnect false requests a direct connection; every later event for this client
			// comes to bleGattCallback.
			bluetoothGatt = bleDevice.connectGatt(this, false,
					bleGattCallback);

			List<String> listGattCache = null;

			// Reads the address list saved by updateListGattCache; a null result means nothing has
			// been saved yet.
			listGattCache = (List<String>)  PrefUtil.readObject(getApplicationContext(), BLECACHE_KEY);

			Boolean bCache = false;

			if (null !=listGattCache)
			{
				for (int i = 0; i < listGattCache.size(); i++)
				{
					if (bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(listGattCache.get(i)))
					{
						bCache = true;
					}
				}
			}

			// 如果已经存在，不需要强制刷新缓存
			if (!bCache) {
				// Devices never confirmed complete get their cached service table cleared, so the
				// first discovery reads fresh data.
				refreshDeviceCache(bluetoothGatt);
			}

			// Added before any callback fires, so getBluetoothGatt finds this client for later
			// calls; true is returned here although the connection outcome arrives later through
			// onConnectionStateChange.
			arrayGatts.add(bluetoothGatt);
			Log.i(TAG, "已连接上啦！！" + bleDevice.getName());
			connected = true;

		}
		return connected;
	}

	/**
	 * 更新数据库
	 */
	void updateListGattCache(String addr, Boolean bAdd)
	{
		// Adds addr when bAdd is true and it is missing, removes it when bAdd is false and it is
		// present, and otherwise writes nothing. Matching ignores case.
		List<String> listGattCache = null;

		listGattCache = (List<String>)  PrefUtil.readObject(getApplicationContext(), BLECACHE_KEY);

		if (null ==listGattCache)
		{
			listGattCache = new ArrayList<>();
		}

		Boolean bExist = false;
		int foundIndex = 0;

		for (int i = 0; i < listGattCache.size(); i++)
		{
			if (addr.equalsIgnoreCase(listGattCache.get(i)))
			{
				foundIndex = i;
				bExist = true;
				break;
			}
		}

		// 如果允许加新的
		if (!bExist && bAdd)
		{
			// The oldest entry is dropped only when more than ten are held, so the list settles at
			// eleven: at size 10 nothing is removed and the add gives 11; at 11 one is removed and
			// the add gives 11 again.
			if (listGattCache.size() > 10)
			{
				listGattCache.remove(0);
			}

			listGattCache.add(addr);
			// 更新数据库

			PrefUtil.saveObject(getApplicationContext(), BLECACHE_KEY, listGattCache);
		}
		// 如果包含这个key 要删掉
		else if (bExist && !bAdd)
		{
			listGattCache.remove(foundIndex);
			PrefUtil.saveObject(getApplicationContext(), BLECACHE_KEY, listGattCache);
		}

	}

  /*
  *清除设备Cache缓存
  */

	private boolean refreshDeviceCache(BluetoothGatt gatt) {
		try {
			// refresh is not in the public BluetoothGatt API, so it is looked up by reflection; if
			// the lookup or call throws, the exception is logged and false is returned.
			Method localMethod = gatt.getClass().getMethod("refresh");
			if (localMethod != null) {
				final boolean bool = ((Boolean) localMethod.invoke(gatt)).booleanValue();
				Log.i(TAG, "refresh the ble cache");
				return bool;
			}
		} catch (Exception localException) {
			Log.e(TAG, "An exception occured while refreshing device");
		}
		return false;
	}

	/**
	 * disconnect
	 */
	public void disconnect(final BluetoothDevice bleDevice) {
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);
		if (bluetoothGatt == null) {
			Log.i(TAG, "BluetoothGatt 不能断开连接");
			return;
		} else {
			Log.i(TAG, "BluetoothGatt 能断开连接");
			// close releases the client, and removing it from arrayGatts means a later connect
			// builds a new client through connectGatt.
			bluetoothGatt.close();
			// Removes only this device's client; the other devices stay connected.
			arrayGatts.remove(bluetoothGatt);
		}
	}

	// 接口方法
	public boolean connect(final BluetoothDevice bleDevice) {
		return initBluetoothDevice(bleDevice);
	}

	private void broadcastUpdate(final String action) {

		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action, final String error) {

		final Intent intent = new Intent(action);
		intent.putExtra(EXTRA_DATA, error);
		sendBroadcast(intent);
	}

	/**
	 * The intent is sent even when the value is null or empty, just without extras.
	 */
	private void broadcastUpdate(final String action,
	                             final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		final byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {

			intent.putExtra(EXTRA_DATA, characteristic.getValue());
			intent.putExtra(RFSTAR_CHARACTERISTIC_ID, characteristic
					.getUuid().toString());
		}

		sendBroadcast(intent);

	}

	/**
	 * readValue
	 */
	public void readValue(final BluetoothDevice bleDevice,
	                      final BluetoothGattCharacteristic characteristic) {
		// The value arrives asynchronously in onCharacteristicRead; a missing client is only
		// logged.
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);
		if (bluetoothGatt == null) {
			Log.i(TAG,
					"kBluetoothGatt 为没有初始化，所以不能读取数据");
			return;
		} else {
			bluetoothGatt.readCharacteristic(characteristic);
		}
	}

	/**
	 * writeValue
	 */
	public void writeValue(final BluetoothDevice bleDevice,
	                       BluetoothGattCharacteristic characteristic) {
		// A missing client is only logged; nothing is written and the caller gets no error.
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);
		if (bluetoothGatt == null) {
			Log.i(TAG,
					"kBluetoothGatt 为没有初始化，所以不能写入数据");

		} else {

			bluetoothGatt.writeCharacteristic(characteristic);

			Log.i(TAG, "connect:连接上 数量： " + arrayGatts.size());
		}
	}

	/**
	 * setCharacteristicNotification
	 */
	public void setCharacteristicNotification(BluetoothDevice bleDevice,
	                                          BluetoothGattCharacteristic characteristic, boolean enabled) {
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);
		if (bluetoothGatt == null) {
			Log.i(TAG,
					"kBluetoothGatt 为没有初始化，所以不能发送使能数据");
			return;
		} else {
			// 激活通知
			UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
			// 0x2902 is the standard Client Characteristic Configuration descriptor; writing it
			// tells the peripheral to start or stop notifications.
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(descriptorUuid);

			if (enabled) {
				descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			} else {
				descriptor
						.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}

			// Local registration lets the stack deliver notifications to onCharacteristicChanged;
			// the descriptor write then reaches the device and completes in onDescriptorWrite.
			bluetoothGatt.setCharacteristicNotification(characteristic,
					enabled);
			bluetoothGatt.writeDescriptor(descriptor);

		}
	}

	/**
	 * getSupportedGattServices
	 */
	public List<BluetoothGattService> getSupportedGattServices(
			BluetoothDevice bleDevice) {
		// Returns null when no client exists for the device, and otherwise the services from that
		// client's last discovery.
		BluetoothGatt bluetoothGatt = getBluetoothGatt(bleDevice);

		List<BluetoothGattService> gattService;

		if (bluetoothGatt == null) {
			Log.i(TAG, "services is null ");
			gattService = null;
		} else {

			gattService = bluetoothGatt.getServices();
		}

		return gattService;
	}

	private BluetoothGatt getBluetoothGatt(BluetoothDevice bleDevice) {

		BluetoothGatt bluetoothGatt = null;

		// Linear scan with a case-sensitive address comparison; if several entries matched, the
		// last one would be returned.
		for (BluetoothGatt gatt: arrayGatts) {

			if (gatt.getDevice().getAddress().equals(bleDevice.getAddress())) {
				bluetoothGatt = gatt;

			}
		}

		return bluetoothGatt;
	}

	/**
	 * Short UUIDs compared case-insensitively against the four-character prefixes built in the
	 * callback.
	 */
	private static final String FFE9 = "ffe9";
	private static final String FFE4 = "ffe4";
	private static final String FFE5 = "ffe5";
	private static final String FFE0 = "ffe0";

	/**
	 * Preference key for the stored list of addresses whose services were confirmed complete.
	 */
	private static final String BLECACHE_KEY = "BLECACHE_KEY";

}
