/*
 * On the push alarm broadcast, starts the intent service with a config-sync request, a
 * tracker-report request, both or neither, each only when ServiceConfig reports it due. Unlike the
 * network receiver it skips the SDK readiness check.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.push.PushManager;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import app.push.notify.ServiceConfig;

/**
 * 定时
 */
public class TimerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("tpush.intent.action.PUSH_ALARM".equals(intent.getAction())) {
            if (ServiceConfig.shouldSyncConfig()) {
                // PushManager is initialised with the application context before the sync request
                // is started, since the alarm may fire before anything else has set it up; the
                // tracker branch does not do this.
                PushManager.getInstance().init(context.getApplicationContext());

                PushLogUtils.LOG.info("broadcast, Active reporting lags behind, active reporting");
                Bundle bundle = new Bundle();
                bundle.putString("service_type", "sync_config");
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
            }
            if (ServiceConfig.shouldReportTracker()) {
                Bundle bundle = new Bundle();
                bundle.putString("service_type", "report_tracker");
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
            }
        }
    }
}
