/*
 * Callback that merges incoming attribution data into the map given at construction, turns that
 * map into JSON and passes it to AppsFlyerLib under the key "deeplinkAttribution", together with
 * the Context held weakly. On success the merged map also goes to a further AppsFlyerLib helper.
 * On failure the unmerged map is stored and the message is passed to the static listener, but only
 * when one is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {
    private AppsFlyerLib ॱ;
    private Map ˏ;
    private WeakReference ˋ;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.ॱ = appsFlyerLib;
        this.ˏ = map;
        this.ˋ = weakReference;
    }

    @Override
    public final void ॱ(Map<String, String> attributionData) {
        // Incoming entries overwrite keys of the same name in the constructor's map, which is
        // changed in place rather than copied.
        for (String attributeKey : attributionData.keySet()) {
            this.ˏ.put(attributeKey, attributionData.get(attributeKey));
        }
        ˋ(this.ˏ);
        AppsFlyerLib.access$11700(this.ˏ);
    }

    @Override
    public final void ॱ(String errorMessage) {
        // With no listener registered, the failure is dropped and nothing is stored.
        if (AppsFlyerLib.ˏॱ != null) {
            ˋ(this.ˏ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(errorMessage);
        }
    }

    private void ˋ(Map<String, String> params) {
        // If the Context has already been garbage-collected, the store is skipped.
        if (this.ˋ.get() != null) {
            String jsonAttributionString = new JSONObject(params).toString();
            AppsFlyerLib.access$10100((Context) this.ˋ.get(), "deeplinkAttribution", jsonAttributionString);
        }
    }
}
