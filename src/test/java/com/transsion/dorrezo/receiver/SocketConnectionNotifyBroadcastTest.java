/*
 * Registers the test itself on the default EventBus to collect the code of every ItemBean posted,
 * then sends NOTIFY_CONNECTED broadcasts with JSON in the data extra. The three broadcasts share
 * state and run in order. The connect_reminder pref is unset for the first and true for the other
 * two, and VsimDeviceInfoBean is replaced first so changeBattery starts from a new instance. Only
 * the last broadcast, with status true and the reminder on, leaves notification 1000.
 */
package com.transsion.dorrezo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.model.bean.ItemBean;
import app.util.PrefsUtils;

/**
 * The NOTIFY_CONNECTED broadcast: battery flag, connection status and the reminder it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionNotifyBroadcastTest {

    /**
     * Codes are stored in arrival order, so the final assertion checks order as well as values.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onItem(ItemBean item) {
        posted.add(item.code);
    }

    private void notifyConnected(String data) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.transsion.SocketConnectionNotifyBroadcast.NOTIFY_CONNECTED")
                .setPackage(app.getPackageName()).putExtra("data", data));
        // Receiver and EventBus delivery both run on the main looper, so every check follows this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusRemindsOnlyWhenConnectedWithReminderOn() {
        PrefsUtils.prefs = null;
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        VsimDeviceInfoBean.setInstance(new VsimDeviceInfoBean());
        EventBus.getDefault().register(this);
        try {
            notifyConnected("{\"status\":true}");
            // Connected, but without the reminder pref the broadcast gives no notification.
            assertNull(shadowOf(nm).getNotification(1000));

            PrefsUtils.putBoolean(app, "connect_reminder", true);
            notifyConnected("{\"status\":false,\"batteryChange\":true}");
            // With the reminder on but status false there is still no notification, while
            // batteryChange alone sets the flag checked next.
            assertNull(shadowOf(nm).getNotification(1000));
            assertTrue(VsimDeviceInfoBean.getInstance().changeBattery);

            notifyConnected("{\"status\":true}");
            Notification reminder = shadowOf(nm).getNotification(1000);
            assertEquals(app.getString(R.string.vpn_connect_success), reminder.extras.getString(Notification.EXTRA_TITLE));
            // The three broadcasts together must post exactly these four codes in this order.
            assertEquals(List.of(3, 2, 3, 3), posted);
        } finally {
            // Unregistering in finally keeps this object off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
