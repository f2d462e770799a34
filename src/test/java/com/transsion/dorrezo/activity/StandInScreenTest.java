package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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
        await(() -> ready[0]);
    }

    @After
    public void stopRouter() {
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
