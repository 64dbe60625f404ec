/*
 * Shows the user's point of contact, with the name, phone and house id fetched from the server for
 * the stored email and house id. onCreate binds the views, makes the phone row dial the number on
 * screen and starts the fetch. The response either fills the data layout or shows a no-data card.
 * The request carries the class name as its tag so onDestroy can cancel it.
 */
package com.zalmelor.customerapp.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointOfContactActivity extends BaseAuthCheckerActivity {
    /**
     * The simple class name, used both as the screen name and as the request tag.
     */
    private String TAG = PointOfContactActivity.class.getSimpleName();
    private TextView mNameTv, mPhoneTv, mHouseIdTv, mPhoneIconTv;
    private RelativeLayout mPhoneLayout;
    private CardView mNoDataCardView;
    private LinearLayout mDataLayout, mNameLayout;

    @Override
    protected String getScreenName() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_of_contact);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_zalmelor_contact_title));
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Contact Us");

        mPhoneIconTv = (TextView) findViewById(R.id.activity_poc_phone_icon_tv);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.activity_poc_phone_layout);
        CustomFontUtility.getInstance(this).setTypeface(mPhoneIconTv);

        mNameTv = (TextView) findViewById(R.id.activity_poc_name_tv);
        mNameLayout = (LinearLayout) findViewById(R.id.activity_poc_name_layout);

        mPhoneTv = (TextView) findViewById(R.id.activity_poc_phone_tv);
        mHouseIdTv = (TextView) findViewById(R.id.activity_poc_house_id_tv);

        mNoDataCardView = (CardView) findViewById(R.id.activity_poc_card_view);
        mDataLayout = (LinearLayout) findViewById(R.id.activity_poc_ll);
        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the phone view currently holds, which stays at its layout text if
                // the server sent no phone.
                Utilities.call(PointOfContactActivity.this, mPhoneTv.getText().toString());
            }
        });

        getDataFromServer();
    }

    private void getDataFromServer() {
        // The email is URL-encoded, while the house id is inserted as stored.
        String requestURL = String.format(RequestURL.GET_POC_DETAILS, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getHouseIdFromPref());
        // Show a progress dialog while the contact details are fetched from the server
        showProgressDialog();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requestURL, null, new JsonResponseListener(this, requestURL) {

            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                hidePDialogs();
                try {
                    // A missing success key reads as false and shows the no-data card.
                    Boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        mDataLayout.setVisibility(View.VISIBLE);
                        // getJSONObject throws when data is missing. The catch below only prints
                        // the error, leaving the data layout visible with its layout defaults.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String hrmName = dataObject.optString("hrm_name");
                        String phone = dataObject.optString("phone");
                        String houseId = dataObject.optString("house_id");
                        if (Utilities.isNotNull(hrmName)) {
                            mNameTv.setText(hrmName);
                        } else {
                            // An empty name hides the whole name row, whereas an empty house id
                            // shows the no-data text instead.
                            mNameLayout.setVisibility(View.GONE);
                        }
                        if (Utilities.isNotNull(phone)) {
                            mPhoneTv.setText(phone);
                        }
                        mHouseIdTv.setText(Utilities.isNotNull(houseId) ? houseId : getString(R.string.no_data));
                    } else {
                        mNoDataCardView.setVisibility(View.VISIBLE);
                        mDataLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress dialog is hidden before the shared error handling runs, and the
                // layouts are left as they were.
                hidePDialogs();
                super.onErrorResponse(volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                params.put("Content-Type", "application/json");
                params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return params;
            }
        };

        // set tag for the request
        jsonObjectRequest.setTag(TAG);
        // Caching is off and the request goes through the app-wide queue, and the TAG set above is
        // what onDestroy cancels.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Requests still pending under TAG are cancelled before the activity is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
