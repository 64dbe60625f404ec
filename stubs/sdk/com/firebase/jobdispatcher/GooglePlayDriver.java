// Stand-in for Firebase JobDispatcher's GooglePlayDriver (firebase-jobdispatcher, not served): instead of handing the
// job to Play services it runs it in this process, on the main thread as the real JobService callbacks are: the
// JobService is created on the application context, onStartJob gets the job, jobFinished(job, true) runs it again
// after the default exponential back-off (30 s, doubling). A job whose tag is still waiting is not scheduled twice
// (replaceCurrent = false, the default); cancel(tag) drops a waiting job and stops a running one.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, JobService> RUNNING = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A waiting job is a start posted with its tag as token. */
    void schedule(Job job, long delayMillis) {
        synchronized (MAIN) {
            if (!MAIN.hasMessages(0, job.tag)) {
                MAIN.postAtTime(() -> start(job), job.tag, SystemClock.uptimeMillis() + delayMillis);
            }
        }
    }

    void cancel(String tag) {
        MAIN.removeCallbacksAndMessages(tag);
        MAIN.post(() -> {
            JobService service = RUNNING.remove(tag);
            if (service != null && !service.done) {
                service.done = true;
                service.onStopJob(service.job);
                service.onDestroy();
            }
        });
    }

    private void start(Job job) {
        JobService service;
        try {
            service = job.service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + job.service, e);
        }
        RUNNING.put(job.tag, service);
        service.start(this, context, job);
    }

    void finished(JobService service, boolean needsReschedule) {
        MAIN.post(() -> {
            if (service.done) {
                return;
            }
            service.done = true;
            RUNNING.remove(service.job.tag, service);
            service.onDestroy();
            if (needsReschedule) {
                schedule(service.job, 30_000L << Math.min(service.job.retries++, 7));
            }
        });
    }
}
