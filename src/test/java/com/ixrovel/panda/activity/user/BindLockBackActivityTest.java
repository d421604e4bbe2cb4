/*
 * Binds a lock by the id and bind code printed on it. Three refused attempts each return their own
 * error string and leave the screen open: a wrong code, an already bound lock and an unknown lock.
 * A correct pair then succeeds and finishes the screen. The bind helper fills both fields, clicks
 * bind and confirms the follow-up dialog before reading the toast. The lock list then shows the
 * new lock last.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.lock.SelectLockActivity;
import com.ixrovel.panda.activity.setting.LockManageActivity;
import com.ixrovel.panda.model.LockInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: the owner binds a lock with the id and bind code on its back; it is then listed as his.
 */
public class BindLockBackActivityTest extends JobTest {
    private static String bind(Activity screen, String lockId, String bindCode) {
        ((EditText) screen.findViewById(R.id.edit_lock_id)).setText(lockId);
        ((EditText) screen.findViewById(R.id.edit_bind_code)).setText(bindCode);
        screen.findViewById(R.id.button_bind).performClick();
        // Binding waits on this confirm dialog, so the newest dialog is confirmed before settling
        // and reading the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindsLockWithBindCode() throws Exception {
        signIn(OWNER);
        Activity manage = launch(LockManageActivity.class);
        manage.findViewById(R.id.layout_bind_lock).performClick();
        Activity screen = follow(manage);
        // The same id succeeds later with 880001, so this failure comes from the bind code alone.
        assertEquals(screen.getString(R.string.ERROR_BIND_CODE), bind(screen, "DD0C61CFA1F001", "123456"));
        assertEquals(screen.getString(R.string.ERROR_LOCK_ALREADY_BIND), bind(screen, "DD0C61CFA10003", "100003"));
        assertEquals(screen.getString(R.string.ERROR_LOCK_NOT_EXIST), bind(screen, "DD0C61CFA1FFFF", "880001"));
        // A refused bind keeps the screen open for another try, unlike the success below.
        assertFalse(screen.isFinishing());
        assertEquals("地锁绑定成功", bind(screen, "DD0C61CFA1F001", "880001"));
        assertTrue(screen.isFinishing());

        ListView own = (ListView) launch(SelectLockActivity.class).findViewById(R.id.list_own_locks);
        // The new lock is listed last, at position 2 of 3.
        assertEquals(3, own.getAdapter().getCount());
        assertEquals("DD0C61CFA1F001", ((LockInfoModel) own.getAdapter().getItem(2)).getLockId());
    }
}
