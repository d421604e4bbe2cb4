package com.ixrovel.panda.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.ixrovel.panda.bluetooth.RFStarBLEService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the parking-space lock (a device): a simulated Bluetooth LE lock under Robolectric's
 * Bluetooth shadows, answering the app's scan, connection and orders as below. Test scope only.
 *
 * <pre>
 * SimulatedLock.hostBluetooth();   // the host's part: adapter on, RFStarBLEService bound for the app
 * SimulatedLock lock = new SimulatedLock("XXAABBCCDDEEFF", "P01");  // server lock id, instruction prefix
 * ... the app scans, connects and sends; idle the main looper, e.g. shadowOf(getMainLooper()).idleFor(...)
 * lock.isRaised(); lock.getOrders();
 * </pre>
 *
 * Behaviour:
 * <ul>
 * <li>Its address is the lock id after its first 2 characters, as {@code AA:BB:CC:DD:EE:FF}. While no link
 * is open and the adapter is on, it advertises every {@link #ADVERTISE_INTERVAL_MS} ms to each running
 * LE scan (rssi {@link #RSSI}).</li>
 * <li>A connectGatt to it connects (on the main looper); discovery finds service ffe5 with ffe9
 * (write) and ffe0 with ffe4 (notify, CCCD 0x2902). Every GATT callback reaches the app posted on the
 * main looper, as a real stack's would arrive later.</li>
 * <li>Each write to ffe9 is one order, kept in {@link #getOrders()}. Orders are {@code prefix + ":" + body};
 * other prefixes are ignored. {@code 100100110α} raises and answers {@code Lock:ing-6.20};
 * {@code 100100101α} lowers and answers {@code UnLock:ing-6.20}; {@code ReadFLASH@n} answers
 * {@code ReadFLASH:n=v} with flash cell n ({@code '0'} unless set); {@code ALARMon/off} sets cell 1 and
 * {@code HoldLOCKon/off} cell 4 to {@code '1'/'0'}; BEEon/off and Reset need no answer. An answer is one
 * ffe4 notification, sent only when the app enabled notifications through the CCCD.</li>
 * <li>{@link #setSilent(boolean)}: it still connects and keeps the orders, but neither moves nor answers.</li>
 * </ul>
 * RFStarBLEService keeps its gatts in a static list: end each test with {@code app.closeConnect()}.
 */
public class SimulatedLock {

    public static final long ADVERTISE_INTERVAL_MS = 500;
    public static final int RSSI = -60;
    public static final String BATTERY = "6.20";

    private static final UUID FFE5 = uuid("ffe5");
    private static final UUID FFE9 = uuid("ffe9");
    private static final UUID FFE0 = uuid("ffe0");
    private static final UUID FFE4 = uuid("ffe4");
    private static final UUID CCCD = uuid("2902");
    // advertising data: flags, complete local name "PLock"
    private static final byte[] SCAN_RECORD = {2, 0x01, 0x06, 6, 0x09, 'P', 'L', 'o', 'c', 'k'};

    private final String prefix;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> orders = new ArrayList<>();
    private final char[] flash = "0000000000".toCharArray();
    private Link link;
    private boolean silent;
    private boolean raised;

    /** The host's part: turns the adapter on and lets the app bind RFStarBLEService. */
    public static void hostBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RFStarBLEService service = Robolectric.setupService(RFStarBLEService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RFStarBLEService.class), service.onBind(null));
    }

    public SimulatedLock(String lockId, String prefix) {
        this.prefix = prefix;
        device = adapter.getRemoteDevice(lockId.substring(2).replaceAll("(..)(?!$)", "$1:"));
        shadowOf(device).setName("PLock");
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.postDelayed(this::advertise, ADVERTISE_INTERVAL_MS);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Presets flash cell {@code cell} (0..9), read back by {@code ReadFLASH@cell}. */
    public void setFlash(int cell, char value) {
        flash[cell] = value;
    }

    public boolean isRaised() {
        return raised;
    }

    /** The orders written to ffe9, in order, as UTF-8 text. */
    public List<String> getOrders() {
        return orders;
    }

    private boolean isConnected() {
        return link != null && shadowOf(link.gatt).isConnected();
    }

    private void advertise() {
        if (adapter.isEnabled() && !isConnected()) {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                scan.onLeScan(device, RSSI, SCAN_RECORD);
            }
        }
        handler.postDelayed(this::advertise, ADVERTISE_INTERVAL_MS);
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService write = new BluetoothGattService(FFE5, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write.addCharacteristic(new BluetoothGattCharacteristic(FFE9,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService read = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(FFE4,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        read.addCharacteristic(notify);
        shadow.addDiscoverableService(write);
        shadow.addDiscoverableService(read);
        shadow.allowCharacteristicNotification(notify);
        link = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void receive(String order) {
        orders.add(order);
        if (silent || !order.startsWith(prefix + ":")) {
            return;
        }
        String body = order.substring(prefix.length() + 1);
        if (body.equals("100100110α")) {
            raised = true;
            answer("Lock:ing-" + BATTERY);
        } else if (body.equals("100100101α")) {
            raised = false;
            answer("UnLock:ing-" + BATTERY);
        } else if (body.startsWith("ReadFLASH@")) {
            int cell = body.charAt(body.length() - 1) - '0';
            answer("ReadFLASH:" + cell + "=" + flash[cell]);
        } else if (body.startsWith("ALARM")) {
            flash[1] = body.endsWith("on") ? '1' : '0';
        } else if (body.startsWith("HoldLOCK")) {
            flash[4] = body.endsWith("on") ? '1' : '0';
        }
    }

    private void answer(String text) {
        final Link to = link;
        handler.post(() -> {
            if (to == link && isConnected() && link.notifying) {
                to.notify.setValue(text.getBytes(StandardCharsets.UTF_8));
                to.app.onCharacteristicChanged(to.gatt, to.notify);
            }
        });
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** One connection: sees the app's writes, passes every callback on to the app later. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            handler.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (FFE9.equals(c.getUuid())) {
                receive(new String(c.getValue(), StandardCharsets.UTF_8));
            }
            handler.post(() -> app.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid()) && d.getCharacteristic() == notify) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            handler.post(() -> app.onDescriptorWrite(g, d, status));
        }
    }
}
