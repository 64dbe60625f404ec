/*
 * Gives screens a shared navigation drawer and sends them on to other screens. setContentView
 * wraps each subclass layout in the drawer layout, wires the toolbar and the header views, and
 * fills the header from SessionUtil. Drawer item taps and header clicks store their id in
 * actionId. performDelayedNavigationAction then posts handleNavigationClicked 250 ms later, which
 * builds and starts an Intent and resets actionId to -1. A listener on the user_login_pref
 * preferences rebuilds the header whenever IsLoggedIn changes; it is registered in onCreate and
 * removed in onDestroy.
 */
package com.zalmelor.customerapp.home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.d
import androidx.appcompat.app.e
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.instantapps.InstantApps
import com.google.android.material.navigation.NavigationView
import com.zalmelor.customerapp.common.activities.BaseActivity
import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.common.customclass.CircleImageView
import com.zalmelor.customerapp.common.interfaces.OnLogoutSuccessFull
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.home.R
import com.zalmelor.customerapp.home.interfaces.OnActionBarClicked
import com.squareup.picasso.Picasso
import java.util.HashMap

/**
 * Subclasses supply getGaCategory, the analytics category for logout and navigation events, and
 * isWindowAlreadyOpen, which blocks navigation while true. setContentView must run before any
 * click or IsLoggedIn change arrives, because it assigns the lateinit header views that
 * setupNavHeader reads.
 */
abstract class DrawerBaseActivity : e(), SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, NavigationView.a_2, OnLogoutSuccessFull {

    /**
     * Assigned in onCreate, so onLogoutSuccessFull must not be called before onCreate.
     */
    private lateinit var mCredentialsClient: CredentialsClient

    /**
     * True while the shared progress dialog is showing; it stops showProgressDialog from calling
     * show a second time.
     */
    private var isBaseProgressVisible = false
    private var mOnActionBarClicked: OnActionBarClicked? = null
    private var dialog: Dialog? = null
    private lateinit var getApp: TextView
    private lateinit var btnLogin: Button
    private lateinit var layoutLoginHeader: RelativeLayout
    private lateinit var layoutLogoutHeader: RelativeLayout
    /**
     * Id of the pending navigation target, with -1 meaning none. Taps set it,
     * handleNavigationClicked reads it after the delay, and it returns to -1 after each handled or
     * rejected action.
     */
    var actionId = -1
    /**
     * Number of showProgressDialog calls not yet matched by hidePDialogs; the dialog is dismissed
     * only when this drops below 1.
     */
    private var mProgressRequestCount: Int = 0

    /**
     * Only stage 1 reaches the credentials client; every other value is ignored.
     */
    override fun onLogoutSuccessFull(`when`: Int) {
        when (`when`) {
            // disable credential auto sign-in for this logout stage
            1 -> mCredentialsClient.disableAutoSignIn()
        }
    }

    /**
     * Returns true for every item; the navigation itself runs later, after the delay, not inside
     * this call.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        actionId = item.itemId
        performDelayedNavigationAction()
        return true
    }

    abstract fun getGaCategory(): String

    abstract fun isWindowAlreadyOpen(): Boolean

    /**
     * The listener is registered on the same preferences name that onDestroy unregisters, so the
     * two strings must stay equal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCredentialsClient = Credentials.getClient(this)
        val prefs = getSharedPreferences("user_login_pref", Context.MODE_PRIVATE)
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returns true when nobody is logged in; by then a login screen has been started and this
     * screen finished, so callers should stop their setup. The current class goes in the
     * nextActivity extra. Instant apps open the sign-in screen URI built by buildScreenUri, and
     * installed builds use the LOGIN action string.
     */
    protected fun validateLogin(): Boolean {
        if (!SessionUtil.isLoggedIn(this)) {
            NestLog.d(TAG, "redirecting to login")
            CommonUtil.cancellableToast(this, com.zalmelor.customerapp.common.R.string.login_to_continue)

            val intent = Intent()
            if (InstantApps.isInstantApp(this)) {
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = CommonUtil.buildScreenUri(null, "users/sign_in")
            } else {
                intent.action = "com.zalmelor.customerapp.LOGIN"
            }
            intent.putExtra("nextActivity", javaClass)
            startActivity(intent)
            finish()
            return true
        }
        return false
    }

