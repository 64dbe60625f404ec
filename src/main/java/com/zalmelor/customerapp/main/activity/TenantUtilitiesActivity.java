/*
 * Shows the tenant's utility accounts for the current house as a sectioned list, and offers two
 * buttons that open BillSplitActivity. onCreate reads the auth token, email and house id from
 * SessionManager, wires the views, then calls getUtilityList, which creates the backing lists and,
 * when there is a house id and a network, queues a GET request. The adapter is built on
 * utilityTitleList right after that call. The request's callback later fills that same list and
 * calls notifyDataSetChanged, so the list must exist before the adapter is built and must not be
 * replaced afterwards. When there is no house, or the server returns no body, a no-data card is
 * shown instead.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.TenantUtilitySectionAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.TenantUtilityItem;
import com.zalmelor.customerapp.main.model.TenantUtilitySectionItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TenantUtilitiesActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Sent as the X-AUTH-TOKEN header of the utilities request. It is read once, in onCreate.
     */
    private String mAuthToken;
    /**
     * Each per-utility list holds label/value rows and is wrapped in a section of utilityTitleList
     * only when its JSON object is present.
     */
    private List<TenantUtilityItem> utilityElectricityList;
    private List<TenantUtilityItem> utilityWaterList;
    private List<TenantUtilityItem> utilityInternetList;
    private List<TenantUtilityItem> utilityDthList;
    private List<TenantUtilityItem> utilityMaintenanceList;
    /**
     * Backing list shared with mAdapter. Sections are appended in the order electricity, water,
     * internet, maintenance, dth, and absent ones are skipped.
     */
    private List<TenantUtilitySectionItem> utilityTitleList;

    private RecyclerView mRecyclerView;
    private TenantUtilitySectionAdapter mAdapter;
    private String mEmail;
    /**
     * Zero means no house is set, which makes getUtilityList skip the request and show mNoDataCv.
     */
    private int mHouseId;
    private CardView mNoDataCv;

    /**
     * Intent extra key under which onClick passes VIEW_BILLS (10) or SPLIT_BILL (11) to
     * BillSplitActivity.
     */
    static final String BILL_ACTION = "action";
    final static int VIEW_BILLS = 10;
    final static int SPLIT_BILL = 11;

    @Override
    protected String getScreenName() {
        // Returns the unqualified class name, TenantUtilitiesActivity, without the package.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_utilities);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_tenant_utility_title));
        // Session values are read before getUtilityList runs, because it needs the house id and
        // email for the URL and the token for the header.
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();
        mEmail = SessionManager.INSTANCE.getEmailFromPref();
        mHouseId = SessionManager.INSTANCE.getHouseIdFromPref();
        mRecyclerView = (RecyclerView) findViewById(R.id.tenant_utility_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mNoDataCv = (CardView) findViewById(R.id.card_view);
        ((Button) findViewById(R.id.view_bill_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.split_bill_btn)).setOnClickListener(this);
        // Must run before the adapter is created, because it allocates utilityTitleList, which the
        // adapter is built on.
        getUtilityList();
        // The request queued above answers asynchronously, after onCreate has returned, so
        // mAdapter is already assigned when the response callback calls notifyDataSetChanged.
        mAdapter = new TenantUtilitySectionAdapter(this, utilityTitleList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Allocates fresh, empty lists. If a house id is set and the network is available, it fetches
     * the house's utilities: results arrive in onResponse, and failures go to
     * ErrorResponseListener after the progress dialog is hidden. Without a network only a toast is
     * shown, and the list stays empty.
     */
    private void getUtilityList() {
        utilityElectricityList = new ArrayList<>();
        utilityWaterList = new ArrayList<>();
        utilityInternetList = new ArrayList<>();
        utilityDthList = new ArrayList<>();
        utilityTitleList = new ArrayList<>();
        utilityMaintenanceList = new ArrayList<>();
        if (mHouseId != 0) {
            String utilitiesListUrl = String.format(RequestURL.TENANT_UTILITIES_URL, mHouseId, Uri.encode(mEmail));
            if (Utilities.isNetworkAvailable(TenantUtilitiesActivity.this)) {
                showProgressDialog();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, utilitiesListUrl, null, new JsonResponseListener(TenantUtilitiesActivity.this, utilitiesListUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The base listener runs first, then the progress dialog shown before
                        // queuing is closed.
                        super.onResponse(response);
                        hidePDialogs();
                        if (response != null) {
                            // optJSONObject returns null when the key is absent or not an object,
                            // so a utility missing from the response produces no section. For
                            // example, a response holding only water and dth yields two sections.
                            JSONObject electricityUtilityJson = response.optJSONObject("electricity");
                            if (electricityUtilityJson != null) {
                                // optString yields an empty string for a missing field, so a
                                // partial object still gives four rows, some with blank values.
                                String vendor = electricityUtilityJson.optString("vendor");
                                String billNumber = electricityUtilityJson.optString("bill_number");
                                String freqOfPayment = electricityUtilityJson.optString("freq_of_payment");
                                String dueDate = electricityUtilityJson.optString("due_date");
                                // Rows are always added in the order vendor, bill number, due
                                // date, frequency, which differs from the order in which the
                                // fields are read.
                                utilityElectricityList.add(new TenantUtilityItem(getString(R.string.vendor_title_text), vendor));
                                utilityElectricityList.add(new TenantUtilityItem(getString(R.string.bill_number_title_text), billNumber));
                                utilityElectricityList.add(new TenantUtilityItem(getString(R.string.due_date_title_text), dueDate));
                                utilityElectricityList.add(new TenantUtilityItem(getString(R.string.freq_of_payment_title_text), freqOfPayment));
                                utilityTitleList.add(new TenantUtilitySectionItem(getString(R.string.electricity_title_text), utilityElectricityList));
                            }

                            JSONObject waterUtilityJson = response.optJSONObject("water");
                            if (waterUtilityJson != null) {
                                String waterVendor = waterUtilityJson.optString("vendor");
                                String waterDueDate = waterUtilityJson.optString("due_date");
                                String waterBillNumber = waterUtilityJson.optString("bill_number");
                                String waterFreqOfPayment = waterUtilityJson.optString("freq_of_payment");
                                utilityWaterList.add(new TenantUtilityItem(getString(R.string.vendor_title_text), waterVendor));
                                utilityWaterList.add(new TenantUtilityItem(getString(R.string.bill_number_title_text), waterBillNumber));
                                utilityWaterList.add(new TenantUtilityItem(getString(R.string.due_date_title_text), waterDueDate));
                                utilityWaterList.add(new TenantUtilityItem(getString(R.string.freq_of_payment_title_text), waterFreqOfPayment));
                                utilityTitleList.add(new TenantUtilitySectionItem(getString(R.string.water_title_text), utilityWaterList));
                            }

                            JSONObject internetUtilityJson = response.optJSONObject("internet");
                            if (internetUtilityJson != null) {
                                String internetVendor = internetUtilityJson.optString("vendor");
                                String internetDueDate = internetUtilityJson.optString("due_date");
                                String internetBillNumber = internetUtilityJson.optString("bill_number");
                                String internetFreqOfPayment = internetUtilityJson.optString("freq_of_payment");
                                utilityInternetList.add(new TenantUtilityItem(getString(R.string.vendor_title_text), internetVendor));
                                utilityInternetList.add(new TenantUtilityItem(getString(R.string.bill_number_title_text), internetBillNumber));
                                utilityInternetList.add(new TenantUtilityItem(getString(R.string.due_date_title_text), internetDueDate));
                                utilityInternetList.add(new TenantUtilityItem(getString(R.string.freq_of_payment_title_text), internetFreqOfPayment));
                                utilityTitleList.add(new TenantUtilitySectionItem(getString(R.string.internet_title_text), utilityInternetList));
                            }

                            JSONObject maintenanceUtilityJson = response.optJSONObject("maintenance");
                            if (maintenanceUtilityJson != null) {
                                String vendor = maintenanceUtilityJson.optString("vendor");
                                String billNumber = maintenanceUtilityJson.optString("bill_number");
                                String freqOfPayment = maintenanceUtilityJson.optString("freq_of_payment");
                                String dueDate = maintenanceUtilityJson.optString("due_date");
                                utilityMaintenanceList.add(new TenantUtilityItem(getString(R.string.vendor_title_text), vendor));
                                utilityMaintenanceList.add(new TenantUtilityItem(getString(R.string.bill_number_title_text), billNumber));
                                utilityMaintenanceList.add(new TenantUtilityItem(getString(R.string.due_date_title_text), dueDate));
                                utilityMaintenanceList.add(new TenantUtilityItem(getString(R.string.freq_of_payment_title_text), freqOfPayment));
                                utilityTitleList.add(new TenantUtilitySectionItem(getString(R.string.maintenance_title_text), utilityMaintenanceList));
                            }

                            JSONObject dthUtilityJson = response.optJSONObject("dth");
                            if (dthUtilityJson != null) {
                                String dthVendor = dthUtilityJson.optString("vendor");
                                String dthDueDate = dthUtilityJson.optString("due_date");
                                String dthBillNumber = dthUtilityJson.optString("bill_number");
                                String dthFreqOfPayment = dthUtilityJson.optString("freq_of_payment");
                                utilityDthList.add(new TenantUtilityItem(getString(R.string.vendor_title_text), dthVendor));
                                utilityDthList.add(new TenantUtilityItem(getString(R.string.bill_number_title_text), dthBillNumber));
                                utilityDthList.add(new TenantUtilityItem(getString(R.string.due_date_title_text), dthDueDate));
                                utilityDthList.add(new TenantUtilityItem(getString(R.string.freq_of_payment_title_text), dthFreqOfPayment));
                                utilityTitleList.add(new TenantUtilitySectionItem(getString(R.string.dth_title_text), utilityDthList));
                            }
                            // One refresh is made after all sections are appended. The adapter
                            // already holds utilityTitleList, so no new adapter is needed.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A null body hides the list and shows the no-data card in its place.
                            mRecyclerView.setVisibility(View.GONE);
                            mNoDataCv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                        , new ErrorResponseListener(TenantUtilitiesActivity.this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed before the shared error handling runs, so it does
                        // not stay up after a failed request.
                        hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("X-AUTH-TOKEN", mAuthToken);
                        return headers;
                    }
                };
                // Caching is off, so each visit fetches current data rather than a stored
                // response.
                jsonObjectRequest.setShouldCache(false);
                AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            } else {
                Utilities.showToast(TenantUtilitiesActivity.this, getString(R.string.no_internet_connection_error));
            }
        } else {
            // With no house id the card is shown without any request, and the adapter keeps an
            // empty list.
            mNoDataCv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons open BillSplitActivity, and only the BILL_ACTION value differs: VIEW_BILLS
        // for the view button and SPLIT_BILL for the split button. Clicks from any other view do
        // nothing.
        int id = v.getId();
        if (id == R.id.view_bill_btn) {
            Intent billSplitIntent = new Intent(TenantUtilitiesActivity.this, BillSplitActivity.class);
            billSplitIntent.putExtra(BILL_ACTION, VIEW_BILLS);
            startActivity(billSplitIntent);

        } else if (id == R.id.split_bill_btn) {
            Intent billSplitIntent = new Intent(TenantUtilitiesActivity.this, BillSplitActivity.class);
            billSplitIntent.putExtra(BILL_ACTION, SPLIT_BILL);
            startActivity(billSplitIntent);
        }
    }
}
