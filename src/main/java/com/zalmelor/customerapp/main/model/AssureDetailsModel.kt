/*
 * Models a Gson-mapped JSON response about assure data (tenants, an enabled flag, offers with
 * coupons, and pricing), and makes every level Parcelable so the whole tree can be written to and
 * rebuilt from a Parcel. Each type's writeToParcel and its Parcel constructor must handle fields
 * in the same order. Nullable objects and nullable Ints are written as a 0/1 presence flag and
 * then the payload. Lists are written as a presence flag, then the size, then a flag for each
 * element. Any change to a write order needs the same change in the matching constructor.
 */
package com.zalmelor.customerapp.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AssureDetailsModel(

    @SerializedName("data")
    val `data`: AssureData?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean
) : Parcelable {
    /**
     * Reads in writeToParcel's order: the presence flag and then the nested AssureData, then
     * message, then success, where any nonzero int means true.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AssureData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val assureData = data
        // A 0 marker alone stands for null data; otherwise 1 comes before the nested payload, so
        // the constructor knows whether to call AssureData.CREATOR.
        if (assureData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            assureData.writeToParcel(parcel, flags)
        }
        parcel.writeString(message)
        parcel.writeInt(if (success) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel contents hold no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<AssureDetailsModel> {
        override fun createFromParcel(parcel: Parcel): AssureDetailsModel {
            return AssureDetailsModel(parcel)
        }

        /**
         * Gives back a null-filled array of the requested size, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<AssureDetailsModel?> {
            return arrayOfNulls(size)
        }
    }


    data class AssureData(
        @SerializedName("assureTenants")
        val assureTenants: ArrayList<AssureTenant?>?,
        @SerializedName("assure_enabled")
        val assureEnabled: Boolean,
        @SerializedName("description")
        val description: String?,
        @SerializedName("offers")
        val offers: Offers?,
        @SerializedName("pricing")
        val pricing: Pricing?,
        @SerializedName("user_assured")
        val userAssured: Boolean
    ) : Parcelable {
        /**
         * Kotlin evaluates these arguments left to right, so the reads happen in write order. For
         * example, tenants [A, null] were written as 1, 2, 1, A's strings, 0, and they read back
         * as a two-entry list whose second entry is null.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else {
                // The size is used as the initial capacity, and the loop reads exactly that many
                // element flags.
                val size = parcel.readInt()
                val list = ArrayList<AssureTenant?>(size)
                for (i in 0 until size) {
                    list.add(if (parcel.readInt() == 0) null else AssureTenant.CREATOR.createFromParcel(parcel))
                }
                list
            },
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else Offers.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Pricing.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        ) {
        }

        /**
         * The order here is tenants, assureEnabled, description, offers, pricing, userAssured. It
         * must mirror the constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val tenants = assureTenants
            if (tenants == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(tenants.size)
                for (tenant in tenants) {
                    if (tenant == null) {
                        parcel.writeInt(0)
                        // A null element writes only its 0 flag and no payload, which keeps list
                        // length and positions intact on read.
                        continue
                    }
                    parcel.writeInt(1)
                    tenant.writeToParcel(parcel, flags)
                }
            }
            parcel.writeInt(if (assureEnabled) 1 else 0)
            parcel.writeString(description)
            val assureOffers = offers
            if (assureOffers == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                assureOffers.writeToParcel(parcel, flags)
            }
            val assurePricing = pricing
            if (assurePricing == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                assurePricing.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (userAssured) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Replaces the data-class default so the output starts with the label "Data(" and lists
         * all six properties.
         */
        override fun toString(): String {
            return "Data(assureTenants=" + assureTenants + ", assureEnabled=" + assureEnabled +
                    ", description=" + description + ", offers=" + offers + ", pricing=" + pricing +
                    ", userAssured=" + userAssured + ")"
        }

        companion object CREATOR : Parcelable.Creator<AssureData> {
            override fun createFromParcel(parcel: Parcel): AssureData {
                return AssureData(parcel)
            }

            override fun newArray(size: Int): Array<AssureData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Both fields are nullable Strings. Parcel.writeString accepts null and readString returns
         * it, so no presence flag is needed.
         */
        data class AssureTenant(
            @SerializedName("full_name")
            val fullName: String?,
            @SerializedName("image")
            val image: String?
        ) : Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
            ) {
            }

            /**
             * fullName goes before image; the Parcel constructor reads them in that same order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(fullName)
                parcel.writeString(image)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<AssureTenant> {
                override fun createFromParcel(parcel: Parcel): AssureTenant {
                    return AssureTenant(parcel)
                }

                override fun newArray(size: Int): Array<AssureTenant?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Coupons use the same encoding as assureTenants: a list presence flag, the size, and then
         * a 0/1 flag before each coupon.
         */
        data class Offers(
            @SerializedName("coupons")
            val coupons: ArrayList<Coupon?>?,
            @SerializedName("description")
            val description: String?
        ) : Parcelable {
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<Coupon?>(size)
                    for (i in 0 until size) {
                        list.add(if (parcel.readInt() == 0) null else Coupon.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readString()
            ) {
            }

            /**
             * The coupon list is written before description, matching the constructor's argument
             * order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val couponList = coupons
                if (couponList == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(couponList.size)
                    for (coupon in couponList) {
                        if (coupon == null) {
                            parcel.writeInt(0)
                            continue
                        }
                        parcel.writeInt(1)
                        coupon.writeToParcel(parcel, flags)
                    }
                }
                parcel.writeString(description)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Offers> {
                override fun createFromParcel(parcel: Parcel): Offers {
                    return Offers(parcel)
                }

                override fun newArray(size: Int): Array<Offers?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Coupon is three nullable Strings written and read in the order description, logo,
             * name.
             */
            data class Coupon(
                @SerializedName("description")
                val description: String?,
                @SerializedName("logo")
                val logo: String?,
                @SerializedName("name")
                val name: String?
            ): Parcelable {
                constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(description)
                    parcel.writeString(logo)
                    parcel.writeString(name)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Coupon> {
                    override fun createFromParcel(parcel: Parcel): Coupon {
                        return Coupon(parcel)
                    }

                    override fun newArray(size: Int): Array<Coupon?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * The three costs are nullable Ints, and Parcel has no nullable int writer, so each is
         * stored as a presence flag followed by the value when present.
         */
        data class Pricing(
            @SerializedName("all_assured_cost")
            val allAssuredCost: Int?,
            @SerializedName("description")
            val description: String?,
            @SerializedName("discounted_cost")
            val discountedCost: Int?,
            @SerializedName("market_cost")
            val marketCost: Int?
        ) : Parcelable {
            /**
             * The flag is always read before its value because arguments evaluate left to right.
             * The last argument tests != 0 with the branches swapped, which has the same meaning.
             * For example, marketCost 500 was written as 1, 500, and null was written as a single
             * 0.
             */
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            ) {
            }

            /**
             * Order: allAssuredCost, description, discountedCost, marketCost. Each cost is written
             * as a flag, then the value when it is non-null.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val allAssured = allAssuredCost
                if (allAssured == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(allAssured)
                }
                parcel.writeString(description)
                val discounted = discountedCost
                if (discounted == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(discounted)
                }
                val market = marketCost
                if (market == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(market)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Pricing> {
                override fun createFromParcel(parcel: Parcel): Pricing {
                    return Pricing(parcel)
                }

                override fun newArray(size: Int): Array<Pricing?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
