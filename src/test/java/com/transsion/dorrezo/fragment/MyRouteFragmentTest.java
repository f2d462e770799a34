/*
 * Runs HomeActivity's route tab against RouterStandIn, treated as a local-connect device unless a
 * test changes the type. setUp clears cached preferences and shared device state so nothing
 * carries over from earlier tests, then starts the router; tearDown stops it. openHome stores the
 * bound serial and the bind-guide flag before building HomeActivity, so both are in place when it
 * starts. await moves the main looper on in 100 ms steps so the tab's periodic polling runs. The
 * tests cover status text, badges and banners, tile navigation, binding by typed or scanned
 * serial, the first-run guides and the signal icon.
 */
package com.transsion.dorrezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.ConnectedDevicesActivity;
import com.transsion.dorrezo.activity.DataLimitActivity;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.InternetSettingsActivity;
import com.transsion.dorrezo.activity.NetworkManagementActivity;
import com.transsion.dorrezo.activity.OnlineTimeLimitActivity;
import com.transsion.dorrezo.activity.ScanBarCodeActivity;
import com.transsion.dorrezo.activity.SmsListActivity;
import com.transsion.dorrezo.activity.StandInScreenTest;
import com.transsion.dorrezo.activity.TrafficQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.device.helper.DeviceHelper;
import app.guide.GuideManager;
import app.ui.widget.AlphanumericInputDialog;
import app.ui.widget.SingleButtonDialog;
import app.util.PrefsUtils;
import standin.RouterStandIn;
import android.widget.ImageView;

