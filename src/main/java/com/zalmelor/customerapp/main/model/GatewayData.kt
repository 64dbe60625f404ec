/*
 * Gson target describing payment of an invoice through a gateway: the payload carries the invoice
 * id, amount, gateway name and a PaymentMethods object of gateway attributes. OtherCharges, with
 * its nested ItemMsg and ChargeItem, also backs CreditResponseModel, so changing a field here
 * changes how both replies parse.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.SerializedName
import com.zalmelor.customerapp.payment.model.PaymentMethods

data class GatewayData(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("info")
    private var info: String?,
    @SerializedName("data")
    var data: GatewayPaymentData
) {
    data class GatewayPaymentData(
        @SerializedName("invoice_id")
        var invoiceId: String,
        @SerializedName("amount")
        var amount: Double,
        @SerializedName("other_charges")
        var otherCharges: OtherCharges?,
        @SerializedName("gateway_name")
        var gatewayName: String,
        @SerializedName("gateway_attributes")
        var gatewayAttributes: PaymentMethods
    ) {
        data class OtherCharges(
            @SerializedName("title")
            var title: String?,
            @SerializedName("item_msg")
            var itemMsg: ItemMsg?,
            @SerializedName("items")
            val items: List<ChargeItem>?
        ) {
            /**
             * Used both by OtherCharges directly and by each ChargeItem; its three strings are
             * declared non-null.
             */
            data class ItemMsg(
                @SerializedName("text")
                var text: String,
                @SerializedName("link_txt")
                var linkTxt: String,
                @SerializedName("url")
                var url: String
            )

            data class ChargeItem(
                @SerializedName("display_reason")
                var displayReason: String?,
                @SerializedName("reason")
                private var reason: String?,
                @SerializedName("amount")
                var amount: String?,
                @SerializedName("notes")
                var notes: String?,
                @SerializedName("item_msg")
                var itemMsg: ItemMsg?
            )
        }
    }
}
