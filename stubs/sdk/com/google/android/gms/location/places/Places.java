// Stand-in for Google Play services Places (play-services-places, not served): the entry points the app uses. The
// place data comes from the Places web service (PlacesWebService), which the hosts file sends to the stand-in server.
package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class Places {
    /** Added to a GoogleApiClient; its client needs no Play services binding (the data comes over HTTPS). */
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<PlacesWebService.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public PlacesWebService.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new PlacesWebService.Client(looper, callbacks);
                }
            }, new Api.ClientKey<PlacesWebService.Client>());

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Activity activity) {
        return new GeoDataClient();
    }
}
