package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.transsion.dorrezo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PrefsUtils;
import standin.RouterStandIn;

/** HomeActivity's tabs and its dorrezo://home links. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // Clearing the cached prefs makes PrefsUtils read the preferences of this test's
        // application instead of those of an earlier one.
        PrefsUtils.prefs = null;
        StandInScreenTest.resetSharedState();
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        StandInScreenTest.stop(router);
    }

    @Test
    public void linksSwitchTabs() {
        // Stored before home is built, so the value is already in place when the activity is
        // created.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "display_bind_guide", false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dorrezo://home/personal_setting"))).setup();
        HomeActivity home = controller.get();
        assertEquals(R.id.route, home.navController.getCurrentDestination().getId());
        // the link relaunches home (single task) with the tab to show
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals("personal_setting", relaunch.getStringExtra("swtich_tab"));
        // Started activities are only recorded, so the relaunch has to be delivered by hand as a
        // new intent.
        controller.newIntent(relaunch);
        assertEquals(R.id.setting, home.navController.getCurrentDestination().getId());

        controller.newIntent(new Intent().putExtra("swtich_tab", "route"));
        assertEquals(R.id.route, home.navController.getCurrentDestination().getId());
        controller.newIntent(new Intent().putExtra("swtich_tab", "unknown"));
        // An unknown tab name leaves the destination where it was, which here is route from the
        // previous intent.
        assertEquals(R.id.route, home.navController.getCurrentDestination().getId());
    }
}
