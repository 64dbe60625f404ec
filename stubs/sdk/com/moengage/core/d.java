// Stand-in for the MoEngage SDK's event properties (obfuscated name com.moengage.core.d, as MainAnalyticsTracker calls
// it; moe-android-sdk is not served): b(name, value) adds one attribute.
package com.moengage.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    public d b(String name, Object value) {
        attributes.put(name, value);
        return this;
    }
}
