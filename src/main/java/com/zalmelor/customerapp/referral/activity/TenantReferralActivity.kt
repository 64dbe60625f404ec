/*
 * Shows the signed-in user's referral screen. It fetches referral details page by page with a
 * Volley POST, parses the response's "data" object with Gson into AffiliateDetailsModel, and fills
 * a collapsing-header layout from it. Control runs from onCreate to setupView and getData, then
 * from onResponse to setupData. setupData either appends that page's credits to the shared list
 * (affiliate referrals) or shows a single credit summary card (other referral types).
 * ReferralScrollListener, getData and onActivityResult share the paging fields loading,
 * previousTotal, mCurrentPage and mTotalPages. Sharing, tracking and the status dialog all read
 * mAffiliateDetail, so they depend on a successful load.
 */
package com.zalmelor.customerapp.referral.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.graphics.drawable.ArgbEvaluator
import android.support.v4.app.NavUtils
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.instantapps.InstantApps
import com.google.gson.Gson
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity
import com.zalmelor.customerapp.common.constants.AppsFlyerConstants
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.MoEngageConstants
import com.zalmelor.customerapp.common.customclass.JsonResponseListener
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import com.zalmelor.customerapp.referral.R
import com.zalmelor.customerapp.referral.adaptors.AffiliateCreditsAdaptor
import com.zalmelor.customerapp.referral.adaptors.AffiliateStatusInfoAdaptor
import com.zalmelor.customerapp.referral.model.AffiliateDetailsModel
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import org.json.JSONObject

/**
 * Serves as the adaptor's retry and status-info callback target, so taps inside the credit list
 * reach getData and the info dialog here.
 */
class TenantReferralActivity : BaseAuthCheckerActivity(), AffiliateCreditsAdaptor.OnRetryClickListener, AffiliateCreditsAdaptor.OnStatusInfoClicked {

    /**
     * Used as the screen name and as the Volley request tag, which lets onDestroy cancel only this
     * screen's pending requests.
     */
    private val TAG = TenantReferralActivity::class.java.simpleName
    /**
     * Only checked in onActivityResult, where it triggers the same full reload as
     * REQUEST_UPDATE_PROFILE on RESULT_OK.
     */
    val REQUEST_OPEN_TICKET = 1011
    /**
     * These four codes are compared against referralDetails.status: 2, 3 and 4 pick the banner
     * colour in showMsgSnackbar, and 5 is the only value that hides the update-profile button.
     */
    private val STATUS_DOC_REJECTED =3
    private val STATUS_DOC_NOT_UPLOADED =2
    private val STATUS_DOC_VERIFYING = 4
    private val STATUS_ALL_GOOD = 5
    /**
     * True while a page request is outstanding from the scroll listener's view; cleared only when
     * the list has grown past previousTotal.
     */
    private var loading = true
    /**
     * Makes the first onScrolled call that arrives while loading return early, once; nothing here
     * sets it back to true.
     */
    private var isScrollNext = true
    /**
     * The 1-based page number appended to the request URL; only the scroll listener advances it
     * and only onActivityResult resets it.
     */
    private var mCurrentPage = 1
    /**
     * How many items before the end of the list the next page is requested.
     */
    private var mVisibleThreshold = 3
    /**
     * Taken from creditDetails.totalPages, or 0 when absent, which stops the scroll listener from
     * ever requesting another page.
     */
    private var mTotalPages:Int = 0
    private  lateinit var scrollListener : ReferralScrollListener
    /**
     * True while the header is collapsed past the threshold; it drives both the toolbar title and
     * whether onCreateOptionsMenu inflates the share menu.
     */
    private var isShow = false
    private var mAffiliateDetail: AffiliateDetailsModel?=null
    /**
     * The same instance is handed to the adaptor, so addAll and clear here change what the list
     * shows once notifyDataSetChanged runs.
     */
    private lateinit var mCreditList :ArrayList<AffiliateDetailsModel.Credit>
    private var mLayoutManager:LinearLayoutManager?=null
    private lateinit var mAffiliateCreditsAdaptor:AffiliateCreditsAdaptor
    /**
     * List size recorded at the last page increment; a larger size means the requested page has
     * arrived.
     */
    private var previousTotal:Int = 0
    /**
     * Built on the first status-info tap and reshown on later taps, so later reloads do not
     * rebuild it.
     */
    private var mInfoDialog: AlertDialog? = null
    /** Kept here so the header target stays reachable until the image arrives. */
    private var mHeaderTarget: Target? = null
    /**
     * Filled from the loaded details only when the dialog is first built.
     */
    private var mCreditStatusInfo: ArrayList<AffiliateDetailsModel.CreditStatusInfo>?=null
    val REQUEST_UPDATE_PROFILE = 1010
    /**
     * Passed as the referrer value to the Instant Apps install prompt.
     */
    private val REFERRAR = "Instant_TenantReferral_Update_Profile"

