/*
 * Covers the user centre and the screens behind its rows. Each test signs in a seeded user and
 * opens a screen directly or by a click. It then follows the started activity and checks values
 * from the test server: totals, list sizes, coupon stamps, history paging, reminder effects and
 * the version check. Several tests stop the server or destroy an activity before a reply arrives.
 * That checks that late or failed replies are handled after the screen is gone.
 */
package com.ixrovel.panda.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.lock.OpLockActivity;
import com.ixrovel.panda.activity.user.LaunchActivity;
import com.ixrovel.panda.dialog.OfflineResponseDialog;
import com.ixrovel.panda.dialog.OpOtherLockDialog;
import com.ixrovel.panda.dialog.OrderSendingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre opened from the signed-in renter's map menu, and the jobs of its rows: rent income (J19), coupons
 * (J20), history orders (J21), reminder settings (J25), about us (J26).
 */
public class UserCenterTest extends JobTest {
    /**
     * Reads the value text inside the given row layout of the user centre.
     */
    private static String value(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_value)).getText().toString();
    }

    @Test
    public void rowsFilledFromServerOpenTheirScreens() throws Exception {
        Activity map = signIn(RENTER);
        map.findViewById(R.id.img_setting_map).performClick();
        // The map's settings button opens a popup menu; its user entry leads to the user centre.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.text_menu_user).performClick();
        Activity centre = follow(map);
        assertTrue(centre instanceof UserCenterExActivity);
        assertEquals(RENTER, ((TextView) centre.findViewById(R.id.textview_phonenum)).getText().toString());
        // The renter's row values come from the server: a 500.00元 deposit and no income.
        assertEquals("500.00元", value(centre, R.id.layout_prepay));
        assertEquals("0.00元", value(centre, R.id.layout_income));

        // rows and screens are matched by index, so they must keep the same order and length.
        int[] rows = {R.id.layout_account, R.id.layout_income, R.id.layout_lock, R.id.layout_coupon,
                R.id.layout_parking, R.id.layout_setting, R.id.layout_aboutus};
        Class<?>[] screens = {AccountSettingActivity.class, RentIncomeExActivity.class, LockManageActivity.class,
                MyCouponListActivity.class, HistoryOrderActivity.class, RemindSettingActivity.class, AboutUsExActivity.class};
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            // Some rows load data before starting their screen, so settle() runs before the
            // started activity is followed.
            settle();
            Activity next = follow(centre);
            assertEquals(screens[i], next.getClass());
        }
    }

    @Test
    public void ownerIncomeTotalsAndLockCosts() throws Exception {
        signIn(OWNER);
        Activity centre = launch(UserCenterExActivity.class);
        centre.findViewById(R.id.layout_income).performClick();
        settle();
        Activity income = follow(centre);
        TextView incomeTotal = (TextView) income.findViewById(R.id.layout_reward).findViewById(R.id.textview_money);
        TextView outTotal = (TextView) income.findViewById(R.id.layout_parking).findViewById(R.id.textview_money);
        // The owner's reward income totals 28.00 and the lock costs total 3000.00.
        assertEquals("28.00", incomeTotal.getText().toString());
        assertEquals("3000.00", outTotal.getText().toString());

        ListView list = (ListView) income.findViewById(R.id.listview_income);
        income.findViewById(R.id.button_income).performClick();
        int incomeRows = list.getAdapter().getCount();
        income.findViewById(R.id.button_total).performClick();
        // The total list has the income rows plus the two cost rows. The cost filter shows those
        // two rows, and tapping one opens its LockCostDialog.
        assertEquals(incomeRows + 2, list.getAdapter().getCount());
        income.findViewById(R.id.button_out).performClick();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockCostDialog);
    }

    @Test
    public void couponsToldApartAndRulesPageLoaded() throws Exception {
        signIn(RENTER);
        Activity centre = launch(UserCenterExActivity.class);
        centre.findViewById(R.id.layout_coupon).performClick();
        settle();
        Activity coupons = follow(centre);
        ListView list = (ListView) coupons.findViewById(R.id.listview_shareparking);
        Adapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        // The expected stamp for each coupon row: 0 means usable, with a hidden stamp and the
        // normal fee colour; the others must show that drawable and the disabled colour.
        int[] stamps = {0, 0, R.drawable.coupon_used, R.drawable.coupon_invalid};
        for (int i = 0; i < stamps.length; i++) {
            // Rows are built from the adapter so that every position is checked, including those
            // not laid out.
            View row = adapter.getView(i, null, list);
            ImageView stamp = (ImageView) row.findViewById(R.id.image_state);
            int feeColor = ((TextView) row.findViewById(R.id.textview_fee)).getCurrentTextColor();
            if (stamps[i] == 0) {
                assertEquals(View.INVISIBLE, stamp.getVisibility());
                assertTrue(feeColor != coupons.getResources().getColor(R.color.color_coupon_disable));
            } else {
                assertEquals(stamps[i], shadowOf(stamp.getDrawable()).getCreatedFromResId());
                assertEquals(coupons.getResources().getColor(R.color.color_coupon_disable), feeColor);
            }
        }
        assertEquals("满30.00元使用", ((TextView) adapter.getView(1, null, list).findViewById(R.id.textview_restrict)).getText().toString());

        // The title bar's right button opens the coupon rules page, loaded from the server base
        // URL.
        coupons.findViewById(R.id.title_bar_right).performClick();
        Activity rules = follow(coupons);
        WebView page = (WebView) rules.findViewById(R.id.webview_coupon_question);
        assertEquals(server.base() + "/html/coupon_intro.html", shadowOf(page).getLastLoadedUrl());

        signIn(CREDITED);
        centre = launch(UserCenterExActivity.class);
        centre.findViewById(R.id.layout_coupon).performClick();
        settle();
        // A user with no usable coupons gets a toast and no coupon list is started.
        assertEquals("您没有可以使用的停车券", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(centre).getNextStartedActivity());

        // the centre left before the coupon reply arrives
        ActivityController<UserCenterExActivity> left = Robolectric.buildActivity(UserCenterExActivity.class).setup();
        settle();
        // With the server stopped, the coupon request fails. The activity is destroyed before
        // settle lets that reply arrive, so the test passes only if a late reply after destruction
        // does not throw.
        server.stop();
        left.get().findViewById(R.id.layout_coupon).performClick();
        left.pause().stop().destroy();
        settle();
    }

    /** a finger dragged over the pull view by dy pixels */
    private static void drag(View pull, int dy) {
        // Sends down at the vertical middle, three moves a third of dy apart and an up at dy. With
        // dy = -300 the moves go to -100, -200 and -300 from the middle.
        long t = SystemClock.uptimeMillis();
        int y = pull.getHeight() / 2;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 3; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 3, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // settle() lets any refresh or load started by the gesture finish before the caller
        // checks.
        settle();
    }

    @Test
    public void historyPagesRefreshAndOpenDetail() throws Exception {
        signIn(RENTER);
        Activity history = launch(HistoryOrderActivity.class);
        ListView list = (ListView) history.findViewById(R.id.history_listview);
        View pull = history.findViewById(R.id.layout_list_container_history);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Activity detail = follow(history);
        assertTrue(detail instanceof PaymentDetailHistoryExActivity);
        // The first history order opens its detail, whose total is 9.00元.
        assertEquals("9.00元", ((TextView) detail.findViewById(R.id.textview_totalfee)).getText().toString());

        // Dragging up asks for more rows. There are none, so a toast shows and the two rows stay.
        drag(pull, -300);
        assertEquals("无更多停车历史记录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        server.stop();
        // With the server stopped, a 60-pixel pull does not refresh, so the list keeps its two
        // rows.
        drag(pull, 60);
        assertEquals(2, list.getAdapter().getCount());
        // A 300-pixel pull refreshes. The failed request empties the list and shows the no-network
        // toast.
        drag(pull, 300);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("未检测到网络，请连接网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderSwitchesStoredAndRead() throws Exception {
        Activity lock = signIn(OWNER);
        // Before any switch is changed, raising the owner's lock first shows the OpOtherLockDialog
        // prompt.
        lock.findViewById(R.id.button_rise).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpOtherLockDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Activity remind = launch(RemindSettingActivity.class);
        // Clicks the offline-connection and raise-lock reminder switches; the stored choices are
        // read by the lock screen launched next.
        remind.findViewById(R.id.switch_remind_offline_connect).performClick();
        remind.findViewById(R.id.switch_remind_up_lock).performClick();
        server.stop();
        lock = follow(launch(LaunchActivity.class));
        assertTrue(lock instanceof OpLockActivity);
        // With the offline reminder switched, the stopped server brings no OfflineResponseDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OfflineResponseDialog);
        lock.findViewById(R.id.button_rise).performClick();
        // With the raise reminder switched, the raise goes straight to the order-sending dialog,
        // without the earlier prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OrderSendingDialog);
        settle();
    }

    @Test
    public void aboutUsChecksVersionAndOpensPages() throws Exception {
        signIn(RENTER);
        // The installed package info is changed in place, so the version the screen reads can be
        // set before each check.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        Activity about = launch(AboutUsExActivity.class);
        // With 0.9.9 installed, the check finds a newer version and shows the upgrade dialog.
        installed.versionName = "0.9.9";
        about.findViewById(R.id.layout_update).performClick();
        settle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        upgrade.dismiss();
        // With 1.0 installed, the check reports the newest version by toast and shows no dialog.
        installed.versionName = "1.0";
        about.findViewById(R.id.layout_update).performClick();
        settle();
        assertEquals(about.getString(R.string.text_newest_version), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        about.findViewById(R.id.textview_protocol).performClick();
        assertTrue(follow(about) instanceof ProtocolActivity);
        about.findViewById(R.id.layout_intro).performClick();
        assertTrue(follow(about) instanceof RentHelpActivity);

        // after a rotation the restored page still reports the check; left before the reply, it drops it
        ActivityController<AboutUsExActivity> turned = Robolectric.buildActivity(AboutUsExActivity.class).setup().recreate();
        // The toast record is cleared, so the assertion below only passes if the recreated page
        // shows the toast itself.
        ShadowToast.reset();
        turned.get().findViewById(R.id.layout_update).performClick();
        settle();
        assertEquals(about.getString(R.string.text_newest_version), ShadowToast.getTextOfLatestToast());
        // A second check is started and the page destroyed before settle, so its reply arrives
        // after the page is gone.
        turned.get().findViewById(R.id.layout_update).performClick();
        turned.pause().stop().destroy();
        settle();
    }
}
