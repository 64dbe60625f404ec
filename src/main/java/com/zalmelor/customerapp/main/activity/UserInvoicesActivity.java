/*
 * Fetches the user's invoices, by session or by payment token, and turns a successful reply into a
 * Bundle for a two-tab pager. The token values from the intent are copied into that Bundle. The
 * whole screen is rebuilt on each fetch: the first runs in onCreate and the next whenever a
 * PAYMENT_REQUEST_CODE result returns.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomPagerAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Dues and payment history: one tab of unpaid receivables (UnPaidFragment, which starts the
 * payment) and one of closed invoices (PaidHistoryFragment, which opens their receipts). A signed-in
 * user's invoices come from USER_PAYMENTS_URL; a shared payment link (TokenPaymentsActivity) passes
 * "token_payment" with the token "value", "user_id" and "user_data", and the invoices come by token
 * from TOKEN_PAYMENTS_URL. The invoices are read again when a payment started here returns.
 */
public class UserInvoicesActivity extends BaseAuthCheckerActivity {

    private static final String TAG = UserInvoicesActivity.class.getSimpleName();
    /**
     * Result code on which onActivityResult fetches the invoices again.
     */
    private static final int PAYMENT_REQUEST_CODE = 11001;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invoices);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.user_invoices_title));
        getInvoicesFromServer();
    }

    private void getInvoicesFromServer() {
        final boolean isTokenPayment = getIntent().getBooleanExtra("token_payment", false);
        final String url;
        JSONObject params = null;
        int method = Request.Method.GET;
        if (isTokenPayment) {
            // The token URL is filled with the token from "value" and a literal "true";
            // Locale.ENGLISH keeps the formatting independent of the device locale.
            url = String.format(Locale.ENGLISH, RequestURL.TOKEN_PAYMENTS_URL, getIntent().getStringExtra("value"), "true");
        } else {
            url = RequestURL.USER_PAYMENTS_URL;
            // Without a token the request is a POST that carries the signed-in user's auth JSON as
            // its body.
            params = Utilities.getAuthJson();
            method = Request.Method.POST;
        }

        // Offline, the user only sees a toast and nothing is requested or shown. A refresh after a
        // payment is skipped the same way.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(method, url, params, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // On success the whole reply is handed on as a string. Otherwise the server's
                // "info" text is shown, or a generic message when it is missing.
                if (response.optBoolean("success")) {
                    Bundle args = new Bundle();
                    args.putString(Constants.INVOICE, response.toString());
                    args.putBoolean(Constants.ALLOW_PAY_VIA_CREDIT, response.optBoolean(Constants.ALLOW_PAY_VIA_CREDIT));
                    // The token fields are copied only for token payments, so the tab fragments
                    // can pay without a signed-in session.
                    if (isTokenPayment) {
                        args.putBoolean("token_payment", true);
                        args.putString("value", getIntent().getStringExtra("value"));
                        args.putString("user_id", getIntent().getStringExtra("user_id"));
                        args.putString("user_data", getIntent().getStringExtra("user_data"));
                    }
                    // Each successful fetch sets a new adapter and rewires the tabs, so a refresh
                    // replaces both tabs with fresh data.
                    showInvoices(args);
                } else {
                    String info = response.optString("info");
                    Utilities.showToast(UserInvoicesActivity.this,
                            Utilities.isNotNull(info) ? info : getString(R.string.something_went_wrong));
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidePDialogs();
                super.onErrorResponse(volleyError);
            }
        });
        // The tag lets onDestroy cancel an unfinished request; caching is off so dues are never
        // served stale.
        request.setTag(TAG);
        request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    private void showInvoices(Bundle args) {
        CharSequence[] titles = {getString(R.string.user_invoices_tab_dues), getString(R.string.user_invoices_tab_history)};
        ViewPager viewPager = findViewById(R.id.activity_user_invoices_pager);
        viewPager.setAdapter(new CustomPagerAdapter(this, getSupportFragmentManager(), args, titles));

        SlidingTabLayout tabs = findViewById(R.id.activity_user_invoices_tabs);
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.fav_red));
        tabs.setCustomTabView(R.layout.tabs_layout, R.id.tabs_title_tv);
        tabs.setDividerColors(ContextCompat.getColor(this, R.color.white));
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A payment or a credit settlement started from the dues changes them.
        if (requestCode == PAYMENT_REQUEST_CODE) {
            getInvoicesFromServer();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any unfinished invoice request so its callback does not run against a destroyed
        // screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
