/*
 * Base class for the app tests. Before each test a fresh local server starts on a free port and
 * all three Constants addresses are pointed at it; after the test the server is stopped. Because
 * the addresses are static, a test that changes one affects only itself, as the next @Before
 * resets them. waitFor and nextStarted poll by idling Robolectric's main looper, so work posted to
 * the main thread runs between checks.
 */
package com.torratro.downloder;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torratro.downloder.jpa.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StubServer;

/** Runs each test with the stand-in server from stubs/ on a free port and the settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        // Keeps the real suggestion address's path and query prefix, so the app can append the
        // typed text unchanged.
        Constants.suggestUrl = server.url() + "complete/search?client=firefox&q=";
        Constants.searchUrl = server.url() + "search/";
        Constants.siteUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Idling before each check lets a condition that is met once pending main-thread tasks
            // run return without any sleep.
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next activity that the given one starts. */
    static Intent nextStarted(final Activity activity) throws Exception {
        // A one-slot array, because the anonymous Callable can only capture effectively final
        // locals but must hand the intent back.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept here rather
                // than fetched again after the wait.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
