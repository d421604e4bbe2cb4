/*
 * Exercises the owner's rent-out flow on OpLockActivity. Setup goes over HTTP with the owner's
 * token: idle ranges and an income account are set on the lock before the app signs in. Raising
 * the lock through a SimulatedLock then either offers the RentOutDialog or does not, depending on
 * whether today has a range. In the full flow the test walks through the dialog's state help,
 * end-time picker, cancel prompt and confirm, then the rentable fragment. After a renter pays
 * through the API, the owner stops renting and gets the reward dialog.
 */
package com.ixrovel.panda.activity.lock;

import static com.ixrovel.panda.activity.lock.OpLockActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.dialog.OverTimeStateDialog;
import com.ixrovel.panda.dialog.RentOutCancelDialog;
import com.ixrovel.panda.dialog.RentOutDialog;
import com.ixrovel.panda.dialog.RentOutStateDialog;
import com.ixrovel.panda.dialog.RentOutStopDialog;
import com.ixrovel.panda.lock.SimulatedLock;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * J14: after raising an own lock with today's idle range and an income account, the owner rents it
 * out now, sees it rented out, and stops renting; a rent paid meanwhile brings the reward. Without a
 * range for today no rent is offered.
 */
public class RentOutTest extends JobTest {
    private static final String LOCK = "DD0C61CFA10001";

