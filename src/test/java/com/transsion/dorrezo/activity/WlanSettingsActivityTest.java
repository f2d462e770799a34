/*
 * Exercises the WLAN overview and detail screens over the router from connect(): saving the host
 * name and password, the eight-character password minimum, which rows show for which functions,
 * turning a guest network on and off, guest time and data limits, and the Wi-Fi QR code. Screens
 * are opened the way a user reaches them, by clicking a row and replaying the intent that click
 * started into a new Robolectric activity. After a child screen saves, the parent controller is
 * paused and resumed so it loads again from the router. QR images are decoded back to text with
 * ZXing.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.transsion.dorrezo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.ConfirmDialog;
import app.util.DurationUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/**
 * The WLAN screens against the stand-in router, opened as the settings tab opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanSettingsActivityTest extends StandInScreenTest {

    /**
     * Waits until the host name row contains the router's 1.5.0 value, which marks the first load
     * as done. The controller is returned so tests can later pause and resume the screen.
     */
    private ActivityController<WlanSettingsActivity> openWlanSettings() throws Exception {
        ActivityController<WlanSettingsActivity> controller = Robolectric.buildActivity(WlanSettingsActivity.class).setup();
        await(() -> text(controller.get().mTvWifiNameHost).contains(router.get("1.5.0")));
        return controller;
    }

    /**
     * Clicks the row, builds the detail screen from the intent the click started, and waits for a
     * non-empty password field as the sign that its data has arrived.
     */
    private WlanDetailSettingsActivity openDetail(WlanSettingsActivity wlan, int rowId) throws Exception {
        Intent intent = clickAndGetStarted(wlan, rowId);
        WlanDetailSettingsActivity detail = Robolectric.buildActivity(WlanDetailSettingsActivity.class, intent).setup().get();
        await(() -> text(detail.mEtWifiPassword).length() > 0);
        return detail;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void newNameAndPasswordAreStoredAndShownAfterGoingBack() throws Exception {
        connect(() -> { });
        ActivityController<WlanSettingsActivity> wlan = openWlanSettings();
        WlanDetailSettingsActivity detail = openDetail(wlan.get(), R.id.layout_host);

        detail.mEtWifiName.setText("HomeNet");
        detail.mEtWifiPassword.setText("newpass99");
        assertTrue(detail.mTvDone.isEnabled());
        detail.mTvDone.performClick();
        // By the time the detail screen is finishing, both writes have reached the router, so the
        // asserts below can read them directly.
        await(detail::isFinishing);

        assertEquals("HomeNet", router.get("1.5.0"));
        assertEquals("newpass99", router.get("1.5.1"));
        // Pausing and resuming makes the overview load again; its labels are built from string
        // resources, for example wlan_name_label with "HomeNet".
        wlan.pause().resume();
        await(() -> text(wlan.get().mTvWifiNameHost).equals(wlan.get().getString(R.string.wlan_name_label, "HomeNet")));
        assertEquals(wlan.get().getString(R.string.wlan_password_label, "newpass99"), text(wlan.get().mTvWifiPasswordHost));
    }

    @Test
    public void passwordShorterThanEightIsRefused() throws Exception {
        connect(() -> { });
        WlanDetailSettingsActivity detail = openDetail(openWlanSettings().get(), R.id.layout_host);

        // Seven characters keep Done disabled and eight enable it, so the minimum is exactly
        // eight.
        detail.mEtWifiPassword.setText("abcdefg");
        assertFalse(detail.mTvDone.isEnabled());
        detail.mEtWifiPassword.setText("abcdefgh");
        assertTrue(detail.mTvDone.isEnabled());
    }

    @Test
    public void hideSsidRowFollowsTheHideSsidFunctionNotTheGuestOne() throws Exception {
        // With 1.6.0 removed before connecting, the guest row is hidden, yet the hide-SSID box on
        // the host detail screen still shows, so the two depend on different functions.
        connect(() -> router.put("1.6.0", null));
        WlanSettingsActivity wlan = openWlanSettings().get();
        assertEquals(View.GONE, wlan.mLayoutGuest.getVisibility());
        WlanDetailSettingsActivity detail = openDetail(wlan, R.id.layout_host);
        assertEquals(View.VISIBLE, detail.mCbHideWifi.getVisibility());
    }

    @Test
    public void guestNetworkSwitchedOnWithNoPasswordShowsItsNameAndSwitchesOff() throws Exception {
        connect(() -> { });
        ActivityController<WlanSettingsActivity> wlan = openWlanSettings();
        // The turn-on link shows only while the guest network is off; the detail screen it opens
        // keeps its settings container hidden until the switch is checked.
        await(() -> wlan.get().mTvGuestTurnOn.getVisibility() == View.VISIBLE);
        WlanDetailSettingsActivity detail = openDetail(wlan.get(), R.id.tv_guest_turn_on);
        assertEquals(View.GONE, detail.mLlDetailSettingContainer.getVisibility());

        detail.mGuestWifiSwitch.setChecked(true);
        assertEquals(View.VISIBLE, detail.mLlDetailSettingContainer.getVisibility());
        // Checking the switch fills in the default guest name.
        assertEquals("Dorrezo-Guest", text(detail.mEtWifiName));
        detail.mCbNoGuestPassword.setChecked(true);
        detail.mTvDone.performClick();
        // Each poll also moves the main looper clock on by 200 ms, so that delayed tasks can run
        // before finishing is checked.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return detail.isFinishing();
        });
        assertEquals("1", router.get("1.6.2"));

        wlan.pause().resume();
        await(() -> text(wlan.get().mTvWifiNameGuest).contains("Dorrezo-Guest"));
        assertEquals(View.GONE, wlan.get().mTvGuestTurnOn.getVisibility());
        assertEquals(View.VISIBLE, wlan.get().mIvGuestShareQr.getVisibility());
        // no password: the masked value stays
        assertEquals(wlan.get().getString(R.string.wlan_password_label, "--------"), text(wlan.get().mTvWifiPasswordGuest));

        // Reopening through the guest row and waiting for the no-password box shows that the saved
        // state is read back; switching off then enables Done and stores "0".
        Intent intent = clickAndGetStarted(wlan.get(), R.id.layout_guest);
        WlanDetailSettingsActivity reopened = Robolectric.buildActivity(WlanDetailSettingsActivity.class, intent).setup().get();
        await(reopened.mCbNoGuestPassword::isChecked);
        reopened.mGuestWifiSwitch.setChecked(false);
        assertTrue(reopened.mTvDone.isEnabled());
        reopened.mTvDone.performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return reopened.isFinishing();
        });
        assertEquals("0", router.get("1.6.2"));
    }

    @Test
    public void qrDialogShowsACodeOfTheNetwork() throws Exception {
        connect(() -> { });
        WlanSettingsActivity wlan = openWlanSettings().get();
        // Waiting for the password as well means both fields of the QR text are loaded before the
        // dialog is built.
        await(() -> text(wlan.mTvWifiPasswordHost).contains(router.get("1.5.1")));

        wlan.findViewById(R.id.iv_host_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wlan.qrDialog.isShowing());
        // The expected text uses the WIFI: scheme, with type, SSID and password each ended by a
        // semicolon and the whole string ended by one more.
        assertEquals("WIFI:T:WPA;S:Dorrezo-4G-1A2B;P:12345678;;", qrText(wlan));
    }

    @Test
    public void guestTimeLimitSavedOnItsScreenShowsOnTheGuestPage() throws Exception {
        connect(() -> router.put("1.6.2", "1"));
        WlanSettingsActivity wlan = openWlanSettings().get();
        // The go arrow shows once the guest network reads as on, which follows from the "1" put
        // into 1.6.2 before connecting.
        await(() -> wlan.mIvGuestGo.getVisibility() == View.VISIBLE);
        WlanDetailSettingsActivity detail = openDetail(wlan, R.id.layout_guest);
        // The time limit and data limit rows are reached through More settings, so it is clicked
        // and the looper idled first.
        detail.mTvMoreSettings.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = clickAndGetStarted(detail, R.id.time_limit);
        OnlineTimeLimitActivity limit = Robolectric.buildActivity(OnlineTimeLimitActivity.class, intent).setup().get();
        limit.onOffSwitchCompat.performClick();
        // Turning the switch on writes "1" to 1.6.4, and more than one request for 1.6.5 means the
        // limit value has been fetched again after that write.
        await(() -> "1".equals(router.get("1.6.4")) && router.requests().stream().filter(r -> r.id.equals("1.6.5")).count() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Entering 2 stores "120" in 1.6.5, and the guest page shows DurationUtils.formatMinutes
        // of 120, so the field takes hours while the router holds minutes.
        limit.mEtSettingLimitValue.setText("2");
        limit.mTvSettingDone.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(limit::isFinishing);

        assertEquals("120", router.get("1.6.5"));
        assertEquals(DurationUtils.formatMinutes(detail, 120), text(detail.mTimeLimit.mTvSettingInfo));
    }

    @Test
    public void guestDataLimitSavedOnItsScreenShowsOnTheGuestPage() throws Exception {
        connect(() -> router.put("1.6.2", "1"));
        WlanSettingsActivity wlan = openWlanSettings().get();
        await(() -> wlan.mIvGuestGo.getVisibility() == View.VISIBLE);
        WlanDetailSettingsActivity detail = openDetail(wlan, R.id.layout_guest);
        detail.mTvMoreSettings.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = clickAndGetStarted(detail, R.id.data_limit);
        DataLimitActivity limit = Robolectric.buildActivity(DataLimitActivity.class, intent).setup().get();
        limit.onOffSwitchCompat.performClick();
        await(() -> "1".equals(router.get("1.6.7")) && router.requests().stream().filter(r -> r.id.equals("1.6.8")).count() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Entering 500 stores 512000 (500 × 1024) on the router, and the guest page shows "500MB".
        limit.mEtSettingLimitValue.setText("500");
        limit.mTvSettingDone.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(limit::isFinishing);

        assertEquals(String.valueOf(500 * 1024), router.get("1.6.8"));
        assertEquals("500MB", text(detail.mDataLimit.mTvSettingInfo));
    }

    @Test
    public void qrCodeEscapesSeparatorsInThePassword() throws Exception {
        // A password containing both separator characters checks that the QR text escapes ";" and
        // ":" with a backslash.
        connect(() -> router.put("1.5.1", "pass;word:1"));
        WlanSettingsActivity wlan = openWlanSettings().get();
        await(() -> text(wlan.mTvWifiPasswordHost).contains("pass;word:1"));
        wlan.findViewById(R.id.iv_host_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WIFI:T:WPA;S:Dorrezo-4G-1A2B;P:pass\\;word\\:1;;", qrText(wlan));
    }

    /** The text of the QR code the dialog shows. */
    private static String qrText(WlanSettingsActivity wlan) throws Exception {
        // The dialog's image is read as ARGB pixels, converted to luminance and binarized for
        // ZXing; the PURE_BARCODE hint tells the reader that the image holds nothing but the code.
        Bitmap bitmap = ((BitmapDrawable) wlan.qrDialog.qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
