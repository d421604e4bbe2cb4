/*
 * Checks that the server's event dialog is shown at most once per day, keyed by the date kept in
 * preference PREDATE. events() counts distinct EventDialog instances shown during the test, so the
 * count grows only when a new dialog appears. The expected counts are: one on the map at sign-in,
 * none on a relaunch the same day, and one more on the owner's lock screen after PREDATE is set to
 * an old day.
 */
package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.lock.OpLockActivity;
import com.ixrovel.panda.dialog.EventDialog;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

/**
 * The preferential event: the map and the lock screen show the server's event at most once a day.
 */
public class PreferentialEventTest extends JobTest {
    private static int events() {
        int n = 0;
        // The set counts a dialog once even when the shown list holds it more than once.
        for (Dialog dialog : new HashSet<Dialog>(ShadowDialog.getShownDialogs())) {
            n += dialog instanceof EventDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void showsEventOnceADay() throws Exception {
        MapActivity map = (MapActivity) signIn(RENTER);
        assertEquals(1, events());
        Dialog event = ShadowDialog.getLatestDialog();
        assertEquals(DateUtil.getCurrentDate(), PrefUtil.getPreference(map, "PREDATE"));
        event.findViewById(R.id.img_close).performClick();
        assertFalse(event.isShowing());

        launch(MapActivity.class);
        assertEquals(1, events());

        PrefUtil.setPreferences(map, "PREDATE", "2000-01-01");
        assertTrue(signIn(OWNER) instanceof OpLockActivity);
        assertEquals(2, events());
        launch(OpLockActivity.class);
        assertEquals(2, events());
    }
}
