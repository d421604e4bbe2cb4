package com.ixrovel.panda;

import com.ixrovel.panda.util.WebConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;

import stub.server.StubServer;

/**
 * Starts the server stand-in, freshly seeded, on the port WebConfig names. WebConfig reads
 * panda.server once, when it loads, so the property is set before that and kept for the JVM.
 */
public class ServerStandIn {

    public static StubServer start() throws IOException {
        if (System.getProperty("panda.server") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("panda.server", "http://127.0.0.1:" + free.getLocalPort() + "/ddServer");
            }
        }
        URI url = URI.create(WebConfig.FINDBACK_URL);
        if (!"127.0.0.1".equals(url.getHost())) {
            throw new IllegalStateException("WebConfig loaded before panda.server was set: " + url);
        }
        return StubServer.start(url.getPort());
    }
}
