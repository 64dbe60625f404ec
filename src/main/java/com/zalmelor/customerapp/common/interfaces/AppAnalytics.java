/*
 * Declares the tracking operations spread over Google Analytics, MoEngage, AppsFlyer and Firebase.
 * An event is a name plus a map of values. It goes either to a back-end-specific method or to
 * trackAnalyticsEvent with a tracker code. Further methods set user and tenant properties, log
 * screens and clear properties already set.
 */
package com.zalmelor.customerapp.common.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public interface AppAnalytics {


    Tracker setTracker();

    /**
     * The three overloads differ in how many of category, action, label and value they take.
     */
    void trackEvents(String eventCategory, String eventAction, String eventLabel, Long eventValue);

    void trackEvents(String eventCategory, String eventAction, String eventLabel);

    void trackEvents(String eventCategory, String eventValue);

    /**
     * trackerType takes the same int codes that AnalyticsContext defines as TRACKER_TYPE
     * constants.
     */
    void trackAnalyticsEvent(int trackerType, HashMap<String, Object> eventValues, String eventName);


    void setAppsFlyerCustomerId();

    void setUserAttributeMoEngage();

    void trackMoEngageInstallUpdate();

    void logoutMoEngageUser();

    void trackMoEngageEvent(HashMap<String, Object> eventValues, String event);

    void trackAppsFlyerEvents(HashMap<String, Object> event_values, String event_id);

    void trackGAEvents(View view, String Event_Name);

    void trackGoogleAnalyticsEvent(HashMap<String, Object> eventValues, String eventName);

    void trackFireBaseEvent(HashMap<String, Object> eventValues, String eventName);

    void setFireBaseUserProperty(String attName, String attValue);

    void setFireBaseTenantProperty(HashMap<String, Object> eventValues, boolean isAppSessionFound);

    void setFireBaseOwnerProperty(boolean isAnalyticsRequired);

    Bundle getFireBaseTrackingBundle(HashMap<String, Object> eventValues);

    void trackScreenForFireBase(Activity activity, String screenName, String screenClassName);

    void removeExistingProperties();
}
