/*
 * Runs as a Firebase JobDispatcher job that syncs the user's wishlist and scheduled visits with
 * the server through Volley. onStartJob reads a job id from the extras and starts one of three
 * background requests. They upload all local favourites, download the server wishlist into local
 * favourites, or download scheduled visits into local storage. Each request's listeners end the
 * job with jobFinished, asking for a retry on network or parse errors and for none on success. The
 * clearPrefs flag schedule_visit_download is cleared at the start of every job and set again only
 * after a schedule download succeeds.
 */
package com.zalmelor.customerapp.main.services;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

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
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.util.FavouriteUtility;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortlistDownloadService extends JobService {

    private static String TAG = "ShortlistDownloadService";
    /*
     Types of jobs to be done by service
     */
    public final static int UPLOAD_WISHLIST = 1191;
    /**
     * Each job id is matched in onStartJob against the "shortlist_service" extra, so the code that
     * schedules this job must put one of these values there.
     */
    public final static int DOWNLOAD_WISHLIST = 1192;
    public static final int DOWNLOAD_SCHEDULE_VISITS = 1193;

    /*
    Tags for JobEvents
     */
    private static final String UPLOAD_WISHLIST_TAG = "uploadWishlist";
    /**
     * Each request method uses its tag to cancel a still-pending request of the same kind before
     * queuing a new one.
     */
    private static final String DOWNLOAD_WISHLIST_TAG = "downloadWishlist";
    private static final String DOWNLOAD_SCHEDULE_VISIT_TAG = "downloadScheduleVisit";

    /**
     * Built afresh on each onStartJob; every request method uses it, so it must be set before any
     * of them runs.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the favourites read for upload or the houses parsed from a wishlist download; both
     * paths share it and replace it each time.
     */
    private ArrayList<HouseDetail> mhouseDetailList;
    /**
     * Handle to the private clearPrefs file, where a successful upload records
     * key_upload_wishlists.
     */
    private SharedPreferences mPreferences;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        mRequestQueue = new SerialRequestQueue(getApplicationContext()).getRequestQueue();
        mPreferences = getSharedPreferences("clearPrefs", MODE_PRIVATE);
        // Runs before the job type is known, so schedule_visit_download goes false for every job
        // kind and stays false unless a schedule download later succeeds.
        resetScheduleDownloadPref();
        Bundle bundle = jobParameters.getExtras();
        // An id other than the three job constants matches no case, so no request is sent and
        // the job ends at once.
        int id = bundle.getInt("shortlist_service", -1);

        switch (id) {
            case UPLOAD_WISHLIST:
                uploadWishListToServer(jobParameters);
                break;
            case DOWNLOAD_WISHLIST:
                getWishListFromServer(jobParameters);
                break;
            case DOWNLOAD_SCHEDULE_VISITS:
                getScheduleDetailFromServer(jobParameters);
                break;
            default:
                return false;
        }
        // True tells the dispatcher that work continues on a background request, so each started
        // method must call jobFinished from its listeners or from its empty-list branch.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    /*
    Uploads Wishlists to server
     */

    private void uploadWishListToServer(final JobParameters jobParameters) {
        // Sends every local favourite's id in one POST of the form {email, auth_token,
        // wishlist:{house_id:[...]}}; for example, favourites 12 and 40 give house_id [12,40].
        NestLog.i(TAG, "Wishlist Upload to server");
        mhouseDetailList = new ArrayList<>();
        mhouseDetailList = FavouriteUtility.getFavoriteList(getApplicationContext());
        // With no favourites no request is sent and the job ends without a retry.
        if(mhouseDetailList.size() != 0) {

            JSONArray houseIdArray = new JSONArray();
            for (HouseDetail house : mhouseDetailList) {
                houseIdArray.put(house.getId());
            }
            String authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
            String email = SessionManager.INSTANCE.getEmailFromPref();
            JSONObject jObject = new JSONObject();
            JSONObject jObjectData = new JSONObject();
            try {
                jObject.put("email", email);
                jObject.put("auth_token", authCode);
                jObjectData.put("house_id", houseIdArray);
                jObject.put("wishlist", jObjectData);
            } catch (JSONException e) {
                // A failed put is only logged; the request is still sent with whatever fields were
                // set.
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.ADD_WISHLIST_URL, jObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putBoolean("key_upload_wishlists", true);
                    editor.apply();
                    NestLog.i(TAG, "Wishlist House Uploaded");
                    jobFinished(jobParameters, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Error Handling
                    error.printStackTrace();
                    // True asks the dispatcher to run the job again later, and
                    // key_upload_wishlists stays unset.
                    jobFinished(jobParameters, true);
                }
            });
            request.setTag(UPLOAD_WISHLIST_TAG);
            // Drops any queued upload not yet sent, so only this one, built from the current
            // favourites, remains.
            mRequestQueue.cancelAll(UPLOAD_WISHLIST_TAG);
            mRequestQueue.add(request);
        }
        else{

            jobFinished(jobParameters, false);
        }
    }

    /**
     * POSTs the session email and auth token, then rebuilds the local scheduled-visit store from
     * the response's schedules array.
     */
    private void getScheduleDetailFromServer(final JobParameters jobParameters){
        NestLog.i(TAG,"getScheduleDetailFromServer()");

        String authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
        String email = SessionManager.INSTANCE.getEmailFromPref();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("email", email);
            jsonRequest.put("auth_token", authCode);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest scheduleRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.SCHEDULE_VISIT_DETAIL_URL, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                NestLog.i(TAG, response.toString());
                try {
                    JSONArray scheduleHouses = response.getJSONArray("schedules");

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShortlistDownloadService.this);
                    // getStringSet's result must not be modified, so it is copied; an empty or
                    // missing sav_id_set skips the tenant filter below.
                    HashSet<String> stringSet = new HashSet<>(sharedPreferences.getStringSet("sav_id_set", new HashSet<String>()));
                    HashSet<String> tempStringSet = new HashSet<>();
                    ArrayList<ScheduledHouseDetail> scheduledHouseDetails = new ArrayList<>();

                    for(int i= 0; i < scheduleHouses.length() ; i++){
                        JSONObject scheduleJsonObject = scheduleHouses.getJSONObject(i);
                        ScheduledHouseDetail scheduledHouseDetail = new ScheduledHouseDetail(scheduleJsonObject);
                        // A stored tenant id is kept only while its schedule's feedback status is
                        // zero or less; for example, set {A,B} with A at 0 and B at 1 keeps only
                        // A.
                        if(!stringSet.isEmpty() && stringSet.contains(scheduledHouseDetail.getTenantId())){
                            if(scheduledHouseDetail.getFeedbackStatus() <= 0) {
                                tempStringSet.add(scheduledHouseDetail.getTenantId());
                            }
                        }

                        scheduledHouseDetails.add(scheduledHouseDetail);
                    }
                    // Stored schedules are wiped and rebuilt from this response once every entry
                    // parsed, so local entries the server no longer returns are dropped.
                    HousesScheduledUtility.clearScheduleVisitPref(ShortlistDownloadService.this);
                    for (ScheduledHouseDetail detail : scheduledHouseDetails) {
                        HousesScheduledUtility.addScheduledHouse(ShortlistDownloadService.this, detail);
                    }
                    // The saved set is rewritten only when it started non-empty; ids absent from
                    // the response are dropped, and when none remain is_visit_finished is set
                    // false.
                    if(!stringSet.isEmpty()) {
                        stringSet.clear();
                        stringSet.addAll(tempStringSet);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putStringSet("sav_id_set", stringSet);
                        if (stringSet.isEmpty()) {
                            editor.putBoolean("is_visit_finished", false);
                        }
                        editor.apply();
                    }
                    // Marks the schedule download done only after storage and sav_id_set are
                    // updated.
                    clearScheduleDownloadPref();
                    jobFinished(jobParameters,false);
                }catch (JSONException e){
                    // Parse errors land here before anything is written, so stored schedules and
                    // sav_id_set keep their old values and the job is retried.
                    jobFinished(jobParameters,true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                jobFinished(jobParameters,true);
            }
        });
        scheduleRequest.setTag(DOWNLOAD_SCHEDULE_VISIT_TAG);
        // Skips Volley's response cache so each run fetches current schedules.
        scheduleRequest.setShouldCache(false);
        mRequestQueue.cancelAll(DOWNLOAD_SCHEDULE_VISIT_TAG);
        mRequestQueue.add(scheduleRequest);
    }

    /**
     * Sets schedule_visit_download true in clearPrefs; it is the counterpart of
     * resetScheduleDownloadPref, and only the success path of the schedule download calls it.
     */
    private void clearScheduleDownloadPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("clearPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(sharedPreferences.getBoolean("schedule_cancel_old_alarm",false))
            editor.putBoolean("schedule_visit_download",true);
        editor.putBoolean("schedule_visit_download", true);
        editor.apply();
    }

    /*
    Downloads WishLists from Server
     */

    private void getWishListFromServer(final JobParameters jobParameters) {
        NestLog.i(TAG, "getWishListFromServer()");
        String authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
        String email = SessionManager.INSTANCE.getEmailFromPref();
        // Email and auth code are URL-encoded and placed into the download URL template in that
        // order; the GET sends no body.
        String wishlistDownloadRequest = String.format(RequestURL.WISHLIST_DOWNLOAD_URL, Uri.encode(email), Uri.encode(authCode));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, wishlistDownloadRequest, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Rebuilt for each response so houses from an earlier run are not kept.
                mhouseDetailList = new ArrayList<>();
                NestLog.i(TAG, response.toString());
                try {
                    JSONArray houseArray = response.getJSONArray("houses");
                    if (houseArray != null) {
                        for (int i = 0; i < houseArray.length(); i++) {
                            JSONObject houses = houseArray.getJSONObject(i);
                            HouseDetail houseDetail = new HouseDetail(houses);
                            mhouseDetailList.add(houseDetail);
                        }
                        // Saves the parsed list as the local favourites; a houses array with no
                        // entries passes an empty list.
                        FavouriteUtility.saveFavorites(getApplicationContext(), mhouseDetailList);
                    }
                    jobFinished(jobParameters, false);
                }catch (JSONException e){
                    // getJSONArray throws when houses is missing, so the job is retried and local
                    // favourites stay unchanged.
                    jobFinished(jobParameters, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                NestLog.i(TAG, "WishList could not be updated");
                jobFinished(jobParameters, true);
            }
        });
        request.setTag(DOWNLOAD_WISHLIST_TAG);
        mRequestQueue.cancelAll(DOWNLOAD_WISHLIST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * Sets schedule_visit_download false; onStartJob calls it before any request is queued.
     */
    private void resetScheduleDownloadPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("clearPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("schedule_visit_download", false);
        editor.apply();
    }
}
