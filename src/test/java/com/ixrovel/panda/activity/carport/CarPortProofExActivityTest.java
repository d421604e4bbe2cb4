/*
 * Runs the exit-proof job end to end against the seeded server. The renter signs in, opens the map
 * menu and follows to the proof screen, whose fields, share button and close button are then
 * checked.
 */
package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J12: the exit proof from the map's menu shows the renter's last parking record and shares it.
 */
public class CarPortProofExActivityTest extends JobTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLastParkingRecord() throws Exception {
        Activity map = signIn(RENTER);
        // The menu is a popup window, so its item is found through the shadow application's latest
        // popup rather than the activity's views.
        map.findViewById(R.id.img_setting_map).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_menu_out).performClick();
        // Lets the work posted by the click run before the started screen is picked up.
        settle();
        Activity proof = follow(map);
        assertTrue(proof instanceof CarPortProofExActivity);
        // The expected texts come from the renter's last parking record seeded in the stub server.
        assertEquals("南京东路小区停车位 地面B12", text(proof, R.id.textview_proof_area));
        assertEquals("沪A12345", text(proof, R.id.textview_proof_plateno));
        assertEquals("1时30分", text(proof, R.id.textview_proof_duration));
        assertEquals("9.00元", text(proof, R.id.textview_proof_money));
        proof.findViewById(R.id.button_share).performClick();
        // Sharing only starts another screen here; the test checks the title extra it carries.
        assertEquals("panda", shadowOf(proof).getNextStartedActivity().getStringExtra(CarPortCompleteActivity.KEY_SHARE_TITLE));
        proof.findViewById(R.id.button_close).performClick();
        assertTrue(proof.isFinishing());
    }
}
