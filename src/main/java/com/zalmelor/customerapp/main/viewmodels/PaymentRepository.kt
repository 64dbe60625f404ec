/*
 * Holds the LiveData that payment screens observe, plus the request-body builders and Volley
 * callbacks that fill it. Every builder starts from buildBaseParams, which chooses between an
 * item's open-gateway values and the session's stored credentials. Each success listener parses
 * the response with Gson, posts it to one data field and then posts ApiResult.empty() to
 * stateData. Each error listener posts ApiResult.error to stateData.
 */
package com.zalmelor.customerapp.main.viewmodels

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.main.controller.SessionManager.INSTANCE as SessionManager
import com.zalmelor.customerapp.main.model.ApiResult
import com.zalmelor.customerapp.main.model.CreditResponseModel
import com.zalmelor.customerapp.main.model.GatewayData
import com.zalmelor.customerapp.main.model.ParcelItem
import com.zalmelor.customerapp.main.model.PaymentModel
import com.zalmelor.customerapp.main.model.PaymentRecord
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener
import org.json.JSONException
import org.json.JSONObject

class PaymentRepository(val activity: Activity) {

    /**
     * Both confirm success listeners fill detailsData, redeem fills methodsData, remove fills
     * walletData, and fetchGatewayAmount fills gatewayAmountData.
     */
    val detailsData = MutableLiveData<PaymentModel>()
    val methodsData = MutableLiveData<CreditResponseModel>()
    val walletData = MutableLiveData<CreditResponseModel>()
    val gatewayAmountData = MutableLiveData<GatewayData>()
    /**
     * All request types share this one state, so observers see whatever the most recent callback
     * posted.
     */
    val stateData = MutableLiveData<ApiResult>()

    companion object {
        // Used as the log tag here and as the Volley request tag in PaymentDetailsViewModel.
        internal const val TAG = "a"

        // The invoice id is taken from the item's title. If a put throws, the exception is printed
        // and the partly filled params are still returned.
        fun buildConfirmParams(parcelItem: ParcelItem): JSONObject {
            val params = buildBaseParams(parcelItem)
            try {
                params.put("invoice_id", parcelItem.title)
                params.put("isConfirmAfterMerge", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        // Same as buildConfirmParams but without the isConfirmAfterMerge flag.
        fun buildInvoiceParams(parcelItem: ParcelItem): JSONObject {
            val params = buildBaseParams(parcelItem)
            try {
                params.put("invoice_id", parcelItem.title)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        // creditAmount may be null, and org.json's put with a null value removes the key, so the
        // body then carries no credit_amount at all.
        fun buildCreditParams(parcelItem: ParcelItem, creditAmount: String?): JSONObject {
            val params = buildBaseParams(parcelItem)
            try {
                params.put("invoice_id", parcelItem.title)
                params.put("credit_amount", creditAmount)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        // Passing null forces the session branch of buildBaseParams, so this body always carries
        // email, auth_token and profile_id.
        fun buildPaymentModeParams(invoiceId: String, paymentMode: String): JSONObject {
            val params = buildBaseParams(null)
            try {
                params.put("invoice_id", invoiceId)
                params.put("payment_mode", paymentMode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        // Open-gateway items carry their own token; otherwise the session's credentials are sent
        private fun buildBaseParams(parcelItem: ParcelItem?): JSONObject {
            val params = JSONObject()
            try {
                // A null item, or one whose isVisible is false, takes the session branch. For
                // example, an item with isVisible true sends imageUrl as open_gateway_token and
                // subtitle as profile_id, with no email or auth_token.
                if (parcelItem != null && parcelItem.isVisible) {
                    params.put("open_gateway_token", parcelItem.imageUrl)
                    params.put("open_gateway_flow", "true")
                    params.put("profile_id", parcelItem.subtitle)
                } else {
                    params.put("email", SessionManager.getEmailFromPref())
                    params.put("auth_token", SessionManager.getAuthCodeFromPref())
                    params.put("profile_id", SessionManager.getProfileIdFromPref())
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        // Unlike the builders, this lets JSONException reach the caller. It adds a nested user
        // object to the given params and returns that same object.
        @Throws(JSONException::class)
        fun addUserInfo(params: JSONObject, bookingPaymentModel: PaymentRecord): JSONObject {
            val user = JSONObject()
            user.put("email", bookingPaymentModel.paymentMethod.zalmelorPay)
            user.put("phone", bookingPaymentModel.paymentMethod.cashPay)
            user.put("first_name", bookingPaymentModel.paymentMethod.upiPay)
            user.put("last_name", bookingPaymentModel.paymentMethod.razorPay)
            params.put("user", user)
            return params
        }
    }

    /**
     * The booking and invoice confirm listeners both post a PaymentModel to detailsData, so the
     * value alone does not show which request produced it.
     */
    class BookingConfirmSuccessListener(private val repository: PaymentRepository) : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            NestLog.i(TAG, response.toString())
            // A parse failure throws out of this callback before either postValue runs.
            val model = Gson().fromJson(response.toString(), PaymentModel::class.java)
            repository.detailsData.postValue(model)
            repository.stateData.postValue(ApiResult.empty())
        }
    }

    /**
     * The activity only goes to ErrorResponseListener's constructor; this override just records
     * the error in stateData.
     */
    class BookingConfirmErrorListener(private val repository: PaymentRepository, activity: Activity) : ErrorResponseListener(activity) {
        override fun onErrorResponse(volleyError: VolleyError) {
            repository.stateData.postValue(ApiResult.error(volleyError))
        }
    }

    class InvoiceConfirmSuccessListener(private val repository: PaymentRepository) : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            NestLog.i(TAG, response.toString())
            val model = Gson().fromJson(response.toString(), PaymentModel::class.java)
            repository.detailsData.postValue(model)
            repository.stateData.postValue(ApiResult.empty())
        }
    }

    class InvoiceConfirmErrorListener(private val repository: PaymentRepository, activity: Activity) : ErrorResponseListener(activity) {
        override fun onErrorResponse(volleyError: VolleyError) {
            repository.stateData.postValue(ApiResult.error(volleyError))
        }
    }

    /**
     * Redeem posts its CreditResponseModel to methodsData, while the remove listener posts the
     * same type to walletData.
     */
    class RedeemCreditSuccessListener(private val repository: PaymentRepository) : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            NestLog.i(TAG, response.toString())
            val model = Gson().fromJson(response.toString(), CreditResponseModel::class.java)
            repository.methodsData.postValue(model)
            repository.stateData.postValue(ApiResult.empty())
        }
    }

    class RedeemCreditErrorListener(private val repository: PaymentRepository, activity: Activity) : ErrorResponseListener(activity) {
        override fun onErrorResponse(volleyError: VolleyError) {
            repository.stateData.postValue(ApiResult.error(volleyError))
        }
    }

    class RemoveCreditSuccessListener(private val repository: PaymentRepository) : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            NestLog.i(TAG, response.toString())
            val model = Gson().fromJson(response.toString(), CreditResponseModel::class.java)
            repository.walletData.postValue(model)
            repository.stateData.postValue(ApiResult.empty())
        }
    }

    /**
     * Shares stateData with every other error listener, so a posted error does not say which
     * request failed.
     */
    class RemoveCreditErrorListener(private val repository: PaymentRepository, activity: Activity) : ErrorResponseListener(activity) {
        override fun onErrorResponse(volleyError: VolleyError) {
            repository.stateData.postValue(ApiResult.error(volleyError))
        }
    }
}
