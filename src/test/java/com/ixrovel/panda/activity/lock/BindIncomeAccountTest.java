/*
 * Checks that renting out a lock first asks for an income account. rentOut() opens the lock
 * screen's settings popup and taps its rent-out entry, and next() reads which screen that started.
 * The owner binds an Alipay account in BindAccountDialog, after which the rent plan opens, and the
 * second time it opens directly. The credited user is turned away with a toast.
 */
package com.ixrovel.panda.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.EditText;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.user.RentPlanSettingActivity;
import com.ixrovel.panda.dialog.BindAccountDialog;
import com.ixrovel.panda.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J29: renting out an own, shared lock asks for an income account first; once it is bound the
 * rent plan opens. A credited user may not rent out.
 */
public class BindIncomeAccountTest extends JobTest {

    /**
     * The menu is a PopupWindow, so it is reached through the application shadow's latest popup
     * rather than the activity's views.
     */
    private static void rentOut(Activity activity) {
        activity.findViewById(R.id.button_settings_op).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_menu_rentout).performClick();
        settle();
    }

    private static ComponentName next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent();
    }

    @Test
    public void bindsIncomeAccountBeforeRentPlan() throws Exception {
        Activity activity = signIn(OWNER);
        // The owner starts with no income account, so the bind dialog must come first.
        assertNull(UserInfoModel.getInstance().getIncomeAccount(activity));
        rentOut(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindAccountDialog && dialog.isShowing());
        // Alipay is chosen; a name that is neither an e-mail nor an 11-digit phone number is
        // refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.layout_account_alipay).performClick();
        EditText name = (EditText) dialog.findViewById(R.id.edit_account_name);
        name.setText("wx_panda");
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals("支付宝账号应为邮箱或11位手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // An 11-digit number passes: the dialog closes, the account is stored with type alipay,
        // and the rent plan starts.
        name.setText("13800000001");
        dialog.findViewById(R.id.button_confirm).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("绑定账户成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RentPlanSettingActivity.class.getName(), next(activity).getClassName());
        assertEquals("13800000001", UserInfoModel.getInstance().getIncomeAccount(activity).incomeAccountId);
        assertEquals("alipay", UserInfoModel.getInstance().getIncomeAccount(activity).incomeAccountType);

        // bound: straight to the rent plan
        rentOut(activity);
        assertEquals(RentPlanSettingActivity.class.getName(), next(activity).getClassName());

        Activity credited = signIn(CREDITED);
        rentOut(credited);
        assertEquals("非本人拥有地锁，不可出租", ShadowToast.getTextOfLatestToast());
    }
}
