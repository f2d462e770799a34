/*
 * Starts RequestDataService with an active Wi-Fi network and the connect_reminder pref on, then
 * watches its 1.5.5 requests to the router and notification 1000. The first client list the
 * service reads must not give the reminder. After the router is given a two-client list, the
 * reminder text must appear. Firing its content intent must start ConnectedDevicesActivity.
 * ticking() advances the main looper in 100 ms steps so the periodic polls run, and the service is
 * destroyed in finally even when an assertion fails.
 */
package com.transsion.dorrezo.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.ConnectedDevicesActivity;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.PrefsUtils;

/**
 * The request service polls the clients (1.5.5) and reminds of a new one; the
 * reminder's tap opens the connected devices.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDataServiceTest extends StandInScreenTest {

    @Test
    public void newClientGivesReminderWhoseTapOpensConnectedDevices() throws Exception {
        PrefsUtils.prefs = null;
        connect(() -> { });
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports a connected Wi-Fi network before the service
        // starts, since the service is created after this.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PrefsUtils.putBoolean(app, "connect_reminder", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<RequestDataService> service = Robolectric.buildService(RequestDataService.class,
                new Intent(app, RequestDataService.class)).create().startCommand(0, 1);
        try {
            // Two 1.5.5 requests mean the service has polled at least twice before the first-list
            // check runs.
            ticking(() -> router.requests().stream().filter(r -> r.id.equals("1.5.5")).count() >= 2);
            String reminder = app.getString(R.string.vpn_connect_success_reminder);
            // the first list is only remembered
            Notification first = shadowOf(nm).getNotification(1000);
            // Both no notification and one with other text pass; only the reminder text is ruled
            // out.
            assertTrue(first == null || !reminder.equals(text(first)));

            // The 1.5.5 reply is replaced with two clients, so the next poll sees a list different
            // from the one first read.
            router.put("1.5.5", "{\"num\":2,\"list\":[{\"name\":\"phone\",\"mac\":\"AA:BB:CC:DD:EE:01\"},"
                    + "{\"name\":\"laptop\",\"mac\":\"AA:BB:CC:DD:EE:02\"}]}");
            // text() may return null, and reminder.equals(null) is false, so a notification
            // without text keeps the loop going.
            ticking(() -> shadowOf(nm).getNotification(1000) != null
                    && reminder.equals(text(shadowOf(nm).getNotification(1000))));

            PendingIntent tap = shadowOf(nm).getNotification(1000).contentIntent;
            tap.send();
            // The started activity may appear on a later looper turn than send(), so it is peeked
            // until present.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ConnectedDevicesActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            service.destroy();
        }
    }

    /** Lets the service's 2500 ms polls run (their looper follows the test clock). */
    private static void ticking(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 20 ms sleep and 100 ms looper time, which is 6 s real and 30 s
        // looper time, or about twelve 2500 ms polls.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(Notification notification) {
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        // EXTRA_TEXT may be absent, so null is returned instead of calling toString on it.
        return text == null ? null : text.toString();
    }
}
