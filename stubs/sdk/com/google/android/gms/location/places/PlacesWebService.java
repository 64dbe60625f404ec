// Stand-in for Google Play services Places (play-services-places, not served): the lookups behind Places. They ask
// the Places web service over HTTPS (GET https://maps.googleapis.com/maps/api/place/autocomplete/json and
// .../place/details/json; the hosts file sends that host to the stand-in server) and turn its JSON into buffers.
package com.google.android.gms.location.places;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

final class PlacesWebService {
    static final String BASE_URL = "https://maps.googleapis.com/maps/api/place/";
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private PlacesWebService() {
    }

    static AutocompletePredictionBuffer autocomplete(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> list = new ArrayList<>();
        try {
            StringBuilder params = new StringBuilder("input=").append(URLEncoder.encode(query, "UTF-8"));
            if (bounds != null) {
                LatLng center = bounds.getCenter();
                float[] radius = new float[1];
                Location.distanceBetween(center.latitude, center.longitude, bounds.northeast.latitude,
                        bounds.northeast.longitude, radius);
                params.append("&location=").append(center.latitude).append(',').append(center.longitude)
                        .append("&radius=").append((int) radius[0]);
            }
            if (filter != null && filter.typeFilter == AutocompleteFilter.TYPE_FILTER_GEOCODE) {
                params.append("&types=geocode");
            }
            if (filter != null && filter.country != null) {
                params.append("&components=country:").append(filter.country.toLowerCase());
            }
            JSONObject reply = get("autocomplete", params.toString());
            Status status = status(reply);
            JSONArray predictions = reply.optJSONArray("predictions");
            for (int i = 0; status.isSuccess() && predictions != null && i < predictions.length(); i++) {
                JSONObject p = predictions.getJSONObject(i);
                JSONObject parts = p.optJSONObject("structured_formatting");
                String description = p.optString("description");
                String main = parts != null ? parts.optString("main_text", description) : description;
                list.add(new AutocompletePrediction(p.optString("place_id"), description,
                        matches(p.optJSONArray("matched_substrings")), main,
                        matches(parts != null ? parts.optJSONArray("main_text_matched_substrings") : null),
                        parts != null ? parts.optString("secondary_text") : ""));
            }
            return new AutocompletePredictionBuffer(list, status);
        } catch (IOException | JSONException e) {
            return new AutocompletePredictionBuffer(list, new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
        }
    }

    static PlaceBuffer details(String... placeIds) {
        List<Place> list = new ArrayList<>();
        try {
            for (String placeId : placeIds) {
                JSONObject reply = get("details", "placeid=" + URLEncoder.encode(placeId, "UTF-8"));
                Status status = status(reply);
                JSONObject result = reply.optJSONObject("result");
                if (!status.isSuccess()) {
                    return new PlaceBuffer(list, status);
                }
                if (result != null) {
                    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                    list.add(new Place(new LatLng(location.getDouble("lat"), location.getDouble("lng")),
                            result.optString("formatted_address")));
                }
            }
            return new PlaceBuffer(list, Status.RESULT_SUCCESS);
        } catch (IOException | JSONException e) {
            return new PlaceBuffer(list, new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
        }
    }

    /** "OK" and "ZERO_RESULTS" succeed; any other web service status is an error carrying that status. */
    private static Status status(JSONObject reply) {
        String status = reply.optString("status");
        return "OK".equals(status) || "ZERO_RESULTS".equals(status)
                ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR, status);
    }

    private static int[] matches(JSONArray substrings) {
        int n = substrings == null ? 0 : substrings.length();
        int[] out = new int[2 * n];
        for (int i = 0; i < n; i++) {
            JSONObject m = substrings.optJSONObject(i);
            out[2 * i] = m.optInt("offset");
            out[2 * i + 1] = m.optInt("length");
        }
        return out;
    }

    private static JSONObject get(String service, String params) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + service + "/json?" + params).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /** A lookup running on a worker thread; a timeout or interruption gives a result with that status. */
    static final class Pending<R extends Result> extends PendingResult<R> {
        private final FutureTask<R> task;
        private final Function<Status, R> failed;
        private volatile boolean canceled;

        Pending(Callable<R> call, Function<Status, R> failed) {
            this.task = new FutureTask<>(call);
            this.failed = failed;
            EXECUTOR.execute(task);
        }

        @Override
        public R await() {
            // Unlike the library's pending results, whose await throws IllegalStateException when
            // called on the main thread, this stub has no such check and blocks whichever thread
            // calls it until the lookup ends.
            return await(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        @Override
        public R await(long time, TimeUnit unit) {
            try {
                return task.get(time, unit);
            } catch (TimeoutException e) {
                return failed.apply(Status.RESULT_TIMEOUT);
            } catch (InterruptedException | java.util.concurrent.CancellationException e) {
                return failed.apply(Status.RESULT_INTERRUPTED);
            } catch (ExecutionException e) {
                return failed.apply(new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e.getCause())));
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            task.cancel(true);
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            setResultCallback(callback, Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        /** The result reaches the callback on the main thread, unless the lookup was canceled. */
        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                R result = await(time, unit);
                if (!canceled) {
                    main.post(() -> callback.onResult(result));
                }
            });
        }
    }

    /** The GoogleApiClient side of Places.GEO_DATA_API: no service to bind, so it is connected as soon as asked. */
    static final class Client implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        Client(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        /** Reported on the GoogleApiClient's own thread, as the library requires: bound at once, connected when asked for the service. */
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connected = true;
            handler.post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            handler.post(() -> connectionCallbacks.onConnected(null));
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            // The library's BaseGmsClient answers true here. This stub answers false because the
            // lookups go over HTTPS, so connecting does not wait on Google Play services being
            // present.
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
