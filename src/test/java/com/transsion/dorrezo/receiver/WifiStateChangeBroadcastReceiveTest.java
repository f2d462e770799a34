/*
 * Starts a RouterStandIn, binds a serial, builds HomeActivity and then sends Wi-Fi
 * NETWORK_STATE_CHANGED broadcasts through the application as the system would. It first checks
 * that one runtime-registered receiver takes both that action and RSSI_CHANGED, and that the
 * manifest declares none. It then stops the router and sends DISCONNECTED. The view named
 * connected_layout must replace device_check_layout and the MbbDeviceInfo flag must drop. await
 * sleeps in real time between looper advances so work on other threads can finish.
 */
package com.transsion.dorrezo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.helper.DeviceHelper;
import app.util.PrefsUtils;
import standin.RouterStandIn;

/**
 * Wi-Fi broadcasts reach the route tab through WifiStateChangeBroadcastReceive, the one
 * instance MyApplication registers.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateChangeBroadcastReceiveTest {

    /**
     * Kept in a field so tearDown can stop it. It is set to null once the test has stopped it
     * itself.
     */
    private RouterStandIn router;

    @After
    public void tearDown() throws InterruptedException {
        StandInScreenTest.stop(router);
    }

    @Test
    public void disconnectAfterConnectShowsTheBoundRouterAsDisconnected() throws Exception {
        PrefsUtils.prefs = null;
        StandInScreenTest.resetSharedState();
        router = RouterStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putBoolean(app, "display_bind_guide", false);
        DeviceHelper.saveBindedDevice(app, "TR118A0123456789");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        View connected = home.findViewById(R.id.device_check_layout);
        View disconnected = home.findViewById(R.id.connected_layout);
        // device_check_layout is the view shown while the bound router answers, despite what its
        // name and the local variable suggest.
        await(connected::isShown);

        // sent as the system sends it, to the one receiver the app registers for both actions
        Intent connect = wifi(NetworkInfo.State.CONNECTED);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(connect);
        // Exactly one receiver for the Wi-Fi action, and the same list for RSSI_CHANGED, proves
        // one instance serves both.
        assertEquals(1, receivers.size());
        assertEquals(receivers, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)));
        // queryBroadcastReceivers sees only manifest-declared receivers, so an empty result means
        // the receiver exists only through runtime registration.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(connect, 0).isEmpty());
        app.sendBroadcast(connect);
        // Wi-Fi gone: the router no longer answers
        router.stop();
        router = null;
        app.sendBroadcast(wifi(NetworkInfo.State.DISCONNECTED));
        await(disconnected::isShown);
        assertFalse(connected.isShown());
        assertFalse(MbbDeviceInfo.isHasConnected());
        // Destroying the activity ends the test without leaving it registered for the next one.
        controller.destroy();
    }

    private static Intent wifi(NetworkInfo.State state) {
        // ShadowNetworkInfo builds a Wi-Fi NetworkInfo in the given state, carried in
        // EXTRA_NETWORK_INFO as the platform sends it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 15 ms sleep and 100 ms looper time, which is about 6 s of real
        // time and 40 s of looper time before the timeout assertion.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
