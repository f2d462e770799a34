package push.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.transsion.push.config.PushRepository;
import com.transsion.push.service.JobHandleService;
import com.transsion.push.utils.PushLogUtils;

import app.push.core.AppContextHolder;
import app.push.notify.HeartbeatConfig;

import java.util.UUID;

/**
 * Schedules the periodic heartbeat, using JobScheduler from API 21 and a repeating RTC_WAKEUP
 * alarm on older releases.
 */
public class KeepAliveScheduler {


    public static void startHeartbeat() {
        try {
            // Any exception from getting the context is treated like a missing context, and
            // scheduling is skipped.
            if (AppContextHolder.getContext() == null) {
                // no application context yet
                return;
            }
        } catch (Exception e) {
            return;
        }

        // 关闭业务心跳
        Boolean isEnableCloseJobService = PushRepository.getInstance().getSpValue("app_close_job_service", Boolean.FALSE);
        // The stored flag defaults to false, so the heartbeat is scheduled unless it was
        // explicitly turned off.
        if (isEnableCloseJobService) {
            PushLogUtils.LOG.info("close job service");
            return;
        }
        PushLogUtils.LOG.info("Start Timer");

        if (isJobSchedulerSupported()) {
            JobScheduler jobScheduler = (JobScheduler) AppContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The job id is fixed at 1010, so scheduling again replaces the earlier job with that
            // id instead of adding another.
            JobInfo.Builder builder = new JobInfo.Builder(1010, new ComponentName(AppContextHolder.getContext(), JobHandleService.class));
            // set the initial backoff (only after failure) and the backoff policy for this job
            builder.setBackoffCriteria(getIntervalMillis(), JobInfo.BACKOFF_POLICY_LINEAR);
            // whether or not this job should persist across reboots.
            builder.setPersisted(true);
            // set which network conditions are required in order for this job to be scheduled. Default is NETWORK_TYPE_NONE
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // run the job repeatedly at the configured period
            builder.setPeriodic(HeartbeatConfig.getPeriodMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setTriggerContentMaxDelay(5000 * 6);
            }
            JobInfo jobInfo = builder.build();
            if (jobScheduler != null) {
                try {
                    jobScheduler.schedule(jobInfo);
                } catch (Exception e) {
                    PushLogUtils.LOG.info("start scheduler fail, e:" + e.getMessage());
                }
            }
        } else {
            AlarmManager alarmManager = (AlarmManager) AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = createAlarmIntent();
            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000 * 6, HeartbeatConfig.getPeriodMillis(), pendingIntent);
            }
        }
    }


    public static PendingIntent createAlarmIntent() {
        Intent intent = new Intent("tpush.intent.action.PUSH_ALARM");
        // A fixed request code makes each call update the previous PendingIntent, so the alarm
        // is replaced rather than added.
        return PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public static long getIntervalMillis() {
        // Floors the backoff at 30000 ms, so a configured 10000 ms still gives 30000 ms.
        return Math.max(HeartbeatConfig.getMinIntervalMillis(), 30000L);
    }

    public static boolean isJobSchedulerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
