// Stand-in for the MoEngage SDK's Firebase helper (obfuscated name com.moengage.firebase.a_2, as MainAnalyticsTracker
// calls it; moe-android-sdk is not served): d() = getInstance(), g(context, token) = passPushToken, which gives the
// token to PushManager.
package com.moengage.firebase;

import android.content.Context;

import com.moengage.push.PushManager;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 d() {
        return INSTANCE;
    }

    public void g(Context context, String token) {
        PushManager.getInstance().refreshToken(context, token);
    }
}
