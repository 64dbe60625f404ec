/*
 * A Firebase JobDispatcher job that syncs the user's wishlist and scheduled visits with the server
 * through Volley. onStartJob reads the request type from the job extras under "shortlist_service"
 * and hands off to one of three workers. Each worker sends a single request after cancelling any
 * queued request of the same kind. Each callback ends the job through jobFinished: false on
 * success or when there is nothing to upload, and true on network or JSON errors so the dispatcher
 * reschedules it. The private "clearPrefs" file holds progress flags: "schedule_visit_download" is
 * reset at every start and set again once schedules are stored, and "key_upload_wishlists" marks a
 * finished upload.
 */
package com.zalmelor.customerapp.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.SerialRequestQueue;
import com.zalmelor.customerapp.common.model.HouseDetail;
import com.zalmelor.customerapp.common.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.common.util.FavouriteUtility;
import com.zalmelor.customerapp.common.util.HousesScheduledUtility;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortlistDownloadService extends JobService {
    private static String TAG = ShortlistDownloadService.class.getSimpleName();
    /**
     * Values of the "shortlist_service" extra that pick the work in onStartJob; any other value,
     * including -1 when the extra is absent, ends the job at once.
     */
    public static final int UPLOAD_WISHLIST = 1191;
    public static final int DOWNLOAD_WISHLIST = 1192;
    public static final int DOWNLOAD_SCHEDULE_VISITS = 1193;

    /**
     * Volley request tags: each worker calls cancelAll with its tag before adding, so at most one
     * request of each kind stays queued from this queue.
     */
    private static final String DOWNLOAD_SCHEDULE_VISIT_TAG = "downloadScheduleVisit";
    private static final String UPLOAD_WISHLIST_TAG = "uploadWishlist";
    private static final String DOWNLOAD_WISHLIST_TAG = "downloadWishlist";
    /**
     * Shared by the upload and download paths; each one assigns a new list rather than appending
     * to the old one.
     */
    private ArrayList<HouseDetail> mhouseDetailList;
    /**
     * Assigned at the start of onStartJob before any worker runs, because every worker adds its
     * request to this queue.
     */
    private RequestQueue mRequestQueue;
    /**
     * Same "clearPrefs" file that resetScheduleDownloadPref and clearScheduleDownloadPref open by
     * name.
     */
    private SharedPreferences mPreferences;

    @Override
    public boolean onStartJob(final JobParameters job) {
        mRequestQueue = new SerialRequestQueue(getApplicationContext()).getRequestQueue();

        Bundle extrasBundle = job.getExtras();
        mPreferences = getSharedPreferences("clearPrefs", Context.MODE_PRIVATE);
        // Runs for every job type, including wishlist and unknown jobs. Within this service,
        // clearScheduleDownloadPref sets the flag back to true only after a successful schedule
        // download.
        resetScheduleDownloadPref();
        int requestType = extrasBundle.getInt("shortlist_service", -1);
        switch (requestType) {
            case UPLOAD_WISHLIST:
                uploadWishListToServer(job);
                break;
            case DOWNLOAD_WISHLIST:
                getWishListFromServer(job);
                break;
            case DOWNLOAD_SCHEDULE_VISITS:
                getScheduleDetailFromServer(job);
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Posts the ids of the locally stored favourites as {email, auth token, wishlist: {house_id:
     * [...]}}, with the outer key names taken from JsonKeys.
     */
    private void uploadWishListToServer(final JobParameters job) {
        NestLog.i(TAG, "Wishlist Upload to server");
        mhouseDetailList = new ArrayList<>();
        mhouseDetailList = FavouriteUtility.INSTANCE.getFavoriteList(getApplicationContext());
        // Example: favourites with ids 12 and 40 send house_id [12, 40]. With no favourites, no
        // request is sent and the job ends as a success.
        if (mhouseDetailList.size() != 0) {
            JSONArray wishListJsonArray = new JSONArray();
            for (HouseDetail house : mhouseDetailList) {
                wishListJsonArray.put(house.getId());
            }

            String authCode = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
            String emailPref = SessionUtil.INSTANCE.getEmailFromPref(this);
            final JSONObject loginJsonObject = new JSONObject();
            JSONObject wishlistJsonObject = new JSONObject();
            try {
                loginJsonObject.put(JsonKeys.INSTANCE.getEMAIL(), emailPref);
                loginJsonObject.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), authCode);
                wishlistJsonObject.put("house_id", wishListJsonArray);
                loginJsonObject.put(JsonKeys.INSTANCE.getWISHLIST(), wishlistJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getADD_WISHLIST_URL(), loginJsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            SharedPreferences.Editor editor = mPreferences.edit();
                            // Records the upload in "clearPrefs"; the error path leaves this flag
                            // unchanged.
                            editor.putBoolean("key_upload_wishlists", true);
                            editor.apply();
                            NestLog.i(TAG, "Wishlist House Uploaded");
                            jobFinished(job, false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // true asks the dispatcher to reschedule, so a failed upload is
                            // retried later.
                            jobFinished(job, true);
                        }
                    }
            );
            request.setTag(UPLOAD_WISHLIST_TAG);
            mRequestQueue.cancelAll(UPLOAD_WISHLIST_TAG);
            mRequestQueue.add(request);
        } else {
            jobFinished(job, false);
        }
    }

    /**
     * Posts email and auth token, replaces the stored schedules with the response's "schedules"
     * array, and narrows the pending-review id set "sav_id_set" kept in the default preferences.
     */
    private void getScheduleDetailFromServer(final JobParameters job) {
        NestLog.i(TAG, "getScheduleDetailFromServer()");
        String authCode = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
        String emailPref = SessionUtil.INSTANCE.getEmailFromPref(this);
        final JSONObject loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put(JsonKeys.INSTANCE.getEMAIL(), emailPref);
            loginJsonObject.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getSCHEDULE_VISIT_DETAIL_URL(), loginJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NestLog.i(TAG, response.toString());
                        try {
                            // A missing or non-array "schedules" value throws here; the catch
                            // reschedules the job before anything is stored.
                            JSONArray scheduleVistJsonArray = response.getJSONArray("schedules");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ShortlistDownloadService.this);
                            // Work on a copy: the set returned by getStringSet must not be modified in place
                            HashSet<String> mPendingShareReviewIdSet = new HashSet<>(pref.getStringSet("sav_id_set", new HashSet<String>()));
                            // Collects the pending tenant ids that should stay pending after this
                            // response.
                            Set<String> mReviewedSet = new HashSet<>();
                            ArrayList<ScheduledHouseDetail> scheduleDetails = new ArrayList<>();
                            for (int key = 0; key < scheduleVistJsonArray.length(); key++) {
                                JSONObject scheduleVistJsonObject = scheduleVistJsonArray.getJSONObject(key);
                                ScheduledHouseDetail scheduleDetail = new ScheduledHouseDetail(ShortlistDownloadService.this, scheduleVistJsonObject);
                                // A pending id is kept only if a returned schedule has that tenant
                                // id and a feedback status of zero or less. Example: pending {A,
                                // B}, with A at status 0 and B at status 2, leaves {A}; a pending
                                // id with no matching schedule is dropped.
                                if (!mPendingShareReviewIdSet.isEmpty() && mPendingShareReviewIdSet.contains(scheduleDetail.getTenantId())) {
                                    if (scheduleDetail.getFeedbackStatus() <= 0) {
                                        mReviewedSet.add(scheduleDetail.getTenantId());
                                    }
                                }
                                // Every parsed schedule is stored, whether or not its tenant id is
                                // pending.
                                scheduleDetails.add(scheduleDetail);
                            }
                            // Stored schedules are wiped only after every entry parsed, then
                            // rebuilt from the response; if one fails, the store is untouched and
                            // the job is retried.
                            HousesScheduledUtility.clearScheduleVisitPref(ShortlistDownloadService.this);
                            for (ScheduledHouseDetail detail : scheduleDetails) {
                                HousesScheduledUtility.addScheduledHouse(ShortlistDownloadService.this, detail);
                            }

                            // The stored set is rewritten only when it was non-empty on entry; an
                            // empty set is left as it is.
                            if (!mPendingShareReviewIdSet.isEmpty()) {
                                mPendingShareReviewIdSet.clear();
                                mPendingShareReviewIdSet.addAll(mReviewedSet);
                                SharedPreferences.Editor preferenceEditor = pref.edit();
                                preferenceEditor.putStringSet("sav_id_set", mPendingShareReviewIdSet);
                                // When no pending id survives, "is_visit_finished" is reset to
                                // false. For example, pending {B} with B at status 2 ends empty.
                                if (mPendingShareReviewIdSet.isEmpty()) {
                                    preferenceEditor.putBoolean("is_visit_finished", false);
                                }
                                preferenceEditor.apply();
                            }
                            // Marks the schedule download as done, only after the schedules and
                            // the pending set are written.
                            clearScheduleDownloadPref();
                            jobFinished(job, false);
                        } catch (JSONException e) {
                            jobFinished(job, true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        jobFinished(job, true);
                    }
                }
        );
        request.setTag(DOWNLOAD_SCHEDULE_VISIT_TAG);
        // With caching off, Volley neither stores this response nor answers from its cache, so
        // every run reaches the network.
        request.setShouldCache(false);
        mRequestQueue.cancelAll(DOWNLOAD_SCHEDULE_VISIT_TAG);
        mRequestQueue.add(request);
    }

    /**
     * Sets "schedule_visit_download" to true in "clearPrefs" whatever "schedule_cancel_old_alarm"
     * holds; resetScheduleDownloadPref turns it back to false at the next job start.
     */
    private void clearScheduleDownloadPref() {
        SharedPreferences pref = getSharedPreferences("clearPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editorRemove = pref.edit();
        if (pref.getBoolean("schedule_cancel_old_alarm", false)) {
            editorRemove.putBoolean("schedule_visit_download", true);
        }
        editorRemove.putBoolean("schedule_visit_download", true);
        editorRemove.apply();
    }

    /**
     * Fetches the wishlist with GET and saves the returned "houses" array as the local favourites.
     */
    private void getWishListFromServer(final JobParameters job) {
        NestLog.i(TAG, "getWishListFromServer()");
        String authCode = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
        String emailPref = SessionUtil.INSTANCE.getEmailFromPref(this);
        // String.format fills the URL pattern's placeholders in order, email first and auth token
        // second.
        String url = String.format(RequestURL.INSTANCE.getADD_WISHLIST_URL(), emailPref, authCode);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A new list for each response, so houses from an earlier run are never
                        // mixed in.
                        mhouseDetailList = new ArrayList<>();
                        NestLog.i(TAG, response.toString());
                        try {
                            JSONArray houseJsonArray = response.getJSONArray("houses");
                            // A missing or non-array "houses" value makes getJSONArray throw and
                            // lands in the catch, which reschedules. An empty array passes an
                            // empty list to saveFavorites.
                            if (houseJsonArray != null) {
                                for (int key = 0; key < houseJsonArray.length(); key++) {
                                    JSONObject houseJsonObject = houseJsonArray.getJSONObject(key);
                                    HouseDetail detail = new HouseDetail(houseJsonObject);
                                    mhouseDetailList.add(detail);
                                }
                                FavouriteUtility.INSTANCE.saveFavorites(getApplicationContext(), mhouseDetailList);
                            }
                            jobFinished(job, false);
                        } catch (JSONException e) {
                            jobFinished(job, true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        NestLog.i(TAG, "WishList could not be updated");
                        // true asks the dispatcher to retry the download later.
                        jobFinished(job, true);
                    }
                }
        );
        request.setTag(DOWNLOAD_WISHLIST_TAG);
        mRequestQueue.cancelAll(DOWNLOAD_WISHLIST_TAG);
        mRequestQueue.add(request);
    }

    private void resetScheduleDownloadPref() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in the same process sees false.
        SharedPreferences.Editor editor = getSharedPreferences("clearPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("schedule_visit_download", false);
        editor.apply();
    }


    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
