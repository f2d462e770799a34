/*
 * Sets up the push SDK and ties this device's push client id to an app alias, and does nothing
 * when RegionUtils.isIndia() is true. initPush configures the SDK and registers the broadcast
 * receiver and a custom notification style. fetchClientId asks for the client id and on success
 * calls bindAlias. A failure at either step schedules fetchClientId again after two seconds, so a
 * failed bind restarts from the client id. Both steps share one retry counter through the
 * synchronized helpers, and a successful bind or running out of retries resets it.
 */
package app.push;

import com.transsion.push.IAliasListener;
import com.transsion.push.IClientIdListener;
import com.transsion.push.PushManager;
import com.transsion.push.bean.PushConfig;
import com.transsion.push.bean.PushNotification;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.MyApplication;
import com.transsion.dorrezo.push.PushBroadcastReceiver;

import app.util.LogUtils;
import app.util.RegionUtils;
import app.push.core.AppContextHolder;

import java.util.Timer;
import java.util.TimerTask;

public class PushHelper {

    /**
     * With 3, the counter's fourth increment ends the chain instead of scheduling another attempt;
     * both failure handlers read it.
     */
    public static int maxRetry = 3;
    /**
     * Counts failures from both steps. A successful getClientId does not reset it: two client id
     * failures, then two bind failures, reach 4 and stop the chain.
     */
    public static int retryCount;

    /**
     * Increments and reads under one lock, so failures arriving together each get a distinct
     * attempt number.
     */
    private static synchronized int incrementRetry() {
        return ++retryCount;
    }

    private static synchronized void resetRetry() {
        retryCount = 0;
    }

    public static void bindAlias(final String alias) {
        if (RegionUtils.isIndia()) {
            return;
        }
        PushManager.getInstance().bindAlias(alias, new IAliasListener() {
            @Override
            public void onSuccess() {
                LogUtils.log("PUSH_log", "bind success");
                resetRetry();
            }

            @Override
            public void onFail(String message) {
                LogUtils.log("PUSH_log", "bind fail " + message);
                final int attempt = incrementRetry();
                if (attempt <= maxRetry) {
                    // A one-shot daemon timer; the task cancels it so the timer's thread ends
                    // after firing.
                    final Timer timer = new Timer(true);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // Retries from the client id step, not from bindAlias directly.
                            fetchClientId(alias);
                        }
                    }, 2000);
                } else {
                    // Retries are used up; resetting gives a later call a full budget.
                    resetRetry();
                }
            }
        });
    }

    public static void fetchClientId(final String alias) {
        if (RegionUtils.isIndia()) {
            return;
        }
        LogUtils.log("PUSH_log", "bind " + alias);
        PushManager.getInstance().getClientId(new IClientIdListener() {

            @Override
            public void onSuccess(String clientId) {
                LogUtils.log("PUSH_log", "getClientId success =" + clientId);
                // Success here leaves retryCount unchanged; only a successful bind resets it.
                bindAlias(alias);
            }

            @Override
            public void onFail(String message) {
                LogUtils.log("PUSH_log", "getClientId fail " + message);
                final int attempt = incrementRetry();
                if (attempt <= maxRetry) {
                    final Timer timer = new Timer(true);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            fetchClientId(alias);
                        }
                    }, 2000);
                } else {
                    resetRetry();
                }
            }
        });
    }

    public static void initPush() {
        if (RegionUtils.isIndia()) {
            return;
        }
        AppContextHolder.init(MyApplication.getInstance());
        PushManager.getInstance().setPushConfig(new PushConfig
                .Builder()
                .setCheckInterval(3600)
                .setUploadInterval(7200)  // 间隔2小时
                .setMobileUploadInterval(6 * 3600) // 间隔6小时
                .setCloseJobService(true)
                .setMaxNotificationCount(4) // 本地消息最大数量
                .build());

        PushManager.getInstance().init(MyApplication.getInstance());

        PushBroadcastReceiver pushBroadcastReceiver = new PushBroadcastReceiver();
        PushManager.getInstance().registerReceiver(MyApplication.getInstance(), pushBroadcastReceiver);
        //自定义通知栏
        PushNotification push = new PushNotification.Builder()
                .setType(1)
                .setSmallIcon(R.mipmap.ic_notification)
                .setShowDefaultLargeIcon(true)
                .build();
        PushManager.getInstance().addCustomNotification(push);
    }
}
