/*
 * Runs as a dispatcher job that reads the current push token, passes it to PushManager, registers
 * or updates it with the app's server and subscribes to the topics in TOPICS. onStartJob reports
 * the work as ongoing, so every path must end in jobFinished, with true asking for a reschedule
 * after a null token, a thrown IOException or a failed request. The "reg_id" entry in the
 * RegIdPref preferences is the token the server last accepted; comparing it with the fresh token
 * picks a first registration, an update or no request at all.
 */
package com.zalmelor.customerapp.main.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moengage.push.PushManager;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends JobService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    /**
     * Each entry is subscribed under the "/topics/" prefix, so "global" becomes "/topics/global".
     */
    private static final String[] TOPICS = {"global"};
    private int mRetryMultiplier = 1;
    private int mRetryTime = 2000;
    private int MAX_RETRY = 5;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Finishing is left to the callbacks in refreshGCMToken and sendGCMIdToServer.
        refreshGCMToken(jobParameters);
        return true; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Cancels any in-flight registration request, because every request this job queues is
        // tagged with TAG.
        AppController.getInstance().cancelPendingRequests(TAG);
        return false; // Answers the question: "Should this job be retried?"
    }

    private void refreshGCMToken(final JobParameters jobParameters) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Locks on the static TAG string, so concurrent runs in one process fetch and send the
            // token one at a time.
            synchronized (TAG) {
                FirebaseApp.initializeApp(this);

                FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
                final String token = instanceID.getToken();
                NestLog.i(TAG, "GCM Registration Token: " + token);
                if (!TextUtils.isEmpty(token)) {
                    PushManager.getInstance().refreshToken(RegistrationIntentService.this,token);
                    sendRegistrationToServer(token, jobParameters);
                    subscribeTopics();
                    // This flag is written once the request is queued, not when the server
                    // answers; only the success callback stores "reg_id".
                    sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                } else {
                    HashMap<String, Object> values = new HashMap<>();
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(
                            10004,
                            values, "gcm_token_found_null");
                    NestLog.d(TAG, "token is null");
                    // No token yet, so the job asks to be rescheduled and tries again later.
                    jobFinished(jobParameters, true);
                }
            }
        } catch (IOException e) {
            NestLog.d(TAG, "Failed to complete token refresh");
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            jobFinished(jobParameters, true);
        }

    }

    /**
     * Decides which endpoint to call by comparing the token with the stored "reg_id", then hands
     * the JSON body to sendGCMIdToServer.
     */
    private void sendRegistrationToServer(String token, JobParameters jobParameters) {
        NestLog.i(TAG, "sendRegistrationToServer");
        JSONObject details = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences(
                "RegIdPref", Context.MODE_PRIVATE);

        // No stored id means the server has never accepted a token from this install, so only
        // "reg_id" is sent to the registration URL.
        if (!sharedPreferences.contains("reg_id")) {
            try {
                details.put("reg_id", token);
                sendGCMIdToServer(details, RequestURL.GCM_REGISTRATION_URL, token, jobParameters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            String oldId = sharedPreferences.getString("reg_id", "");
            // Example: stored "A" and fresh "B" sends new_reg_id "B" and old_reg_id "A" to the
            // update URL; stored "B" again sends nothing.
            if (!oldId.equals(token)) {
                try {
                    details.put("new_reg_id", token);
                    details.put("old_reg_id", oldId);
                    NestLog.d("GCM Reg ID", token + "\t" + oldId);
                    // Email and auth token are added only for a logged-in session, so an anonymous
                    // update carries just the two ids.
                    if (SessionManager.INSTANCE.isLoggedIn()) {
                        details.put("email", SessionManager.INSTANCE.getEmailFromPref());
                        details.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                    }
                    sendGCMIdToServer(details, RequestURL.GCM_REGISTRATION_UPDATE_URL, token, jobParameters);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The server already holds this token, so the job ends without a reschedule.
                jobFinished(jobParameters, false);
            }
        }


    }

    private void subscribeTopics() throws IOException {
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
        }
    }

    /**
     * Posts the body and ends the job from the response callbacks.
     */
    private void sendGCMIdToServer(JSONObject details, String url, final String registrationId,
                                   final JobParameters jobParameters) {
        NestLog.d(TAG, "sending gdm id to server");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, details, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                NestLog.d(TAG, "token sent");
                // On success the job ends without a reschedule and the accepted token becomes the
                // stored "reg_id" for the next comparison.
                jobFinished(jobParameters, false);
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "RegIdPref", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("reg_id", registrationId).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Any request error asks the dispatcher to run the job again.
                jobFinished(jobParameters, true);
            }
        });
        // The tag lets onStopJob cancel this request through AppController.
        request.setTag(TAG);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

}
