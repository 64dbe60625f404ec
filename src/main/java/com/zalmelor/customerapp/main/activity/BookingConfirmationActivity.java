package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.BookingConfirmationFragment;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an owner's booking confirmations in two tabs, pending and approved-or-rejected, and
 * reloads them whenever a booking changes here or a screen started with REFRESH_REQUEST_CODE
 * returns RESULT_OK.
 */
public class BookingConfirmationActivity extends BaseAuthCheckerActivity
        implements BookingConfirmationFragment.OnDataChangedListener{

    //Constants
    private static final String TAG = "BookingConfirmationActivity";
    /**
     * Reloads only when a screen started with this code returns RESULT_OK; a cancelled result
     * leaves the lists as they are.
     */
    public static final int REFRESH_REQUEST_CODE = 3001;



    private CardView mNoDataCv;

    private boolean mPageListenerAdded;


    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);

        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_booking_confirmations_title));
        removeSearchMenu();


        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Booking Confirmation");

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent
                (10004,null,"Booking Confirmation");

        mNoDataCv = (CardView) findViewById(R.id.activity_tenant_approvals_card_view);

        getDataFromServer();


    }

    /**
     * Without a network, no progress dialog is shown and nothing on screen changes apart from the
     * toast.
     */
    private void getDataFromServer() {
        //If user is connected to internet, sent request to server else
        // displays a message: 'No Internet Connection'
        if (Utilities.isNetworkAvailable(this)) {
            //Show progress dialog to user while the data is being fetched
            showProgressDialog();
            //URL to fetch data
            final String bookingConfirmationRequestUrl = String.format(RequestURL.BOOKING_CONFIRMATION_URL,
                    Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getHouseIdFromPref());
            //Request to fetch data from the URL. if successful, passes data to setAdapter
            JsonObjectRequest bookingConfirmationRequest = new JsonObjectRequest(Request.Method.GET, bookingConfirmationRequestUrl, null
                    , new JsonResponseListener(BookingConfirmationActivity.this
                    , bookingConfirmationRequestUrl) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    // The dialog is hidden before the checks, so the failure, parse-error and
                    // success paths all clear it.
                    BookingConfirmationActivity.this.hidePDialogs();
                    JSONObject data = response.optJSONObject("data");
                    // Both success == true and a "data" object are required; otherwise the
                    // server's "info" text is shown, or the generic message if it is absent.
                    if (!response.optBoolean("success") || data == null) {

                        String errorInfo = response.optString("info",
                                BookingConfirmationActivity.this.getString(R.string.something_went_wrong));

                        Utilities.showToast(BookingConfirmationActivity.this,
                                errorInfo);

                        mNoDataCv.setVisibility(View.VISIBLE);

                        return;
                    }
                    try {
                        // Both arrays are required: if either key is missing or not an array,
                        // getJSONArray throws, no tabs are built, and the no-data card is shown.
                        JSONArray pendingBookingArray = data.getJSONArray("pending");
                        JSONArray previousBookingArray = data.getJSONArray("approved_or_rejected");

                        Bundle pendingDataBundle = new Bundle();
                        // Both bundles use the same key, so the fragment reads one key and the tab
                        // decides which list it gets.
                        pendingDataBundle.putString("Booking Confirmation",
                                pendingBookingArray.toString());

                        Bundle previousDataBundle = new Bundle();
                        previousDataBundle.putString("Booking Confirmation"
                                , previousBookingArray.toString());

                        mNoDataCv.setVisibility(View.GONE);
                        setAdapter(pendingDataBundle,previousDataBundle);
                    } catch (JSONException e) {
                        mNoDataCv.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }


                }
            }
                    , new ErrorResponseListener(BookingConfirmationActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog is hidden before the base error handling runs.
                            BookingConfirmationActivity.this.hidePDialogs();
                            super.onErrorResponse(error);
                        }


                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("accept","application/json");
                    // The token is read each time Volley asks for headers, so the value in the
                    // preferences at send time is used.
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            //Set tag to the request
            bookingConfirmationRequest.setTag(TAG);
            //Don't cache the response
            bookingConfirmationRequest.setShouldCache(false);
            //Reset default time out of Volley Request
            AppController.getInstance().setRetryPolicy(bookingConfirmationRequest);
            //Add request to the queue
            AppController.getInstance().addToRequestQueue(bookingConfirmationRequest);
            //If no internet, displays a message :'No Internet Connection'
        } else {
            Utilities.showToast(this,
                    getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Setter for initializing all views, setting up its values
     * and registering listeners when request is fetched successfully
     * @param pendingBundle Pending bookings data
     * @param previousBundle Previous booking history
     */
    private void setAdapter(Bundle pendingBundle, Bundle previousBundle) {
        //Setting up viewpager and tabs
        BookingConfirmationPagerAdapter bookingConfirmationAdapter = new
                BookingConfirmationPagerAdapter(getSupportFragmentManager());

        //Passing bundles to the pager adapter
        bookingConfirmationAdapter.setPendingBundle(pendingBundle);
        bookingConfirmationAdapter.setPreviousBundle(previousBundle);

        //Setting up viewpager
        ViewPager mViewPager = (ViewPager) findViewById(R.id.activity_tenant_approvals_pager);

        //Setting adapter
        mViewPager.setAdapter(bookingConfirmationAdapter);

        //Setting up tabs
        SlidingTabLayout mTabsLayout = (SlidingTabLayout) findViewById(R.id.activity_tenant_approvals_tabs);
        //Setting indicator color
        mTabsLayout.setSelectedIndicatorColors(ContextCompat.getColor(this,R.color.OrangeRed));
        mTabsLayout.setViewPager(mViewPager);

        // Modify Viewpager by adding the page change listeners

        if (!mPageListenerAdded) {
        mPageListenerAdded = true;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 is the pending tab and any other position is history, matching the
                // order in getItem.
                if(position==0){

                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,null,"Pending Bookings");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Pending Bookings");

                }
                else{

                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,null,"Bookings History");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Bookings History");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        }
    }

    /**
     * Gets new data if request code is {@value REFRESH_REQUEST_CODE}.
     * @param requestCode Request code of the subsequent activity
     * @param resultCode Result of the subsequent activity
     * @param data Data, if any
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; any other result skips the reload.
        if(requestCode==REFRESH_REQUEST_CODE
                && resultCode== Activity.RESULT_OK){
            getDataFromServer();
        }
    }

    //Cancels all the pending requests with the given tag
    @Override
    protected void onDestroy() {
        // Cancelling by TAG stops queued or in-flight requests from calling back into this
        // destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    //This method is called from the fragment when the fragment wants to show progress dialog
    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    //This method is called from the fragment when the fragment wants to hide progress dialog
    @Override
    public void onProgressDialogHide() {
        hidePDialogs();
    }

    /**
     * Listener for receiving callback from Fragment when booking has been
     * successfully approved/rejected
     */
    @Override
    public void OnDataChanged() {
        // Reloads both lists, so an approved or rejected booking leaves the pending tab and
        // appears in history.
        getDataFromServer();
    }

    /**
     * This adapter has two tabs - pending and previous bookings.
     */

    private class BookingConfirmationPagerAdapter extends FragmentStatePagerAdapter {

        //Array of Titles to be shown
        CharSequence Titles[] = {
                getString(R.string.pending_bookings_tab_title),
                getString(R.string.booking_history_tab_title)
        };

        /**
         * Both bundles are set in setAdapter before the adapter is attached, so getItem never sees
         * them unset.
         */
        private Bundle pendingBundle;
        private Bundle previousBundle;

        BookingConfirmationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setPendingBundle(Bundle pendingBundle) {
            this.pendingBundle = pendingBundle;
        }

        void setPreviousBundle(Bundle previousBundle) {
            this.previousBundle = previousBundle;
        }

        /**
         * Each of the fragments displays a list of pending/previous bookings
         * @param position Position of the fragment
         * @return Instance of the fragment
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may call this again after dropping a page, so a new
            // fragment is built each time from the stored bundle.
            BookingConfirmationFragment bookingConfirmationFragment = new BookingConfirmationFragment();
            switch (position){
                case 0:
                    //Arguments for the pending booking confirmations
                    bookingConfirmationFragment.setArguments(pendingBundle);
                    break;

                case 1:
                    //Arguments for the previous booking confirmations
                    bookingConfirmationFragment.setArguments(previousBundle);
                    break;

                // Not reached while getCount is 2; a fragment created here would have no
                // arguments.
                default:
                    break;
            }
            return bookingConfirmationFragment;
        }

        //Implementing page title to the PagerAdapter
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException, so Titles must have
            // as many entries as getCount returns.
            return Titles[position];
        }

        @Override
        public int getCount() {
            // Must stay equal to the length of Titles and to the number of cases in getItem.
            return 2;
        }
    }
}