/** The route tab inside HomeActivity, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteFragmentTest {

    /**
     * The serial the router reports; waiting for getBindedDevice to equal it shows that the tab
     * has bound the connected device.
     */
    private static final String SN = "TR118A0123456789";

    private RouterStandIn router;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Clearing the cached prefs and shared state first keeps values written by an earlier test
        // out of this one.
        PrefsUtils.prefs = null;
        StandInScreenTest.resetSharedState();
        // the stand-in answers both protocols; the tab is tested as a local-connect (HTTP) device
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE);
        // Each test starts disconnected, with no virtual-SIM info and no forced guide, so it
        // reaches those states only through the tab.
        MbbDeviceInfo.setHasConnected(false);
        VsimDeviceInfoBean.setInstance(null);
        GuideManager.setForceShowGuide(false);
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        StandInScreenTest.stop(router);
    }

    /** Opens home as LaunchActivity does; bound is the stored device ("" for none). */
    private void openHome(String bound, boolean bindGuide) {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "display_bind_guide", bindGuide);
        DeviceHelper.saveBindedDevice(RuntimeEnvironment.getApplication(), bound);
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /** Lets the tab's 2 s ticks run until the condition holds (at most 60 s of its clock). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 15 ms of real time and advances the looper by 100 ms, for up to 600
        // rounds (60 s of looper time); the real sleep gives work off the main looper time to
        // progress, and the final assert reports "timed out" if the condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String text(int id) {
        return text(View.NO_ID, id);
    }

    /** The text of view id, inside the view parentId when that is given. */
    private String text(int parentId, int id) {
        // With NO_ID the whole window is searched; otherwise the search stays inside parentId, so
        // an id that several tiles share, such as tv_reminder, is read from the intended tile.
        View view = (parentId == View.NO_ID ? home.getWindow().getDecorView() : home.findViewById(parentId)).findViewById(id);
        // A missing or hidden view reads as "", so an await on text keeps waiting through loading
        // states instead of failing on null.
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is returned, so one dismissed earlier reads as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Gives the class name of the activity the click started, or null if the click started
        // nothing.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void statusShowsTheRouterAndFollowsItsChanges() throws Exception {
        openHome(SN, false);
        // network_text follows 1.1.0 (80 at first, 55 after the change below), and device_resource
        // follows the Wi-Fi name in 1.5.0.
        await(() -> text(R.id.network_text).equals("80"));
        assertEquals(home.getString(R.string.device_id, SN), text(R.id.header_text));
        assertEquals("Dorrezo-4G-1A2B", text(R.id.device_resource));
        // A "/" in the traffic tile's description means the used and total figures have loaded.
        await(() -> text(R.id.traffic_button, R.id.tv_description).contains("/"));

        router.put("1.1.0", "55");
        router.put("1.5.0", "Renamed-SSID");
        await(() -> text(R.id.network_text).equals("55") && text(R.id.device_resource).equals("Renamed-SSID"));
    }

    @Test
    public void badgesAndBannersOpenTheirScreens() throws Exception {
        // One message in 1.9.1 gives the SMS badge "1", and a monthly limit of 1000 with 2000 used
        // brings up the data used-up banner.
        router.put("1.9.1", "[{\"id\":\"1\",\"number\":\"100\",\"content\":\"0048\",\"tag\":\"1\",\"date\":\"1700000000\"}]");
        router.put("1.3.6", "{\"time\":\"M\",\"datalimit\":1000,\"dataused\":2000}");
        openHome(SN, false);
        await(() -> text(R.id.connected_button, R.id.tv_reminder).equals("1") && text(R.id.sms_button, R.id.tv_reminder).equals("1"));
        assertEquals(SmsListActivity.class.getName(), clickAndGetStarted(R.id.sms_button));
        await(() -> text(R.id.status_text).equals(home.getString(R.string.device_limit_data_used_up)));
        assertEquals(DataLimitActivity.class.getName(), clickAndGetStarted(R.id.device_status_container));

        // Setting datalimit to 0 removes the data banner, and a daily duration used in full (60 of
        // 60) brings up the time banner, which opens the time limit screen.
        router.put("1.3.6", "{\"time\":\"M\",\"datalimit\":0}");
        router.put("1.3.4", "{\"time\":\"D\",\"duration\":60,\"durationused\":60}");
        await(() -> text(R.id.status_text).equals(home.getString(R.string.device_limit_duration_used_up)));
        assertEquals(OnlineTimeLimitActivity.class.getName(), clickAndGetStarted(R.id.device_status_container));
    }

    @Test
    public void noOrderBannerOnAVirtualSimDeviceLeadsToTopUp() throws Exception {
        // a type-1 device (TCP) on its virtual SIM without an order
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.TUGE_DEVICE);
        // Setting isRealSim to false in the 1.99.99 payload puts the device on its virtual SIM.
        router.put("1.99.99", router.get("1.99.99").replace("\"isRealSim\":true", "\"isRealSim\":false"));
        openHome("", false);
        // Because nothing is bound, the bind dialog comes up first; confirming it lets the status
        // settle on the no-order text.
        await(() -> dialog() instanceof SingleButtonDialog);
        ((SingleButtonDialog) dialog()).confirmButton.performClick();
        await(() -> text(R.id.status_text).equals(home.getString(R.string.device_limit_no_order)));
        home.findViewById(R.id.device_status_container).performClick();
        Intent topUp = shadowOf(home).getNextStartedActivity();
        // The tap may start other activities as well; the loop skips them until it reaches the one
        // whose swtich_tab extra is "topup".
        while (topUp != null && !"topup".equals(topUp.getStringExtra("swtich_tab"))) {
            topUp = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(topUp);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        openHome(SN, false);
        // Tiles are clicked only after the connection flag is up.
        await(MbbDeviceInfo::isHasConnected);
        assertEquals(TrafficQueryActivity.class.getName(), clickAndGetStarted(R.id.traffic_button));
        assertEquals(InternetSettingsActivity.class.getName(), clickAndGetStarted(R.id.internet_settings_button));
        assertEquals(ConnectedDevicesActivity.class.getName(), clickAndGetStarted(R.id.connected_button));
        // without the SMS function (1.9.0) the tile is network management
        MbbDeviceInfo.supportProPerFunList.remove("1.9.0");
        assertEquals(NetworkManagementActivity.class.getName(), clickAndGetStarted(R.id.sms_button));
    }

    @Test
    public void addDeviceBySnAndSwitchBack() throws Exception {
        openHome("", false);
        // Dismissing the dialog here still ends with the connected serial bound.
        await(() -> dialog() instanceof SingleButtonDialog);
        dialog().dismiss();
        await(() -> SN.equals(DeviceHelper.getBindedDevice(home)));

        home.findViewById(R.id.add_button2).performClick();
        AlphanumericInputDialog input = (AlphanumericInputDialog) dialog();
        // A five-character entry is refused: the dialog stays open and its title changes to the
        // invalid message. The 16-character entry closes the dialog and is bound at once.
        input.inputView.setText("12345");
        input.rightButton.performClick();
        assertTrue(input.isShowing());
        assertEquals(home.getString(R.string.invalid_identification), input.titleView.getText().toString());

        input.inputView.setText("AB12345678901234");
        input.rightButton.performClick();
        assertFalse(input.isShowing());
        assertEquals("AB12345678901234", DeviceHelper.getBindedDevice(home));
        await(() -> text(R.id.header_text).equals(home.getString(R.string.device_id, "AB12345678901234")));

        // the connected device is not the bound one: the tab offers to bind it back
        await(() -> dialog() instanceof SingleButtonDialog);
        ((SingleButtonDialog) dialog()).confirmButton.performClick();
        await(() -> SN.equals(DeviceHelper.getBindedDevice(home)));
    }

    @Test
    public void scanPathReturnsManualEntryThroughHome() throws Exception {
        openHome(SN, false);
        home.findViewById(R.id.add_button2).performClick();
        ((AlphanumericInputDialog) dialog()).iconView.performClick();
        // the first tap asks for the camera, as the home screen routes it
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // refused: the tab falls back to typing the SN
        home.onRequestPermissionsResult(10010, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialog() instanceof AlphanumericInputDialog);

        // The permission is granted on the application and passed in the result, and after that
        // the tab starts ScanBarCodeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(10010, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanBarCodeActivity.class.getName(), scan.getComponent().getClassName());

        ScanBarCodeActivity scanner = Robolectric.buildActivity(ScanBarCodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.tv_manual_input).performClick();
        // Giving the scanner's manual-input result back to home reopens the typed-entry dialog,
        // whereas a result that carries ScanResult binds that serial directly.
        assertEquals(1002, shadowOf(scanner).getResultCode());
        shadowOf(home).receiveResult(scan, 1002, shadowOf(scanner).getResultIntent());
        assertTrue(dialog() instanceof AlphanumericInputDialog);

        // a scanned SN binds straight away
        shadowOf(home).receiveResult(scan, 1002, new Intent().putExtra("ScanResult", "CD12345678901234"));
        assertEquals("CD12345678901234", DeviceHelper.getBindedDevice(home));
    }

    @Test
    public void guidesLeadOnAsTheirButtonsSay() throws Exception {
        // no device answers: the bind guide shows once and covers the tab until closed or scanning starts
        router.stop();
        openHome("", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GuideManager.shouldShowBindGuide());
        assertFalse(GuideManager.isBindGuideEnabled(home));
        // With no router answering, a tile only shows the no_routes toast.
        home.findViewById(R.id.traffic_button).performClick();
        assertEquals(home.getString(R.string.no_routes), ShadowToast.getTextOfLatestToast());
        // btn_scan is clicked, then looked up again in the window and clicked once more; after
        // that the bind guide is no longer due, the camera has been requested and
        // HomeActivity.targetActivityClass points at the scanner.
        home.getWindow().getDecorView().findViewById(R.id.btn_scan).performClick();
        View scanGuideButton = home.getWindow().getDecorView().findViewById(R.id.btn_scan);
        assertNotNull(scanGuideButton);
        scanGuideButton.performClick();
        assertFalse(GuideManager.shouldShowBindGuide());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ScanBarCodeActivity.class, HomeActivity.targetActivityClass);

        View anchor = home.findViewById(R.id.nav_view);
        // The find-device hint is shown directly, anchored to the nav bar; clicking its button
        // removes that button from the window.
        GuideManager.showFindDeviceHint(home, anchor);
        home.getWindow().getDecorView().findViewById(R.id.btn_find_device).performClick();
        assertEquals(null, home.getWindow().getDecorView().findViewById(R.id.btn_find_device));

        // "Find device" leads on to the route hint, whose button opens the route tab
        home.getWindow().getDecorView().findViewById(R.id.btn_route).performClick();
        Intent toRoute = shadowOf(home).getNextStartedActivity();
        assertEquals("route", toRoute.getStringExtra("swtich_tab"));
    }

    @Test
    public void noSignalValueShowsTheWeakestSignal() throws Exception {
        // An empty 1.0.0 still lets the rest of the status load (network text reaches 80), but the
        // signal icon falls back to pic_4g_0.
        router.put("1.0.0", "");
        openHome(SN, false);
        await(() -> text(R.id.network_text).equals("80"));
        ImageView icon = home.findViewById(R.id.online_icon);
        assertEquals(R.mipmap.pic_4g_0, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bindDialogClosedWithItsTabBindsNothing() throws Exception {
        openHome("", false);
        await(() -> dialog() instanceof SingleButtonDialog);
        // the route tab is opened anew (as a "route" link does) while the bind dialog is up
        home.onNewIntent(new Intent().putExtra("swtich_tab", "route"));
        // Idling runs the new-intent handling, which closes the dialog without binding, so the
        // stored device stays "".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", DeviceHelper.getBindedDevice(home));
        // the new tab offers the binding again
        await(() -> dialog() instanceof SingleButtonDialog);
    }
}
