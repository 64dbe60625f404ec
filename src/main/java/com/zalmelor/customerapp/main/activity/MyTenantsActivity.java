/*
 * Lists the people linked to the signed-in user's house. For the role "tenant" this is one list of
 * roomies; for "owner" it is two tabs of current and previous tenants. onCreate picks the title
 * and endpoint by role, and getResponseFromServer POSTs the auth JSON plus the role. The "data"
 * and optional "previous_tenant" arrays from the response are serialised into bundles that
 * MyTenantsFragment receives as arguments. If no house id is stored, empty arrays are used and no
 * request is made. onDestroy cancels any request still pending under TAG.
 */
package com.zalmelor.customerapp.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.MyTenantsFragment;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTenantsActivity extends BaseAuthCheckerActivity {

    private static final String TAG = "MyTenantsActivity";
    /**
     * Read once in onCreate and sent in the request body; setFragment re-reads the role from
     * SessionManager instead.
     */
    private String mRole;
    private LinearLayout mTenantLayout;
    private FrameLayout mRoomiesLayout;
    private MyTenantsFragment mCurrentTenantFragment;
    private MyTenantsFragment mPreviousTenantFragment;
    private CardView mCardView;
    private TextView mCardViewMsgTv;
    /**
     * For non-tenant roles this is a format string that receives the house id.
     */
    private String mUrl;
    /**
     * Both bundles are reused as fragment arguments and filled in setFragment before the pager
     * exists, because getItem reads them.
     */
    private Bundle tenantListBundle;
    private Bundle previousTenantListBundle;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tenants_activity);
        setActionBar();// Initialize action bar
        removeSearchMenu();


        mRole = SessionManager.INSTANCE.getUserRole();
        // Case-sensitive match; every other role, owner included, gets the tenants title, the
        // tenants URL and an analytics event.
        if ("tenant".equals(mRole)) {
            setActionBarTitle(getString(R.string.dashboard_my_roomies_title));
            mUrl = RequestURL.FLATMATES_DETAILS_URL;
        } else {
            setActionBarTitle(getString(R.string.dashboard_my_tenants_title));
            mUrl = RequestURL.TENANTS_DETAILS_URL;
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Tenants");
        }

        mRoomiesLayout = (FrameLayout) findViewById(R.id.tenants_roomies_fragment);
        mTenantLayout = (LinearLayout) findViewById(R.id.owner_tenants_layout);
        mCardView = (CardView) findViewById(R.id.card_view);
        mCardViewMsgTv = (TextView) findViewById(R.id.my_tenants_tv);

        mCardView.setVisibility(View.GONE);


        // Created before the request so setFragment can fill them in any response path.
        tenantListBundle = new Bundle();
        previousTenantListBundle = new Bundle();
        if (mUrl != null) {
            getResponseFromServer();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Has three outcomes: a house id of zero or below yields empty lists without a network call;
     * no connectivity shows a toast only; otherwise the request is queued.
     */
    protected void getResponseFromServer() {
        String url;
        int houseId = SessionManager.INSTANCE.getHouseIdFromPref();
        if (houseId > 0) {
            if (Utilities.isNetworkAvailable(MyTenantsActivity.this)) {
                if ("tenant".equals(SessionManager.INSTANCE.getUserRole())) {
                    url = mUrl;
                } else {
                    // Tenants use the URL as is; other roles get the house id substituted into it.
                    url = String.format(mUrl, houseId);
                }
                // The base auth body, with the role added.
                JSONObject json = Utilities.getAuthJson();

                try {
                    json.put("role", mRole);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showProgressDialog();
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, json, new JsonResponseListener(MyTenantsActivity.this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        MyTenantsActivity.this.hidePDialogs();
                        if (response != null) {
                            NestLog.i(TAG, response.toString());
                            JSONArray lTenantDetailsJsonArray = null;
                            JSONArray lPrevTenantDetailsJsonArray = null;
                            try {
                                // getJSONArray throws if "data" is missing, so the catch skips
                                // setFragment. optJSONArray returns null when "previous_tenant" is
                                // absent, and setFragment accepts that.
                                lTenantDetailsJsonArray = response.getJSONArray("data");
                                lPrevTenantDetailsJsonArray = response.optJSONArray("previous_tenant");
                                setFragment(lTenantDetailsJsonArray, lPrevTenantDetailsJsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ErrorResponseListener(MyTenantsActivity.this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyTenantsActivity.this.hidePDialogs();
                        super.onErrorResponse(error);
                    }
                });
                req.setTag(TAG);
                // Caching is off, so each screen opening fetches a fresh list.
                req.setShouldCache(false);
                AppController.getInstance().setRetryPolicy(req);

                AppController.getInstance().addToRequestQueue(req);
            } else {
                Utilities.showToast(MyTenantsActivity.this, getString(R.string.no_internet_connection_error));
            }
        } else {
            // Empty arrays still build the screen, so the fragments show lists with no entries.
            setFragment(new JSONArray(), new JSONArray());
        }
    }

    /**
     * Tenants get a single fragment placed in the roomies frame. Owners get filled bundles and the
     * tab pager. Any other role leaves both layouts as they were.
     */
    private void setFragment(JSONArray tenantDetailsJsonArray, JSONArray previousTenantDetailsJsonArray) {
        if ("tenant".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {

            tenantListBundle.putString("tenant_list_extra", tenantDetailsJsonArray.toString());
            MyTenantsFragment fragment = new MyTenantsFragment();
            fragment.setArguments(tenantListBundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.tenants_roomies_fragment, fragment,
                    TAG).commitAllowingStateLoss();
            mRoomiesLayout.setVisibility(View.VISIBLE);
        } else if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
            tenantListBundle.putString("tenant_list_extra", tenantDetailsJsonArray.toString());
            tenantListBundle.putBoolean("is_previous_tenant_extra", false);

            // When there is no previous-tenant array, the bundle stays without keys and the second
            // tab's fragment gets it empty.
            if (previousTenantDetailsJsonArray != null) {
                previousTenantListBundle.putString("tenant_list_extra", previousTenantDetailsJsonArray.toString());
                previousTenantListBundle.putBoolean("is_previous_tenant_extra", true);
            }
            mTenantLayout.setVisibility(View.VISIBLE);
            setPagerAdapter();
        }

    }

    private void setPagerAdapter() {
        // A new adapter is built on each call.
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(MyTenantsActivity.this, R.color.OrangeRed);
            }

            @Override
            public int getDividerColor(int position) {
                // Color.TRANSPARENT is a fully transparent colour, so no divider is drawn.
                return Color.TRANSPARENT;
            }
        });
        slidingTabLayout.setWithIcon(false);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
        slidingTabLayout.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 is current tenants and page 1 is previous ones, matching getItem; the
                // event label for page 1 is "Past Tenants" and the screen label is "Previous
                // Tenants".
                if (position == 0) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Current Tenants");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, ("Current Tenants"));
                } else {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Past Tenants");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, ("Previous Tenants"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops a late response from touching a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Two fixed pages whose fragments are built from the shared bundles.
     */
    private class FilterPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by page position in the same order as getItem.
         */
        CharSequence[] Titles = new CharSequence[]{getResources().getString(R.string.my_tenant_current_title), getResources().getString(R.string.my_tenant_previous_title)};

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The reference is kept so destroyItem can clear it when the page's fragment
                    // is destroyed.
                    mCurrentTenantFragment = new MyTenantsFragment();
                    mCurrentTenantFragment.setArguments(tenantListBundle);
                    return mCurrentTenantFragment;
                case 1:
                    mPreviousTenantFragment = new MyTenantsFragment();
                    mPreviousTenantFragment.setArguments(previousTenantListBundle);
                    return mPreviousTenantFragment;
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (position == 0) {
                mCurrentTenantFragment = null;
            } else {
                mPreviousTenantFragment = null;

            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
