/*
 * Checks the owner's weekly rent plan screen. The first test reads the stored plan and changes
 * Monday's end time through the time-picker dialog. It flips Sunday's switch, commits, signs in
 * again and finds both changes kept and Saturday unchanged. The second test stops the stub server
 * so the commit ends in the network-failure dialog, restarts it on the same port and retries
 * through that dialog. It then points the lock in use at an unknown id to get the not-found toast.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.dialog.NetAbnormalDialog;
import com.ixrovel.panda.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import stub.server.StubServer;

/**
 * J15: the owner sets the week's rent plan: a day's end time and the days that are not rented out.
 */
public class RentPlanSettingActivityTest extends JobTest {
    /**
     * The success toast has a custom layout, so its text is read from its text_custom view rather
     * than the plain toast text.
     */
    private static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_custom)).getText().toString();
    }

    @Test
    public void changesWeeklyPlan() throws Exception {
        signIn(OWNER);
        Activity plan = launch(RentPlanSettingActivity.class);
        TextView monday = (TextView) plan.findViewById(R.id.text_endtime_Monday);
        CompoundButton sunday = (CompoundButton) plan.findViewById(R.id.switch_Sunday);
        assertEquals("18:00:00", monday.getText().toString());
        assertTrue(sunday.isChecked());
        // a day that is not rented out keeps its end time
        assertFalse(plan.findViewById(R.id.text_endtime_Saturday).isClickable());

        monday.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.time_picker_plan)).setHour(20);
        ((TimePicker) dialog.findViewById(R.id.time_picker_plan)).setMinute(30);
        dialog.findViewById(R.id.button_confirm).performClick();
        // The picked 20:30 is shown with seconds added, as 20:30:00.
        assertEquals("20:30:00", monday.getText().toString());
        // Sunday starts checked, so one click turns it off.
        sunday.performClick();
        plan.findViewById(R.id.button_plan_commit).performClick();
        settle();
        assertEquals("更改出租计划成功", customToast());
        assertTrue(plan.isFinishing());

        // Signing in again and relaunching reloads the plan, so the checks below read what was
        // saved, not the old screen.
        signIn(OWNER);
        plan = launch(RentPlanSettingActivity.class);
        assertEquals("20:30:00", ((TextView) plan.findViewById(R.id.text_endtime_Monday)).getText().toString());
        assertFalse(((CompoundButton) plan.findViewById(R.id.switch_Sunday)).isChecked());
        assertTrue(((CompoundButton) plan.findViewById(R.id.switch_Saturday)).isChecked());
    }

    @Test
    public void retriesAfterNetworkFailureAndShowsUnknownLock() throws Exception {
        Activity opLock = signIn(OWNER);
        Activity plan = launch(RentPlanSettingActivity.class);
        server.stop();
        plan.findViewById(R.id.button_plan_commit).performClick();
        // The failure dialog can take several settle rounds to appear; at most 30 rounds are
        // tried, then the check below fails.
        for (int i = 0; i < 30 && !(ShadowDialog.getLatestDialog() instanceof NetAbnormalDialog); i++) {
            settle();
        }
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof NetAbnormalDialog);
        assertFalse(plan.isFinishing());

        // The restart reuses the port of the panda.server property, so the address the app was
        // given reaches the new stub.
        server = StubServer.start(URI.create(System.getProperty("panda.server")).getPort());
        signIn(OWNER);
        // Pressing cancel on this dialog resubmits the plan, which now succeeds and finishes the
        // screen.
        retry.findViewById(R.id.button_cancel).performClick();
        settle();
        assertEquals("更改出租计划成功", customToast());
        assertTrue(plan.isFinishing());

        // Changing the id of the lock in use makes the next commit name a lock the stub does not
        // know.
        UserInfoModel.getInstance().getUsingLockInfoModel(opLock).setLockId("DD0C61CFA1FFFF");
        plan = launch(RentPlanSettingActivity.class);
        plan.findViewById(R.id.button_plan_commit).performClick();
        settle();
        // This refusal is a plain toast, so it is read with getTextOfLatestToast, and the screen
        // stays open.
        assertEquals("地锁不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(plan.isFinishing());
    }
}