    /**
     * Inflates drawer_base_layout and puts the subclass layout inside its drawer_base_content
     * frame before setting the combined view, so subclass ids resolve through the same
     * findViewById. The header views come from header 0 of nav_view. The get-app button comes from
     * the full view and is visible only in instant apps. setupNavHeader runs last because it reads
     * the header fields assigned here.
     */
    override fun setContentView(layoutResID: Int) {
        val fullView = layoutInflater.inflate(R.layout.drawer_base_layout, null)
        val layoutForActivity = fullView.findViewById(R.id.drawer_base_content) as FrameLayout
        layoutInflater.inflate(layoutResID, layoutForActivity, true)
        super.setContentView(fullView)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)

        val toggle = androidx.appcompat.app.b_2(this, findViewById(R.id.drawer_layout) as DrawerLayout, findViewById(R.id.toolbar) as Toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        (findViewById(R.id.drawer_layout) as DrawerLayout).a(toggle)
        toggle.a()
        (findViewById(R.id.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
        val v = (findViewById(R.id.nav_view) as NavigationView).c(0)
        layoutLogoutHeader = v.findViewById(R.id.logged_out_header) as RelativeLayout
        layoutLoginHeader = v.findViewById(R.id.logged_in_header) as RelativeLayout
        btnLogin = v.findViewById(R.id.drawer_header_login_button) as Button
        getApp = fullView.findViewById(R.id.btn_get_app) as TextView
        if (InstantApps.isInstantApp(this)) {
            getApp.visibility = View.VISIBLE
        } else {
            getApp.visibility = View.GONE
        }
        btnLogin.setOnClickListener(this)

        val button = findViewById(R.id.btn_logout) as Button
        button.setOnClickListener(this)
        setupNavHeader()
    }

    /**
     * Shows either the logged-in or the logged-out header and sets btn_logout to match. Picasso
     * loads the stored image URL with the default_user placeholder. When CommonUtil.isNotNull
     * rejects the URL, the placeholder is set directly. When no full name is stored, the name view
     * is left as it was.
     */
    private fun setupNavHeader() {
        NestLog.d(TAG, "setup NavHeader ")

        if (SessionUtil.isLoggedIn(this)) {
            val button = findViewById(R.id.btn_logout) as Button
            button.visibility = View.VISIBLE
            layoutLogoutHeader.visibility = View.GONE
            layoutLoginHeader.visibility = View.VISIBLE
            // The logged-in header is hidden while logged out, so its taps, which open the
            // profile, only arrive during a session.
            layoutLoginHeader.setOnClickListener(this)
            val userImageView = layoutLoginHeader.findViewById(R.id.drawer_header_user_imageView) as CircleImageView
            userImageView.setBorderColor(androidx.core.content.b_2.c(this, R.color.white))
            userImageView.setBorderWidth(5)
            val imageUrl = SessionUtil.getUserImageUrl(this)
            if (CommonUtil.isNotNull(imageUrl)) {
                Picasso.with(this).load(SessionUtil.getUserImageUrl(this))
                        .placeholder(androidx.core.content.b_2.a(this, R.drawable.default_user)!!)
                        .into(userImageView)
            } else {
                userImageView.setImageDrawable(androidx.core.content.b_2.a(this, R.drawable.default_user))
            }

            val tvEmail = layoutLoginHeader.findViewById(R.id.drawer_header_user_email) as TextView
            tvEmail.text = SessionUtil.getEmailFromPref(this)
            val userNameTV = layoutLoginHeader.findViewById(R.id.drawer_header_user_name) as TextView
            val userName = SessionUtil.getFullNameFromPref(this)

            if (CommonUtil.isNotNull(userName)) {
                userNameTV.text = SessionUtil.getFullNameFromPref(this)
            }
        } else {
            val button = findViewById(R.id.btn_logout) as Button
            button.visibility = View.GONE
            layoutLogoutHeader.visibility = View.VISIBLE
            layoutLoginHeader.visibility = View.GONE
        }
    }

    /**
     * Logout opens the confirm dialog only when a session exists. The two header clicks reuse the
     * delayed path with their own view ids as actionId, and handleNavigationClicked matches those
     * ids alongside the menu item ids.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_logout -> if (SessionUtil.isLoggedIn(this)) {
                showLogoutConfirmDialog()
                (findViewById(R.id.drawer_layout) as DrawerLayout).f(Gravity.START)
            }
            R.id.drawer_header_login_button -> {
                actionId = R.id.drawer_header_login_button
                performDelayedNavigationAction()
            }
            R.id.logged_in_header -> {
                actionId = R.id.logged_in_header
                performDelayedNavigationAction()
            }
        }
    }

    /**
     * Show dialog to confirm logout user from the device
     */
    private fun showLogoutConfirmDialog() {
        // Yes logs out through SessionUtil, passing this activity as the OnLogoutSuccessFull
        // callback, then tracks LOGOUT. No cancels the dialog and tracks LOGOUT CANCEL. Both
        // events use the subclass category.
        val builder = d.a_2(this)
        builder.a(R.string.dialog_title_logout)
        builder.b(getString(R.string.dialog_msg_logout))
                .a(getString(R.string.lable_yes)) { _, _ ->
                    SessionUtil.logoutUser(this@DrawerBaseActivity, javaClass.simpleName, this@DrawerBaseActivity)
                    CommonUtil.getAnalyticsFromApp(this@DrawerBaseActivity).trackEvents(getGaCategory(), "LOGOUT")
                }
                .b(getString(R.string.lable_no)) { dialog, _ ->
                    dialog.cancel()
                    CommonUtil.getAnalyticsFromApp(this@DrawerBaseActivity).trackEvents(getGaCategory(), "LOGOUT CANCEL")
                }
        val alert = builder.b()
        alert.show()
    }


    /**
     * The Handler posts on the current thread's looper. actionId is read only when the post runs,
     * so a second tap within the 250 ms replaces the first target.
     */
    private fun performDelayedNavigationAction() {
        (findViewById(R.id.drawer_layout) as DrawerLayout).f(Gravity.START)
        Handler().postDelayed({
            handleNavigationClicked()
        }, 250)
    }


    /**
     * Builds one Intent from actionId. In instant apps it starts as VIEW with the BROWSABLE
     * category, and later branches may overwrite the action. Installed builds mostly use action
     * strings limited to the app package. isForChromeTab stays true only for refer, dashboard,
     * wish list, notification and feedback. For example, nav_wish_list in an instant app ends with
     * the WISH_LIST action plus BROWSABLE and goes to isShowInstallPrompt with code 200 first.
     */
    private fun handleNavigationClicked() {
        if (isActionInvalid()) {
            NestLog.d(TAG, "not a valid action")
            return
        }
        val intent = Intent()
        var isForChromeTab = true
        if (InstantApps.isInstantApp(this)) {
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
        }
        // Home clears the activities above it in the task and never goes to the install prompt.
        if (actionId == R.id.nav_home) {
            if (InstantApps.isInstantApp(this)) {
                intent.data = CommonUtil.buildScreenUri(null, "home")
            } else {
                intent.action = "com.zalmelor.customerapp.HOME_PAGE"
                intent.`package` = "com.zalmelor.customerapp"
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            isForChromeTab = false
        } else if (actionId == R.id.nav_refer) {
            intent.action = "com.zalmelor.customerapp.REFERRAL_HOME"
            intent.`package` = "com.zalmelor.customerapp"
        } else if (actionId == R.id.nav_dashbard) {
            intent.action = "com.zalmelor.customerapp.DASHBOARD"
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.`package` = "com.zalmelor.customerapp"
        } else if (actionId == R.id.nav_list_place) {
            // Opens OWNER_LANDING_M_WEB as a plain VIEW and logs event 10004 with Source set to
            // Navigation Drawer, plus a category event.
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(RequestURL.OWNER_LANDING_M_WEB)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val attribute = HashMap<String, String>()
            attribute["Source"] = "Navigation Drawer"
            CommonUtil.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, attribute, "Owner Landing")
            CommonUtil.getAnalyticsFromApp(this).trackEvents(getGaCategory(), "Navigation Clicked", "Owner Landing")
            isForChromeTab = false
        } else if (actionId == R.id.nav_wish_list) {
            intent.action = "com.zalmelor.customerapp.WISH_LIST"
            intent.`package` = "com.zalmelor.customerapp"
        } else if (actionId == R.id.nav_notification) {
            intent.action = "com.zalmelor.customerapp.NOTIFICATION_CENTER"
            intent.`package` = "com.zalmelor.customerapp"
        } else if (actionId == R.id.nav_feedback) {
            intent.action = "com.zalmelor.customerapp.IN_APP_FEEDBACK"
            intent.`package` = "com.zalmelor.customerapp"
        } else if (actionId == R.id.nav_tenancy_policies) {
            // Instant apps open the terms URL directly. Installed builds open ReadPdfActivity with
            // that URL, the faq string as the title, and the two extra flags set to true.
            if (InstantApps.isInstantApp(this)) {
                intent.data = Uri.parse(RequestURL.URL_WELCOME_TENANT_TERMS)
            } else {
                intent.setClass(this, ReadPdfActivity::class.java)
                intent.putExtra("doc_url", RequestURL.URL_WELCOME_TENANT_TERMS)
                intent.putExtra("doc_title", getString(R.string.faq))
                intent.putExtra("is_term_rules_url", true)
                intent.putExtra("stop_redirection", true)
            }

            val attribute = HashMap<String, String>()
            attribute["Source"] = "Navigation Drawer"
            CommonUtil.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, attribute, "Tenancy Policies")
            CommonUtil.getAnalyticsFromApp(this).trackEvents(getGaCategory(), "Navigation Clicked", "Tenancy Policies")
            isForChromeTab = false
        } else if (actionId == R.id.nav_about) {
            intent.setClass(this, AboutZalmelorActivity::class.java)
            isForChromeTab = false
        } else if (actionId == R.id.drawer_header_login_button) {
            if (InstantApps.isInstantApp(this)) {
                intent.data = CommonUtil.buildScreenUri(null, "users/sign_in")
            } else {
                intent.action = "com.zalmelor.customerapp.LOGIN"
                intent.`package` = "com.zalmelor.customerapp"
            }
            isForChromeTab = false
        } else if (actionId == R.id.logged_in_header) {

            if (SessionUtil.isExistingOwner(this)) {
                CommonUtil.getAnalyticsFromApp(this).trackEvents("Owner", "My Account", "Menu")
            }
            if (InstantApps.isInstantApp(this)) {
                intent.data = CommonUtil.buildScreenUri(null, "profiles/")
            } else {
                intent.action = "com.zalmelor.customerapp.USER_PROFILE"
                intent.`package` = "com.zalmelor.customerapp"
            }
            isForChromeTab = false
        } else {
            isForChromeTab = false
        }
        // When no prompt is shown, the Intent starts only if some activity resolves it; otherwise
        // it is only logged. In every case actionId returns to -1 afterwards.
        if (isForChromeTab && CommonUtil.isShowInstallPrompt(this, intent, 200, "dashboard_nav")) {
            NestLog.d(TAG, "showing install prompt")
        } else if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            overridePendingTransition(com.zalmelor.customerapp.common.R.anim.slide_right_to_mid, com.zalmelor.customerapp.common.R.anim.slide_mid_to_left)
        } else {
            Log.d(TAG, "Invalid intent")
        }

        actionId = -1
    }


