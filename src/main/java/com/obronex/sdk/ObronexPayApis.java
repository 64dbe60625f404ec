/*
 * Builds the JSON body for each ObroNex call and hands it to ObronexActivity through an Intent.
 * Each public call fills its own fields and then calls start. start adds the merchant's key, name
 * and signature mode from the config. It also joins the config's server URL with the call's path
 * and launches the activity for a result under the same request code. Results come back in the
 * caller's onActivityResult.
 */
package com.obronex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * The SDK's entry points. Each one opens the SDK's screen for a result: it sends the request to the
 * ObroNex server and finishes with the caller's request code as result code when the server took
 * the payment (RESULT_CANCELED otherwise), the server's reply in the "responseData" extra.
 */
public class ObronexPayApis {
    /**
     * Fixed at create; requests read the merchant key, name, signature mode, currency and server
     * from it.
     */
    private final ObronexApiConfig config;

    private ObronexPayApis(ObronexApiConfig config) {
        this.config = config;
    }

    public static ObronexPayApis create(ObronexApiConfig config) {
        return new ObronexPayApis(config);
    }

    public void startCardPayment(Activity activity, int requestCode, String userName, double amount, String orderNumber,
                                 double cashBackAmount, String mobileNumber, String email, String externalReference1,
                                 String externalReference2, JSONObject appData) {
        JSONObject request = new JSONObject();
        try {
            request.put("username", userName);
            request.put("amount", amount);
            request.put("orderNumber", orderNumber);
            request.put("cashBackAmount", cashBackAmount);
            request.put("currency", config.currency);
            // The options go out as one comma-joined string, e.g. {"CARD","EMI"} becomes
            // "CARD,EMI"; a null array throws here.
            request.put("paymentOptions", String.join(",", config.paymentOptions));
            // Without prefetch the phone and email keys are left out of the request entirely, not
            // sent empty.
            if (config.prefetch) {
                request.put("customerMobileNumber", mobileNumber);
                request.put("customerEmail", email);
            }
            request.put("externalReference1", externalReference1);
            request.put("externalReference2", externalReference2);
            // JSONObject.put with a null value removes the key, so null references or a null
            // appData are simply omitted.
            request.put("appData", appData);
        } catch (JSONException e) {
            // put throws only for values JSON cannot hold, such as a NaN or infinite amount, which
            // surfaces as a bad argument.
            throw new IllegalArgumentException(e);
        }
        start(activity, requestCode, "payment/card", request);
    }

    public void attachSignature(Activity activity, int requestCode, String userName, String transactionId, String emiId,
                                Bitmap signature, Bitmap.CompressFormat format) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Quality 100 is the highest setting; PNG ignores the quality value.
        signature.compress(format, 100, image);
        JSONObject request = new JSONObject();
        try {
            request.put("username", userName);
            request.put("txnId", transactionId);
            request.put("emiId", emiId);
            // Sent as the enum constant's name, e.g. "PNG" or "JPEG", matching how the bytes were
            // compressed above.
            request.put("imageType", format.name());
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string.
            request.put("image", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        start(activity, requestCode, "signature/attach", request);
    }

    private void start(Activity activity, int requestCode, String path, JSONObject request) {
        try {
            // The credentials every call carries, added here once for both public methods.
            request.put("appKey", config.apiKey);
            request.put("merchantName", config.merchantName);
            request.put("signatureMode", config.signatureMode);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Intent intent = new Intent(activity, ObronexActivity.class);
        // The path, e.g. "payment/card", is appended to the base that serverUrl picks; any app
        // mode other than PROD (in any letter case), including null, picks the demo server.
        intent.putExtra(ObronexActivity.EXTRA_URL, config.serverUrl() + path);
        intent.putExtra(ObronexActivity.EXTRA_REQUEST, request.toString());
        // The request code also travels as an extra because ObronexActivity returns it as the
        // result code on success.
        intent.putExtra(ObronexActivity.EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
