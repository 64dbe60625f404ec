// Stand-in for the MoEngage SDK (moe-android-sdk, not served): builds an event's attributes as JSON.
package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class PayloadBuilder {
    private final JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrDate(String name, Date value) {
        return put(name, value.getTime());
    }

    public PayloadBuilder putAttrInt(String name, int value) {
        return put(name, value);
    }

    public PayloadBuilder putAttrBoolean(String name, boolean value) {
        return put(name, value);
    }

    public PayloadBuilder putAttrString(String name, String value) {
        return put(name, value);
    }

    public PayloadBuilder putAttrLocation(String name, double latitude, double longitude) {
        return put(name, latitude + "," + longitude);
    }

    public JSONObject build() {
        return attributes;
    }

    private PayloadBuilder put(String name, Object value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
