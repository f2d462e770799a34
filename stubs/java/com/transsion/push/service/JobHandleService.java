// Stand-in for the push SDK (com.transsion.push): the heartbeat job.
package com.transsion.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * Each run sends the push alarm broadcast ("tpush.intent.action.PUSH_ALARM") to this app, so the
 * job does what the alarm does on releases without JobScheduler.
 */
public class JobHandleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        sendBroadcast(new Intent("tpush.intent.action.PUSH_ALARM").setPackage(getPackageName()));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
