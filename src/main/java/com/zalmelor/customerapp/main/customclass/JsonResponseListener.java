package com.zalmelor.customerapp.main.customclass;

import android.app.Activity;

/**
 * The old screens' name for {@link com.zalmelor.customerapp.common.customclass.JsonResponseListener}:
 * shows a popup sent with the response, at most once per time window and request URL.
 */
public class JsonResponseListener extends com.zalmelor.customerapp.common.customclass.JsonResponseListener {

    public JsonResponseListener(Activity activity, String url) {
        super(activity, url);
    }
}
