/*
 * Checks the launching intent's extras with RequestValidator. On success with api_request_type
 * "eSign", it forwards the same extras unchanged to PDFPreview. On a failed check it builds a JSON
 * error holding error_code, status and message, and sends it to the caller through the activity
 * registered for response_action.
 */
package in.brimelor.esignsdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.brimelor.esignsdk.activity.PDFPreview;
import in.brimelor.esignsdk.utils.RequestValidator;

import org.json.JSONObject;

/**
 * Entry activity: validates the request extras and starts the requested flow,
 * or sends an error response to the caller's response action.
 */

public class InitiateEsign extends AppCompatActivity {

    String apiRequestType;
    String responseAction;
    Bundle extras;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_esign);
        extras = getIntent().getExtras();
        // response_action is read before validation so that even a rejected request can be
        // answered on the caller's action.
        responseAction = extras.getString("response_action");

        try {
            //Validate all parameters first
            JSONObject response = RequestValidator.validate(extras);

            // Both conditions must hold: valid must be true and error_code must be exactly "NA".
            // Anything else takes the error branch.
            if (response.getBoolean("valid") && response.getString("error_code").equals("NA")) {
                apiRequestType = extras.getString("api_request_type");
                // Only "eSign" is handled. Any other type falls through without starting anything
                // or finishing this activity.
                switch (apiRequestType) {
                    //For eSign type process
                    case "eSign":
                        Intent toPdfPreview = new Intent(this, PDFPreview.class);
                        toPdfPreview.putExtras(extras);
                        startActivity(toPdfPreview);
                }
            } else {
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error_code", response.get("error_code"));
                errorResponse.put("status", "failed");
                errorResponse.put("message", response.getString("message"));
                // The action is the caller-supplied string. With BROWSABLE added, only activities
                // whose filters declare that category can receive it.
                Intent intent = new Intent(responseAction);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Bundle returnBundle = new Bundle();
                returnBundle.putString("esign_response", errorResponse.toString());
                intent.putExtras(returnBundle);
                // If no activity resolves, nothing is started and this activity is not finished.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                }
            }

        } catch (Exception e) {
            // Validation and JSON errors are only logged; no response is sent to the caller.
            e.printStackTrace();
        }
    }
}
