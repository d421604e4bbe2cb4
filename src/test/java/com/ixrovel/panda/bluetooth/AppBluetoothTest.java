/*
 * Runs App's Bluetooth scanning and CubicBLEDevice links against SimulatedLock devices under
 * Robolectric. Time moves only when the main looper is idled. One test checks that a scan which
 * finds nothing stops after ten seconds and not before. The other opens links to two locks, closes
 * the first, and checks the second still obeys an order. Delegate is both the scan listener and
 * the start callback, and counts the stop reports.
 */
package com.ixrovel.panda.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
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

@RunWith(RobolectricTestRunner.class)
public class AppBluetoothTest {

    private App app;
    private final Delegate delegate = new Delegate();

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // Turns the adapter on and registers RFStarBLEService for binding before the app gets its
        // listener and any scan starts.
        SimulatedLock.hostBluetooth();
        app.setScanListener(delegate);
    }

    @Test
    public void scanTimesOutWithoutDevice() {
        // No SimulatedLock exists in this test, so nothing advertises and the scan can end only by
        // its timeout.
        app.start(null, delegate);
        idle(Duration.ofSeconds(9));
        assertEquals(0, delegate.stops);
        idle(Duration.ofSeconds(1));
        assertEquals(1, delegate.stops);
        assertTrue(app.isNull());
    }

    @Test
    public void disconnectingOneLockKeepsTheOther() {
        // Each address is the lock id minus its first two characters, in pairs: DD0C61CFA10001
        // becomes 0C:61:CF:A1:00:01, the address used for one below.
        new SimulatedLock("DD0C61CFA10001", "DDTC01");
        SimulatedLock second = new SimulatedLock("DD0C61CFA10002", "DDTC01");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        CubicBLEDevice one = new CubicBLEDevice(app, adapter.getRemoteDevice("0C:61:CF:A1:00:01"));
        CubicBLEDevice two = new CubicBLEDevice(app, adapter.getRemoteDevice("0C:61:CF:A1:00:02"));
        // Lets the connection callbacks, which the simulated lock posts to the main looper, reach
        // the app.
        idle(Duration.ofSeconds(1));
        one.disconnectedDevice();
        // The order is the lock's prefix DDTC01, a colon and the raise body, so the second lock
        // records it and raises.
        two.writeValue("ffe5", "ffe9", "DDTC01:100100110α");
        idle(Duration.ofSeconds(1));
        assertTrue(second.isRaised());
        two.disconnectedDevice();
    }

    private static void idle(Duration duration) {
        // idleFor runs the tasks due within the duration and advances the simulated clock, so
        // timeouts and advertising fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Counts the scan's stops, as BaseOpLockActivity is told of them. */
    private static class Delegate implements IBLE {
        int stops;

        @Override
        public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        @Override
        public void RFstarBLEManageStartScan() {
        }

        @Override
        public void RFstarBLEManageStopScan() {
            stops++;
        }

        @Override
        public void onReceive(Context context, Intent intent, String mac, String characteristicID) {
        }
    }
}
