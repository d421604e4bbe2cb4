/*
 * Covers the share-application form. The first test makes the owner's second lock the one in use,
 * then opens the lock screen's settings popup and taps rent-out. It checks that the form shows the
 * not-shared state with area, storey and spot prefilled, commits an edited storey, and expects the
 * screen to finish. The second test starts the form directly with a share-state reply whose errNo
 * is 610. It expects the under-review state with commit disabled.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.lock.OpLockActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.response.QueryShareLockStateResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: renting out a lock not yet shared asks for its place (area, storey, spot) and applies to share it.
 */
public class FinishInfoActivityTest extends JobTest {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void appliesToShareLock() throws Exception {
        Activity opLock = signIn(OWNER);
        UserInfoModel uim = UserInfoModel.getInstance();
        // Set before launching, so that the lock screen opens on the second owned lock.
        uim.setUsingLockInfoModel(opLock, uim.getLockInfos(opLock).get(1));
        opLock = launch(OpLockActivity.class);
        opLock.findViewById(R.id.button_settings_op).performClick();
        settle();
        // The settings button shows a popup window, not a dialog, so its content is reached
        // through the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_menu_rentout).performClick();
        settle();
        Activity info = follow(opLock);
        assertEquals(opLock.getString(R.string.text_share_lock_not), text(info, R.id.text_share_state));
        // The three fields are joined with single spaces, so one string checks area, storey and
        // spot together.
        assertEquals("南京东路小区停车位 -1 B13", text(info, R.id.edit_area_name) + " "
                + text(info, R.id.edit_storey) + " " + text(info, R.id.edit_area_code));

        ((EditText) info.findViewById(R.id.edit_storey)).setText("-2");
        info.findViewById(R.id.button_commit).performClick();
        settle();
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    @Test
    public void applicationUnderReviewIsNotSentAgain() throws Exception {
        QueryShareLockStateResponse state = new QueryShareLockStateResponse();
        state.errNo = "610";
        // The state reply goes in as an intent extra under the activity's key, so the form gets
        // this state without signing in or navigating.
        Activity info = launch(FinishInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FinishInfoActivity.class).putExtra(FinishInfoActivity.KEY_SHARE_STATE, state));
        assertEquals(info.getString(R.string.text_share_lock_ing), text(info, R.id.text_share_state));
        assertFalse(info.findViewById(R.id.button_commit).isEnabled());
    }
}
