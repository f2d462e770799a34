/*
 * Drives the internet settings screen against router. The first test turns the data limit on,
 * enters 2 GB for a monthly period and confirms, then checks the JSON stored under 1.3.6 and the
 * label on the settings row, including after the settings screen reloads. The second test picks a
 * maximum client count from a dialog and checks the value stored under 1.5.6. Dialogs are reached
 * through Robolectric's latest-dialog shadows, so the order of clicks matters.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.ConfirmDialog;
import app.util.DurationUtils;

/**
 * A data limit set on DataLimitActivity, opened from the internet settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetSettingsActivityTest extends StandInScreenTest {

    @Test
    public void monthlyDataLimitIsStoredAndShown() throws Exception {
        connect(() -> { });
        Context app = RuntimeEnvironment.getApplication();
        // Starts with zero used and total data, so the row starts as unlimited.
        Intent open = new Intent(app, InternetSettingsActivity.class).putExtra("usedData", 0L).putExtra("totalData", 0L);
        InternetSettingsActivity settings = Robolectric.buildActivity(InternetSettingsActivity.class, open).setup().get();
        await(() -> settings.dataLimitItem.mTvSettingInfo.getText().toString().equals(app.getString(R.string.unlimited)));

        Intent intent = clickAndGetStarted(settings, R.id.ivw_data_limit);
        DataLimitActivity limit = Robolectric.buildActivity(DataLimitActivity.class, intent).setup().get();
        // Turning the switch on writes "1" to 1.3.5 and makes the screen read 1.3.6; the idle then
        // applies that reply before any field is edited.
        limit.onOffSwitchCompat.performClick();
        await(() -> "1".equals(router.get("1.3.5")) && router.requests().stream().anyMatch(r -> r.kind.equals("Read") && r.id.equals("1.3.6")));
        shadowOf(Looper.getMainLooper()).idle();

        limit.mEtSettingLimitValue.setText("2");
        // After this tap the unit is GB, as the stored value and the label below show.
        limit.mTvSettingUnit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        limit.mSettingPeriod.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the period picker is the monthly "M" repeat.
        shadowOf(picker).clickOnItem(2);
        assertEquals(DurationUtils.getRepeatLabel(app, "M"), limit.mSettingPeriod.mTvSettingInfo.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        limit.mTvSettingDone.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(limit::isFinishing);

        // 2 GB is stored as 2 × 1024 × 1024 = 2,097,152.
        assertEquals(2L * 1024 * 1024, JSON.parseObject(router.get("1.3.6")).getLongValue("datalimit"));
        assertEquals("M", JSON.parseObject(router.get("1.3.6")).getString("time"));
        String shown = "2GB" + DurationUtils.formatRepeatSuffix(app, "M");
        assertEquals(shown, settings.dataLimitItem.mTvSettingInfo.getText().toString());
        // Delivering RESULT_OK makes the settings screen read 1.3.6 again, the second read awaited
        // below.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, new Intent());
        await(() -> settings.dataLimitEnabled
                && router.requests().stream().filter(r -> r.id.equals("1.3.6") && r.kind.equals("Read")).count() >= 2);
        // The reload finishes on another thread, so a real pause and then an idle let a late reply
        // reach the label; the label must be unchanged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, settings.dataLimitItem.mTvSettingInfo.getText().toString());
    }

    @Test
    public void maximumClientsChosenInThePickerIsStored() throws Exception {
        connect(() -> { });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InternetSettingsActivity.class);
        InternetSettingsActivity settings = Robolectric.buildActivity(InternetSettingsActivity.class, open).setup().get();
        // The row reads "5" before any change, although no value for it was seeded.
        await(() -> settings.mainWifiItem.mTvSettingInfo.getText().toString().equals("5"));

        settings.mainWifiItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item index 2 stands for 3 clients, which is stored as the string "3" under
        // mainwifimaxnum.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> settings.mainWifiItem.mTvSettingInfo.getText().toString().equals("3"));
        assertEquals("3", JSON.parseObject(router.get("1.5.6")).getString("mainwifimaxnum"));
    }
}
