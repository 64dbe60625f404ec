// Stand-in for Firebase JobDispatcher (firebase-jobdispatcher, not served): schedules JobService jobs through its
// driver. Under the callers' names: a() = newJobBuilder(), a(job) = mustSchedule(job).
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public Job.Builder a() {
        return newJobBuilder();
    }

    public void a(Job job) {
        driver.schedule(job, 0);
    }

    public void cancel(String tag) {
        driver.cancel(tag);
    }
}
