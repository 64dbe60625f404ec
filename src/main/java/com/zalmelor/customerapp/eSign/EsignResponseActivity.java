/*
 * Bridges the app and the eSign SDK in both directions. When started with a parcelled RenderData
 * under RENDER_API_DATA, it packs the document and signer ids plus fixed SDK options into a bundle
 * and launches InitiateEsign. When started with an esign_response extra, it logs it, forwards it
 * to SignDocumentsActivity and finishes, so that activity can verify the result. The
 * response_action value handed to the SDK is this class's own fully qualified name.
 */
package com.zalmelor.customerapp.eSign;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmelor.customerapp.common.util.NestLog;

import in.brimelor.esignsdk.InitiateEsign;

public class EsignResponseActivity extends AppCompatActivity {
    private static final String tag = "EsignResponseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();

        if (data != null && data.getString("esign_response") != null) {
            NestLog.i(tag, data.getString("esign_response"));
            Intent intent = new Intent(EsignResponseActivity.this, SignDocumentsActivity.class);
            // SignDocumentsActivity reads esign_response in both onCreate and onNewIntent, so the
            // reply reaches verification whether the cleared-to instance is reused or recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("esign_response", data.getString("esign_response"));
            startActivity(intent);
            finish();
        } else {
            // The class loader has to be set before getParcelableExtra, or the RenderData parcel
            // cannot be unmarshalled.
            getIntent().setExtrasClassLoader(RenderData.class.getClassLoader());
            RenderData renderData = getIntent().getParcelableExtra("RENDER_API_DATA");
            navigateToSignSdk(renderData.getDocumentInfo());
        }
    }

    private void navigateToSignSdk(RenderData.DocumentInfo documentInfo) {
        Intent intent = new Intent(this, InitiateEsign.class);
        intent.putExtras(buildSdkBundle(documentInfo));
        startActivity(intent);
    }

    private Bundle buildSdkBundle(RenderData.DocumentInfo documentInfo) {
        Bundle esignSdkBundle = new Bundle();
        esignSdkBundle.putString("x-parse-application-id", getString(EsignResources.EsignStrings.application_id_e_sign));
        esignSdkBundle.putString("x-parse-rest-api-key", getString(EsignResources.EsignStrings.e_sign_rest_api_key));
        esignSdkBundle.putString("document_id", documentInfo.getDocumentId());
        esignSdkBundle.putString("signer_id", documentInfo.getSignerId());
        esignSdkBundle.putString("api_request_type", "eSign");
        esignSdkBundle.putString("esign_type", "otp");
        // The whole DocumentInfo also travels as a parcel, under the same key the caller used for
        // RenderData.
        esignSdkBundle.putParcelable("RENDER_API_DATA", documentInfo);
        esignSdkBundle.putString("server_path", "https://api.brimelor.in/api/");
        esignSdkBundle.putBoolean("esign_using_esp_apk", false);
        esignSdkBundle.putString("iris_licence_key", "");
        esignSdkBundle.putString("aadhaar_number", "");
        esignSdkBundle.putString("esign_using", "WEBVIEW");
        esignSdkBundle.putString("response_action", "com.zalmelor.customerapp.eSign.EsignResponseActivity");
        return esignSdkBundle;
    }
}
