/*
 * Shows a list of place features decoded with Gson from the JSON string in the "data" intent extra
 * into ListPlaceFeature. The action bar title comes from the "title" extra. A list-place button
 * logs an analytics event and opens ListYourPlaceActivity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.OwnerFeaturesAdaptor;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.ListPlaceFeature;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;

public class OwnerFeaturesActivity extends BaseActivity {

    private static final String TAG = "OwnerFeaturesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_features);
        setActionBar();
        removeSearchMenu();

        String strActionBarTitle = getIntent().getStringExtra("title");
        // TextUtils.isEmpty is true for both null and "", so a missing or blank extra falls back
        // to the default title string.
        if (TextUtils.isEmpty(strActionBarTitle)) {
            strActionBarTitle = getString(R.string.owner_features_action_bar_title);
        }
        setActionBarTitle(strActionBarTitle);

        String data = getIntent().getStringExtra("data");
        // Without data only a toast is shown and the RecyclerView never gets an adapter, so the
        // list stays empty.
        if (TextUtils.isEmpty(data)) {
            Utilities.cancellableToast(getString(R.string.owner_list_place_no_data_found), this);
        } else {
            ListPlaceFeature listPlaceFeature = new Gson().fromJson(data, ListPlaceFeature.class);

            RecyclerView rvFeatures = (RecyclerView) findViewById(R.id.feature_list);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rvFeatures.setLayoutManager(llm);

            // The adapter gets the features list from the object parsed out of the extra.
            OwnerFeaturesAdaptor ownerFeaturesAdaptor = new OwnerFeaturesAdaptor(listPlaceFeature.getFeatures());
            rvFeatures.setAdapter(ownerFeaturesAdaptor);
        }
        // The button is wired whether or not data was found.
        Button btnListPlace = (Button) findViewById(R.id.btn_list_place);
        btnListPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is sent with id 10004 and an empty parameter map.
                HashMap<String, Object> params = new HashMap<>();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, params, "Feature List Place Clicked");
                Intent intentListPlace = new Intent(OwnerFeaturesActivity.this, ListYourPlaceActivity.class);
                startActivity(intentListPlace);
            }
        });
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }
}
