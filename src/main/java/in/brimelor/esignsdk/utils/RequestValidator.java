/*
 * Returns its verdict as JSON with the keys valid, error_code and message, instead of throwing on
 * bad input. E101 names the first missing key, E102 an unsupported request type, and "NA" means
 * the request passed.
 */
package in.brimelor.esignsdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the extras a caller starts the SDK with: every key below must hold a value, and the
 * request type must be one the SDK runs.
 */
public final class RequestValidator {
    private static final String[] REQUIRED = {"x-parse-application-id", "x-parse-rest-api-key", "document_id", "signer_id",
            "api_request_type", "esign_type", "server_path", "response_action", "esign_using"};

    private RequestValidator() {
    }

    public static JSONObject validate(Bundle extras) throws JSONException {
        JSONObject result = new JSONObject();
        String missing = null;
        // Keys are checked in array order, and only the first missing one is reported. An empty
        // string counts as missing, and a null bundle reports x-parse-application-id.
        for (String key : REQUIRED) {
            if (extras == null || TextUtils.isEmpty(extras.getString(key))) {
                missing = key;
                break;
            }
        }
        if (missing != null) {
            result.put("valid", false);
            result.put("error_code", "E101");
            result.put("message", missing + " is missing");
        } else if (!"eSign".equals(extras.getString("api_request_type"))) {
            result.put("valid", false);
            result.put("error_code", "E102");
            result.put("message", "api_request_type " + extras.getString("api_request_type") + " is not supported");
        } else {
            result.put("valid", true);
            // "NA" is the same success marker that eSign looks for in the server's reply.
            result.put("error_code", "NA");
            result.put("message", "");
        }
        return result;
    }
}
