/*
 * Declares the Retrofit call that creates a session from string parameters.
 */
package com.zalmelor.customerapp.main.network.api;

import com.zalmelor.customerapp.main.network.model.SessionResponse;

import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SessionApi {
    /**
     * A leading slash resolves from the base URL's host root, discarding any path in the base URL.
     */
    @POST("/api/v1/sessions.json")
    public Single<SessionResponse> createSession(@Body HashMap<String, String> params);
}
