package com.obronex.sdk;

/**
 * Receives what HttpClientUtils got back for a request: the body of a 200 reply, or why there was
 * none. requestCode and context are the values the caller passed to process.
 */
public interface HttpResponseHandler {

    void handleResponse(String response, int requestCode, Object context);

    void handleError(Exception error, String message, int requestCode, Object context);
}
