/*
 * Shows the invoice rows for one month and year of the signed-in user's house, together with their
 * summed amount. onCreate reads the month, year and invoice id from the launching intent, sets up
 * the views and calls getData. getData queues an authenticated GET whose URL is built from the
 * stored email and house id plus that month and year. The response callback turns each element of
 * the reply's "data" array into a TenantInvoices row, appends it to the list the adapter shows,
 * and writes the total to the amount view. The request carries the class tag so that onDestroy can
 * cancel it if it is still pending.
 */
package com.zalmelor.customerapp.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.TenantInvoiceAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.TenantInvoices;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenantInvoicesActivity extends BaseAuthCheckerActivity {
    private static final String TAG = TenantInvoicesActivity.class.getSimpleName();
    private String mInvoiceId;
    private int mMonth;
    private int mYear;
    private ArrayList<TenantInvoices> mTenantInvoicesList;
    private TenantInvoiceAdapter adapter;
    private RecyclerView mInvoicesLv;
    private TextView mTotalAmountTv;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_invoices);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_my_payments_title));
        // Month and year default to 0 when the intent lacks them, and they go into the request URL
        // unchanged.
        mMonth = getIntent().getIntExtra("month", 0);
        mYear = getIntent().getIntExtra("year", 0);
        // The invoice id is only displayed here; it is not part of the request.
        mInvoiceId = getIntent().getStringExtra("tenant_invoice_id");

        TextView invoiceIdTv = (TextView) findViewById(R.id.tenant_invoice_id_text_view);
        invoiceIdTv.setText(mInvoiceId);
        mTotalAmountTv = (TextView) findViewById(R.id.tenant_invoice_total_amount);

        TextView rupeeTv = (TextView) findViewById(R.id.tenant_invoice_rupee_tv);
        CustomFontUtility.getInstance(TenantInvoicesActivity.this).setTypeface(rupeeTv);
        mInvoicesLv = (RecyclerView) findViewById(R.id.tenant_invoice_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setAutoMeasureEnabled(true);
        mInvoicesLv.setLayoutManager(llm);
        mTenantInvoicesList = new ArrayList<>();

        /*fetch the list from server*/
        getData();
        // The adapter wraps the same list object that getData's callback fills, so rows added
        // later appear after notifyDataSetChanged; replacing the list with a new instance would
        // leave the adapter showing the old one.
        adapter = new TenantInvoiceAdapter(TenantInvoicesActivity.this, mTenantInvoicesList);
        mInvoicesLv.setAdapter(adapter);

    }

    /**
     * method to get the list of tenant invoices
     */
    private void getData() {
        // The email is URI-encoded because it is placed in the URL, where characters such as '@'
        // or '+' would otherwise be read as URL syntax; house id, month and year fill the
        // pattern's remaining placeholders in that order.
        String invoicesUrl = String.format(RequestURL.TENANT_INVOICES_FOR_OWNER_URL,
                Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getHouseIdFromPref(), mMonth, mYear);
        // When offline, no request is sent and only a toast is shown, so the list and the total
        // stay empty.
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            JsonObjectRequest invoicesRequest = new JsonObjectRequest(Request.Method.GET, invoicesUrl, null, new JsonResponseListener(this, invoicesUrl) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();
                    int totalAmount = 0;
                    if (response != null) {
                        try {
                            // A missing or non-array "data" throws here. No row and no total are
                            // shown.
                            JSONArray invoiceArray = response.getJSONArray("data");
                            for (int i = 0; i < invoiceArray.length(); i++) {
                                TenantInvoices invoices = new TenantInvoices();
                                JSONObject invoiceObject = invoiceArray.getJSONObject(i);
                                String payerName = invoiceObject.optString("payer");
                                String reason = invoiceObject.optString("reason");
                                // A missing or non-numeric amount counts as 0. For example,
                                // amounts 500, 250 and one missing amount give a total of 750.
                                int amount = invoiceObject.optInt("amount", 0);
                                String fromUnixTime = invoiceObject.optString("from");
                                String tillUnixTime = invoiceObject.optString("to");
                                totalAmount = totalAmount + amount;
                                if (fromUnixTime != null)
                                    invoices.setFromDate(Utilities.getMonthYear(fromUnixTime));
                                if (tillUnixTime != null)
                                    invoices.setToDate(Utilities.getMonthYear(tillUnixTime));
                                invoices.setAmount(amount);
                                invoices.setPayerName(payerName);
                                invoices.setReason(reason);
                                mTenantInvoicesList.add(invoices);
                            }
                            adapter.notifyDataSetChanged();
                            // The total is written only after the whole array has parsed, as a
                            // plain integer with no currency formatting.
                            mTotalAmountTv.setText(String.valueOf(totalAmount));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply shows no rows and no total rather than a partial one.
                            mTenantInvoicesList.clear();
                            adapter.notifyDataSetChanged();
                            mTotalAmountTv.setText("");
                        }
                    }
                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The progress dialog is hidden before the shared error handling runs.
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The auth token travels in a header and is read from the session each time
                    // headers are built.
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            // Caching is off, so each opening of the screen fetches the current invoices.
            invoicesRequest.setShouldCache(false);
            // This tag must match the one cancelled in onDestroy.
            invoicesRequest.setTag(TAG);
            AppController.getInstance().setRetryPolicy(invoicesRequest);
            AppController.getInstance().addToRequestQueue(invoicesRequest);
        } else
            Utilities.showToast(TenantInvoicesActivity.this, getString(R.string.no_internet_connection_error));
    }

    /**
     * cancelling the requests
     */
    @Override
    public void onDestroy() {
        // Cancelling by TAG keeps late callbacks from updating the views of this destroyed screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
