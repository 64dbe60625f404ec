package com.moengage.core;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * JobService and JobScheduler exist only from API 21 (Lollipop).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DataSyncJob extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.v("DataSyncJob: onStartJob");
        MoEDispatcher.getInstance(getApplicationContext()).sendInteractionData();
        // False marks the job as done; the dispatcher carries on the work by itself.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped early is not rescheduled.
        return false;
    }
}
