/*
 * Shows the "More" screen: on create it posts the auth JSON to a role-specific settings URL, turns
 * the response's data into a list of button states and shows them in a RecyclerView. A click on a
 * button branches on its type string to open another activity, show a server-described popup, a
 * rebooking settlement dialog or a refund bank-details form. Popup choices and refund submissions
 * call the same settings request again, so each response can refresh the button list and may show
 * a toast and open DashboardActivity. The refund form keeps its views and the bank-selection state
 * in fields shared by initRefundDialog, its listeners and validateDetails, so initRefundDialog
 * must run before validateDetails.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.InternalTransferDetailAdapter;
import com.zalmelor.customerapp.main.adapter.MoreSettingsButtonAdaptor;
import com.zalmelor.customerapp.main.adapter.SearchBankAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.NonScrollExpandableListView;
import com.zalmelor.customerapp.main.model.BankIFSC;
import com.zalmelor.customerapp.main.model.DashboardMoreObject;
import com.zalmelor.customerapp.main.model.MoveOutItem;
import com.zalmelor.customerapp.main.model.PaymentRecord;
import com.zalmelor.customerapp.main.model.Popup;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardMoreActivity extends BaseAuthCheckerActivity implements MoreSettingsButtonAdaptor.OnMoreSettingButtonClick {


    /**
     * Backing list handed to the adapter once; each successful response clears and refills it in
     * place so the adapter keeps the same reference.
     */
    private ArrayList<DashboardMoreObject.ButtonStates> mMoreSettingsList;
    private MoreSettingsButtonAdaptor mMoreSettingsAbaptor;
    /**
     * Indices into a popup's options; showPopUp and showRefundDialog read both entries, so the
     * server's options must hold at least two.
     */
    private static final int POSITIVE_BUTTON = 0;
    private static final int NEGATIVE_BUTTON = 1;
    /**
     * Every request carries this tag so onDestroy can cancel whatever is still queued.
     */
    private static final String TAG = DashboardMoreActivity.class.getSimpleName();
    /**
     * Holds the latest rebook or refund dialog; the refund button listeners read it back to
     * dismiss it.
     */
    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private TextView mClearBankDetailTv;
    private AutoCompleteTextView bankAutoComplete;
    private TextView accountHolderNameTv, accountNumberTv, accountNumberConfirmTv, ifscCodeTv;
    private SearchBankAdapter mSearchBankAdapter;
    /**
     * IFSC prefix of the bank picked from the suggestion list; validateDetails compares against it
     * only while mIsValueSelectedFromList is true.
     */
    private String mIfscCodeStart;
    /**
     * Set only when a suggestion is picked; initRefundDialog and the clear control set it back to
     * false.
     */
    private boolean mIsValueSelectedFromList;


    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_more);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_more_title));
        // The literal is the receiver, so a null role just skips the owner analytics event.
        if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "More");
        }

        // With no stored role no request is sent and the button list stays empty.
        if (SessionManager.INSTANCE.getUserRole() != null) {
            String userRole = SessionManager.INSTANCE.getUserRole();
            getSettingsDataFromServer(String.format(RequestURL.MORE_SETTINGS_URL, userRole), Utilities.getAuthJson());
        }
        // The request above is issued before the list and adapter exist, but Volley delivers its
        // response on the main thread, which cannot happen until onCreate has returned and these
        // fields are set.
        RecyclerView moreSettingsButtonRV = findViewById(R.id.more_settins_rv);
        moreSettingsButtonRV.setLayoutManager(new LinearLayoutManager(this));
        mMoreSettingsList = new ArrayList<>();
        mMoreSettingsAbaptor = new MoreSettingsButtonAdaptor(mMoreSettingsList);
        moreSettingsButtonRV.setAdapter(mMoreSettingsAbaptor);
        mMoreSettingsAbaptor.setOnMoreSettingButtonClick(this);
    }

    /**
     * POSTs the given JSON body to url, showing the progress dialog until either the response or
     * the error callback hides it.
     */
    private void getSettingsDataFromServer(String url, JSONObject requestJsonObject) {
        showProgressDialog();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, requestJsonObject, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                hidePDialogs();
                try {
                    // Only a response with success true is used; a missing "data" object throws
                    // JSONException, which is logged and leaves the current buttons in place.
                    if (jsonObject != null && jsonObject.optBoolean("success", false)) {
                        Gson gson = new Gson();
                        ArrayList<DashboardMoreObject.ButtonStates> dashboardMoreObjects = gson.fromJson(jsonObject.getJSONObject("data").toString(), DashboardMoreObject.class).getButtonStatesList();
                        // A null button list keeps the old buttons; an empty one clears them.
                        if (dashboardMoreObjects != null) {
                            mMoreSettingsList.clear();
                            mMoreSettingsList.addAll(dashboardMoreObjects);
                            mMoreSettingsAbaptor.notifyDataSetChanged();
                        }
                        // A "toast" object shows its message and then opens DashboardActivity;
                        // this activity is not finished, so it stays on the back stack.
                        if (jsonObject.has("toast")) {
                            Popup.AppToast appToast = gson.fromJson(jsonObject.getJSONObject("toast").toString(), Popup.AppToast.class);
                            if (appToast != null) {
                                Utilities.showToast(DashboardMoreActivity.this, appToast.getMessage());
                                Intent intent = new Intent(DashboardMoreActivity.this, DashboardActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });
        // Caching is off so every call, including repeats from popup choices, gets fresh button
        // states.
        req.setShouldCache(false);
        req.setTag(TAG);
        AppController.getInstance().setRetryPolicy(req);
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Shows nothing when the popup message is empty; otherwise each button uses the server title
     * or falls back to OK or Cancel.
     */
    public void showPopUp(final Popup popup) {
        String message = popup.getMessage();
        if (Utilities.isNotNull(message)) {
            String positiveButtonLable = Utilities.isNotNull(popup.getOptions().get(POSITIVE_BUTTON).getTitle()) ? popup.getOptions().get(POSITIVE_BUTTON).getTitle() : getResources().getString(R.string.dialog_ok);
            String negativeButtonLabel = Utilities.isNotNull(popup.getOptions().get(NEGATIVE_BUTTON).getTitle()) ? popup.getOptions().get(NEGATIVE_BUTTON).getTitle() : getResources().getString(R.string.dialog_cancel);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(message).setPositiveButton(positiveButtonLable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A button with an action posts the auth JSON to RequestURL.DOMAIN followed
                    // directly by the action text, with no separator added; the response then
                    // refreshes the list as in getSettingsDataFromServer.
                    String action = popup.getOptions().get(POSITIVE_BUTTON).getAction();
                    if (Utilities.isNotNull(action)) {
                        getSettingsDataFromServer(RequestURL.DOMAIN + action, Utilities.getAuthJson());
                    }
                }
            }).setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String action = popup.getOptions().get(NEGATIVE_BUTTON).getAction();
                    if (Utilities.isNotNull(action)) {
                        getSettingsDataFromServer(RequestURL.DOMAIN + action, Utilities.getAuthJson());
                    }
                }
            });

            AlertDialog alertDialog1 = alertDialog.create();
            alertDialog1.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling tagged requests first keeps late callbacks from touching this destroyed
        // activity's views.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void onSettingItemClick(DashboardMoreObject.ButtonStates buttonStates) {
        // A null type is ignored, and a type not matched by any case below falls through the
        // switch and does nothing.
        String flowType = buttonStates.getType();

        if (flowType == null) {
            return;
        }

        switch (flowType) {
            // These four types share one move-out screen; the type string is passed along so that
            // screen receives which flow was chosen.
            case "cancel_booking":
            case "cancel_booking_with_date":
            case "moveout":
            case "move_out_reschedule":
                startMoveOutRequestActivity(buttonStates.getSettingsData(), flowType);
                break;
            // For these types the settings data is itself parsed as a Popup with a message and two
            // options.
            case "cancel_moveout":
            case "default_state":
                Gson gson = new Gson();
                Popup popup = gson.fromJson(buttonStates.getSettingsData(), Popup.class);
                showPopUp(popup);
                break;
            case "rebooking":
                showRebookDialog(buttonStates.getSettingsData());
                break;
            case "refund":
                showRefundDialog(buttonStates.getSettingsData());
                break;
            // Stores false for password_not_present and true for password_present, then opens the
            // same change-password screen.
            case "password_not_present":
                SessionManager.INSTANCE.reSetCheckPassword(false);
                startPasswordChangeActivity();
                break;
            case "password_present":
                SessionManager.INSTANCE.reSetCheckPassword(true);
                startPasswordChangeActivity();
                break;
            case "internal_transfer":
                startActivity(new Intent(this, InternalTransferActivity.class));
                break;
            case "feedback":
                try {
                    // The Gson object is converted to org.json through its string form; a missing
                    // "feedback_url" or "title" throws, is logged, and nothing opens.
                    JSONObject data = new JSONObject(buttonStates.getSettingsData().toString());
                    // The form screen opens only when the button state says feedback is required;
                    // otherwise the click does nothing.
                    if (buttonStates.isFeedBackRequired()) {
                        Intent intent = new Intent(this, FormSubmitActivity.class);
                        intent.putExtra("doc_url", data.getString("feedback_url"));
                        intent.putExtra("doc_title", data.getString("title"));
                        intent.putExtra("show_link_in_web_view", true);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void startPasswordChangeActivity() {
        // Logs the owner-only event when the role matches, then the general analytics event,
        // before starting the screen.
        if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Password");
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Change Password");
        Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
        startActivity(changePasswordIntent);
    }

    private void startMoveOutRequestActivity(JsonObject moveOutObject, String type) {
        Intent moveOutIntent = new Intent(this, MoveOutRequestActivity.class);
        // The extra keys are spelled as they stand, and the receiving screen must read the same
        // strings.
        moveOutIntent.putExtra("moveoout_booking_data", moveOutObject.toString());
        moveOutIntent.putExtra("moveout_type", type);
        startActivity(moveOutIntent);
    }

    /**
     * A null payload shows no dialog.
     */
    private void showRebookDialog(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            JSONObject rebookJsonObj = new JSONObject(jsonObject.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // A "settlement" array gives the detailed rebook dialog; without it the payload's
            // "error" object supplies the title and message of a plain OK dialog.
            if (rebookJsonObj.has("settlement")) {
                View refundDialogView = getLayoutInflater().inflate(R.layout.rebook_dialog_layout, null);
                TextView leaseStartDate = refundDialogView.findViewById(R.id.licence_start_date_value_tv);
                TextView totalTv = refundDialogView.findViewById(R.id.total_value_text_view);
                NonScrollExpandableListView move_out_amount_details_list_view = refundDialogView.findViewById(R.id.refund_details_list_view);
                ArrayList<MoveOutItem> moveOutItemsList = new ArrayList<>();
                // Iterating the amount details
                JSONArray moveOutsettlement = rebookJsonObj.getJSONArray("settlement");
                // Each settlement entry becomes one MoveOutItem with "head" as its title and its
                // "items" array kept as a JSON string; for two entries the expandable list shows
                // two groups, and an entry without "items" aborts the whole dialog.
                for (int i = 0; i < moveOutsettlement.length(); i++) {
                    JSONObject settlementJsonObj = moveOutsettlement.getJSONObject(i);
                    String head = settlementJsonObj.optString("head");
                    JSONArray settlementArray = settlementJsonObj.getJSONArray("items");

                    // Item containing title and list item details
                    MoveOutItem moveOutItem = new MoveOutItem();
                    moveOutItem.setTitle(head);
                    moveOutItem.setList(settlementArray.toString());

                    // add to the list
                    moveOutItemsList.add(moveOutItem);
                }

                InternalTransferDetailAdapter moveOutSettlementAdapter = new InternalTransferDetailAdapter(this, moveOutItemsList);
                move_out_amount_details_list_view.setAdapter(moveOutSettlementAdapter);
                // "license_start_date", "amount", "title" and "payload.booking_type" are required;
                // any missing key throws before show is reached, so no dialog appears.
                leaseStartDate.setText(rebookJsonObj.getString("license_start_date"));
                totalTv.setText(rebookJsonObj.getString("amount"));
                String bookingType = rebookJsonObj.getJSONObject("payload").getString("booking_type");
                builder.setView(refundDialogView);
                builder.setTitle(rebookJsonObj.getString("title"));
                builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Confirm builds a PaymentRecord marked verified, with statusText taken from the
                // shown licence start date, the session-based PaymentSession from
                // getCustomerDetails and the booking type, and opens PaymentDetailsActivity with
                // it.
                builder.setPositiveButton(getString(R.string.choose_option_btn_confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PaymentRecord.PaymentRecordBuilder paymentRecord = new PaymentRecord.PaymentRecordBuilder();
                        paymentRecord.verified = true;
                        paymentRecord.statusText = leaseStartDate.getText().toString();
                        paymentRecord.paymentMethod = getCustomerDetails();
                        paymentRecord.bookingType = bookingType;
                        Intent intent = new Intent(DashboardMoreActivity.this, PaymentDetailsActivity.class);
                        intent.putExtra("booking_payment_extra", paymentRecord.build());
                        startActivity(intent);
                    }
                });

                alertDialog = builder.create();
                alertDialog.show();
            } else {
                // A missing "error" object or its title or message throws here, and then no dialog
                // is shown.
                builder.setTitle(rebookJsonObj.getJSONObject("error").getString("title"));
                builder.setMessage(rebookJsonObj.getJSONObject("error").getString("message"));
                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies stored session values into a PaymentSession builder under the field names as they
     * stand; the house id is turned into a string and returnUrl is always "REBOOKING".
     */
    private PaymentSession getCustomerDetails() {
        PaymentSession.Builder paymenntSession = new PaymentSession.Builder();
        paymenntSession.zalmelorPay = SessionManager.INSTANCE.getEmailFromPref();
        paymenntSession.upiPay = SessionManager.INSTANCE.getFirstName();
        paymenntSession.razorPay = SessionManager.INSTANCE.getLastName();
        paymenntSession.cashPay = SessionManager.INSTANCE.getPhoneFromPref();
        paymenntSession.obronex = String.valueOf(SessionManager.INSTANCE.getHouseIdFromPref());
        paymenntSession.returnUrl = "REBOOKING";
        return paymenntSession.build();
    }

    /**
     * initRefundDialog runs first because it assigns the view fields that the submit listener and
     * validateDetails read.
     */
    private void showRefundDialog(final JsonObject jsonObject) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View refundDialogView = getLayoutInflater().inflate(R.layout.refund_bank_details_dialog_layout, null);
        initRefundDialog(refundDialogView, jsonObject);
        Gson gson = new Gson();
        // The same settings object is parsed as a Popup for the dialog title and both button
        // labels.
        final Popup popup = gson.fromJson(jsonObject, Popup.class);
        builder.setTitle(popup.getTitle());
        builder.setView(refundDialogView);
        // Listeners are passed as null and replaced after show, since getButton returns the
        // buttons only once the dialog is shown; a View listener set on the button stops
        // AlertDialog's automatic dismiss, so the form stays open when validation fails.
        builder.setPositiveButton(popup.getOptions().get(POSITIVE_BUTTON).getTitle(), null);
        builder.setNegativeButton(popup.getOptions().get(NEGATIVE_BUTTON).getTitle(), null);
        alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On valid input the four bank fields are sent under
                // profile.bank_detail_attributes alongside the auth JSON; the confirmation field
                // is only checked, never sent.
                boolean isDetailsValide = validateDetails();
                if (isDetailsValide) {
                    try {
                        JSONObject profileJson = new JSONObject();
                        JSONObject bankDetailsJson = new JSONObject();
                        bankDetailsJson.put("holder_name", accountHolderNameTv.getText().toString());
                        bankDetailsJson.put("bank_name", bankAutoComplete.getText().toString());
                        bankDetailsJson.put("ifsc_code", ifscCodeTv.getText().toString());
                        bankDetailsJson.put("acc_num", accountNumberTv.getText().toString());
                        profileJson.put("bank_detail_attributes", bankDetailsJson);
                        JSONObject params = Utilities.getAuthJson();
                        params.put("profile", profileJson);
                        // The target is RequestURL.DOMAIN joined to the positive option's action,
                        // formatted with Locale.ENGLISH.
                        String requestUrl = String.format(Locale.ENGLISH, "%s%s", RequestURL.DOMAIN, popup.getOptions().get(POSITIVE_BUTTON).getAction());
                        // The form closes before the request, and its response refreshes the
                        // button list like any other settings call.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        getSettingsDataFromServer(requestUrl, params);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initRefundDialog(View refundDialogView, JsonObject jsonObject) {
        bankAutoComplete = refundDialogView.findViewById(R.id.move_out_detail_bank_name);
        mClearBankDetailTv = refundDialogView.findViewById(R.id.move_out_detail_cleartxt);
        CustomFontUtility.getInstance(this).setTypeface(mClearBankDetailTv);
        progressBar = refundDialogView.findViewById(R.id.move_out_detail_progressBar);
        // A threshold of 2 asks for suggestions from the second character, the same length at
        // which onTextChanged shows the progress bar.
        bankAutoComplete.setThreshold(2);
        mSearchBankAdapter = new SearchBankAdapter(this, R.layout.search_request_layout, progressBar);
        bankAutoComplete.setAdapter(mSearchBankAdapter);
        accountHolderNameTv = refundDialogView.findViewById(R.id.move_out_detail_acc_holder_name_tv);
        accountNumberTv = refundDialogView.findViewById(R.id.move_out_detail_acc_no_et);
        accountNumberConfirmTv = refundDialogView.findViewById(R.id.move_out_detail_acc_no_confirm_et);
        ifscCodeTv = refundDialogView.findViewById(R.id.move_out_detail_ifsc_code_et);
        // Every field is re-enabled and the selection flag reset on each opening, so state from an
        // earlier refund dialog does not carry over.
        accountNumberTv.setEnabled(true);
        accountNumberConfirmTv.setEnabled(true);
        ifscCodeTv.setEnabled(true);
        accountHolderNameTv.setEnabled(true);
        bankAutoComplete.setEnabled(true);
        mIsValueSelectedFromList = false;

        // Prefills from profile.bank_detail_attributes; "acc_num" is read with getString, so if it
        // is missing the exception stops the prefill and every field stays empty, while the other
        // keys use optString.
        if (jsonObject != null) {
            try {
                JSONObject refundJsonObj = new JSONObject(jsonObject.toString());
                JSONObject profile = refundJsonObj.getJSONObject("profile");
                JSONObject bankDetailAttributes = profile.getJSONObject("bank_detail_attributes");
                accountNumberTv.setText(Utilities.isNotNull(bankDetailAttributes.getString("acc_num")) ? bankDetailAttributes.getString("acc_num") : "");
                // Both account fields get the same stored number, so an untouched prefilled form
                // passes the confirmation check.
                accountNumberConfirmTv.setText(Utilities.isNotNull(bankDetailAttributes.optString("acc_num")) ? bankDetailAttributes.optString("acc_num") : "");
                ifscCodeTv.setText(Utilities.isNotNull(bankDetailAttributes.optString("ifsc_code")) ? bankDetailAttributes.optString("ifsc_code") : "");
                accountHolderNameTv.setText(Utilities.isNotNull(bankDetailAttributes.optString("holder_name")) ? bankDetailAttributes.optString("holder_name") : "");
                bankAutoComplete.setText(Utilities.isNotNull(bankDetailAttributes.optString("bank_name")) ? bankDetailAttributes.optString("bank_name") : "");
                // Setting text on an AutoCompleteTextView can start filtering, so the drop-down is
                // closed right after the prefill.
                bankAutoComplete.dismissDropDown();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The watcher is attached after the prefill so the prefilled bank name does not trigger
        // it.
        bankAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the clear control; from two characters on the progress bar shows
                // and the IFSC error is cleared.
                mClearBankDetailTv.setVisibility(View.INVISIBLE);
                if (s.length() > 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    ifscCodeTv.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bankAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                progressBar.setVisibility(View.INVISIBLE);
                mClearBankDetailTv.setVisibility(View.VISIBLE);
                mIsValueSelectedFromList = true;
                // The clicked position indexes the adapter's bank list, and the IFSC field is
                // filled with that bank's prefix for the user to complete.
                BankIFSC bankIfsc = mSearchBankAdapter.getBankList().get(position);
                // Editing the bank name after a pick keeps this prefix and the flag; only the
                // clear control resets them.
                mIfscCodeStart = bankIfsc.getIfscInitial();
                ifscCodeTv.setText(mIfscCodeStart);
            }
        });
        mClearBankDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both bank name and IFSC and drops the prefix check in
                // validateDetails.
                bankAutoComplete.setText("");
                ifscCodeTv.setText("");
                mIsValueSelectedFromList = false;
                mClearBankDetailTv.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error, re-enabling it and giving it focus; a bank name containing digits, for example,
     * fails first and the later fields go unchecked on that tap.
     */
    private boolean validateDetails() {
        View errorView = null;
        String accountNumberString = accountNumberTv.getText().toString();
        String accountNumberConfirmString = accountNumberConfirmTv.getText().toString();
        String ifscCodeString = ifscCodeTv.getText().toString();
        String bankNameString = bankAutoComplete.getText().toString();
        String accountHolderNameString = accountHolderNameTv.getText().toString();

        // The bank name must be non-empty and pass the alphabet-only check in Utilities.
        if (!Utilities.isNotNull(bankNameString) || !Utilities.validateOnlyAlphabet(bankNameString)) {
            errorView = bankAutoComplete;
            bankAutoComplete.setError(getString(R.string.error_invalid_bank_name));
            bankAutoComplete.setEnabled(true);
        } else if (!Utilities.validateOnlyAlphabetWithDot(accountHolderNameString)) {
            errorView = accountHolderNameTv;
            accountHolderNameTv.setError(getString(R.string.error_invalid_name));
            accountHolderNameTv.setEnabled(true);
        } else if (!Utilities.isNotNull(accountNumberString) && !accountNumberString.contains("*")) {
            errorView = accountNumberTv;
            accountNumberTv.setError(getString(R.string.error_account_no));
            accountNumberTv.setEnabled(true);
        } else if (!((Utilities.isNotNull(accountNumberConfirmString) && accountNumberString.equals(accountNumberConfirmString)) || accountNumberString.contains("*"))) {
            errorView = accountNumberConfirmTv;
            accountNumberConfirmTv.setError(getString(R.string.error_invalid_confirm_acc_no));
            accountNumberConfirmTv.setEnabled(true);
        } else if (!Utilities.isNotNull(ifscCodeString)) {
            errorView = ifscCodeTv;
            ifscCodeTv.setError(getString(R.string.error_ifsc_code));
            ifscCodeTv.setEnabled(true);
        } else if (!Utilities.validateIfscCode(ifscCodeString)) {
            errorView = ifscCodeTv;
            ifscCodeTv.setError(getString(R.string.error_invalid_ifsc_code));
            ifscCodeTv.setEnabled(true);
        } else if (mIsValueSelectedFromList && !ifscCodeString.startsWith(mIfscCodeStart)) {
            errorView = ifscCodeTv;
            ifscCodeTv.setError(getString(R.string.error_bank_ifsc_mismatch, mIfscCodeStart));
            ifscCodeTv.setEnabled(true);
        }

        if (errorView != null) {
            errorView.requestFocus();
            return false;
        }
        return true;
    }
}
