/*
 * Routes analytics events and user identity to four services through a single enum instance.
 * trackAnalyticsEvent picks a backend by its integer code. Google Analytics gets one hit per map
 * entry, MoEngage a typed attribute payload, AppsFlyer the map plus the user's email, and Firebase
 * a Bundle whose keys have spaces turned into underscores, dots removed and length cut to 23. The
 * Firebase tenant and owner setters first reset every role property to no or NA, so the role set
 * last is the only one left at yes.
 */
package com.zalmelor.customerapp.main.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.moengage.push.PushManager;
import com.zalmelor.customerapp.common.ZalmelorHelper;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum  AppAnalyticsTracker {

    /**
     * The only constant, so ANALYTICS_INSTANCE serves as the app-wide singleton.
     */
    ANALYTICS_INSTANCE;

    /**
     * Accepted trackerType codes; any other value is only logged as a warning and the event is
     * dropped.
     */
    public static final int TRACKER_TYPE_GOOGLE_ANALYTICS = 10001;
    public static final int TRACKER_TYPE_MOENGAGE = 10002;
    public static final int TRACKER_TYPE_APPSFLYER = 10003;
    public static final int TRACKER_TYPE_FIREBASE = 10004;
    /**
     * @param trackerType possible values 1. {@link #TRACKER_TYPE_GOOGLE_ANALYTICS} 2. {@link #TRACKER_TYPE_MOENGAGE}
     *                    3. {@link #TRACKER_TYPE_APPSFLYER} 4. {@link #TRACKER_TYPE_FIREBASE}
     * @param eventsMap <p> Key and Value Pair </p>
     * @param primaryAction primary Action for events
     * */
    public final void trackAnalyticsEvent(int trackerType,
                                          HashMap<String, Object> eventsMap,
                                          String primaryAction) {
        switch (trackerType) {
            case TRACKER_TYPE_GOOGLE_ANALYTICS:
                trackGoogleAnalyticsEvent(eventsMap, primaryAction);
                break;
            case TRACKER_TYPE_MOENGAGE:
                trackMoEngageEvent(eventsMap, primaryAction);
                break;
            case TRACKER_TYPE_APPSFLYER:
                trackAppsFlyerEvents(eventsMap, primaryAction);
                break;

            case TRACKER_TYPE_FIREBASE:
                // No screen name is passed, so no SCREEN_NAME parameter is added to the Firebase
                // event.
                trackFireBaseEvent(eventsMap, primaryAction, null);
                break;

            default:
                NestLog.w(AppAnalyticsTracker.class.getSimpleName(), "Not a valid tracker type");
                break;
        }
    }

    /**
     * The same for callers holding the attributes as a Map.
     */
    public final void trackAnalyticsEvent(int trackerType, Map<String, Object> eventsMap, String primaryAction) {
        // The copy has static type HashMap, so this call picks the HashMap overload instead of
        // recursing. AppsFlyer's added userEmail goes into the copy rather than the caller's map.
        trackAnalyticsEvent(trackerType, new HashMap<>(eventsMap), primaryAction);
    }

    private void trackMoEngageEvent(HashMap<String, Object> eventsMap,String primaryAction) {
        PayloadBuilder builder = getMoEngagePayloadBuilder(eventsMap);
        MoEHelper.getInstance(AppController.getInstance())
                .trackEvent(primaryAction,builder.build());
    }

    /**
     * Each value is sent with the payload type matching its runtime class. Anything that is not a
     * Date, Integer, Boolean or LatLng, including Long, Double and null, is sent as
     * String.valueOf, so null becomes "null" and 12000L becomes "12000".
     */
    private PayloadBuilder getMoEngagePayloadBuilder(HashMap<String, Object> eventsMap) {
        PayloadBuilder builder = new PayloadBuilder();
        for (String attrName : eventsMap.keySet()) {
            Object attValue = eventsMap.get(attrName);
            if (attValue instanceof Date) {
                builder.putAttrDate(attrName,(Date) attValue);
            } else if (attValue instanceof Integer) {
                builder.putAttrInt(attrName,(Integer) attValue);
            } else if (attValue instanceof Boolean){
                builder.putAttrBoolean(attrName, (Boolean) attValue);
            } else if (attValue instanceof LatLng) {
                LatLng value = (LatLng) attValue;
                // A LatLng is stored under the fixed locality key, not attrName, so two LatLng
                // values in one map both write to that same key.
                builder.putAttrLocation(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(),
                                                  value.latitude,
                                                  value.longitude);
            } else {
                builder.putAttrString(attrName, String.valueOf(attValue));
            }
        }
        return builder;
    }

    /**
     * Pushes the session's email, mobile, id, names and role to MoEngage, with the email also used
     * as MoEngage's unique id; values are read from SessionManager at call time.
     */
    public final void setUserAttributeMoEngage() {
        MoEHelper.getInstance(AppController.getInstance())
                .setUniqueId(SessionManager.INSTANCE.getEmailFromPref());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_USER_EMAIL",
                                  SessionManager.INSTANCE.getEmailFromPref());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_USER_MOBILE",
                                  SessionManager.INSTANCE.getPhoneFromPref());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID",
                                  SessionManager.INSTANCE.getUserId());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_USER_NAME",
                                  SessionManager.INSTANCE.getFullNameFromPref());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME",
                                  SessionManager.INSTANCE.getFirstName());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("USER_ATTRIBUTE_USER_LAST_NAME",
                                  SessionManager.INSTANCE.getLastName());
        MoEHelper.getInstance(AppController.getInstance())
                .setUserAttribute("role",
                        SessionManager.INSTANCE.getUserRole());

    }

    /**
     * Fetched again for every hit, so the &uid sent follows any login or logout made since the
     * previous event.
     */
    private Tracker setTracker(){
        // Get tracker
        Tracker tracker = AppController.getInstance().getTracker(ZalmelorHelper.TrackerName.APP_TRACKER);
        // Set user ID: the user's id when logged in, else the app UUID
        if (SessionManager.INSTANCE.isLoggedIn()) {
            tracker.set("&uid", SessionManager.INSTANCE.getUserId());
        } else {
            tracker.set("&uid", AppController.getInstance().getUUID());
        }
        return tracker;
    }

    /**
     * Sends one hit per entry, with primaryAction as the category, the key as the action and the
     * value's text as the label. {city=Pune, beds=2} under Search gives two hits, Search/city/Pune
     * and Search/beds/2, and an empty map sends none.
     */
    private void trackGoogleAnalyticsEvent(HashMap<String, Object> eventsMap, String primaryAction){
        for (String key : eventsMap.keySet()) {
            trackEvents(primaryAction, key, String.valueOf(eventsMap.get(key)));
        }
    }

    public final void trackEvents(String primaryAction, String secondaryAction, String eventLabel){
        setTracker().send(new HitBuilders.EventBuilder()
                .setCategory(primaryAction)
                .setAction(secondaryAction)
                .setLabel(eventLabel)
                .build());
    }

    /**
     * Same hit as above but without a label.
     */
    public final void trackEvents(String primaryAction, String secondaryAction){
        setTracker().send(new HitBuilders.EventBuilder()
                .setCategory(primaryAction)
                .setAction(secondaryAction)
                .build());
    }


    private void trackAppsFlyerEvents(HashMap<String, Object> eventsMap, String primaryAction) {
        // An email already in the map is kept, and no email is added when logged out; this writes
        // into the map passed in.
        if (!eventsMap.containsKey("userEmail") && SessionManager.INSTANCE.isLoggedIn()){
            eventsMap.put("userEmail", SessionManager.INSTANCE.getEmailFromPref());
        }
        AppsFlyerLib.getInstance().trackEvent(AppController.getInstance(),primaryAction, eventsMap);
    }

    /**
     * Only Firebase accepts a screen name; every other tracker code is warned about and dropped.
     */
    public final void trackAnalyticsEventWithScreen(int trackerType, HashMap<String, Object> eventsMap, String primaryAction, String screenName){
        switch (trackerType){
            case TRACKER_TYPE_FIREBASE:
                trackFireBaseEvent(eventsMap,primaryAction, screenName);
                break;
            default:
                NestLog.w(AppAnalyticsTracker.class.getSimpleName(), "Not a valid tracker type (Segment)");
                break;
        }
    }

    /**
     *  Setting User property in firebase (spaces and dots are removed from keys)
     * @param propertyMap key value pair of property which need to send
     * @param status status of Tenant
     */
    public final void setFireBaseTenantProperty(HashMap<String, Object> propertyMap, boolean status) {
        // Resetting first means a call with status true ends with Tenant=yes and Prospective
        // Tenant=no, whatever role was set before.
        removeExistingProperties();
        if (status) {
            setFireBaseUserProperty("Tenant", "yes");
            if (propertyMap != null) {
                for (Map.Entry<String, Object> entry : propertyMap.entrySet()) {
                    String key = entry.getKey();
                    String property;
                    // A null value is sent as an empty string rather than skipped.
                    if (entry.getValue() == null) {
                        property = "";
                    } else {
                        property = entry.getValue().toString();
                    }
                    setFireBaseUserProperty(key, property);
                }
            }
        } else {
            setFireBaseUserProperty("Prospective Tenant", "yes");
        }
    }

    /**
     *  Setting User property in firebase (spaces and dots are removed from the key, which is cut to 23 characters)
     * @param key type of property key
     * @param value value of property
     */
    public final void setFireBaseUserProperty(String  key , String value) {
        if (Utilities.isNotNull(key)) {
            // Dots are deleted, not replaced: "move in date.v2" becomes "move_in_datev2".
            key = key.replace(" ","_").replace(".","");
        }
        // Keys longer than 23 characters keep their first 23, so two long keys sharing that prefix
        // end up as one property.
        if (key.length() > 23) {
            key = key.substring(0, 23);
        }
        AppController.getInstance().getFireBaseTracker().setUserProperty(key, value);
    }

    private void removeExistingProperties(){
        setFireBaseUserProperty("Prospective Tenant", "no");
        setFireBaseUserProperty("Tenant", "no");
        setFireBaseUserProperty("Prospective Owner", "no");
        setFireBaseUserProperty("Owner", "no");
        // House and locality properties are cleared to NA on every role change; only keys present
        // in the tenant map are set again afterwards.
        setFireBaseUserProperty("house_id","NA");
        setFireBaseUserProperty("house_name", "NA");
        setFireBaseUserProperty(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), "NA");
        setFireBaseUserProperty("locality", "NA");
    }

    /**
     * Setting User property in firebase (spaces and dots are removed from keys)
     * @param status status of Owner
     */
    public final void setFireBaseOwnerProperty(boolean status){
         // Unlike the tenant setter, this sets no house or locality properties afterwards, so an
         // owner keeps them at NA.
         removeExistingProperties();
         if (status){
             setFireBaseUserProperty("Owner", "yes");
         } else {
             setFireBaseUserProperty("Prospective Owner", "yes");
         }

    }

    private void trackFireBaseEvent(HashMap<String, Object> eventsMap, String primaryAction, String screenName) {
        // A null map still logs the event, with only the screen name, if any, as its parameter.
        if (eventsMap != null) {
            trackFireBaseEventsWithBundle(eventsMap, primaryAction, screenName);
        } else {
            trackFireBaseEventsOnly(primaryAction, screenName);
        }
    }

    /**
     * Build the event bundle; spaces and dots are removed from keys, which are cut to 23 characters
     * @param eventsMap key value pairs which need to be set
     * @param primaryAction primary key for firebase event tracking
     * @return Bundle containing attributes
     */
    private Bundle getFireBaseTrackingBundle(HashMap<String, Object> eventsMap, String primaryAction) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : eventsMap.entrySet()) {
            String key = entry.getKey();
            // After the rewrite, keys such as "house id" and "house_id" become the same key, and
            // the entry iterated later overwrites the earlier one in the Bundle.
            if (Utilities.isNotNull(key)) {
                key = key.replace(" ", "_").replace(".", "");
            }
            if (key.length() > 23) {
                key = key.substring(0, 23);
            }
            String property = entry.getValue() == null ? "" : entry.getValue().toString();
            bundle.putString(key, property);
        }
        return bundle;
    }


    private void trackFireBaseEventsWithBundle(HashMap<String, Object> eventsMap, String primaryAction, String screenName) {
        Bundle bundle = getFireBaseTrackingBundle(eventsMap, primaryAction);
        if (!TextUtils.isEmpty(screenName)) {
            bundle.putString("SCREEN_NAME", screenName);
        }
        // The event name gets the same space and dot rewriting as keys but no 23-character cut;
        // when Utilities.isNotNull rejects it, the event is named SCREEN_NAME.
        if (Utilities.isNotNull(primaryAction)) {
            primaryAction = primaryAction.replace(" ", "_").replace(".", "");
        } else {
            primaryAction = "SCREEN_NAME";
        }
        AppController.getInstance().getFireBaseTracker().logEvent(primaryAction, bundle);
    }

    private void trackFireBaseEventsOnly(String primaryAction, String screenName) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(screenName)) {
            bundle.putString("SCREEN_NAME", screenName);
        }
        // Same naming rule as for events with parameters.
        if (Utilities.isNotNull(primaryAction)) {
            primaryAction = primaryAction.replace(" ", "_").replace(".", "");
        } else {
            primaryAction = "SCREEN_NAME";
        }
        AppController.getInstance().getFireBaseTracker().logEvent(primaryAction, bundle);
    }


    public final void logoutAnalyticUser(Context context) {
        // Ends the MoEngage user session before the stored push token is handed back to MoEngage's
        // PushManager.
        MoEHelper.getInstance(AppController.getInstance()).logoutUser();
        // The push token is refreshed only when one was stored under
        // reg_id.
        SharedPreferences preference = context.getSharedPreferences("RegIdPref", Context.MODE_PRIVATE);
        String token = preference.getString("reg_id", "");
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().refreshToken(context, token);
        }
    }

    public final void  setAppsFlyerCustomerId(){
        // Uses the same identity rule as the Google Analytics &uid: the user id when logged in,
        // the app UUID otherwise.
        if (SessionManager.INSTANCE.isLoggedIn()){
            AppsFlyerLib.getInstance().setCustomerUserId(SessionManager.INSTANCE.getUserId());
        } else {
            AppsFlyerLib.getInstance().setCustomerUserId(AppController.getInstance().getUUID());
        }
    }
}
