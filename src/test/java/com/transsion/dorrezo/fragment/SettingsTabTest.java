package com.transsion.dorrezo.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.device.helper.DeviceHelper;
import butterknife.internal.DebouncingOnClickListener;
import app.util.PrefsUtils;

/**
 * Shared steps of the settings-tab tests: the stand-in connected and bound, HomeActivity switched
 * to the settings tab as its "personal_setting" link does.
 */
public abstract class SettingsTabTest extends StandInScreenTest {

    protected static final String SN = "TR118A0123456789";

    protected ActivityController<HomeActivity> home;

    @Before
    public void clearPrefs() throws Exception {
        PrefsUtils.prefs = null;
        // butterknife's click debounce is static and re-armed by a main-looper post that a test
        // ending before idling leaves undone
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected HomeActivity openSettingsTab(String bound) {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "display_bind_guide", false);
        DeviceHelper.saveBindedDevice(RuntimeEnvironment.getApplication(), bound);
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        home.newIntent(new Intent().putExtra("swtich_tab", "personal_setting"));
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /** Lets the main looper's clock run while replies come from OkHttp's threads. */
    protected static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
