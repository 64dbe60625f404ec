// Stand-in for the MoEngage SDK (moe-android-sdk, not served): MoEngage marks its pushes with push_from=moengage.
package com.moengage.pushbase.push;

import java.util.Map;

public final class MoEngageNotificationUtils {
    private MoEngageNotificationUtils() {
    }

    public static boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }
}