    /**
     * setupView must run before getData, because the response and error handlers use the lateinit
     * adaptor and credit list that setupView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_tenant)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupView()
        getData()
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * Builds the empty list, its adaptor and scroll listener, and wires the app bar listener that
     * swaps the title as the header collapses.
     */
    private fun setupView(){

        mCreditList = ArrayList()
        loading = true
        mLayoutManager = LinearLayoutManager(this)
        mAffiliateCreditsAdaptor = AffiliateCreditsAdaptor(this,mCreditList, this)
        mAffiliateCreditsAdaptor.setRetryListener(this)
        val creditListRv  = findViewById<RecyclerView>(R.id.credit_list_rv)
        creditListRv.layoutManager = mLayoutManager
        creditListRv.isNestedScrollingEnabled = false
        creditListRv.adapter = mAffiliateCreditsAdaptor
        // Stays hidden until setupData has real data, then setupData decides whether to show it.
        findViewById<LinearLayout>(R.id.message_info_container).visibility = View.GONE

        scrollListener = ReferralScrollListener()
        creditListRv.addOnScrollListener(scrollListener)

        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        // A single space keeps any title from showing while the header is expanded; the offset
        // listener sets the real title once the header collapses.
        collapsingToolbar.title = " "
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // Read from the app bar on the first callback and reused after that.
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // The collapsed branch runs once the header has scrolled three quarters of its
                // range. With a range of 400, scrollRange * 3 / 4 is 300, so an offset of -300
                // gives 0 and the title appears. invalidateOptionsMenu then rebuilds the menu with
                // isShow already true.
                if (scrollRange * 3 / 4 + verticalOffset <= 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title = getString(R.string.refer_tenants)
                    findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setCollapsedTitleTextColor(ContextCompat.getColor(this@TenantReferralActivity,R.color.Black))
                    invalidateOptionsMenu()
                    isShow = true
                } else if (isShow) {
                    findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setTitle(" ")
                    isShow = false
                }
            }
        })

    }

    /**
     * Posts the auth token and email in the body, with the page number from mCurrentPage appended
     * to the URL. A success flag in the response leads to setupData. A false flag shows the
     * no-referral card with the server's info text. A network error shows the adaptor's footer
     * instead.
     */
    private fun getData(){
        NestLog.d(TAG,"getData()")
        val finalParamsObj = JSONObject()
        finalParamsObj.put(JsonKeys.AUTH_TOKEN, SessionUtil.getAuthCodeFromPref(this))
        finalParamsObj.put(JsonKeys.EMAIL, SessionUtil.getEmailFromPref(this))
        // Concatenation means page 2 ends the URL with "2"; the value of mCurrentPage at call time
        // decides which page is fetched.
        val tenantReferralRequest = object : JsonObjectRequest(Request.Method.POST, RequestURL.JOB_FOR_JOBLESS_REFERRAL+mCurrentPage, finalParamsObj, object : JsonResponseListener(
            this@TenantReferralActivity, RequestURL.JOB_FOR_JOBLESS_REFERRAL) {
            override fun onResponse(response: JSONObject) {
                super.onResponse(response)
                val isSuccess = response.optBoolean(JsonKeys.SUCCESS)
                NestLog.d(TAG, "isSuccess = $isSuccess")
                // The progress bar is hidden on any response, successful or not, but not on a
                // Volley error.
                findViewById<ProgressBar>(R.id.tenant_referral_progress).visibility= View.GONE
                if(isSuccess) {
                    mAffiliateDetail = Gson().fromJson(response.optJSONObject("data").toString(),AffiliateDetailsModel::class.java)
                    findViewById<CardView>(R.id.no_referral_card_view).visibility = View.GONE
                    setupData()
                } else {
                    findViewById<CardView>(R.id.no_referral_card_view).visibility = View.VISIBLE
                    // Falls back to the bundled no-active-referral text when the response has no
                    // info field.
                    val info = response.optString(JsonKeys.INFO,getString(R.string.no_active_referral))
                    findViewById<TextView>(R.id.no_referral_info_tv).text = info
                }

            }

        }, object : BaseErrorResponseListener(this@TenantReferralActivity) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                // Shows the footer with both flags set. The adaptor's retry callback,
                // onRetryClick, then calls getData again with mCurrentPage unchanged, so the same
                // page is requested.
                mAffiliateCreditsAdaptor.showFooter(true,true)
                mAffiliateCreditsAdaptor.notifyDataSetChanged()
            }
        }) {

            // Only JSON Accept and Content-Type headers are sent; the auth token travels in the
            // request body.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String>? {
                val headers = HashMap<String, String>()
                headers[Constants.HEADER_ACCEPT_KEY] = "application/json"
                headers[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"

                return headers
            }
        }

        // The shared manager applies its retry policy before queueing, and the TAG tag ties the
        // request to this screen for cancellation.
        VolleyRequestManager.getInstance().setRetryPolicy(tenantReferralRequest)
        VolleyRequestManager.getInstance().addToRequestQueue(tenantReferralRequest, TAG, this)
    }

    /**
     * Runs after every successful page, so the header, texts and listeners are reapplied each
     * time, and each call appends only the credits of the page just fetched.
     */
    private fun setupData(){
        if(mAffiliateDetail != null){
            //Logo

            val jjLogoUrl = intent.getStringExtra(IntentParseKeys.JJ_LOGO)
            // The logo URL comes from the launching intent; the bundled logo serves as placeholder
            // and error image, and the view is hidden when the extra is missing or empty.
            if(!TextUtils.isEmpty(jjLogoUrl)) {
                val picasso = Picasso.with(this@TenantReferralActivity)
                picasso.load(jjLogoUrl)
                    .error(R.drawable.jj_logo)
                    .placeholder(R.drawable.jj_logo)
                    .into(findViewById<ImageView>(R.id.image_jj_logo))
            } else {
                findViewById<ImageView>(R.id.image_jj_logo).visibility = View.GONE
            }
            // Null when any link in the chain is missing, which the emptiness check below treats
            // like zero credits.
            val size = mAffiliateDetail?.referralDetails?.creditDetails?.credits?.size

            findViewById<CardView>(R.id.card_view_share).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.referral_code_container).visibility = View.VISIBLE

            // referralDetails is read with !!, so this screen requires it in every successful
            // response.
            findViewById<TextView>(R.id.tenant_referral_intro_title).text = mAffiliateDetail!!.title
            findViewById<TextView>(R.id.referral_so_far_tv).text = mAffiliateDetail?.footerText
            findViewById<TextView>(R.id.referral_code_tv).text = mAffiliateDetail!!.referralDetails!!.code

            findViewById<LinearLayout>(R.id.message_info_container).visibility = View.VISIBLE
            val messages = mAffiliateDetail?.referralDetails?.messages
            val status = mAffiliateDetail?.referralDetails?.status
            // Shows or hides the status banner and styles the update-profile button from the first
            // message and the status code.
            showMsgSnackbar(messages, status)

            // Without a header image the header gets a plain white background; otherwise Picasso
            // loads the image into a Target that sets the bitmap as the background.
            if (TextUtils.isEmpty(mAffiliateDetail!!.placeHolderImage)) {
                findViewById<RelativeLayout>(R.id.tenant_referral_header).setBackgroundColor(ContextCompat.getColor(this@TenantReferralActivity, R.color.white))

            } else {
                val picasso = Picasso.with(this@TenantReferralActivity)
                mHeaderTarget = object : Target {
                        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                            // API 16 and later use the background property; older versions use the
                            // older setBackgroundDrawable call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                findViewById<RelativeLayout>(R.id.tenant_referral_header).background = BitmapDrawable(resources, bitmap)
                            } else {
                                findViewById<RelativeLayout>(R.id.tenant_referral_header).setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                            }
                            findViewById<RelativeLayout>(R.id.tenant_referral_header).invalidate()
                        }

                        // On failure the header keeps its current background.
                        override fun onBitmapFailed(errorDrawable: Drawable?) {
                            // Bitmap failed
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                            //Loading image
                        }
                    }
                picasso.load(mAffiliateDetail!!.placeHolderImage).into(mHeaderTarget!!)

            }
            NestLog.d(TAG,"size = $size")

            // The share button and the toolbar share action both run shareCode and then record the
            // share with a source label.
            findViewById<Button>(R.id.share_button).setOnClickListener {
                shareCode()
                trackShareAction("From Menu")
            }
            // Affiliate referrals get the paged credit list; every other referral type gets the
            // single credit summary card.
            if(mAffiliateDetail!!.referralDetails!!.referralType == Constants.REFERRAL_TYPE_AFFILIATE) {
                // Any status other than 5, including a missing one, leaves the update-profile
                // button visible.
                if(mAffiliateDetail?.referralDetails?.status == null || mAffiliateDetail?.referralDetails?.status != STATUS_ALL_GOOD) {

                    findViewById<Button>(R.id.btn_update_profile).visibility = View.VISIBLE
                }
                // With no credits, the list and message container are hidden and the
                // server-provided empty-screen header and text are shown instead.
                if (size == null || size <= 0) {
                    findViewById<LinearLayout>(R.id.message_info_container).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.credit_list_rv).visibility = View.GONE
                    findViewById<TextView>(R.id.no_referral_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.no_referral_tv).text = mAffiliateDetail!!.referralDetails?.referralInfo?.noReferralsScreen?.header
                    findViewById<TextView>(R.id.start_refer_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.start_refer_tv).text = mAffiliateDetail!!.referralDetails?.referralInfo?.noReferralsScreen?.text
                } else {
                    // Exactly one credit also hides the message container that setupData showed
                    // earlier in this call.
                    if(size ==1)
                        findViewById<LinearLayout>(R.id.message_info_container).visibility = View.GONE
                    findViewById<TextView>(R.id.no_referral_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.start_refer_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.referral_code_tv).text = mAffiliateDetail?.referralDetails?.code
                    // Footer example with totalPages 3: after pages 1 and 2, mCurrentPage is below
                    // 3, so the footer shows. After page 3 loads, 3 >= 3 hides it. The check uses
                    // the page just fetched because the scroll listener increments mCurrentPage
                    // only after the items appear.
                    mTotalPages = mAffiliateDetail?.referralDetails?.creditDetails?.totalPages?:0
                    val credits = mAffiliateDetail?.referralDetails?.creditDetails?.credits
                    if(credits!=null) {
                        mCreditList.addAll(credits)
                        if(mCurrentPage>= mTotalPages)
                            mAffiliateCreditsAdaptor.showFooter(false,false)
                        else
                            mAffiliateCreditsAdaptor.showFooter(true,false)
                        mAffiliateCreditsAdaptor.notifyDataSetChanged()
                    }

                }
            } else {
                findViewById<TextView>(R.id.no_referral_tv).visibility = View.GONE
                findViewById<TextView>(R.id.start_refer_tv).visibility = View.GONE
                findViewById<Button>(R.id.btn_update_profile).visibility = View.GONE
                findViewById<RecyclerView>(R.id.credit_list_rv).visibility = View.GONE
                findViewById<CardView>(R.id.referral_credits_card_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.available_credits_tv).text = getString(
                    R.string.available_credit,
                    mAffiliateDetail!!.referralDetails!!.referralInfo!!.tenantCreditDetails!!.credits
                )
                findViewById<TextView>(R.id.available_credits_msg).text = mAffiliateDetail!!.referralDetails!!.referralInfo!!.tenantCreditDetails!!.message
            }
        }
    }

    /**
     * Sends the share text through ACTION_SEND as plain text. Nothing happens when the body is
     * missing, and a subject is attached only when it is non-empty.
     */
    private fun shareCode(){
        val subject = mAffiliateDetail?.referralDetails?.referralInfo?.socialSharing?.apps?.subject
        val body = mAffiliateDetail?.referralDetails?.referralInfo?.socialSharing?.apps?.body
        if(body!=null) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"

            // Add data to the intent, the receiving app will decide what to do with it.
            if(!TextUtils.isEmpty(subject))
                share.putExtra(Intent.EXTRA_SUBJECT, subject)
            share.putExtra(Intent.EXTRA_TEXT, body)

            this.startActivity(share)
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
        }
    }

    /**
     * The first tap builds a dialog that lists creditStatusInfo in a RecyclerView and caches it;
     * later taps only call show again.
     */
    override fun onStatusInfoClicked() {
        if (mInfoDialog != null) {
            mInfoDialog?.show()
            return
        }
        NestLog.d(TAG, "onStatusInfoClicked")

        val builder = AlertDialog.Builder(this@TenantReferralActivity)
        // Get the layout inflater
        val inflater = this@TenantReferralActivity.layoutInflater
        // Pass null as the parent view because its going in the dialog layout
        val dialogContainer = inflater.inflate(R.layout.dialog_affiliate_status, null) as RecyclerView
        val recyclerLayoutManager = LinearLayoutManager(this@TenantReferralActivity)
        dialogContainer.layoutManager = recyclerLayoutManager
        dialogContainer.setHasFixedSize(true)
        // Auto-measure lets the list size itself to its rows inside the dialog.
        recyclerLayoutManager.isAutoMeasureEnabled = true

        mCreditStatusInfo = mAffiliateDetail?.referralDetails?.referralInfo?.creditStatusInfo
        // creditStatusInfo is read with !!, so it must be present when the dialog is first built;
        // the adaptor receives a copy of the list.
        val adapter = AffiliateStatusInfoAdaptor(ArrayList(mCreditStatusInfo!!))
        dialogContainer.adapter = adapter

        // Set the layout for the dialog
        builder.setView(dialogContainer)
                .setPositiveButton(R.string.dialog_ok) { dialog, _ ->

                    dialog.dismiss()
                }

        // builder.show both creates and displays the dialog, and the returned instance is kept for
        // reuse.
        mInfoDialog = builder.show()
    }

    /**
     * mCurrentPage is not changed on error, so this re-requests the page that failed.
     */
    override fun onRetryClick() {
        getData()
    }

    /**
     * The share menu is inflated only if the header was collapsed when the menu was last rebuilt;
     * the offset listener forces that rebuild on collapse.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isShow){
            menuInflater.inflate(R.menu.menu_scrolling, menu)
            return true
        }

        return super.onCreateOptionsMenu(menu)
    }
    override fun onDestroy() {
        // Cancelling by TAG before super keeps queued responses from reaching views after the
        // activity is gone.
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            // When the parent must be recreated, the parent back stack is rebuilt and this screen
            // finishes with a slide; otherwise Up falls through to the default handling.
            if (upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities()
                finish()
                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                return true
            }
        } else if(id == R.id.action_share){
            shareCode()
            trackShareAction("From Button")
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the first message in a banner whose colour follows the status: 3 dark red, 2 red, 4
     * dark yellow, and anything else, including 5 or null, green. Status 4 with one non-empty
     * message therefore gives a yellow banner.
     */
    fun showMsgSnackbar(messages : List<String>?, status : Int?) {
        if (messages != null && !messages.isEmpty() && !TextUtils.isEmpty(messages.get(0))) {

            val color =  when (status) {
                STATUS_DOC_REJECTED -> R.color.DarkRed
                STATUS_DOC_NOT_UPLOADED -> R.color.Red
                STATUS_DOC_VERIFYING -> R.color.darkyellow
                else -> R.color.Green
            }

            findViewById<LinearLayout>(R.id.container_info).visibility = View.VISIBLE

            findViewById<TextView>(R.id.message_info).text = messages.get(0)

            findViewById<LinearLayout>(R.id.container_info).setBackgroundColor(ContextCompat.getColor(this, color))

            // Closing slides the banner down and hides it after 500 ms. At the same time, over 500
            // ms, the update-profile button's background shifts from white to OrangeRed and its
            // text from OrangeRed to white.
            findViewById<ImageView>(R.id.btn_msg_close).setOnClickListener {
                CommonUtil.slideDown(this@TenantReferralActivity, findViewById<LinearLayout>(R.id.container_info))
                Handler().postDelayed( {
                    findViewById<LinearLayout>(R.id.container_info).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.container_info).setBackgroundColor(ContextCompat.getColor(this@TenantReferralActivity, R.color.fully_transparent))
                }, 500)
                val colorFrom = ContextCompat.getColor(this@TenantReferralActivity, R.color.white)
                val colorTo = ContextCompat.getColor(this@TenantReferralActivity, R.color.OrangeRed)
                val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
                colorAnimation.duration = 500 // milliseconds

                colorAnimation.addUpdateListener { animator -> findViewById<Button>(R.id.btn_update_profile).setBackgroundColor(animator.animatedValue as Int) }




                val colorFromTxt = ContextCompat.getColor(this@TenantReferralActivity, R.color.OrangeRed)
                val colorToTxt = ContextCompat.getColor(this@TenantReferralActivity, R.color.white)
                val colorAnimationTxt = ValueAnimator.ofObject(ArgbEvaluator(), colorFromTxt, colorToTxt)
                colorAnimationTxt.duration = 500

                colorAnimationTxt.addUpdateListener { animator -> findViewById<Button>(R.id.btn_update_profile).setTextColor(animator.animatedValue as Int) }
                colorAnimationTxt.start()

                colorAnimation.start()
            }

        } else {
            // With no usable message, a status other than 5 gives the button its final colours at
            // once. Status 5 hides the button and clears the list's margins.
            findViewById<LinearLayout>(R.id.container_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.message_info_container).setBackgroundColor(ContextCompat.getColor(this, R.color.fully_transparent))
            if(status == null || status != STATUS_ALL_GOOD) {
                findViewById<Button>(R.id.btn_update_profile).setBackgroundColor(ContextCompat.getColor(this, R.color.OrangeRed))
                findViewById<Button>(R.id.btn_update_profile).setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                findViewById<Button>(R.id.btn_update_profile).visibility = View.GONE
                // The cast assumes the credit list sits directly inside a LinearLayout.
                var para = findViewById<RecyclerView>(R.id.credit_list_rv).layoutParams as LinearLayout.LayoutParams
                para.setMargins(0, 0, 0, 0)
                findViewById<RecyclerView>(R.id.credit_list_rv).layoutParams = para
            }
        }
        // The click listener is set on every call, in both branches, so the button always opens
        // the profile update.
        findViewById<Button>(R.id.btn_update_profile).setOnClickListener {
            launchProfileUpdate()
        }
    }

    /**
     * Opens the profile screen through an implicit action. An instant app shows the install prompt
     * carrying REQUEST_UPDATE_PROFILE and REFERRAR instead. An installed app starts it for a
     * result, so onActivityResult can reload afterwards.
     */
    fun launchProfileUpdate() {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this, "Refer and Earn", "Clicked Update Profile")
        val intent = Intent("com.zalmelor.customerapp.USER_PROFILE")
        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, intent, REQUEST_UPDATE_PROFILE, REFERRAR)
        } else {
            startActivityForResult(intent, REQUEST_UPDATE_PROFILE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code refreshes only on RESULT_OK. The list is cleared and the page and
        // paging flags reset before getData(), so the new first page is not appended to stale
        // credits and paging starts again as on the first load.
        if((requestCode==REQUEST_UPDATE_PROFILE || requestCode==REQUEST_OPEN_TICKET) && resultCode== Activity.RESULT_OK) {
            findViewById<ProgressBar>(R.id.tenant_referral_progress).visibility=View.VISIBLE
            mCreditList.clear()
            mAffiliateCreditsAdaptor.showFooter(false,false)
            mAffiliateCreditsAdaptor.notifyDataSetChanged()
            mCurrentPage = 1
            previousTotal = 0
            loading = true
            getData()
        }
    }

    /**
     * Page trace with 10 items per page: the first scroll is swallowed by isScrollNext. The next
     * scroll sees 10 > 0, sets previousTotal to 10 and mCurrentPage to 2, then requests page 2
     * near the end. Once 20 items exist, page 3 follows the same way. After that, mCurrentPage
     * becomes 4, which exceeds 3, so no request is made.
     */
    inner class ReferralScrollListener: RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // childCount counts attached rows; the total comes from mCreditList, so a footer row
            // is not counted.
            val visibleItemCount = recyclerView.childCount
            val totalItemCount = mCreditList.size
            val firstVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
            NestLog.d(TAG, "visibleItemCount " + visibleItemCount)

            if (loading) {
                if (isScrollNext) {
                    isScrollNext = false
                    return
                }
                if (totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                    mCurrentPage++
                    NestLog.d(TAG, "mCurrentPage " + mCurrentPage)
                }
            }

            // With 10 items, 5 visible and the first visible at 2, 10 - 5 = 5 is at most 2 + 3 =
            // 5, so the next page is fetched.
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem+mVisibleThreshold) {
                if(mCurrentPage<= mTotalPages) {
                    getData()
                    loading = true
                }
            }
        }
    }

    /**
     * Sends the referral code and source to two tracker types and a category event. A separate map
     * with email and user id goes to the third tracker type. referralDetails.code is read with !!,
     * so it must be loaded first.
     */
    fun trackShareAction(source:String){
        //Moengage
        val valueMap = HashMap<String, Any>()
        valueMap.put("Referral Code", mAffiliateDetail!!.referralDetails!!.code!!)
        valueMap.put("Refferal Share src", source)
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_MOENGAGE, valueMap, MoEngageConstants.MO_ENGAGE_EVENT_SHARED_REFERRAL_CODE)
        //firebase
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, valueMap, "Tenant Referral Shared")
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this, "Refer and Earn", "Share Referral Code", source)
        //AppsFlyer
        val appsFlyerValueMap = HashMap<String, Any>()
        appsFlyerValueMap.put(AppsFlyerConstants.KEY_SHARE_ID, mAffiliateDetail!!.referralDetails!!.code!!)
        appsFlyerValueMap.put(AppsFlyerConstants.USER_EMAIL, SessionUtil.getEmailFromPref(this))
        appsFlyerValueMap.put(AppsFlyerConstants.KEY_USER_ID, SessionUtil.getUserId(this))
        appsFlyerValueMap.put(AppsFlyerConstants.REFERRAL_SHARE_SRC, source)
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_APPSFLYER, appsFlyerValueMap, AppsFlyerConstants.EVENT_SHARE)

    }

    /**
     * Uses the same slide-out animation as Up navigation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
    }

}
