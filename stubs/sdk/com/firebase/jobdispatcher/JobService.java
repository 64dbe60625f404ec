// Stand-in for Firebase JobDispatcher's JobService (firebase-jobdispatcher, not served): a Service that GooglePlayDriver
// creates on the application context and hands the job; returning false from onStartJob, or calling jobFinished,
// ends the job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    Job job;
    boolean done;
    private GooglePlayDriver driver;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        driver.finished(this, needsReschedule);
    }

    void start(GooglePlayDriver driver, Context base, Job job) {
        this.driver = driver;
        this.job = job;
        attachBaseContext(base);
        onCreate();
        if (!onStartJob(job)) {
            driver.finished(this, false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
