/*
 * Loads the signed-in user's saved bank details with a GET request, fills the form, and lets the
 * user pick a bank from an autocomplete list, which seeds the IFSC field with that bank's prefix.
 * On save it checks the inputs in a fixed order and hands the fields and any cheque-leaf image to
 * DocumentPicker.uploadWithFile, with this activity as the BankDetailsCallback. The JSON reply
 * arrives in onBankDetailsResponse, is parsed with Gson, and handleVerifyResult then moves on,
 * asks for a supporting document, or shows the server message. The fields bankName, bankNameValid,
 * ifscPrefix and chequeLeafFile, plus the visibility of the upload container, are shared between
 * the listeners, validation and result handling. Intent extras decide whether a verified save
 * opens the next screen in a chain, returns a result to the caller, or goes back to
 * UserProfileActivity.
 */
package com.zalmelor.customerapp.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.ProfileResources;
import com.zalmelor.customerapp.profile.adapter.BankNameAdapter;
import com.zalmelor.customerapp.profile.callback.BankDetailsCallback;
import com.zalmelor.customerapp.profile.model.BankDetailsResponse;
import com.zalmelor.customerapp.profile.model.BankItem;
import com.zalmelor.customerapp.profile.photo.DocumentPicker;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>BankInformationActivity</h>
 * Screen to allow the user to enter bank account details.
 * After saving, the details are verified and, on success,
 * the next screen is opened.
 *
 */
public class BankInformationActivity extends BaseAuthCheckerActivity implements View.OnClickListener, BankDetailsCallback {

    /**
     * Used as the Volley tag on every request from this screen, so onDestroy can cancel them by
     * this tag, and as the log tag.
     */
    private static final String SCREEN_NAME = BankInformationActivity.class.getSimpleName();

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    private TextView clearBankNameText;
    private TextView accountVerifyMessage;

    private ProgressBar bankProgressBar;
    private EditText accountHolderInput;
    private EditText ifscCodeInput;

    private TextView accountNumberInput;

    private ImageView uploadedImageView;
    private FadeInNetworkImageView uploadedNetworkImageView;
    private LinearLayout uploadDocContainer;
    private AutoCompleteTextView bankNameInput;

    /**
     * The expected start of the IFSC code. It is set from the picked bank or from the saved code.
     * While it is null, validateInputs skips the prefix check.
     */
    private String ifscPrefix;
    private BankNameAdapter bankNameAdapter;
    /**
     * Becomes true only when a suggestion is picked or a non-empty saved name is loaded. Any edit
     * to the bank name field resets it to false.
     */
    private boolean bankNameValid;

    private String bankName;
    private String accountNumber;
    private String ifscCode;
    private String holderName;
    private String chequeLeafUrl;
    private File chequeLeafFile;

    private boolean isEditAllProfileDetails;
    /**
     * Index of this screen in profileActivities. It is -1 when the extra is absent, which hides
     * the step label in bindViews.
     */
    private int profileDetailsEditCount;
    /**
     * Ordered list of screens for the edit-all flow. It is passed along unchanged to the next
     * screen in proceedAfterSave.
     */
    private ArrayList<Class> profileActivities;

    /**
     * When true, a verified save returns the response JSON to the caller instead of opening
     * another screen.
     */
    private boolean navigateBackToAct;

