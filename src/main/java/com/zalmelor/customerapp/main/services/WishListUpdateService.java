/*
 * Runs as a Firebase JobDispatcher job that tells the server about one wishlist change. onStartJob
 * reads the house id and an event type from the extras. It then sends a POST to add or a PUT to
 * remove that house, both with the body {email, auth_token, wishlist:{house_id}}. A response ends
 * the job without a retry, a Volley error asks for a retry, and a job with no extras ends at once.
 */
package com.zalmelor.customerapp.main.services;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.SerialRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListUpdateService extends JobService {

    private static String TAG = "WishListUpdateService";

    /*
     Types of jobs to be done by service
     */
    public final static int ADD_WISHLIST = 2291;
    /**
     * Event types are read from the "wishlist_update_service_event_type" extra; an unknown value
     * sends no request.
     */
    public final static int REMOVE_WISHLIST = 2292;

    /*
    Tags for JobEvents
     */
    private static final String ADD_WISHLIST_TAG = "addWishlist";
    private static final String REMOVE_WISHLIST_TAG = "removeWishlist";

    /**
     * Created in every onStartJob before either request method runs.
     */
    private RequestQueue mRequestQueue;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        mRequestQueue = new SerialRequestQueue(getApplicationContext()).getRequestQueue();
        Bundle bundle = jobParameters.getExtras();
        if (bundle != null) {
            // A missing house_id extra becomes the empty string, which is still sent.
            String houseId = bundle.getString("house_id", "");
            int eventType = bundle.getInt("wishlist_update_service_event_type", -1);

            switch (eventType) {
                case ADD_WISHLIST:
                    addWishListedHouseToServer(houseId, jobParameters);
                    break;
                case REMOVE_WISHLIST:
                    removeWishListedHouseFromServer(houseId, jobParameters);
                    break;
                default:
                    break;
            }
            // True means work continues on the background request, whose listeners call
            // jobFinished.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // A stopped job is not rescheduled.
        return false;
    }

    /*
    Function Handles addWishListedHouse POST Request
     */

    public void addWishListedHouseToServer(final String houseId,final JobParameters jobParameters) {

        // The house id goes in as a single string, unlike the batch upload in
        // ShortlistDownloadService, which sends an array of ids.
        String authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
        String email = SessionManager.INSTANCE.getEmailFromPref();

        JSONObject jObject = new JSONObject();
        JSONObject jObjectData = new JSONObject();
        try {
            jObject.put("email", email);
            jObject.put("auth_token", authCode);
            jObjectData.put("house_id", houseId);
            jObject.put("wishlist", jObjectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.ADD_WISHLIST_URL, jObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                NestLog.i(TAG, "Wish list updated successfully");
                jobFinished(jobParameters,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Error Handling
                error.printStackTrace();
                NestLog.i(TAG, "House could not be added");
                // True asks the dispatcher to retry the add later.
                jobFinished(jobParameters,true);
            }
        });
        request.setTag(ADD_WISHLIST_TAG);
        // Cancels any queued add not yet sent before queuing this one.
        mRequestQueue.cancelAll(ADD_WISHLIST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * Sends the same body as the add, with PUT to the removal URL; success is not logged.
     */
    public void removeWishListedHouseFromServer(final String houseId,final JobParameters jobParameters) {

        String authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
        String email = SessionManager.INSTANCE.getEmailFromPref();

        JSONObject jObject = new JSONObject();
        JSONObject jobjectData = new JSONObject();
        try {
            jObject.put("email", email);
            jObject.put("auth_token", authCode);
            jobjectData.put("house_id", houseId);
            jObject.put("wishlist", jobjectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, RequestURL.REMOVE_WISHLIST_URL, jObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                jobFinished(jobParameters,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Error Handling
                error.printStackTrace();
                NestLog.i(TAG, "House could not be removed");
                // True asks for the removal to be retried.
                jobFinished(jobParameters,true);
            }
        });
        request.setTag(REMOVE_WISHLIST_TAG);
        mRequestQueue.cancelAll(REMOVE_WISHLIST_TAG);
        mRequestQueue.add(request);
    }
}
