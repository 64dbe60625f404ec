/*
 * Loads, shows and saves the session user's bank details: bank name, account number, IFSC code,
 * holder name and an optional cancelled-cheque image. onCreate reads the multi-form extras and
 * builds the views, then sends a GET request. Its response fills the fields, and only after that
 * are the bank-name autocomplete and the account-number watcher attached. Saving reads the fields,
 * validates them in a fixed order and passes the data and any picked image to ImageUtility, which
 * replies through processFinish. On success the activity opens the next form in the shared list,
 * returns a result to its caller, or goes back to the profile screen.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.SearchBankAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.BankIFSC;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.ImageUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked warning comes from casting the serializable extra to ArrayList<Class> in onCreate.
 */
@SuppressWarnings("unchecked")
public class BankInformationActivity extends BaseAuthCheckerActivity implements View.OnClickListener, OnTaskCompleted
{

    /**
     * Serves as the analytics screen name and as the Volley tag, so onDestroy can cancel this
     * screen's requests.
     */
    private static final String TAG = "BankInformationActivity";
    private TextView mBtnClearAutocompleteTv;
    private AutoCompleteTextView mBankNameAutoCompleteTv;
    private ProgressBar mAutoCompleteProgressBar;
    private TextView mAccountNoTv;
    private EditText mIfscCodeTv;
    private EditText mAccHolderNameTv;
    private ImageView mUploadedCheckIv;
    private FadeInNetworkImageView mUploadedNetworkIv;
    private SearchBankAdapter mSearchBankAdapter;
    /**
     * Set only by the server load and by a pick from the list. Typing in the bank field never
     * changes it; the selection flag blocks such text instead.
     */
    private String mBankName;
    private String mBankAccountNo;
    private String mIfscCode;
    private String mAccHolderName;
    /**
     * True when a non-empty name was loaded or an item was picked. Any later edit of the bank
     * field sets it back to false.
     */
    private boolean valueSelectedFromList;
    /**
     * First four characters of the expected IFSC code, taken from the loaded code or from the
     * picked bank. Validation checks the entered code against it and skips that check while it is
     * null.
     */
    private String mCode;
    private boolean mIsEditAllDetails;
    /**
     * Zero-based index of this screen in mActivityHashMap; -1 when the extra is absent.
     */
    private int mFormNumberCount;
    /**
     * Ordered activity classes of the multi-form flow, passed on unchanged to the next screen.
     */
    private ArrayList<Class> mActivityHashMap;
    /**
     * Image captured or picked on this screen; null means no new image goes with the update.
     */
    private File mUploadFile;
    private boolean navigateBackToActivity;
    private String mCancelledChequeImgUrl;

