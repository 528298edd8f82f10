/*
 * Gives the server-backed tests a loopback port fixed once per JVM and a new BottleServer on it
 * before each test, stopped after the test. Helpers sign a user in, block on an Observable for its
 * first value or error, open a plug-in fragment in a HostActivity and pump the main looper until a
 * condition holds. A test that stops the server may call startServer again, which reuses the same
 * port.
 */
package com.torbedor.iReader.plugin_social.data;

import android.os.Bundle;

import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.server.BottleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a new server stand-in on a loopback port, the one PluginRely's base URL
 * names, and opens the plug-in's screens in the host stand-in's window.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static {
        // The port must be set before PluginRely loads, because its static final URL_BASE_PHP
        // reads social.server.port only once. Binding port 0 and then closing the socket picks a
        // free port.
        if (System.getProperty("social.server.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("social.server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected BottleServer server;

    @Before
    public void startServer() throws IOException {
        server = BottleServer.start(Integer.parseInt(System.getProperty("social.server.port")));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * PluginRely.login reads host.user, and a user other than the one signed in fires the account
     * change callbacks.
     */
    protected static void login(String user) {
        System.setProperty("host.user", user);
        PluginRely.login(null, success -> { });
    }

    protected static <T> T value(Observable<T> observable) {
        // Fails on any error, and get(0) throws if no value arrived within the wait.
        return observable.test().awaitDone(10, TimeUnit.SECONDS).assertNoErrors().values().get(0);
    }

    protected static Throwable error(Observable<?> observable) {
        return observable.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }

    protected static HostActivity open(String fragmentName, Bundle arguments) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PluginRely.startActivityOrFragment(activity, "plugin://pluginwebdiff_social/" + fragmentName, arguments);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper until done holds, for at most 10 s.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
