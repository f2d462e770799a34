/*
 * Any broadcast it receives shows the connection-success reminder and then opens
 * ConnectedDevicesActivity.
 */
package com.transsion.dorrezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.ConnectedDevicesActivity;

import app.device.helper.NotificationHelper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.showReminder(context,context.getString(R.string.vpn_connect_success),context.getString(R.string.vpn_connect_success_service_tips));
        Intent intentDevice = new Intent(context, ConnectedDevicesActivity.class);
        // A receiver context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intentDevice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentDevice);
    }
}
