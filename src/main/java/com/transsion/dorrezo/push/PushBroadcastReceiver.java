/*
 * Turns push transmit messages into notifications and, once the push SDK is ready, registers the
 * bound device as an alias. onMessageReceive parses the JSON payload into PushBean and builds a
 * tap intent. It shows the notification through NotificationHelper and reports the display to
 * PushManager by message id. onSdkInitSuccess binds the alias that DeviceHelper stored.
 */
package com.transsion.dorrezo.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.transsion.push.PushManager;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.bean.PushBean;

import app.device.helper.DeviceHelper;
import app.device.helper.NotificationHelper;
import app.push.PushHelper;
import app.util.LinkUtils;
import app.util.LogUtils;

public class PushBroadcastReceiver extends IPushBroadcastReceiver {

    @Override
    public void onMessageReceive(Context context, long l, String message) {
        LogUtils.info("PUSH_log",context.getPackageName() + " receive a transmit message, " + message);
        PushBean pushBean = null;
        // A payload that fastjson cannot parse is only logged; pushBean stays null, so no
        // notification is shown.
        try {
            pushBean = JSON.parseObject(message, PushBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A notification needs a title or content; when both are empty the message is dropped.
        if (pushBean != null && (!TextUtils.isEmpty(pushBean.title) || !TextUtils.isEmpty(pushBean.content))) {
            LogUtils.info("PUSH_log","push Bean" + pushBean.toString());
            Intent intent = new Intent();

            // A clickAction that LinkUtils accepts opens as an ACTION_VIEW deep link. Any other
            // value, including null, falls back to HomeActivity with the "swtich_tab" extra set to
            // "route".
            if (LinkUtils.isDorrezoHomeUrl(pushBean.clickAction)) {
                LogUtils.info("PUSH_log",context.getPackageName() + " check deeplink is ok ");
                intent.setData(Uri.parse(pushBean.clickAction));
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("swtich_tab", "route");
            }
            LogUtils.info("PUSH_log","intent set");
            // The fixed request code 1000 with FLAG_UPDATE_CURRENT reuses a matching pending
            // intent and replaces its extras instead of creating another. FLAG_IMMUTABLE is
            // required on API 31 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,1000,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationHelper.showPushNotification(context,pushBean.title,pushBean.content,pendingIntent);
            PushManager.getInstance().trackShow(l);
        } else {
            LogUtils.info("PUSH_log","push Bean is null");
        }
    }

    @Override
    public void onSdkInitSuccess(Context context, String id,String token) {
        LogUtils.info("PUSH_log",context.getPackageName() + " init complete clientId:" + id + ", token:" + token);
        // Only a device bound earlier has an alias to register with the push service.
        if (DeviceHelper.hasBindedDevice(context)) {
            String alias = DeviceHelper.getBindedDevice(context);
            LogUtils.info("PUSH_log","bind " + alias);
            PushHelper.bindAlias(alias);
        }
    }

    @Override
    public void onTopicComplete(Context context, boolean b) {
        super.onTopicComplete(context, b);
    }
}
