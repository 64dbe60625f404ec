/*
 * Routes the app's analytics calls to Google Analytics and Firebase through one shared singleton.
 * trackAnalyticsEvent picks a backend by numeric service id. The Google Analytics path turns each
 * map entry into a category/action/label event via trackEvents, which fetches and tags the app
 * Tracker on every call. The Firebase path packs the map into a Bundle and logs it under an event
 * name with spaces and dots cleaned out. The user-property setters first reset every role and
 * house property, then mark one role, and both Firebase paths read their tracker from
 * ZalmelorHelper.instance.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.zalmelor.customerapp.common.ZalmelorHelper
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.MoEngageConstants
import com.zalmelor.customerapp.common.interfaces.AppAnalytics
import com.zalmelor.customerapp.controller.AppController

/**
 * The private constructor leaves the companion's INSTANCE as the only instance.
 */
class AppAnalyticsTracker private constructor() : AppAnalytics{

    private val TAG = AppAnalyticsTracker::class.java.simpleName

    /**
     * Each entry becomes a string extra: spaces in the key become underscores, dots are dropped,
     * and the value is stored through toString, so "a.b c" is stored as "ab_c". A null map gives
     * an empty Bundle.
     */
    override fun getFireBaseTrackingBundle(trackingData: HashMap<String, Any>?): Bundle {
        val bundle = Bundle()
        if (trackingData != null) {
            for ((key, value) in trackingData) {
                // The name stays "unknown" only when CommonUtil.isNotNull rejects the key.
                var propertyName: String? = "unknown"

                if (CommonUtil.isNotNull(key)) {
                    propertyName =
                        key.replace(" ", "_").replace(".", "")
                }
                // A cleaned name over 23 characters is replaced by the first 23 characters of the
                // raw key, so any spaces and dots within that cut remain.
                if (propertyName!!.length > 23) {
                    propertyName = key.substring(0, 23)
                }
                val propertyValue = value.toString()
                bundle.putString(propertyName, propertyValue)
            }
        }
        return bundle
    }

    /**
     * Sets every role flag to "no" and the house and locality properties to "NA", so a later role
     * call leaves exactly one role marked "yes" and no house data from an earlier state.
     */
    override fun removeExistingProperties() {
        setFireBaseUserProperty("Prospective_Tenant", "no")
        setFireBaseUserProperty("Tenant", "no")
        setFireBaseUserProperty("Prospective_Owner", "no")
        setFireBaseUserProperty("Owner", "no")
        setFireBaseUserProperty("house_id", "NA")
        setFireBaseUserProperty("house_name", "NA")
        setFireBaseUserProperty(MoEngageConstants.MO_ENGAGE_LOCALITY_LATLNG, "NA")
        setFireBaseUserProperty(JsonKeys.LOCALITY, "NA")
    }

    override fun setFireBaseOwnerProperty(isOwner: Boolean) {
        // The reset has to come first; otherwise an earlier "yes" for another role would stay set
        // alongside this one.
        removeExistingProperties()
        if (isOwner)
            setFireBaseUserProperty("Owner", "yes")
        else
            setFireBaseUserProperty("Prospective_Owner", "yes")
    }

    /**
     * For a tenant, each trackingData entry is written as a user property after the reset, so
     * entries may set house_id, house_name or locality again. A prospective tenant only gets its
     * flag.
     */
    override fun setFireBaseTenantProperty(trackingData: HashMap<String, Any>?, isTenant: Boolean) {
        removeExistingProperties()
        if (isTenant) {
            setFireBaseUserProperty("Tenant", "yes")
            if (trackingData != null) {
                for ((key, value) in trackingData) {
                    val propertyValue = value?.toString() ?: ""
                    setFireBaseUserProperty(key, propertyValue)
                }
            }
        } else {
            setFireBaseUserProperty("Prospective_Tenant", "yes")
        }
    }

