/*
 * Holds a payment's amount, transaction and order ids, gateway methods and status URL, and
 * flattens them into an Android Parcel so the object can pass between components; CREATOR rebuilds
 * it through the Parcel constructor.
 */
package com.zalmelor.customerapp.payment.model

import android.os.Parcel
import android.os.Parcelable

class PaymentGatewayInfo() : Parcelable {
    var amount: Double = 0.0
    var transactionId: String? = ""
    var orderId: String? = ""
    lateinit var gatewayAttributes: PaymentMethods
    /**
     * Reads the lateinit field, so it throws until gatewayAttributes is assigned.
     */
    val paymentMethods: PaymentMethods get() = gatewayAttributes
    var statusUrl: String? = ""

    /**
     * Reads in the order writeToParcel writes (double, two strings, parcelable, string); changing
     * one side alone misreads every later field.
     */
    constructor(parcel: Parcel) : this() {
        amount = parcel.readDouble()
        transactionId = parcel.readString()
        orderId = parcel.readString()
        gatewayAttributes = parcel.readParcelable(PaymentMethods::class.java.classLoader)!!
        statusUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(transactionId)
        parcel.writeString(orderId)
        parcel.writeParcelable(gatewayAttributes, flags)
        parcel.writeString(statusUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentGatewayInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentGatewayInfo {
            return PaymentGatewayInfo(parcel)
        }

        override fun newArray(size: Int): Array<PaymentGatewayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
