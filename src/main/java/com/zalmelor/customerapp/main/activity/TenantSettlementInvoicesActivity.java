/*
 * Reads an invoice id, an amount and payment flags from the launch extras, then calls getData only
 * when the id is present. getData sends an authenticated Volley GET, and its response replaces the
 * total and fills the list of receivables. The values from the extras are kept in fields until
 * confirm. Confirm packs them, with the latest total, into a ParcelItem and matching extras.
 * onDestroy cancels work that carries the same TAG that getData sets on its request.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.InvoiceGroupAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the receivables behind one settlement invoice, whose id arrives in the launch extras.
 * Confirm hands the invoice on to PaymentDetailsActivity.
 */
public class TenantSettlementInvoicesActivity extends BaseAuthCheckerActivity {

    /**
     * Used as the request tag in getData and as the key for cancellation in onDestroy.
     */
    private static final String TAG = TenantSettlementInvoicesActivity.class.getSimpleName();
    private String mInvoiceId;
    /**
     * Set from the extras first. It is replaced by the server total once a response with invoice
     * data arrives.
     */
    private String mTotalAmount;
    private boolean mIsRent;
    private static final int RENT_PAYMENT_CATEGORY = 2;
    private boolean mIsNpsRent;
    /**
     * No initialiser, so this starts false. onCreate uses that value as the default for the
     * token_payment extra.
     */
    private boolean mIsTokenPayment;
    private String mUserId;
    private String mTokenValue;
    private String mUserData;
    private TextView mTotalAmountTv;
    private RelativeLayout mParentRl;
    private RecyclerView mInvoicesRv;

