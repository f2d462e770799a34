/*
 * Follows the app start from MainActivity to LaunchActivity and lets its 2-second splash run. Each
 * test clears the cached prefs so that "is_first_open" starts unset, which makes the privacy popup
 * show. Agreeing stores the flag as false and opens home, so a second launch in the same test goes
 * straight home with no popup. Refusing finishes without opening anything and keeps the popup for
 * the next launch, and the terms link opens GdprActivity.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.PrefsUtils;

/** The start: launcher -> splash -> privacy popup on first open -> home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void freshPrefs() {
        PrefsUtils.prefs = null;
    }

    /** Opens the app from its launcher and lets the 2 s splash run. */
    private static LaunchActivity launch() {
        // MainActivity only forwards to LaunchActivity, and that start is recorded on the
        // application.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent toLaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), toLaunch.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        // Runs the main looper forward 2 seconds of clock time so that the splash delay ends and
        // the popup or home decision has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launch;
    }

    private static String nextStarted(LaunchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started, which the tests use to assert that no screen
        // opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstOpenShowsPopupAndAgreeOpensHome() {
        LaunchActivity launch = launch();
        assertTrue(launch.privacyPopup.isShowing());
        assertNull(nextStarted(launch));

        launch.privacyPopup.getContentView().findViewById(R.id.agree).performClick();

        // The default passed is true, so reading false proves that agreeing wrote the flag.
        assertFalse(PrefsUtils.getBoolean(launch, "is_first_open", true));
        assertEquals(HomeActivity.class.getName(), nextStarted(launch));
        assertTrue(launch.isFinishing());

        // a later launch goes straight home
        LaunchActivity again = launch();
        // On a later launch the popup is never created, so the field stays null.
        assertNull(again.privacyPopup);
        assertEquals(HomeActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void refuseClosesAndThePopupReturnsNextLaunch() {
        LaunchActivity launch = launch();
        launch.privacyPopup.getContentView().findViewById(R.id.refuse).performClick();

        assertTrue(launch.isFinishing());
        assertNull(nextStarted(launch));
        // The default passed is false, so reading true proves the flag is still stored as true
        // after refusing.
        assertTrue(PrefsUtils.getBoolean(launch, "is_first_open", false));

        LaunchActivity again = launch();
        assertTrue(again.privacyPopup.isShowing());
    }

    @Test
    public void policyLinksOpenTheTextsScreen() {
        LaunchActivity launch = launch();
        launch.privacyPopup.getContentView().findViewById(R.id.terms).performClick();
        Intent gdpr = shadowOf(launch).getNextStartedActivity();
        assertEquals(GdprActivity.class.getName(), gdpr.getComponent().getClassName());
        // The extra key is spelled "dispaly_type" as the screen reads it, and the terms link
        // passes "user".
        assertEquals("user", gdpr.getStringExtra("dispaly_type"));
    }
}
