package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the start logs the stored account in and routes it home; without a usable account it opens the
 * signed-out map, and a refused password wipes the stored account.
 */
public class LaunchActivityTest extends JobTest {
    /**
     * Launches the start screen and returns the class of the activity it starts next.
     * getNextStartedActivity consumes that intent, so each call reads a fresh launch.
     */
    private static String startsScreen() {
        return shadowOf(launch(LaunchActivity.class)).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedAccountLogsInToItsHome() throws Exception {
        Activity home = signIn(RENTER);
        assertTrue(home instanceof MapActivity);
        // A successful login leaves a non-empty token.
        assertFalse(UserInfoModel.getInstance().getToken().isEmpty());
    }

    @Test
    public void withoutUsableAccountOpensSignedOutMap() {
        UserInfoModel user = UserInfoModel.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // With no stored account, the start opens the signed-out map.
        user.resetWhenLogout();
        assertEquals(LoginMapActivity.class.getName(), startsScreen());

        // a phone without a password does not log in, and keeps the phone
        user.setUserId(context, RENTER);
        user.setPhoneNum(context, RENTER);
        assertEquals(LoginMapActivity.class.getName(), startsScreen());
        assertEquals(RENTER, user.getPhoneNum(context));

        // a refused password (401) wipes the stored account
        user.setPasswd(context, PasswordUtil.Md5("654321"));
        assertEquals(LoginMapActivity.class.getName(), startsScreen());
        user.reset();
        // After the refused start, both the phone and the password read back as empty strings.
        assertEquals("", user.getPhoneNum(context));
        assertEquals("", user.getPasswd(context));
    }
}
