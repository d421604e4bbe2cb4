/*
 * Checks the renter's park-and-leave flow on the lock screen: after renting and prepaying lock
 * A12, the renter signs in again and lands on OpRentLockActivity. It then drives a SimulatedLock
 * over simulated Bluetooth with the drop and raise buttons. Each click is followed by settle()
 * before the lock's state and the screen's lock image are compared. The server's parking clock is
 * then moved back so the rent shows overtime. A silenced lock finally shows that a drop without an
 * answer leaves the lock raised and ends in the distance toast.
 */
package com.ixrovel.panda.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.lock.SimulatedLock;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ParkingClock;

/**
 * J9: the renter drops the rented lock over Bluetooth to park and raises it to leave; the parking time,
 * then the overtime, is shown; a lock that does not answer ends in the failure message.
 */
public class OpRentLockActivityTest extends JobTest {

    /**
     * Returns the drawable resource id the lock-state image was created from, so the assertions
     * can compare against R.drawable ids.
     */
    private static int lockImage(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.image_lock_state)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dropsAndRaisesRentedLock() throws Exception {
        rentAndPrepay(signIn(RENTER), "DD0C61CFA1A001");
        // Signing in again after the rent opens the renter's current screen, which is expected to
        // be the rented-lock screen, hence the cast.
        OpRentLockActivity screen = (OpRentLockActivity) signIn(RENTER);
        SimulatedLock.hostBluetooth();
        SimulatedLock lock = new SimulatedLock("DD0C61CFA1A001", "DDTC02");
        assertEquals("人民广场停车场地下1层A12号", text(screen, R.id.text_lock_name));
        // Just after the rent the parking time reads as under one minute.
        assertEquals("已停车：\n不到1分钟", text(screen, R.id.text_rent_time));
        assertEquals(R.drawable.lock_up, lockImage(screen));

        screen.findViewById(R.id.button_drop).performClick();
        // The click only sends the order; settle() lets the Bluetooth exchange and the screen
        // update finish before the lock state is read.
        settle();
        assertFalse(lock.isRaised());
        assertEquals(R.drawable.lock_down, lockImage(screen));
        screen.findViewById(R.id.button_rise).performClick();
        settle();
        assertTrue(lock.isRaised());
        assertEquals(R.drawable.lock_up, lockImage(screen));
        // The lock has received exactly two orders, one for each click, in the sequence they were
        // sent.
        assertEquals("[DDTC02:100100101α, DDTC02:100100110α]", lock.getOrders().toString());

        // Moving the parking clock back 50 minutes pushes the rent into overtime. startsWith is
        // used because the minute count may tick over while the test runs.
        ParkingClock.backdate(server, RENTER, 50, 50);
        // Signing in again rebuilds the screen so it reads the backdated times from the server.
        screen = (OpRentLockActivity) signIn(RENTER);
        assertTrue(text(screen, R.id.text_rent_time).startsWith("超时占用\n0时5"));
        lock.setSilent(true);
        screen.findViewById(R.id.button_drop).performClick();
        // A silent lock never replies, so several settle rounds are given before the failure is
        // checked.
        settle();
        settle();
        settle();
        assertTrue(lock.isRaised());
        assertEquals("距离太远，请重试", ShadowToast.getTextOfLatestToast());
        // Closes the Bluetooth connection used with the simulated lock, so it does not stay open
        // after the test.
        IBLE.app.closeConnect();
    }
}
