// Stand-in for the MoEngage SDK's location attribute (obfuscated name com.moengage.core.model.c, as
// MainAnalyticsTracker calls it; moe-android-sdk is not served).
package com.moengage.core.model;

public class c {
    final double latitude;
    final double longitude;

    public c(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
