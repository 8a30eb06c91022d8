/*
 * Base for the Robolectric tests. Before each test it starts an ApiServer and points Api.baseUrl
 * at it; after each test it stops the server and clears Api.hosts. Helpers sign in through
 * LauncherActivity, open screens through their full lifecycle, pop started intents, and read
 * dialog or view text. waitFor lets results that arrive asynchronously settle by running the main
 * looper while background threads reach the server.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldanex.server.ApiServer;
import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.api.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Each test gets a fresh server stand-in at Api.baseUrl. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ApiServer.start();
        Api.baseUrl = server.baseUrl;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Api.hosts is static, so leaving it set would carry this test's hosts into the next test.
        Api.hosts = null;
    }

    /** Saves the UnionID that stands in for WeChat's sign-in and signs in as the start does. */
    protected void signIn(String unionId) {
        // Mode 0 is MODE_PRIVATE; the UnionID is stored where signIn reads it instead of asking
        // WeChat.
        app.getSharedPreferences("User", 0).edit().putString("UnionID", unionId).commit();
        // Expecting code 0 makes a failed sign-in fail the test here, rather than later on a
        // screen that needs the user.
        assertEquals(0, LauncherActivity.signIn(app, null).getCode());
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds in nanoseconds; nanoTime is used because it does not jump with wall-clock
        // changes.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Each pass moves the looper's clock on by 10 ms and runs whatever falls due, so
            // delayed posts such as timers fire. The real sleep below gives background threads
            // time to finish their server calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that holds on the last pass still
            // passes.
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the returned screen is
        // fully on show.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected Intent nextStarted() {
        // Each call consumes one recorded intent and returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The message of the tip dialog on show, once there is one. */
    protected static String tipText() {
        // Requiring the tip's message view skips other dialogs, such as confirm dialogs, that lack
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Txt_Message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Txt_Message)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
