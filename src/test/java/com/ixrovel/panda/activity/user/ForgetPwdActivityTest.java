/*
 * Resets a password through the forgotten-password screen, then checks the result against the stub
 * server directly. An SMS code is requested, and the code the stub last issued is entered. A
 * mismatched pair of passwords is rejected with the screen left open, and a matching pair finishes
 * it. The login helper returns the raw JSON body, so the last checks look only at errNo.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

/**
 * J5: a forgotten password is reset with an SMS code, then only the new one logs in.
 */
public class ForgetPwdActivityTest extends JobTest {
    /**
     * Bypasses the app: it calls the login URL for the fixed phone with the MD5 of the password
     * and reads the whole body as UTF-8. The stream is closed by try-with-resources.
     */
    private String login(String passwd) throws Exception {
        URL url = new URL(server.base() + "/user/login?userid=13800000003&passwd=" + PasswordUtil.Md5(passwd));
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        final ForgetPwdActivity activity = launch(ForgetPwdActivity.class);
        final Button codeButton = (Button) activity.findViewById(R.id.button_code);
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13800000003");
        codeButton.performClick();
        settle();
        // The button being disabled shows the code request went through.
        assertFalse(codeButton.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode());
        // a confirmation that differs only in letter case does not match
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd)).setPwd("Abc654");
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd_confirm)).setPwd("abc654");
        activity.findViewById(R.id.button_confirm).performClick();
        settle();
        // The mismatch is caught by the screen itself: the toast is the app's not-equal string and
        // the activity stays open.
        assertEquals(activity.getString(R.string.error_no_equalcode), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd)).setPwd("654321");
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd_confirm)).setPwd("654321");
        activity.findViewById(R.id.button_confirm).performClick();
        settle();
        assertTrue(activity.isFinishing());

        // Substrings of the JSON are matched: 200 for the new password and 401 for 123456, so the
        // old password no longer logs in.
        assertTrue(login("654321").contains("\"errNo\":\"200\""));
        assertTrue(login("123456").contains("\"errNo\":\"401\""));
    }
}
