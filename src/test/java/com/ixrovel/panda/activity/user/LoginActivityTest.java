/*
 * Exercises the login screen through a helper that fills phone and password, clicks login, settles
 * and returns the latest toast. A valid pair must start the home map. An unknown phone and a wrong
 * password return the server's messages. An empty field gets the app's own string instead, and no
 * screen is started.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.fragment.PasswordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: phone and password log in and route home; an unknown phone, a wrong password and an empty
 * field are told, the last before any request.
 */
public class LoginActivityTest extends JobTest {
    private static String login(LoginActivity activity, String phone, String passwd) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(phone);
        ((PasswordFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd)).setPwd(passwd);
        activity.findViewById(R.id.button_login).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInAndRoutesHome() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        // The returned toast is ignored here; success is judged only by the screen that starts.
        login(activity, RENTER, PASSWORD);
        assertTrue(follow(activity) instanceof MapActivity);
    }

    @Test
    public void refusedOrEmptyInputIsTold() {
        LoginActivity activity = launch(LoginActivity.class);
        assertEquals("手机号不存在", login(activity, "13900000009", PASSWORD));
        assertEquals("密码错误", login(activity, RENTER, "654321"));
        // a request would answer 401 and toast again
        assertEquals(activity.getString(R.string.error_no_passwd), login(activity, RENTER, ""));
        // An empty phone is also caught on the screen, with its own string.
        assertEquals(activity.getString(R.string.error_no_username), login(activity, "", PASSWORD));
        // None of the four refused attempts started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
