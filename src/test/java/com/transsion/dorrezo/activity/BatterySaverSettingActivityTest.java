/*
 * Drives the battery saver screen against a router that records each Read and Write of id 1.7.4.
 * open starts the screen as the settings tab does, then waits until a new read has been sent and
 * its reply has had time to be handled. count tallies the recorded requests of one kind for that
 * id. The tests check that a switch tap is stored and shown again after reopening without extra
 * writes, and that two quick taps send two writes and end showing off.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.transsion.dorrezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Battery saver (1.7.4) against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverSettingActivityTest extends StandInScreenTest {

    /** Opened as the settings tab opens it, with the state it last read; waits for the device's read. */
    private ActivityController<BatterySaverSettingActivity> open(boolean lastKnown) throws Exception {
        // Reads are counted before starting, so the wait below ends on this screen's own read
        // rather than an earlier one.
        long reads = count("Read");
        // The extra carries the last known state, as the settings tab passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatterySaverSettingActivity.class)
                .putExtra(BatterySaverSettingActivity.powerSavingStateExtra, lastKnown);
        ActivityController<BatterySaverSettingActivity> controller = Robolectric.buildActivity(BatterySaverSettingActivity.class, intent).setup();
        await(() -> count("Read") > reads);
        // Fifteen short sleeps, each followed by a looper drain, let the reply's callback run
        // before the screen is returned.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private long count(String kind) {
        // Only requests for the battery saver id count; requests for other ids are ignored.
        return router.requests().stream().filter(r -> r.kind.equals(kind) && r.id.equals("1.7.4")).count();
    }

    @Test
    public void switchedOnIsStoredAndShownAfterReopening() throws Exception {
        connect(() -> { });
        ActivityController<BatterySaverSettingActivity> first = open(false);
        SwitchCompat power = first.get().findViewById(R.id.switch_battery_power);
        assertFalse(power.isChecked());
        power.performClick();
        // Waits until the router holds "1" for the id, the stored on state.
        await(() -> "1".equals(router.get("1.7.4")));
        first.pause().stop().destroy();

        // Reopened with false as the last known state, so a checked switch can only come from the
        // device's read.
        BatterySaverSettingActivity reopened = open(false).get();
        SwitchCompat shown = reopened.findViewById(R.id.switch_battery_power);
        await(shown::isChecked);
        assertEquals(reopened.getString(R.string.power_saving_open_tip),
                ((TextView) reopened.findViewById(R.id.tv_battery_power_status)).getText().toString());
        // showing the state read from the device writes nothing back
        assertEquals(1, count("Write"));
        assertTrue(shown.isChecked());
    }

    @Test
    public void switchedOnAndOffBeforeTheReplySendsBothAndShowsOff() throws Exception {
        connect(() -> { });
        BatterySaverSettingActivity screen = open(false).get();
        SwitchCompat power = screen.findViewById(R.id.switch_battery_power);
        power.performClick();
        power.performClick();
        // Both taps must reach the device as separate writes, not be merged or dropped.
        await(() -> count("Write") == 2);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once both replies are handled, the switch shows the state of the last tap, which is off.
        assertFalse(power.isChecked());
        assertEquals(screen.getString(R.string.power_saving_close_tip),
                ((TextView) screen.findViewById(R.id.tv_battery_power_status)).getText().toString());
    }
}
