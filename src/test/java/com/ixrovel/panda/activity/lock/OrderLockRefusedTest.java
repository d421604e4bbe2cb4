/*
 * Checks that a lock order refused by the server never reaches Bluetooth. The CREDITED user first
 * signs in on the lock screen. The owner then withdraws that user's credit on the lock through
 * plain HTTP calls, as a second client would. The user's drop click therefore gets the refusal,
 * which closes the sending dialog, finishes the lock screen and starts the map.
 */
package com.ixrovel.panda.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * J13's refusal path: when the server refuses the lock order (408, the credit was withdrawn), no
 * Bluetooth is used; the user info is refreshed and a user left without locks goes to the map.
 */
public class OrderLockRefusedTest extends JobTest {

    /**
     * Reads the whole reply of a GET to the test server as a UTF-8 string; the caller builds any
     * query string itself.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.base() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void withdrawnCreditSendsUserToMap() throws Exception {
        Activity activity = signIn(CREDITED);
        assertTrue(activity instanceof OpLockActivity);

        // The owner logs in over HTTP with the MD5 of the shared test password to get a token,
        // independent of the app's own session.
        String login = get("/user/login?userid=" + OWNER + "&passwd=" + PasswordUtil.Md5(PASSWORD));
        // Pulls the token value out of the JSON reply text; (?s) lets .* span line breaks. If no
        // token field is present, the whole reply is left unchanged.
        String token = login.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        // The credit list names lock DD0C61CFA10001 and, for it, the CREDITED user only.
        String credit = "[{\"lockId\":\"DD0C61CFA10001\",\"userIds\":[{\"userId\":\"" + CREDITED + "\"}]}]";
        // The JSON list is URL-encoded because its quotes and brackets cannot go raw into the
        // query string.
        assertTrue(get("/user/uncreditLock?token=" + token + "&creditInfos=" + URLEncoder.encode(credit, "UTF-8"))
                .contains("\"errNo\":\"200\""));

        // Only one settle follows, since the refused order ends the flow without any Bluetooth
        // exchange.
        activity.findViewById(R.id.button_drop).performClick();
        settle();
        // The order-sending dialog must be closed once the refusal has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
