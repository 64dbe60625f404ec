// Stand-in for the MoEngage SDK's push side (moe-android-sdk, not served): keeps the push token it is given and
// records the MoEngage push payloads handed to it (in memory and in the log) instead of showing campaigns.
package com.moengage.push;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final PushHandler handler = new PushHandler();
    volatile String token;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refreshToken(Context context, String token) {
        this.token = token;
        Log.d("PushManager", "push token " + token);
    }

    public PushHandler getPushHandler() {
        return handler;
    }

    public static class PushHandler {
        final List<Map<String, String>> payloads = new ArrayList<>();

        public void handlePushPayload(Context context, Map<String, String> payload) {
            synchronized (payloads) {
                payloads.add(payload);
            }
            Log.d("PushManager", "push payload " + payload);
        }
    }
}
