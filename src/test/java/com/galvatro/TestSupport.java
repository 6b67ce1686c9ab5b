package com.galvatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvatro.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the stand-in API server for the tests and waits for the answers Retrofit posts to the main thread. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server once per JVM; call before any class reads RestClient. */
    public static synchronized String startServer() {
        String url = System.getProperty("api.base.url");
        if (url == null) {
            url = StubServer.start();
            System.setProperty("api.base.url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
