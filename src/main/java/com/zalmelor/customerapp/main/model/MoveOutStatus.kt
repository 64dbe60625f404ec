/*
 * Gson target for a move-out progress reply: the envelope holds exception, success and info
 * alongside data, which lists the steps and a bank record. Each Detail step carries a completion
 * flag, its own logs and an optional retry record with a remaining count. Data, Detail and
 * RetryInfo are inner classes tied to an outer instance, while MoveOutLog and BankDetails are
 * nested and stand alone. Only BankDetails is Parcelable, so it alone can travel in a Bundle or
 * Intent.
 */
package com.zalmelor.customerapp.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MoveOutStatus {
    @SerializedName("exception")
    @Expose
    var exception: String? = null

    @SerializedName("success")
    @Expose
    var isSuccess = false

    @SerializedName("info")
    @Expose
    var info: String? = null

    @SerializedName("data")
    @Expose
    var data: Data? = null

    inner class Data {
        @SerializedName("details")
        @Expose
        var details: ArrayList<Detail>? = null

        @SerializedName("bank_detail")
        @Expose
        var bankDetails: BankDetails? = null
    }

    inner class Detail {
        @SerializedName("title")
        @Expose
        var title: String? = null

        @SerializedName("time")
        @Expose
        var time: String? = null

        @SerializedName("completed")
        @Expose
        var isCompleted = false

        @SerializedName("comment")
        @Expose
        var comment: String? = null

        @SerializedName("logs")
        @Expose
        var logs: ArrayList<MoveOutLog>? = null

        @SerializedName("auto_settle_loggable_id")
        @Expose
        var autoSettleLoggableId = 0

        @SerializedName("auto_settle_loggable_type")
        @Expose
        var autoSettleLoggableType: String? = null

        /**
         * Kept as a raw JsonObject, so an object of any shape parses and callers pick out members
         * by name.
         */
        @SerializedName("auto_settle_loggable")
        @Expose
        var autoSettleLoggable: JsonObject? = null

        @SerializedName("retry_info")
        @Expose
        var retryInfo: RetryInfo? = null

    }

    inner class RetryInfo {
        @SerializedName("title")
        @Expose
        var title: String? = null

        /**
         * Filled from the JSON key comment, not from a key named after the property.
         */
        @SerializedName("comment")
        @Expose
        var retryMessage: String? = null

        @SerializedName("allowed")
        @Expose
        var isAllowed = false

        @SerializedName("remaining")
        @Expose
        var remaining = 0
    }

    class MoveOutLog {
        @SerializedName("datetime")
        @Expose
        var datetime: String? = null

        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("title")
        @Expose
        var title: String? = null

        @SerializedName("comment")
        @Expose
        var comment: String? = null

        /**
         * A JsonElement accepts an object, array, primitive or JSON null under the key object, so
         * callers must check its kind before use.
         */
        @SerializedName("object")
        @Expose
        var moveOutLogHash: JsonElement? = null
    }

    class BankDetails() : Parcelable {
        @SerializedName("account_number")
        @Expose
        var accountNumber: String? = null

        @SerializedName("bank_name")
        @Expose
        var bankName: String? = null

        @SerializedName("account_holder_name")
        @Expose
        var accountHolderName: String? = null

        @SerializedName("ifsc_code")
        @Expose
        var ifscCode: String? = null

        /**
         * Reads the four strings in the same order writeToParcel writes them; if either side is
         * reordered, fields swap, for example bankName would end up in accountNumber.
         */
        constructor(parcel: Parcel) : this() {
            accountNumber = parcel.readString()
            bankName = parcel.readString()
            accountHolderName = parcel.readString()
            ifscCode = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(accountNumber)
            parcel.writeString(bankName)
            parcel.writeString(accountHolderName)
            parcel.writeString(ifscCode)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static field named CREATOR, which a companion object
         * with that name provides.
         */
        companion object CREATOR : Parcelable.Creator<BankDetails> {
            override fun createFromParcel(parcel: Parcel): BankDetails {
                return BankDetails(parcel)
            }

            /**
             * Returns an array of nulls of the given size for the framework to fill.
             */
            override fun newArray(size: Int): Array<BankDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
