package com.ixrovel.panda.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.CarPortCompleteActivity;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.setting.HistoryOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ParkingClock;

/**
 * J10: at the end of parking the renter sees the bill, picks a coupon, reads the fee detail, pays with
 * the balance, gets the exit proof, tries to share it and closes it; the order is then in the history.
 */
public class CarPortCompletePayActivityTest extends JobTest {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paysBillAndShowsExitProof() throws Exception {
        rentAndPrepay(signIn(RENTER), "DD0C61CFA1A001");
        ParkingClock.backdate(server, RENTER, 110, 110); // 1 h 50 min (a minute more when the clock turns), all overtime: 8 quarters at 16 元/h
        // A fresh sign-in reads the backdated times from the server before parking is finished.
        Activity op = signIn(RENTER);
        op.findViewById(R.id.button_finish_park).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        settle();
        CarPortCompletePayActivity pay = (CarPortCompletePayActivity) follow(op);
        // 32.00 total, minus the 5.00 coupon, leaves 27.00 taken from the 500.00 deposit, so 0.00
        // remains to pay.
        assertEquals("32.00元", text(pay, R.id.textview_totalfee));
        assertEquals("-5.00元", text(pay, R.id.textview_couponfee));
        assertEquals("-27.00元", text(pay, R.id.textview_outlayfee));
        assertEquals("0.00元", text(pay, R.id.textview_actualfee));

        pay.findViewById(R.id.layout_totalfee).performClick();
        Activity detail = follow(pay);
        assertEquals("0天0时0分", text(detail, R.id.textview_normal_dur));
        // All the time counts as overtime; only the start is checked because the last minute digit
        // may still turn.
        assertTrue(text(detail, R.id.textview_overtime_dur).startsWith("0天1时5"));
        assertEquals("4.00元/15分钟", text(detail, R.id.textview_overtime_feerate));
        assertEquals("32.00元", text(detail, R.id.textview_totalfee));

        // the bill reaches the 30 元 threshold of the second coupon: both are offered, used and invalid ones not
        pay.findViewById(R.id.layout_coupon).performClick();
        Activity coupons = follow(pay);
        ListView list = (ListView) coupons.findViewById(R.id.listview_shareparking);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("满30.00元使用", text(list.getChildAt(1), R.id.textview_restrict));
        // The second row is the 10.00 coupon with a 30.00 threshold; position and id are both 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Robolectric does not pass results between activities, so the coupon screen's result is
        // delivered to the pay screen by hand.
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        settle();
        assertEquals("-10.00元", text(pay, R.id.textview_couponfee));
        // With 10.00 off, 32.00 − 10.00 = 22.00 comes from the deposit and 0.00 remains.
        assertEquals("-22.00元", text(pay, R.id.textview_outlayfee));

        pay.findViewById(R.id.button_confirm).performClick();
        settle();
        // the exit proof, turned: the restored page shows the bill and its buttons work
        Activity proof = Robolectric.buildActivity(CarPortCompleteActivity.class, shadowOf(pay).getNextStartedActivity()).setup().recreate().get();
        settle();
        assertEquals("人民广场停车场 地下1层A12", text(proof, R.id.textview_proof_area));
        assertEquals("沪A12345", text(proof, R.id.textview_proof_plateno));
        assertTrue(text(proof, R.id.textview_proof_duration).startsWith("1时5"));
        // The proof shows the full bill, not the amount left after the coupon and deposit.
        assertEquals("32.00元", text(proof, R.id.textview_proof_money));
        proof.findViewById(R.id.button_share).performClick();
        follow(proof).findViewById(R.id.button_share_friend).performClick();
        // With no app installed to share to, the share ends in this toast.
        assertEquals(proof.getString(R.string.text_toast_no_wx), ShadowToast.getTextOfLatestToast());
        proof.findViewById(R.id.button_close).performClick();
        assertTrue(follow(proof) instanceof MapActivity);

        ListView history = (ListView) launch(HistoryOrderActivity.class).findViewById(R.id.history_listview);
        // The new order sits on top of the renter's two earlier ones and shows the full 32.00.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("-32.00元", text(history.getChildAt(0), R.id.tv_historyorder_money));
    }
}
