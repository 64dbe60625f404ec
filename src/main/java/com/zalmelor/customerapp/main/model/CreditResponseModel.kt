/*
 * Gson target for a credit reply whose data holds an invoice id, amounts, optional extra charges
 * and a list of payment modes. It reuses GatewayData's OtherCharges and PaymentModel's
 * PaymentMode, so those shapes parse the same way here; each payment mode has the type
 * OnPaymentModeSelected passes on.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.SerializedName

data class CreditResponseModel(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("info")
    var info: String?,
    @SerializedName("data")
    var data: Data
) {
    /**
     * Three of the string fields are private, so outside code sees them only through toString,
     * equals and hashCode.
     */
    data class Data(
        @SerializedName("invoice_id")
        var invoiceId: String,
        @SerializedName("amount")
        var amount: Double,
        @SerializedName("other_charges")
        var otherCharges: GatewayData.GatewayPaymentData.OtherCharges?,
        @SerializedName("credit_amount")
        var creditAmount: Int,
        @SerializedName("other_charges_html")
        private var otherChargesHtml: String?,
        @SerializedName("available")
        private var available: String?,
        @SerializedName("max_applicable")
        private var maxApplicable: String?,
        @SerializedName("payment_modes")
        var paymentModes: List<PaymentModel.Data.PaymentMode>
    )
}
