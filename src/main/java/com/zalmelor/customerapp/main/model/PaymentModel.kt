/*
 * Holds a payment response that Gson builds: a success flag, an info string, and a nested Data
 * tree with the amount, invoice id, selectable payment modes, credits, detail sections of titled
 * items, and a feedback URL. Gson fills each field from the JSON key in its @SerializedName, using
 * the no-argument constructors. Every value therefore starts at its declared default, and a key
 * missing from the JSON leaves that default in place or leaves a lateinit field unset. Each class
 * defines equals, hashCode and toString over its fields, so whole trees compare and hash by
 * content.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.SerializedName

class PaymentModel {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("data")
    lateinit var data: Data

    @SerializedName("info")
    private var info: String? = null

    /**
     * Compares through dataOrNull rather than data, so two models that both lack data are equal
     * when success and info match, and the comparison does not throw.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentModel) return false

        return success == other.success &&
                info == other.info &&
                dataOrNull() == other.dataOrNull()
    }

    /**
     * Folds the fields with the usual multiply-by-31 scheme, with null counting as 0; for
     * success=true, info=null and no data the steps give 1, then 31, then 961, matching equals
     * because both read the same three values.
     */
    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (dataOrNull()?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentModel(success=$success, info=$info, data=${dataOrNull()})"
    }

    /**
     * The property reference's isInitialized check turns an unset lateinit into null, so equals,
     * hashCode and toString never read an uninitialized field.
     */
    private fun dataOrNull(): Data? = if (this::data.isInitialized) data else null

    class Data {
        @SerializedName("amount")
        var amount: Double = 0.0

        @SerializedName("invoice_id")
        lateinit var invoiceId: String

        @SerializedName("payment_modes")
        lateinit var paymentModes: List<PaymentMode>

        @SerializedName("credits")
        lateinit var credits: Credits

        @SerializedName("payment_details")
        lateinit var paymentDetails: List<PaymentDetail>

        @SerializedName("feedback_url")
        lateinit var feedbackUrl: String

        /**
         * Reads every lateinit field directly, so it works only once invoiceId, paymentModes,
         * credits, paymentDetails and feedbackUrl have all been set; an unset one throws
         * UninitializedPropertyAccessException, and hashCode and toString have the same
         * precondition.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            // Double.compareTo rather than == keeps equals consistent with Double.hashCode: NaN
            // equals NaN, while 0.0 and -0.0 compare unequal.
            return amount.compareTo(other.amount) == 0 &&
                    invoiceId == other.invoiceId &&
                    paymentModes == other.paymentModes &&
                    credits == other.credits &&
                    paymentDetails == other.paymentDetails &&
                    feedbackUrl == other.feedbackUrl
        }

        override fun hashCode(): Int {
            var result = amount.hashCode()
            result = 31 * result + (invoiceId?.hashCode() ?: 0)
            result = 31 * result + (paymentModes?.hashCode() ?: 0)
            result = 31 * result + (credits?.hashCode() ?: 0)
            result = 31 * result + (paymentDetails?.hashCode() ?: 0)
            result = 31 * result + (feedbackUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Data(amount=$amount, invoiceId=$invoiceId, paymentModes=$paymentModes, " +
                    "credits=$credits, paymentDetails=$paymentDetails, feedbackUrl=$feedbackUrl)"
        }

        class PaymentDetail {
            @SerializedName("head")
            var head: String? = null

            @SerializedName("value")
            private var value: String? = null

            @SerializedName("items")
            lateinit var items: List<Item>

            /**
             * Lists compare element by element through Item.equals, so two details are equal only
             * when their items match in the same order.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PaymentDetail) return false

                return head == other.head &&
                        value == other.value &&
                        items == other.items
            }

            override fun hashCode(): Int {
                var result = head?.hashCode() ?: 0
                result = 31 * result + (value?.hashCode() ?: 0)
                result = 31 * result + (items?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "PaymentDetail(head=$head, value=$value, items=$items)"
            }

            class Item {
                @SerializedName("title")
                var title: String? = null

                @SerializedName("value")
                var value: String? = null

                @SerializedName("notes")
                var notes: String? = null

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Item) return false

                    return title == other.title &&
                            value == other.value &&
                            notes == other.notes
                }

                override fun hashCode(): Int {
                    var result = title?.hashCode() ?: 0
                    result = 31 * result + (value?.hashCode() ?: 0)
                    result = 31 * result + (notes?.hashCode() ?: 0)
                    return result
                }

                override fun toString(): String {
                    return "Item(title=$title, value=$value, notes=$notes)"
                }
            }
        }

        class PaymentMode {
            @SerializedName("value")
            var value: String? = null

            @SerializedName("name")
            var name: String? = null

            @SerializedName("min")
            private var min: Int = 0

            @SerializedName("max")
            private var max: Int = 0

            private var position: Int = 0

            var checkedStatus: Boolean = false

            /**
             * Includes the mutable checkedStatus and position, so changing either one alters
             * equality and the hash; a PaymentMode kept in a hash-based set or used as a map key
             * is no longer found after such a change, and the Data holding it changes hash as
             * well.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PaymentMode) return false

                return value == other.value &&
                        name == other.name &&
                        min == other.min &&
                        max == other.max &&
                        position == other.position &&
                        checkedStatus == other.checkedStatus
            }

            override fun hashCode(): Int {
                var result = value?.hashCode() ?: 0
                result = 31 * result + (name?.hashCode() ?: 0)
                // Int fields enter the hash unchanged; for example value=null, name=null and min=1
                // give 0, then 0, then 31*0+1 = 1 before max is folded in.
                result = 31 * result + min
                result = 31 * result + max
                result = 31 * result + position
                result = 31 * result + (if (checkedStatus) 1 else 0)
                return result
            }

            override fun toString(): String {
                return "PaymentMode(value=$value, name=$name, min=$min, max=$max, " +
                        "position=$position, checkedStatus=$checkedStatus)"
            }
        }

        class Credits {
            @SerializedName("applicable")
            var applicable: Boolean = false

            @SerializedName("available")
            private var available: String? = null

            /**
             * Unlike available, this is lateinit, so equals, hashCode and toString throw when Gson
             * left it unset.
             */
            @SerializedName("max_applicable")
            lateinit var maxApplicable: String

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Credits) return false

                return applicable == other.applicable &&
                        available == other.available &&
                        maxApplicable == other.maxApplicable
            }

            override fun hashCode(): Int {
                var result = if (applicable) 1 else 0
                result = 31 * result + (available?.hashCode() ?: 0)
                result = 31 * result + (maxApplicable?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Credits(applicable=$applicable, available=$available, " +
                        "maxApplicable=$maxApplicable)"
            }
        }
    }
}