    /**
     * Counts pending verification results. It is never reset, so it accumulates over repeated
     * saves on this screen.
     */
    private int verifyFailureCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.LayoutRes.edit_bank_information_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));

        Intent intent = getIntent();
        isEditAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        profileDetailsEditCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable object = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (object != null){
            // The extra is cast to ArrayList<Class> without a check, so callers must put exactly
            // that type under this key.
            profileActivities = (ArrayList<Class>) object;
        }
        navigateBackToAct = intent.getBooleanExtra("is_navigate_back_to_act", false);

        // Bind views to their widgets.
        bindViews();

        // Get the user's bank details.
        fetchBankDetails();
    }

    /**
     * Listen for clicks that should be handled by this activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ProfileResources.IdRes.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            submitForm();

        } else if (id == ProfileResources.IdRes.upload_image_tv) {
            DocumentPicker.showUploadOptions(this);

        } else if (id == ProfileResources.IdRes.view_uploaded_iv) {
            // Only a newly picked local image can be opened here. The saved image from the server
            // is opened through view_uploaded_network_iv instead.
            if (chequeLeafFile != null) {
                DocumentPicker.viewLocalImage(this, chequeLeafFile.getAbsolutePath());

            } else {
                CommonUtil.INSTANCE.showToast(this, getString(ProfileResources.StringRes.cheque_leaf_not_uploaded));
            }

        } else if (id == ProfileResources.IdRes.view_uploaded_network_iv) {
            if (CommonUtil.INSTANCE.isNotNull(chequeLeafUrl)) {
                DocumentPicker.viewImageUrl(this, chequeLeafUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent filePath) {
        super.onActivityResult(requestCode, resultCode, filePath);

        // Image captured by the picker.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                // The camera branch reads the image from the URI kept by DocumentPicker, not from
                // the returned intent.
                Bitmap bitmap = ImageFileHelper.decodeBitmap(this, DocumentPicker.getCameraImageUri());
                if (bitmap != null) {
                    // The saved file becomes the image sent by submitForm and meets the document
                    // requirement in validateInputs. The preview is decoded from that file, so the
                    // user sees exactly what will be uploaded.
                    chequeLeafFile = ImageFileHelper.saveBitmap(this, bitmap);

                    uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(chequeLeafFile.getAbsolutePath()));
                    showLocalImage();
                }
            }

        // Image picked and returned in the result data.
        } else if (requestCode == 10002) {

            if (resultCode == RESULT_OK) {
                if (filePath != null) {
                    // Picked images come as a content URI in the result data, so a null intent is
                    // skipped.
                    Bitmap bitmap = ImageFileHelper.decodeBitmap(this, filePath.getData());
                    if (bitmap != null) {
                        chequeLeafFile = ImageFileHelper.saveBitmap(this, bitmap);

                        uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(chequeLeafFile.getAbsolutePath()));
                        showLocalImage();
                    }
                }
            }
        }
    }

    @Override
    public void onBankDetailsResponse(String bankDetailsJson) {
        Gson gson = new Gson();
        BankDetailsResponse bankDetails = gson.fromJson(bankDetailsJson, BankDetailsResponse.class);
        // The raw JSON is kept and passed along so proceedAfterSave can hand it back to the caller
        // unchanged.
        handleVerifyResult(bankDetails, bankDetailsJson);
    }

    /**
     * Marks data for reload, then picks one of three exits. Example: with count 1 and four
     * screens, 1 + 1 < 4 opens the screen at index 2 with count 2. With count 3, 4 < 4 is false,
     * so the code falls through to returning a result or opening the profile.
     */
    private void proceedAfterSave(String bankDetails){
        // Sets a shared-preferences flag that other screens can read to know the profile data
        // changed.
        getSharedPreferences("reload_data", Context.MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();
        if (isEditAllProfileDetails && (profileDetailsEditCount + 1) < profileActivities.size()){
            Intent intent = new Intent(this, profileActivities.get(profileDetailsEditCount + 1));
            intent.putExtra("is_edit_all_profile_details", true);
            intent.putExtra("profile_details_edit_count", profileDetailsEditCount + 1);
            intent.putExtra("profiled_update_activities_hash_map", profileActivities);
            startActivity(intent);

        } else {
            if (navigateBackToAct){
                Intent intent = new Intent();
                intent.putExtra("bank_details", bankDetails);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                Intent intent = new Intent(this, UserProfileActivity.class);
                // With CLEAR_TOP, an existing UserProfileActivity in the task is brought forward
                // and the screens above it are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's queued or in-flight requests so their listeners do not run against
        // a destroyed activity.
        AppController.getInstance().cancelPendingRequests(SCREEN_NAME);
        super.onDestroy();
    }

    /**
     * Initialize the views.
     */
    private void bindViews() {
        Button verifyAndContinueButton = (Button) findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        verifyAndContinueButton.setOnClickListener(this);

        TextView tvHeaderTitle = (TextView) findViewById(ProfileResources.IdRes.header_title_tv);
        tvHeaderTitle.setText(ProfileResources.StringRes.banking_information_title_header);

        TextView tvFormNumber = (TextView) findViewById(ProfileResources.IdRes.form_number_tv);
        // The step label is count + 1 over the total. For example, a count of 1 with four screens
        // shows "2/4". It is shown only when the count is 0 or more.
        if (isEditAllProfileDetails && (profileDetailsEditCount >= 0) && (profileDetailsEditCount < profileActivities.size())){
            tvFormNumber.setText(String.format(Locale.ENGLISH, "%d/%d", profileDetailsEditCount + 1, profileActivities.size()));
            verifyAndContinueButton.setText(getString(ProfileResources.StringRes.verify_and_continue));

        } else {
            tvFormNumber.setVisibility(View.GONE);
            verifyAndContinueButton.setText(getString(ProfileResources.StringRes.edit_activity_verify_button));
        }

        accountNumberInput = (EditText) findViewById(ProfileResources.IdRes.edit_account_number);
        ifscCodeInput = (EditText) findViewById(ProfileResources.IdRes.edit_ifsc_code);
        accountHolderInput = (EditText) findViewById(ProfileResources.IdRes.edit_account_holder_name);
        bankNameInput = (AutoCompleteTextView) findViewById(ProfileResources.IdRes.edit_bank_name);
        bankProgressBar = (ProgressBar) findViewById(ProfileResources.IdRes.edit_bank_progressBar);
        clearBankNameText = (TextView) findViewById(ProfileResources.IdRes.edit_bank_cleartxt);
        uploadedImageView = (ImageView) findViewById(ProfileResources.IdRes.view_uploaded_iv);
        uploadedImageView.setOnClickListener(this);
        uploadedNetworkImageView = (FadeInNetworkImageView) findViewById(ProfileResources.IdRes.view_uploaded_network_iv);
        uploadedNetworkImageView.setOnClickListener(this);

        accountVerifyMessage = (TextView) findViewById(ProfileResources.IdRes.account_verify_msg_tv);

        uploadDocContainer = (LinearLayout) findViewById(ProfileResources.IdRes.upload_doc_ll);
        // Hidden at start. Only showVerificationFailure reveals it, and its visibility then makes
        // a cheque-leaf file required and changes how handleVerifyResult treats a verified status.
        uploadDocContainer.setVisibility(View.GONE);

        TextView uploadImageTV = (TextView) findViewById(ProfileResources.IdRes.upload_image_tv);
        uploadImageTV.setOnClickListener(this);
    }

    private void showNetworkImage(){
        uploadedImageView.setVisibility(View.GONE);
        uploadedNetworkImageView.setVisibility(View.VISIBLE);
    }

    private void showLocalImage(){
        uploadedImageView.setVisibility(View.VISIBLE);
        uploadedNetworkImageView.setVisibility(View.GONE);
    }

    /**
     * Fetch the user's bank account details from the server.
     */
    private void fetchBankDetails() {
        showProgressDialog();

        // The URL template from RequestURL is filled with the email stored in preferences.
        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_BANK_DETAILS_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                BankInformationActivity.this.hidePDialogs();

                // A missing success key counts as failure.
                if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {

                    try {
                        // Populate fields.
                        JSONObject obj = response.getJSONObject("data");
                        populateFields(obj);
                        // Returning here skips the error snackbar. A response without a data
                        // object throws JSONException and falls through to the message below.
                        return;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Show server error message or generic error in case of failure.
                String msg = response.optString(JsonKeys.INSTANCE.getINFO(), BankInformationActivity.this.getString(ProfileResources.StringRes.something_went_wrong));
                CommonUtil.INSTANCE.showSnackBar(BankInformationActivity.this, msg);
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                BankInformationActivity.this.hidePDialogs();
                // The progress dialog is hidden before the shared error handling runs.
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                // The auth token is read from preferences each time the headers are built.
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(BankInformationActivity.this));
                return headers;
            }
        };

        jsonRequest.setTag(SCREEN_NAME);
        // Caching is off so a reopened screen always shows the current server data.
        jsonRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Update the UI widgets with the user's preexisting bank
     * account data.
     *
     * @param obj User's bank account data in JSON format.
     */
    private void populateFields(JSONObject obj) {
        if (obj != null) {
            // Each of the four text values that fails CommonUtil.isNotNull is turned into an empty
            // string below, so the length checks that follow work. The cheque-leaf URL is only
            // tested, not replaced.
            bankName = obj.optString("bank_name");
            accountNumber = obj.optString("acc_num");
            ifscCode = obj.optString("ifsc_code");
            holderName = obj.optString("holder_name");
            chequeLeafUrl = obj.optString("cheque_leaf");

            bankName = CommonUtil.INSTANCE.isNotNull(bankName) ? bankName : "";
            accountNumber = CommonUtil.INSTANCE.isNotNull(accountNumber) ? accountNumber : "";
            ifscCode = CommonUtil.INSTANCE.isNotNull(ifscCode) ? ifscCode : "";
            holderName = CommonUtil.INSTANCE.isNotNull(holderName) ? holderName : "";

            bankNameInput.setText(bankName);
            bankNameValid = bankName.length() > 0;
            accountNumberInput.setText(accountNumber);
            ifscCodeInput.setText(ifscCode);

            // Keeps the first three characters as the expected prefix, but only when the saved
            // code has at least four characters.
            if (ifscCode.length() >= 4) {
                ifscPrefix = ifscCode.substring(0, 3);
            }

            accountHolderInput.setText(holderName);

            if (CommonUtil.INSTANCE.isNotNull(chequeLeafUrl)) {
                showNetworkImage();
                uploadedNetworkImageView.setImageUrl(chequeLeafUrl, AppController.getInstance().getImageLoader());
            }

            // The watcher is added after setText, so loading the masked saved number does not wipe
            // it.
            accountNumberInput.addTextChangedListener(new MaskedAccountWatcher());

            // Set up after the saved name is written, so that setText does not fire the watcher
            // and reset bankNameValid.
            setupBankNameField();
        }
    }

    private void setupBankNameField() {
        // The adapter is given the progress bar so it can drive the spinner while suggestions
        // load.
        bankNameAdapter = new BankNameAdapter(this, ProfileResources.LayoutRes.search_request_layout, bankProgressBar);
        bankNameInput.setAdapter(bankNameAdapter);
        bankNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearBankNameText.setVisibility(View.INVISIBLE);
                // Once more than one character is typed, the spinner shows and any old IFSC error
                // is cleared.
                if (s.length() > 1) {
                    bankProgressBar.setVisibility(View.VISIBLE);
                    ifscCodeInput.setError(null);
                }
                // Typing, or clearing through the clear button, means the text no longer matches a
                // picked bank.
                bankNameValid = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bankNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankProgressBar.setVisibility(View.GONE);
                clearBankNameText.setVisibility(View.VISIBLE);
                // The bank name is taken from the adapter, not from the field text. readInputs
                // never re-reads it.
                bankName = bankNameAdapter.getBankName(position);
                bankNameValid = true;

                BankItem bankItem = (BankItem) bankNameAdapter.getBanks().get(position);
                ifscPrefix = bankItem.getIfscPrefix();
                // The IFSC field is pre-filled with the bank's prefix so the user types only the
                // rest. validateInputs later checks the code against this prefix.
                ifscCodeInput.setText(ifscPrefix);

                NestLog.i(SCREEN_NAME, "Bank Name = " +bankName);
            }
        });
        clearBankNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which sets bankNameValid to false.
                bankNameInput.setText("");
                clearBankNameText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Clears the account number field when the user edits the masked value.
     */
    private class MaskedAccountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A saved number containing "*" cannot be edited in part. Any change wipes the field
            // so a full number must be typed. The nested empty setText re-enters here and is
            // stopped by the isEmpty check.
            if (!TextUtils.isEmpty(charSequence) && charSequence.toString().contains("*")){
                accountNumberInput.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Attempt to submit the form if the inputs are valid.
     */
    private void submitForm() {
        // First validate the inputs.
        readInputs();
        if (!validateInputs()) {
            return;
        }
        // The path is null when no new image was picked in this session.
        String chequeLeafPath = chequeLeafFile == null ? null : chequeLeafFile.getAbsolutePath();
        HashMap<String, String> map = new HashMap<>();
        map.put("bank_name", bankName);
        map.put("acc_num", accountNumber);
        map.put("ifsc_code", ifscCode);
        map.put("holder_name", holderName);

        // Sends a PUT with the four fields and the file under "cheque_leaf". This activity is
        // passed as both the context and the callback, so the reply comes back through
        // onBankDetailsResponse.
        DocumentPicker.uploadWithFile(this, this, chequeLeafPath, map, RequestURL.INSTANCE.getUPDATE_BANK_DETAILS_URL(), "PUT", "cheque_leaf");
    }

    /**
     * Read parameters from the UI widgets.
     */
    private void readInputs() {
        // bankName is left out on purpose. It keeps the loaded or picked value, which is what
        // bankNameValid vouches for.
        accountNumber = accountNumberInput.getText().toString();
        ifscCode = ifscCodeInput.getText().toString();
        holderName = accountHolderInput.getText().toString();
    }

    /**
     * Verify the inputs using a basic set of rules before
     * submitting the form.
     *
     * @return True if all inputs are valid.
     */
    private boolean validateInputs() {
        // Checks run in order and only the first failure is flagged and focused.
        View errorView = null;

        if (!CommonUtil.INSTANCE.isNotNull(bankName)) {
            bankNameInput.setError(getString(ProfileResources.StringRes.empty_bank_name));
            errorView = bankNameInput;

        } else if (!bankNameValid) {
            bankNameInput.setError(getString(ProfileResources.StringRes.error_invalid_bank_name));
            errorView = bankNameInput;

        } else if (!(CommonUtil.INSTANCE.isNotNull(holderName) && CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(holderName))) {
            accountHolderInput.setError(getString(ProfileResources.StringRes.error_invalid_name));
            errorView = accountHolderInput;

        } else if(!(CommonUtil.INSTANCE.isNotNull(accountNumber) || accountNumber.contains("*"))){
            accountNumberInput.setError(getString(ProfileResources.StringRes.error_account_no));
            errorView = accountNumberInput;

        } else if(!(ImageFileHelper.isValidAccountNumber(accountNumber) || accountNumber.contains("*"))){
            accountNumberInput.setError(getString(ProfileResources.StringRes.error_invalid_account_no));
            errorView = accountNumberInput;

        } else if(!(CommonUtil.INSTANCE.isNotNull(ifscCode) && ImageFileHelper.isValidIfscCode(ifscCode))){
            ifscCodeInput.setError(getString(ProfileResources.StringRes.error_invalid_ifsc_code));
            errorView = ifscCodeInput;

        } else if (ifscPrefix != null && !ifscCode.toUpperCase().startsWith(ifscPrefix)){
            ifscCodeInput.setError(getString(ProfileResources.StringRes.error_bank_ifsc_mismatch, ifscPrefix));
            errorView = ifscCodeInput;

        } else if ((uploadDocContainer.getVisibility() == View.VISIBLE) && (chequeLeafFile == null)){
            CommonUtil.INSTANCE.showSnackBar(this, getString(ProfileResources.StringRes.uplod_bank_doc_error_msg));
            errorView = uploadDocContainer;
        }

        if (errorView != null) {
            // There was an error; don't attempt to save and focus the invalid field.
            errorView.requestFocus();
            return false;

        } else {
            return true;
        }
    }

    private void showVerificationFailure(String msg){

        // An empty message falls back to the generic not-verified text. Callers here always pass
        // "".
        CommonUtil.INSTANCE.showSnackBar(this, (!TextUtils.isEmpty(msg) ? msg : getString(ProfileResources.StringRes.account_not_verified_msg)));
        accountVerifyMessage.setText(getString(ProfileResources.StringRes.account_not_verified_msg));
        accountVerifyMessage.setTextColor(ContextCompat.getColor(this, ProfileResources.ColorRes.error_text_color));
        // From now on validateInputs requires a new cheque-leaf file, and a verified result goes
        // through the first branch of handleVerifyResult.
        uploadDocContainer.setVisibility(View.VISIBLE);
    }

    private void handleVerifyResult(BankDetailsResponse bankDetails, String bankDetailsJson){

        BankDetailsResponse.ResponseStatus status = bankDetails.getStatus();
        // When a document was requested and the account is now verified, the screen moves on with
        // the top-level message.
        if ((uploadDocContainer.getVisibility() == View.VISIBLE) && status.isVerified()){
            CommonUtil.INSTANCE.showSnackBar(this, bankDetails.getMessage());
            proceedAfterSave(bankDetailsJson);

        } else {
            // Example: the first pending result has count 1 and shows the status message; the
            // second has count 2 and shows the failure state with the upload option.
            if (status.isPending()){
                // A second pending result asks for a supporting document.
                verifyFailureCount ++;
                if (verifyFailureCount > 1){
                    showVerificationFailure("");
                } else {
                    CommonUtil.INSTANCE.showSnackBar(this, status.getMessage());
                }

            } else if (status.isFailed()){
                showVerificationFailure("");

            } else if (status.isVerified()){
                CommonUtil.INSTANCE.showSnackBar(this, bankDetails.getMessage());
                proceedAfterSave(bankDetailsJson);

            } else {
                // Any other status shows the message and keeps the user on this screen.
                CommonUtil.INSTANCE.showSnackBar(this, bankDetails.getMessage());
            }
        }
    }
}
