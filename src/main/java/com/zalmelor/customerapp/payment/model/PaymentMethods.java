/*
 * Parcelable holder for per-gateway payment settings, with one nested model per payment method.
 * Gson fills the models from JSON through their @SerializedName keys, and the parcel code then
 * carries them between components. Each class's Parcel constructor must read fields in the same
 * order and with the same types as its writeToParcel writes them. The outer class writes each
 * nested model with writeParcelable, so a method whose key was absent, left null by Gson, survives
 * the round trip as null. Gson honours @Expose only when its builder excludes fields without the
 * annotation; @SerializedName applies either way.
 */
package com.zalmelor.customerapp.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no no-arg constructor here or in the nested models, Gson allocates instances without
 * running any constructor, so a key missing from the JSON leaves its field null, or 0 for numeric
 * fields.
 */
public class PaymentMethods implements Parcelable {

    /**
     * Null when the UpiPay key is missing; the same holds for each gateway field below.
     */
    @SerializedName("UpiPay")
    @Expose
    private UpiPayModel upiPay;

    @Expose
    @SerializedName("RazorPay")
    private RazorPayModel razorPay;

    @Expose
    @SerializedName("CashPay")
    private CashPayModel cashPay;

    @Expose
    @SerializedName("ZalmelorPay")
    private ZalmelorPayModel zalmelorPay;

    @Expose
    @SerializedName("ObroNex")
    private ObroNexModel obroNex;

    @Expose
    @SerializedName("PayU")
    private PayUModel payU;

    @Expose
    @SerializedName("Paytm")
    private PaytmModel paytm;

    /**
     * Each readParcelable is given the nested class's loader so the class named in the parcel can
     * be found and built through its CREATOR.
     */
    protected PaymentMethods(Parcel in) {

        // A slot written as null reads back as null, so every gateway getter can return null after
        // unparcelling too.
        upiPay = in.readParcelable(UpiPayModel.class.getClassLoader());
        razorPay = in.readParcelable(RazorPayModel.class.getClassLoader());
        cashPay = in.readParcelable(CashPayModel.class.getClassLoader());
        zalmelorPay = in.readParcelable(ZalmelorPayModel.class.getClassLoader());
        obroNex = in.readParcelable(ObroNexModel.class.getClassLoader());
        payU = in.readParcelable(PayUModel.class.getClassLoader());
        paytm = in.readParcelable(PaytmModel.class.getClassLoader());
    }

    /**
     * Android locates this field by the exact name CREATOR when unparcelling, so it must stay
     * public static and keep that name.
     */
    public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
        @Override
        public PaymentMethods createFromParcel(Parcel in) {
            return new PaymentMethods(in);
        }