    /**
     * Uses the same key cleanup as the bundle builder, but the length test and the cut use the raw
     * attribute. For example, "my.prop" becomes "myprop", while a 30-character attribute becomes
     * its first 23 raw characters. This throws if ZalmelorHelper has no Firebase tracker.
     */
    override fun setFireBaseUserProperty(attribute: String, attributeValue: String) {
        var propertyName = attribute
        if (CommonUtil.isNotNull(attribute)) {
            propertyName =
                attribute.replace(" ", "_").replace(".", "")
        }
        if (attribute.length > 23) {
            propertyName = attribute.substring(0, 23)
        }
        ZalmelorHelper.instance.fireBaseAnalyticTracker!!.setUserProperty(propertyName, attributeValue)
    }

    /**
     * This runs before every Google Analytics hit, so the UID matches the login state at send
     * time.
     */
    override fun setTracker(): Tracker {
        val zalmelorAppTracker =
            ZalmelorHelper.instance.getTracker(AppController.getInstance(), ZalmelorHelper.TrackerName.APP_TRACKER)
        if (zalmelorAppTracker != null) {
            if (SessionUtil.isLoggedIn(AppController.getInstance())) {
                // UID is the logged-in user id; otherwise it is the device UUID from
                // ZalmelorHelper.
                zalmelorAppTracker.set(Constants.UID, SessionUtil.getUserId(AppController.getInstance()))
            } else {
                zalmelorAppTracker.set(Constants.UID, ZalmelorHelper.instance.getUUID(AppController.getInstance()))
            }
        }

        // Throws if ZalmelorHelper returned no tracker.
        return zalmelorAppTracker!!
    }

    override fun trackAnalyticsEvent(trackServiceId: Int, data: HashMap<String, Any>?, eventTracked: String) {
        // 10001: Google Analytics, 10002: MoEngage, 10003: AppsFlyer, 10004: Firebase
        when (trackServiceId) {
            10001 -> trackGoogleAnalyticsEvent(data, eventTracked)
            10002 -> trackMoEngageEvent(data, eventTracked)
            10003 -> trackAppsFlyerEvents(data, eventTracked)
            10004 -> trackFireBaseEvent(data, eventTracked)
            else -> {
                NestLog.d(TAG, "operation not supported")
                // Any id outside 10001 to 10004 is logged and then rejected with an exception, so
                // callers must pass one of the TRACKER_TYPE constants.
                throw UnsupportedOperationException()
            }
        }
    }

    override fun trackEvents(category: String, action: String) {
        trackEvents(category, action, null, null)
    }

    override fun setAppsFlyerCustomerId() {
    }

    // Forms taking the caller's context, as the screens call them; the tracker itself needs none.
    fun trackEvents(context: Context, category: String, action: String) = trackEvents(category, action)

    fun trackEvents(context: Context, category: String, action: String, label: String?) = trackEvents(category, action, label)

    fun trackAnalyticsEvent(context: Context, trackServiceId: Int, data: HashMap<String, Any>?, eventTracked: String) =
            trackAnalyticsEvent(trackServiceId, data, eventTracked)

    fun setAppsFlyerCustomerId(context: Context) = setAppsFlyerCustomerId()

    fun setUserAttributeMoEngage(context: Context) = setUserAttributeMoEngage()

    fun logoutMoEngageUser(context: Context) = logoutMoEngageUser()

    override fun setUserAttributeMoEngage() {
    }

    override fun logoutMoEngageUser() {
    }

    override fun trackMoEngageInstallUpdate() {
    }

    override fun trackMoEngageEvent(trackingData: HashMap<String, Any>?, mEventToBeTracked: String) {
    }

    override fun trackAppsFlyerEvents(trackingData: HashMap<String, Any>?, mEventToBeTracked: String) {
    }

    /**
     * Google Analytics tracker method
     *
     * @param category category of event
     * @param action   action to be tracked
     */
    override fun trackEvents(category: String, action: String, label: String?) {
        trackEvents(category, action, label, null)
    }

