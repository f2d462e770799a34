/*
 * Handles the connection-notify broadcast by reading a JSON "data" extra. A "batteryChange" flag
 * updates the VsimDeviceInfoBean singleton and posts ItemBean(2). A "status" flag may show the
 * connection reminder and always posts ItemBean(3). Other actions and empty data are ignored.
 */
package com.transsion.dorrezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;

import app.model.bean.ItemBean;
import app.device.helper.NotificationHelper;
import app.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class SocketConnectionNotifyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.transsion.SocketConnectionNotifyBroadcast.NOTIFY_CONNECTED".equals(intent.getAction())) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject rootJson = JSON.parseObject(data);
                    // getBoolean gives null for an absent key, so each field is acted on only when
                    // present; one message may carry either field or both.
                    Boolean changeBattery = rootJson.getBoolean("batteryChange");
                    if (changeBattery != null) {
                        VsimDeviceInfoBean.getInstance().setChangeBattery(changeBattery);
                        EventBus.getDefault().post(new ItemBean(2));
                    }
                    Boolean status = rootJson.getBoolean("status");
                    if (status != null) {
                        boolean isReminder = PrefsUtils.getBoolean(context, "connect_reminder", false);
                        // The reminder needs both a true status and the "connect_reminder"
                        // preference, which defaults to off. ItemBean(3) is still posted when
                        // status is false.
                        if (status && isReminder) {
                            NotificationHelper.showReminderWithId(context,1000, context.getString(R.string.vpn_connect_success),context.getString(R.string.vpn_connect_success_reminder));
                        }
                        EventBus.getDefault().post(new ItemBean(3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
