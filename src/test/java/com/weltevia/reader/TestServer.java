/*
 * Starts the shared server lazily on first use and points the app at it through system properties.
 * Lets tests wait for the app's asynchronous work by draining the Robolectric main looper in a
 * polling loop.
 */
package com.weltevia.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltevia.stub.server.ReaderServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in backend for tests: one server per test JVM, which the app reaches through the
 * reader.api.url and reader.sign.url settings (api/BookApi). State is shared by all tests, so a
 * test makes its own users.
 */
public final class TestServer {

    private static ReaderServer server;

    private TestServer() {
    }

    public static synchronized ReaderServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which is read back through getPort for
                // the URLs.
                server = new ReaderServer(0).start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String url = "http://127.0.0.1:" + server.getPort() + "/";
            System.setProperty("reader.api.url", url);
            System.setProperty("reader.sign.url", url);
        }
        return server;
    }

    /** Runs the main looper until done holds (the app's calls come back on it); fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round first runs what is queued on the main looper, so a condition that holds
            // after that returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The pause lets the server and background threads move on before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
