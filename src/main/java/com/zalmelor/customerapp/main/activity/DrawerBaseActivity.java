/*
 * Wraps every subclass screen in a shared navigation-drawer shell and routes drawer taps to the
 * next screen. setContentView inflates the drawer layout, caches its views and places the subclass
 * layout inside the content holder. Subclasses then call one of the setActionBar variants to show
 * the toolbar and wire the drawer fragment to it. Those variants depend on the fields filled in
 * setContentView, so they must run after it. When a drawer item is tapped, displayView turns its
 * position into an Intent according to login state. It stores that Intent in the static
 * drawerIntent and starts nothing itself.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.home.activity.AboutZalmelorActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.fragment.DrawerFragment;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;

/***
 * Scenario:
 * <p>
 * This Base Class is used to set a navigation drawer, selected menu item,
 * title, content view and toolbar.
 * <p>
 */
public abstract class DrawerBaseActivity extends BaseActivity implements DrawerFragment.FragmentDrawerListener {

    /**
     * Resource name passed to Utilities.getInternalDimensionSize in setContentView to read the
     * status bar height into mStatusBarHeight.
     */
    public static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    /**
     * Static, so one value is shared by every drawer activity. displayView sets it to null first
     * on each selection, so null afterwards means the position produced no target.
     */
    public static Intent drawerIntent;
    /**
     * Read once in setContentView; used only as the top margin of the toolbar layout in
     * setActionBarWithTranslucentStatusAndDrawer.
     */
    private int mStatusBarHeight;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private View mStatusBGView;
    private RelativeLayout mToolbarLayout;
    private DrawerFragment mDrawerFragment;
    private FrameLayout mDrawerContentHolder;
    private DrawerLayout mDrawerLayout;
    private Button mDashboardOwnerBt, mDashboardTenantBt;
    private TextView mProfileTv, mCityChangeTv;
    private LinearLayout mDashboardRolesLayout;

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is not used for the window itself; the drawer shell becomes the content
        // view, and the subclass layout is inflated into its content holder further down.
        super.setContentView(R.layout.drawer_base_activity);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_base_activity_layout);
        mDrawerContentHolder = (FrameLayout) mDrawerLayout.findViewById(R.id.drawer_base_activity_content_holder);
        mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.drawer_base_toolbar);
        mToolbarLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.drawer_toolbar_layout);
        mToolbarTitle = (TextView) mDrawerLayout.findViewById(R.id.drawer_base_toolbar_title);
        mDashboardOwnerBt = (Button) mDrawerLayout.findViewById(R.id.drawer_dashboard_owner_bt);
        mDashboardTenantBt = (Button) mDrawerLayout.findViewById(R.id.drawer_dashboard_tenant_bt);
        mDashboardRolesLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.drawer_dashboard_roles_layout);
        mProfileTv = (TextView) mDrawerLayout.findViewById(R.id.drawer_dashboard_profile_tv);
        mStatusBGView = mDrawerLayout.findViewById(R.id.drawer_base_activity_status_bar_bg);
        mCityChangeTv = (TextView) mDrawerLayout.findViewById(R.id.drawer_base_city_change_tv);
        // mSwipeRefresh and mErrorLayout are not declared in this class, so they are inherited;
        // they are assigned from the shell so the superclass works with these views.
        mSwipeRefresh = (SwipeRefreshLayout) mDrawerLayout.findViewById(R.id.swipeRefresh);
        mErrorLayout = mDrawerLayout.findViewById(R.id.errorLayout);
        // attachToRoot is true, so the subclass views become children of mDrawerContentHolder.
        // This runs after the shell lookups, so a subclass id that repeats a shell id does not
        // change which view was cached above.
        getLayoutInflater().inflate(layoutResID, mDrawerContentHolder, true);
        // Found only after super.setContentView, because the fragment is declared inside the shell
        // layout.
        mDrawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mStatusBarHeight = Utilities.getInternalDimensionSize(getResources(), STATUS_BAR_HEIGHT_RES_NAME);
        // Blanks the Toolbar's own title; visible title text goes through mToolbarTitle in
        // setActionBarTitle.
        mToolbar.setTitle("");
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Blanks the title again each time the drawer closes.
                mToolbar.setTitle("");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    protected Button getOwnerButton() {
        return mDashboardOwnerBt;
    }

    protected Button getTenantButton() {
        return mDashboardTenantBt;
    }

    /**
     * Despite the name, it only returns the profile TextView so a subclass can attach its own
     * handler.
     */
    protected TextView profileClick() {
        return mProfileTv;
    }

    @Override
    protected void setCityChangeOption(String text) {
        // Shows the city text; nothing in this class hides it again.
        mCityChangeTv.setVisibility(View.VISIBLE);
        mCityChangeTv.setText(text);
    }

    @Override
    protected TextView getCityChangeTv() {
        return mCityChangeTv;
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Must follow setContentView, since the views and mDrawerFragment are null until then.
     * setSupportActionBar must come before getSupportActionBar, which would otherwise return
     * nothing to configure.
     */
    protected void setActionBarWithDrawer() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarLayout.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Hands the fragment the drawer and toolbar. setDrawerListener then registers this
        // activity, so taps reach onDrawerItemSelected.
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_base_activity_layout), mToolbar);
        mDrawerFragment.setDrawerListener(this);
        mDrawerFragment.isVisible();
    }

    /**
     * Same wiring as setActionBarWithDrawer, plus it shows the role buttons row and the profile
     * text and applies the custom font to the profile text.
     */
    protected void setActionBarWithDrawerForDashboard() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarLayout.setVisibility(View.VISIBLE);
        mDashboardRolesLayout.setVisibility(View.VISIBLE);
        mProfileTv.setVisibility(View.VISIBLE);
        CustomFontUtility.getInstance(this).setTypeface(mProfileTv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_base_activity_layout), mToolbar);
        mDrawerFragment.setDrawerListener(this);
        mDrawerFragment.isVisible();
    }

    /**
     * Its body matches setActionBarWithDrawer step for step.
     */
    protected void setActionBarWithDrawerAndTransStatus() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarLayout.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_base_activity_layout), mToolbar);
        mDrawerFragment.setDrawerListener(this);
        mDrawerFragment.isVisible();
    }

    /**
     * Unlike the other variants, this one does not set the Toolbar's own visibility. It pushes the
     * toolbar below the status bar and makes the toolbar background fully transparent.
     */
    protected void setActionBarWithTranslucentStatusAndDrawer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the new params copy the current layout params, and the top
            // margin is set to mStatusBarHeight. On older devices the layout keeps its original
            // params.
            DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                    mToolbarLayout.getLayoutParams());
            params.setMargins(0, mStatusBarHeight, 0, 0);
            mToolbarLayout.setLayoutParams(params);
        }
        // Called on the class, not on mDrawerFragment.
        DrawerFragment.setDrawerPaddingTop();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_base_activity_layout), mToolbar);
        mDrawerFragment.setDrawerListener(this);
        mToolbarLayout.setVisibility(View.VISIBLE);
        // setTextSize(float) uses scaled pixels, so this is 16sp, bold.
        mToolbarTitle.setTextSize(16);
        mToolbarTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // An alpha byte of zero makes the toolbar background fully transparent.
        mToolbar.setBackgroundColor(0x00000000);
    }

    @Override
    protected void setActionBarTitle(String title) {
        // Made visible here, so a subclass that never calls this leaves the title in its layout
        // state.
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(title);
    }

    protected View getStatusBar() {
        return mStatusBGView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Called by DrawerFragment once a setActionBar variant has registered this activity as its
     * listener.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    // Menu positions differ depending on whether the user is logged in.
    private void displayView(int position) {
        drawerIntent = null;
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            switch (position) {
                case 0:
                    // Tapping Home while already on DynamicHomeScreenActivity leaves drawerIntent
                    // null. Unlike the logged-in branch, no CLEAR_TOP flag is set here.
                    if (!(this instanceof DynamicHomeScreenActivity)) {
                        drawerIntent = new Intent(this, DynamicHomeScreenActivity.class);
                    }
                    break;
                case 1:
                    HashMap<String, Object> downTownEvent = new HashMap<>();
                    downTownEvent.put("Source", "Main Menu");
                    // Records the Explore tap with event code 10004 and a Source of Main Menu.
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, downTownEvent, "Explore");
                    drawerIntent = new Intent(this, ExploreHousesActivity.class);
                    drawerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 2:
                    drawerIntent = new Intent();
                    // The target is named by a string rather than a class literal, so a wrong or
                    // renamed class name shows up only when the Intent is launched.
                    drawerIntent.setClassName(this, "com.zalmelor.customerapp.referral.activity.JobForJobLessActivity");
                    drawerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 3:
                    drawerIntent = new Intent(this, HowItWorksActivity.class);
                    break;
                case 4:
                    // An ACTION_VIEW Intent for a URL, so it is resolved by whichever app handles
                    // that URI, not by an activity of this app.
                    drawerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.OWNER_LANDING_M_WEB));
                    HashMap<String, Object> ownerEvent = new HashMap<>();
                    ownerEvent.put("Source", "Main Menu");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, ownerEvent, "Owner Landing");
                    break;
                case 5:
                    drawerIntent = new Intent(this, TodaysDealActivity.class);
                    break;
                case 6:
                    drawerIntent = new Intent(this, MyShortListActivity.class);
                    break;
                case 7:
                    drawerIntent = new Intent(this, NotificationCenterActivity.class);
                    break;
                case 8:
                    HashMap<String, Object> feedbackEvent = new HashMap<>();
                    feedbackEvent.put("Source", "Main Menu");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, feedbackEvent, "Feedback");
                    drawerIntent = new Intent(this, FeedBackActivity.class);

                    break;
                case 9:
                    // Opens the FAQ document. The extras pass the document URL, the title and two
                    // boolean switches read by ReadPdfActivity.
                    drawerIntent = new Intent(this, ReadPdfActivity.class);
                    drawerIntent.putExtra("doc_url", RequestURL.URL_WELCOME_TENANT_TERMS);
                    drawerIntent.putExtra("doc_title", getString(R.string.faq));
                    drawerIntent.putExtra("is_term_rules_url", true);
                    drawerIntent.putExtra("stop_redirection", true);
                    break;
                case 10:
                    drawerIntent = new Intent(this, AboutZalmelorActivity.class);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    if (!(this instanceof DynamicHomeScreenActivity)) {
                        drawerIntent = new Intent(this, DynamicHomeScreenActivity.class);
                        drawerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    break;
                case 1:
                    // The logged-in branch sends the same event code with a null property map, so
                    // no Source is attached.
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Explore");
                    drawerIntent = new Intent(this, ExploreHousesActivity.class);
                    drawerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 2:
                    drawerIntent = new Intent();
                    drawerIntent.setClassName(this, "com.zalmelor.customerapp.referral.activity.JobForJobLessActivity");
                    drawerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 3:
                    // Uses trackEvents with three strings instead of the code-based
                    // trackAnalyticsEvent used by the other items.
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Dashboard", "Menu");
                    drawerIntent = new Intent(this, DashboardActivity.class);
                    break;
                case 4:
                    drawerIntent = new Intent(this, HowItWorksActivity.class);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "How It Works");

                    break;
                case 5:
                    drawerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.OWNER_LANDING_M_WEB));
                    HashMap<String, Object> ownerEvent = new HashMap<>();
                    ownerEvent.put("Source", "Main Menu");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, ownerEvent, "Owner Landing");
                    break;
                case 6:
                    drawerIntent = new Intent(this, TodaysDealActivity.class);
                    break;
                case 7:
                    drawerIntent = new Intent(this, MyShortListActivity.class);
                    break;
                case 8:
                    drawerIntent = new Intent(this, NotificationCenterActivity.class);
                    break;
                case 9:
                    // Unlike position 8 when logged out, Feedback records no analytics event here.
                    drawerIntent = new Intent(this, FeedBackActivity.class);
                    break;
                case 10:
                    // Same FAQ extras as logged-out position 9, one position later because of the
                    // Dashboard entry.
                    drawerIntent = new Intent(this, ReadPdfActivity.class);
                    drawerIntent.putExtra("doc_url", RequestURL.URL_WELCOME_TENANT_TERMS);
                    drawerIntent.putExtra("doc_title", getString(R.string.faq));
                    drawerIntent.putExtra("is_term_rules_url", true);
                    drawerIntent.putExtra("stop_redirection", true);
                    break;
                case 11:
                    drawerIntent = new Intent(this, AboutZalmelorActivity.class);
                    break;
            }
        }
    }
}
