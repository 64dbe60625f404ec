/*
 * Holds the state of a network request as loading, success or error with a Volley error, built
 * through the companion factories, each of which sets all three fields so exactly one state holds.
 */
package com.zalmelor.customerapp.main.model

import com.android.volley.VolleyError

class NetworkResponseModel {

    /**
     * Set only by the error factory; the loading and success factories clear it to null.
     */
    var errorResponse: VolleyError? = null
    var isSuccessResponse: Boolean = false
    /**
     * True only from the loading factory; both other factories reset it to false.
     */
    var isLoading: Boolean = false

    companion object {

        fun getErrorNetworkResponse(volleyError: VolleyError): NetworkResponseModel {

            val networkResponseModel = NetworkResponseModel()

            networkResponseModel.errorResponse = volleyError
            networkResponseModel.isLoading = false
            networkResponseModel.isSuccessResponse = false

            return networkResponseModel
        }

        fun getLoadingNetworkResponse(): NetworkResponseModel {

            val networkResponseModel = NetworkResponseModel()

            networkResponseModel.errorResponse = null
            networkResponseModel.isLoading = true
            networkResponseModel.isSuccessResponse = false

            return networkResponseModel
        }

        fun getSuccessNestworkResponse(): NetworkResponseModel {

            val networkResponseModel = NetworkResponseModel()

            networkResponseModel.errorResponse = null
            networkResponseModel.isLoading = false
            networkResponseModel.isSuccessResponse = true

            return networkResponseModel
        }

    }
}
