/*
 * Drives OpLockActivity against a simulated Bluetooth lock that records each order it receives.
 * until() advances the main looper in steps while background work runs, and lockImage() reads
 * which drawable shows the lock state; LockSettingActivityTest reuses until(). The test goes
 * through Bluetooth off, then lowering and raising with the two-lock prompt, then a silent lock.
 * It continues with switching locks through SelectLocksPopupWindow, the credited user on the same
 * lock, and a raise with the server stopped.
 */
package com.ixrovel.panda.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.dialog.OpOtherLockDialog;
import com.ixrovel.panda.dialog.OpenBluetoothDialog;
import com.ixrovel.panda.dialog.OrderSendingDialog;
import com.ixrovel.panda.lock.SimulatedLock;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * J13: the owner raises and lowers a lock over Bluetooth from OpLockActivity, switches locks; the
 * credited user operates the lock the same way.
 */
public class OpLockActivityTest extends JobTest {

    /** idles the main looper in short steps until the condition holds (at most 30 s simulated) */
    static void until(BooleanSupplier condition) {
        // At most 300 steps of 100 ms of looper time, 30 s in all; the 10 ms real sleep gives
        // other threads time to act between steps. An interrupt restores the flag and the loop
        // goes on; if the condition never holds, the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static int lockImage(Activity activity) {
        // Returns the resource id the lock state drawable was created from, for comparing with
        // lock_up and lock_down.
        return shadowOf(((ImageView) activity.findViewById(R.id.image_lock_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void operatesLocksOverBluetooth() throws Exception {
        SimulatedLock.hostBluetooth();
        SimulatedLock lock = new SimulatedLock("DD0C61CFA10001", "DDTC01");
        // Bluetooth starts off, so the first lowering meets OpenBluetoothDialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity activity = signIn(OWNER);
        assertTrue(activity instanceof OpLockActivity);
        assertEquals("南京东路小区停车位地面B12号", ((TextView) activity.findViewById(R.id.text_lock_name)).getText().toString());
        assertEquals(R.drawable.lock_up, lockImage(activity));

        // Bluetooth off: lowering asks to open it
        activity.findViewById(R.id.button_drop).performClick();
        settle();
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenBluetoothDialog && open.isShowing());
        // This dialog's button_cancel turns Bluetooth on, as the next assertion checks.
        open.findViewById(R.id.button_cancel).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // lowered and raised through the simulated lock; with two locks the raise asks first, "no more" is kept
        activity.findViewById(R.id.button_drop).performClick();
        // The sending dialog moves from sending to sent and then closes; only after that is the
        // lock down and the image switched.
        OrderSendingDialog sending = (OrderSendingDialog) ShadowDialog.getLatestDialog();
        TextView state = (TextView) sending.findViewById(R.id.textview_state);
        assertEquals("指令发送中...", state.getText().toString());
        until(() -> "指令已发送".equals(state.getText().toString()));
        until(() -> !sending.isShowing());
        assertFalse(lock.isRaised());
        assertEquals(R.drawable.lock_down, lockImage(activity));

        activity.findViewById(R.id.button_rise).performClick();
        OpOtherLockDialog other = (OpOtherLockDialog) ShadowDialog.getLatestDialog();
        assertTrue(other.isShowing());
        ((CheckBox) other.findViewById(R.id.checkbox_no_more)).setChecked(true);
        other.findViewById(R.id.button_confirm).performClick();
        until(lock::isRaised);
        until(() -> R.drawable.lock_up == lockImage(activity));
        activity.findViewById(R.id.button_drop).performClick();
        until(() -> R.drawable.lock_down == lockImage(activity));
        activity.findViewById(R.id.button_rise).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof OpOtherLockDialog);
        until(() -> R.drawable.lock_up == lockImage(activity));
        // Four recorded orders, one per successful lower or raise in order, so the two order
        // strings alternate.
        assertEquals("[DDTC01:100100101α, DDTC01:100100110α, DDTC01:100100101α, DDTC01:100100110α]",
                lock.getOrders().toString());

        // a lock that never answers: the failure message
        lock.setSilent(true);
        activity.findViewById(R.id.button_drop).performClick();
        until(() -> "距离太远，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.isRaised());

        // switch to the other lock
        activity.findViewById(R.id.image_switch_lock).performClick();
        settle();
        // The lock picker is started for a result; the test launches it from the captured intent,
        // taps row 1 and feeds the result back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectLocksPopupWindow popup = launch(SelectLocksPopupWindow.class, pick);
        ListView list = (ListView) popup.findViewById(R.id.listview_locks);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        settle();
        assertEquals("南京东路小区停车位地下1层B13号", ((TextView) activity.findViewById(R.id.text_lock_name)).getText().toString());
        // The connection to the first lock is closed before another user signs in.
        IBLE.app.closeConnect();

        // the credited user's lock works the same
        lock.setSilent(false);
        Activity credited = signIn(CREDITED);
        assertTrue(credited instanceof OpLockActivity);
        credited.findViewById(R.id.button_drop).performClick();
        until(() -> R.drawable.lock_down == lockImage(credited));
        assertFalse(lock.isRaised());

        // without network the lock is still raised, with one order
        int orders = lock.getOrders().size();
        server.stop();
        credited.findViewById(R.id.button_rise).performClick();
        // With the server down, up to 30 settle() calls wait for the raised image.
        for (int i = 0; i < 30 && R.drawable.lock_up != lockImage(credited); i++) {
            settle();
        }
        assertEquals(R.drawable.lock_up, lockImage(credited));
        assertEquals(orders + 1, lock.getOrders().size());
        IBLE.app.closeConnect();
    }
}
