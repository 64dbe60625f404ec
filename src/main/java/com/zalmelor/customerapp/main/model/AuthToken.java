/*
 * Wraps the one open_auth_token string taken from a JSON response.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Auth Token
 */
public class AuthToken {

    @SerializedName("open_auth_token")
    @Expose
    private String openAuthToken;

    /**
     *
     * @return
     * The openAuthToken
     */
    public String getOpenAuthToken() {
        return openAuthToken;
    }

}
