/*
 * Mutable holder for a network call's state: a Volley error plus success and loading flags.
 * Nothing keeps the three consistent, so each caller sets them as needed.
 */
package com.zalmelor.customerapp.common.model;

import com.android.volley.VolleyError;

public final class NestNetworkResponse {
    /**
     * Null until setError is called.
     */
    private VolleyError error;
    private boolean isSuccess;
    private boolean isLoading;



    public final VolleyError getError() {
        return this.error;
    }

    public final void setError(VolleyError error) {
        this.error = error;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
