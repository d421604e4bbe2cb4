/*
 * Checks the lock settings screen against a simulated Bluetooth lock. The owner's lock
 * DD0C61CFA10001 is simulated under the name DDTC01, with flash cell 1 set to '1'. The settings
 * entry of the lock screen's popup menu then opens LockSettingActivity, which shows
 * LockSettingDialog while it connects. Each command the lock receives is recorded in order. The
 * test therefore waits on the count of recorded orders with OpLockActivityTest.until and then
 * compares the whole list.
 */
package com.ixrovel.panda.activity.lock;

import static com.ixrovel.panda.activity.lock.OpLockActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.dialog.LockSettingDialog;
import com.ixrovel.panda.lock.SimulatedLock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J28: the lock settings screen, opened from the lock screen's menu, connects to the lock in use, reads
 * the alarm and hold switches from its flash and sends the switch and reset commands.
 */
public class LockSettingActivityTest extends JobTest {

    @Test
    public void readsAndSendsLockSettings() throws Exception {
        SimulatedLock.hostBluetooth();
        SimulatedLock lock = new SimulatedLock("DD0C61CFA10001", "DDTC01");
        lock.setFlash(1, '1');
        Activity lockScreen = signIn(OWNER);
        lockScreen.findViewById(R.id.button_settings_op).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_menu_setting).performClick();
        Activity activity = follow(lockScreen);
        assertTrue(activity instanceof LockSettingActivity);
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting instanceof LockSettingDialog);
        CompoundButton alarm = (CompoundButton) activity.findViewById(R.id.switch_ring);
        CompoundButton hold = (CompoundButton) activity.findViewById(R.id.switch_autoback);
        CompoundButton bee = (CompoundButton) activity.findViewById(R.id.switch_op_back);
        // Three orders mark the end of connecting: two flash reads and the hold command set by the
        // switch; the dialog is closed and the switches enabled after it.
        until(() -> lock.getOrders().size() == 3);
        assertFalse(connecting.isShowing());
        assertEquals("地锁连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(alarm.isEnabled() && hold.isEnabled() && bee.isEnabled());
        // alarm cell '1' leaves its switch off; hold cell '0' turns its switch on, which sends HoldLOCKoff
        assertFalse(alarm.isChecked());
        assertTrue(hold.isChecked());

        // One alarm click, two bee clicks and a restart add four orders, seven in all, recorded in
        // tap order.
        alarm.performClick();
        bee.performClick();
        bee.performClick();
        activity.findViewById(R.id.layout_lock_setting_restart).performClick();
        until(() -> lock.getOrders().size() == 7);
        assertEquals("[DDTC01:ReadFLASH@1, DDTC01:ReadFLASH@4, DDTC01:HoldLOCKoff, DDTC01:ALARMoff,"
                + " DDTC01:BEEoff, DDTC01:BEEon, DDTC01:Reset]", lock.getOrders().toString());
        // IBLE.app is static, so its connection is closed before the test ends.
        IBLE.app.closeConnect();
    }
}
