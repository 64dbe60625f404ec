/*
 * Fetches a gateway amount for an invoice and payment mode over Volley and posts the result into
 * the repository's LiveData. fetchGatewayAmount posts a state before sending. On success it posts
 * the parsed GatewayData and then an empty state, and on failure it posts an error state.
 * onCleared cancels every request queued through this view model.
 */
package com.zalmelor.customerapp.main.viewmodels

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.main.constants.RequestURL
import com.zalmelor.customerapp.main.model.ApiResult
import com.zalmelor.customerapp.main.model.GatewayData
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener
import org.json.JSONObject

class PaymentDetailsViewModel(val repository: PaymentRepository) : ViewModel() {

    /**
     * Only fetchGatewayAmount adds to this list, and entries are not removed when a request
     * finishes; only onCleared empties it.
     */
    private val pendingRequests = mutableListOf<Request<*>>()

    override fun onCleared() {
        pendingRequests.forEach { it.cancel() }
        pendingRequests.clear()
        super.onCleared()
    }

    companion object {

        @JvmStatic
        fun fetchGatewayAmount(model: PaymentDetailsViewModel, invoiceId: String, paymentMode: String): MutableLiveData<GatewayData> {
            val repository = model.repository
            // No parcel item is passed, so these params always carry the session auth_token. The
            // logged copy is re-parsed from the string, so removing the token there leaves it in
            // the body that is sent.
            val params = PaymentRepository.buildPaymentModeParams(invoiceId, paymentMode)
            // The auth token stays out of the log
            val loggedParams = JSONObject(params.toString()).apply { remove("auth_token") }
            NestLog.d(PaymentRepository.TAG, "params $loggedParams")
            repository.stateData.postValue(ApiResult.success())

            val request = JsonObjectRequest(RequestURL.PAYMENT_FETCH_GATEWAY_AMOUNT, params, object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject) {
                    NestLog.i(PaymentRepository.TAG, response.toString())
                    // This model is the parsed GatewayData and shadows the view-model parameter of
                    // the same name.
                    val model = Gson().fromJson(response.toString(), GatewayData::class.java)
                    repository.gatewayAmountData.postValue(model)
                    repository.stateData.postValue(ApiResult.empty())
                }
            }, object : ErrorResponseListener(repository.activity) {
                override fun onErrorResponse(volleyError: VolleyError) {
                    repository.stateData.postValue(ApiResult.error(volleyError))
                }
            })
            request.setShouldCache(false)
            request.setTag(PaymentRepository.TAG)
            // Sets a 10000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))

            model.pendingRequests.add(request)
            AppController.getInstance().addToRequestQueue(request)
            return repository.gatewayAmountData
        }
    }
}
