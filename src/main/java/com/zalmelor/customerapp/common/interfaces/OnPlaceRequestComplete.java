package com.zalmelor.customerapp.common.interfaces;

import com.android.volley.VolleyError;
import com.zalmelor.customerapp.common.model.ResultLocality;

/**
 * Three outcomes: a resolved locality, a Volley error, or a locality judged unusable, which is
 * still passed to the listener.
 */
public interface OnPlaceRequestComplete {
    /**
     * Returns the resolved locality.
     * @param resultLocality The resolved locality
     */
    void onSuccess(ResultLocality resultLocality);

    /**
     * Called when the request fails.
     * @param error The VolleyError object
     */
    void onError(VolleyError error);

    /**
     * Called when the search gives no usable result.
     * @param resultLocality The returned locality
     */
    void onInvalidSearch(ResultLocality resultLocality);
}
