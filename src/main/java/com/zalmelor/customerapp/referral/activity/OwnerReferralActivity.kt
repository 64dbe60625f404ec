/*
 * Collects a referral for a house owner: the recipient's name, email, phone with country code,
 * city and an address picked from place suggestions, then POSTs it together with the signed-in
 * user's session details and auth token. Picking a suggestion starts a place lookup that returns
 * in onResult, which stores the coordinates and then fetches a reverse geocode into mPlaceDetail;
 * submitOwnerReferral reads these later. In an instant app an install prompt is shown instead of
 * the form. On open, share content is fetched into ownerReferralModel for the share button. Every
 * Volley request is tagged with TAG and cancelled in onDestroy.
 */
package com.zalmelor.customerapp.referral.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.NavUtils
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.PlaceBuffer
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.instantapps.InstantApps
import com.google.gson.Gson
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity
import com.zalmelor.customerapp.common.activities.ChangeLocationActivity
import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.common.adapters.PlaceAutocompleteAdapter
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.MoEngageConstants
import com.zalmelor.customerapp.common.customclass.JsonResponseListener
import com.zalmelor.customerapp.common.dialog.UpdateProfileDialog
import com.zalmelor.customerapp.common.interfaces.OnErrorDialogDismissedListener
import com.zalmelor.customerapp.common.interfaces.ProfileUpdateListener
import com.zalmelor.customerapp.common.model.GooglePlaceDetail
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.GoogleApiClientConnectionFailed
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import com.zalmelor.customerapp.referral.R
import com.zalmelor.customerapp.referral.model.OwnerReferralModel
import com.zalmelor.customerapp.referral.util.Utilities
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for the city label, the submit button and the refer-more button. It
 * also receives place lookups started from the address field, and it closes itself when an error
 * dialog is dismissed.
 */
class OwnerReferralActivity  : BaseAuthCheckerActivity(), View.OnClickListener, ResultCallback<PlaceBuffer>, OnErrorDialogDismissedListener {

    /**
     * Built only in the non-instant branch of onCreate. onActivityResult sets its mResolvingError
     * flag after a connection-resolution attempt returns.
     */
    private lateinit var mConnectionFailListner: GoogleApiClientConnectionFailed
    /**
     * A new dialog is created for each picked suggestion and cannot be cancelled. It stays open
     * until onResult fails or the reverse-geocode request answers, and those paths are the only
     * ones that dismiss it.
     */
    private lateinit var pDialogAutoSuggest: ProgressDialog

    /**
     * The screen name is the class's simple name, which is also the tag used to queue and cancel
     * requests.
     */
    override fun getScreenName(): String = TAG

    private lateinit var mGoogleApiClient: GoogleApiClient

    /**
     * Both coordinates stay 0.0 until onResult resolves a place. The submit payload includes them
     * only when mPlaceDetail is set, but the success analytics map always includes them.
     */
    private var mLatitude: Double = 0.toDouble()
    private var mLongitude: Double = 0.toDouble()
    /**
     * Set from the reverse-geocode response. It is reset to null on a geocode error and by
     * referMoreOwner. When it is non-null, the submit payload carries pincode, locality, state and
     * country.
     */
    private var mPlaceDetail: GooglePlaceDetail? = null
    private lateinit var mProgressBarDialog: ProgressDialog
    private lateinit var mCountryCode: String
    private var mLocalityLatLng: LatLng? = null
    /**
     * Picasso holds a Target only weakly, so this field keeps the header background target alive
     * until onBitmapLoaded runs.
     */
    private var mBackgroundTarget: Target? = null

    /**
     * Stays null until fetchOwnerReferralData succeeds. While it is null, shareCode does nothing.
     */
    var ownerReferralModel : OwnerReferralModel? = null

