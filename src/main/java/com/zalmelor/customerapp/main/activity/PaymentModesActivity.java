/*
 * Lets the user pick how to pay for a set of receivables, shown as a dialog over this activity,
 * which sets no content view of its own. onCreate reads the invoice model, receivable ids and
 * total from the intent, then fetches the payment modes. initView lists the modes in a
 * RecyclerView whose clicks come back to onPaymentModeItemClicked. Account transfer opens
 * VPAInfoActivity directly. Any other mode first posts the receivable ids to the merge endpoint to
 * get one invoice id and amount, then starts the card or credit payment screen; that child's
 * result is passed back and this activity finishes, and onDestroy cancels requests tagged with
 * TAG.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.PaymentModesAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.PaymentModesResponse;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModesActivity extends BaseAuthCheckerActivity implements PaymentModesAdapter.PaymentModeItemClickedListener {

    private static final String TAG = "PaymentModesActivity";
    /**
     * Receivable ids from the intent, sent as a bracketed list in the modes query and as a JSON
     * array in the merge request.
     */
    private ArrayList<Integer> mReceivableIdsList;
    private CustomProgressDialog mPDialogListener;
    private AlertDialog alertDialog;
    /**
     * Invoice model from the intent. When visible is true, its imageUrl is sent as the
     * open-gateway token and its subtitle as the profile id, and startPaymentActivityForInvoice
     * overwrites several of its fields before forwarding it.
     */
    private ParcelItem invoicePaymentModel;
    /**
     * Total in hundredths of a rupee, since the header divides it by 100 for display.
     */
    private long mTotalAmount;
    /**
     * Written into the invoice model's id before PaymentDetailsActivity is started.
     */
    private static final int RENT_PAYMENT_CATEGORY = 2;
    /**
     * Two fixed decimals with at least one integer digit, so 5 hundredths shows as 0.05.
     */
    private static final DecimalFormat RUPEE_FORMAT = new DecimalFormat("#0.00");

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            invoicePaymentModel = bundle.getParcelable("invoice_payment_extra");
            mReceivableIdsList = bundle.getIntegerArrayList("receivable_id_list");
            // Missing extras leave these fields at null and 0.
            mTotalAmount = bundle.getLong("Total:");
        }
        // Created before the fetch because getPaymentModesFromServer shows it straight away.
        mPDialogListener = new CustomProgressDialog(this);
        getPaymentModesFromServer();
    }


    /**
     * Fills the shared invoice model with the merged invoice id and a credits flag, then starts
     * PaymentDetailsActivity for a result. An invoice id that fails Utilities.isNotNull shows the
     * merge error toast instead. The amount is in hundredths, as computed from the merge response.
     */
    private void startPaymentActivityForInvoice(long amount, String invoiceId, boolean userAppliedCredits) {
        if (Utilities.isNotNull(invoiceId)) {
            Intent intent = new Intent(PaymentModesActivity.this, PaymentDetailsActivity.class);
            invoicePaymentModel.id = RENT_PAYMENT_CATEGORY;
            invoicePaymentModel.title = invoiceId;
            invoicePaymentModel.enabled = true;
            // expanded carries whether credits were applied: true from the normal merge path, and
            // false after the user continues past the cannot-apply-credit dialog.
            invoicePaymentModel.expanded = userAppliedCredits;
            intent.putExtra("amount", amount);
            intent.putExtra("invoice_payment_extra", invoicePaymentModel);
            // The token_payment flag this activity was started with is forwarded, defaulting to
            // false.
            intent.putExtra("token_payment", getIntent().getBooleanExtra("token_payment", false));
            startActivityForResult(intent, Constants.USER_PAYMENTS_ACTIVITY_REQUEST_CODE);
        } else {
            Utilities.showToast(PaymentModesActivity.this, getString(R.string.invoice_merge_error_msg));
        }
    }

    /**
     * Starts PayViaCreditActivity with the merged amount and the available credits, both in
     * hundredths, under its own request code so onActivityResult can tell a credit payment apart.
     */
    private void startPaymentViaCredit(long amount, long totalCredits, String invoiceId) {
        if (Utilities.isNotNull(invoiceId)) {
            Intent intent = new Intent(PaymentModesActivity.this, PayViaCreditActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("total_credits", totalCredits);
            intent.putExtra("invoice_id", invoiceId);
            intent.putExtra("invoice_payment_extra", invoicePaymentModel);
            intent.putExtra("token_payment", getIntent().getBooleanExtra("token_payment", false));
            startActivityForResult(intent, Constants.USER_PAY_VIA_CREDIT_REQUEST_CODE);
        } else
            Utilities.showToast(PaymentModesActivity.this, getString(R.string.invoice_merge_error_msg));
    }

    /**
     * Posts the receivable ids to the merge endpoint and uses the response to pick the next screen
     * for the chosen payment mode key.
     */
    private void getMergeInvoiceIdFromServer(final String paymentMode) {
        JSONArray jsonArray = new JSONArray(mReceivableIdsList);
        JSONObject postParam = null;
        try {
            // The open-gateway flow sends the gateway token and profile id in place of the auth
            // fields from Utilities.getAuthJson.
            if (invoicePaymentModel != null && invoicePaymentModel.visible) {
                postParam = new JSONObject();
                postParam.put("open_gateway_token", invoicePaymentModel.imageUrl);
                postParam.put("open_gateway_flow", "true");
                postParam.put("profile_id", invoicePaymentModel.subtitle);
            } else {
                postParam = Utilities.getAuthJson();
            }
            postParam.put("role", SessionManager.INSTANCE.getUserRole());
            postParam.put("receivable_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(PaymentModesActivity.this)) {
            mPDialogListener = new CustomProgressDialog(this);
            mPDialogListener.show();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.INVOICE_MERGE_URL, postParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    mPDialogListener.dismiss();
                    // The total is converted to hundredths like the credit path, so 1500.75
                    // becomes 150075. A missing key gives 0.
                    long totalAmount = Math.round(jsonObject.optDouble("total_amount") * 100);
                    double totalAmountRupees = jsonObject.optDouble("total_amount");
                    double totalCreditsRupees = jsonObject.optDouble("total_credits");
                    String invoiceId = jsonObject.optString("invID");
                    boolean creditsMessageApplicable = jsonObject.optBoolean("credits_message_applicable");
                    // Example: with credits_message_applicable false, mode redeem_credits and
                    // total_credits 200.5, the credit screen gets 20050 credits. Any other mode
                    // goes to the invoice screen with credits marked as applied.
                    if (!creditsMessageApplicable) {
                        // Normal Case
                        if ("redeem_credits".equalsIgnoreCase(paymentMode)) {
                            startPaymentViaCredit(Math.round(totalAmountRupees * 100), Math.round(totalCreditsRupees * 100), invoiceId);
                        } else {
                            startPaymentActivityForInvoice(totalAmount, invoiceId, true);
                        }
                    } else {
                        // Credits Cannot be applied for case
                        String messageToShow = jsonObject.optString("message");
                        // An empty message from the server falls back to the stock
                        // cannot-use-credit text.
                        if (!Utilities.isNotNull(messageToShow)) {
                            messageToShow = getString(R.string.credit_not_for_sd_token);
                        }
                        showCanNotApplyCreditDialog(messageToShow, totalAmount, invoiceId);
                    }
                }
            }, new ErrorResponseListener(PaymentModesActivity.this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mPDialogListener.dismiss();
                    super.onErrorResponse(volleyError);
                }
            });

            // set tag for the request
            request.setTag(TAG);
            // Caching is off for this POST, and the TAG set above is what onDestroy passes to
            // cancelPendingRequests.
            request.setShouldCache(false);
            VolleyRequestManager.Companion.getInstance().setRetryPolicy(request);
            VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, TAG, PaymentModesActivity.this);
        } else {
            Utilities.showToast(PaymentModesActivity.this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Shown only while the activity is not finishing. Continue pays the full amount without
     * credits, and Cancel just closes the dialog and leaves this activity open.
     */
    private void showCanNotApplyCreditDialog(String messageToShow, final long totalAmount, final String invoiceId) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(messageToShow)
                    .setPositiveButton(R.string.dialog_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPaymentActivityForInvoice(totalAmount, invoiceId, false);
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Any result from a started child, whatever its request code, is copied back to the caller and
     * this activity closes. A successful credit payment also adds is_after_credit_pay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        if (requestCode == Constants.USER_PAY_VIA_CREDIT_REQUEST_CODE &&
                resultCode == RESULT_OK) {
            intent.putExtra("is_after_credit_pay", true);
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onPaymentModeItemClicked(PaymentModesResponse.PaymentMode paymentModeInfo) {
        // Only the account_transfer key takes this branch. It skips the merge call, sends the
        // intent's total straight to VPAInfoActivity and then finishes.
        if (!"redeem_credits".equalsIgnoreCase(paymentModeInfo.getPaymentTypeKey()) &&
                "account_transfer".equalsIgnoreCase(paymentModeInfo.getPaymentTypeKey())) {
            Intent intent = new Intent(PaymentModesActivity.this, VPAInfoActivity.class);
            intent.putExtra("amount", mTotalAmount);
            intent.putExtra("invoice_payment_extra", invoicePaymentModel);
            intent.putExtra("token_payment", getIntent().getBooleanExtra("token_payment", false));
            startActivity(intent);
            finish();
        } else {
            getMergeInvoiceIdFromServer(paymentModeInfo.getPaymentTypeKey());
        }
    }

    /**
     * Loads the available payment modes, using the open-gateway URL only when the invoice model is
     * present and visible.
     */
    private void getPaymentModesFromServer() {
        String request_url;
        if (invoicePaymentModel == null || !invoicePaymentModel.visible) {
            request_url = String.format(Locale.ENGLISH, RequestURL.PAYMENT_MODE_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        } else {
            request_url = String.format(Locale.ENGLISH, RequestURL.PAYMENT_MODE_OPEN_GATEWAY_URL, invoicePaymentModel.imageUrl, "true");
        }
        // ArrayList.toString gives a form like [3, 7], and removing the spaces makes it [3,7]
        // before the request goes out.
        request_url = request_url + "&receivable_ids=" + mReceivableIdsList.toString();
        request_url = request_url.replaceAll(" ", "");
        mPDialogListener.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, request_url, null, new JsonResponseListener(this, request_url) {

            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                hidePDialogs();
                Gson gson = new Gson();
                PaymentModesResponse paymentModesResponse = gson.fromJson(jsonObject.toString(), PaymentModesResponse.class);
                // A false success flag or a null parse result shows a toast and closes the
                // activity, since there is no list to show.
                if (paymentModesResponse != null && paymentModesResponse.getSuccess()) {
                    initView(paymentModesResponse);
                } else {
                    Utilities.showToast(PaymentModesActivity.this, getString(R.string.something_went_wrong));
                    finish();
                }
            }
        }, new ErrorResponseListener(PaymentModesActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPDialogListener.dismiss();
                super.onErrorResponse(volleyError);
                // A network error also finishes the activity, after the shared error handling
                // runs.
                finish();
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
        jsonObjectRequest.setShouldCache(false);
        VolleyRequestManager.Companion.getInstance().setRetryPolicy(jsonObjectRequest);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjectRequest, TAG, PaymentModesActivity.this);
    }

    /**
     * Shows the modes as a dialog, with a header holding the total and a vertical list whose
     * adapter reports clicks to this activity.
     */
    private void initView(PaymentModesResponse paymentModesResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View mView = inflater.inflate(R.layout.payment_mode_layout, null);
        builder.setView(mView);
        ImageView headerImage = (ImageView) mView.findViewById(R.id.payment_modes_header_icon_iv);
        TextView paymentAmountTitle = (TextView) mView.findViewById(R.id.payment_modes_header_amount_tv);
        // Example: an mTotalAmount of 150075 is shown as 1500.75.
        paymentAmountTitle.setText(RUPEE_FORMAT.format(mTotalAmount / 100d));
        PaymentModesAdapter paymentModesAdapter;
        RecyclerView paymentModesRv = (RecyclerView) mView.findViewById(R.id.payment_modes_rv);
        paymentModesRv.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(PaymentModesActivity.this);
        lm.setAutoMeasureEnabled(true);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        paymentModesRv.setLayoutManager(lm);
        paymentModesAdapter = new PaymentModesAdapter(paymentModesResponse.getData(), PaymentModesActivity.this);
        paymentModesRv.setAdapter(paymentModesAdapter);
        alertDialog = builder.create();
        // Cancelling the list dialog, for example with back, closes the whole activity.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        // The response can arrive after the activity has started finishing, and in that case the
        // dialog is not shown.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity goes, and pending requests tagged TAG are
        // then cancelled through the request manager.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (mPDialogListener != null) {
            if (mPDialogListener.isShowing()) {
                mPDialogListener.dismiss();
            }
        }
        VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
