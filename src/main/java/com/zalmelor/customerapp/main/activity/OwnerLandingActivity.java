/*
 * Fetches the owner welcome content from the server with a Volley GET and lists its feature
 * sections. The screen starts with the progress bar shown and the list hidden. The response
 * callback hides the progress bar in both of its branches and shows the list only when the server
 * reports success. A list-place button logs an analytics event and opens ListYourPlaceActivity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.OwnerLandingQueAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.OwnerListingInfo;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OwnerLandingActivity extends BaseActivity {

    private static final String TAG = "OwnerLandingActivity";
    private RecyclerView mQuestionsRV;
    private OwnerLandingQueAdaptor mAdaptor;
    /**
     * Handed to the adapter in onCreate; the response callback clears and refills this same list.
     */
    private ArrayList<OwnerListingInfo.FeatureSection> infoArrayList;
    private ProgressBar mProgressBar;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_owner_landing);
        setActionBar();
        setActionBarTitle(getString(R.string.owner_list_your_home_title));
        removeSearchMenu();
        Button btnListPlace = (Button) findViewById(R.id.btn_list_place);
        btnListPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, params, "Landing List Place Clicked");
                Intent intentListPlace = new Intent(OwnerLandingActivity.this, ListYourPlaceActivity.class);
                startActivity(intentListPlace);
            }
        });

        mQuestionsRV = (RecyclerView) findViewById(R.id.list_place_questions);
        // Nested scrolling is off and auto-measure is on, so the RecyclerView measures the height
        // of its rows itself.
        mQuestionsRV.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mQuestionsRV.setLayoutManager(layoutManager);
        infoArrayList = new ArrayList<>();
        mAdaptor = new OwnerLandingQueAdaptor(infoArrayList);
        mQuestionsRV.setAdapter(mAdaptor);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_question_loading);
        // Progress visible and list gone until a response arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        mQuestionsRV.setVisibility(View.GONE);
        getDataFromServer();
    }

    private void getDataFromServer() {
        // When offline no request is made: a toast is shown, the progress bar is hidden and the
        // list stays hidden.
        if (Utilities.isNetworkAvailable(this)) {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, RequestURL.OWNER_WELCOME, null,
                    new JsonResponseListener(this, RequestURL.OWNER_WELCOME) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            mProgressBar.setVisibility(View.GONE);
                            // optBoolean returns false when "success" is missing, so such a
                            // response takes the failure branch.
                            if (response.optBoolean("success")) {
                                // Cleared first so the list holds only this response's sections.
                                infoArrayList.clear();
                                final Gson gson = new Gson();
                                // The list is made visible only here; on failure it stays GONE.
                                mQuestionsRV.setVisibility(View.VISIBLE);
                                // The whole response is parsed again with Gson into
                                // OwnerListingInfo, and its feature sections fill the list.
                                final OwnerListingInfo ownerListingInfo = gson.fromJson(response.toString(), OwnerListingInfo.class);
                                infoArrayList.addAll(ownerListingInfo.getOwnerListingData().getFeatureSections());
                                mAdaptor.notifyDataSetChanged();
                            } else {
                                // optString returns "" for a missing key, so no toast appears when
                                // there is no "info" message.
                                final String message = response.optString("info");
                                if (!TextUtils.isEmpty(message)) {
                                    Utilities.cancellableToast(message, OwnerLandingActivity.this);
                                }
                            }
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the progress bar is hidden; the list stays hidden.
                    super.onErrorResponse(error);
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // With caching off each visit fetches fresh content; the tag lets queued requests be
            // found by TAG, for example with Volley's cancelAll.
            jsonObjReq.setShouldCache(false);
            jsonObjReq.setTag(TAG);
            AppController.getInstance().setRetryPolicy(jsonObjReq);
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
