package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.user.LaunchActivity;
import com.ixrovel.panda.request.PaymentRequestRequest;
import com.ixrovel.panda.util.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import stub.server.ParkingClock;
import stub.server.StubServer;

/**
 * J11: the bill of an ended parking left unpaid is paid from the balance, then the map opens; with no
 * unpaid order left the screen goes back to the launch.
 */
public class UnBillActivityTest extends JobTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the renter ended a parking of 50 min of overtime (4 quarters at 16 元/h), left the bill unpaid and signs in again */
    private Activity unpaidBill() throws Exception {
        Activity map = signIn(RENTER);
        rentAndPrepay(map, "DD0C61CFA1A001");
        ParkingClock.backdate(server, RENTER, 50, 50);
        new PaymentRequestRequest(map, "DD0C61CFA1A001", DateUtil.getSimpleDateString(), "2").get(null);
        settle();
        return signIn(RENTER);
    }

    @Test
    public void paysUnpaidBill() throws Exception {
        Activity op = unpaidBill();
        // Signing in with an unpaid bill shows a dialog, and its confirm opens the bill screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        UnBillActivity bill = (UnBillActivity) follow(op);
        // below the 30 元 threshold only the plain coupon is offered, and it is taken
        assertEquals("16.00元", text(bill, R.id.textview_totalfee));
        assertEquals("-5.00元", text(bill, R.id.textview_couponfee));
        assertEquals("-11.00元", text(bill, R.id.textview_outlayfee));
        // 16.00 − 5.00 coupon − 11.00 from the balance leaves 0.00 to pay.
        assertEquals("0.00元", text(bill, R.id.textview_actualfee));
        bill.findViewById(R.id.button_confirm).performClick();
        settle();
        assertTrue(follow(bill) instanceof MapActivity);

        // With no unpaid order left, the bill screen forwards to the launch screen.
        assertTrue(follow(launch(UnBillActivity.class)) instanceof LaunchActivity);
    }

    @Test
    public void billRetriedAfterNoReplyShowsOnlyTheBill() throws Exception {
        unpaidBill();
        // The port is kept so the restarted server listens where the app already points.
        int port = URI.create(server.base()).getPort();
        server.stop();
        UnBillActivity bill = launch(UnBillActivity.class);
        // Polls up to 30 settles until the retry view shows. The bill view must stay hidden
        // meanwhile.
        for (int i = 0; i < 30 && bill.mRefreshFragment.isHidden(); i++) {
            settle();
        }
        assertFalse(bill.mRefreshFragment.isHidden());
        assertTrue(bill.mFragment.isHidden());

        server = StubServer.start(port);
        // The unpaid bill is set up again on the restarted server before the retry.
        unpaidBill();
        // The refresh retries the request, and on success only the bill view is shown.
        bill.findViewById(R.id.image_refresh).performClick();
        settle();
        assertEquals("16.00元", text(bill, R.id.textview_totalfee));
        assertFalse(bill.mFragment.isHidden());
        assertTrue(bill.mRefreshFragment.isHidden());
    }
}
