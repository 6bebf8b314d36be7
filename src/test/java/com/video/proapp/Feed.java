/*
 * Tests use it as try (Feed feed = new Feed()), so the server process is destroyed when the block
 * ends. Meanwhile await drives the main looper until the app's results arrive. The proxy
 * properties are JVM-wide and close leaves them set, so they stay in force until a later test sets
 * its own.
 */
package com.video.proapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stubs/feed stand-in on a free loopback port and sends the JVM's http
 * requests to it through the proxy settings, as the README's start command does.
 */
public class Feed implements AutoCloseable {
    private final Process process;

    public Feed(String... latest) throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS; the socket is closed again so the child
        // process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/feed/FeedServer.java", String.valueOf(port),
                latest.length > 0 ? latest[0] : "29").redirectErrorStream(true).start();
        // Blocks until the child prints its first line, so no request is sent before the server is
        // up.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        proxy(port);
    }

    public static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    public void close() {
        process.destroy();
    }

    /** Runs the main looper, which the app's background threads post to, until done holds. */
    public static void await(BooleanSupplier done) {
        // At most 1000 rounds of a 10 ms park plus one idle, about ten seconds, before the timeout
        // assertion.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
