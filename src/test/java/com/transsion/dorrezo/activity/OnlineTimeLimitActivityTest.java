/*
 * Drives the online-time limit screen under Robolectric against the router that connect starts,
 * and checks what the router holds and what the screens show. The first test follows the real
 * route. The client page opens with a name and MAC, and the limit item's click yields the intent
 * that starts the limit screen. The limit screen's result is then handed back to the client page
 * so it redraws its label. The other two tests start the limit screen directly from extras and
 * check two refusals on the screen itself: a value over the day maximum, and a switch write the
 * router fails.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.ConfirmDialog;
import app.util.DurationUtils;
import app.ui.widget.SingleButtonDialog;

/**
 * An online-time limit for one client, set from that client's page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeLimitActivityTest extends StandInScreenTest {

    /**
     * One fixed MAC: the client page gets it as an extra, and the stored limit is read back under
     * "1.3.8/" plus this same string, so the two must match.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void clientLimitOfOneHourThirtyIsStoredAndShownOnItsPage() throws Exception {
        connect(() -> { });
        Context app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, DeviceInterceptActivity.class).putExtra("device_name", "phone").putExtra("device_mac", MAC);
        DeviceInterceptActivity client = Robolectric.buildActivity(DeviceInterceptActivity.class, open).setup().get();
        // The limit item is clicked only after the client page has asked the router for 1.3.9.
        await(() -> router.requests().stream().anyMatch(r -> r.id.equals("1.3.9")));

        Intent intent = clickAndGetStarted(client, R.id.item_online_time_limit);
        OnlineTimeLimitActivity limit = Robolectric.buildActivity(OnlineTimeLimitActivity.class, intent).setup().get();
        // Turning the switch on sends an Action 1.3.8. The test waits for that request, then idles
        // the main looper so its reply is handled before the value is typed.
        limit.onOffSwitchCompat.performClick();
        await(() -> router.requests().stream().anyMatch(r -> r.kind.equals("Action") && r.id.equals("1.3.8")));
        shadowOf(Looper.getMainLooper()).idle();
        // 90 is the one hour thirty of the test name, and the stored duration below stays 90.
        limit.mEtSettingLimitValue.setText("90");
        limit.mTvSettingUnit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done opens a ConfirmDialog, and its right button confirms. The screen finishing is the
        // signal that the write has completed.
        limit.mTvSettingDone.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(limit::isFinishing);

        // The switch write left 1.3.9 at "1". The limit itself is stored as JSON, with duration
        // and time fields, under the per-MAC key.
        assertEquals("1", router.get("1.3.9"));
        JSONObject stored = JSON.parseObject(router.get("1.3.8/" + MAC));
        assertEquals(90, stored.getIntValue("duration"));
        // Robolectric does not pass results between activities built separately, so the result is
        // given to the client page by hand, with the intent that started the limit screen.
        shadowOf(client).receiveResult(intent, Activity.RESULT_OK, new Intent());
        // The expected label comes from the same formatter and the stored time, so the check holds
        // whatever the wording or locale.
        String shown = DurationUtils.formatIntervalLabel(app, 90, stored.getString("time"));
        await(() -> client.mOnlinOnlineTimeLimit.mTvSettingInfo.getText().toString().equals(shown));
    }

    @Test
    public void limitAboveTheDayMaximumCannotBeSaved() throws Exception {
        connect(() -> { });
        // Type 1, period D, duration 60 and the switch on open the screen on an active daily
        // limit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTimeLimitActivity.class)
                .putExtra("type", 1).putExtra("period", "D").putExtra("duration", 60).putExtra("isSwitchOn", true);
        OnlineTimeLimitActivity limit = Robolectric.buildActivity(OnlineTimeLimitActivity.class, intent).setup().get();
        limit.mEtSettingLimitValue.setText("25");
        // The test calls the keyboard-hidden callback directly, as a closing keyboard would; after
        // it, Done must be disabled and the day-max reminder shown.
        limit.onKeyboardVisibilityChanged(false);
        assertFalse(limit.mTvSettingDone.isEnabled());
        assertEquals(limit.getString(R.string.limit_day_max_reminder), limit.mTvMaxValueReminder.getText().toString());
    }

    @Test
    public void refusedSwitchShowsTheTimeoutDialog() throws Exception {
        connect(() -> { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTimeLimitActivity.class).putExtra("type", 3);
        OnlineTimeLimitActivity limit = Robolectric.buildActivity(OnlineTimeLimitActivity.class, intent).setup().get();
        // The router is set to fail its next request, so the write from the switch click is the
        // one refused, and the screen must answer with the timeout dialog.
        router.failNext();
        limit.onOffSwitchCompat.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertEquals(limit.getString(R.string.dialog_timeout_tips),
                ((SingleButtonDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
    }
}
