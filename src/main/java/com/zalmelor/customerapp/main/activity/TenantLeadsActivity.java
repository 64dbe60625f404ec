/*
 * Lists the scheduled visit entries (name, email, date, status and comment) for the signed-in
 * user's house, or shows a "no leads" card instead. onCreate reads the auth token, email and house
 * id from the session, and when a user role is stored it calls getResponse. getResponse POSTs a
 * JSON body with the token, email and role to a URL built from the house id. The response callback
 * passes the reply as text to getTenantLeadList, which appends one TenantLeadItem per element of
 * "data" to the list the adapter shows, and then the adapter is notified. A progress dialog covers
 * the request and is dismissed on reply, on error or on destroy.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.TenantLeadsAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.TenantLeadItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenantLeadsActivity extends BaseAuthCheckerActivity {
    private static final String TAG = TenantLeadsActivity.class.getSimpleName();
    private List<TenantLeadItem> mTenantLeadItemList;
    private RecyclerView mRecyclerView;
    private String mAuthToken;
    private String mEmail;
    private int mHouseId;
    private TenantLeadsAdapter mAdapter;
    private CardView noTenantLeadsCardView;
    private ProgressDialog mProgressDialog;
    String mRole;
    String tenantLeads;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_leads);
        setActionBar();
        setActionBarTitle(getString(R.string.tenant_leads_action_bar_title));
        removeSearchMenu();
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Tenant Leads ");
        noTenantLeadsCardView = (CardView) findViewById(R.id.tenants_lead_card_view);
        // Touching outside the dialog does not dismiss it, so it stays up until the request ends.
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();
        mEmail = SessionManager.INSTANCE.getEmailFromPref();
        mHouseId = SessionManager.INSTANCE.getHouseIdFromPref();
        mTenantLeadItemList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.tenant_leads_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TenantLeadsAdapter(this, mTenantLeadItemList);
        // With no stored role, no request is made and the empty card shows. With a role that
        // Utilities.isNotNull rejects, a default layout is shown instead of loading. Both role
        // branches then show the list and hide the card, and getTenantLeadList can reverse that
        // later when the reply is empty or malformed.
        if(null != SessionManager.INSTANCE.getUserRole()){
            mRole = SessionManager.INSTANCE.getUserRole();
            if (!Utilities.isNotNull(mRole)) {
                Utilities.showDefaultLayout(this, 1);
            } else {
                getResponse();
                mRecyclerView.setAdapter(mAdapter);
            }
            noTenantLeadsCardView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            noTenantLeadsCardView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * Reparses the reply text into JSON and appends to the list rather than replacing it, so each
     * call adds to the rows already there. An empty "data" array shows the no-leads card. A
     * missing "data" or a bad element shows the card as well, plus an error toast, and any rows
     * added before the bad element stay in the list.
     */
    private void getTenantLeadList(String response) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray schedule = object.getJSONArray("data");
                if (schedule.length() != 0) {
                    for (int i = 0; i < schedule.length(); i++) {
                        JSONObject json = schedule.getJSONObject(i);
                        // Missing fields become empty strings, so every row has non-null text.
                        TenantLeadItem tenantLeadItem = new TenantLeadItem(json.optString("full_name", ""), json.optString("email", "")
                                , json.optString("schedule_date", ""), json.optString("status", ""), json.optString("comment"));
                        mTenantLeadItemList.add(tenantLeadItem);
                    }
                } else {
                    noTenantLeadsCardView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                noTenantLeadsCardView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                Toast.makeText(getBaseContext(), R.string.internal_error_msg, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the invoices request, this one carries the auth token in the JSON body rather than in
     * a header.
     */
    public void getResponse() {
        JSONObject object = new JSONObject();
        try {
            object.put("auth_token", mAuthToken);
            object.put("email", mEmail);
            object.put("role", mRole);
        } catch (JSONException e) {
            Toast.makeText(getBaseContext(), R.string.internal_error_msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        final String url = String.format(RequestURL.TENANT_SCHEDULED_VISITS, mHouseId);
        // This repeats the role check from onCreate, so a call made without a stored role sends
        // nothing.
        if (null != SessionManager.INSTANCE.getUserRole()) {
            if (Utilities.isNetworkAvailable(this)) {

                mProgressDialog.show();
                JsonObjectRequest CostRequest = new JsonObjectRequest(Request.Method.POST, url, object, new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        mProgressDialog.dismiss();
                        if (response != null) {
                            // The reply is kept as text in tenantLeads and parsed again by
                            // getTenantLeadList, which updates the list before the adapter is
                            // notified.
                            tenantLeads = response.toString();
                            getTenantLeadList(tenantLeads);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mProgressDialog.dismiss();
                        // Only the raw body of an HTTP error reply is logged; errors without a
                        // network response log nothing here.
                        if (error.networkResponse != null) {
                            String response = new String(error.networkResponse.data);
                            NestLog.i("error", response);
                        }
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Both headers declare JSON to match the JSON object sent as the body.
                        params.put("accept", "application/json");
                        params.put("Content-Type", "application/json");
                        return params;
                    }
                };
                CostRequest.setTag(TAG);
                CostRequest.setShouldCache(false);
                AppController.getInstance().setRetryPolicy(CostRequest);
                AppController.getInstance().addToRequestQueue(CostRequest);
            } else
                Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    protected void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        // Dismissing the dialog keeps its window from outliving the activity when the screen is
        // destroyed mid-request.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