    /** a GET to the server stand-in, as another client sends it */
    private JsonObject call(String path, String... params) throws Exception {
        // Builds path?k1=v1&k2=v2&… from alternating name and value arguments; an odd count fails
        // at params[i + 1]. Only values are URL-encoded, and a trailing '&' is left in place.
        StringBuilder url = new StringBuilder(server.base() + path + "?");
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Every call must succeed. The path is the assertion message, so a failure names the
            // endpoint that returned another errNo.
            assertEquals(path, "200", reply.get("errNo").getAsString());
            return reply;
        }
    }

    private String token(String phone) throws Exception {
        // Logs in with the shared test password and takes the token from userInfo in the JSON
        // reply.
        return call("/user/login", "userid", phone, "passwd", PasswordUtil.Md5(PASSWORD))
                .getAsJsonObject("userInfo").get("token").getAsString();
    }

    private static View fragment(Activity activity, int id) {
        // Returns the root view of the fragment with that id; an absent fragment fails with a null
        // pointer.
        return activity.getFragmentManager().findFragmentById(id).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** the rent-out dialog's end time changed through the date and time picker */
    private static void pickTime(View rentOut, LocalDateTime time) {
        // Opens the date and time picker dialog from the rent-out dialog, then fills it and
        // confirms it.
        rentOut.findViewById(R.id.img_rentout_change).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentHour(time.getHour());
        ((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentMinute(time.getMinute());
        picker.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void offersNoRentWithoutTodaysRange() throws Exception {
        String owner = token(OWNER);
        // getValue() is 1 for Monday through 7 for Sunday, so value % 7 + 1 is tomorrow: Monday 1
        // gives 2, Sunday 7 gives 1. The single range is therefore never on today.
        int otherDay = LocalDate.now().getDayOfWeek().getValue() % 7 + 1;
        call("/user/changeLockIdleRanges", "token", owner, "lockId", LOCK, "idleRanges",
                "[{\"day\":\"" + otherDay + "\",\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"effectiveFlag\":\"1\"}]");
        // An income account is set as well, so the missing range for today is the only thing that
        // differs from the full rent-out test.
        call("/user/changeIncomeAccount", "token", owner, "passwd", PASSWORD,
                "incomeAccount", "{\"incomeAccountType\":\"alipay\",\"incomeAccountId\":\"13800000001\"}");
        SimulatedLock.hostBluetooth();
        SimulatedLock lock = new SimulatedLock(LOCK, "DDTC01");
        Activity activity = signIn(OWNER);
        assertTrue(activity instanceof OpLockActivity);

        // The raise first asks for confirmation; the confirm button sends the order.
        activity.findViewById(R.id.button_rise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // The sending dialog is kept before waiting, since the latest dialog changes once the flow
        // moves on.
        Dialog sending = ShadowDialog.getLatestDialog();
        // until() waits until both the lock has been raised and the sending dialog has closed.
        // settle() then lets any later dialog appear before the check.
        until(lock::isRaised);
        until(() -> !sending.isShowing());
        settle();
        // With no range for today, no rent-out offer follows the raise.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RentOutDialog);
        IBLE.app.closeConnect();
    }

    @Test
    public void rentsOutRaisedLockAndStops() throws Exception {
        String owner = token(OWNER);
        StringBuilder ranges = new StringBuilder();
        // Builds a JSON array with one all-day range for each day 1 to 7: "[" opens before day 1,
        // "," goes before the others, and "]" is added when the call is made.
        for (int day = 1; day <= 7; day++) {
            ranges.append(day == 1 ? "[" : ",").append("{\"day\":\"").append(day)
                    .append("\",\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"effectiveFlag\":\"1\"}");
        }
        call("/user/changeLockIdleRanges", "token", owner, "lockId", LOCK, "idleRanges", ranges + "]");
        call("/user/changeIncomeAccount", "token", owner, "passwd", PASSWORD,
                "incomeAccount", "{\"incomeAccountType\":\"alipay\",\"incomeAccountId\":\"13800000001\"}");
        SimulatedLock.hostBluetooth();
        SimulatedLock lock = new SimulatedLock(LOCK, "DDTC01");
        Activity activity = signIn(OWNER);

        // a raise offers to rent out now
        activity.findViewById(R.id.button_rise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // The rent-out dialog appears only after the raise has gone through, so it is awaited
        // rather than read straight after the click.
        until(() -> ShadowDialog.getLatestDialog() instanceof RentOutDialog);
        assertTrue(lock.isRaised());
        Dialog rentOut = ShadowDialog.getLatestDialog();
        View window = rentOut.getWindow().getDecorView();
        assertEquals("出租车位每成功出租一次，奖励2.00元", text(window, R.id.textview_reward_msg));
        // The offered end time defaults to 23:59, which matches the end of today's range set
        // above, and the date defaults to today.
        assertEquals("23:59", text(window, R.id.text_rentout_time));
        assertEquals(DateUtil.getCurrentDate(), text(window, R.id.text_rentout_date));

        // Tapping the state text opens a help dialog that the confirm button closes.
        window.findViewById(R.id.text_rentout_state).performClick();
        Dialog state = ShadowDialog.getLatestDialog();
        assertTrue(state instanceof RentOutStateDialog && state.isShowing());
        state.findViewById(R.id.button_confirm).performClick();
        assertFalse(state.isShowing());

        // an end time already past is refused before any request
        LocalDateTime now = LocalDateTime.now();
        // An end two hours ago must be refused on the device with a toast, and the rent-out dialog
        // stays open.
        pickTime(window, now.minusHours(2));
        window.findViewById(R.id.button_confirm).performClick();
        assertEquals("出租截止时间不可小于当前时间", ShadowToast.getTextOfLatestToast());
        assertTrue(rentOut.isShowing());
        LocalDateTime end = now.plusHours(2);
        pickTime(window, end);
        String endTime = end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        // The date and the space in yyyy-MM-dd HH:mm take 11 characters, so substring(11) leaves
        // the HH:mm shown in the dialog; trim drops any padding in the view text.
        assertEquals(endTime.substring(11), text(window, R.id.text_rentout_time).trim());

        // The cancel button asks for confirmation. Answering cancel there must keep the rent-out
        // dialog open.
        window.findViewById(R.id.button_concel).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel instanceof RentOutCancelDialog);
        cancel.findViewById(R.id.button_cancel).performClick();
        assertTrue(rentOut.isShowing());

        // Confirming sends the rent-out; after settle the success toast shows and the dialog
        // closes.
        window.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals("出租成功", ShadowToast.getTextOfLatestToast());
        assertFalse(rentOut.isShowing());
        // The screen switches to the rentable fragment, whose text repeats the chosen end time in
        // full.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_oper_rentable).isVisible());
        View rentable = fragment(activity, R.id.fragment_opertext_rentable);
        assertEquals("出租截止时间：" + endTime, text(rentable, R.id.text_rent_time));
        rentable.findViewById(R.id.text_overtime_state).performClick();
        Dialog overtime = ShadowDialog.getLatestDialog();
        assertTrue(overtime instanceof OverTimeStateDialog);
        // The overtime help dialog states the rate of 12.00元/小时.
        assertTrue(text(overtime.getWindow().getDecorView(), R.id.textview_content).contains("12.00元/小时"));

        // meanwhile a renter parks there and pays
        String renter = token(RENTER);
        // A renter rents the lock, prepays, requests the bill and pays the rent fee through the
        // API. That completed rent is what earns the owner the reward on stopping.
        call("/user/rentLock", "token", renter, "lockId", LOCK, "plateNo", "A12345", "rentTime", "1");
        call("/user/payment", "token", renter, "paymentChannel", "balance", "paymentType", "prepay");
        call("/user/paymentRequest", "token", renter, "lockId", LOCK);
        call("/user/payment", "token", renter, "paymentChannel", "balance", "paymentType", "rentFee");

        // Stopping starts from the rentable fragment's cancel row and goes through a confirmation
        // dialog.
        fragment(activity, R.id.fragment_oper_rentable).findViewById(R.id.layout_cancel_rent).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop instanceof RentOutStopDialog);
        stop.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        Dialog reward = ShadowDialog.getLatestDialog();
        // The reward dialog reports the 2.00元 reward announced in the rent-out dialog.
        assertTrue(reward instanceof RentRewardDialog && reward.isShowing());
        assertEquals("恭喜您获得出租奖励2.00元，已存入您的收入账户。", text(reward.getWindow().getDecorView(), R.id.textview_reward));
        // Once renting has stopped, the screen shows the not-rented fragment.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_oper_norent).isVisible());
        IBLE.app.closeConnect();
    }
}