    private void getData() {
        // Fills the URL template with the session email, URI-encoded so characters such as '@'
        // survive in the path, followed by the invoice id.
        final String url = String.format(RequestURL.SETTLEMENT_INVOICES_FOR_TENANT_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), mInvoiceId);
        if (Utilities.isNetworkAvailable(TenantSettlementInvoicesActivity.this)) {
            showProgressDialog();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hidePDialogs();
                    if (response != null) {
                        // The parent layout is made visible only after a non-null response. An
                        // error or a missing network leaves its visibility unchanged.
                        mParentRl.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        InvoiceSummary userPayments = gson.fromJson(response.toString(), InvoiceSummary.class);
                        InvoiceSummary.Invoice invoices = userPayments.invoiceData;
                        // When the reply has no invoice data, the total and the list keep what
                        // onCreate set.
                        if (invoices != null) {
                            String totalAmount = invoices.totalAmount;
                            // The server's total replaces the amount shown from the extras.
                            // mTotalAmount, which is what goes to payment, takes the same value.
                            mTotalAmount = totalAmount;
                            mTotalAmountTv.setText(totalAmount);
                            ArrayList<InvoiceSummary.Invoice.Receivable> receivablesList = invoices.receivables;
                            for (InvoiceSummary.Invoice.Receivable receivables : receivablesList) {
                                // Only receivables with a due date get a new label, built from the
                                // formatted month and year. The others keep whatever displayName
                                // came from the JSON.
                                if (Utilities.isNotNull(receivables.dueDate)) {
                                    String formattedDate = Utilities.getMonthYear(receivables.dueDate);
                                    receivables.displayName = getString(R.string.tenant_invoice_date_due, formattedDate);
                                }
                            }
                            // A new adapter is built on each successful response, and it wraps the
                            // same list that was just relabelled.
                            InvoiceGroupAdapter adapter = new InvoiceGroupAdapter(TenantSettlementInvoicesActivity.this, receivablesList);
                            mInvoicesRv.setAdapter(adapter);
                        }
                    }
                }
            }, new ErrorResponseListener(TenantSettlementInvoicesActivity.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    // Volley calls getHeaders when it sends the request, so the token is read from
                    // preferences at send time rather than when the request is built.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            // With caching off, each fetch goes to the server and never shows a stale stored
            // total.
            request.setShouldCache(false);
            request.setTag(TAG);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // When offline, no progress dialog is shown and no request is queued. The screen keeps
            // the amount from the extras.
            Utilities.showToast(TenantSettlementInvoicesActivity.this, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_settlement);
        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_my_payments_title));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mInvoiceId = bundle.getString("invoice_id");
            mTotalAmount = bundle.getString("amount");
            // When the rent key is absent this defaults to true, whereas nps_rent defaults to
            // false.
            mIsRent = bundle.getBoolean("rent", true);
            mIsNpsRent = bundle.getBoolean("nps_rent", false);
            // Defaults to the field's current value, which is still false here.
            mIsTokenPayment = bundle.getBoolean("token_payment", mIsTokenPayment);
            mUserId = bundle.getString("user_id");
            mTokenValue = bundle.getString("value");
            mUserData = bundle.getString("user_data");
        }
        mParentRl = (RelativeLayout) findViewById(R.id.activity_tenant_settlement_parent_layout);
        Button confirmBtn = (Button) findViewById(R.id.activity_tenant_settlement_confirm_btn);
        TextView invoiceIdTv = (TextView) findViewById(R.id.activity_tenant_settlement_invoice_id_tv);
        TextView rupeeSymbolTv = (TextView) findViewById(R.id.activity_tenant_settlement_rupee_tv);
        CustomFontUtility.getInstance(this).setTypeface(rupeeSymbolTv);
        mInvoicesRv = (RecyclerView) findViewById(R.id.activity_tenant_settlement_invoice_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TenantSettlementInvoicesActivity.this);
        mInvoicesRv.setLayoutManager(layoutManager);
        mTotalAmountTv = (TextView) findViewById(R.id.activity_tenant_settlement_total_amount_tv);
        // Shows the amount from the extras until getData replaces it. If there were no extras,
        // this is null and the view shows empty text.
        mTotalAmountTv.setText(mTotalAmount);
        // Without an invoice id there is no fetch and the confirm button gets no listener, so
        // tapping it does nothing.
        if (Utilities.isNotNull(mInvoiceId)) {
            invoiceIdTv.setText(mInvoiceId);
            getData();
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPaymentActivityForInvoice();
                }
            });
        }
    }

    private void startPaymentActivityForInvoice() {
        // When Utilities.isNotNull rejects the id, an error toast is shown instead of starting
        // payment.
        if (Utilities.isNotNull(mInvoiceId)) {
            Intent intent = new Intent(TenantSettlementInvoicesActivity.this, PaymentDetailsActivity.class);
            // The invoice as PaymentModesActivity hands it over; the category is fixed at
            // RENT_PAYMENT_CATEGORY (2), whatever mIsRent holds.
            ParcelItem.ParcelItemBuilder parcelItemBuilder = new ParcelItem.ParcelItemBuilder();
            // The builder's visible, subtitle, imageUrl and footer fields carry the token flag,
            // the user id, the token value and the user data.
            parcelItemBuilder.visible = mIsTokenPayment;
            parcelItemBuilder.subtitle = mUserId;
            parcelItemBuilder.imageUrl = mTokenValue;
            parcelItemBuilder.footer = mUserData;
            ParcelItem invoicePaymentModel = new ParcelItem(parcelItemBuilder);
            invoicePaymentModel.id = RENT_PAYMENT_CATEGORY;
            invoicePaymentModel.title = mInvoiceId;
            invoicePaymentModel.enabled = true;
            intent.putExtra("invoice_payment_extra", invoicePaymentModel);
            // After a successful fetch this is the server total. Otherwise it is the amount that
            // arrived in the extras.
            intent.putExtra("amount", mTotalAmount);
            intent.putExtra("rent", mIsRent);
            // This key contains a space, so the receiving screen must read exactly "payment
            // settlement".
            intent.putExtra("payment settlement", true);
            intent.putExtra("nps_rent", mIsNpsRent);
            intent.putExtra("token_payment", mIsTokenPayment);
            intent.putExtra("user_id", mUserId);
            intent.putExtra("value", mTokenValue);
            intent.putExtra("user_data", mUserData);
            startActivityForResult(intent, Constants.USER_PAYMENTS_ACTIVITY_REQUEST_CODE);
        } else {
            Utilities.showToast(TenantSettlementInvoicesActivity.this, getString(R.string.invoice_merge_error_msg));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests under this screen's tag before super.onDestroy, so that a reply
        // arriving late does not reach a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
