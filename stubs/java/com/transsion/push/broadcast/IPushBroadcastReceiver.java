// Stand-in for the push SDK (com.transsion.push): the app's receiver of push events.
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PushManager calls onSdkInitSuccess once the SDK is ready. A transmitted message arrives as the
 * broadcast ACTION_MESSAGE (sent within the app) with the extras "message_id" (long) and
 * "message" (String), and is passed on to onMessageReceive.
 */
public abstract class IPushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.transsion.push.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceive(context, intent.getLongExtra("message_id", 0L), intent.getStringExtra("message"));
        }
    }

    public void onMessageReceive(Context context, long messageId, String message) {
    }

    public void onSdkInitSuccess(Context context, String clientId, String token) {
    }

    public void onTopicComplete(Context context, boolean success) {
    }
}