    /**
     * Treats no pending action, the item_dummy entry or an already open window as invalid. In that
     * case it clears actionId so a stale id cannot fire on a later post.
     */
    private fun isActionInvalid(): Boolean {
        val actionInvalid = actionId == -1 || actionId == R.id.item_dummy || isWindowAlreadyOpen()
        if (actionInvalid) {
            actionId = -1
        }
        return actionInvalid
    }


    /**
     * Forwards the title view to the listener stored by setClickableActionBar; does nothing when
     * none was given.
     */
    fun onClickActionBarTitle(view: View) {
        if (mOnActionBarClicked != null) {
            mOnActionBarClicked!!.onActionBarClicked(view)
        }
    }

    /**
     * Builds a browsable VIEW Intent for the home screen URI and passes it to isShowInstallPrompt
     * with code 5001. The result is ignored, and no activity is started here.
     */
    fun onGetAppClicked(view: View) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = CommonUtil.buildScreenUri(null, "home")
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        CommonUtil.isShowInstallPrompt(this, intent, 5001, "Home GetApp Clicked")
    }

    /**
     * Stores the listener, where null removes any earlier one, then writes the title into
     * action_bar_title_home and makes it visible.
     */
    protected fun setClickableActionBar(title: String, clickListener: OnActionBarClicked? = null) {
        mOnActionBarClicked = clickListener
        supportActionBar?.c(false)
        val actionBarTitle = findViewById(R.id.action_bar_title_home) as TextView
        actionBarTitle.text = title
        val actionBarTitleHelper = findViewById(R.id.action_bar_title_home) as TextView
        actionBarTitleHelper.visibility = View.VISIBLE
    }

    /**
     * Same title update as setClickableActionBar, but the stored listener is kept unchanged.
     */
    protected fun setClickableActionBarTitle(title: String) {

        supportActionBar?.c(false)
        val actionBarTitle = findViewById(R.id.action_bar_title_home) as TextView
        actionBarTitle.text = title
        val actionBarTitleHelper = findViewById(R.id.action_bar_title_home) as TextView
        actionBarTitleHelper.visibility = View.VISIBLE
    }

    /**
     * super handles the back press only when g(Gravity.START) on the drawer returns false;
     * otherwise f(Gravity.START) is called instead.
     */
    override fun onBackPressed() {
        if ((findViewById(R.id.drawer_layout) as DrawerLayout).g(Gravity.START)) (findViewById(R.id.drawer_layout) as DrawerLayout).f(Gravity.START) else super.onBackPressed()
    }

    /**
     * Reference counted: every call adds one, even while the screen is finishing. The dialog is
     * built once and shown only when it is not already visible. For example, two calls and one
     * hidePDialogs leave the count at 1 and the dialog up; a second hidePDialogs drops it to 0 and
     * dismisses it.
     */
    fun showProgressDialog() {
        NestLog.d(BaseActivity.TAG, "showProgressDialog")
        if (dialog == null) {
            dialog = CommonUtil.buildDialog(this)
        }
        if (!isBaseProgressVisible && !isFinishing) {
            dialog!!.show()
            isBaseProgressVisible = true
        }
        mProgressRequestCount++
    }

    /**
     * Dismisses once the count falls below 1 and clears the visible flag, so the next
     * showProgressDialog shows the dialog again.
     */
    fun hidePDialogs() {
        mProgressRequestCount--
        if (mProgressRequestCount < 1) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            isBaseProgressVisible = false
        }
    }


    /**
     * Only the IsLoggedIn key rebuilds the header, so both login and logout refresh the drawer
     * while this screen is alive.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if ("IsLoggedIn" == key) {
            NestLog.d(TAG, "update navigation drawer")
            setupNavHeader()
        }
    }

    /**
     * Resets the counter and dismisses the dialog, then unregisters the listener so no later
     * IsLoggedIn change reaches setupNavHeader.
     */
    override fun onDestroy() {
        mProgressRequestCount = 0
        if (dialog != null) {
            dialog!!.dismiss()
        }

        val prefs = getSharedPreferences("user_login_pref", Context.MODE_PRIVATE)
        prefs.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Log tag for most of this class's messages; showProgressDialog logs under
         * BaseActivity.TAG instead.
         */
        val TAG: String = DrawerBaseActivity::class.java.simpleName!!
    }
}
