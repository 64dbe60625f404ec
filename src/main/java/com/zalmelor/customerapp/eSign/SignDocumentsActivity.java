/*
 * Drives one eSign session and reports its outcome to the activity that started it for a result. A
 * first launch reads EsignData, GETs render data from a URL built from its params, and on success
 * hands the parsed RenderData to EsignResponseActivity, which opens the signing SDK. The SDK's
 * reply comes back as an esign_response extra, through onCreate or onNewIntent, and becomes a
 * result-verification GET whose URL is built from the stored renderData. Every outcome ends in
 * setResult with an eSIGNING_RESULT extra and finish, and all requests share the tag that
 * onDestroy cancels by.
 */
package com.zalmelor.customerapp.eSign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SignDocumentsActivity extends BaseActivity {
    private static final String tag = "SignDocumentsActivity";
    /**
     * Set only by a successful render response, and buildResultUrl reads it, so verification needs
     * the render fetch to have completed in this same instance.
     */
    private RenderData renderData;
    private TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EsignResources.EsignLayouts.activity_esign);
        setActionBar();
        setActionBarTitle(getString(EsignResources.EsignStrings.sign_doc_title));
        statusText = (TextView) findViewById(EsignResources.EsignIds.textView2);
        Bundle data = getIntent().getExtras();

        // A present esign_response means the SDK has finished and only the result needs checking;
        // otherwise this is the first launch and the session starts from EsignData.
        if (data != null && data.getString("esign_response") != null) {
            statusText.setText(EsignResources.EsignStrings.veryfying);
            NestLog.i(tag, data.getString("esign_response"));
            verifyEsignResponse(data.getString("esign_response"));
        } else {
            getIntent().setExtrasClassLoader(EsignData.class.getClassLoader());
            fetchRenderData((EsignData)getIntent().getParcelableExtra("eSIGN_DATA"));
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        NestLog.i(tag,"inside....  onNewIntent" );
        Bundle extras = data.getExtras();
        if (extras != null) {
            statusText.setText(EsignResources.EsignStrings.veryfying);
            NestLog.i(tag, extras.getString("esign_response"));
            verifyEsignResponse(extras.getString("esign_response"));
        }

    }

    private void fetchRenderData(EsignData esignData) {
        String renderUrl = buildRenderUrl(esignData.getRequestUrl());
        statusText.setText(EsignResources.EsignStrings.loading_text);
        JsonObjectRequest renderDataRequest = new JsonObjectRequest(Request.Method.GET, renderUrl, null,
                new JsonResponseListener(this, renderUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        // Stored in a field because buildResultUrl later reads the result URL and
                        // docket id from it. If isSuccess is false, the reply is returned to the
                        // caller as RESULT_CANCELED.
                        renderData = new Gson().fromJson(response.toString(), RenderData.class);
                        if (renderData.isSuccess()) {
                            Intent i = new Intent(SignDocumentsActivity.this, EsignResponseActivity.class);
                            i.putExtra("RENDER_API_DATA", renderData);
                            // This activity does not finish here, so it is still in the task when
                            // EsignResponseActivity later starts it with FLAG_ACTIVITY_CLEAR_TOP.
                            startActivity(i);
                        } else {
                            onSignFailure(response.toString());
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A render failure only dismisses progress dialogs and passes the error to the
                // base listener; no result is set and the activity stays open.
                SignDocumentsActivity.this.hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Both the Accept and Content-Type headers carry the JSON value from Constants.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                return headers;
            }
        };
        renderDataRequest.setTag(tag);
        // Caching is off so each launch fetches fresh render data; retries follow whatever policy
        // VolleyRequestManager applies.
        renderDataRequest.setShouldCache(false);
        VolleyRequestManager.Companion.getInstance().setRetryPolicy(renderDataRequest);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(renderDataRequest, tag, this);
    }

    /**
     * method to prepare the get request URL
     * convert keys and value from params into
     * get URL params format
     **/
    private String buildRenderUrl(EsignData.RequestUrl requestUrl) {
        // Example: URL "/render" with params {"a":"b c","n":1} gives
        // "/render?req_params[a]=b+c&req_params[n]=1". Params are turned into a JSON object by
        // Gson, and each top-level entry becomes one parameter. Values have their quotes removed
        // and are then percent-encoded.
        StringBuilder buildRequestUrl = new StringBuilder(requestUrl.getUrl());
        // count records whether the '?' separator has been written; every later entry is joined
        // with '&'.
        int count = 0;
        if (requestUrl.getParams() != null) {
            Gson gson = new Gson();
            String requestCrud = gson.toJson(requestUrl.getParams());
            JsonParser parser = new JsonParser();
            JsonObject requestJson = parser.parse(requestCrud).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entryList = requestJson.entrySet();
            for (Map.Entry<String, JsonElement> entry : entryList) {
                if (count == 0) {
                    buildRequestUrl.append(String.format("?req_params[%s]=%s", entry.getKey(), encodeParamValue(entry.getValue())));
                    count++;
                    continue;
                }
                buildRequestUrl.append(String.format("&req_params[%s]=%s", entry.getKey(), encodeParamValue(entry.getValue())));
            }
        }
        // These replaces also cover the base URL and the unencoded keys: quotes are dropped and
        // spaces become '+'.
        return buildRequestUrl.toString().replace("\"", "").replace(" ", "+");
    }

    private String encodeParamValue(JsonElement value) {
        // String.valueOf on a JsonElement gives its JSON text, so strings lose their quotes while
        // numbers and booleans pass through; a nested object such as {"x":"y"} becomes {x:y} and
        // then %7Bx%3Ay%7D.
        String raw = String.valueOf(value).replace("\"", "");
        try {
            return URLEncoder.encode(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch returning the
            // unencoded text is not expected to run.
            return raw;
        }
    }

    private void verifyEsignResponse(String result) {

        String resultVerifyUrl = buildResultUrl(result);
        JsonObjectRequest esignCallBackVerifyRequest = new JsonObjectRequest(Request.Method.GET, resultVerifyUrl, null,
                new JsonResponseListener(this, resultVerifyUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        // Any successful HTTP reply counts as a signing success; its JSON body is
                        // passed back unchanged without being inspected.
                        onSignSuccess(response.toString());

                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                // A verification network error is reported as a failure with a fixed message
                // instead of a server body.
                onSignFailure("NetworkCall failed");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                return headers;
            }
        };
        esignCallBackVerifyRequest.setTag(tag);
        // set retry policy
        RetryPolicy policy = new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        esignCallBackVerifyRequest.setRetryPolicy(policy);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(esignCallBackVerifyRequest, tag, this);
    }

    /**
     * Example: resultUrl "/res", docket id "D1" and result {"status":"ok","code":1} give
     * "/res?result[status]=ok&result[code]=1&docket_id=D1". Unlike buildRenderUrl, values are not
     * percent-encoded; quotes and backslashes are stripped and spaces become '+' across the whole
     * string. The result must parse as a JSON object, or Gson throws.
     */
    private String buildResultUrl(String result) {
        StringBuilder buildRequestUrl = new StringBuilder(renderData.getDocumentInfo().getResultUrl());
        int count = 0;
        JsonParser parser = new JsonParser();
        JsonObject requestJson = parser.parse(result).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entryList = requestJson.entrySet();
        for (Map.Entry<String, JsonElement> entry : entryList) {
            if (count == 0) {
                buildRequestUrl.append(String.format("?result[%s]=%s", entry.getKey(), entry.getValue().toString()));
                count++;
                continue;
            }
            buildRequestUrl.append(String.format("&result[%s]=%s", entry.getKey(), entry.getValue().toString()));
        }
        // docket_id is appended with '&' after all result entries.
        buildRequestUrl.append("&docket_id=").append(renderData.getDocumentInfo().getDocketId());
        return buildRequestUrl.toString().replace("\"", "").replace("\\", "").replace(" ", "+");
    }

    private void onSignSuccess(String response) {
        NestLog.i(tag, "eSigning success " + response);
        Intent i = new Intent();
        i.putExtra("eSIGNING_RESULT", response);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void onSignFailure(String response) {
        NestLog.i(tag, "eSigning failed");
        Intent i = new Intent();
        i.putExtra("eSIGNING_RESULT", response);
        // RESULT_CANCELED covers both an unsuccessful render reply and a failed verification call;
        // the eSIGNING_RESULT text tells them apart.
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected String getScreenName() {
        return tag;
    }

    /**
     * Android life cycle method, cancel all api calls
     * made in this activity
     **/
    @Override
    protected void onDestroy() {
        // Both the render and verification requests were queued with this tag, so cancelling by it
        // stops Volley delivering either response to the finished activity.
        VolleyRequestManager.Companion.getInstance().cancelPendingRequests(tag);
        super.onDestroy();
    }
}
