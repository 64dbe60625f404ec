/*
 * Shows the signed-in user's house insurance policy. onCreate binds the views and issues one
 * authenticated GET built from the stored email and house id. The response callback fills the
 * header fields, the policy list (through the shared mInsuranceItemList and its adapter), the
 * disclaimer, the provider and the optional policy-document button. Until a response arrives both
 * the details ScrollView and the "no insurance" card are hidden. Afterwards exactly one of them is
 * made visible: the details on a successful parse, and the card on no network, an unsuccessful
 * flag, a missing required field or a network error. Pending requests tagged with TAG are
 * cancelled in onDestroy.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.InsuranceDetailsAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.InsuranceDetailsItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDetailsActivity extends BaseAuthCheckerActivity {

    private static final String TAG = "InsuranceDetailsActivity";
    private TextView mPolicyHolderNameHeaderTv;
    private TextView mPolicyHolderTv;
    private TextView mCustomerIdHeaderTv;
    private TextView mCustomerIdTv;
    private TextView mPolicyNumberHeaderTv;
    private TextView mPolicyNumberTv;
    private TextView mPeriodOfInsuranceHeaderTv;
    private TextView mStartDateHeaderTv;
    private TextView mStartDateTv;
    private TextView mEndDateHeaderTv;
    private TextView mEndDateTv;
    private TextView mPolicyDetailsHeaderTv;
    private List<InsuranceDetailsItem> mInsuranceItemList;
    private InsuranceDetailsAdapter mInsuranceAdapter;
    private TextView mDisclaimerHeaderTv;
    private TextView mDisclaimerTv;
    private TextView mInsuranceProviderHeaderTv;
    private TextView mInsuranceProviderTv;
    private Button mViewPolicyButton;
    private NetworkImageView mPolicyProviderLogo;
    private ScrollView mInsuranceScrollView;
    private CardView mNoInsuranceCv;
    private String mPolicyUrl;

    @Override
    protected String getScreenName() {
        // The class tag is used as the screen name, as the log tag and as the Volley request tag.
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseView runs, because initialiseView looks up every
        // view in it.
        setContentView(R.layout.activity_inssurence_details);
        setActionBar();
        removeSearchMenu();
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "House Insurance");
        // initialiseView creates the list and the adapter, and the response callback fills them.
        // So the fetch has to start after this call.
        initialiseView();
        setActionBarTitle(getString(R.string.insurance_details_title));
        // This is the only call that starts the fetch. The insurance list therefore starts empty
        // and is filled by one response.
        getInsuranceDetailsFromServer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG matches the tag passed to addToRequestQueue. Requests still in flight
        // then do not deliver callbacks that would touch this destroyed activity's views.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * This method is used to initialise the view
     */
    private void initialiseView() {
        mInsuranceScrollView = (ScrollView) findViewById(R.id.insurance_details_sv);
        // Both containers start hidden, so nothing shows until the response decides which one
        // appears.
        mInsuranceScrollView.setVisibility(View.GONE);

        mNoInsuranceCv = (CardView) findViewById(R.id.no_insurance_card_view);
        mNoInsuranceCv.setVisibility(View.GONE);

        mPolicyHolderNameHeaderTv = (TextView) findViewById(R.id.policy_holder_header);
        mCustomerIdHeaderTv = (TextView) findViewById(R.id.custome_id_header);
        mPolicyNumberHeaderTv = (TextView) findViewById(R.id.policy_no_header);
        mPeriodOfInsuranceHeaderTv = (TextView) findViewById(R.id.period_of_insurance_header_tv);
        mStartDateHeaderTv = (TextView) findViewById(R.id.insurance_start_date_header_tv);
        mEndDateHeaderTv = (TextView) findViewById(R.id.insurance_end_date_header_tv);
        mPolicyDetailsHeaderTv = (TextView) findViewById(R.id.policy_details_header_tv);
        mDisclaimerHeaderTv = (TextView) findViewById(R.id.disclaimer_header_tv);
        mInsuranceProviderHeaderTv = (TextView) findViewById(R.id.insurance_provider_header_tv);

        mPolicyHolderTv = (TextView) findViewById(R.id.policy_holder_name_tv);
        mCustomerIdTv = (TextView) findViewById(R.id.customer_id_tv);
        mPolicyNumberTv = (TextView) findViewById(R.id.policy_number_tv);
        mStartDateTv = (TextView) findViewById(R.id.insurance_start_date_tv);
        TextView startCalenderIcon = (TextView) findViewById(R.id.insurance_start_calender_icon);
        mEndDateTv = (TextView) findViewById(R.id.insurance_end_date_tv);
        TextView endCalenderIcon = (TextView) findViewById(R.id.insurance_end_calender_icon);

        mDisclaimerTv = (TextView) findViewById(R.id.disclaimer_tv);
        mInsuranceProviderTv = (TextView) findViewById(R.id.insurance_provider_tv);
        // The calendar icons are TextViews, so they show glyphs from the custom typeface rather
        // than images.
        CustomFontUtility.getInstance(this).setTypeface(endCalenderIcon, startCalenderIcon);

        // This same list instance is handed to the adapter below. Items added to it later appear
        // after notifyDataSetChanged, so it must not be reassigned.
        mInsuranceItemList = new ArrayList<>();
        mPolicyProviderLogo = (NetworkImageView) findViewById(R.id.insurance_provider_logo_iv);
        RecyclerView mPolicyDetailsRv = (RecyclerView) findViewById(R.id.policy_details_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView size itself to all its rows inside the outer
        // ScrollView. With nested scrolling disabled, the ScrollView does the scrolling.
        mLayoutManager.setAutoMeasureEnabled(true);
        mPolicyDetailsRv.setLayoutManager(mLayoutManager);
        mPolicyDetailsRv.setNestedScrollingEnabled(false);

        mInsuranceAdapter = new InsuranceDetailsAdapter(this, mInsuranceItemList);
        mPolicyDetailsRv.setAdapter(mInsuranceAdapter);
        mViewPolicyButton = (Button) findViewById(R.id.view_policy_btn);
        // The button stays hidden unless the response carries a policy document with a usable URL.
        mViewPolicyButton.setVisibility(View.GONE);
        mViewPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Policy Documents");

                Intent intent = new Intent(InsuranceDetailsActivity.this, ReadPdfActivity.class);
                intent.putExtra("doc_title", getString(R.string.faq));
                // mPolicyUrl is set only in the response callback. A click can only happen after
                // that, because the button is visible only when the URL has been set and passes
                // Utilities.isValidValue.
                intent.putExtra("doc_url", mPolicyUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * This method is used to get the insurance details from server
     */
    private void getInsuranceDetailsFromServer() {
        // The email is URI-encoded before it is formatted into the request URL, and the house id
        // is passed through Integer.valueOf.
        String URL = String.format(RequestURL.INSURANCE_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), Integer.valueOf(SessionManager.INSTANCE.getHouseIdFromPref()));
        NestLog.i(TAG, URL);
        // Without a network, no request is sent. The user gets a toast and the "no insurance" card
        // instead.
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                    new JsonResponseListener(InsuranceDetailsActivity.this, URL) {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The base listener handles the response first, then the progress
                            // dialog is dismissed on both the success and failure paths.
                            super.onResponse(response);
                            hidePDialogs();
                            // optBoolean defaults to false, so a missing "success" key is treated
                            // like an explicit false and shows the "no insurance" card.
                            if (response != null && response.optBoolean("success", false)) {
                                NestLog.i(TAG, response.toString());
                                try {
                                    // The details view is shown before parsing starts. If a
                                    // required field is missing, the catch block hides it again.
                                    mInsuranceScrollView.setVisibility(View.VISIBLE);
                                    JSONObject responseObject = response.getJSONObject("insurance");
                                    // A missing "title" falls back to the default screen title
                                    // that was set in onCreate.
                                    setActionBarTitle(responseObject.optString("title", getString(R.string.insurance_details_title)));
                                    // owner_name, customer_id and policy_no are optional: when any
                                    // of them is absent, its header and value keep their layout
                                    // text.
                                    JSONObject ownerName = responseObject.optJSONObject("owner_name");
                                    if (ownerName != null) {
                                        mPolicyHolderNameHeaderTv.setText(ownerName.optString("name"));
                                        String nameValue = ownerName.optString("value", "");
                                        // A value that Utilities.isNotNull rejects is replaced by
                                        // an empty string, so the holder field is cleared rather
                                        // than showing that value.
                                        if (!Utilities.isNotNull(nameValue))
                                            nameValue = "";
                                        mPolicyHolderTv.setText(nameValue);
                                    }
                                    JSONObject customerId = responseObject.optJSONObject("customer_id");
                                    if (customerId != null) {
                                        mCustomerIdHeaderTv.setText(customerId.optString("name"));
                                        mCustomerIdTv.setText(customerId.optString("value"));
                                    }
                                    JSONObject policyNo = responseObject.optJSONObject("policy_no");
                                    if (policyNo != null) {
                                        mPolicyNumberHeaderTv.setText(policyNo.optString("name"));
                                        mPolicyNumberTv.setText(policyNo.optString("value"));
                                    }
                                    JSONObject periodOfInsuranceObject = responseObject.optJSONObject("period_of_insurance");
                                    // Inside period_of_insurance, the title and both date objects
                                    // with their name and value are required. If any is missing, a
                                    // JSONException is thrown and the catch branch runs.
                                    if (periodOfInsuranceObject != null) {
                                        mPeriodOfInsuranceHeaderTv.setText(periodOfInsuranceObject.getString("title"));
                                        mStartDateHeaderTv.setText(periodOfInsuranceObject.getJSONObject("policy_start_date").getString("name"));
                                        mStartDateTv.setText(periodOfInsuranceObject.getJSONObject("policy_start_date").getString("value"));
                                        mEndDateHeaderTv.setText(periodOfInsuranceObject.getJSONObject("policy_end_date").getString("name"));
                                        mEndDateTv.setText(periodOfInsuranceObject.getJSONObject("policy_end_date").getString("value"));
                                    }
                                    // getJSONObject throws when "policy_details" is missing, so
                                    // the failure goes to the catch block.
                                    JSONObject policyDetails = responseObject.getJSONObject("policy_details");
                                    if (policyDetails != null) {
                                        mPolicyDetailsHeaderTv.setText(policyDetails.optString("title"));
                                        JSONArray policies = policyDetails.getJSONArray("policies");
                                        // Each entry of "policies" becomes one row. "value" holds
                                        // the amount and "name" the insured type, and both are
                                        // required. "beneficiary" is optional and may be null. For
                                        // example, two policy objects add two items, and the
                                        // adapter is refreshed once after the loop.
                                        for (int i = 0; i < policies.length(); i++) {
                                            JSONObject policyObject = policies.getJSONObject(i);
                                            InsuranceDetailsItem insuranceDetailsItem = new InsuranceDetailsItem();
                                            insuranceDetailsItem.setBeneficiary(policyObject.optJSONObject("beneficiary"));
                                            insuranceDetailsItem.setPolicyAmount(policyObject.getString("value"));
                                            insuranceDetailsItem.setPolicyTypeInsured(policyObject.getString("name"));
                                            mInsuranceItemList.add(insuranceDetailsItem);
                                        }
                                        mInsuranceAdapter.notifyDataSetChanged();
                                    }
                                    // The disclaimer and insurance_provider objects, each with
                                    // name and value, are required. Their absence sends control to
                                    // the catch block.
                                    mDisclaimerHeaderTv.setText(responseObject.getJSONObject("disclaimer").getString("name"));
                                    mDisclaimerTv.setText(responseObject.getJSONObject("disclaimer").getString("value"));


                                    mInsuranceProviderHeaderTv.setText(responseObject.getJSONObject("insurance_provider").getString("name"));
                                    mInsuranceProviderTv.setText(responseObject.getJSONObject("insurance_provider").getString("value"));

                                    /* Fetching logo for insurance*/
                                    String logoUrl = responseObject.getJSONObject("insurance_provider").optString("value");
                                    if (Utilities.isNotNull(logoUrl)) {
                                        mPolicyProviderLogo.setVisibility(View.VISIBLE);
                                        // The image is loaded through the app-wide Volley
                                        // ImageLoader.
                                        mPolicyProviderLogo.setImageUrl(logoUrl, AppController.getInstance().getImageLoader());
                                    } else
                                        mPolicyProviderLogo.setVisibility(View.GONE);

                                    JSONObject policyDocument = responseObject.optJSONObject("policy_document");
                                    // policy_document is optional. When it is present, both
                                    // "value" (the URL) and "name" (the button label) are
                                    // required.
                                    if (policyDocument != null) {
                                        mPolicyUrl = policyDocument.getString("value");
                                        mViewPolicyButton.setText(policyDocument.getString("name"));
                                        mViewPolicyButton.setVisibility(View.VISIBLE);
                                    } else
                                        mViewPolicyButton.setVisibility(View.GONE);
                                    // This check runs even when a document object was present: an
                                    // unusable URL still hides the button.
                                    if (!Utilities.isValidValue(mPolicyUrl)) {
                                        mViewPolicyButton.setVisibility(View.GONE);

                                    }

                                } catch (JSONException e) {
                                    // Fields parsed before the exception keep their values, but
                                    // the details container is hidden and the card and toast are
                                    // shown instead.
                                    e.printStackTrace();
                                    mInsuranceScrollView.setVisibility(View.GONE);
                                    mNoInsuranceCv.setVisibility(View.VISIBLE);
                                    Utilities.showToast(InsuranceDetailsActivity.this, getString(R.string.something_went_wrong));

                                }
                            } else {
                                mNoInsuranceCv.setVisibility(View.VISIBLE);
                                mInsuranceScrollView.setVisibility(View.GONE);
                            }
                        }
                    }, new ErrorResponseListener(InsuranceDetailsActivity.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any Volley error, the base handler runs first, then the "no insurance"
                    // card replaces the details.
                    super.onErrorResponse(error);
                    mInsuranceScrollView.setVisibility(View.GONE);
                    mNoInsuranceCv.setVisibility(View.VISIBLE);
                    hidePDialogs();
                }


            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the stored auth token in X-AUTH-TOKEN and asks for a
                    // JSON response.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };


            // Caching is off, so every time the screen opens it shows current server data.
            jsonObjectRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(jsonObjectRequest);
            // The request is queued under TAG so that onDestroy can cancel it.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
        } else {
            Utilities.showToast(InsuranceDetailsActivity.this, getString(R.string.no_internet_connection_error));
            mInsuranceScrollView.setVisibility(View.GONE);
            mNoInsuranceCv.setVisibility(View.VISIBLE);
        }
    }
}
