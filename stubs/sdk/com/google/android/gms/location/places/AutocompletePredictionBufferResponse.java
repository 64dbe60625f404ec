// Stand-in for Google Play services Places (play-services-places, not served): the predictions a GeoDataClient
// lookup completes its Task with.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.DataBufferResponse;

public class AutocompletePredictionBufferResponse
        extends DataBufferResponse<AutocompletePrediction, AutocompletePredictionBuffer> {
    AutocompletePredictionBufferResponse(AutocompletePredictionBuffer buffer) {
        super(buffer);
    }
}
