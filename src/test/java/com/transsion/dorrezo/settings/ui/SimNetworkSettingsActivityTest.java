/*
 * Tests the preferred-SIM setting across SimNetworkSettingsActivity and SimSelectActivity, with
 * the shared MbbDeviceInfo.device set to a MiFi with two SIM slots. The settings screen starts
 * showing "SIM1". Clicking it records the SimSelectActivity intent, and the test builds that
 * activity itself and picks SIM2. The result is then handed back by hand, and a new settings
 * screen must read "SIM2" from the router.
 */
package com.transsion.dorrezo.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorrezo.localconnectprotocol.bean.BaseDevice;
import com.dorrezo.localconnectprotocol.bean.Device;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The preferred SIM, chosen on SimSelectActivity, is stored on the stand-in and shown on
 * SimNetworkSettingsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SimNetworkSettingsActivityTest extends StandInScreenTest {

    @Test
    public void preferredSimChosenIsStoredAndShown() throws Exception {
        connect(() -> { });
        MbbDeviceInfo.device.setDeviceType(Device.DeviceType.DEVICE_MIFI);
        MbbDeviceInfo.device.setSimSlotNum(2);
        try {
            chooseSecondSim();
        } finally {
            // MbbDeviceInfo.device is static, so it is replaced in finally; otherwise the MiFi
            // type and slot count would leak into later tests even when an assertion fails.
            MbbDeviceInfo.device = new BaseDevice();
        }
    }

    private void chooseSecondSim() throws Exception {
        ActivityController<SimNetworkSettingsActivity> controller = Robolectric.buildActivity(SimNetworkSettingsActivity.class).setup();
        SimNetworkSettingsActivity settings = controller.get();
        await(() -> "SIM1".contentEquals(settings.binding.itemPreferredSim.mTvSettingDesc.getText()));

        settings.binding.itemPreferredSim.performClick();
        // Robolectric only records activities that are started, so the next line builds
        // SimSelectActivity from the recorded intent.
        Intent select = shadowOf(settings).getNextStartedActivity();
        SimSelectActivity simSelect = Robolectric.buildActivity(SimSelectActivity.class, select).setup().get();
        simSelect.findViewById(R.id.rb_sim2).performClick();
        // Both checks are needed: "1" under "1.10.1" shows the write reached the router, and
        // preferredSim 1 shows the activity saw it; SIM2 is index 1 here.
        await(() -> "1".equals(router.get("1.10.1")) && simSelect.preferredSim == 1);
        simSelect.finish();

        // Robolectric does not pass results between activities built by hand, so receiveResult
        // delivers SimSelectActivity's code and data to the settings screen.
        shadowOf(settings).receiveResult(select, shadowOf(simSelect).getResultCode(), shadowOf(simSelect).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(simSelect).getResultCode());
        // Checked without await, so the settings screen is expected to update the text as soon as
        // the result arrives.
        assertEquals("SIM2", settings.binding.itemPreferredSim.mTvSettingDesc.getText().toString());

        SimNetworkSettingsActivity reopened = Robolectric.buildActivity(SimNetworkSettingsActivity.class).setup().get();
        await(() -> "SIM2".contentEquals(reopened.binding.itemPreferredSim.mTvSettingDesc.getText()));
        assertTrue(reopened.binding.itemPreferredSim.mTvSettingDesc.isShown());
    }
}
