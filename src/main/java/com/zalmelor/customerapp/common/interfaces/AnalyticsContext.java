/*
 * Gives access to an AppAnalytics tracker and defines integer codes naming the tracker back ends.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface AnalyticsContext {
    AppAnalytics getAnalyticsTracker();

    public int TRACKER_TYPE_GOOGLE_ANALYTICS = 10001;
    public int TRACKER_TYPE_MOENGAGE = 10002;
    public int TRACKER_TYPE_APPSFLYER = 10003;
    public int TRACKER_TYPE_FIREBASE = 10004;

    /**
     * Repeats the interface's four tracker codes, with equal values, in a class that cannot be
     * instantiated.
     */
    final class Companion {
        public static final int TRACKER_TYPE_GOOGLE_ANALYTICS = 10001;
        public static final int TRACKER_TYPE_MOENGAGE = 10002;
        public static final int TRACKER_TYPE_APPSFLYER = 10003;
        public static final int TRACKER_TYPE_FIREBASE = 10004;

        private Companion() {
        }
    }



}
