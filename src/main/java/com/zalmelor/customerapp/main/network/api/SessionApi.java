package com.zalmelor.customerapp.main.network.api;

import com.zalmelor.customerapp.main.network.model.SessionResponse;

import io.reactivex.s;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The params map is sent as the body of a POST request.
 */
public interface SessionApi {
    @POST("/api/v1/sessions.json")
    public s<SessionResponse> createSession(@Body HashMap<String, String> params);
}
