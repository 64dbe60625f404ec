/*
 * A Gson model for the JSON reply to a UPI intent callback: a success flag, an info message and a
 * nested data object, each property bound to its JSON key by SerializedName.
 */
package com.zalmelor.customerapp.payment.model

import com.google.gson.annotations.SerializedName

data class UpiIntentCallbackResponse(
        @SerializedName("success")
        val success: Boolean,
        @SerializedName("info")
        val info: String,
        @SerializedName("data")
        val data: UpiCallbackData
) {

    /**
     * The nested payload holds Firebase connection settings and a transaction status URL, plus the
     * invoice id, amount and expiry time of the payment.
     */
    data class UpiCallbackData(
            @SerializedName("firebase_api_key")
            val firebaseApiKey: String,
            @SerializedName("firebase_app_id")
            val firebaseAppId: String,
            @SerializedName("firebase_auth_domain")
            val firebaseAuthDomain: String,
            @SerializedName("firebase_database_url")
            val firebaseDatabaseUrl: String,
            @SerializedName("firebase_transaction_status_url")
            val firebaseTransactionStatusUrl: String,
            @SerializedName("firebase_storage_bucket")
            val firebaseStorageBucket: String,
            @SerializedName("invoice_id")
            val invoiceId: String,
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("expiry_time")
            val expiryTime: Int
    )
}
