/*
 * Loads the signed-in owner's offers for the stored house from the server and shows them in two
 * tabs, active and inactive. getDataFromServer builds the URL from the email and house id kept in
 * SessionManager and sends the auth token as a header. On a usable response it stores the offer
 * data in mOfferBundle and rebuilds the pager, whose fragments both receive that bundle as
 * arguments. ActiveOfferFragment reports a disable request through disableAnOfferWithOfferId,
 * which sends a DELETE and refetches on success.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.ActiveOfferFragment;
import com.zalmelor.customerapp.main.fragment.InActiveOfferFragment;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OwnerOffersActivity extends BaseAuthCheckerActivity implements ActiveOfferFragment.DisableAnOwnerOffer {

    private static final String TAG = "OwnerOffersActivity";
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabs;
    /**
     * Must be set before setPagerAdapter runs, because getItem passes it to each new fragment as
     * its arguments.
     */
    private Bundle mOfferBundle;
    /**
     * The list request reuses this card and its text view both for the fully occupied message and
     * for server errors.
     */
    private CardView mNoDataCv;
    private TextView mErrorTv;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_offer);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.title_owner_offer));
        mViewPager = (ViewPager) findViewById(R.id.activity_owner_offer_pager);
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.activity_owner_offer_tabs);
        mNoDataCv = (CardView) findViewById(R.id.activity_owner_offer_no_offer_view);
        mErrorTv = (TextView) findViewById(R.id.activity_offers_no_data_tv);
        // The pager has no adapter until the first response that carries offer data.
        getDataFromServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches offers when a screen started with request code EDIT_OFFER_REQUEST returns RESULT_OK.
        if (requestCode == ActiveOfferFragment.EDIT_OFFER_REQUEST && resultCode == RESULT_OK) {
            getDataFromServer();
        }
    }

    /*
    * Set pager adapter for the tabs
    * */
    private void setPagerAdapter() {
        // A new adapter is built on every call, so a refetch replaces both tabs with fragments
        // made from the new bundle.
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(OwnerOffersActivity.this, R.color.OrangeRed);
            }

            @Override
            public int getDividerColor(int position) {
                // Color.TRANSPARENT is a fully transparent ARGB color, so the dividers do not show.
                return Color.TRANSPARENT;
            }
        });
        mSlidingTabs.setWithIcon(false);
        mSlidingTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
        mSlidingTabs.setViewPager(mViewPager);
    }

    /*
    * Get data from the server
    * */
    private void getDataFromServer() {
        if (Utilities.isNetworkAvailable(this)) {
            // The progress dialog opened here is closed by hidePDialogs in both the response and
            // the error callback.
            showProgressDialog();
            // Uri.encode percent-encodes characters such as '@' in the email so it can sit inside
            // the URL.
            String requestOfferURL = String.format(RequestURL.GET_OWNER_OFFER_LIST, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getHouseIdFromPref());
            JsonObjectRequest offerListRequest = new JsonObjectRequest(Request.Method.GET, requestOfferURL, null,
                    new JsonResponseListener(this, requestOfferURL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            OwnerOfferModel ownerOfferModel = new Gson().fromJson(response.toString(), OwnerOfferModel.class);
                            // All three checks must pass: a parsed model, a true success flag and
                            // non-null offer data.
                            if (ownerOfferModel != null && ownerOfferModel.isSuccess() && ownerOfferModel.getOwnerOfferData() != null) {
                                // Tabs are shown when beds remain or any inactive offer exists;
                                // e.g. bed count 0 with two inactive offers still shows tabs,
                                // while bed count 0 with none shows the fully occupied message.
                                if ((ownerOfferModel.getOwnerOfferData().getBedCount() > 0) || (ownerOfferModel.getOwnerOfferData().getInactiveOffers().size() > 0)) {
                                    mOfferBundle = new Bundle();
                                    mOfferBundle.putParcelable("owner_offer_data", ownerOfferModel.getOwnerOfferData());
                                    setPagerAdapter();
                                    mNoDataCv.setVisibility(View.GONE);
                                } else {
                                    mErrorTv.setText(R.string.msg_offer_house_fully_occupied);
                                    mNoDataCv.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // The "info" field is used when present, else the generic error
                                // string; the text appears both as a toast and in the card.
                                String msg = response.optString("info", getString(R.string.something_went_wrong));
                                Utilities.showToast(OwnerOffersActivity.this, msg);
                                mErrorTv.setText(msg);
                                mNoDataCv.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new ErrorResponseListener(this) {
                // The dialog is closed before the base error handling runs.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                // Supplies the request headers: JSON content type and accept, plus the
                // X-AUTH-TOKEN session token.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("accept", "application/json");
                    params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return params;
                }

            };
            offerListRequest.setTag(TAG);
            offerListRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(offerListRequest);
            AppController.getInstance().addToRequestQueue(offerListRequest);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /*
    * Deactivate the active offer which is selected
    * */
    private void deactivateOffer(int offerId) {
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            // Locale.ENGLISH keeps any locale-sensitive formatting of the values in the URL
            // independent of the device language.
            String strRequestURL = String.format(Locale.ENGLISH, RequestURL.DISABLE_OWNER_OFFER, offerId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getHouseIdFromPref());
            // The DELETE sends Utilities.getAuthJson() as its body and the same auth headers as
            // the list request.
            JsonObjectRequest disableOfferRequest = new JsonObjectRequest(Request.Method.DELETE, strRequestURL, Utilities.getAuthJson(),
                    new JsonResponseListener(this, strRequestURL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            OwnerOfferModel ownerOfferModel = new Gson().fromJson(response.toString(), OwnerOfferModel.class);
                            // The server's info text is toasted when not null, else the generic
                            // error string.
                            String strMessage = Utilities.isNotNull(ownerOfferModel.getInfo()) ? ownerOfferModel.getInfo() : getString(R.string.something_went_wrong);
                            Utilities.showToast(OwnerOffersActivity.this, strMessage);
                            // A successful disable reloads the offers so both tabs reflect the
                            // server's new state.
                            if (ownerOfferModel.isSuccess()) {
                                getDataFromServer();
                            }
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("accept", "application/json");
                    params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return params;
                }

            };
            disableOfferRequest.setTag(TAG);
            disableOfferRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(disableOfferRequest);
            AppController.getInstance().addToRequestQueue(disableOfferRequest);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }


    /**
     * Called by ActiveOfferFragment, which receives this activity as its DisableAnOwnerOffer in
     * getItem.
     */
    @Override
    public void disableAnOfferWithOfferId(int offerId) {
        deactivateOffer(offerId);
    }

    /*
    * Class to set different tabs to show active or inactive offers
    * */
    private class FilterPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are indexed by tab position, 0 active and 1 inactive, matching getItem and
         * getCount.
         */
        CharSequence[] slidingTabsTitle = {getString(R.string.offers_tab_active_offers), getString(R.string.offers_tab_inactive_offers)};
        /**
         * These hold the fragments last created for each tab; destroyItem clears them when the
         * pager drops a page.
         */
        private ActiveOfferFragment mActiveOfferFragment;
        private InActiveOfferFragment mInActiveOfferFragment;

        FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh fragment; only the active tab also registers this activity
            // as its disable callback.
            switch (position) {
                case 0:
                    mActiveOfferFragment = new ActiveOfferFragment();
                    mActiveOfferFragment.setDisableOwnerOffer(OwnerOffersActivity.this);
                    mActiveOfferFragment.setArguments(mOfferBundle);
                    return mActiveOfferFragment;
                case 1:
                    mInActiveOfferFragment = new InActiveOfferFragment();
                    mInActiveOfferFragment.setArguments(mOfferBundle);
                    return mInActiveOfferFragment;
            }
            return null;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Position 0 clears the active fragment; any other position clears the inactive one.
            if (position == 0) {
                mActiveOfferFragment = null;
            } else {
                mInActiveOfferFragment = null;
            }
        }

        /**
         * Only positions 0 and 1 are valid here, since getCount returns 2.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return slidingTabsTitle[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
