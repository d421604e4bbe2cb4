/*
 * Drives the account-settings screen reached from the user centre through its three tasks. Each
 * test starts from the accountSetting helper, which signs the renter in and follows the account
 * row. Password changes go through the PasswordFragmentClear fragments, then the stored password
 * and auto-login are checked. Phone changes use the SMS code recorded by StubServer. Logging out
 * clears the stored credentials, and LaunchActivity afterwards leads to the signed-out map.
 */
package com.ixrovel.panda.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.user.ChangePhoneActivity;
import com.ixrovel.panda.activity.user.ChangePwdActivity;
import com.ixrovel.panda.activity.user.LaunchActivity;
import com.ixrovel.panda.activity.user.LoginMapActivity;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * J22/J23/J24: the account settings reached from the user centre: change password, change phone, log out.
 */
public class AccountSettingTest extends JobTest {
    /**
     * Signs in as the renter, opens the user centre and follows its account row to the settings
     * screen it starts.
     */
    private Activity accountSetting() throws Exception {
        signIn(RENTER);
        Activity centre = launch(UserCenterExActivity.class);
        centre.findViewById(R.id.layout_account).performClick();
        return follow(centre);
    }

    /**
     * Sets the text of the password fragment with the given id directly, without typing.
     */
    private static void password(Activity screen, int fragment, String pwd) {
        ((PasswordFragmentClear) screen.getFragmentManager().findFragmentById(fragment)).setPwd(pwd);
    }

    @Test
    public void changesPasswordAndAutoLoginKeepsWorking() throws Exception {
        Activity setting = accountSetting();
        setting.findViewById(R.id.layout_change_pwd).performClick();
        Activity change = follow(setting);
        assertTrue(change instanceof ChangePwdActivity);
        password(change, R.id.fragment_pwd_old, "111111");
        password(change, R.id.fragment_pwd, "Abc654");
        // The new and confirm entries differ only in letter case, and they are still refused as
        // unequal. The check is made on the device, with no settle.
        password(change, R.id.fragment_pwd_confirm, "abc654");
        change.findViewById(R.id.button_confirm).performClick();
        assertEquals(change.getString(R.string.error_no_equal), ShadowToast.getTextOfLatestToast());
        password(change, R.id.fragment_pwd, "654321");
        password(change, R.id.fragment_pwd_confirm, "654320");
        change.findViewById(R.id.button_confirm).performClick();
        assertEquals(change.getString(R.string.error_no_equal), ShadowToast.getTextOfLatestToast());
        password(change, R.id.fragment_pwd_confirm, "654321");
        change.findViewById(R.id.button_confirm).performClick();
        settle();
        // With matching new entries but a wrong old password, the server's refusal is shown after
        // settle and the screen stays open.
        assertEquals(change.getString(R.string.ERROR_PWD_ERROR), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // Only the old password changes; the new and confirm fields keep 654321 from before.
        password(change, R.id.fragment_pwd_old, PASSWORD);
        change.findViewById(R.id.button_confirm).performClick();
        settle();
        assertTrue(change.isFinishing());
        // After success the stored password is the MD5 of the new one.
        assertEquals(PasswordUtil.Md5("654321"), UserInfoModel.getInstance().getPasswd(change));
        // Starting again through LaunchActivity reaches the map, so the stored new credentials log
        // in.
        assertTrue(follow(launch(LaunchActivity.class)) instanceof MapActivity);
    }

    @Test
    public void changesPhoneWithSmsCode() throws Exception {
        Activity setting = accountSetting();
        setting.findViewById(R.id.layout_change_phone).performClick();
        Activity change = follow(setting);
        assertTrue(change instanceof ChangePhoneActivity);
        ((EditText) change.findViewById(R.id.edit_phonenum)).setText(OWNER);
        change.findViewById(R.id.button_code).performClick();
        settle();
        assertEquals(change.getString(R.string.ERROR_PHONENUM_EXIST), ShadowToast.getTextOfLatestToast());
        // After that refusal the code button is enabled again, so another code can be requested.
        assertTrue(change.findViewById(R.id.button_code).isEnabled());
        ((EditText) change.findViewById(R.id.edit_phonenum)).setText("13900000002");
        change.findViewById(R.id.button_code).performClick();
        settle();
        ((EditText) change.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode());
        change.findViewById(R.id.button_confirm).performClick();
        settle();
        assertTrue(change.isFinishing());
        // A fresh user centre shows the new number, read after the change.
        Activity centre = launch(UserCenterExActivity.class);
        assertEquals("13900000002", ((TextView) centre.findViewById(R.id.textview_phonenum)).getText().toString());
    }

    @Test
    public void logsOutToSignedOutMap() throws Exception {
        Activity setting = accountSetting();
        setting.findViewById(R.id.button_logout).performClick();
        assertTrue(follow(setting) instanceof LoginMapActivity);
        // Logging out empties both the stored user id and password.
        assertEquals("", UserInfoModel.getInstance().getUserId(setting));
        assertEquals("", UserInfoModel.getInstance().getPasswd(setting));
        // With no stored credentials, starting again leads to the signed-out map.
        assertTrue(follow(launch(LaunchActivity.class)) instanceof LoginMapActivity);
    }
}