    private val TAG = OwnerReferralActivity::class.java.simpleName
    /**
     * True while the collapsed title is showing. It lets the offset listener clear the title once
     * when the bar starts to expand again.
     */
    private var isShow: Boolean = false
    /**
     * FAQ document link from the launching intent. The FAQ menu item is inflated only when this is
     * non-empty.
     */
    private var url: String? = null
    /**
     * Read by onCreateOptionsMenu. The app bar offset listener flips it and then calls
     * invalidateOptionsMenu so the menu is rebuilt.
     */
    private var showFaqMenu = true
    private lateinit var mPlaceAutocompleteAdapter: PlaceAutocompleteAdapter
    /**
     * Request code for the instant-app install prompt; REFERRAR is passed as its referrer.
     */
    private val REQUEST_OWNER_REFERRAL_INSTALL = 12
    private val REFERRAR = "Instant_Owner_Referral_Screen"
    /**
     * Request code that onActivityResult matches to refresh the city and the autocomplete bounds.
     */
    private val REQUEST_CHANGE_CITY = 13

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referrals_owner)
        val toolbar = findViewById<View>(R.id.owner_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An instant app gets only the install prompt: no API client, no form setup. The referral
        // data fetch and the open event below still run in both branches.
        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, intent, REQUEST_OWNER_REFERRAL_INSTALL, REFERRAR)
        } else {
            //We are building GoogleApiClient to fetch lat & long
            mConnectionFailListner = GoogleApiClientConnectionFailed(this, this)
            // The client is connected here and disconnected in onDestroy. Connection failures go
            // to mConnectionFailListner.
            mGoogleApiClient = GoogleApiClient.Builder(this).addOnConnectionFailedListener(mConnectionFailListner)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .build()
            // The client must exist before setupView, because setupView hands it to the suggestion
            // adapter and to the place lookup.
            mGoogleApiClient.connect()
            setupView()
        }
        // Runs in both branches, so share content may load even when the form was not set up.
        fetchOwnerReferralData()
        // Records the screen-open event with an empty property map.
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_MOENGAGE, HashMap<String, Any>(), MoEngageConstants.MO_ENGAGE_EVENT_OWNER_REFERRAL_OPEN)

    }

    /**
     * Builds the form. It wires the collapsing header, the images, the address suggestions, the
     * click handlers, the profile check, the country-code spinner, the FAQ link and the share
     * button.
     */
    private fun setupView() {
        //Setting appBarLayout listener to decide which title should show.
        val toolbarLayout = findViewById<View>(R.id.owner_toolbar_layout) as CollapsingToolbarLayout
        // A single space shows no title while the header is expanded. The offset listener sets the
        // real title once the bar is mostly collapsed.
        toolbarLayout.title = " "
        val appBarLayout = findViewById<AppBarLayout>(R.id.owner_app_bar)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Zero would be a valid range, so -1 marks the range as not yet read. It is cached on
            // the first offset callback.
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset is 0 when fully expanded and falls to -totalScrollRange when
                // collapsed. The bar counts as collapsed past three quarters of the range. For
                // example, with a range of 400 the threshold is 300: an offset of -300 gives 0 and
                // counts as collapsed, while -200 gives 100 and does not.
                if (scrollRange * 3 / 4 + verticalOffset <= 0) {
                    //Collapsed
                    (findViewById<View>(R.id.owner_toolbar_layout) as CollapsingToolbarLayout).title = getString(R.string.refer_house_owner)
                    (findViewById<View>(R.id.owner_toolbar_layout) as CollapsingToolbarLayout).setCollapsedTitleTextColor(
                            ContextCompat.getColor(this@OwnerReferralActivity, R.color.Black))
                    // The FAQ action is hidden while collapsed; invalidateOptionsMenu makes
                    // onCreateOptionsMenu run again with the new flag.
                    showFaqMenu = false
                    invalidateOptionsMenu()
                    isShow = true
                } else if (isShow) {
                    //Expanded
                    (findViewById<View>(R.id.owner_toolbar_layout) as CollapsingToolbarLayout).title = " "
                    // Only the first callback after leaving the collapsed state clears the title.
                    // Later callbacks fall to the last branch, which brings the FAQ menu back.
                    isShow = false
                } else {
                    (findViewById<View>(R.id.owner_toolbar_layout) as CollapsingToolbarLayout).setExpandedTitleColor(
                            ContextCompat.getColor(this@OwnerReferralActivity, R.color.white))
                    showFaqMenu = true
                    invalidateOptionsMenu()
                }
            }
        })
        // Must run before the adapter below is built, since the bounds and limits are read from
        // the city label's text.
        setupCity()
        // Limits suggestions to geocode-type results.
        val typeFilter = AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE).build()
        val featuredImageLink = intent.getStringExtra(IntentParseKeys.JJ_LOGO)
        val backgroundImageLink = intent.getStringExtra(IntentParseKeys.JJ_BACKGROUND)
        // The logo uses the same drawable as placeholder and as error image. Without a link, the
        // logo view is removed from the layout instead.
        if (!TextUtils.isEmpty(featuredImageLink)) {
            Picasso.with(this).load(featuredImageLink).error(R.drawable.jj_logo).placeholder(R.drawable.jj_logo).into(findViewById<View>(R.id.owner_image_jj_logo) as ImageView)
        } else {
            (findViewById<View>(R.id.owner_image_jj_logo) as ImageView).visibility = View.GONE
        }
        if (TextUtils.isEmpty(backgroundImageLink)) {
            (findViewById<View>(R.id.owner_referral_header_holder) as RelativeLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        } else {
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // The background property setter needs API 16. Older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        (findViewById<View>(R.id.owner_referral_header_holder) as RelativeLayout).background = BitmapDrawable(resources, bitmap)
                    } else {
                        (findViewById<View>(R.id.owner_referral_header_holder) as RelativeLayout).setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                    }
                    findViewById<View>(R.id.owner_referral_header_holder).invalidate()
                }

                // On a failed load the header keeps its current background.
                override fun onBitmapFailed(errorDrawable: Drawable?) {}

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            mBackgroundTarget = target
            Picasso.with(this).load(backgroundImageLink).into(target)
        }

        // Suggestions are biased by bounds and limits looked up for the current city's name.
        // updateAutoCompleteBounds replaces both after the city changes.
        mPlaceAutocompleteAdapter = PlaceAutocompleteAdapter(this, mGoogleApiClient,
                Utilities.getBoundsFromJson(this, (findViewById<View>(R.id.recipient_city) as TextView).text.toString()), typeFilter)
        mPlaceAutocompleteAdapter.limitIn = Utilities.getLimitsFromJson(this, (findViewById<View>(R.id.recipient_city) as TextView).text.toString())
        (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                NestLog.d(TAG, "Item Clicked at position = $position")
                // The last row is not handled as a place. Picking it puts the adapter's query text
                // back into the field.
                if (position < parent.count - 1) {
                    val placeId = mPlaceAutocompleteAdapter.getPlaceId(position)
                    // A suggestion without a place id does nothing, so no dialog or lookup starts.
                    val finalPlaceId = placeId?.placeId
                    if (finalPlaceId != null) {
                        pDialogAutoSuggest = ProgressDialog(this@OwnerReferralActivity)
                        pDialogAutoSuggest.setCancelable(false)
                        pDialogAutoSuggest.setMessage(getString(R.string.finding_location))
                        // The dialog stays up until onResult or the geocode callbacks dismiss it.
                        pDialogAutoSuggest.show()
                        (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setText(placeId?.getPrimaryText(StyleSpan(Typeface.NORMAL)))
                        (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setSelection((findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).text.length)
                        // Asynchronous lookup with a 10-second timeout. The result or failure
                        // arrives in onResult on this activity.
                        Places.GeoDataApi.getPlaceById(mGoogleApiClient, finalPlaceId).setResultCallback(this@OwnerReferralActivity, 10, TimeUnit.SECONDS)
                    }
                } else {
                    (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setText(mPlaceAutocompleteAdapter.query)
                }
            }
        }

        (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setAdapter(mPlaceAutocompleteAdapter)

        //Registering callback
        (findViewById<View>(R.id.recipient_city) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.submit_owner_referral) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.btn_refer_more) as Button).setOnClickListener(this)

        //Open profile update dialog if phone no or name is missing
        if (!(CommonUtil.isNotNull(SessionUtil.getPhoneFromPref(this)) && CommonUtil.isNotNull(SessionUtil.getFirstName(this))
                        && CommonUtil.isNotNull(SessionUtil.getLastName(this)))) {
            // Asks for profile details when the stored phone, first name or last name is missing.
            // The screen stays usable either way.
            requestProfileUpdate()
        }
        // The selected code is stored in mCountryCode, which validation and submission both read.
        val adapter = ArrayAdapter.createFromResource(this, R.array.country_codes, R.layout.forms_spinner_item)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_row)
        (findViewById<View>(R.id.list_place_home_country_code) as Spinner).adapter = adapter
        (findViewById<View>(R.id.list_place_home_country_code) as Spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The phone error is cleared here because whether the phone format is checked
                // depends on the selected code.
                mCountryCode = parent?.getItemAtPosition(position).toString()
                (findViewById<View>(R.id.recipient_phone) as EditText).error = null
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                NestLog.i(TAG, "On Nothing selected method")
            }
        }
        url = intent.getStringExtra(IntentParseKeys.JJ_OWNER_FAQ)
        // Rebuilds the menu now that url is known, so the FAQ item can appear.
        invalidateOptionsMenu()

        findViewById<View>(R.id.owner_share_button).setOnClickListener {

            // Shares only once ownerReferralModel has loaded share text.
            shareCode()

        }
    }

    /**
     * Shows the city from CityBoundsAndLimit. It runs on setup and again after a city change
     * returns RESULT_OK.
     */
    fun setupCity() {
        (findViewById<View>(R.id.recipient_city) as TextView).text = CityBoundsAndLimit.getCity(this)
    }

    //Setting new bounds from updated city
    fun updateAutoCompleteBounds() {
        // Updates the existing adapter in place, so the address field keeps its adapter and typed
        // text.
        mPlaceAutocompleteAdapter.mBounds = Utilities.getBoundsFromJson(this, (findViewById<View>(R.id.recipient_city) as TextView).text.toString())
        mPlaceAutocompleteAdapter.limitIn = Utilities.getLimitsFromJson(this, (findViewById<View>(R.id.recipient_city) as TextView).text.toString())
    }

    override fun onClick(view: View?) {
        // Only the three views registered in setupView reach this; any other id is ignored.
        when (view?.id) {
            R.id.recipient_city -> startChangeCityAct()
            R.id.submit_owner_referral -> submitOwnerReferral()
            R.id.btn_refer_more -> referMoreOwner()
        }
    }

    /**
     * Resets the form for another referral. mPlaceDetail is cleared so the previous address
     * details are not sent with the next referral; the coordinates keep their old values.
     */
    private fun referMoreOwner() {
        (findViewById<View>(R.id.recipient_name) as EditText).setText("")
        (findViewById<View>(R.id.recipient_email) as EditText).setText("")
        (findViewById<View>(R.id.recipient_phone) as EditText).setText("")
        (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setText("")
        mPlaceDetail = null
        (findViewById<View>(R.id.referral_more_owner_container) as RelativeLayout).visibility = View.GONE
        (findViewById<View>(R.id.owner_referral_container) as CardView).visibility = View.VISIBLE

    }

    /**
     * Sends nothing unless validateData passes. Sender details and location fields go at the top
     * level of the payload. Recipient details, city, country code and user type go in a nested
     * invite object.
     */
    private fun submitOwnerReferral() {
        if (validateData()) {
            CommonUtil.hideSoftKeyboard(this)
            val jsonParams = JSONObject()
            try {
                val inviteObject = JSONObject()
                inviteObject.put(JsonKeys.KEY_USER_TYPE, Constants.TYPE_OWNER)
                jsonParams.put(JsonKeys.KEY_SENDER_NAME, SessionUtil.getFullNameFromPref(this))
                jsonParams.put(JsonKeys.KEY_SENDER_EMAIL, SessionUtil.getEmailFromPref(this))
                jsonParams.put(JsonKeys.KEY_SENDER_PHONE, SessionUtil.getPhoneFromPref(this))
                inviteObject.put(JsonKeys.KEY_RECIPIENT_NAME, (findViewById<View>(R.id.recipient_name) as EditText).text)
                inviteObject.put(JsonKeys.KEY_RECIPIENT_EMAIL, (findViewById<View>(R.id.recipient_email) as EditText).text)
                inviteObject.put(JsonKeys.KEY_RECIPIENT_PHONE, (findViewById<View>(R.id.recipient_phone) as EditText).text)
                inviteObject.put(JsonKeys.CITY, (findViewById<View>(R.id.recipient_city) as TextView).text)
                // Drops the first character of the selected spinner entry, so an entry such as
                // "+91" is sent as "91".
                inviteObject.put(JsonKeys.KEY_COUNTRY_CODE, mCountryCode.substring(1))
                jsonParams.put(JsonKeys.KEY_OWNER_INVITE, inviteObject)

                // Location fields are added only when a reverse geocode has succeeded. Typing an
                // address without picking a suggestion sends just the city.
                if (mPlaceDetail != null) {
                    jsonParams.put(JsonKeys.PINCODE, mPlaceDetail!!.postalCode)
                    var locality = mPlaceDetail!!.subLocalityLevel1
                    // When the geocode has no first-level sublocality, the typed address text is
                    // used in its place.
                    if (TextUtils.isEmpty(locality)) {
                        locality = (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).text.toString()
                    }
                    jsonParams.put(JsonKeys.LATITUDE, mLatitude)
                    jsonParams.put(JsonKeys.LONGITUDE, mLongitude)
                    jsonParams.put(JsonKeys.LOCALITY, (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).text.toString())
                    jsonParams.put(JsonKeys.LOCALITY_LEVEL_1, locality)
                    jsonParams.put(JsonKeys.LOCALITY_LEVEL_2, mPlaceDetail!!.subLocalityLevel2)
                    jsonParams.put(JsonKeys.STATE, mPlaceDetail!!.administrativeAreaLevel1)
                    jsonParams.put(JsonKeys.COUNTRY, mPlaceDetail!!.country)
                }
                // City is sent twice: inside the invite object and at the top level.
                jsonParams.put(JsonKeys.CITY, (findViewById<View>(R.id.recipient_city) as TextView).text)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The dialog cannot be cancelled and closes only in the response or error listener
            // below.
            mProgressBarDialog = ProgressDialog(this)
            mProgressBarDialog.setMessage(getString(R.string.submitting))
            mProgressBarDialog.setCancelable(false)
            mProgressBarDialog.setCanceledOnTouchOutside(false)
            mProgressBarDialog.show()
            val jsonObjReq = object : JsonObjectRequest(Request.Method.POST, RequestURL.OWNER_REFERRAL_URL, jsonParams, object : JsonResponseListener(this, RequestURL.OWNER_REFERRAL_URL) {
                override fun onResponse(response: JSONObject) {
                    super.onResponse(response)
                    // optBoolean yields false when the flag is absent, so a response without it is
                    // handled as a refusal.
                    val isSuccess = response.optBoolean(JsonKeys.SUCCESS)
                    NestLog.d(TAG, "isSuccess" + isSuccess)
                    mProgressBarDialog.dismiss()
                    // A refused referral shows the server's reason and keeps the form for another try.
                    if (!isSuccess) {
                        // The server's info text is shown when present, otherwise a generic
                        // message. The form stays filled in.
                        Toast.makeText(this@OwnerReferralActivity, response.optString(JsonKeys.INFO, getString(R.string.something_went_wrong)), Toast.LENGTH_SHORT).show()
                        return
                    }

                    (findViewById<View>(R.id.referral_more_owner_container) as RelativeLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.owner_referral_container) as CardView).visibility = View.GONE
                    (findViewById<View>(R.id.lbl_referral_sub_text) as TextView).text = getString(R.string.lbl_owner_referral_thanks_sub_heading, (findViewById<View>(R.id.recipient_name) as EditText).text)


                    // The same property map feeds both typed event calls below; the third call
                    // logs only a category and an action.
                    val eventMap = HashMap<String, Any>()

                    // locality details
                    eventMap[JsonKeys.LATITUDE] = mLatitude
                    eventMap[JsonKeys.LONGITUDE] = mLongitude
                    eventMap[JsonKeys.LOCALITY] = (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).text
                    eventMap[JsonKeys.CITY] = (findViewById<View>(R.id.recipient_city) as TextView).text
                    eventMap[JsonKeys.KEY_USER_TYPE] = Constants.TYPE_OWNER
                    eventMap[JsonKeys.KEY_SENDER_NAME] = SessionUtil.getFirstName(this@OwnerReferralActivity)
                    eventMap[JsonKeys.KEY_SENDER_EMAIL] = SessionUtil.getEmailFromPref(this@OwnerReferralActivity)
                    eventMap[JsonKeys.KEY_SENDER_PHONE] = SessionUtil.getPhoneFromPref(this@OwnerReferralActivity)
                    eventMap[JsonKeys.KEY_RECIPIENT_NAME] = (findViewById<View>(R.id.recipient_name) as EditText).text
                    eventMap[JsonKeys.KEY_RECIPIENT_EMAIL] = (findViewById<View>(R.id.recipient_email) as EditText).text
                    eventMap[JsonKeys.KEY_RECIPIENT_PHONE] = (findViewById<View>(R.id.recipient_phone) as EditText).text

                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this@OwnerReferralActivity, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, eventMap, "Submitted Owner referral")

                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this@OwnerReferralActivity, AppAnalyticsTracker.TRACKER_TYPE_MOENGAGE, eventMap, MoEngageConstants.MO_ENGAGE_EVENT_OWNER_REFERRAL_SUBMITTED)

                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@OwnerReferralActivity, "Refer and Earn", "Owner Referral Submitted")

                }
            }, object : BaseErrorResponseListener(this) {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                    // The dialog is dismissed after the base listener's own error handling.
                    mProgressBarDialog.dismiss()
                }
            }) {

                // Every submit carries the stored auth token as a header, along with JSON accept
                // and content types.
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers[Constants.HEADER_ACCEPT_KEY] = "application/json"
                    headers[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                    headers[Constants.HEADER_X_AUTH_TOKEN_KEY] = SessionUtil.getAuthCodeFromPref(this@OwnerReferralActivity)
                    return headers
                }
            }
            VolleyRequestManager.getInstance().setRetryPolicy(jsonObjReq)
            // Tagged with TAG so onDestroy can cancel it if the screen closes first.
            VolleyRequestManager.getInstance().addToRequestQueue(jsonObjReq, TAG, this)
        }
    }

    /**
     * Checks the fields in order and stops at the first failure: it sets that field's error,
     * focuses it and returns false, so only one error shows at a time. The phone format is checked
     * only when the selected code equals the India code string; any other code only needs a
     * non-empty phone. The address only has to be non-empty.
     */
    private fun validateData(): Boolean {
        if (TextUtils.isEmpty((findViewById<View>(R.id.recipient_name) as EditText).text)) {
            (findViewById<View>(R.id.recipient_name) as EditText).error = getString(R.string.error_name_empty)
            (findViewById<View>(R.id.recipient_name) as EditText).requestFocus()
            return false
        } else if (!Utilities.validateOnlyAlphabet((findViewById<View>(R.id.recipient_name) as EditText).text.toString())) {
            (findViewById<View>(R.id.recipient_name) as EditText).error = getString(R.string.error_name_invalid)
            (findViewById<View>(R.id.recipient_name) as EditText).requestFocus()
            return false
        } else if (TextUtils.isEmpty((findViewById<View>(R.id.recipient_email) as EditText).text)) {
            (findViewById<View>(R.id.recipient_email) as EditText).error = getString(R.string.error_email_empty)
            (findViewById<View>(R.id.recipient_email) as EditText).requestFocus()
            return false
        } else if (!Utilities.validateEmail((findViewById<View>(R.id.recipient_email) as EditText).text.toString())) {
            (findViewById<View>(R.id.recipient_email) as EditText).error = getString(R.string.error_email_invalid)
            (findViewById<View>(R.id.recipient_email) as EditText).requestFocus()
            return false
        } else if (TextUtils.isEmpty((findViewById<View>(R.id.recipient_phone) as EditText).text)) {
            (findViewById<View>(R.id.recipient_phone) as EditText).error = getString(R.string.error_phone_empty)
            (findViewById<View>(R.id.recipient_phone) as EditText).requestFocus()
            return false
        } else if (!Utilities.validatePhone((findViewById<View>(R.id.recipient_phone) as EditText).text) && getString(R.string.country_code_india) == mCountryCode) {
            (findViewById<View>(R.id.recipient_phone) as EditText).error = getString(R.string.error_phone_invalid)
            (findViewById<View>(R.id.recipient_phone) as EditText).requestFocus()
            return false


        } else if (TextUtils.isEmpty((findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).text)) {
            (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).error = getString(R.string.error_locality_empty)
            (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).requestFocus()
            return false
        }
        return true
    }

    private fun startChangeCityAct() {
        // The result comes back in onActivityResult under REQUEST_CHANGE_CITY.
        startActivityForResult(Intent(this, ChangeLocationActivity::class.java), REQUEST_CHANGE_CITY)
        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A city change refreshes the label and the suggestion bounds only on RESULT_OK; a
        // cancelled change leaves both alone.
        if (requestCode == REQUEST_CHANGE_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                setupCity()
                updateAutoCompleteBounds()
            }
        } else if (requestCode == Constants.REQUEST_RESOLVE_ERROR) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // After a successful resolution, the client reconnects unless it is already
                    // connected or connecting, so connect is not called twice.
                    mConnectionFailListner.mResolvingError = false
                    if (!mGoogleApiClient.isConnected && !mGoogleApiClient.isConnecting) {
                        mGoogleApiClient.connect()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    // If the user cancels the resolution, the screen closes.
                    mConnectionFailListner.mResolvingError = true
                    finish()
                }
            }
        }
    }

    /**
     * A failed status or an empty buffer dismisses the dialog, shows a message and clears the
     * address text. Otherwise the first place's coordinates are kept and a reverse geocode is
     * requested, and the dialog stays open until that request answers.
     */
    override fun onResult(places: PlaceBuffer) {
        if (!places.status.isSuccess || places.count <= 0) {
            //Place details are not found
            pDialogAutoSuggest.dismiss()
            Toast.makeText(this, R.string.error_place_search, Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setText("")
            return
        }

        val myPlace = places.get(0)
        NestLog.d(TAG, "myPlace = " + myPlace.address)
        mLatitude = myPlace.latLng.latitude
        mLongitude = myPlace.latLng.longitude
        mLocalityLatLng = myPlace.latLng

        // The query is the base URL followed by "latitude,longitude&sensor=true". For example, 1.5
        // and 2.25 give base + "1.5,2.25&sensor=true".
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, RequestURL.SERVER_GEOCODE_URL + mLatitude + "," + mLongitude + "&sensor=true", null, Response.Listener { response ->
            mPlaceDetail = GooglePlaceDetail.getGooglePlaceDetails(response)
            pDialogAutoSuggest.dismiss()
        }, Response.ErrorListener {
            // Clearing the details keeps an earlier pick's address from being sent. The new
            // coordinates stay stored, but submit omits them while mPlaceDetail is null.
            mPlaceDetail = null
            Toast.makeText(this, R.string.error_place_search, Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.recipient_address) as AutoCompleteTextView).setText("")
            pDialogAutoSuggest.dismiss()
        })
        VolleyRequestManager.getInstance().setRetryPolicy(jsonObjectRequest)
        VolleyRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, TAG, this)
    }

    /**
     * Dismissing an error dialog closes the screen.
     */
    override fun onDialogDismissed() {
        finish()
    }

    override fun onDestroy() {
        //To cancel pending requests, if they exist.
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        // In an instant app the client is never built, so it is disconnected only when
        // initialized.
        if (::mGoogleApiClient.isInitialized) {
            mGoogleApiClient.disconnect()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            // A separate task rebuilds the parent back stack and finishes here. Otherwise the item
            // falls through to the superclass handling.
            if (upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities()
                finish()
                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                return true
            }
        } else if (id == R.id.action_faq) {
            val intent = Intent(this, ReadPdfActivity::class.java)
            // Opens the FAQ document in the document viewer with a fixed FAQ title and records the
            // opening.
            intent.putExtra(IntentParseKeys.DOCUMENT_URL, url.toString())
            intent.putExtra(IntentParseKeys.IS_SHOW_LINK_IN_WEB, true)
            intent.putExtra(IntentParseKeys.STOP_REDIRECTION, true)
            intent.putExtra(IntentParseKeys.DOCUMENT_TITLE, Constants.FAQ)
            startActivity(intent)
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, HashMap<String, Any>(), "Open JJ Owner FAQ")
        }

        // Every item, including the FAQ, ends with the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both listener callbacks are empty, so the screen goes on the same way whether or not the
     * update succeeds.
     */
    fun requestProfileUpdate() {
        val updateProfileDialog = UpdateProfileDialog(this, object : ProfileUpdateListener {
            override fun onProfileUpdated() {
            }

            override fun onUpdateError() {}
        })
        updateProfileDialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The FAQ item appears only while the bar is not collapsed and a FAQ link was supplied.
        if (showFaqMenu && !TextUtils.isEmpty(url)) {
            menuInflater.inflate(R.menu.menu_owner_faq, menu)
            return true
        } else {
            return super.onCreateOptionsMenu(menu)
        }
    }

    /**
     * Fetches the user's referral data by appending the stored email to the URL and maps the JSON
     * into ownerReferralModel with Gson. Errors are left entirely to the base listener, so the
     * model stays null.
     */
    private fun fetchOwnerReferralData() {
        val jsonObjReq = object : JsonObjectRequest(Request.Method.GET, RequestURL.REFER_OWNER_URL + SessionUtil.getEmailFromPref(this), null, object : JsonResponseListener(this@OwnerReferralActivity, RequestURL.REFER_OWNER_URL) {
            override fun onResponse(response: JSONObject) {
                super.onResponse(response)
                ownerReferralModel = Gson().fromJson(response.toString(), OwnerReferralModel::class.java)
            }
        }, object : BaseErrorResponseListener(this@OwnerReferralActivity) { }
        ) {

            override fun getHeaders(): Map<String, String>? {
                val headers = HashMap<String, String>()
                headers[Constants.HEADER_ACCEPT_KEY] = "application/json"
                headers[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                headers[Constants.HEADER_X_AUTH_TOKEN_KEY] = SessionUtil.getAuthCodeFromPref(this@OwnerReferralActivity)
                return headers
            }
        }
        VolleyRequestManager.getInstance().setRetryPolicy(jsonObjReq)
        VolleyRequestManager.getInstance().addToRequestQueue(jsonObjReq, TAG, this)
    }

    private fun shareCode() {
        // Either value is null if any step of the chain is missing.
        val subject = ownerReferralModel?.referralData?.referralDetails?.shareContent?.subject
        val text = ownerReferralModel?.referralData?.referralDetails?.shareContent?.text

        // Nothing happens without share text. The subject is added only when it is non-empty.
        if (text != null) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            if (!TextUtils.isEmpty(subject)) sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(sharingIntent)
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
        }
    }
}
