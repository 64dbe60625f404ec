/*
 * Fetches the signed-in tenant's security deposit record and shows it, or shows an empty-state
 * message. getSDData builds an authenticated GET from the stored email and house id and queues it
 * with Volley. On a successful reply, the "data" object is turned back into a string and handed to
 * setData. setData parses that string with Gson into SecurityDepositData and fills the totals and
 * a single combined payment list. The progress dialog shown before the request is hidden on both
 * the success path and the error path.
 */
package com.zalmelor.customerapp.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.SecurityDepositListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.SecurityDepositData;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show the Security Deposit related Information for a Tenant.
 */
public class SecurityDepositPaymentActivity extends BaseAuthCheckerActivity {

    /**
     * Used as the analytics screen name and as the Volley request tag.
     */
    private static final String TAG = SecurityDepositPaymentActivity.class.getName();

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_deposit_payment);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_my_payments_title));
        // Called after setContentView because setData looks up views in this layout.
        getSDData();
    }


    /**
     * Method to call the API to fetch SD info.
     */
    private void getSDData() {

        // Offline, no request is queued and no progress dialog is shown, so there is nothing to
        // hide later.
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            final String url = String.format(RequestURL.SD_PAYMENTS_URL,
                    Uri.encode(SessionManager.INSTANCE.getEmailFromPref()),
                    SessionManager.INSTANCE.getHouseIdFromPref());

            JsonObjectRequest securityDepositPaymentRequest = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new JsonResponseListener(this,url) {

                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            // The dialog is hidden before the body is inspected, so it closes even
                            // for a null body or a parse failure.
                            hidePDialogs();
                            if (response != null) {
                                // optBoolean yields false when "success" is absent, so such
                                // replies take the toast branch with "info" (empty if missing).
                                boolean success = response.optBoolean("success");
                                String info = response.optString("info");

                                if (success) {

                                    try {
                                        // If "data" is missing or not an object, getJSONObject
                                        // throws; the exception is only printed and setData is not
                                        // called.
                                        JSONObject sdData = response.getJSONObject("data");
                                        setData(sdData.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Utilities.showToast(SecurityDepositPaymentActivity.this, info);
                                }
                            }
                        }
                    },
                    new ErrorResponseListener(this){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog is hidden before the shared error handling runs.
                            hidePDialogs();
                            super.onErrorResponse(error);

                        }
                    }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built on each call, so the auth token currently stored in the
                    // session is the one sent.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            securityDepositPaymentRequest.setTag(TAG);
            // Lets Volley keep this reply in its cache, keyed by the URL.
            securityDepositPaymentRequest.setShouldCache(true);
            AppController.getInstance().setRetryPolicy(securityDepositPaymentRequest);
            // The retry policy must be set before queueing, because the request may be dispatched
            // as soon as it is added.
            AppController.getInstance().addToRequestQueue(securityDepositPaymentRequest);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }

    } //getSDData

    /**
     * Method to process response received from API and set it to UI.
     * @param response : Response sent as a JSON string parse to get necessary values.
     */
    private void setData(String response) {

        if (Utilities.isValidValue(response)) {

            Gson gson = new Gson();
            SecurityDepositData securityDepositData = gson.fromJson(response, SecurityDepositData.class);

            //Receive records
            ArrayList<SecurityDepositData.SdPayments> upFrontItemList = securityDepositData.getUpFrontList();
            ArrayList<SecurityDepositData.SdPayments> installmentItemList = securityDepositData.getSdInstallmentsList();
            // Amounts are whole numbers and are later shown as plain digits with no grouping.
            int totalAmount = securityDepositData.getTotalSdPaid();
            int maxAmount = securityDepositData.getMaxSdAmount();

            //If there is anything to show, display the SD details.
            if (totalAmount != 0 || upFrontItemList.size() > 0 || installmentItemList.size() > 0) {
                ScrollView innerContainer = (ScrollView) findViewById(R.id.activity_security_deposit_sv);
                innerContainer.setVisibility(View.VISIBLE);

                RecyclerView sdRecyclerView = (RecyclerView) findViewById(R.id.activity_security_deposit_recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                // Auto-measure lets the RecyclerView take its full content height inside the
                // ScrollView.
                layoutManager.setAutoMeasureEnabled(true);
                sdRecyclerView.setLayoutManager(layoutManager);

                //Set Typeface
                TextView rupeeTv = (TextView) findViewById(R.id.activity_security_deposit_rupee_tv);
                TextView rupee2Tv = (TextView) findViewById(R.id.activity_security_deposit_rupee_2_tv);
                CustomFontUtility.getInstance(this).setTypeface(rupeeTv,rupee2Tv);

                //Set Total SD and MaxSD Amount
                TextView totalTv = (TextView) findViewById(R.id.activity_security_deposit_total_amt_tv);
                TextView maxTv = (TextView) findViewById(R.id.activity_security_deposit_max_sd_tv);
                LinearLayout totalAmtLayout = (LinearLayout) findViewById(R.id.activity_security_deposit_total_sd_amt_layout);
                LinearLayout maxAmtLayout = (LinearLayout) findViewById(R.id.activity_security_deposit_max_sd_amt_layout);


                //If 0 then hide those displays.
               if (totalAmount != 0) {
                   totalTv.setText(String.valueOf(totalAmount));

               } else {
                   totalAmtLayout.setVisibility(View.GONE);
               }
                if (maxAmount != 0) {
                    maxTv.setText(String.valueOf(maxAmount));
                } else {
                    maxAmtLayout.setVisibility(View.GONE);
                }

                // Upfront payments come first, then installments, each in server order, and the
                // adapter displays them in this merged order.
                ArrayList<SecurityDepositData.SdPayments> sdList = new ArrayList<>();
                sdList.addAll(upFrontItemList);
                sdList.addAll(installmentItemList);
                SecurityDepositListAdapter securityDepositListAdapter = new SecurityDepositListAdapter(this, sdList);
                sdRecyclerView.setAdapter(securityDepositListAdapter);

            } else {

                //If there is no data to show, no SD data available display is visible.
                TextView noSdTv = (TextView) findViewById(R.id.activity_security_deposit_no_security_deposit_data_tv);
                // Only reached when the body parsed but held nothing to list; on a network or
                // parse failure this text stays hidden.
                noSdTv.setVisibility(View.VISIBLE);

            }

        }

    }
}
