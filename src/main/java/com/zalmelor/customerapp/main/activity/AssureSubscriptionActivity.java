/*
 * Screen that offers an Assure subscription. onCreate takes the details from the intent or fetches
 * them with an authenticated GET, and once they exist setViews binds the price banner, the
 * flatmate promo, the coupon carousel and the terms checkbox. Deep-link query parameters sp and ap
 * are read first, so they override server prices. Checking the terms box enables the subscribe
 * button. Tapping it runs subscribe, which POSTs the auth JSON and closes the screen unless the
 * server reports failure. Both requests are tagged with CLASS_NAME on the shared AppController
 * queue.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.customclass.CircleImageView;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AssureOfferAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.AssureDetailsModel;
import com.zalmelor.customerapp.main.model.AssureSubscriptionResponse;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AssureSubscriptionActivity extends BaseAuthCheckerActivity {
    private static final String CLASS_NAME = AssureSubscriptionActivity.class.getName();
    private Context context;
    private LinearLayout offerView;
    private Button subscribeButton;
    private RecyclerView offerRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AssureOfferAdapter offerAdapter;
    private CheckBox termsCheckBox;
    private TextView offerDescriptionText;
    private TextView allTenantPriceText;
    private TextView flatmatePromoText;
    private CircleImageView flatmateImage;
    private AssureDetailsModel assureDetails;
    /**
     * Banner prices start empty and may be filled from the deep link. setViews uses server pricing
     * only when they are still null or empty.
     */
    private String subscriptionPrice = "";
    private String annualPrice = "";

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assure_subscription);
        setActionBarWithTranslucentStatus();

        context = this;

        // Callers may pass the details in the intent. When absent, they are fetched before any
        // view is bound.
        assureDetails = getIntent().getParcelableExtra("assure_details");

        Uri deepLinkData = getIntent().getData();

        // Read before setViews runs, so deep-link prices are already set when it decides whether
        // to fall back to server pricing.
        if (deepLinkData != null) {
            subscriptionPrice = deepLinkData.getQueryParameter("sp");
            annualPrice = deepLinkData.getQueryParameter("ap");
        }

        // setViews dereferences assureDetails, so it runs only once the details exist. With no
        // network the fetch sends nothing and setViews is not reached.
        if (assureDetails == null) {
            getAssureDetailsFromServer();
        } else {
            setViews();
        }
    }

    /**
     * Sends only when a network is available; otherwise it returns without showing anything.
     */
    private void subscribe() {
        String url = RequestURL.ASSURE_SUBSCRIPTION_URL;
        JsonResponseListener jsonResponseListener;
        ErrorResponseListener errorListener;

        if (Utilities.isNetworkAvailable(this)) {
            // The progress dialog is hidden again in both the success and the error listener.
            showProgressDialog();

            jsonResponseListener = new JsonResponseListener(this, url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();

                    Gson gson = new Gson();
                    AssureSubscriptionResponse assureSubscriptionResponse = gson.fromJson(response.toString(), AssureSubscriptionResponse.class);

                    // An explicit success=false disables the subscribe button and shows the server
                    // message. A null parse result or success=true shows the server message if
                    // there is one, else the default success text, and then closes the screen.
                    if (assureSubscriptionResponse != null && assureSubscriptionResponse.isSuccess() == false) {
                        subscribeButton.setEnabled(false);
                        CommonUtil.INSTANCE.showToast(context, assureSubscriptionResponse.getMessage());
                    } else {
                        if (assureSubscriptionResponse != null && CommonUtil.INSTANCE.isNotNull(assureSubscriptionResponse.getMessage())) {
                            CommonUtil.INSTANCE.showToast(context, assureSubscriptionResponse.getMessage());
                        } else {
                            CommonUtil.INSTANCE.showToast(context, getString(R.string.assure_subscription_success_text));
                        }

                        finish();
                    }
                }
            };

            errorListener = new ErrorResponseListener(AssureSubscriptionActivity.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hidePDialogs();
                }
            };

            // The body comes from CommonUtil.getAuthJson. getHeaders replaces the request headers
            // with just the stored auth token.
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, CommonUtil.INSTANCE.getAuthJson(this), jsonResponseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headerParams = new HashMap<>();

                    headerParams.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());

                    return headerParams;
                }
            };

            // The response is not cached. Tagging with CLASS_NAME lets
            // AppController.cancelPendingRequests(CLASS_NAME) cancel this request along with the
            // details fetch.
            postRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(postRequest);
            AppController.getInstance().addToRequestQueue(postRequest, CLASS_NAME);
        }
    }

    private void getAssureDetailsFromServer() {
        JsonResponseListener jsonResponseListener;
        ErrorResponseListener errorListener;
        String url = RequestURL.ASSURE_DETAILS_URL;

        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();

            jsonResponseListener = new JsonResponseListener(this, url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();

                    Gson gson = new Gson();
                    // The parsed model replaces assureDetails, and setViews then binds every view
                    // from it.
                    assureDetails = gson.fromJson(response.toString(), AssureDetailsModel.class);
                    setViews();
                }
            };

            errorListener = new ErrorResponseListener(AssureSubscriptionActivity.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hidePDialogs();
                }
            };

            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, jsonResponseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headerParams = new HashMap<>();

                    headerParams.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    // Besides the auth token, this GET also sends the stored email as a header.
                    headerParams.put("email", SessionManager.INSTANCE.getEmailFromPref());

                    return headerParams;
                }
            };

            getRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(getRequest);
            AppController.getInstance().addToRequestQueue(getRequest, CLASS_NAME);
        }
    }

    /**
     * Binds all views from assureDetails, which must be non-null. Sections whose data is missing
     * are hidden or keep their layout defaults.
     */
    private void setViews() {
        TextView amountTextView = findViewById(R.id.assure_banner_amount_tv);

        if (assureDetails.getData() != null) {
            AssureDetailsModel.AssureData.Pricing pricing = assureDetails.getData().getPricing();

            if (pricing != null && pricing.getMarketCost() != null) {
                // Market cost applies only when no deep-link sp value was given. For example,
                // sp=499 keeps "499" even if the market cost is 599. Annual price follows the same
                // rule with ap and the discounted cost.
                subscriptionPrice = TextUtils.isEmpty(subscriptionPrice) ? pricing.getMarketCost().toString() : subscriptionPrice;
            }

            if (pricing != null && pricing.getDiscountedCost() != null) {
                annualPrice = TextUtils.isEmpty(annualPrice) ? pricing.getDiscountedCost().toString() : annualPrice;
            }
        }

        amountTextView.setText(getString(R.string.assure_subscription_banner_text, subscriptionPrice));

        LinearLayout flatmatePromoView = findViewById(R.id.flatmate_promo_view);
        termsCheckBox = findViewById(R.id.terms_and_condition_cb);
        subscribeButton = findViewById(R.id.btn_subscribe);
        offerRecyclerView = findViewById(R.id.offer_recycler_view);
        offerView = findViewById(R.id.offer_view);
        offerDescriptionText = findViewById(R.id.offer_description);
        allTenantPriceText = findViewById(R.id.all_tenant_price_tv);
        flatmateImage = findViewById(R.id.flatmate_img);
        flatmatePromoText = findViewById(R.id.flatmate_promo_text);

        // The all-tenant price is set only when pricing exists; otherwise the layout's default
        // text remains.
        if (assureDetails.getData() != null && assureDetails.getData().getPricing() != null) {
            allTenantPriceText.setText(getString(R.string.assure_all_tanent_price_text, assureDetails.getData().getPricing().getAllAssuredCost()));
        }

        // The promo wording depends on how many tenants already chose Assure: one name, two names,
        // or the first name plus a count. With 4 tenants it reads "<first> and 3 of your
        // flatmates, have chosen Assure."
        if (assureDetails.getData() != null && assureDetails.getData().getAssureTenants() != null && assureDetails.getData().getAssureTenants().size() > 0) {
            flatmatePromoView.setVisibility(View.VISIBLE);

            String promoText;
            if (assureDetails.getData().getAssureTenants().size() == 1) {
                promoText = String.format(Locale.ENGLISH, "%s has chosen Assure", assureDetails.getData().getAssureTenants().get(0).getFullName());
            } else if (assureDetails.getData().getAssureTenants().size() == 2) {
                promoText = String.format(Locale.ENGLISH, "%s and %s has chosen Assure", assureDetails.getData().getAssureTenants().get(0).getFullName(), assureDetails.getData().getAssureTenants().get(1).getFullName());
            } else {
                promoText = String.format(Locale.ENGLISH, "%s and %d of your flatmates, have chosen Assure.", assureDetails.getData().getAssureTenants().get(0).getFullName(), assureDetails.getData().getAssureTenants().size() - 1);
            }
            flatmatePromoText.setText(promoText);

            // Only the first tenant's image is loaded, whatever the count.
            Picasso.with(this).load(assureDetails.getData().getAssureTenants().get(0).getImage()).into(flatmateImage);
        } else {
            flatmatePromoView.setVisibility(View.GONE);
        }

        // Coupons render as a horizontal list. The whole offer section is hidden when the data or
        // its offers are null.
        if (assureDetails.getData() != null && assureDetails.getData().getOffers() != null) {
            layoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            offerRecyclerView.setLayoutManager(layoutManager);
            ArrayList<AssureDetailsModel.AssureData.Offers.Coupon> couponList = new ArrayList<>();
            couponList = assureDetails.getData().getOffers().getCoupons();
            offerAdapter = new AssureOfferAdapter(couponList);
            offerRecyclerView.setAdapter(offerAdapter);

            offerView.setVisibility(View.VISIBLE);
        } else {
            offerView.setVisibility(View.GONE);
        }

        // Subscribe is enabled exactly while the terms box is checked. A server-reported failure
        // also disables it until the box is toggled again.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    subscribeButton.setEnabled(true);
                } else {
                    subscribeButton.setEnabled(false);
                }
            }
        });

        // Each tap sends a new subscription request.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();
            }
        });
    }
}
