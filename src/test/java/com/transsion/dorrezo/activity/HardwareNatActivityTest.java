/*
 * Checks that HardwareNatActivity shows the stored value "1" as a checked switch and that clicking
 * it writes "0" and unchecks it. It also checks that when router fails the next request, the value
 * stays "1" and the switch returns to checked. A null waitingDialog marks a request as finished,
 * so each wait includes it.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import network.AppConstants;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hardware NAT screen (another version's) opened by its intent, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HardwareNatActivityTest extends StandInScreenTest {

    @Test
    public void switchShowsAndStoresTheDeviceValue() throws Exception {
        connect(() -> router.put(AppConstants.HARDWARE_NAT, "1"));
        HardwareNatActivity nat = Robolectric.buildActivity(HardwareNatActivity.class).setup().get();
        await(nat.natSwitch::isChecked);

        nat.natSwitch.performClick();
        // Waiting on both the stored value and the closed dialog keeps the switch assertion from
        // running before the reply has been handled.
        await(() -> "0".equals(router.get(AppConstants.HARDWARE_NAT)) && nat.waitingDialog == null);
        assertFalse(nat.natSwitch.isChecked());
    }

    @Test
    public void refusedChangeTurnsTheSwitchBack() throws Exception {
        connect(() -> router.put(AppConstants.HARDWARE_NAT, "1"));
        HardwareNatActivity nat = Robolectric.buildActivity(HardwareNatActivity.class).setup().get();
        // The initial read must have finished too, or the failure set next could be used up by
        // that read instead of by the click.
        await(() -> nat.natSwitch.isChecked() && nat.waitingDialog == null);

        // Only the request that follows fails, so the click's write is the one refused.
        router.failNext();
        nat.natSwitch.performClick();
        await(() -> nat.waitingDialog == null);
        assertEquals("1", router.get(AppConstants.HARDWARE_NAT));
        assertTrue(nat.natSwitch.isChecked());
    }
}
