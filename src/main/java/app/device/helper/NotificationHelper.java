/*
 * Creates notification channels and posts device-reminder and push notifications. Each show method
 * builds a high-priority NotificationCompat notification on a channel created on demand. The
 * methods differ in what a tap does and in the id used. showReminder uses the fixed id 1000, so a
 * new reminder replaces the previous one. showReminderWithId cancels the caller's id before
 * posting. Push notifications take a new id from a persisted counter, so they accumulate instead
 * of replacing each other.
 */
package app.device.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.ConnectedDevicesActivity;
import com.transsion.dorrezo.receiver.NotificationBroadcastReceiver;

import app.util.PrefsUtils;

public class NotificationHelper {

    /**
     * On API 26 and above, this registers the channel, and registering an existing id does not
     * create a second channel. On older versions nothing is created. The id is returned either
     * way, so builders can always use it.
     */
    public static String createChannel(Context context, String channelId,
                                       String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            manager.createNotificationChannel(mChannel);

        }

        return channelId;
    }

    public static Notification buildReminderNotification(Context context, String title, String content){
        Intent intent = new Intent(context, ConnectedDevicesActivity.class);
        // Tapping opens ConnectedDevicesActivity. Request code 0 with this intent maps to the same
        // PendingIntent on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = NotificationHelper.createChannel(context, "channel_device_remind", context.getString(R.string.str_channel_device), NotificationManager.IMPORTANCE_HIGH);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.ic_trans_small);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setColor(Color.WHITE);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        return mBuilder.build();
    }

    public static void showReminder(Context context, String title, String content){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildReminderNotification(context, title, content);

        // The fixed id means each new reminder replaces the one already shown.
        manager.notify(1000, notification);
    }

    /**
     * 显示通知
     * @param context 目标上下文
     * @param title 通知标题
     * @param content 通知内容
     * @param id 通知id
     */
    public static void showReminderWithId(Context context, int id, String title, String content){
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);

        // Tapping sends a broadcast to NotificationBroadcastReceiver instead of opening a screen.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removing any notification with this id first means the new one is posted fresh rather
        // than updating the old one.
        manager.cancel(id);

        String channelId = NotificationHelper.createChannel(context, "channel_device_remind", context.getString(R.string.str_channel_device), NotificationManager.IMPORTANCE_HIGH);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.ic_trans_small);
        mBuilder.setContentIntent(pendingIntent);
        // The notification is dismissed when tapped, unlike the one from
        // buildReminderNotification.
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.WHITE);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        Notification notification = mBuilder.build();
        manager.notify(id, notification);
    }

    /**
     * 显示Push通知，通知id每次递增。
     */
    public static void showPushNotification(Context context, String title,
                                            String content, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = NotificationHelper.createChannel(context, "channel_push",
                context.getString(R.string.str_channel_push), NotificationManager.IMPORTANCE_HIGH);
        // The counter defaults to 1000, so the first push uses 1001 and the next 1002. Storing the
        // counter keeps ids rising across restarts and above the fixed reminder id.
        int pushCode = PrefsUtils.getInt(context, "push_code", 1000) + 1;
        PrefsUtils.putInt(context, "push_code", pushCode);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.ic_trans_small);
        mBuilder.setContentIntent(intent);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.WHITE);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        Notification notification = mBuilder.build();
        manager.notify(pushCode, notification);
    }


}
