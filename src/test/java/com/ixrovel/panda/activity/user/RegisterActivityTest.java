/*
 * Goes through registration on one screen. The protocol link must open a page whose WebView loaded
 * protocol.html. A code request for a registered phone is refused and leaves the button usable.
 * For a new phone the button is disabled with a countdown label until 60 s of looper time pass. A
 * code built to differ from the stub's is refused with focus on the code field, and the real code
 * registers, signs in and routes to the map.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.setting.ProtocolActivity;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

/**
 * J4: an SMS code (refused for a known phone) with its 60 s countdown, then registering logs the new
 * user in and routes home, and the next start too; a wrong code is told; the protocol page opens.
 */
public class RegisterActivityTest extends JobTest {
    @Test
    public void registersWithSmsCode() throws Exception {
        RegisterActivity activity = launch(RegisterActivity.class);
        activity.findViewById(R.id.text_protocol_title).performClick();
        ProtocolActivity protocol = (ProtocolActivity) follow(activity);
        // Only the file name at the end of the loaded URL is checked, not the rest of the address.
        assertTrue(shadowOf((WebView) protocol.findViewById(R.id.webViewProtocol)).getLastLoadedUrl().endsWith("protocol.html"));

        Button codeButton = (Button) activity.findViewById(R.id.button_code);
        EditText phone = (EditText) activity.findViewById(R.id.edit_phonenum);
        EditText code = (EditText) activity.findViewById(R.id.edit_code);
        phone.setText(RENTER);
        codeButton.performClick();
        settle();
        assertEquals("手机号已存在", ShadowToast.getTextOfLatestToast());
        // The refused request leaves the button enabled for another try.
        assertTrue(codeButton.isEnabled());

        phone.setText("13900000009");
        codeButton.performClick();
        settle();
        assertFalse(codeButton.isEnabled());
        // Only the prefix is matched, since the seconds shown depend on how far the countdown has
        // run.
        assertTrue(codeButton.getText().toString().startsWith("已发送（5"));
        // Advancing the main looper by 60 s runs the countdown out without real waiting, restoring
        // the button and its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeButton.isEnabled());
        assertEquals(activity.getString(R.string.button_code), codeButton.getText().toString());

        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd)).setPwd("654321");
        // Picks a code that surely differs from the issued one: 000001 if the stub issued 000000,
        // otherwise 000000.
        code.setText("000000".equals(StubServer.lastSmsCode()) ? "000001" : "000000");
        activity.findViewById(R.id.button_register).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(code.hasFocus());
        // The wrong code starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText(StubServer.lastSmsCode());
        activity.findViewById(R.id.button_register).performClick();
        settle();
        assertTrue(follow(activity) instanceof MapActivity);
        assertEquals("13900000009", UserInfoModel.getInstance().getPhoneNum(activity));
        // A non-empty token shows that registering also signed the user in.
        assertFalse(UserInfoModel.getInstance().getToken().isEmpty());
        // the stored account logs in at the next start
        assertTrue(follow(launch(LaunchActivity.class)) instanceof MapActivity);
    }
}
