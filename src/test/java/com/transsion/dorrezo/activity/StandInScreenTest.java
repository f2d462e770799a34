package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.a51tgt.tgtjar2.TcpUtil;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localconnect.protocol.ProtocolHttpClient;
import okhttp3.Dispatcher;
import standin.RouterStandIn;

/**
 * Shared steps of the Wi-Fi and internet-settings screen tests: the stand-in router, the app's
 * device init against it (type 2, local connect), and waiting for replies from OkHttp's threads.
 */
public abstract class StandInScreenTest {

    protected RouterStandIn router;

    protected void connect(Runnable stateChanges) throws Exception {
        connect(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE, stateChanges);
    }

    /** Starts the stand-in, lets the test change its state, then runs the app's device init. */
    protected void connect(int deviceType, Runnable stateChanges) throws Exception {
        router = RouterStandIn.start();
        stateChanges.run();
        MbbDeviceInfo.cleanMbbDeviceInfo();
        VsimDeviceInfoBean.setInstance(null);
        MbbDeviceInfo.setMbbDeviceType(deviceType);
        MbbDeviceInfo.setHasConnected(true);
        final boolean[] ready = new boolean[1];
        MbbDeviceInfo.initDevice(RuntimeEnvironment.getApplication(), () -> ready[0] = true);
        // the init's three replies (support list, SN, device info) come in any order: wait for all
        await(() -> ready[0] && ProtocolHttpClient.httpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void clearSharedState() throws Exception {
        resetSharedState();
    }

    @After
    public void stopRouter() throws InterruptedException {
        stop(router);
    }

    /**
     * Clears the process-wide state earlier tests leave: screens and services never destroyed stay
     * subscribed to the default EventBus with its sticky events (a language change would recreate
     * old homes, old route tabs would poll and reset the device statics); the device statics and
     * the TCP host.
     */
    public static void resetSharedState() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MbbDeviceInfo.cleanMbbDeviceInfo();
        MbbDeviceInfo.setHasConnected(false);
        VsimDeviceInfoBean.setInstance(null);
        TcpUtil.host = "127.0.0.1";
    }

    /**
     * Cancels the protocol calls still open and lets them end (their callbacks set the device type
     * and connected flag, on OkHttp's threads, into the next test), then stops the stand-in.
     */
    public static void stop(RouterStandIn router) throws InterruptedException {
        Dispatcher calls = ProtocolHttpClient.httpClient.dispatcher();
        calls.cancelAll();
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        if (router != null) {
            router.stop();
        }
    }

    /** Runs main-looper work until the condition holds, for at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the view and returns the intent of the screen it opened. */
    protected static Intent clickAndGetStarted(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
