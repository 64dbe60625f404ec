/*
 * Sends app analytics to Google Analytics, MoEngage, AppsFlyer and Firebase through one enum
 * singleton. trackAnalyticsEvent routes an attribute map by a numeric tracker type to the matching
 * per-service method. Each method reshapes the map into that service's form: one GA hit per entry,
 * a MoEngage payload, the raw map for AppsFlyer, or a string Bundle for Firebase. User identity
 * comes from SessionManager and falls back to the app UUID when nobody is logged in. Firebase
 * owner and tenant user properties are reset as a group before one role is set to "yes".
 */
package com.zalmelor.customerapp.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.d;
import com.moengage.core.model.AppStatus;
import com.moengage.core.model.c;
import com.moengage.firebase.a_2;
import com.zalmelor.customerapp.common.ZalmelorHelper;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.interfaces.AppAnalytics;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum MainAnalyticsTracker implements AppAnalytics {
    ANALYTICS_INSTANCE;

    @Override
    public void trackGAEvents(View view, String category) {
        // Views without a tag are not tracked. The tag is used both in the action and as the
        // label: a checked checkbox tagged pay_now yields the entry "pay_now checked" ->
        // "pay_now", which is sent through type 10001 as one Google Analytics hit in the given
        // category.
        if (view.getTag() != null) {
            HashMap<String, Object> attrs = new HashMap<>();
            if (view instanceof CompoundButton) { //Buttons, checkboxes and radio buttons
                if (((CompoundButton) view).isChecked()) {
                    attrs.put(view.getTag().toString() + " checked", view.getTag().toString());
                } else {
                    attrs.put(view.getTag().toString() + " unchecked", view.getTag().toString());
                }
            } else {
                attrs.put(view.getTag().toString() + " clicked", view.getTag().toString());
            }
            trackAnalyticsEvent(10001, attrs, category);

        }
    }

    public void trackAnalyticsEventWithScreen(int trackerType, HashMap<String, Object> attrs, String screenName, String eventTag) {
        // Only Firebase tracks events per screen here
        if (trackerType == 10004) {
            // Here screenName becomes the Firebase event name; types 10001 to 10003 and any other
            // value send nothing.
            trackFireBaseEvent(attrs, screenName);
        } else {
            NestLog.w(MainAnalyticsTracker.class.getSimpleName(), "Not a valid tracker type (Segment)");
        }

    }

    /*
     * This screen function calls FirebaseAnalytics setCurrentScreen method
     * */
    @Override
    public void trackScreenForFireBase(Activity activity, String screenName, String classOverride) {
        ZalmelorHelper.Companion.getInstance().getFireBaseAnalyticTracker().setCurrentScreen(activity, screenName, classOverride);
    }

    @Override
    public void trackAnalyticsEvent(int trackerType, HashMap<String, Object> attrs, @NonNull String category) {
        // 10001 goes to Google Analytics, 10002 to MoEngage, 10003 to AppsFlyer and 10004 to
        // Firebase; any other value only logs a warning, and the event is dropped.
        switch (trackerType) {
            case 10001:
                trackGoogleAnalyticsEvent(attrs, category);
                break;
            case 10002:
                trackMoEngageEvent(attrs, category);
                break;
            case 10003:
                trackAppsFlyerEvents(attrs, category);
                break;
            case 10004:
                trackFireBaseEvent(attrs, category);
                break;
            default:
                NestLog.w(MainAnalyticsTracker.class.getSimpleName(), "Not a valid tracker type");
                break;
        }

    }

    // TRACK EVENTS
    @Override
    public void trackEvents(String category, String action, String label) {
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
        eb.setCategory(category);
        eb.setAction(action);
        eb.setLabel(label);
        // setTracker runs for every hit, so "&uid" reflects the login state at send time; here the
        // label is set even when it is null.
        setTracker().send(eb.build());

    }

    @Override
    public void trackEvents(String category, String action) {
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
        eb.setCategory(category);
        eb.setAction(action);
        setTracker().send(eb.build());
    }

    // TRACK EVENTS
    @Override
    public void trackEvents(String category, String action, String label, Long value) {
        Tracker tracker = setTracker();
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
        eb.setCategory(category);
        eb.setAction(action);
        // Unlike the three-argument overload, this one leaves an empty label and a null value off
        // the hit instead of sending them.
        if (!TextUtils.isEmpty(label)) {
            eb.setLabel(label);
        }
        if (value != null) {
            eb.setValue(value);
        }
        tracker.send(eb.build());
    }

    //SET TRACKER
    @Override
    public Tracker setTracker() {

        Tracker tracker = AppController.getInstance().getTracker(ZalmelorHelper.TrackerName.APP_TRACKER);
        // The user id is rewritten on every call: the session user id when logged in, otherwise
        // the app UUID, so a login between two hits changes the id on the next one.
        if (SessionManager.INSTANCE.isLoggedIn()) {
            tracker.set("&uid", SessionManager.INSTANCE.getUserId());

        } else {
            tracker.set("&uid", AppController.getInstance().getUUID());
        }
        return tracker;
    }

    private d getMoEngagePayloadBuilder(HashMap<String, Object> attrs) {
        d pb = new d();
        // Each entry goes to the b overload chosen by its runtime type. Long, Double, String and
        // any other type, null included, go through String.valueOf, so a null value arrives as
        // "null".
        for (String key : attrs.keySet()) {
            Object currObj = attrs.get(key);
            if (currObj instanceof Date) {
                pb.b(key, (Date) currObj);
            } else if (currObj instanceof Integer) {
                pb.b(key, (Integer) currObj);
            } else if (currObj instanceof Boolean) {
                pb.b(key, (Boolean) currObj);
            } else if (currObj instanceof LatLng) {
                final LatLng latLng = (LatLng) currObj;
                // A LatLng value ignores its own map key and is always written under the locality
                // constant, so two LatLng entries both land on that one key.
                pb.b(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), new c(latLng.latitude, latLng.longitude));
            } else {
                pb.b(key, String.valueOf(currObj));
            }
        }
        return pb;
    }


    @Override
    public void trackGoogleAnalyticsEvent(HashMap<String, Object> attrs, String category) {
        // Sends one hit per entry, with the key as the action and the value's string form as the
        // label; an empty map sends nothing, and the order follows HashMap iteration.
        for (String key : attrs.keySet()) {
            trackEvents(category, key, String.valueOf(attrs.get(key)));
        }
    }

    @Override
    public void trackMoEngageEvent(HashMap<String, Object> attrs, @NonNull String category) {
        d pb = getMoEngagePayloadBuilder(attrs);
        MoEHelper.getInstance(AppController.getInstance()).trackEvent(category, pb);
    }

    /*This method is used to track Events for App flyer*/
    @Override
    public void trackAppsFlyerEvents(HashMap<String, Object> attrs, String category) {
        /**For Apps Flyer we add the user's email as a key so that the user can be uniquely tracked*/
        if (!attrs.containsKey("userEmail")) {
            // The email is put into the caller's own map, so the caller sees the new entry
            // afterwards; an email already supplied under "userEmail" is kept, and logged-out
            // users get none.
            if (SessionManager.INSTANCE.isLoggedIn()) {
                attrs.put("userEmail", SessionManager.INSTANCE.getEmailFromPref());
            }
        }
        AppsFlyerLib.getInstance().trackEvent(AppController.getInstance(),
                category,
                attrs);
    }

    /*This method is used to track Events for Fire Base*/
    @Override
    public void trackFireBaseEvent(HashMap<String, Object> attrs, @NonNull String category) {
        Bundle bundle = getFireBaseTrackingBundle(attrs);

        /**
         * Spaces in the event name are replaced with underscores and dots are removed.
         * */
        if (CommonUtil.INSTANCE.isNotNull(category)) {
            // For example, "Pay Bill.Clicked" becomes "Pay_BillClicked".
            category = category.replace(" ", "_").replace(".", "");
        }
        // The event is dropped when no Firebase tracker exists or when the name is empty after
        // normalising, as with a category of ".".
        if (ZalmelorHelper.Companion.getInstance().getFireBaseAnalyticTracker() != null && !TextUtils.isEmpty(category)) {
            ZalmelorHelper.Companion.getInstance().getFireBaseAnalyticTracker().logEvent(category, bundle);
        }
    }

    /*this method is used to convert Map into Bundle for Firebase compatibility*/
    @Override
    @NonNull
    public Bundle getFireBaseTrackingBundle(HashMap<String, Object> attrs) {
        Bundle bundle = new Bundle();
        // A null map yields an empty Bundle; every value is stored as a string, and null values
        // are stored as the empty string.
        if (attrs != null) {
            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                String key = entry.getKey();
                if (Utilities.isNotNull(key)) {
                    key = key.replace(" ", "_").replace(".", "");
                }
                // Keys longer than 23 characters are cut: "selected locality name value"
                // normalises to 28 characters and is stored as "selected_locality_name_". Two keys
                // that normalise to the same string share one Bundle slot, and the later one in
                // iteration order wins.
                if (key.length() > 23) {
                    key = key.substring(0, 23);
                }
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    @Override
    public void trackMoEngageInstallUpdate() {
        // An app never updated since install has equal first-install and last-update times and is
        // reported as INSTALL; otherwise the status is UPDATE.
        if (isFirstInstall()) {
            MoEHelper.getInstance(AppController.getInstance()).setAppStatus(AppStatus.INSTALL);
        } else {
            MoEHelper.getInstance(AppController.getInstance()).setAppStatus(AppStatus.UPDATE);
        }
    }

    // Logs the user out of MoEngage and hands the stored registration token back to it
    public void logoutAnalyticUser(Context context) {
        MoEHelper.getInstance(AppController.getInstance()).logoutUser();
        // Nothing is handed over when no token is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("RegIdPref", Context.MODE_PRIVATE);
        String newToken = sharedPreferences.getString("reg_id", "");
        if (!TextUtils.isEmpty(newToken)) {
            a_2.d().g(AppController.getInstance(), newToken);
        }
    }

    private boolean isFirstInstall() {
        Context appContext = AppController.getInstance();
        try {
            long firstInstallTime =
                    appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime =
                    appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).lastUpdateTime;
            return firstInstallTime == lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the method falls through
            // to true, so the status is reported as INSTALL.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setUserAttributeMoEngage() {
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            return;
        }

        String uniqueID = SessionManager.INSTANCE.getEmailFromPref();
        // The stored email serves as the MoEngage unique id; when it is empty, nothing is set, not
        // even phone, names or role.
        if (!uniqueID.isEmpty()) {
            MoEHelper.getInstance(AppController.getInstance()).setUniqueId(uniqueID);
            MoEHelper.getInstance(AppController.getInstance()).setEmail(SessionManager.INSTANCE.getEmailFromPref());
            MoEHelper.getInstance(AppController.getInstance()).setNumber(SessionManager.INSTANCE.getPhoneFromPref());
            MoEHelper.getInstance(AppController.getInstance()).setFullName(SessionManager.INSTANCE.getFullNameFromPref());
            MoEHelper.getInstance(AppController.getInstance()).setFirstName(SessionManager.INSTANCE.getFirstName());
            MoEHelper.getInstance(AppController.getInstance()).setLastName(SessionManager.INSTANCE.getLastName());
            MoEHelper.getInstance(AppController.getInstance()).setUserAttribute("role", SessionManager.INSTANCE.getUserRole());
        }
    }

    @Override
    public void logoutMoEngageUser() {
        // Performs the same steps as logoutAnalyticUser, but reads the preferences through the
        // application context instead of a caller-supplied one; the logout comes before the stored
        // reg_id is passed on.
        MoEHelper.getInstance(AppController.getInstance()).logoutUser();
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences("RegIdPref", Context.MODE_PRIVATE);
        String newToken = sharedPreferences.getString("reg_id", "");
        if (!TextUtils.isEmpty(newToken)) {
            a_2.d().g(AppController.getInstance(), newToken);
        }
    }

    @Override
    public void setFireBaseOwnerProperty(boolean isHouseOwner) {
        // The reset first sets all four role flags to "no", so afterwards exactly one of Owner and
        // Prospective_Owner is "yes" and both tenant flags are "no".
        removeExistingProperties();
        if (isHouseOwner) {
            setFireBaseUserProperty("Owner", "yes");
        } else {
            setFireBaseUserProperty("Prospective_Owner", "yes");
        }
    }

    @Override
    public void setFireBaseTenantProperty(HashMap<String, Object> attrs, boolean isHouseOwner) {
        // When isHouseOwner is true, the user is marked "Tenant" and attrs are copied as user
        // properties after the reset, so the reset cannot clear them; keys are normalised by
        // setFireBaseUserProperty and null values become the empty string. When false, only
        // "Prospective_Tenant" is set and attrs are ignored.
        removeExistingProperties();
        if (isHouseOwner) {
            setFireBaseUserProperty("Tenant", "yes");

            if (attrs != null) {
                for (String key : attrs.keySet()) {
                    String property = attrs.get(key) != null ? attrs.get(key).toString() : "";
                    setFireBaseUserProperty(key, property);
                }
            }
        } else {
            setFireBaseUserProperty("Prospective_Tenant", "yes");
        }

    }

    @Override
    public void setFireBaseUserProperty(String key, String value) {

        // Keys are normalised like event parameters: spaces become underscores, dots are removed,
        // then the key is cut to 23 characters, so "house.name" is stored as "housename".
        // Properties go through AppController's Firebase tracker, while events use
        // ZalmelorHelper's.
        if (Utilities.isNotNull(key)) {
            key = key.replace(" ", "_").replace(".", "");
        }

        if (key.length() > 23) {
            key = key.substring(0, 23);
        }
        AppController.getInstance().getFireBaseTracker().setUserProperty(key, value);

    }

    /**
     * Resets the tenant and owner user properties and the house and locality
     * properties before a new property is set.
     */
    @Override
    public void removeExistingProperties() {
        // Role flags get "no" and the house and locality values get "NA", so values from an
        // earlier call are overwritten rather than left behind.
        setFireBaseUserProperty("Prospective_Tenant", "no");
        setFireBaseUserProperty("Tenant", "no");
        setFireBaseUserProperty("Prospective_Owner", "no");
        setFireBaseUserProperty("Owner", "no");
        setFireBaseUserProperty("house_id", "NA");
        setFireBaseUserProperty("house_name", "NA");
        setFireBaseUserProperty(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), "NA");
        setFireBaseUserProperty("locality", "NA");
    }

    /**
     * Sets the AppsFlyer customer user id: the user id when logged in, otherwise the app UUID.
     */
    @Override
    public void setAppsFlyerCustomerId() {
        // Chooses the id the same way setTracker chooses "&uid", so AppsFlyer and Google Analytics
        // receive the same identifier.
        if (SessionManager.INSTANCE.isLoggedIn()) {
            AppsFlyerLib.getInstance().setCustomerUserId(SessionManager.INSTANCE.getUserId());
        } else {
            AppsFlyerLib.getInstance().setCustomerUserId(AppController.getInstance().getUUID());
        }

    }
}
