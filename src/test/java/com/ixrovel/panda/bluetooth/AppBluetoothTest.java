package com.ixrovel.panda.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixrovel.panda.lock.SimulatedLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBluetoothTest {

    private App app;
    private final Delegate delegate = new Delegate();

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        SimulatedLock.hostBluetooth();
        app.setScanListener(delegate);
    }

    @Test
    public void scanConnectsToLockAndOrderIsAnswered() {
        SimulatedLock lock = new SimulatedLock("XXA1B2C3D4E5F6", "P01");
        app.start(null, delegate);
        idle(Duration.ofSeconds(1));

        assertFalse(app.isNull());
        assertEquals(1, delegate.stops);
        assertTrue(delegate.actions.contains(App.ACTION_GATT_SERVICES_DISCOVERED));
        assertTrue(lock.isNotifying());
        assertTrue(delegate.actions.contains(App.ACTION_READ_ENABLE));

        app.sendOrder("P01:100100110α");
        idle(Duration.ZERO);
        assertEquals("[P01:100100110α]", lock.getOrders().toString());
        assertTrue(lock.isRaised());
        assertEquals("Lock:ing-6.20", delegate.data);
        assertEquals("0000ffe4-0000-1000-8000-00805f9b34fb", delegate.characteristicID);
        app.closeConnect();
    }

    @Test
    public void scanTimesOutWithoutDevice() {
        app.start(null, delegate);
        idle(Duration.ofSeconds(9));
        assertEquals(0, delegate.stops);
        idle(Duration.ofSeconds(1));
        assertEquals(1, delegate.stops);
        assertTrue(app.isNull());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Does what BaseOpLockActivity does with the scan and the service's broadcasts. */
    private class Delegate implements IBLE {
        final List<String> actions = new ArrayList<>();
        int stops;
        String data;
        String characteristicID;

        @Override
        public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if ("A1:B2:C3:D4:E5:F6".equals(device.getAddress())) {
                app.connectToDevice(device, this);
                app.stopScan();
            }
        }

        @Override
        public void RFstarBLEManageStartScan() {
        }

        @Override
        public void RFstarBLEManageStopScan() {
            stops++;
        }

        @Override
        public void onReceive(Context context, Intent intent, String action, String characteristicID) {
            actions.add(intent.getAction());
            if (App.ACTION_GATT_SERVICES_DISCOVERED.equals(intent.getAction())) {
                app.enableReceived(true);
            } else if (App.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                data = new String(intent.getByteArrayExtra(App.EXTRA_DATA));
                this.characteristicID = characteristicID;
            }
        }
    }
}
