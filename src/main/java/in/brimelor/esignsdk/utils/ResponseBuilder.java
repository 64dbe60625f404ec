/*
 * Builds the JSON the SDK hands back, with the keys error_code, status, message, document_id and
 * signer_id; eSign adds request_type afterwards.
 */
package in.brimelor.esignsdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response the SDK returns to the caller's response action.
 */
public final class ResponseBuilder {

    private ResponseBuilder() {
    }

    public static JSONObject build(String errorCode, String status, String message, String documentId, String signerId, Context context) {
        JSONObject response = new JSONObject();
        try {
            // JSONObject.put removes a key whose value is null, so any null argument is left out
            // of the response.
            response.put("error_code", errorCode);
            response.put("status", status);
            response.put("message", message);
            response.put("document_id", documentId);
            response.put("signer_id", signerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
