/*
 * Unit-tests BaseActivity's error handler and upgrade check on a bare created activity, with no
 * server involved. Each test starts from a logged-out user singleton. errProc is checked for the
 * toast it shows, the code it returns and the screen it starts; checkVersion is checked against
 * the installed version name.
 */
package com.ixrovel.panda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.response.AppUpgradeResponse;
import com.ixrovel.panda.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseActivity's shared error handling and version check.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BaseActivity activity;
    private UserInfoModel user;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        user = UserInfoModel.getInstance();
        user.resetWhenLogout();
    }

    private String nextScreen() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void errProcToastsMessageAndReturnsErrNo() {
        assertNull(activity.errProc(null));

        // Code 404 has its own string resource, so the toast shows that text rather than the
        // server's; the unmapped 499 shows errMessage as sent.
        LoginResponse known = new LoginResponse();
        known.errNo = "404";
        known.errMessage = "server text";
        assertEquals("404", activity.errProc(known));
        assertEquals(activity.getString(R.string.ERROR_NO_EXIST), ShadowToast.getTextOfLatestToast());

        LoginResponse unknown = new LoginResponse();
        unknown.errNo = "499";
        unknown.errMessage = "server text";
        assertEquals("499", activity.errProc(unknown));
        assertEquals("server text", ShadowToast.getTextOfLatestToast());
        // Neither of these codes starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tokenErrorsLogOutToSignedOutMap() {
        for (String errNo : new String[] {"410", "406"}) {
            // The token is set again on each round, so each code is checked on its own for
            // clearing it.
            user.setToken(activity, "token");
            LoginResponse resp = new LoginResponse();
            resp.errNo = errNo;
            assertEquals(errNo, activity.errProc(resp));
            assertEquals("", user.getToken());
            assertEquals("com.ixrovel.panda.activity.user.LoginMapActivity", nextScreen());
        }
    }

    @Test
    public void serverVersionIsNewerPartByPart() {
        // The installed versionName is forced to 1.9 through the shadow package manager, since
        // checkVersion compares against it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        AppUpgradeResponse resp = new AppUpgradeResponse();
        resp.errNo = "200";
        // The cases expect a numeric, part-by-part comparison: 1.10 beats 1.9, an extra part as in
        // 1.9.1 beats 1.9, and an empty server version is not newer.
        String[][] cases = {{"1.10", "true"}, {"1.9.1", "true"}, {"2", "true"}, {"1.9", "false"}, {"1.8.12", "false"}, {"", "false"}};
        for (String[] c : cases) {
            resp.version = c[0];
            assertEquals(c[0], Boolean.parseBoolean(c[1]), activity.checkVersion(resp));
        }
        resp.version = "2.0";
        // A non-200 errNo means no upgrade even for a higher version.
        resp.errNo = "500";
        assertFalse(activity.checkVersion(resp));
        assertFalse(activity.checkVersion(null));
    }
}
