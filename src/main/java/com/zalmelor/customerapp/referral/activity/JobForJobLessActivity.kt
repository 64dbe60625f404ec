/*
 * Fetches the referral landing content from the server, shows it in a list with an optional
 * background image, and sends the two referral buttons either to the owner or tenant referral
 * screens or to login first. onCreate calls getData, which sends a Volley GET. On success, getData
 * parses the response with Gson and calls setupView, which builds the adapter and stores the URLs
 * used later by the referral screens and the FAQ item. On failure, it offers a retry-or-close
 * dialog. Login state decides where each button goes and the menu item's title, and the adapter is
 * refreshed after login or logout. Requests are tagged with TAG so onDestroy can cancel them.
 */
package com.zalmelor.customerapp.referral.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.instantapps.InstantApps
import com.google.gson.Gson
import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.customclass.JsonResponseListener
import com.zalmelor.customerapp.common.interfaces.OnLogoutSuccessFull
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity
import com.zalmelor.customerapp.referral.R
import com.zalmelor.customerapp.referral.adaptors.ReferralDescriptionAdaptor
import com.zalmelor.customerapp.referral.interfaces.ReferralBtnOnClick
import com.zalmelor.customerapp.referral.model.JobForJobless
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import org.json.JSONObject

class JobForJobLessActivity : AppCompatActivity(), ReferralBtnOnClick {

    private val TAG = JobForJobLessActivity::class.java.simpleName
    /**
     * Passed as the request code to the instant-app install prompt in referOwner.
     */
    private val REQUEST_OWNER_REFERRAL_INSTALL = 12
    /**
     * Used when the tenant button forces a login first; onActivityResult handles it the same way
     * as REQUEST_LOGIN_AND_MANAGE.
     */
    private val REQUEST_LOGIN_AND_REGISTER = 301
    private val REQUEST_LOGIN_AND_MANAGE = 302

    /**
     * These four stay null until setupView runs. setupView also creates the adapter that holds the
     * referral buttons, so the button handlers read them only after they are filled.
     */
    private var jjLogo: String? = null
    private var jjBackGround: String? = null
    private var jjOwnerFaq: String? = null
    private var mFaqUrl: String? = null
    /**
     * Kept here so the background target stays reachable until the image arrives.
     */
    private var backgroundTarget: Target? = null

