/*
 * Application-wide controller, registered as the static instance in onCreate. That method sets up
 * Firebase analytics with an app_type user property, hands it to ZalmelorHelper, initializes the
 * Facebook SDK and installs a default cookie store. It also provides one lazily created Volley
 * request queue, with an image loader built on it. Request helpers add tags, retry policies and
 * cancellation on that queue, and Google Analytics trackers are cached in ZalmelorHelper's shared
 * map.
 */
package com.zalmelor.customerapp.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.instantapps.InstantApps;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalmelor.customerapp.common.ZalmelorHelper;
import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.interfaces.AnalyticsContext;
import com.zalmelor.customerapp.common.interfaces.AppAnalytics;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.common.util.LruBitmapCache;
import com.zalmelor.customerapp.common.util.NestLog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

public class AppController extends MultiDexApplication implements AnalyticsContext {
    public static final String TAG = AppController.class.getSimpleName();
    private static final String GOOGLE_ANALYTICS_TEST_KEY = "UA-00000000-0"; // test key
    private static final String TRACKER_ID_KEY = "&tid";
    private static final String ANALYTICS_USER_PROP = "app_type";
    private static final String STATUS_INSTANT = "instant";
    private static final String STATUS_INSTALLED = "installed";
    private FirebaseAnalytics mFirebaseAnalytics;

    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    /**
     * Set in onCreate, so getInstance returns null until the application's onCreate has reached
     * that assignment.
     */
    private static AppController mInstance;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * A null or empty tag falls back to TAG, so untagged requests can still be cancelled together
     * with cancelPendingRequests(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * tag.toString() runs before anything else, so a null tag throws. If no queue has been created
     * yet, there is nothing to cancel.
     */
    public void cancelPendingRequests(Object tag) {
        NestLog.i(TAG, tag.toString());
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Cancels req only when its tag equals the given string. req.getTag() must be non-null, or
     * equals throws. The resulting canceled state is logged either way.
     */
    public <T> void deleteRequest(Request<T> req, String tag) {

        if (req.getTag().equals(tag)) {
            req.cancel();
        }
        NestLog.i("cancelled", String.valueOf(req.isCanceled()));
    }

    public synchronized FirebaseAnalytics getFireBaseTracker() {
        return mFirebaseAnalytics;
    }

    public ImageLoader getImageLoader() {
        // Called first so mRequestQueue is initialized before the loader is built on it. The
        // loader and its LruBitmapCache are created once and then reused.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    /**
     * Lazily creates a single Volley queue on the application context and returns the same queue
     * on every later call.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * Gets the {@link Tracker} for the given tracker name, creating it on first use.
     *
     * @return tracker
     */
    synchronized public Tracker getTracker(ZalmelorHelper.TrackerName trackerId) {
        // Trackers live in ZalmelorHelper's shared map keyed by tracker name. Each new name gets
        // its own tracker built from the same app_tracker XML configuration.
        if (!ZalmelorHelper.Companion.getInstance().getTrackers().containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(R.xml.app_tracker);

            ZalmelorHelper.Companion.getInstance().getTrackers().put(trackerId, t);

        }

        return ZalmelorHelper.Companion.getInstance().getTrackers().get(trackerId);
    }

    /**
     * Generates and returns UUID for the current app
     */

    public String getUUID() {
        // The id is kept in private preferences under "uuid". A missing or empty value triggers
        // generation, so later calls return the same stored id.
        SharedPreferences mPreferences = getSharedPreferences("pref_uuid", Context.MODE_PRIVATE);
        String uuid = mPreferences.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("uuid", uuid);
            // apply writes in the background; the new id is returned at once without waiting for
            // the write.
            editor.apply();
            NestLog.d(TAG, "uuid = " + uuid);
        }
        return uuid;
    }

    public boolean isConnected() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NestLog.i(TAG, "AppController");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        VolleyLog.DEBUG = false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Labels every analytics user with app_type "instant" or "installed", depending on whether
        // the app runs as an instant app.
        if (InstantApps.isInstantApp(this)) {
            mFirebaseAnalytics.setUserProperty(ANALYTICS_USER_PROP, STATUS_INSTANT);
        } else {
            mFirebaseAnalytics.setUserProperty(ANALYTICS_USER_PROP, STATUS_INSTALLED);
        }
        // Shares the Firebase instance through the helper so other modules log events on the same
        // tracker.
        ZalmelorHelper.Companion.getInstance().setFireBaseAnalyticTracker(mFirebaseAnalytics);
        // From here on getInstance returns this object rather than null.
        mInstance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Process-wide cookie store for java.net connections, accepting cookies only from the
        // server that set them.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
    }

    public <T> void setRetryPolicy(Request<T> request) {
        // 10-second initial timeout, Volley's default retry count, and a backoff multiplier of 1,
        // so every retry keeps the same 10-second timeout.
        request.setRetryPolicy(
                new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
    }

    public <T> void setRetryPolicy(Request<T> request, int time, int count) {
        // time is the timeout in milliseconds and count the number of retries. The backoff
        // multiplier stays at 1, so the timeout does not grow between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(time, count, 1.0f));
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Unlike the two-argument overload, leaves the request's tag as it is.
        getRequestQueue().add(req);
    }

    @Override
    public AppAnalytics getAnalyticsTracker() {
        return AppAnalyticsTracker.INSTANCE;
    }
}
