/*
 * Sends push SDK broadcasts to the app's own package and checks what they cause: notifications,
 * started activities and stored times. push() wraps a JSON string as the message extra of an
 * ACTION_MESSAGE broadcast and idles the main looper, so the receiver has run before any
 * assertion. Notifications are read from the shadow NotificationManager, and their content intents
 * are fired to see which screen opens. The alarm and network tests instead read the
 * sync_config_time and report_tracker_time values kept by PushRepository.
 */
package com.transsion.dorrezo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.config.PushRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message that arrives is shown as a notification opening the route tab, or
 * its dorrezo://home link; the push SDK's alarm starts the work that is due.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String message) {
        // setPackage limits the broadcast to this app's receivers; message_id is a fixed long that
        // every message shares.
        app.sendBroadcast(new Intent(IPushBroadcastReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message_id", 7L).putExtra("message", message));
        // Broadcasts are delivered on the main looper, so no notification exists until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageShowsNotificationOpeningTheRouteTab() throws Exception {
        // An empty clickAction gives the default target, the route tab asserted below.
        push("{\"title\":\"Data bonus\",\"content\":\"1 GB added\",\"clickAction\":\"\"}");

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Data bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        // The started activity is only read after idling the looper that the PendingIntent's start
        // runs on.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("route", opened.getStringExtra("swtich_tab"));
    }

    @Test
    public void messageWithHomeLinkOpensTheLinkInHome() throws Exception {
        push("{\"title\":\"Settings\",\"content\":\"Check your plan\",\"clickAction\":\"dorrezo://home/personal_setting\"}");

        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link travels as the intent's data. The package manager, not a component name,
        // resolves it to HomeActivity, so the manifest filter is what is checked.
        assertEquals(Uri.parse("dorrezo://home/personal_setting"), opened.getData());
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void messageWithoutTitleOrContentShowsNothing() {
        // Empty title and content, and text that is not JSON, are both pushed before the single
        // check, so neither may leave a notification.
        push("{\"title\":\"\",\"content\":\"\"}");
        push("not json");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void alarmStartsOnlyTheWorkThatIsDue() {
        long now = System.currentTimeMillis();
        // Set to now, the config sync is not yet due.
        PushRepository.getInstance().putSpValue("sync_config_time", now);
        // Three hours old, 3 × 3600 × 1000 = 10,800,000 ms, so the tracker report counts as due
        // when the alarm fires.
        PushRepository.getInstance().putSpValue("report_tracker_time", now - 3 * 3600 * 1000L);
        app.sendBroadcast(new Intent("tpush.intent.action.PUSH_ALARM").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // Still exactly now: the alarm did not run the config sync.
        assertEquals(now, (long) PushRepository.getInstance().getSpValue("sync_config_time", 0L));
        // Rewritten to at least now: the alarm ran the tracker report.
        assertTrue(PushRepository.getInstance().getSpValue("report_tracker_time", 0L) >= now);
    }

    @Test
    public void networkChangeSyncsConfigOnlyOnceTheSdkIsReady() {
        PushRepository repository = PushRepository.getInstance();
        // A zero time makes the sync due, so only client_id decides whether it runs.
        repository.putSpValue("sync_config_time", 0L);
        repository.putSpValue("client_id", "");
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.getPackageName());
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty client_id the broadcast changes nothing.
        assertEquals(0L, (long) repository.getSpValue("sync_config_time", 0L));

        // The same intent is sent again, so the only difference between the two rounds is the
        // client id.
        repository.putSpValue("client_id", "c1");
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(repository.getSpValue("sync_config_time", 0L) > 0L);
    }
}
