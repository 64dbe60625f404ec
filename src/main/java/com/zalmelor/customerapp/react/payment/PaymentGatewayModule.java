/*
 * Bridges a React Native call to a native payment screen and returns its outcome through the
 * JavaScript callback. startPaymentGateway parses the gateway JSON and, only when it reports
 * success, builds the gateway info, an optional result holder and a payment session before opening
 * the screen. It stores the callback in a field, and the activity-result listener registered in
 * the constructor later reads the parcelled PaymentResponse, converts it to JSON and invokes that
 * callback. The callback field is therefore shared state between the two paths: it must be set
 * before the screen opens and is cleared after use.
 */
package com.zalmelor.customerapp.react.payment;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.GatewayData;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.payment.model.PaymentGatewayInfo;
import com.zalmelor.customerapp.payment.model.PaymentResponse;
import com.zalmelor.customerapp.payment.model.PaymentResult;
import com.zalmelor.customerapp.payment.util.PaymentNavigator;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

public class PaymentGatewayModule extends ReactContextBaseJavaModule {
    private static final String TAG = PaymentGatewayModule.class.getSimpleName();
    private Callback callback;
    private String paymentResponse;

    public PaymentGatewayModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // One listener is registered per module instance, and it sees every activity result
        // delivered to the React context, not only payment ones.
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                    // Only results with request code 11920 and a non-null intent are handled. Any
                    // other result, even with data present, only logs "Data is null".
                    if (requestCode == 11920 && data != null) {
                        PaymentResponse dataSet = data.getParcelableExtra("parcel_zalmelor_pay_response");

                        paymentResponse = new Gson().toJson(dataSet, PaymentResponse.class);
                        NestLog.i(TAG, paymentResponse);
                        // A React Native callback may be invoked only once, so it is cleared right
                        // away. A later result still updates paymentResponse but reaches no
                        // JavaScript.
                        if (callback != null) {
                            callback.invoke(paymentResponse);
                            callback = null;
                        }
                    } else {
                        NestLog.i(TAG, "Data is null");
                    }

                // The superclass handler runs for every result, handled or not.
                super.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public String getName() {
        return "PaymentGatewayModule";
    }

    @ReactMethod
    void startPaymentGateway(String gatewayJson, String paymentDetailsJson, String statusUrl, Callback callback) {


        Activity activity = getCurrentActivity();

        // With no foreground activity the call returns without invoking the callback, so the
        // JavaScript side gets no reply.
        if (activity == null) {
            Utilities.showToast(getReactApplicationContext(), "Activity not found");
            return;
        }

        Gson gson = new Gson();

        GatewayData gatewayData = gson.fromJson(gatewayJson, GatewayData.class);

        // When Gson yields null or the gateway reports failure, nothing is opened and the callback
        // is never stored or called.
        if (gatewayData != null && gatewayData.getSuccess()) {

            GatewayData.GatewayPaymentData data = gatewayData.getData();

            PaymentGatewayInfo paymentGatewayInfo = new PaymentGatewayInfo();
            paymentGatewayInfo.setAmount(gatewayData.getData().getAmount());

            paymentGatewayInfo.setStatusUrl(statusUrl);
            paymentGatewayInfo.setGatewayAttributes(gatewayData.getData().getGatewayAttributes());
            paymentGatewayInfo.setOrderId(gatewayData.getData().getInvoiceId());
            paymentGatewayInfo.setTransactionId(gatewayData.getData().getGatewayName());

            PaymentResult paymentResult = null;

            // The match ignores case, so "cashpay" or "OBRONEX" also qualify. Other gateways pass
            // a null PaymentResult to the navigator.
            if ("CashPay".equalsIgnoreCase(data.getGatewayName())
                    || "ObroNex".equalsIgnoreCase(data.getGatewayName())) {

                SessionManager sessionManager = SessionManager.INSTANCE;
                String email = sessionManager.getEmailFromPref();
                String mobile = sessionManager.getPhoneFromPref();
                String authCode = sessionManager.getAuthCodeFromPref();

                paymentResult = new PaymentResult(email, mobile, authCode, "");
            }



            PaymentSession paymentDetails;


            // When Utilities.isNotNull rejects the details JSON, the session is built from values
            // stored in SessionManager, with the fixed return value "INVOICE_PAYMENT".
            if (Utilities.isNotNull(paymentDetailsJson)) {
                paymentDetails = gson.fromJson(paymentDetailsJson, PaymentSession.class);

            } else {

                SessionManager sessionManager = SessionManager.INSTANCE;

                paymentDetails = new PaymentSession.Builder()
                        .setZalmelorPay(sessionManager.getEmailFromPref())
                        .setCashPay(sessionManager.getPhoneFromPref())
                        .setUpiPay(sessionManager.getFirstName())
                        .setRazorPay(sessionManager.getLastName())
                        .setObronex(String.valueOf(sessionManager.getHouseIdFromPref()))
                        .setReturnUrl("INVOICE_PAYMENT")
                        .build();
            }

            // The callback is stored just before the screen opens so the listener can reply. A
            // second call before a result arrives replaces the earlier callback, which is then
            // never invoked.
            this.callback = callback;
            PaymentNavigator.INSTANCE.openPaymentScreen(activity, paymentGatewayInfo, paymentDetails, paymentResult);
        }
    }
}
