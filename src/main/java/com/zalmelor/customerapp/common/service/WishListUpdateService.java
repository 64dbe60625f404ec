/*
 * Syncs one house's wishlist membership to the server in the background. onHandleWork reads
 * house_id and an event type from the intent, then sends either a POST to the add URL or a PUT to
 * the remove URL. Each request body carries the stored email and auth token plus a nested wishlist
 * object holding house_id. Each request is tagged by kind and replaces any queued request of that
 * kind. Success, or an error body saying the server did not succeed, stops the service.
 */
package com.zalmelor.customerapp.common.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.SerialRequestQueue;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListUpdateService extends JobIntentService {
    /**
     * Used for logging and as the tag whose requests onDestroy cancels on the AppController queue.
     */
    private static String TAG = WishListUpdateService.class.getSimpleName();
    /**
     * Assigned at the start of onHandleWork. Calling either public sync method before that makes
     * requestQueue.cancelAll throw a NullPointerException.
     */
    private RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        // Drops pending AppController requests registered under this class's tag before the
        // service is torn down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Fetched before dispatch because both request methods add to this queue.
        requestQueue = new SerialRequestQueue(getApplicationContext()).getRequestQueue();
        String house_id = intent.getStringExtra("house_id");
        // A missing extra yields -1, which reaches the default branch, so nothing is sent.
        int wishList_updateEventType = intent.getIntExtra("wishlist_update_service_event_type", -1);

        // 2291 adds the house to the wishlist, 2292 removes it
        switch (wishList_updateEventType) {
            case 2292: {
                removeWishListedHouseFromServer(house_id);
                break;
            }
            case 2291: {
                addWishListedHouseToServer(house_id);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Builds a body like {email, auth token, wishlist: {house_id}}, keyed by the JsonKeys names,
     * and sends it as a PUT. A JSONException is only printed, so the request still goes out with
     * whatever keys were put before the failure. A null house_id leaves the wishlist object empty,
     * because org.json's put with a null value removes the key.
     */
    public void removeWishListedHouseFromServer(final String house_id) {
        String authCode = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
        String email = SessionUtil.INSTANCE.getEmailFromPref(this);
        final String tag_string_req = "removeWishlist";
        JSONObject body = new JSONObject();
        JSONObject wishList = new JSONObject();
        try {
            body.put(JsonKeys.INSTANCE.getEMAIL(), email);
            body.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), authCode);
            wishList.put("house_id", house_id);
            body.put(JsonKeys.INSTANCE.getWISHLIST(), wishList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, RequestURL.INSTANCE.getREMOVE_WISHLIST_URL(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops the service once the server answers with a parsable JSON success
                        // response.
                        stopSelf();
                        NestLog.i(TAG, "House removed");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                NestLog.i(TAG, "House could not be removed");
                // The service stops only if the error carries a response other than 401 whose body
                // parses and has the success-info key with a false value. For example, a 400 with
                // that key false stops it. A 401, a timeout with no response, an unparsable body,
                // or a missing key leave it running.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode != 401) {
                    // Decodes the raw bytes with the platform default charset.
                    String json = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has(JsonKeys.INSTANCE.getWISHLIST_SUCCESS_INFO()) && !jsonObject.optBoolean(JsonKeys.INSTANCE.getWISHLIST_SUCCESS_INFO())) {
                            stopSelf();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Tagging comes before cancelAll, and cancelAll before add. Earlier queued remove requests
        // are dropped, and only this newest one survives. Cancelling after add would cancel this
        // request too.
        request.setTag(tag_string_req);
        requestQueue.cancelAll(tag_string_req);
        requestQueue.add(request);
    }

    /**
     * Mirrors removeWishListedHouseFromServer with the same body and error rule, but sends a POST
     * to the add URL and logs before stopping.
     */
    public void addWishListedHouseToServer(final String house_id) {
        String authCode = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
        String email = SessionUtil.INSTANCE.getEmailFromPref(this);
        final String tag_string_req = "addWishlist";
        JSONObject body = new JSONObject();
        JSONObject wishList = new JSONObject();
        try {
            body.put(JsonKeys.INSTANCE.getEMAIL(), email);
            body.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), authCode);
            wishList.put("house_id", house_id);
            body.put(JsonKeys.INSTANCE.getWISHLIST(), wishList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getADD_WISHLIST_URL(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NestLog.i(TAG, "House added");
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                NestLog.i(TAG, "House could not be added");
                NetworkResponse networkResponse = error.networkResponse;
                // As in the remove path, a 401 or a missing response never stops the service.
                if (networkResponse != null && networkResponse.statusCode != 401) {
                    String json = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has(JsonKeys.INSTANCE.getWISHLIST_SUCCESS_INFO()) && !jsonObject.optBoolean(JsonKeys.INSTANCE.getWISHLIST_SUCCESS_INFO())) {
                            stopSelf();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        request.setTag(tag_string_req);
        // Cancels older queued add requests before queuing this one, so rapid repeated adds send
        // only the latest.
        requestQueue.cancelAll(tag_string_req);
        requestQueue.add(request);
    }
}
