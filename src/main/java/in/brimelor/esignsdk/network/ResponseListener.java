package in.brimelor.esignsdk.network;

/**
 * Receives the body of an SDK API call and the URL it was sent to.
 */
public interface ResponseListener {
    void onResponse(String response, String url);
}
