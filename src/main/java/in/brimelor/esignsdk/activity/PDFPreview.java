/*
 * Shows the document to be signed and lets the user continue to the eSign activity or cancel.
 * onCreate reads the request extras and posts document_id and signer_id, with the two Parse
 * headers, to serverPath + "sdk/getFilePreviewUrl" through ApiRequestTask, which calls back into
 * onResponse. onResponse rejects already-signed documents; otherwise it downloads file_path with
 * FetchPdfTask and hands the stream to pdfView. A missing network, a server error, a download or
 * parsing failure, the back key and a tap on the title's right icon all end in sendResponse.
 * sendResponse wraps a ResponseBuilder JSON under esign_response and starts the caller's
 * response_action activity.
 */
package in.brimelor.esignsdk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.c.i;

import in.brimelor.esignsdk.R;
import in.brimelor.esignsdk.network.ApiRequestTask;
import in.brimelor.esignsdk.network.NetworkUtils;
import in.brimelor.esignsdk.network.ResponseListener;
import in.brimelor.esignsdk.utils.ResponseBuilder;
import in.brimelor.esignsdk.customview.CustomViewUtils;
import in.brimelor.esignsdk.customview.eSignCustomTextView;
import in.brimelor.esignsdk.esign.eSign;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFPreview extends AppCompatActivity implements ResponseListener {
    PDFView pdfView;
    String apiRequestType;
    String responseAction;
    String documentId;
    String signerId;
    String serverPath;
    String parseAppId;
    String parseRestApiKey;
    /**
     * Set from FetchPdfTask's result in onResponse. It stays null if the download failed or was
     * interrupted.
     */
    InputStream pdfStream = null;
    ProgressDialog progressDialog;
    eSignCustomTextView titleView;
    LinearLayout toolbar;
    FrameLayout buttonFrame;
    TextView proceedButton;
    /**
     * The launching intent's extras, forwarded unchanged to eSign on proceed.
     */
    Bundle extras;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdfpreview);
        pdfView = findViewById(R.id.pdfView);
        titleView = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        buttonFrame = findViewById(R.id.btn_frame);
        proceedButton = findViewById(R.id.btn_proceed);

        titleView.setText(getString(R.string.title_pdf_sign));

        proceedButton.setTypeface(CustomViewUtils.getTypeface(this));

        // Hands every original extra to eSign. CLEAR_TOP means that if eSign is already in the
        // task, the activities above it are closed instead of a second copy being stacked.
        buttonFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent proceedIntent = new Intent(PDFPreview.this, eSign.class);
                proceedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                proceedIntent.putExtras(extras);
                startActivity(proceedIntent);
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.esign_sdk_toolbar));

        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap counts as hitting the right icon when its raw X lies within the icon's
                    // width of the view's right edge. For example, with right 1080 and an icon 64
                    // wide, any x ≥ 1016 cancels.
                    if (motionEvent.getRawX() >= (titleView.getRight() - titleView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        JSONObject errorResponse = ResponseBuilder.build(getString(R.string.user_cancelled_process_err_code), "failed", getString(R.string.user_cancelled_process_err_message), documentId, signerId, PDFPreview.this);
                        sendResponse(responseAction, errorResponse, apiRequestType);
                        return true;
                    }
                }
                // Returning false for other touches leaves normal handling of the title to the
                // view.
                return false;
            }
        });

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCancelable(false);

        // The listeners above only read these fields when triggered, so reading the extras after
        // installing them is fine.
        extras = getIntent().getExtras();
        responseAction = extras.getString("response_action");
        apiRequestType = extras.getString("api_request_type");
        documentId = extras.getString("document_id");
        signerId = extras.getString("signer_id");
        serverPath = extras.getString("server_path");
        parseAppId = extras.getString("x-parse-application-id");
        parseRestApiKey = extras.getString("x-parse-rest-api-key");


        JSONObject body = new JSONObject();
        try {
            body.put("document_id", documentId);
            body.put("signer_id", signerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-parse-application-id", parseAppId);
        headers.put("x-parse-rest-api-key", parseRestApiKey);
        headers.put("Content-Type", "application/json");
        // The dialog is shown only when a request is actually sent; onResponse dismisses it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            // The URL is plain concatenation, so serverPath must end with a separator ("X/" gives
            // "X/sdk/getFilePreviewUrl"). onResponse rebuilds the same string to recognise this
            // reply.
            new ApiRequestTask(this, body, headers, serverPath + "sdk/getFilePreviewUrl", this).execute(new String[0]);
        } else {
            // Without network the user sees a toast and the caller gets the no-internet error. Any
            // exception while building or sending it is swallowed.
            CustomViewUtils.showToast(getString(R.string.msg_no_internet), this);
            try {
                JSONObject errorResponse = ResponseBuilder.build(getString(R.string.no_internet_error_code), "failed", getString(R.string.msg_no_internet), documentId, signerId, PDFPreview.this);
                sendResponse(responseAction, errorResponse, apiRequestType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds request_type to the caller's JSON object itself before serialising it under
     * esign_response. This activity finishes only if some activity resolves for the action;
     * otherwise it stays open.
     */
    private void sendResponse(String action, JSONObject responseData, String apiRequestType) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            responseData.put("request_type", apiRequestType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle returnBundle = new Bundle();
        returnBundle.putString("esign_response", responseData.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(returnBundle);

        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Raw AsyncTask whose background step opens the URL's stream. onResponse waits on its result
     * with get().
     */
    public class FetchPdfTask extends AsyncTask {

        protected InputStream downloadStream(String... urls) {
            InputStream in = null;
            try {
                URL url = new URL(urls[0]);
                in = url.openStream();
            } catch (IOException e) {
                // On an IOException the caller gets the common error code and null is returned as
                // the stream.
                JSONObject errorResponse = ResponseBuilder.build(getString(R.string.common_error_code), "failed", "Unable to fetch the pdf file.Please try again.", documentId, signerId, PDFPreview.this);
                sendResponse(responseAction, errorResponse, apiRequestType);
                e.printStackTrace();
            }
            return in;
        }

        @Override
        protected Object doInBackground(Object[] urls) {
            // The cast holds because onResponse always calls execute with a String[].
            return downloadStream((String[]) urls);
        }

    }

    /**
     * Reports a user cancellation before the default back handling runs. sendResponse may already
     * have finished the activity.
     */
    @Override
    public void onBackPressed() {
        String errorCode = getString(R.string.user_cancelled_process_err_code);
        String statusTitle = "failed";
        String statusMessage = getString(R.string.user_cancelled_process_err_message);
        JSONObject errorResponse = ResponseBuilder.build(errorCode, statusTitle, statusMessage, documentId, signerId, PDFPreview.this);
        sendResponse(responseAction, errorResponse, apiRequestType);
        super.onBackPressed();
    }

    @Override
    public void onResponse(String response, String url) {
        // Dismissed first so the dialog closes on every path below, including errors.
        progressDialog.dismiss();
        // Replies for any other URL are ignored.
        if (url.equals(serverPath + "sdk/getFilePreviewUrl")) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // "NA" marks success, the same convention InitiateEsign checks.
                if (responseJson.getString("error_code").equals("NA")) {
                    // A signer who has already signed gets an already_signed failure, and no
                    // preview is loaded.
                    if (responseJson.getString("signer_status").equals("signed")) {
                        JSONObject errorResponse = ResponseBuilder.build(getString(R.string.already_signed), "failed", "The document is already signed", documentId, signerId, PDFPreview.this);
                        sendResponse(responseAction, errorResponse, this.apiRequestType);
                        return;
                    }

                    try {
                        String pdfUrl = responseJson.getString("file_path");
                        // get() blocks until the download finishes. An interruption or execution
                        // failure is only logged, and pdfStream keeps its earlier value.
                        pdfStream = (InputStream) new FetchPdfTask().execute(new String[]{pdfUrl}).get();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    pdfView.a(pdfStream)
                            .a(true)
                            .d(false)
                            .c(false)
                            .a(0)
                            .a(new i() {
                            })
                            .b(true)
                            .a();
                } else {
                    // A server-reported failure is passed on with the server's own error_code,
                    // status and error text.
                    JSONObject jsonResponse = ResponseBuilder.build(responseJson.getString("error_code"), responseJson.getString("status"), responseJson.getString("error"), documentId, signerId, PDFPreview.this);
                    sendResponse(responseAction, jsonResponse, this.apiRequestType);
                }
            } catch (Exception e) {
                // Any JSON parsing problem or missing key ends in the generic common_error_code
                // failure.
                JSONObject errorResponse = ResponseBuilder.build(getString(R.string.common_error_code), "failed", "Unable to fetch the pdf file.Please try again.", documentId, signerId, PDFPreview.this);
                sendResponse(responseAction, errorResponse, apiRequestType);
            }
        }
    }
}
