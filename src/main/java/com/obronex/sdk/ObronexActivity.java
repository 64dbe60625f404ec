package com.obronex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's screen: posts one request to the ObroNex server and hands the reply back. A reply with
 * "success" true ends with the caller's request code as result code, anything else with
 * RESULT_CANCELED; the reply (or the error) travels as "responseData".
 */
public class ObronexActivity extends Activity implements HttpResponseHandler {
    static final String EXTRA_URL = "obronex_url";
    static final String EXTRA_REQUEST = "obronex_request";
    static final String EXTRA_REQUEST_CODE = "obronex_request_code";

    // shared across configuration changes; holds the instance that receives the reply
    private ObronexActivity[] target = {this};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            target = (ObronexActivity[]) retained;
            target[0] = this;
            return;
        }
        Intent intent = getIntent();
        new HttpClientUtils().process(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_REQUEST),
                intent.getIntExtra(EXTRA_REQUEST_CODE, 0), this, null);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return target;
    }

    @Override
    public void handleResponse(String response, int requestCode, Object context) {
        boolean success;
        try {
            success = new JSONObject(response).optBoolean("success");
        } catch (JSONException e) {
            handleError(e, "Error, the server's reply is not JSON: ", requestCode, context);
            return;
        }
        finishWith(success ? requestCode : RESULT_CANCELED, response);
    }

    @Override
    public void handleError(Exception error, String message, int requestCode, Object context) {
        JSONObject response = new JSONObject();
        try {
            response.put("success", false);
            response.put("error", error == null ? message : message + error.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finishWith(RESULT_CANCELED, response.toString());
    }

    // the handler is called on the request's thread; the result is set on the main thread
    private void finishWith(int resultCode, String responseData) {
        runOnUiThread(() -> {
            Intent data = new Intent();
            data.putExtra("responseData", responseData);
            ObronexActivity activity = target[0];
            activity.setResult(resultCode, data);
            activity.finish();
        });
    }
}
