/*
 * Runs the whole signing flow in one activity. onCreate reads the caller's extras and posts them
 * through ApiRequestTask to the server's initiate endpoint. onResponse then either loads the
 * returned signing URL into the web view or ends the flow with an error. SignPageClient passes
 * every navigation to onPageUrl, which ends the flow once the page reaches serverPath followed by
 * the completion path. Every exit goes through sendResponse: no network, an error reply, a back
 * press or completion. sendResponse adds the request type, starts the caller's response action
 * with the JSON and finishes.
 */
package in.brimelor.esignsdk.esign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import in.brimelor.esignsdk.R;
import in.brimelor.esignsdk.customview.CustomViewUtils;
import in.brimelor.esignsdk.network.ApiRequestTask;
import in.brimelor.esignsdk.network.NetworkUtils;
import in.brimelor.esignsdk.network.ResponseListener;
import in.brimelor.esignsdk.utils.ResponseBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the document: asks the eSign server for a signing session, shows its page (OTP signing)
 * in a web view and, when the page ends on the completion URL, returns its outcome to the caller's
 * response action.
 */
public class eSign extends AppCompatActivity implements ResponseListener {
    /**
     * Joined to serverPath with no separator added, as is the initiate path, so serverPath must
     * end with a slash for both URLs to be well formed.
     */
    private static final String COMPLETE_PATH = "sdk/esign/complete";
    WebView webView;
    ProgressDialog progressDialog;
    Bundle extras;
    String responseAction;
    String apiRequestType;
    String documentId;
    String signerId;
    String serverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_esign_webview);
        webView = findViewById(R.id.esign_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SignPageClient());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCancelable(false);

        extras = getIntent().getExtras();
        responseAction = extras.getString("response_action");
        apiRequestType = extras.getString("api_request_type");
        documentId = extras.getString("document_id");
        signerId = extras.getString("signer_id");
        serverPath = extras.getString("server_path");

        // JSONObject.put with a null value leaves the key out, so an absent esign_type is simply
        // missing from the body.
        JSONObject body = new JSONObject();
        try {
            body.put("document_id", documentId);
            body.put("signer_id", signerId);
            body.put("esign_type", extras.getString("esign_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-parse-application-id", extras.getString("x-parse-application-id"));
        headers.put("x-parse-rest-api-key", extras.getString("x-parse-rest-api-key"));
        headers.put("Content-Type", "application/json");
        // Without a connection no request is sent: the user sees a toast, and the caller gets the
        // no-internet error code with status "failed".
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            new ApiRequestTask(this, body, headers, serverPath + "sdk/initiateEsign", this).execute(new String[0]);
        } else {
            CustomViewUtils.showToast(getString(R.string.msg_no_internet), this);
            sendResponse(ResponseBuilder.build(getString(R.string.no_internet_error_code), "failed", getString(R.string.msg_no_internet), documentId, signerId, this));
        }
    }

    @Override
    public void onResponse(String response, String url) {
        // Reached through onPostExecute on the main thread, so the dialog and the web view can be
        // touched here.
        progressDialog.dismiss();
        try {
            // A null reply (server unreachable) or a non-JSON body throws here and is reported by
            // the catch below with the common error code.
            JSONObject responseJson = new JSONObject(response);
            // "NA" marks success. A reply without error_code makes getString throw, which also
            // ends in the common error.
            if ("NA".equals(responseJson.getString("error_code"))) {
                webView.loadUrl(responseJson.getString("esign_url"));
            } else {
                // The server's own error_code is passed on. When absent, status defaults to
                // "failed" and message to an empty string.
                sendResponse(ResponseBuilder.build(responseJson.getString("error_code"), responseJson.optString("status", "failed"),
                        responseJson.optString("error"), documentId, signerId, this));
            }
        } catch (Exception e) {
            sendResponse(ResponseBuilder.build(getString(R.string.common_error_code), "failed", "Unable to start signing. Please try again.", documentId, signerId, this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never steps through the web view's history; it always ends the flow as a user
        // cancellation.
        sendResponse(ResponseBuilder.build(getString(R.string.user_cancelled_process_err_code), "failed",
                getString(R.string.user_cancelled_process_err_message), documentId, signerId, this));
    }

    /**
     * The completion URL carries the outcome in its query: error_code, status and message.
     */
    boolean onPageUrl(String url) {
        // Returning false lets the web view load every other URL itself.
        if (url == null || !url.startsWith(serverPath + COMPLETE_PATH)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A query parameter that is absent comes back null, and its key is then left out of the
        // response.
        sendResponse(ResponseBuilder.build(uri.getQueryParameter("error_code"), uri.getQueryParameter("status"),
                uri.getQueryParameter("message"), documentId, signerId, this));
        return true;
    }

    private void sendResponse(JSONObject responseData) {
        try {
            // Every exit path passes through here, so each response carries request_type alongside
            // ResponseBuilder's keys.
            responseData.put("request_type", apiRequestType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // response_action becomes the action of an implicit intent, so the caller's intent filter
        // must accept the DEFAULT and BROWSABLE categories added below.
        Intent intent = new Intent(responseAction);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("esign_response", responseData.toString());
        // When no activity handles the action the response goes nowhere, but the screen still
        // finishes.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }

    private class SignPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return onPageUrl(url);
        }
    }
}
