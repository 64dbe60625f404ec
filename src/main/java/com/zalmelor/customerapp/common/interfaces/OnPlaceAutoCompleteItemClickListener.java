package com.zalmelor.customerapp.common.interfaces;

import com.google.android.gms.location.places.AutocompletePrediction;

public interface OnPlaceAutoCompleteItemClickListener {
    /**
     * Return the clicked {@link AutocompletePrediction} to the interface implementation.
     * @param prediction The clicked item
     */
    void onPlaceAutoCompleteItemClick(AutocompletePrediction prediction);

    /**
     * No prediction is passed here, so any typed text must come from elsewhere.
     */
    void onFreeTextClicked();
}