    @Override
    protected String getScreenName()
    {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bank_information_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intentFromActivity = getIntent();
        // These extras drive the header counter, the button text and where processFinish navigates
        // after a save.
        mIsEditAllDetails = intentFromActivity.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = intentFromActivity.getIntExtra("profile_details_edit_count", -1);

        Serializable hashMap = intentFromActivity.getSerializableExtra("profiled_update_activities_hash_map");
        if(hashMap != null)
        {
            mActivityHashMap = (ArrayList<Class>) hashMap;
        }
        navigateBackToActivity = intentFromActivity.getBooleanExtra("is_navigate_back_to_act", false);

        // Views must be bound before the fetch, because its response writes straight into them.
        initView();

        getBankDataFromServer();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id == R.id.save_and_continue_or_edit_btn)
        {
            // Hides the keyboard so the validation errors and toasts are not covered.
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        }
        else if(id == R.id.upload_image_tv)
        {
            ImageUtility.showImageUploadDialog(this);
        }
        else if(id == R.id.view_uploaded_iv)
        {
            // Only an image captured or picked in this session has a local file to preview.
            if(mUploadFile != null)
            {
                ImageUtility.viewImageDialog(this, mUploadFile.getAbsolutePath());
            }
            else
            {
                Utilities.showToast(this, getString(R.string.cheque_leaf_not_uploaded));
            }
        }
        else if(id == R.id.view_uploaded_network_iv)
        {
            // The network image can be opened only when the server returned a cheque URL.
            if(Utilities.isNotNull(mCancelledChequeImgUrl))
            {
                ImageUtility.openImageInDialog(this, mCancelledChequeImgUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001: camera capture, 10002: gallery pick
        if(requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK)
        {
            // The camera writes to the path that ImageUtility recorded when it launched the
            // capture.
            Bitmap bmp = Utilities.getBitmapFromPath(this, ImageUtility.getCurrentPhotoPath());
            if(bmp != null)
            {
                // Writes the bitmap to a file, then previews the decoded file, so the preview
                // shows what will be uploaded.
                mUploadFile = Utilities.createFile(this, bmp);
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                // Swaps the views so the local preview replaces any server image.
                showImageView();
            }
        }
        else if(requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE && resultCode == RESULT_OK)
        {
            // A gallery result without data has no URI to read, so it is ignored.
            if(data != null)
            {
                Bitmap bitmap = Utilities.getBitmapFromUri(this, data.getData());
                if(bitmap != null)
                {
                    mUploadFile = Utilities.createFile(this, bitmap);
                    mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                    showImageView();
                }
            }
        }
    }

    @Override
    public void processFinish(String output)
    {
        try
        {
            JSONObject responseObject = new JSONObject(output);
            String info = responseObject.optString("info");
            showInfoMessage(info);

            if(responseObject.optBoolean("success"))
            {
                if(SessionManager.INSTANCE.getUserRoleArray().contains("owner"))
                {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Bank Details");
                }

                // Stores a reload-required flag in the private "reload_data" preferences after
                // every successful save.
                getSharedPreferences("reload_data", MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();

                // Example: with index 1 in a list of 4, 2 < 4, so the activity at index 2 opens.
                // With index 3, 4 is not below 4, so the flow ends. This screen is not finished
                // when the next one opens.
                if(mIsEditAllDetails && (mFormNumberCount + 1 < mActivityHashMap.size()))
                {
                    Intent intent = new Intent(this, (Class<?>) mActivityHashMap.get(mFormNumberCount + 1));
                    intent.putExtra("is_edit_all_profile_details", true);
                    intent.putExtra("profile_details_edit_count", mFormNumberCount + 1);
                    intent.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
                    startActivity(intent);
                }
                else
                {
                    if(navigateBackToActivity)
                    {
                        // The caller asked for a result, so RESULT_OK goes back to it instead of
                        // opening the profile screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        Intent intent = new Intent(this, UserProfileActivity.class);
                        // CLEAR_TOP reuses a profile screen already in the stack and removes the
                        // activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            else
            {
                Utilities.showToast(this, info);
            }

        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling by tag stops a late fetch response from writing into the views of a destroyed
        // activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView()
    {
        Button btnSave = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        btnSave.setOnClickListener(this);

        TextView headerTitle = (TextView) findViewById(R.id.header_title_tv);
        headerTitle.setText(R.string.banking_information_title_header);

        TextView headerFormCountNumber = (TextView) findViewById(R.id.form_number_tv);
        // The counter is 1-based, so index 2 in a list of 4 shows "3/4". The default -1 takes the
        // else branch.
        if(mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount < mActivityHashMap.size())
        {
            headerFormCountNumber.setText(String.format(Locale.ENGLISH, "%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            btnSave.setText(getString(R.string.save_and_continue));
        }
        else
        {
            headerFormCountNumber.setVisibility(View.GONE);
            btnSave.setText(getString(R.string.edit_activity_update_button));
        }

        // The account field is stored as a TextView but cast to EditText here; text listeners and
        // setError work on either.
        mAccountNoTv = (EditText) findViewById(R.id.edit_account_number);
        mIfscCodeTv = (EditText) findViewById(R.id.edit_ifsc_code);
        mAccHolderNameTv = (EditText) findViewById(R.id.edit_account_holder_name);
        mBankNameAutoCompleteTv = (AutoCompleteTextView) findViewById(R.id.edit_bank_name);
        mAutoCompleteProgressBar = (ProgressBar) findViewById(R.id.edit_bank_progressBar);
        mBtnClearAutocompleteTv = (TextView) findViewById(R.id.edit_bank_cleartxt);
        CustomFontUtility.getInstance(this).setTypeface(mBtnClearAutocompleteTv);
        mUploadedCheckIv = (ImageView) findViewById(R.id.view_uploaded_iv);
        mUploadedCheckIv.setOnClickListener(this);
        mUploadedNetworkIv = (FadeInNetworkImageView) findViewById(R.id.view_uploaded_network_iv);
        mUploadedNetworkIv.setOnClickListener(this);

        TextView uploadTextView = (TextView) findViewById(R.id.upload_image_tv);
        uploadTextView.setOnClickListener(this);
    }

    private void showNetworkImageView()
    {
        // Exactly one of the two image views is visible: the server image here, the local preview
        // in showImageView.
        mUploadedCheckIv.setVisibility(View.GONE);
        mUploadedNetworkIv.setVisibility(View.VISIBLE);
    }

    private void showImageView()
    {
        mUploadedCheckIv.setVisibility(View.VISIBLE);
        mUploadedNetworkIv.setVisibility(View.GONE);
    }

    private void getBankDataFromServer()
    {
        // The progress dialog is hidden in both the success and the error listener.
        showProgressDialog();
        // The email is URL-encoded so characters such as "+" or "@" survive in the query built
        // from the URL format.
        String sUrl = String.format(Locale.ENGLISH, RequestURL.GET_BANK_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, sUrl, null, new JsonResponseListener(this, sUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The base listener runs first, then the dialog is closed whatever the outcome.
                super.onResponse(response);
                hidePDialogs();
                if(response.optBoolean("success", false))
                {
                    try
                    {
                        JSONObject dataObject = response.getJSONObject("data");
                        getBankInfoFromJson(dataObject);
                        // Returning here skips the toast. A false success or a missing "data"
                        // object falls through and shows the server info, or a generic message
                        // when there is none.
                        return;
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                String infoMsg = response.optString("info", getString(R.string.something_went_wrong));
                showInfoMessage(infoMsg);
            }
        }, new ErrorResponseListener(this)
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headerAPI = new HashMap<>();
                headerAPI.put("accept", "application/json");
                headerAPI.put("Content-Type", "application/json");
                // The session auth token authorises the request.
                headerAPI.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headerAPI;
            }
        };

        jsonObjectRequest.setTag(TAG);
        // With caching off, each screen open fetches the current saved details.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showInfoMessage(String infoMsg)
    {
        Utilities.showToast(this, infoMsg);
    }

    private void getBankInfoFromJson(JSONObject dataObject)
    {
        if(dataObject != null)
        {
            // Each value is reduced to "" when Utilities.isNotNull rejects it, so later length
            // checks and setText calls never get null.
            mBankName = dataObject.optString("bank_name");
            mBankAccountNo = dataObject.optString("acc_num");
            mIfscCode = dataObject.optString("ifsc_code");
            mAccHolderName = dataObject.optString("holder_name");
            mCancelledChequeImgUrl = dataObject.optString("cheque_leaf");

            mBankName = Utilities.isNotNull(mBankName) ? mBankName : "";
            mBankAccountNo = Utilities.isNotNull(mBankAccountNo) ? mBankAccountNo : "";
            mIfscCode = Utilities.isNotNull(mIfscCode) ? mIfscCode : "";
            mAccHolderName = Utilities.isNotNull(mAccHolderName) ? mAccHolderName : "";

            mBankNameAutoCompleteTv.setText(mBankName);
            // A stored bank name counts as already chosen from the list, so an unchanged form
            // passes validation.
            valueSelectedFromList = mBankName.length() > 0;
            mAccountNoTv.setText(mBankAccountNo);
            mIfscCodeTv.setText(mIfscCode);
            // The guard keeps substring from throwing on short codes. For a loaded "ABCD0123456",
            // mCode becomes "ABCD".
            if(mIfscCode.length() >= 4)
            {
                mCode = mIfscCode.substring(0, 4);
            }
            mAccHolderNameTv.setText(mAccHolderName);

            // Without a cheque URL both image views keep their layout visibility.
            if(Utilities.isNotNull(mCancelledChequeImgUrl))
            {
                showNetworkImageView();
                mUploadedNetworkIv.setImageUrl(mCancelledChequeImgUrl, AppController.getInstance().getImageLoader());
            }

            // Both watchers are attached after the fields are filled, so loading neither clears
            // the masked number nor resets the selection flag.
            mAccountNoTv.addTextChangedListener(new TextWatcherImpl());
            initializeBankNameTv();
        }
    }

    private void initializeBankNameTv()
    {
        // The adapter receives the progress bar, which it can hide when a search finishes.
        mSearchBankAdapter = new SearchBankAdapter(this, R.layout.search_request_layout, mAutoCompleteProgressBar);
        mBankNameAutoCompleteTv.setAdapter(mSearchBankAdapter);

        mBankNameAutoCompleteTv.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Hides the clear button while typing; it comes back only after a pick.
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
                // With two or more characters the search indicator is shown and any old IFSC error
                // is cleared.
                if(s.length() > 1)
                {
                    mAutoCompleteProgressBar.setVisibility(View.VISIBLE);
                    mIfscCodeTv.setError(null);
                }
                // This also runs when the clear button empties the field, so clearing forces a new
                // pick.
                valueSelectedFromList = false;
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        mBankNameAutoCompleteTv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mAutoCompleteProgressBar.setVisibility(View.GONE);
                mBtnClearAutocompleteTv.setVisibility(View.VISIBLE);
                // The adapter item and getBankList() are both read at the same position, so the
                // name and the IFSC prefix belong to the same bank.
                mBankName = mSearchBankAdapter.getItem(position);
                valueSelectedFromList = true;
                BankIFSC bankIfsc = mSearchBankAdapter.getBankList().get(position);
                mCode = bankIfsc.getIfscInitial();
                // Fills only the prefix, leaving the user to type the rest of the IFSC code.
                mIfscCodeTv.setText((mCode));
                NestLog.i(TAG, "Bank Name = " + mBankName);

            }
        });

        mBtnClearAutocompleteTv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears only the visible text; mBankName keeps its old value, but the watcher
                // resets the selection flag.
                mBankNameAutoCompleteTv.setText("");
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void updateDataToServer()
    {
        // The fields must be read into the members before validation, which checks the members,
        // not the views.
        getAccountDetails();

        if(!validateFormData())
        {
            return;
        }
        // A null path tells ImageUtility to send the details without an image.
        String filePath = (mUploadFile == null) ? null : mUploadFile.getAbsolutePath();

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("bank_name", mBankName);
        dataMap.put("acc_num", mBankAccountNo);
        dataMap.put("ifsc_code", mIfscCode);
        dataMap.put("holder_name", mAccHolderName);

        // Sends a PUT with the image under the "cheque_leaf" part name. This activity is both the
        // context and the result listener.
        ImageUtility.updateDetailsWithImage(this, this, filePath, dataMap, RequestURL.UPDATE_BANK_DETAILS_URL, "PUT", "cheque_leaf");
    }

    private void getAccountDetails()
    {
        // Only these three fields are read back from the views; the bank name comes from
        // mBankName.
        mBankAccountNo = mAccountNoTv.getText().toString();
        mIfscCode = mIfscCodeTv.getText().toString();
        mAccHolderName = mAccHolderNameTv.getText().toString();
    }

    private boolean validateFormData()
    {
        // The checks run in order and only the first failure is flagged and focused, so at most
        // one error shows at a time.
        View focusView = null;

        if(!Utilities.isNotNull(mBankName))
        {
            mBankNameAutoCompleteTv.setError(getString(R.string.empty_bank_name));
            focusView = mBankNameAutoCompleteTv;
        }
        else if(!valueSelectedFromList)
        {
            mBankNameAutoCompleteTv.setError(getString(R.string.error_invalid_bank_name));
            focusView = mBankNameAutoCompleteTv;
        }
        else if(!Utilities.isNotNull(mAccHolderName) || !Utilities.validateOnlyAlphabetWithDot(mAccHolderName))
        {
            mAccHolderNameTv.setError(getString(R.string.error_invalid_name));
            focusView = mAccHolderNameTv;
        }
        else if(!Utilities.isNotNull(mBankAccountNo) && !(mBankAccountNo.contains("*")))
        {
            mAccountNoTv.setError(getString(R.string.error_account_no));
            focusView = mAccountNoTv;
        }
        else if(!Utilities.validateAccountNumber(mBankAccountNo) && !(mBankAccountNo.contains("*")))
        {
            mAccountNoTv.setError(getString(R.string.error_invalid_account_no));
            focusView = mAccountNoTv;
        }
        else if(!Utilities.isNotNull(mIfscCode) || !Utilities.validateIfscCode(mIfscCode))
        {
            mIfscCodeTv.setError(getString(R.string.error_invalid_ifsc_code));
            focusView = mIfscCodeTv;
        }
        else
        {
            // The entered code is upper-cased before the prefix test, so "abcd0123456" still
            // matches "ABCD".
            if(mCode != null && !(mIfscCode.toUpperCase().startsWith(mCode)))
            {
                // Example: with mCode "ABCD" and the entry "WXYZ0123456", the prefix test fails
                // and the message includes "ABCD".
                mIfscCodeTv.setError(getString(R.string.error_bank_ifsc_mismatch, mCode));
                focusView = mIfscCodeTv;
            }
        }

        // Focus moves to the failing field and the save stops without any request.
        if(focusView != null)
        {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Attached to the account-number field once the server data has been loaded.
     */
    private class TextWatcherImpl implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // a masked account number is cleared as soon as it is edited
            if(!TextUtils.isEmpty(s) && s.toString().contains("*"))
            {
                // Setting the text again runs this watcher once more with empty text, and the
                // isEmpty check ends that second call.
                mAccountNoTv.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }
}
