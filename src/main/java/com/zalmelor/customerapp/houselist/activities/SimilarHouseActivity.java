/*
 * Shows a list of houses fetched from a URL, which comes either from the intent's data URI or from
 * a house id and bed type. onCreate works out the URL and title, reads an optional filter and
 * attaches an adapter over an empty list. It then queues a GET request, and both the success and
 * error handlers rebuild the adapter. Requests carry the screen name as their tag so onDestroy can
 * cancel them.
 */
package com.zalmelor.customerapp.houselist.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.model.FilterObject;
import com.zalmelor.customerapp.common.model.HouseDetail;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.houselist.R;
import com.zalmelor.customerapp.houselist.adapters.HouseListAdapter;
import com.zalmelor.customerapp.houselist.model.HouseListSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List/Recycler view activity for similar property
 */
public class SimilarHouseActivity extends BaseActivity {
    private static final String SCREEN_NAME = "SimilarHouseActivity";
    private HouseListAdapter adapter;
    /**
     * Replaced by a new list on each successful response, which is why the adapter is rebuilt
     * afterwards.
     */
    private ArrayList<HouseDetail> houses;
    private RelativeLayout container;
    private RecyclerView recyclerView;
    private FilterObject filter;

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_houses);
        setActionBar();
        String url = "";
        Intent intent = getIntent();
        Uri data = intent.getData();
        // The data URI takes precedence; when neither it nor "mHouseId" is present, the URL stays
        // empty and no title is set.
        if (data != null) {
            url = data.toString();
            if (intent.hasExtra("title"))
                setActionBarTitle(intent.getStringExtra("title"));
            else {
                setActionBarTitle(getString(R.string.similar_house_title));
            }


        } else if (intent.hasExtra("mHouseId")) {
            String houseId = intent.getStringExtra("mHouseId");
            String bedType = intent.getStringExtra("bed_type");
            // A missing bed type becomes an empty string so the formatted URL does not contain the
            // text "null".
            if (bedType == null) {
                bedType = "";
            }
            // The format string receives the house id first and the bed type second.
            url = String.format(RequestURL.INSTANCE.getSIMILAR_HOUSE_URL(), houseId, bedType);
            setActionBarTitle(getString(R.string.similar_house_title));
        }

        houses = new ArrayList<>();
        intent.setExtrasClassLoader(FilterObject.class.getClassLoader());
        Bundle extras = intent.getExtras();
        filter = extras != null ? extras.<FilterObject>getParcelable("filter") : null;

        // The default filter lets setupAdapter read a booking type without a null check.
        if (null == filter) {
            filter = new FilterObject();
        }

        container = (RelativeLayout) findViewById(R.id.listContainerView);
        recyclerView = (RecyclerView) findViewById(R.id.list_view_houses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // An adapter over the empty list is attached before loading so the list has an adapter
        // while the request runs.
        setupAdapter();


        loadSimilarHouses(url);

    }


    /**
     * Builds a new adapter over whatever list houses currently references, carrying over the
     * filter and its booking type.
     */
    private void setupAdapter() {
        adapter = new HouseListAdapter(houses, false,"Similar House");
        HouseListSettings tvS = new HouseListSettings();
        adapter.setSettings(tvS);

        adapter.setFilter(filter);
        adapter.setBookingType(filter.getBookingType());

        recyclerView.setAdapter(adapter);
    }

    private void loadSimilarHouses(String url) {
        NestLog.i(SCREEN_NAME, url);

        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                // The list is cleared before parsing, so a response without a valid "houses" array
                // leaves the list empty and shows the connection snackbar.
                if (houses != null)
                    houses.clear();
                hidePDialogs();
                try {
                    JSONArray jsonArray = response.getJSONArray("houses");
                    NestLog.d(SCREEN_NAME, jsonArray.toString());
                    // The field now points to a new list, so the old adapter still holds the old
                    // one until setupAdapter runs below.
                    houses = HouseDetail.getHouseListFromJson(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(container, getString(R.string.title_connection_error), Snackbar.LENGTH_LONG).show();
                }
                setupAdapter();
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
                // On failure the adapter is rebuilt over the current list so the view reflects it
                // even with no data.
                setupAdapter();
                Snackbar snackbar = Snackbar.make(container, getString(R.string.title_connection_error), Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                // The snackbar text is recolored white through the support library's snackbar text
                // id.
                TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

            }
        });

        jsonObjectRequest.setTag(SCREEN_NAME);
        // AppController supplies the retry policy before the request is queued.
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this screen are cancelled so no callback runs after the
        // activity is gone.
        AppController.getInstance().cancelPendingRequests(SCREEN_NAME);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refreshed each time the screen returns to the foreground.
        if (adapter != null)
            adapter.refresh();
    }
}
