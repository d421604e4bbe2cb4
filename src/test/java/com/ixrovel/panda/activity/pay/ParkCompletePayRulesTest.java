/*
 * Checks the bill amounts on CarPortCompletePayActivity for cases beyond the main payment flow.
 * The bill helper rents A12, prepays, and moves the parking clock back so all time is overtime. It
 * then signs in again and opens the pay screen, whose fee texts the tests read. One test passes a
 * hand-built reply straight to the fragment's initValues. Another pays the bill through the
 * request classes before the screen is opened.
 */
package com.ixrovel.panda.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.CarPortCompleteActivity;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.PaymentRequestRequest;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.util.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ParkingClock;

/**
 * The bill's arithmetic on CarPortCompletePayActivity (ParkCompletePayFragment): a coupon over the
 * bill, a bill without coupons or actual amount, a deposit short of it; and a bill already paid
 * elsewhere.
 */
public class ParkCompletePayRulesTest extends JobTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the renter parked on A12 for the given minutes, all past the rented time, and opens the bill */
    private CarPortCompletePayActivity bill(int minutes) throws Exception {
        // The renter rents and prepays A12 first, so the whole backdated span is past the rented
        // time.
        rentAndPrepay(signIn(RENTER), "DD0C61CFA1A001");
        ParkingClock.backdate(server, RENTER, minutes, minutes);
        // Signing in again makes the app load the backdated rent before the pay screen is opened.
        signIn(RENTER);
        return launch(CarPortCompletePayActivity.class);
    }

    @Test
    public void couponOverTheBillLeavesNothingToPay() throws Exception {
        // Ten minutes round up to one 15-minute quarter at 4元, so the bill is 4.00元.
        CarPortCompletePayActivity pay = bill(10); // one quarter at 16 元/h
        assertEquals("4.00元", text(pay, R.id.textview_totalfee));
        assertEquals("-5.00元", text(pay, R.id.textview_couponfee));
        // The 5元 coupon exceeds the 4元 bill. Nothing is left for the deposit, which shows -0.00元,
        // and nothing is left to pay.
        assertEquals("-0.00元", text(pay, R.id.textview_outlayfee));
        assertEquals("0.00元", text(pay, R.id.textview_actualfee));
        pay.findViewById(R.id.button_confirm).performClick();
        settle();
        // The exit proof shows the whole 4.00元 bill, not the amount after the coupon.
        assertEquals("4.00元", text(follow(pay), R.id.textview_proof_money));
    }

    @Test
    public void billWithoutCouponsAndActualAmountLeavesNothingToPay() throws Exception {
        CarPortCompletePayActivity pay = bill(10);
        // A hand-built reply: money "400" shows as 4.00元, so amounts are in hundredths. An empty
        // actualMoney and a null coupon argument exercise the case with neither.
        PaymentRequestResponse reply = new PaymentRequestResponse();
        reply.money = "400";
        reply.actualMoney = "";
        ((ParkCompletePayFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_carportpay_container))
                .initValues(reply, null);
        assertEquals("4.00元", text(pay, R.id.textview_totalfee));
        // The empty actual amount is shown as -0.00元 rather than failing.
        assertEquals("-0.00元", text(pay, R.id.textview_actualfee));
    }

    @Test
    public void depositShortOfTheBillLeavesTheRestToAChannel() throws Exception {
        // 1915 minutes is 127 full quarters plus 10 minutes, rounded up to 128. At 4元 each that is
        // 512元, more than the 500元 deposit.
        CarPortCompletePayActivity pay = bill(32 * 60 - 5); // 128 quarters: 512 元 against a deposit of 500 元
        assertEquals("512.00元", text(pay, R.id.textview_totalfee));
        assertEquals("-5.00元", text(pay, R.id.textview_couponfee));
        assertEquals("订金支付（￥500.00）", text(pay, R.id.textview_outley_title));
        assertEquals("-500.00元", text(pay, R.id.textview_outlayfee));
        // The amount still due is 512 − 5 coupon − 500 deposit = 7.00元.
        assertEquals("7.00元", text(pay, R.id.textview_actualfee));
        pay.findViewById(R.id.button_confirm).performClick();
        settle();
        // The remaining 7元 cannot be taken, so the toast reports the balance as too low and the
        // pay screen stays open.
        assertEquals("您的账户余额不足，请联系公司管理员", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void billPaidElsewhereLeavesTheFlow() throws Exception {
        rentAndPrepay(signIn(RENTER), "DD0C61CFA1A001");
        Activity op = signIn(RENTER);
        // The bill is requested and paid with the balance directly through the request classes,
        // with settle() after each, before the pay screen exists.
        new PaymentRequestRequest(op, "DD0C61CFA1A001", DateUtil.getSimpleDateString(), "2").get(null);
        settle();
        new PaymentRequest(op, PaymentRequest.METHOD_PAY.balance, PaymentRequest.TYPE_PAY.rentFee, null).get(null);
        settle();
        CarPortCompletePayActivity pay = launch(CarPortCompletePayActivity.class);
        // With the bill already paid, opening the pay screen sends the user to the map and
        // finishes the pay screen.
        assertTrue(follow(pay) instanceof MapActivity);
        assertTrue(pay.isFinishing());
    }
}