        @Override
        public PaymentMethods[] newArray(int size) {
            return new PaymentMethods[size];
        }
    };

    /**
     * Each gateway getter returns the stored model itself, null when its key was absent.
     */
    public UpiPayModel getUpiPay() {
        return upiPay;
    }

    public RazorPayModel getRazorPay() {
        return razorPay;
    }

    public CashPayModel getCashPay() {
        return cashPay;
    }

    public ZalmelorPayModel getZalmelorPay() {
        return zalmelorPay;
    }

    public ObroNexModel getObroNex() {
        return obroNex;
    }

    public PayUModel getPayU() {
        return payU;
    }

    public PaytmModel getPaytm() {
        return paytm;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    /**
     * The flags argument is passed on unchanged to each nested model's writeToParcel through
     * writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fixed order: upiPay, razorPay, cashPay, zalmelorPay, obroNex, payU, paytm. The
        // constructor above reads in this same order.
        parcel.writeParcelable(upiPay, i);
        parcel.writeParcelable(razorPay, i);
        parcel.writeParcelable(cashPay, i);
        parcel.writeParcelable(zalmelorPay, i);
        parcel.writeParcelable(obroNex, i);
        parcel.writeParcelable(payU, i);
        parcel.writeParcelable(paytm, i);
    }

    /**
     * UPI settings; only intentUrl and returnUrl have getters, while amount, currency, txnLogId
     * and transactionKey have none.
     */
    public static class UpiPayModel implements Parcelable {

        @SerializedName("intent_url")
        @Expose
        private String intentUrl;

        /**
         * A double here, while RazorPay uses int and PayU and Paytm use String: JSON 100.5 stays
         * 100.5 here, is rejected by Gson for RazorPay's int, and becomes the text "100.5" in the
         * String fields.
         */
        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("txn_log_id")
        private int txnLogId;

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        @Expose
        @SerializedName("transaction_key")
        private String transactionKey;

        /**
         * Mixed types make the order matter: reading amount with readInt instead of readDouble
         * would leave half of the double unread and shift currency and every field after it.
         */
        protected UpiPayModel(Parcel in) {
            intentUrl = in.readString();
            amount = in.readDouble();
            currency = in.readString();
            txnLogId = in.readInt();
            returnUrl = in.readString();
            transactionKey = in.readString();
        }

        public static final Creator<UpiPayModel> CREATOR = new Creator<UpiPayModel>() {
            @Override
            public UpiPayModel createFromParcel(Parcel in) {
                return new UpiPayModel(in);
            }

            @Override
            public UpiPayModel[] newArray(int size) {
                return new UpiPayModel[size];
            }
        };

        public String getIntentUrl() {
            return intentUrl;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(intentUrl);
            parcel.writeDouble(amount);
            parcel.writeString(currency);
            parcel.writeInt(txnLogId);
            parcel.writeString(returnUrl);
            parcel.writeString(transactionKey);
        }
    }

    /**
     * Razorpay settings; every field has a getter, and razorpayMethod nests a further Parcelable.
     */
    public static class RazorPayModel implements Parcelable {

        /**
         * Whole-number amount; a fractional JSON value fails Gson parsing rather than being
         * rounded.
         */
        @Expose
        @SerializedName("amount")
        private int amount;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("logo")
        private String logo;

        @Expose
        @SerializedName("merchant_name")
        private String merchantName;

        /**
         * Parcelled with writeParcelable, so this type must itself implement Parcelable, and a
         * null value round-trips as null.
         */
        @Expose
        @SerializedName("razorpay_method")
        private PaymentMethod razorpayMethod;

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        @Expose
        @SerializedName("transaction_key")
        private String transactionKey;

        protected RazorPayModel(Parcel in) {
            amount = in.readInt();
            currency = in.readString();
            logo = in.readString();
            merchantName = in.readString();
            razorpayMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
            returnUrl = in.readString();
            transactionKey = in.readString();
        }

        public static final Creator<RazorPayModel> CREATOR = new Creator<RazorPayModel>() {
            @Override
            public RazorPayModel createFromParcel(Parcel in) {
                return new RazorPayModel(in);
            }

            @Override
            public RazorPayModel[] newArray(int size) {
                return new RazorPayModel[size];
            }
        };

        public int getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLogo() {
            return logo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public PaymentMethod getRazorpayMethod() {
            return razorpayMethod;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getTransactionKey() {
            return transactionKey;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(amount);
            parcel.writeString(currency);
            parcel.writeString(logo);
            parcel.writeString(merchantName);
            // The flags are forwarded so razorpayMethod is written with the same flags as this
            // model.
            parcel.writeParcelable(razorpayMethod, i);
            parcel.writeString(returnUrl);
            parcel.writeString(transactionKey);
        }
    }

    /**
     * Cash, ZalmelorPay and ObroNex share one shape: return_url and transaction_key. Each writes
     * returnUrl before transactionKey.
     */
    public static class CashPayModel implements Parcelable {

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        @Expose
        @SerializedName("transaction_key")
        private String transactionKey;

        /**
         * Two strings in write order; writeString records null distinctly, so a null field reads
         * back as null rather than empty.
         */
        protected CashPayModel(Parcel in) {
            returnUrl = in.readString();
            transactionKey = in.readString();
        }

        public static final Creator<CashPayModel> CREATOR = new Creator<CashPayModel>() {
            @Override
            public CashPayModel createFromParcel(Parcel in) {
                return new CashPayModel(in);
            }

            @Override
            public CashPayModel[] newArray(int size) {
                return new CashPayModel[size];
            }
        };

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getTransactionKey() {
            return transactionKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(returnUrl);
            parcel.writeString(transactionKey);
        }
    }

    /**
     * Same shape and parcel order as CashPayModel; writeParcelable records the class name, so a
     * parcel written from one of these classes reads back as that class, not the other.
     */
    public static class ZalmelorPayModel implements Parcelable {

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        @Expose
        @SerializedName("transaction_key")
        private String transactionKey;

        protected ZalmelorPayModel(Parcel in) {
            returnUrl = in.readString();
            transactionKey = in.readString();
        }

        public static final Creator<ZalmelorPayModel> CREATOR = new Creator<ZalmelorPayModel>() {
            @Override
            public ZalmelorPayModel createFromParcel(Parcel in) {
                return new ZalmelorPayModel(in);
            }

            @Override
            public ZalmelorPayModel[] newArray(int size) {
                return new ZalmelorPayModel[size];
            }
        };

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getTransactionKey() {
            return transactionKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(returnUrl);
            parcel.writeString(transactionKey);
        }
    }

    /**
     * Like CashPayModel, but CREATOR is declared after the getters, which has no effect on
     * parcelling.
     */
    public static class ObroNexModel implements Parcelable {

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        @Expose
        @SerializedName("transaction_key")
        private String transactionKey;

        protected ObroNexModel(Parcel in) {
            returnUrl = in.readString();
            transactionKey = in.readString();
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getTransactionKey() {
            return transactionKey;
        }

        public static final Creator<ObroNexModel> CREATOR = new Creator<ObroNexModel>() {
            @Override
            public ObroNexModel createFromParcel(Parcel in) {
                return new ObroNexModel(in);
            }

            @Override
            public ObroNexModel[] newArray(int size) {
                return new ObroNexModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(returnUrl);
            parcel.writeString(transactionKey);
        }
    }

    /**
     * PayU request values, all seventeen kept as String, amount included; merchantId and currency
     * have no getters.
     */
    public static class PayUModel implements Parcelable {

        @Expose
        @SerializedName("merchant_id")
        private String merchantId;

        @Expose
        @SerializedName("merchant_key")
        private String merchantKey;

        @Expose
        @SerializedName("transaction_id")
        private String transactionId;

        /**
         * A JSON number here is kept as its text, so 250 becomes "250".
         */
        @Expose
        @SerializedName("amount")
        private String amount;

        @Expose
        @SerializedName("product_info")
        private String productInfo;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("first_name")
        private String firstName;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("phone")
        private String phone;

        @Expose
        @SerializedName("success_url")
        private String successUrl;

        @Expose
        @SerializedName("failure_url")
        private String failureUrl;

        @Expose
        @SerializedName("payment_hash")
        private String paymentHash;

        @Expose
        @SerializedName("payment_related_details_hash")
        private String paymentRelatedDetailsHash;

        @Expose
        @SerializedName("salt")
        private String salt;

        @Expose
        @SerializedName("vas_for_mobile_sdk_hash")
        private String vasForMobileSdkHash;

        @Expose
        @SerializedName("pg")
        private String pg;

        @Expose
        @SerializedName("bank_code")
        private String bankCode;

        /**
         * Every field is a String, so a mismatch between this order and writeToParcel would not
         * fail: swapping the successUrl and failureUrl reads, for example, would silently give
         * each the other's value.
         */
        protected PayUModel(Parcel in) {
            merchantId = in.readString();
            merchantKey = in.readString();
            transactionId = in.readString();
            amount = in.readString();
            productInfo = in.readString();
            currency = in.readString();
            firstName = in.readString();
            email = in.readString();
            phone = in.readString();
            successUrl = in.readString();
            failureUrl = in.readString();
            paymentHash = in.readString();
            paymentRelatedDetailsHash = in.readString();
            salt = in.readString();
            vasForMobileSdkHash = in.readString();
            pg = in.readString();
            bankCode = in.readString();
        }

        public static final Creator<PayUModel> CREATOR = new Creator<PayUModel>() {
            @Override
            public PayUModel createFromParcel(Parcel in) {
                return new PayUModel(in);
            }

            @Override
            public PayUModel[] newArray(int size) {
                return new PayUModel[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public String getBankCode() {
            return bankCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getEmail() {
            return email;
        }

        public String getFailureUrl() {
            return failureUrl;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMerchantKey() {
            return merchantKey;
        }

        public String getPaymentRelatedDetailsHash() {
            return paymentRelatedDetailsHash;
        }

        public String getPaymentHash() {
            return paymentHash;
        }

        public String getPg() {
            return pg;
        }

        public String getPhone() {
            return phone;
        }

        public String getProductInfo() {
            return productInfo;
        }

        public String getSalt() {
            return salt;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getVasForMobileSdkHash() {
            return vasForMobileSdkHash;
        }

        /**
         * Must stay in step with the constructor above, field for field.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(merchantId);
            parcel.writeString(merchantKey);
            parcel.writeString(transactionId);
            parcel.writeString(amount);
            parcel.writeString(productInfo);
            parcel.writeString(currency);
            parcel.writeString(firstName);
            parcel.writeString(email);
            parcel.writeString(phone);
            parcel.writeString(successUrl);
            parcel.writeString(failureUrl);
            parcel.writeString(paymentHash);
            parcel.writeString(paymentRelatedDetailsHash);
            parcel.writeString(salt);
            parcel.writeString(vasForMobileSdkHash);
            parcel.writeString(pg);
            parcel.writeString(bankCode);
        }
    }

    /**
     * Paytm settings: fifteen fields, each with a getter; profileId is the only non-String field.
     */
    public static class PaytmModel implements Parcelable {

        @Expose
        @SerializedName("transaction_id")
        private String transactionId;

        @Expose
        @SerializedName("amount")
        private String amount;

        /**
         * Gson fills this int from 42 or "42" but rejects a fraction or non-numeric text; a
         * missing key leaves 0.
         */
        @Expose
        @SerializedName("profile_id")
        private int profileId;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("phone")
        private String phone;

        @Expose
        @SerializedName("payment_mode_only")
        private String paymentModeOnly;

        @Expose
        @SerializedName("payment_mode")
        private String paymentMode;

        @Expose
        @SerializedName("auth_mode")
        private String authMode;

        @Expose
        @SerializedName("merchant_id")
        private String merchantId;

        @Expose
        @SerializedName("merchant_environment")
        private String merchantEnvironment;

        @Expose
        @SerializedName("industry_type_id")
        private String industryTypeId;

        @Expose
        @SerializedName("channel_id")
        private String channelId;

        @Expose
        @SerializedName("callback_url")
        private String callbackUrl;

        @Expose
        @SerializedName("checksum")
        private String checksum;

        @Expose
        @SerializedName("return_url")
        private String returnUrl;

        /**
         * profileId is read third with readInt, matching the writeInt in the same position; moving
         * either one alone shifts every later string.
         */
        protected PaytmModel(Parcel in) {
            transactionId = in.readString();
            amount = in.readString();
            profileId = in.readInt();
            email = in.readString();
            phone = in.readString();
            paymentModeOnly = in.readString();
            paymentMode = in.readString();
            authMode = in.readString();
            merchantId = in.readString();
            merchantEnvironment = in.readString();
            industryTypeId = in.readString();
            channelId = in.readString();
            callbackUrl = in.readString();
            checksum = in.readString();
            returnUrl = in.readString();
        }

        public static final Creator<PaytmModel> CREATOR = new Creator<PaytmModel>() {
            @Override
            public PaytmModel createFromParcel(Parcel in) {
                return new PaytmModel(in);
            }

            @Override
            public PaytmModel[] newArray(int size) {
                return new PaytmModel[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public String getAuthMode() {
            return authMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getEmail() {
            return email;
        }

        public String getIndustryTypeId() {
            return industryTypeId;
        }

        public String getMerchantEnvironment() {
            return merchantEnvironment;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getPaymentModeOnly() {
            return paymentModeOnly;
        }

        public String getPhone() {
            return phone;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getTransactionId() {
            return transactionId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(transactionId);
            parcel.writeString(amount);
            parcel.writeInt(profileId);
            parcel.writeString(email);
            parcel.writeString(phone);
            parcel.writeString(paymentModeOnly);
            parcel.writeString(paymentMode);
            parcel.writeString(authMode);
            parcel.writeString(merchantId);
            parcel.writeString(merchantEnvironment);
            parcel.writeString(industryTypeId);
            parcel.writeString(channelId);
            parcel.writeString(callbackUrl);
            parcel.writeString(checksum);
            parcel.writeString(returnUrl);
        }
    }

}