    /**
     * Passed as the referrer argument of the instant-app install prompt.
     */
    private val REFERRAR = "Instant_Owner_Referral_Btn"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_for_jobless_main)
        NestLog.d(TAG, "onCreate")
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        actionBar?.setTitle(R.string.job_for_jobless)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        getData()
    }


    private fun getData() {
        // A case-insensitive match with the owner role gives the "Owner" analytics category. Any
        // other role value gives "Tenant".
        val category = if (Constants.TYPE_OWNER.equals(SessionUtil.getUserRole(this),true)) "Owner" else "Tenant"
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this,category,"Refer and Earn")
        (findViewById(R.id.jj_info_loading_progress_bar) as ProgressBar).visibility = View.VISIBLE
        (findViewById(R.id.referral_desc_rv) as RecyclerView).visibility = View.GONE
        // The spinner stays visible and the list stays hidden until a successful parse. The retry
        // button calls this method again, so each retry shows the spinner again.
        val jSonObjectRequest = JsonObjectRequest(Request.Method.GET, RequestURL.JOB_FOR_JOBLESS_LANDING,
                null, object : JsonResponseListener(this,RequestURL.JOB_FOR_JOBLESS_LANDING) {
            override fun onResponse(response: JSONObject) {
                super.onResponse(response)
                val jobForJobless = Gson().fromJson(response.toString(), JobForJobless::class.java)
                // This value from the raw JSON is only logged. The branch below uses the
                // Gson-parsed flag. If that flag is false, the spinner stays up and nothing else
                // happens.
                val isSuccess = response.optBoolean(JsonKeys.SUCCESS)
                NestLog.d(TAG, "isSuccess" + isSuccess)
                if (jobForJobless.isSuccess) {
                    (findViewById(R.id.jj_info_loading_progress_bar) as ProgressBar).visibility = View.GONE
                    (findViewById(R.id.referral_desc_rv) as RecyclerView).visibility = View.VISIBLE

                    setupView(jobForJobless)
                }
            }
        }, object : BaseErrorResponseListener(this) {
            // Any Volley error, not only a missing connection, opens the retry/close dialog.
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                displayNoInternetAlert()
            }
        })
        // The retry policy is set before queuing. The TAG lets onDestroy cancel the request if the
        // screen closes first.
        VolleyRequestManager.getInstance().setRetryPolicy(jSonObjectRequest)
        VolleyRequestManager.getInstance().addToRequestQueue(jSonObjectRequest, TAG, this)

    }

    private fun setupView(jobForJobless: JobForJobless) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isAutoMeasureEnabled = true
        (findViewById(R.id.referral_desc_rv) as RecyclerView).layoutManager = layoutManager
        (findViewById(R.id.referral_desc_rv) as RecyclerView).setHasFixedSize(true)
        (findViewById(R.id.referral_desc_rv) as RecyclerView).adapter = ReferralDescriptionAdaptor(jobForJobless, this)

        // The !! throws if a response marked successful has no data object.
        jjLogo = jobForJobless.data!!.logoImageUrl
        jjBackGround = jobForJobless.data!!.backgroundUrl
        jjOwnerFaq = jobForJobless.data!!.ownerFaqUrl
        mFaqUrl = jobForJobless.data!!.faqUrl

        // If the background URL is null or empty, the list gets a plain white background and no
        // image is loaded.
        if (!TextUtils.isEmpty(jobForJobless.data!!.backgroundUrl)) {
            backgroundTarget = object : Target {
                // The loaded bitmap becomes the list's background. API 16 and above use
                // setBackground, older devices use the deprecated setBackgroundDrawable, and
                // invalidate forces a redraw.
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        (findViewById(R.id.referral_desc_rv) as RecyclerView).setBackground(BitmapDrawable(resources, bitmap))
                    } else {
                        (findViewById(R.id.referral_desc_rv) as RecyclerView).setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                    }
                    (findViewById(R.id.referral_desc_rv) as RecyclerView).invalidate()
                }

                // If loading fails, the list keeps whatever background it already had.
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            Picasso.with(this).load(jobForJobless.data!!.backgroundUrl).into(backgroundTarget!!)
        } else {
            (findViewById(R.id.referral_desc_rv) as RecyclerView).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * button_1 is the tenant referral and button_2 the owner referral. When logged out, each goes
     * to login with its own request code and analytics label instead.
     */
    override fun onReferralBtnClick(view: View) {
        when (view.id) {
            R.id.button_1  -> {
                if (SessionUtil.isLoggedIn(this)) {
                    referTenant()
                } else {
                    // true selects the "Clicked Apply Now" event and REQUEST_LOGIN_AND_REGISTER.
                    startLogin(true)
                }
            }
            R.id.button_2  -> {
                if (SessionUtil.isLoggedIn(this)) {
                    referOwner()
                } else {
                    startLogin(false)
                }
            }
        }

    }

    /**
     * Passes the logo, background and owner FAQ URLs. In an instant app the same intent goes to
     * the install prompt instead of being started, and no click event is tracked.
     */
    private fun referOwner() {
        val intent = Intent(this, OwnerReferralActivity::class.java)
        intent.putExtra(IntentParseKeys.JJ_LOGO, jjLogo)
        intent.putExtra(IntentParseKeys.JJ_BACKGROUND, jjBackGround)
        intent.putExtra(IntentParseKeys.JJ_OWNER_FAQ, jjOwnerFaq)
        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this@JobForJobLessActivity, intent, REQUEST_OWNER_REFERRAL_INSTALL, REFERRAR)
        } else {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@JobForJobLessActivity, "Refer and Earn", "Refer Owner Clicked")
            startActivity(intent)
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
        }

    }

    /**
     * Only the logo URL is passed to the tenant screen.
     */
    private fun referTenant() {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@JobForJobLessActivity, "Refer and Earn", "Refer Tenant Clicked")
        val tenantIntent = Intent(this, TenantReferralActivity::class.java)
        tenantIntent.putExtra(IntentParseKeys.JJ_LOGO, jjLogo)
        startActivity(tenantIntent)
        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
    }
    /**
     * The default false is what the menu's login item uses, so it is tracked as "Clicked Login"
     * with REQUEST_LOGIN_AND_MANAGE.
     */
    private fun startLogin(isReferTenant: Boolean = false) {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@JobForJobLessActivity, "Refer and Earn", if (isReferTenant) "Clicked Apply Now" else "Clicked Login")
        val loginIntent = Intent(this, LoginActivity::class.java)
        startActivityForResult(loginIntent, if (isReferTenant) REQUEST_LOGIN_AND_REGISTER else REQUEST_LOGIN_AND_MANAGE)
        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For either login request code, the adapter is refreshed whatever the resultCode is, so
        // the buttons can reflect the new login state.
        if (requestCode == REQUEST_LOGIN_AND_REGISTER || requestCode == REQUEST_LOGIN_AND_MANAGE) {
            if ((findViewById(R.id.referral_desc_rv) as RecyclerView).adapter != null) {
                (findViewById(R.id.referral_desc_rv) as RecyclerView).adapter!!.notifyDataSetChanged()
            }
        }
        // Runs for every result, so onPrepareOptionsMenu retitles the login item after returning
        // from any started activity.
        invalidateOptionsMenu()
    }

    override fun onDestroy() {
        NestLog.d(TAG, "onDestroy")
        // Pending requests are cancelled before super so no response callback reaches this
        // finished screen.
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home  -> {
                finish()
                // The reverse slide matches the enter animation used when this screen was opened.
                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                return true
            }
            R.id.menu_option_login  -> {
                /**
                 * Logs out when logged in, else goes to the login page
                 */
                if (SessionUtil.isLoggedIn(this)) {
                    SessionUtil.logoutUser(this, TAG, object : OnLogoutSuccessFull {
                        override fun onLogoutSuccessFull(successCode: Int) {
                            if ((findViewById(R.id.referral_desc_rv) as RecyclerView).adapter != null) {
                                // The list is refreshed only when an adapter exists and the
                                // callback reports LOGOUT_SUCCESSFULL. Any other code leaves the
                                // screen unchanged.
                                if (successCode == OnLogoutSuccessFull.LOGOUT_SUCCESSFULL) {
                                    (findViewById(R.id.referral_desc_rv) as RecyclerView).adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    })
                } else {
                    // Uses the default false, so it is tracked as a plain login with
                    // REQUEST_LOGIN_AND_MANAGE.
                    startLogin()
                }
                return true
            }
            R.id.menu_option_faq  -> {
                /***
                 * To Goto FAQ
                 */
                if (!TextUtils.isEmpty(mFaqUrl)) {
                    // The FAQ opens in the PDF reader with link-in-web shown, redirection stopped,
                    // and the shared FAQ title.
                    val intent = Intent(this, ReadPdfActivity::class.java)
                    intent.putExtra(IntentParseKeys.DOCUMENT_URL, mFaqUrl)
                    intent.putExtra(IntentParseKeys.IS_SHOW_LINK_IN_WEB, true)
                    intent.putExtra(IntentParseKeys.STOP_REDIRECTION, true)
                    intent.putExtra(IntentParseKeys.DOCUMENT_TITLE, Constants.FAQ)
                    startActivity(intent)
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun displayNoInternetAlert() {
        val builder = AlertDialog.Builder(this)
        // The dialog can't be cancelled or dismissed by touching outside, so the user must pick
        // close, which finishes the screen, or retry, which repeats getData.
        builder.setMessage(R.string.msg_connection_error)
                .setTitle(R.string.connection_lost)
                .setCancelable(false)
                .setNegativeButton(R.string.dialog_ok, { dialog, which ->
                    dialog.dismiss()
                    finish()
                    overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                })
                .setPositiveButton(R.string.dialog_retry, { dialog, which ->
                    dialog.dismiss()
                    getData()
                })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The login/FAQ menu is inflated only inside an instant app. In the installed app this
        // screen adds no menu of its own.
        if(InstantApps.isInstantApp(this)) {
            menuInflater.inflate(R.menu.menu_login, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val loginMenuOption = menu?.findItem(R.id.menu_option_login)
        // Called each time the menu is prepared. findItem may return null when the menu wasn't
        // inflated, which the safe calls tolerate.
        if (SessionUtil.isLoggedIn(this))
            loginMenuOption?.title = "Logout"
        else
            loginMenuOption?.title = "Login"

        return super.onPrepareOptionsMenu(menu)
    }

}
