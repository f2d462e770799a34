/*
 * On each connectivity-change broadcast, and only once the SDK reports ready, refreshes the push
 * token when its stored update time is stale and asks the intent service to sync configuration
 * when ServiceConfig says a sync is due. The two checks are independent, so a single broadcast can
 * trigger both, one or neither.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import shared.infra.base.core.SdkState;
import com.transsion.push.config.PushRepository;
import app.push.notify.PushTokenManager;
import app.push.notify.ServiceConfig;

/**
 * 网络变化
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // A broadcast that arrives before the SDK is ready is ignored here and not queued.
            if (SdkState.isReady()) {
                // refresh the token when the last update is older than 12 hours
                if (System.currentTimeMillis() - PushRepository.getInstance().getSpValue("update_token_time", 0L) > 43200000L) {
                    PushLogUtils.LOG.info("Broadcast update token");
                    PushTokenManager.initToken();
                }
                if (ServiceConfig.shouldSyncConfig()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("service_type", "sync_config");
                    ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
                }
            }
        }
    }
}
