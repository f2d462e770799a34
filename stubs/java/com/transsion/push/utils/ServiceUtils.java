// Stand-in for the push SDK (com.transsion.push): starts its background work. The SDK's service
// talks to the push cloud; here the request is only recorded.
package com.transsion.push.utils;

import android.content.Context;
import android.os.Bundle;

import com.transsion.push.config.PushRepository;

public class ServiceUtils {

    /**
     * Stores the time of the request under "&lt;service_type&gt;_time" (e.g. "sync_config_time")
     * in PushRepository and logs it.
     */
    public static void startTargetIntentService(Context context, Bundle bundle) {
        String type = bundle != null ? bundle.getString("service_type") : null;
        PushLogUtils.LOG.info("start service " + type);
        if (type != null) {
            PushRepository.getInstance().putSpValue(type + "_time", System.currentTimeMillis());
        }
    }
}
