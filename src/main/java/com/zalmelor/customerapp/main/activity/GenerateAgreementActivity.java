/*
 * Collects a tenant's agreement details: name, date of birth, guardian name, guardian relation and
 * permanent address. It checks them field by field and posts them as JSON through the shared
 * Volley queue to request the agreement. Users whose session role is "owner" are sent away with a
 * toast. A date picker fragment calls back onDateSet to fill the birth date as dd-MM-yyyy, the
 * same pattern the validator parses. On a success reply a dialog either reopens the home screen or
 * returns RESULT_OK to the caller, and leaving after entering any input first asks for
 * confirmation.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.DatePickerFragment;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class GenerateAgreementActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Used both as the log tag and as the screen name returned by getScreenName.
     */
    private static final String TAG = "GenerateAgreementActivity";
    /**
     * Shared by onDateSet, which writes the picked date, and isValidDOBFormat, which parses it;
     * changing only one side would make picked dates fail validation.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String DATE_PICKER_FRAGMENT = "datePicker";

    private EditText mNameOnAgreementEditText;
    private EditText mDobEditText;
    private EditText mGuardianNameEditText;
    private EditText mPermanentAddressEditText;
    private Spinner mRelationWithSpinner;

    /**
     * Updated by the spinner listener and read only by isInputChanged; 0 is the prompt row that
     * validation refuses.
     */
    private int mRelationshipSpinnerPosition = 0;


    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_agreement);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getResources().getString(R.string.agreement_action_bar_title));

        // finish() does not end onCreate, so the views below are still wired up while the activity
        // closes.
        if ("owner".equals(SessionManager.INSTANCE.getUserRole())) {
            Utilities.showToast(this, getString(R.string.move_out_not_a_tenant_msg));
            finish();
        }

        //Agreement details view
        mNameOnAgreementEditText = (EditText) findViewById(R.id.agreement_name_tv);

        mDobEditText = (EditText) findViewById(R.id.agreement_age_tv);
        ImageButton dobPickerBtn = (ImageButton) findViewById(R.id.btn_pick_dob);
        dobPickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mGuardianNameEditText = (EditText) findViewById(R.id.agreement_guardian_name_tv);
        mRelationWithSpinner = (Spinner) findViewById(R.id.agreement_guardian_spinner);

        Button generateAgreementBtn = (Button) findViewById(R.id.agreement_generate_btn);
        mPermanentAddressEditText = (EditText) findViewById(R.id.agreement_permanent_address_tv);

        // Row 0 of this array acts as a prompt: validateFormData rejects position 0, and
        // isInputChanged counts any later position as entered input.
        ArrayAdapter<CharSequence> relationWithAdapter = ArrayAdapter.createFromResource(this,
                R.array.agreement_relation_with_array, R.layout.forms_spinner_item);
        relationWithAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mRelationWithSpinner.setAdapter(relationWithAdapter);

        mRelationWithSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first child view is recoloured only when position 0, the prompt row, is
                // selected; the null check skips this when the spinner has no child yet.
                if (position == 0 && parent.getChildAt(position) != null) {
                    ((TextView) parent.getChildAt(position)).setTextColor
                            (ContextCompat.getColor(GenerateAgreementActivity.this, R.color.bright_foreground_color));
                }
                // Remembered so isInputChanged can tell whether a relation has been chosen.
                mRelationshipSpinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                /* unused */
            }
        });


        generateAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click is the only trigger for generateAgreement, which both validates and
                // sends.
                Utilities.hideSoftKeyboard(GenerateAgreementActivity.this);
                generateAgreement();
            }
        });

    }

    /**
     * Registers this activity as the listener so the picked date arrives in onDateSet; the tag
     * names the fragment in the support fragment manager.
     */
    public void showDatePickerDialog() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(this);
        newFragment.show(getSupportFragmentManager(), DATE_PICKER_FRAGMENT);
    }


    /**
     * Sends the entered agreement details to the server to generate the tenancy agreement.
     */
    private void generateAgreement() {
        String nameOnAgreement = mNameOnAgreementEditText.getText().toString();
        // Holds the date-of-birth text; unlike the other fields, it is trimmed before validation
        // and sending.
        String age = mDobEditText.getText().toString().trim();
        String guardianName = mGuardianNameEditText.getText().toString();
        int guardianRelationshipSpinnerPosition = mRelationWithSpinner.getSelectedItemPosition();
        String permanentAddress = mPermanentAddressEditText.getText().toString();

        // Stops at the first invalid field without checking the network or building a request.
        if (!validateFormData(nameOnAgreement, age, guardianName, guardianRelationshipSpinnerPosition, permanentAddress))
            return;

        // Checked after validation, so field errors still show while offline.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }


        // The outer object carries credentials and flags; the form fields are nested under
        // tenant_agreement_detail.
        JSONObject jsonRequest = new JSONObject();
        JSONObject tenantAgreementObj = new JSONObject();

        try {
            tenantAgreementObj.put("name", nameOnAgreement);
            tenantAgreementObj.put("date_of_birth", age);
            tenantAgreementObj.put("father_husband_name", guardianName);
            // Sends the relation's display text from the array resource, not its spinner position.
            tenantAgreementObj.put("guardian_relation",
                    mRelationWithSpinner.getSelectedItem().toString());
            tenantAgreementObj.put("permanent_address", permanentAddress);

            String authToken = SessionManager.INSTANCE.getAuthCodeFromPref();
            String emailId = SessionManager.INSTANCE.getEmailFromPref();

            String gatewayName = getIntent().getStringExtra("gateway_name");
            // Chooses which account fields are sent. For gateway "CashPay" or "EZETAPCARD", the
            // session's token and email go under am_auth_token and am_email, and email carries the
            // booking_email extra. For any other value, including a missing extra, the session
            // token and email go under auth_token and email.
            if ("CashPay".equals(gatewayName) || "EZETAPCARD".equals(gatewayName)) {
                String emailForPayment = getIntent().getStringExtra("booking_email");
                jsonRequest.put("am_auth_token", authToken);
                jsonRequest.put("am_email", emailId);
                jsonRequest.put("email", emailForPayment);
            } else {
                jsonRequest.put("auth_token", authToken);
                jsonRequest.put("email", emailId);
            }
            // Sent as the string "true", not a JSON boolean.
            jsonRequest.put("immediate", "true");
            jsonRequest.put("tenant_agreement_detail", tenantAgreementObj);

        } catch (Exception exp) {
            // A failed put is only printed, so the request below still goes out with whatever keys
            // were added before the failure.
            exp.printStackTrace();
        }

        // The request carries the auth token, so only the agreement details are logged
        NestLog.i("Agreement data to send", tenantAgreementObj.toString());


        // Hidden again by hidePDialogs in both the response listener and the error listener.
        showProgressDialog();
        JsonObjectRequest objReq = new JsonObjectRequest(RequestURL.GENERATE_TENANT_AGREEMENT_URL, jsonRequest,
                new JsonResponseListener(this, RequestURL.GENERATE_TENANT_AGREEMENT_URL) {
                    @Override
                    public void onResponse(final JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        NestLog.d(TAG, response.toString());
                        // The success dialog appears only if the activity is not finishing and the
                        // reply has a "success" key; any other reply just closes the progress
                        // dialog and is logged.
                        if (!isFinishing() && response.has("success")) {
                            new AlertDialog.Builder(GenerateAgreementActivity.this)
                                    .setMessage(getString(R.string.generate_agreement_success_msg))
                                    .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // The skip_launch_home_on_finish extra, false when
                                            // absent, chooses between reopening the home screen
                                            // and handing RESULT_OK back to the activity that
                                            // started this one.
                                            if (!getIntent().getBooleanExtra("skip_launch_home_on_finish", false)) {
                                                Intent intent = new Intent(GenerateAgreementActivity.this, DynamicHomeScreenActivity.class);
                                                // With CLEAR_TOP, a home screen already in the task
                                                // is brought forward and the activities above it are
                                                // removed.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                            finish();
                                        }
                                    }).setCancelable(false).show();
                        }
                        NestLog.d(TAG, response.toString());
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                NestLog.i("volley", error.toString());
                super.onErrorResponse(error);
                // The progress dialog is closed only after the base listener has handled the
                // error.
                hidePDialogs();
            }
        });

        // The retry policy is set before the request is queued so that it applies to this request.
        AppController.getInstance().setRetryPolicy(objReq);
        AppController.getInstance().addToRequestQueue(objReq);

    }

    /**
     * Checks the fields in form order and stops at the first failure, setting an error on that
     * field and focusing it. For example, a valid name with an empty date gets the empty-date
     * error, and the guardian fields are not checked. Returns true only when all six checks pass.
     */
    private boolean validateFormData(String name, String dobStr, String guardianName, int relationPosition, String permanentAddress) {
        View focusView = null;
        if (!Utilities.validateOnlyAlphabetWithDot(name)) {
            mNameOnAgreementEditText.setError(getString(R.string.agreement_error_enter_name));
            focusView = mNameOnAgreementEditText;
        } else if (!Utilities.isNotNull(dobStr)) {
            // An empty date and a badly formed date get different messages.
            mDobEditText.setError(getString(R.string.error_invalid_pan_dob));
            focusView = mDobEditText;
        } else if (!isValidDOBFormat(dobStr)) {
            mDobEditText.setError(getString(R.string.error_invalid_pan_dob_format));
            focusView = mDobEditText;
        } else if (!Utilities.validateOnlyAlphabetWithDot(guardianName)) {
            mGuardianNameEditText.setError(getString(R.string.agreement_error_enter_guardian_name));
            focusView = mGuardianNameEditText;
        } else if (relationPosition == 0) {
            ((TextView) mRelationWithSpinner.getSelectedView()).setError(getString(R.string.agreement_error_specify_relation_with));
            focusView = mRelationWithSpinner;
        } else if (!Utilities.isNotNull(permanentAddress)) {
            mPermanentAddressEditText.setError(getString(R.string.agreement_error_enter_permanent_address));
            focusView = mPermanentAddressEditText;
        }

        if (focusView != null) {
            // Made focusable first because requestFocus has no effect on a view that cannot take
            // focus, such as a spinner in touch mode.
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow asks for confirmation only when something was entered; otherwise the base
        // class handles it.
        if (item.getItemId() == android.R.id.home && isInputChanged()) {
            createConfirmExit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (isInputChanged()) {
            createConfirmExit();
        } else {
            super.onBackPressed();
        }
    }


    private boolean isInputChanged() {
        // True if any text field holds at least one character, spaces included, or if a relation
        // other than the prompt was picked.
        return mDobEditText.length() > 0 || mGuardianNameEditText.length() > 0 || mNameOnAgreementEditText.length() > 0
                || mPermanentAddressEditText.length() > 0 || mRelationshipSpinnerPosition > 0;
    }

    private void createConfirmExit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm_message_form)
                .setTitle(R.string.dialog_title_confirm_exit)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Exit starts the parent screen before finishing;
                        // overridePendingTransition runs after finish() so the slide animation
                        // applies to this transition.
                        startParentActivity();
                        finish();
                        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                    }
                })
                .show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // set keeps the current time of day and replaces only the date. monthOfYear is zero-based
        // like Calendar's, so picking 2000, 0, 15 gives "15-01-2000".
        c.set(year, monthOfYear, dayOfMonth);
        // A fixed locale keeps the text in the form isValidDOBFormat parses, whatever the device
        // language.
        String date = (new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)).format(c.getTime());
        mDobEditText.setText(date);
    }

    /**
     * Only checks that the text parses with DATE_FORMAT. Parsing is strict, so "32-01-2000" is
     * refused rather than rolled over to 1 February 2000.
     */
    private boolean isValidDOBFormat(String dob) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        // In strict mode an out-of-range field throws ParseException, which leads to the false
        // return.
        df.setLenient(false);
        try {
            Date newDate = df.parse(dob);
            if (newDate != null) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
