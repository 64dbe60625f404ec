/*
 * Runs the navigation drawer: a header with the signed-in user's email and photo, a login/logout
 * button, and a list of menu titles chosen by login state. onCreate picks the titles, connects a
 * Google credentials client and starts listening to the "HOUSE_APP" preferences. onCreateView
 * builds the header and list. The host must then call setUp with its DrawerLayout and toolbar, and
 * setDrawerListener, before a row is tapped, since a tap reports to that listener and closes that
 * drawer. notifyDrawer re-reads the session and rebuilds the header and list on each resume and
 * after logout. Logout sends a DELETE request and, on success, clears the session and local state
 * and returns to the home screen.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.DrawerBaseActivity;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.NavigationDrawerAdapter;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.NavDrawerItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used both as the log tag and as the screen name returned by getScreenName.
     */
    private static String TAG = "DrawerFragment";
    public RelativeLayout mDrawerLoginLayout, drawer_linear;
    private RecyclerView recyclerView;
    /**
     * One list instance reused for the fragment's life; getData clears and refills it, so an
     * adapter holding it sees new items after notifyDataSetChanged.
     */
    private List<NavDrawerItem> mNavDrawerList = new ArrayList<>();
    private NavigationDrawerAdapter adapter;
    private TextView userEmailTv;
    private CircleImageView userImageView;
    private Button mLoginButton;
    private FragmentDrawerListener drawerListener;
    private View containerView;
    /**
     * Static, so it is shared by every instance of this fragment and holds whichever label set
     * onCreate or notifyDrawer chose last.
     */
    private static String[] titles;
    private String mAuthToken;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Activity mActivity;
    /**
     * Connected in onCreate and disconnected in onDestroy; logout uses it only to turn off
     * credential auto sign-in.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Row callbacks raised by RecyclerTouchListener, with the row's adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    public static void setDrawerPaddingTop() {

    }

    /**
     * Makes one item per title in the current titles array, so titles must already be set, as
     * onCreate does. Only the item whose title equals the favourites label gets a count, read from
     * the wishlist: with four titles, one being favourites, four items come back and one carries a
     * count.
     */
    public List<NavDrawerItem> getData(Activity activity) {
        mNavDrawerList.clear();
        for (String title : titles) {
            NavDrawerItem navDrawerItem = new NavDrawerItem();
            navDrawerItem.setTitle(title);
            if (title.equals(activity.getResources().getString(R.string.drawer_item_favourite))) {
                navDrawerItem.setNumberCount(Utilities.getWishlistCount(activity));
            }
            mNavDrawerList.add(navDrawerItem);
        }
        return mNavDrawerList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so later callbacks, including network responses, can reach the activity.
        mActivity = getActivity();
        // Connected here and disconnected in onDestroy.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        mGoogleApiClient.connect();
        NestLog.i("login", "" + SessionManager.INSTANCE.isLoggedIn());
        if (SessionManager.INSTANCE.isLoggedIn()) {
            NestLog.i("login", "" + SessionManager.INSTANCE.isLoggedIn());
            titles = mActivity.getResources().getStringArray(R.array.nav_drawer_labels_loggedin);
        } else {
            NestLog.i("logout", "" + SessionManager.INSTANCE.isLoggedIn());
            titles = mActivity.getResources().getStringArray(R.array.nav_drawer_labels_loggedout);
        }

        // Removed again in onDestroy; a change to any key in this file calls
        // onSharedPreferenceChanged.
        mActivity.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_nav_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        drawer_linear = (RelativeLayout) layout.findViewById(R.id.drawer_linear);
        mDrawerLoginLayout = (RelativeLayout) layout.findViewById(R.id.drawer_header_login_layout);
        userEmailTv = (TextView) layout.findViewById(R.id.drawer_header_user_email);
        userImageView = (CircleImageView) layout.findViewById(R.id.drawer_header_user_imageView);
        userImageView.setBorderColor(ContextCompat.getColor(mActivity, R.color.white));
        userImageView.setBorderWidth(5);
        userImageView.setOnClickListener(this);
        mLoginButton = (Button) layout.findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(this);
        // getData here depends on the titles chosen in onCreate.
        adapter = new NavigationDrawerAdapter(mActivity, getData(mActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Taps are found by RecyclerTouchListener rather than the adapter. The click uses
        // drawerListener, mDrawerLayout and containerView, which are only set by setDrawerListener
        // and setUp.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mActivity, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Sets the first header state; notifyDrawer repeats this on each resume and also sets the
        // button text.
        if (SessionManager.INSTANCE.isLoggedIn()) {
            mDrawerLoginLayout.setVisibility(View.VISIBLE);
            userEmailTv.setText(SessionManager.INSTANCE.getEmailFromPref());
            if (Utilities.isNotNull(SessionManager.INSTANCE.getUserImageUrl())) {
                Picasso.with(mActivity)
                        .load(SessionManager.INSTANCE.getUserImageUrl())
                        .into(userImageView);
            }
        } else {
            mDrawerLoginLayout.setVisibility(View.GONE);
        }

        return layout;
    }

    /**
     * fragmentId is the id of this fragment's view in the activity layout; that view is what an
     * item tap closes.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = mActivity.findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(mActivity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mActivity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mActivity.invalidateOptionsMenu();

                // An activity launch queued in DrawerBaseActivity.drawerIntent waits until the
                // drawer has fully closed, then the field is cleared so it starts only once.
                if (DrawerBaseActivity.drawerIntent != null) {
                    mActivity.startActivity(DrawerBaseActivity.drawerIntent);
                    mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                    DrawerBaseActivity.drawerIntent = null;
                }
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of the real offset keeps the toggle icon drawn as closed while
                // sliding. The toolbar fades instead: offset 0.5 gives alpha 0.75, and a fully
                // open drawer gives 0.5.
                super.onDrawerSlide(drawerView, 0);
                toolbar.setAlpha(1 - slideOffset / 2);
            }

        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posting delays syncState until after layout, so the toggle icon matches the drawer's
        // restored open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        int viewId = v.getId();
        // Every branch opens UserProfileActivity. They differ only in that the isExistingOwner
        // branch also logs an analytics event.
        if (viewId == R.id.drawer_header_user_imageView) {
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                intent = new Intent(mActivity, UserProfileActivity.class);

            } else if (SessionManager.INSTANCE.isExistingTenant()) {
                intent = new Intent(mActivity, UserProfileActivity.class);

            } else if (SessionManager.INSTANCE.isExistingOwner()) {
                intent = new Intent(mActivity, UserProfileActivity.class);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "My Account", "Menu");

            } else
            {
                intent = new Intent(mActivity, UserProfileActivity.class);

            }

            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);


        } else if (viewId == R.id.login_button) {
            // When logged in, the drawer closes and a dialog asks before logging out. The early
            // return skips the shared startActivity below, which serves only the login path.
            if (SessionManager.INSTANCE.isLoggedIn()) {
                mDrawerLayout.closeDrawer(GravityCompat.START);

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Logout");
                builder.setMessage("Do you wish to logout")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                performLogoutTask();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return;
            } else {
                // The login screen is reached through an intent action from Constants rather than
                // a named activity class.
                intent = new Intent(Constants.INSTANCE.getACTION_LOGIN());
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
        }

    }

    /**
     * Clears the session locally and returns home without contacting the server, unlike
     * performLogoutTask.
     */
    private void performLocalLogout() {
        SessionManager.INSTANCE.logoutUser();
        notifyDrawer();
        Intent intent = new Intent(getActivity(), DynamicHomeScreenActivity.class);
        // CLEAR_TOP brings an existing home activity to the front and removes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);

    }

    /**
     * Only DashboardActivity and DynamicHomeScreenActivity have a progress dialog here; with any
     * other host this and hideProgressDialog do nothing.
     */
    private void showProgressDialog() {
        if (mActivity instanceof DashboardActivity)
            ((DashboardActivity) mActivity).showProgressDialog();
        else if (mActivity instanceof DynamicHomeScreenActivity)
            ((DynamicHomeScreenActivity) mActivity).showProgressDialog();
    }

    private void hideProgressDialog() {
        if (mActivity instanceof DashboardActivity)
            ((DashboardActivity) mActivity).hidePDialogs();
        else if (mActivity instanceof DynamicHomeScreenActivity)
            ((DynamicHomeScreenActivity) mActivity).hidePDialogs();
    }

    /**
     * Sends the logout to the server. The local session is cleared only in the success callback,
     * so a failed request leaves the user logged in.
     */
    private void performLogoutTask() {
        NestLog.i(TAG, "performLogoutTask");
        SharedPreferences regIdPref = mActivity.getSharedPreferences("RegIdPref", Context.MODE_PRIVATE);
        // Push registration id, or an empty string when none was stored, which is then sent and
        // URL-encoded as empty.
        String reg_id = regIdPref.getString("reg_id", "");
        JSONObject request = new JSONObject();
        JSONObject userDetails = new JSONObject();
        NestLog.i("login reg_id", reg_id);
        String emailId = SessionManager.INSTANCE.getEmailFromPref();
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();
        try {
            userDetails.put("email", emailId);
            userDetails.put("gcm_reg_id", reg_id);
            request.put("user", userDetails);
            request.put("auth_token", mAuthToken);
        } catch (JSONException e) {
            Toast.makeText(mActivity, "Some Internal error occurred", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Email and registration id go into the URL pattern encoded, and the same values also
        // travel in the JSON body.
        String requestLogoutUrl = String.format(RequestURL.LOGOUT_URL, Uri.encode(emailId), Uri.encode(reg_id));
        NestLog.i("LOGOUT_URL", requestLogoutUrl);
        JsonObjectRequest logoutRequest = new JsonObjectRequest(Request.Method.DELETE, requestLogoutUrl, request,
                new JsonResponseListener(getActivity(), requestLogoutUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        // The response may arrive after the screen has closed, so all session and
                        // UI work is skipped when the activity is gone or finishing.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            NestLog.i(TAG, response.toString());
                            SessionManager.INSTANCE.logoutUser();
                            Utilities.showToast(getContext(), "Log out successfully");
                            notifyDrawer();
                            hideProgressDialog();
                            Intent intent = new Intent(mActivity, DynamicHomeScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            NestLog.i("session", String.valueOf(SessionManager.INSTANCE.isLoggedIn()));
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                            mActivity.finish();

                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(getContext())
                                    .edit();
                            // These two visit and feedback entries are removed from the default
                            // preferences as part of logout.
                            editor.remove("is_visit_finished");
                            editor.remove("feedback_house_details");
                            editor.apply();
                            // analytic event call for logout success
                            HashMap<String, Object> map = new HashMap<>();
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, map, "Logout");

                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, map, "Logout");

                            // Clears every notification this app is showing, then runs
                            // NotificationDbOperationTask on the notification database.
                            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                            new NotificationDbOperationTask(mActivity, new NotificationCenterDbHelper(mActivity), 2007, null).execute();
                            // Auto sign-in is turned off only when the credentials client is
                            // connected; otherwise this step is skipped.
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                Auth.CredentialsApi.disableAutoSignIn(mGoogleApiClient);
                            }
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.logoutAnalyticUser(getContext());
                            // Set the AppsFlyer Id after the logout cleared it
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.setAppsFlyerCustomerId();
                        }
                    }
                }, new ErrorResponseListener(mActivity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the base handling runs, and the toast appears only
                // if the activity is still alive.
                hideProgressDialog();
                super.onErrorResponse(error);
                if (mActivity != null && !mActivity.isFinishing()) {
                    Utilities.showToast(mActivity, getString(R.string.logout_error));
                }
            }
        }) {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> headerMap = new HashMap<>();
                String auth_token = SessionManager.INSTANCE.getAuthCodeFromPref();
                mAuthToken = auth_token;
                headerMap.put("X-AUTH-TOKEN", auth_token);
                return headerMap;
            }
        };
        // The retry policy is applied before queueing, since the queue may start the request at
        // once.
        AppController.getInstance().setRetryPolicy(logoutRequest);
        AppController.getInstance().addToRequestQueue(logoutRequest);
    }

    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    /**
     * Turns raw touches on the list into tap and long-press callbacks through a GestureDetector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private DrawerFragment.ClickListener clickListener;

        RecyclerTouchListener(Context context, final RecyclerView recyclertView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press uses the row under the press point, and nothing is reported if
                    // no row is there.
                    View child = recyclertView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclertView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView keeps the events and still scrolls; the detector
            // only watches them.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies login state on every resume, for example when returning from the login screen.
        notifyDrawer();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        NestLog.d(TAG, "update the wishlist count.");
        getData(mActivity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnected(Bundle bundle) {
        NestLog.i(TAG, "Google Api connected successfully");
    }

    @Override
    public void onConnectionSuspended(int i) {
        NestLog.i(TAG, "Google Api connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Touches the header views, so it must run after onCreateView. Picks titles, button text and
     * header for the current session, then puts a new adapter on the refilled list.
     */
    public void notifyDrawer() {
        if (SessionManager.INSTANCE.isLoggedIn()) {
            NestLog.i("login", "" + SessionManager.INSTANCE.isLoggedIn());

            titles = mActivity.getResources().getStringArray(R.array.nav_drawer_labels_loggedin);
            mLoginButton.setText(mActivity.getResources().getString(R.string.logout_text));
            userEmailTv.setText(SessionManager.INSTANCE.getEmailFromPref());
            if (Utilities.isNotNull(SessionManager.INSTANCE.getUserImageUrl())) {
                // While the photo loads, or if it fails, the default user image is shown; with no
                // URL the default is set directly.
                Picasso.with(mActivity)
                        .load(SessionManager.INSTANCE.getUserImageUrl())
                        .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.default_user))
                        .into(userImageView);
            } else {
                userImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_user));
            }

            mDrawerLoginLayout.setVisibility(View.VISIBLE);
            // On hosts other than DashboardActivity, from KitKat on, the header is pushed down by
            // the status bar height. The params are rebuilt from the current ones each time, so
            // repeated calls set the same margin rather than adding to it.
            if (!(mActivity instanceof DashboardActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDrawerLoginLayout.getLayoutParams());
                layoutParams.setMargins(0, Utilities.getInternalDimensionSize(getResources(), "status_bar_height"), 0, 0);

                mDrawerLoginLayout.setLayoutParams(layoutParams);
            }
        } else {
            NestLog.i("logout", "" + SessionManager.INSTANCE.isLoggedIn());
            titles = mActivity.getResources().getStringArray(R.array.nav_drawer_labels_loggedout);
            mDrawerLoginLayout.setVisibility(View.GONE);
            mLoginButton.setText(mActivity.getResources().getString(R.string.login_text));
        }
        adapter = new NavigationDrawerAdapter(mActivity, getData(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate: stops the preference listener and disconnects the credentials client.
        mActivity.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