    /**
     * Google Analytics tracker method
     *
     * @param category category of event
     * @param action   action to be tracked
     * @param label    tag associated with this action
     * @param value    value associated with the action
     */
    override fun trackEvents(category: String, action: String, label: String?, value: Long?) {
        // Each event looks up the tracker again, and the lookup throws if none is available.
        val appTracker = setTracker()

        val builder = HitBuilders.EventBuilder()
        builder.setCategory(category)
        builder.setAction(action)

        // A null or empty label is left off the hit instead of being sent as an empty string.
        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label)
        }
        if (value != null) {
            builder.setValue(value)
        }
        appTracker.send(builder.build())
    }

    override fun trackFireBaseEvent(trackingData: HashMap<String, Any>?, eventToBeTracked: String) {
        var bundle: Bundle? = null
        var fireBaseEventToBeTracked = eventToBeTracked
        // The event name gets the same space and dot cleanup but no length cut. The event is
        // dropped without notice when the Firebase tracker is null or the cleaned name is empty.
        bundle = getFireBaseTrackingBundle(trackingData)
        if (CommonUtil.isNotNull(eventToBeTracked)) {
            fireBaseEventToBeTracked =
                fireBaseEventToBeTracked.replace(" ", "_").replace(".", "")
        }
        if (ZalmelorHelper.instance.fireBaseAnalyticTracker != null && !TextUtils.isEmpty(fireBaseEventToBeTracked)) {
            ZalmelorHelper.instance.fireBaseAnalyticTracker!!.logEvent(fireBaseEventToBeTracked, bundle)
        }
    }

    /**
     * Views without a tag send nothing. For a checked CompoundButton tagged "terms", the map is
     * {"terms checked": "terms"}. trackGoogleAnalyticsEvent then sends the given category, with
     * action "terms checked" and label "terms".
     */
    override fun trackGAEvents(view: View, category: String) {
        if (view.tag != null) {
            val trackingData = HashMap<String, Any>()
            if (view is CompoundButton) {
                val checkBox = view

                if (checkBox.isChecked) {
                    trackingData[checkBox.tag.toString() + " checked"] = checkBox.tag.toString()
                } else {
                    trackingData[checkBox.tag.toString() + " unchecked"] = checkBox.tag.toString()
                }
            } else
                trackingData[view.getTag().toString() + " clicked"] = view.getTag().toString()

            trackAnalyticsEvent(10001, trackingData, category)
        }
    }

    /**
     * Sends one Google Analytics hit per map entry, using the event name as category, the key as
     * action and the value's string as label. A null map sends nothing.
     */
    override fun trackGoogleAnalyticsEvent(trackingData: HashMap<String, Any>?, mEventToBeTracked: String) {
        if (trackingData != null) {
            val keySet = trackingData!!.keys
            for (key in keySet) {
                val value = trackingData[key].toString()
                trackEvents(mEventToBeTracked, key, value)
            }
        }
    }

    /**
     * Unlike trackFireBaseEvent, this does not check for a null Firebase tracker, so it throws in
     * that case.
     */
    override fun trackScreenForFireBase(activity: Activity, screenName: String, screenClassOverride: String?) {
        ZalmelorHelper.instance.fireBaseAnalyticTracker!!
            .setCurrentScreen(activity, screenName, screenClassOverride)
    }

    companion object {
        @JvmField
        val INSTANCE = AppAnalyticsTracker()
        /**
         * ANALYTICS_INSTANCE is the same object under a second name.
         */
        @JvmField
        val ANALYTICS_INSTANCE = INSTANCE

        /**
         * These ids match the branches of trackAnalyticsEvent.
         */
        val TRACKER_TYPE_GOOGLE_ANALYTICS = 10001
        val TRACKER_TYPE_MOENGAGE = 10002
        val TRACKER_TYPE_APPSFLYER = 10003
        val TRACKER_TYPE_FIREBASE = 10004
    }
}
