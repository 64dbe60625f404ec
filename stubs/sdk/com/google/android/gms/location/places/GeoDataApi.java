// Stand-in for Google Play services Places (play-services-places, not served): the GoogleApiClient form of the
// place lookups. Each call runs on a worker thread against the Places web service.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class GeoDataApi {
    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        return new PlacesWebService.Pending<>(() -> PlacesWebService.autocomplete(query, bounds, filter),
                status -> new AutocompletePredictionBuffer(new ArrayList<>(), status));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PlacesWebService.Pending<>(() -> PlacesWebService.details(placeIds),
                status -> new PlaceBuffer(new ArrayList<>(), status));
    }
}
