package com.ixrovel.panda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixrovel.panda.activity.user.LaunchActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.RentLockRequest;
import com.ixrovel.panda.util.PasswordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

import stub.server.StubServer;

/**
 * A job run as a user runs it: the server stand-in in-process, freshly seeded for each test at the
 * address of the system property panda.server (set per test JVM by the pom), screens launched and
 * followed as the host would, the main looper idled while HTTP replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** seeded accounts, all with password 123456 (README) */
    protected static final String OWNER = "13800000001";
    protected static final String RENTER = "13800000002";
    protected static final String CREDITED = "13800000003";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The property must hold an address with a port; only the port is used here.
        server = StubServer.start(URI.create(System.getProperty("panda.server")).getPort());
        // Clears the shared user singleton so no sign-in carries over from an earlier test.
        UserInfoModel.getInstance().resetWhenLogout();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** a request to the server stand-in as another client sends it (setting up a case); returns the JSON reply */
    protected String call(String pathAndQuery) throws java.io.IOException {
        // A plain GET; the reply body is read whole as UTF-8.
        try (java.io.InputStream in = new java.net.URL(server.base() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** lets posted work, timers and HTTP replies run: the main looper idles in steps while other threads work */
    public static void settle() {
        // 20 rounds: 4 s of looper time in 200 ms steps, and 600 ms of real sleep for the server
        // and HTTP threads to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** starts a screen as the host starts it, and lets it load */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup creates, starts and resumes the screen and makes it visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** the screen that the given one started last, launched with its intent; null when none was started */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // The intent is consumed, so a second follow on the same screen gets another one or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Needs an intent with an explicit component.
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** the stored account logs in as the app does at its start; returns the home screen it is routed to */
    protected Activity signIn(String phone) throws ClassNotFoundException {
        // A bare Activity serves only as the Context for storing the credentials.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        UserInfoModel user = UserInfoModel.getInstance();
        user.setUserId(context, phone);
        user.setPhoneNum(context, phone);
        // The password is stored as its MD5 hex digest.
        user.setPasswd(context, PasswordUtil.Md5(PASSWORD));
        return follow(launch(LaunchActivity.class));
    }

    /** the signed-in renter rents the lock and prepays it from the balance, as PlateNumInputActivity and PrePayActivity do */
    protected static void rentAndPrepay(Activity context, String lockId) {
        new RentLockRequest(context, lockId, "沪A12345").get(null);
        // Settled before the payment, so the prepay follows the rent reply.
        settle();
        new PaymentRequest(context, PaymentRequest.METHOD_PAY.balance, PaymentRequest.TYPE_PAY.prepay, null).get(null);
        settle();
    }
}
