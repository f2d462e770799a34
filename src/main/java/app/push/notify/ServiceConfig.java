package app.push.notify;

import android.text.TextUtils;

import com.transsion.push.config.PushRepository;

/**
 * When the push work is due, from the times ServiceUtils stores under "<service_type>_time", and
 * the token Firebase hands out.
 */
public final class ServiceConfig {
    /** PushHelper's check interval, 3600 s. */
    public static final long SYNC_INTERVAL = 3600 * 1000L;
    /** PushHelper's upload interval, 7200 s. */
    public static final long REPORT_INTERVAL = 7200 * 1000L;

    public static boolean shouldSyncConfig() {
        return isDue("sync_config_time", SYNC_INTERVAL);
    }

    public static boolean shouldReportTracker() {
        return isDue("report_tracker_time", REPORT_INTERVAL);
    }

    public static boolean isDue(String key, long interval) {
        return System.currentTimeMillis() - PushRepository.getInstance().getSpValue(key, 0L) > interval;
    }

    /**
     * Stores a new token under "push_token" with the time under "update_token_time"; an empty or
     * unchanged token is ignored.
     */
    public static void handleToken(String token) {
        PushRepository repository = PushRepository.getInstance();
        if (TextUtils.isEmpty(token) || token.equals(repository.getSpValue("push_token", ""))) {
            return;
        }
        repository.putSpValue("push_token", token);
        repository.putSpValue("update_token_time", System.currentTimeMillis());
    }
}
