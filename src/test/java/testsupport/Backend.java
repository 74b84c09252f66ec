package testsupport;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import stubs.server.BackendServer;

/** Starts the backend stand-in once for the test JVM, and waits for replies. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /**
     * The server, started once for the test JVM. Each call also opens ButterKnife's click gate again: a test
     * that ended between a click and the main looper's next turn leaves it shut for the tests after it.
     */
    public static synchronized BackendServer server() {
        try {
            Field gate = DebouncingOnClickListener.class.getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            try {
                server = new BackendServer(BackendServer.PORT).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A server over a newly seeded store, for tests that read the seed data. */
    public static synchronized BackendServer fresh() {
        stop();
        return server();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The text of a page or file the server serves at the address, as a browser or WebView fetches it. */
    public static String page(String address) {
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError("not served: " + address, e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
