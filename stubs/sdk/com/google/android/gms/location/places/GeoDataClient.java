// Stand-in for Google Play services Places (play-services-places, not served): the Task form of the autocomplete
// lookup (no GoogleApiClient). The answer comes from the Places web service on a worker thread.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GeoDataClient {
    GeoDataClient() {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
            AutocompleteFilter filter) {
        TaskCompletionSource<AutocompletePredictionBufferResponse> source = new TaskCompletionSource<>();
        PlacesWebService.EXECUTOR.execute(() -> {
            AutocompletePredictionBuffer buffer = PlacesWebService.autocomplete(query, bounds, filter);
            if (buffer.getStatus().isSuccess()) {
                source.setResult(new AutocompletePredictionBufferResponse(buffer));
            } else {
                source.setException(new ApiException(buffer.getStatus()));
            }
        });
        return source.getTask();
    }
}
