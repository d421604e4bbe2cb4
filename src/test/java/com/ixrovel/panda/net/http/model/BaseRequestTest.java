/*
 * Sends BaseRequest subclasses over real HTTP to a com.sun HttpServer on a loopback port and
 * checks how replies and transport errors become data status, error number, message and listener
 * arguments. Each test gets a fresh server from @Before, stopped in @After. The reply is handed
 * over on the main looper, which Robolectric runs only when idled, so await polls. LoginCall takes
 * any URL, so the path picks the server's answer.
 */
package com.ixrovel.panda.net.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixrovel.panda.response.LoginResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** BaseRequest through loopj and JsonResponseHandler against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private HttpServer server;
    private String base;
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A login-shaped call to any URL; the server answers errNo = the path, or 204 for /none. */
    static class LoginCall extends BaseRequest<LoginResponse> {
        final String url;
        LoginCall(Context context, String url) {
            super(context);
            this.url = url;
        }
        @Override
        protected String getUrl() {
            return url;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/none")) {
                // A 204 with length -1 sends headers and no body, so the request gets nothing to
                // parse.
                exchange.sendResponseHeaders(204, -1);
            } else {
                // The path becomes the error number: /410 answers errNo "410" and errMessage
                // "错误410". Every such reply carries the same userInfo.
                String errNo = path.substring(1);
                byte[] body = ("{\"errNo\":\"" + errNo + "\",\"errMessage\":\"错误" + errNo
                        + "\",\"userInfo\":{\"userid\":\"13800000000M\"}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Idles the main looper, where the handler delivers, until the reply has come. */
    private void await(BaseRequest<?> request) throws InterruptedException {
        // A ten-second wall-clock cap, so a reply that never comes ends the loop and the status
        // assertions fail instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (request.getDataStatus() == BaseRequest.DATA_STATUS_LOADING
                && System.currentTimeMillis() < end) {
            // Runs whatever the network thread has posted to the main looper. The sleep then gives
            // that thread time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void replyCodesDecideSuccessOrFailure() throws Exception {
        // Holds data, status and error as the listener last gave them.
        final Object[] seen = new Object[3];
        LoginCall ok = new LoginCall(ctx, base + "/200");
        ok.get((request, data, status, e) -> {
            seen[0] = data;
            seen[1] = status;
            seen[2] = e;
        });
        await(ok);
        assertEquals(BaseRequest.DATA_STATUS_SUCCESS, seen[1]);
        // On success the listener receives the very response object that getResponse returns.
        assertSame(ok.getResponse(), seen[0]);
        assertEquals("13800000000M", ok.getResponse().userInfo.userid);
        assertNull(seen[2]);

        LoginCall refused = new LoginCall(ctx, base + "/410");
        // Sent with no listener. The outcome is read back from the request's own getters.
        refused.post(null);
        await(refused);
        assertEquals(BaseRequest.DATA_STATUS_FAILURE, refused.getDataStatus());
        assertEquals("410", refused.getErrorNo());
        assertEquals("错误410", refused.getErrorMsg());

        LoginCall empty = new LoginCall(ctx, base + "/none");
        empty.get((request, data, status, e) -> seen[2] = e);
        // Set after the call but before the looper runs. The null checked below therefore proves
        // the listener ran and gave no exception for the empty reply.
        seen[2] = "unset";
        await(empty);
        assertEquals(BaseRequest.DATA_STATUS_FAILURE, empty.getDataStatus());
        assertNull(seen[2]);
    }

    @Test
    public void connectionErrorReachesListener() throws Exception {
        final Throwable[] error = new Throwable[1];
        // A socket that never answers: the read times out (loopj does not retry a timeout).
        try (ServerSocket silent = new ServerSocket(0)) {
            LoginCall call = new LoginCall(ctx, "http://127.0.0.1:" + silent.getLocalPort() + "/200");
            // A short timeout so the silent socket makes the call fail quickly.
            call.setTimeOut(300);
            call.get((request, data, status, e) -> error[0] = e);
            await(call);
            assertEquals(BaseRequest.DATA_STATUS_FAILURE, call.getDataStatus());
            assertTrue(String.valueOf(error[0]), error[0] instanceof java.io.IOException);
            // A transport failure is reported with error number "-1", since there is no server
            // value.
            assertEquals("-1", call.getErrorNo());
        }
    }
}
