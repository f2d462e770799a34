/*
 * Drives the USB connection screen against the router set up by connect(): the screen opens with
 * the extra saying the connection is off, the test clicks the switch, then waits until the write
 * and a read-back have both been seen.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** USB connection (1.7.2) against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class UsbConnectSettingActivityTest extends StandInScreenTest {

    @Test
    public void switchedOnIsStoredAndReadBack() throws Exception {
        connect(() -> { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsbConnectSettingActivity.class)
                .putExtra(UsbConnectSettingActivity.USB_CONNECT_STATE_EXTRA, false);
        UsbConnectSettingActivity usb = Robolectric.buildActivity(UsbConnectSettingActivity.class, intent).setup().get();
        await(() -> usb.waitingDialog == null);

        usb.connectSwitch.performClick();
        // Two or more reads of 1.7.2 show that the screen loaded the value and then read it again
        // after writing "1".
        await(() -> "1".equals(router.get("1.7.2")) && router.requests().stream()
                .filter(r -> r.kind.equals("Read") && r.id.equals("1.7.2")).count() >= 2);
        await(() -> usb.connected);
        assertTrue(usb.connectSwitch.isChecked());
    }
}
