/*
 * Hosts a two-tab pager listing service requests, with the second tab's title chosen by the user's
 * role ("Tenants Requests" for owners, "Flatmates Requests" otherwise). The launching intent's
 * extras bundle is passed as-is to CustomPagerAdapter along with the titles, and the pager is then
 * linked to a SlidingTabLayout. For owners, opening the screen and each tab selection are reported
 * to analytics. Through ProgressDialogListener it keeps a count of open loads, so the one progress
 * dialog stays up until every show call has been matched by a hide.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomPagerAdapter;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;

/*
This activity shows the "My requests" and "Flat Mates requests" (or "Tenants requests" for owners) tabs
 */
public class ServiceRequestListActivity extends BaseAuthCheckerActivity implements ProgressDialogListener {

    private static final String TAG = ServiceRequestListActivity.class.getName();
    /**
     * Number of loads that have asked for the progress dialog and not yet released it.
     */
    private int mRequestCount = 0;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_tickets);
        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_my_tickets_title));
        removeSearchMenu();

        // The constant is the receiver of equalsIgnoreCase, so a null role skips tracking instead
        // of throwing.
        if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Service Requests");
        }
        // The whole extras bundle, possibly null, is forwarded to the pager adapter unchanged.
        setAdapter(getIntent().getExtras());

    }


    private void setAdapter(Bundle bundle) {

        CustomPagerAdapter pagerAdapter;

        CharSequence Titles[];
        if (SessionManager.INSTANCE.getUserRole()
                .equalsIgnoreCase("owner")) {
            Titles = new CharSequence[]{"My Requests", "Tenants Requests"};
        } else {
            Titles = new CharSequence[]{"My Requests", "Flatmates Requests"};
        }

        pagerAdapter = new CustomPagerAdapter(this, getSupportFragmentManager(), bundle, Titles);
        ViewPager pager = (ViewPager) findViewById(R.id.layout_owner_tickets_pager);
        if (pager != null) {
            pager.setAdapter(pagerAdapter);
        }
        // Assigning the Sliding Tab Layout View
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.layout_owner_tickets_tabs);
        if (tabs != null) {
            tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
            // The tabs take their labels and selection state from the pager, so the pager's
            // adapter is set first.
            tabs.setViewPager(pager);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only owners are tracked; position 0 is their own requests and any other position
                // is the tenants tab.
                if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                    if (position == 0) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Owner Service Requests");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Owner Service Requests");
                    } else {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Tenants Service Request");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Tenants Service Requests");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
        // Each show increments the count, so two loads need two hides before the dialog is
        // dismissed.
        mRequestCount++;
    }

    @Override
    public void onProgressDialogHide() {
        mRequestCount--;
        // Uses <= 0, so an extra hide still dismisses the dialog; the count then goes negative,
        // and a later show only brings it back to zero.
        if (mRequestCount <= 0) {
            hidePDialogs();
        }
    }
}
