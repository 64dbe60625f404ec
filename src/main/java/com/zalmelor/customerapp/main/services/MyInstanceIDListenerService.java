/*
 * Each Firebase token refresh creates a new dispatcher backed by the Google Play driver and hands
 * it a job for RegistrationIntentService. Registration therefore runs as a scheduled job rather
 * than inside this callback. Nothing is kept between refreshes.
 */
package com.zalmelor.customerapp.main.services;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalmelor.customerapp.common.util.NestLog;

/**
 * Schedules the registration job whenever the Firebase instance ID token is refreshed.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDListenerService";


    @Override
    public void onTokenRefresh() {

        NestLog.d(TAG, "MyInstanceIDListenerService");

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job.Builder builder = dispatcher.newJobBuilder()
                .setService(RegistrationIntentService.class);
        builder.c = RegistrationIntentService.class.getSimpleName();
        dispatcher.a(builder.build());


    }
}
