/*
 * Drives the lock-credit screen end to end. The owner goes from lock management through the
 * owned-lock list to the second lock. There the owner adds and removes credited persons, and the
 * count line is checked after each change. Every add goes through one helper, which confirms the
 * add dialog and returns the latest toast, so each assertion reads the answer to that add. Finally
 * the credited phone signs in, and its credited lock ids are compared in order.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.setting.LockManageActivity;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J18: the owner lists, adds and removes the persons credited on a lock; a credited person then sees it.
 */
public class AuthoManageActivityTest extends JobTest {
    /**
     * Clicks add, fills the newest dialog with name and phone, confirms, settles and returns the
     * latest toast text; if the add shows no toast, the previous toast is returned.
     */
    private static String add(Activity autho, String name, String phone) {
        autho.findViewById(R.id.button_autho).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edittext_phone)).setText(phone);
        dialog.findViewById(R.id.button_confirm).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void creditsAndUncreditsPersons() throws Exception {
        signIn(OWNER);
        Activity manage = launch(LockManageActivity.class);
        manage.findViewById(R.id.layout_autho_manage).performClick();
        Activity select = follow(manage);
        ListView own = (ListView) select.findViewById(R.id.list_own_locks);
        // Position 1 picks the second owned lock; the row view is built only to hand to
        // performItemClick.
        own.performItemClick(own.getAdapter().getView(1, null, own), 1, 1);
        Activity autho = follow(select);
        TextView count = (TextView) autho.findViewById(R.id.text_autho_num);
        assertEquals("已授权给0名小伙伴使用", count.getText().toString());

        assertEquals("添加授权人成功！", add(autho, "小张", CREDITED));
        // The same phone a second time is refused, so only one person is credited so far.
        assertEquals("该用户已被授权，不能重复授权", add(autho, "小张", CREDITED));
        assertEquals("该用户不存在", add(autho, "小王", "13900000000"));
        assertEquals("添加授权人成功！", add(autho, "小赵", RENTER));
        // Two of the four adds succeeded, CREDITED and RENTER, so the line reads 2.
        assertEquals("已授权给2名小伙伴使用", count.getText().toString());

        ListView persons = (ListView) autho.findViewById(R.id.listview_autho_persons);
        persons.getAdapter().getView(1, null, persons).findViewById(R.id.image_delete).performClick();
        // Deletion waits on a confirm dialog, and the count drops from 2 to 1 only after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals("删除授权人成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已授权给1名小伙伴使用", count.getText().toString());

        signIn(CREDITED);
        List<String> credited = new ArrayList<>();
        for (LockInfoModel lock : UserInfoModel.getInstance().getCreditLockInfos(autho)) {
            credited.add(lock.getLockId());
        }
        // The list is compared as a sequence, so both ids and their order must match.
        assertEquals(List.of("DD0C61CFA10001", "DD0C61CFA10002"), credited);
    }
}
