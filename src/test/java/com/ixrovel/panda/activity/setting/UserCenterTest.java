package com.ixrovel.panda.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The user centre opened from the signed-in renter's map menu: its rows filled from the server, each opening its screen.
 */
public class UserCenterTest extends JobTest {
    private static String value(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_value)).getText().toString();
    }

    @Test
    public void rowsFilledFromServerOpenTheirScreens() throws Exception {
        Activity map = signIn(RENTER);
        map.findViewById(R.id.img_setting_map).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.text_menu_user).performClick();
        Activity centre = follow(map);
        assertTrue(centre instanceof UserCenterExActivity);
        assertEquals(RENTER, ((TextView) centre.findViewById(R.id.textview_phonenum)).getText().toString());
        assertEquals("500.00元", value(centre, R.id.layout_prepay));
        assertEquals("0.00元", value(centre, R.id.layout_income));

        int[] rows = {R.id.layout_account, R.id.layout_income, R.id.layout_lock, R.id.layout_coupon,
                R.id.layout_parking, R.id.layout_setting, R.id.layout_aboutus};
        Class<?>[] screens = {AccountSettingActivity.class, RentIncomeExActivity.class, LockManageActivity.class,
                MyCouponListActivity.class, HistoryOrderActivity.class, RemindSettingActivity.class, AboutUsExActivity.class};
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            settle();
            Activity next = follow(centre);
            assertEquals(screens[i], next.getClass());
        }
    }
}
