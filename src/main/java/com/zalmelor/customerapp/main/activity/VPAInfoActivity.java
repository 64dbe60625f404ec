/*
 * Shows how to pay dues by bank transfer. onCreate shows the passed amount or hides it, then
 * builds one of two request URLs and hands it to getVpaInfo. getVpaInfo sends an authenticated
 * GET. On success, showVpaInfo fills the account fields, the FAQ text and the question list. On
 * failure or an unusable reply, the screen shows a toast and closes. Every request is tagged with
 * TAG, which lets onDestroy cancel any request still in flight when the screen goes away.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.VPAQAAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.model.VPAInfoResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Paying by account transfer: the bank account (VPA) the user's dues go to, with its questions and
 * answers. Opened from the payment modes with the selected total ("amount", in hundredths) and the
 * invoice payment item, or from a dashboard tile with neither. An open-gateway (payment link) item
 * asks by its token instead of the signed-in e-mail.
 */
public class VPAInfoActivity extends BaseAuthCheckerActivity {

    private static final String TAG = VPAInfoActivity.class.getSimpleName();
    /**
     * The pattern always gives at least one integer digit and exactly two decimals. For example,
     * 12345 hundredths is 123.45 and 5 is 0.05.
     */
    private static final DecimalFormat RUPEE_FORMAT = new DecimalFormat("#0.00");

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpa_info);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.vpa_info_title));

        // A missing extra reads as 0, so a screen opened from the dashboard tile hides the amount
        // line.
        long amount = getIntent().getLongExtra("amount", 0);
        TextView amountTv = findViewById(R.id.vpa_info_amount_tv);
        if (amount > 0) {
            // Dividing by 100d is floating-point division, so 150050 becomes 1500.5, which is
            // shown as 1500.50.
            amountTv.setText(getString(R.string.vpa_info_amount, RUPEE_FORMAT.format(amount / 100d)));
        } else {
            amountTv.setVisibility(View.GONE);
        }

        ParcelItem invoicePaymentModel = getIntent().getParcelableExtra("invoice_payment_extra");
        String url;
        // The open-gateway URL is used only when an item was passed and its isVisible() is true.
        // Otherwise the signed-in e-mail URL is used, including when the extra is absent.
        if (invoicePaymentModel != null && invoicePaymentModel.isVisible()) {
            // The item's getImageUrl() value and the literal "true" fill the format string.
            // Locale.ENGLISH keeps the result independent of the device locale.
            url = String.format(Locale.ENGLISH, RequestURL.VAP_INFO_WITH_FAQ_OG_REQUEST, invoicePaymentModel.getImageUrl(), "true");
        } else {
            // The stored e-mail is appended directly to the end of the base URL.
            url = RequestURL.VAP_INFO_WITH_FAQ_REQUEST + SessionManager.INSTANCE.getEmailFromPref();
        }
        getVpaInfo(url);
    }

    private void getVpaInfo(final String url) {
        // When offline, no request is made and the screen stays open. The views keep their layout
        // defaults, and only the amount line may have been set.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        // Both callbacks below call hidePDialogs, so the dialog is closed on the success path and
        // on the error path.
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // Gson maps the whole JSON body onto VPAInfoResponse.
                VPAInfoResponse vpaInfoResponse = new Gson().fromJson(response.toString(), VPAInfoResponse.class);
                // The screen is filled only when all three hold: the reply parsed, its success
                // flag is true, and its data is present. Anything else takes the toast-and-finish
                // branch.
                if (vpaInfoResponse != null && vpaInfoResponse.isSuccess() && vpaInfoResponse.getData() != null) {
                    showVpaInfo(vpaInfoResponse.getData());
                } else {
                    // The server's info message is preferred when Utilities.isNotNull accepts it.
                    // Otherwise the generic resource message is shown.
                    Utilities.showToast(VPAInfoActivity.this, vpaInfoResponse != null && Utilities.isNotNull(vpaInfoResponse.getInfo())
                            ? vpaInfoResponse.getInfo() : getString(R.string.something_went_wrong));
                    finish();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidePDialogs();
                // The dialog is hidden before the shared error handling runs.
                super.onErrorResponse(volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The headers are rebuilt on each call, so the token is read from the session at
                // send time.
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // The same TAG is passed to cancelPendingRequests in onDestroy.
        request.setTag(TAG);
        // Caching is off, so every opening of the screen asks the server again.
        request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills the five account fields as given. The FAQ is rendered from HTML when both the FAQ and
     * its text are present and is hidden otherwise. The question list goes to VPAQAAdapter in a
     * vertical list.
     */
    private void showVpaInfo(VPAInfoResponse.VPAInfo info) {
        ((TextView) findViewById(R.id.vpa_info_account_name_tv)).setText(info.getAccountName());
        ((TextView) findViewById(R.id.vpa_info_account_number_tv)).setText(info.getAccountNumber());
        ((TextView) findViewById(R.id.vpa_info_ifsc_tv)).setText(info.getIfscCode());
        ((TextView) findViewById(R.id.vpa_info_bank_name_tv)).setText(info.getBankName());
        ((TextView) findViewById(R.id.vpa_info_vpa_tv)).setText(info.getVpa());
        TextView faqTv = findViewById(R.id.vpa_info_faq_tv);
        if (info.getFaq() != null && Utilities.isNotNull(info.getFaq().getText())) {
            faqTv.setText(Utilities.fromHtml(info.getFaq().getText()));
        } else {
            faqTv.setVisibility(View.GONE);
        }
        RecyclerView questionsRv = findViewById(R.id.vpa_info_questions_rv);
        questionsRv.setLayoutManager(new LinearLayoutManager(this));
        questionsRv.setAdapter(new VPAQAAdapter(info.getQuestions()));
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy, so a late reply is not delivered
        // to this finished screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
