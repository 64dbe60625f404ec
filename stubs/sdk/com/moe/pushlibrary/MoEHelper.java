// Stand-in for the MoEngage SDK (moe-android-sdk, not served): records the user's attributes, the app status and
// the tracked events (in memory and in the log) instead of sending them to MoEngage. logoutUser() forgets the user.
package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import com.moengage.core.d;
import com.moengage.core.model.AppStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;
    final Map<String, Object> userAttributes = new HashMap<>();
    final List<String> events = new ArrayList<>();
    AppStatus appStatus;

    private MoEHelper() {
    }

    /**
     * The context is ignored in this stub, so one in-memory instance serves every caller; the real
     * SDK works through the context it is given.
     */
    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public MoEHelper trackEvent(String eventName, JSONObject attributes) {
        return record(eventName + " " + attributes);
    }

    public MoEHelper trackEvent(String eventName, d properties) {
        return record(eventName + " " + properties.attributes);
    }

    public MoEHelper setUserAttribute(String name, Object value) {
        synchronized (userAttributes) {
            userAttributes.put(name, value);
        }
        return record("user attribute " + name + "=" + value);
    }

    public MoEHelper setUniqueId(String uniqueId) {
        return setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId);
    }

    public MoEHelper setEmail(String email) {
        return setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", email);
    }

    public MoEHelper setNumber(String number) {
        return setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", number);
    }

    public MoEHelper setFullName(String fullName) {
        return setUserAttribute("USER_ATTRIBUTE_USER_NAME", fullName);
    }

    public MoEHelper setFirstName(String firstName) {
        return setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", firstName);
    }

    public MoEHelper setLastName(String lastName) {
        return setUserAttribute("USER_ATTRIBUTE_USER_LAST_NAME", lastName);
    }

    public void setAppStatus(AppStatus status) {
        appStatus = status;
        record("app status " + status);
    }

    public void logoutUser() {
        synchronized (userAttributes) {
            userAttributes.clear();
        }
        record("logout");
    }

    private MoEHelper record(String entry) {
        synchronized (events) {
            events.add(entry);
        }
        Log.d("MoEHelper", entry);
        return this;
    }
}
