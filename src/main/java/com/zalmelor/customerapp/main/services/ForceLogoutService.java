/*
 * Job that logs the user out on the server, then clears local state. onStartJob queues a DELETE
 * request tagged with the class name and returns at once. On success the callback clears the
 * session, two preference keys and all notifications, starts a notification database task, resets
 * the analytics user and finishes the job. On failure it finishes the job and asks for a retry.
 * onStopJob cancels the request by its tag.
 */
package com.zalmelor.customerapp.main.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceLogoutService extends JobService {

    private static final String TAG = "ForceLogoutService";

    @Override

    public boolean onStartJob(JobParameters jobParameters) {
        // Returning true tells the dispatcher the work goes on after this call, so jobFinished
        // must come from each Volley callback or the job stays open.
        performLogoutTask(jobParameters);
        return  true;
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Cancels by the same tag set on the request below, so its callbacks do not run after a
        // stop; false means the stopped job is not rescheduled.
        AppController.getInstance().cancelPendingRequests(TAG);
        return false;
    }

    /**
     * Logout task when force logout is initiated
     */
    private void performLogoutTask(final JobParameters params) {
        NestLog.i(TAG, "performLogoutTask");

        // The registration id comes from the private "RegIdPref" file, not the default preferences
        // cleared later, and is null if it was never saved.
        SharedPreferences pref = getSharedPreferences("RegIdPref", Context.MODE_PRIVATE);
        final String regId = pref.getString("reg_id", null);
        JSONObject bodyParam = new JSONObject();
        JSONObject userParam = new JSONObject();
        NestLog.i("login reg_id", regId);
        // Email and token are read once here for the body and URL; getHeaders reads the token
        // again when Volley builds the request.
        final String email = SessionManager.INSTANCE.getEmailFromPref();
        final String auth_token = SessionManager.INSTANCE.getAuthCodeFromPref();

        // A JSONException leaves bodyParam with whatever was put before it, and the request is
        // still sent.
        try {

            userParam.put("email", email);
            userParam.put("gcm_reg_id", regId);
            bodyParam.put("user", userParam);
            bodyParam.put("auth_token", auth_token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Creating the JsonRequest json object request
        String url = String.format(RequestURL.LOGOUT_URL, Uri.encode(email), Uri.encode(regId));
        NestLog.i(TAG, url);

        // Email and registration id go into the URL through Uri.encode and also into the JSON body
        // under "user", which is sent with the DELETE.
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.DELETE, url, bodyParam,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Both events share this one empty attribute map.
                        HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, eventAttributes, "Logout");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventAttributes, "Logout");

                        NestLog.i(TAG, response.toString());

                        // Local logout runs only after the server confirms, so on failure the
                        // session stays and the retried job repeats the whole request.
                        SessionManager.INSTANCE.logoutUser();

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ForceLogoutService.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Only these two keys are removed from the default preferences; all others
                        // survive logout.
                        editor.remove("is_visit_finished");
                        editor.remove("feedback_house_details");
                        editor.apply();

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        NotificationDbOperationTask dbOperationTask = new NotificationDbOperationTask(ForceLogoutService.this, new NotificationCenterDbHelper(ForceLogoutService.this), 2007, null);
                        dbOperationTask.execute();

                        AppAnalyticsTracker.ANALYTICS_INSTANCE.logoutAnalyticUser(ForceLogoutService.this);
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.setAppsFlyerCustomerId();

                        // false: the job is done and needs no reschedule.
                        jobFinished(params, false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // true asks the dispatcher to reschedule, so logout is retried after network or
                // server errors.
                jobFinished(params, true);
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };

        // Tagging the request so it can be cancelled when the job is stopped
        jsonReq.setTag(TAG);
        // Adding JsonRequest to the Volley RequestQueue
        AppController.getInstance().setRetryPolicy(jsonReq);
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

}
