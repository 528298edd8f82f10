package com.torbedor.iReader.plugin_social.data;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.server.BottleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Runs each test against a new server stand-in on a loopback port, the one PluginRely's base URL
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static {
        if (System.getProperty("social.server.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("social.server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    BottleServer server;

    @Before
    public void startServer() throws IOException {
        server = BottleServer.start(Integer.parseInt(System.getProperty("social.server.port")));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void login(String user) {
        System.setProperty("host.user", user);
        PluginRely.login(null, success -> { });
    }

    static <T> T value(Observable<T> observable) {
        return observable.test().awaitDone(10, TimeUnit.SECONDS).assertNoErrors().values().get(0);
    }

    static Throwable error(Observable<?> observable) {
        return observable.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }
}
