package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.ServerStandIn;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * J5: a forgotten password is reset with an SMS code, then only the new one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerStandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String login(String passwd) throws Exception {
        URL url = new URL(server.base() + "/user/login?userid=13800000003&passwd=" + PasswordUtil.Md5(passwd));
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        final Button codeButton = (Button) activity.findViewById(R.id.button_code);
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13800000003");
        codeButton.performClick();
        await(() -> !codeButton.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode());
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd)).setPwd("654321");
        ((PasswordFragmentClear) activity.getFragmentManager().findFragmentById(R.id.fragment_pwd_confirm)).setPwd("654321");
        activity.findViewById(R.id.button_confirm).performClick();
        await(activity::isFinishing);

        assertTrue(login("654321").contains("\"errNo\":\"200\""));
        assertTrue(login("123456").contains("\"errNo\":\"401\""));
    }
}
