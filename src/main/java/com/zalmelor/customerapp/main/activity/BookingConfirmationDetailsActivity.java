/*
 * Shows one booking confirmation's tenant profile, employment, tenancy and document details, and
 * lets the owner approve or reject it. onCreate reads the approval id, setViews binds the widgets,
 * and getDataFromServer sends a GET whose callback fills the views. The same callback stores the
 * server's approve and reject URLs and the reject confirmation message in fields. onClick reads
 * those fields: approve posts at once, while reject goes through a confirmation dialog and a
 * reason dialog before sendRequest posts. A successful post returns RESULT_OK and closes the
 * screen, and onDestroy cancels every request still queued under TAG.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.TenantsDocumentsAdapter;
import com.zalmelor.customerapp.main.adapter.TitleValueAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.TenantDetails;
import com.zalmelor.customerapp.main.model.TitleValueItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the approve and reject buttons found in setViews, so
 * onClick must route by view id.
 */
public class BookingConfirmationDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Serves as both the analytics screen name and the Volley request tag, so one cancel in
     * onDestroy stops the detail GET and any approve or reject POST.
     */
    private static final String TAG = "BookingConfirmationDetailsActivity";

    private TextView mRentTv, mLicenseStartDateTv;
    private ImageLoader mImageLoader;
    private CircleImageView mTenantImageView;
    private TextView mNameTv, mPhoneVerifiedTv, mPhoneTv, mBookingDateTv,
            mStatusTv, mEmailTv, mEmailVerifiedTv, mTenantAddressTv;
    private ScrollView mScrollView;
    /**
     * Filled only by the detail response's action URLs and null until it arrives.
     * mConfirmationTitle is the message shown in the first reject dialog.
     */
    private String mApproveUrl, mRejectUrl, mConfirmationTitle;
    private TextView mBookingTypeTv;
    private TextView mMoveInDateTv;
    private RecyclerView mEmploymentDetailsRv;
    private RecyclerView mDocumentsRv;
    private View mDocumentLayoutDivider;
    /**
     * The detail callback only ever sets this to VISIBLE, when the status is pending, and never
     * hides it.
     */
    private LinearLayout mButtonLayout;

    /**
     * Returns TAG, so analytics for this screen use the same string as the request tag.
     */
    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation_details);
        setActionBar();

        setActionBarTitle(getString(R.string.dashboard_booking_confirmations_title));
        removeSearchMenu();
        // Falls back to id 0 when the intent has no extras or no "approval_id" entry, and the
        // request is still sent with that id.
        int approvalsId = getIntent().getExtras() != null ? getIntent().getIntExtra("approval_id", 0) : 0;

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Pending Bookings detail");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Booking Confirmation detail");

        // Must run before getDataFromServer, because the response callback writes into the views
        // bound here.
        setViews();
        // INVISIBLE rather than GONE, so the rent row keeps its space in the shared layout while
        // staying hidden.
        findViewById(R.id.tenant_list_rent_ll).setVisibility(View.INVISIBLE);
        getDataFromServer(approvalsId);
    }

    /**
     * Request for tenant booking details
     * @param approvalsId Id
     */
    private void getDataFromServer(int approvalsId) {
        // With no network, only a toast is shown and no progress dialog or request is started.
        if (Utilities.isNetworkAvailable(this)) {

            showProgressDialog();
            final String url = String.format(RequestURL.BOOKING_CONFIRMATION_DETAILS_URL, approvalsId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
                @Override
                public void onResponse(JSONObject response) {
                    // Calls the shared listener before any parsing, then hides the progress dialog
                    // in both the success and the failure branch.
                    super.onResponse(response);
                    hidePDialogs();
                    String info = response.optString("info");
                    // A missing or false "success" flag shows the server's "info" text as a toast
                    // and leaves the scroll view in its layout state.
                    if(response.optBoolean("success")) {

                        try {
                            // getJSONObject throws JSONException when "data" is absent, which
                            // jumps to the catch below and shows a generic error toast.
                            JSONObject dataJson = response.getJSONObject("data");

                            mScrollView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // Gson maps the whole data object onto TenantDetails, so the JSON keys
                            // must match that model for the fields below to be filled.
                            TenantDetails tenantDetails = gson.fromJson(dataJson.toString(), TenantDetails.class);

                            // get booking details
                            String bookingDate = tenantDetails.getBookingDate();
                            String approvalStatus = tenantDetails.getApprovalStatus();

                            // Case-insensitive, so "Pending" or "PENDING" also reveals the approve
                            // and reject buttons. Any other status keeps them as the layout left
                            // them.
                            if ("pending".equalsIgnoreCase(approvalStatus)) {
                                mButtonLayout.setVisibility(View.VISIBLE);
                            }

                            // Each text field follows the same rule: when Utilities.isNotNull
                            // rejects the value, the not_available string is shown instead.
                            mStatusTv.setText(Utilities.isNotNull(approvalStatus) ? approvalStatus : getString(R.string.not_available));
                            mBookingDateTv.setText(Utilities.isNotNull(bookingDate) ? bookingDate : getString(R.string.not_available));

                            // get profile details
                            TenantDetails.PersonalDetails personalDetails = tenantDetails.getTenantProfileDetails();
                            String name = personalDetails.getName();
                            String phoneNumber = personalDetails.getPhone();
                            boolean isVerifiedPhone = personalDetails.isPhoneVerified();
                            String email = personalDetails.getEmail();
                            boolean isVerifiedEmail = personalDetails.isEmailVerified();
                            String address = personalDetails.getAddress();
                            String imageUrl = personalDetails.getImageUrl();
                            String countryCode = personalDetails.getCountryCode();

                            // set image, name, phone, email and address
                            mTenantImageView.setImageUrl(imageUrl, mImageLoader);
                            mNameTv.setText(Utilities.isNotNull(name) ? name : getString(R.string.not_available));

                            // Verified badges are only switched on here and never switched off.
                            if (isVerifiedPhone) {
                                mPhoneVerifiedTv.setVisibility(View.VISIBLE);
                            }

                            if (Utilities.isNotNull(phoneNumber)) {
                                // The country code is joined to the number through the
                                // country_code_phone_text format only when Utilities.isValidValue
                                // accepts it. Otherwise the bare number is shown.
                                if (Utilities.isValidValue(countryCode)) {
                                    mPhoneTv.setText(getString(R.string.country_code_phone_text, countryCode, phoneNumber));
                                } else {
                                    mPhoneTv.setText(phoneNumber);
                                }
                            } else {
                                mPhoneTv.setText(getString(R.string.not_available));
                            }

                            mTenantAddressTv.setText(Utilities.isNotNull(address) ? address : getString(R.string.not_available));
                            mEmailTv.setText(Utilities.isNotNull(email) ? email : getString(R.string.not_available));

                            if (isVerifiedEmail) {
                                mEmailVerifiedTv.setVisibility(View.VISIBLE);
                            }

                            // get employment details
                            ArrayList<TitleValueItem> employmentDetailsList = tenantDetails.getEmploymentDetailsList();
                            // A non-empty list gets a TitleValueAdapter in "Grid" mode on the
                            // two-column grid set in setViews. A null or empty list removes the
                            // recycler with GONE.
                            if (employmentDetailsList != null && employmentDetailsList.size() > 0) {
                                TitleValueAdapter titleValueAdapter = new TitleValueAdapter(BookingConfirmationDetailsActivity.this, employmentDetailsList, "Grid");
                                mEmploymentDetailsRv.setAdapter(titleValueAdapter);
                            } else {
                                mEmploymentDetailsRv.setVisibility(View.GONE);
                            }

                            // get tenancy details
                            TenantDetails.TenancyDetails tenancyDetails = tenantDetails.getTenancyDetails();

                            // Starting all four at null means a missing tenancy block shows
                            // not_available in every tenancy field, not stale text.
                            String bookingType = null;
                            String moveInDate = null;
                            String rent = null;
                            String licenseStartDate = null;

                            if (tenancyDetails != null) {
                                bookingType = tenancyDetails.getBookingType();
                                moveInDate = tenancyDetails.getMoveInDate();
                                rent = tenancyDetails.getRent();
                                licenseStartDate = tenancyDetails.getLicenseStartDate();
                            }

                            // set booking type, move in date, rent and license start date
                            mBookingTypeTv.setText(Utilities.isNotNull(bookingType) ? bookingType : getString(R.string.not_available));
                            mMoveInDateTv.setText(Utilities.isNotNull(moveInDate) ? moveInDate : getString(R.string.not_available));
                            mRentTv.setText(Utilities.isNotNull(rent) ? rent : getString(R.string.not_available));
                            mLicenseStartDateTv.setText(Utilities.isNotNull(licenseStartDate) ? licenseStartDate : getString(R.string.not_available));

                            // get documents details
                            ArrayList<TenantDetails.Documents> documentsList = tenantDetails.getDocuments();
                            // With no documents, only the divider is hidden; the documents
                            // recycler is left without an adapter, so it shows no rows.
                            if (documentsList != null && documentsList.size() > 0) {
                                TenantsDocumentsAdapter documentsAdapter = new TenantsDocumentsAdapter(BookingConfirmationDetailsActivity.this, documentsList);
                                mDocumentsRv.setAdapter(documentsAdapter);
                            } else {
                                mDocumentLayoutDivider.setVisibility(View.GONE);
                            }

                            // get action urls
                            TenantDetails.ActionUrls actionUrls = tenantDetails.getActionURLs();
                            // When the response has no action URLs, the three fields stay null,
                            // and a later approve or reject reaches sendRequest with a null URL,
                            // which posts nothing.
                            if (actionUrls != null) {
                                TenantDetails.ActionUrls.Approve approve = actionUrls.getApprove();
                                mApproveUrl = approve.getUrl();

                                TenantDetails.ActionUrls.RejectData reject = actionUrls.getReject();
                                mRejectUrl = reject.getUrl();
                                mConfirmationTitle = reject.getConfirmationMsg();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utilities.showToast(BookingConfirmationDetailsActivity.this, getString(R.string.something_went_wrong));
                        }

                    } else {
                        Utilities.showToast(BookingConfirmationDetailsActivity.this, info);
                    }
                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hides the progress dialog before the shared error listener handles the
                    // failure, so the dialog does not stay on screen.
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("accept", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };

            // The tag lets onDestroy cancel the request. Disabling the cache makes each opening of
            // the screen fetch the current status, and AppController applies its shared retry
            // policy before queueing.
            request.setTag(TAG);
            request.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Set view
     */
    private void setViews() {

        // The shared image loader is passed to the CircleImageView in the response callback to
        // fetch the tenant photo.
        mImageLoader = AppController.getInstance().getImageLoader();

        mDocumentLayoutDivider = findViewById(R.id.activity_tenant_approvals_documents_divider);

        mButtonLayout = (LinearLayout) findViewById(R.id.tenant_approvals_details_btn_layout);

        // The layout is shared with other tenant screens, so these steps choose which sections
        // show: the email layout, approval details, profile and tenancy blocks are shown, while
        // the inner email row and move-out block are removed. Each null check lets a layout omit
        // that section.
        LinearLayout tenantListEmailLayout = (LinearLayout) findViewById(R.id.tenant_list_email_layout);
        if (tenantListEmailLayout != null) tenantListEmailLayout.setVisibility(View.VISIBLE);

        LinearLayout tenantApprovalsDetailsLayout = (LinearLayout) findViewById(R.id.tenant_approvals_details_layout);
        if (tenantApprovalsDetailsLayout != null) tenantApprovalsDetailsLayout.setVisibility(View.VISIBLE);

        LinearLayout tenantListEmailLl = (LinearLayout) findViewById(R.id.tenant_list_email_ll);
        if(tenantListEmailLl != null) tenantListEmailLl.setVisibility(View.GONE);

        LinearLayout tenantListMovoutDetailsLl = (LinearLayout) findViewById(R.id.tenant_list_move_out_details_ll);
        if (tenantListMovoutDetailsLl != null) tenantListMovoutDetailsLl.setVisibility(View.GONE);

        LinearLayout tenantListProfileDetailsLayout = (LinearLayout) findViewById(R.id.tenant_list_profile_details_layout);
        if (tenantListProfileDetailsLayout != null) tenantListProfileDetailsLayout.setVisibility(View.VISIBLE);

        LinearLayout tenantListTenancyDetailsLl = (LinearLayout) findViewById(R.id.tenant_list_tenancy_details_ll);
        if (tenantListTenancyDetailsLl != null) tenantListTenancyDetailsLl.setVisibility(View.VISIBLE);

        mTenantImageView = (CircleImageView) findViewById(R.id.tenant_list_image);

        // Both buttons send their clicks to onClick. Their layout stays in the visibility the
        // detail response leaves it.
        Button approveBtn = (Button) findViewById(R.id.tenant_list_approve_btn);
        if(approveBtn != null) approveBtn.setOnClickListener(this);

        Button rejectBtn = (Button) findViewById(R.id.tenant_list_reject_btn);
        if(rejectBtn != null) rejectBtn.setOnClickListener(this);

        mScrollView = (ScrollView) findViewById(R.id.activity_tenant_approvals_details_sv);
        mNameTv = (TextView) findViewById(R.id.tenant_list_name_tv);
        mPhoneTv = (TextView) findViewById(R.id.tenant_list_phone_tv);
        mPhoneVerifiedTv = (TextView) findViewById(R.id.tenant_list_phone_verified_tv);
        mBookingDateTv = (TextView) findViewById(R.id.tenant_list_booking_date_tv);
        mStatusTv = (TextView) findViewById(R.id.tenant_list_approvals_status_tv);

        mEmailTv = (TextView) findViewById(R.id.tenant_list_email_tv);
        mEmailVerifiedTv = (TextView) findViewById(R.id.tenant_list_email_verified_tv);
        mTenantAddressTv = (TextView) findViewById(R.id.tenant_list_address_tv);
        mLicenseStartDateTv = (TextView) findViewById(R.id.tenant_list_license_start_date_tv);
        mRentTv = (TextView) findViewById(R.id.tenant_list_rent_tv);
        mBookingTypeTv = (TextView) findViewById(R.id.tenant_list_booking_type_tv);
        mMoveInDateTv = (TextView) findViewById(R.id.tenant_list_move_in_date_tv);

        // The list-row arrow is removed because this screen is a detail view, not a tappable row.
        TextView arrowTv = (TextView) findViewById(R.id.tenant_list_arrow_tv);
        if(arrowTv != null) arrowTv.setVisibility(View.GONE);

        // Applies the custom typeface to both verified badges so they render with the font the
        // utility provides.
        CustomFontUtility.getInstance(this).setTypeface(mPhoneVerifiedTv, mEmailVerifiedTv);

        mEmploymentDetailsRv = (RecyclerView) findViewById(R.id.tenant_list_employment_details_rv);
        // Employment items are laid out in two columns, matching the "Grid" mode passed to
        // TitleValueAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mEmploymentDetailsRv.setLayoutManager(gridLayoutManager);

        mDocumentsRv = (RecyclerView) findViewById(R.id.activity_tenant_approvals_details_doc_rv);
        // Documents are listed in a single vertical column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDocumentsRv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View view) {
        // Approve posts straight away with no reason, while reject first asks for confirmation and
        // a written reason.
        switch (view.getId()) {
            case R.id.tenant_list_approve_btn:
                // A null reason means sendRequest adds no "rejection_reason" to the body.
                sendRequest(mApproveUrl, null);
                break;

            case R.id.tenant_list_reject_btn:

                rejectAlertDialog();
                break;
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog before rejecting
     */
    private void rejectAlertDialog() {
        // Non-cancelable, so back or an outside tap cannot close it; the owner must pick Yes or
        // No. The message is the server's confirmation text stored by the detail callback.
        new AlertDialog.Builder(BookingConfirmationDetailsActivity.this).setMessage(mConfirmationTitle)
                .setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked Yes", "Pending Bookings detail");
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked Yes", "Booking Confirmation detail");
                // Yes closes this dialog and opens the reason dialog. No sends nothing and only
                // records analytics.
                showRejectAlertDialog();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked No", "Pending Bookings detail");
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked No", "Booking Confirmation detail");
            }
        }).create().show();
    }

    /**
     * show rejection message
     */
    private void showRejectAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingConfirmationDetailsActivity.this);
        LayoutInflater inflater = LayoutInflater.from(BookingConfirmationDetailsActivity.this);
        View convertView = inflater.inflate(R.layout.booking_confirmation_reject_dialog_view, null);
        builder.setView(convertView);
        final EditText msgTv = (EditText) convertView.findViewById(R.id.msg_tv);
        // The buttons get null listeners here because AlertDialog would dismiss on any click. Real
        // listeners are set on the buttons after show so invalid input can keep the dialog open.
        builder.setTitle(getString(R.string.reject_message_lbl)).setPositiveButton(getString(R.string.dialog_ok), null)
                .setNegativeButton(getString(R.string.dialog_cancel), null).setCancelable(false);

        // getButton returns the buttons only after show() has built the dialog, so this order must
        // stay.
        final AlertDialog dialog = builder.show();
        Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason sets the empty-text error on the field and keeps the dialog
                // open.
                if (Utilities.isNotNull(msgTv.getText().toString())) {
                    // Both bounds are strict: 51 to 499 characters pass, while exactly 50 or 500
                    // show the length error. String.length counts UTF-16 units, so spaces and
                    // punctuation count too.
                    if (msgTv.getText().toString().length() > 50 && msgTv.getText().toString().length() < 500) {
                        // Posts to the stored reject URL with the typed reason, then records
                        // analytics and closes the dialog. The result arrives later in
                        // sendRequest's callback.
                        sendRequest(mRejectUrl, msgTv.getText().toString());
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked Yes", "Pending Bookings");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked Yes", "Booking Confirmation");
                        dialog.dismiss();
                    } else {
                        msgTv.setError(BookingConfirmationDetailsActivity.this.getString(R.string.reject_msg_error_length));
                    }
                } else {
                    msgTv.setError(BookingConfirmationDetailsActivity.this.getString(R.string.error_empty_text));
                }
            }
        });

        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending anything and only records analytics.
                dialog.dismiss();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked No", "Pending Bookings");
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked No", "Booking Confirmation");
            }
        });
    }

    /**
     * Send request and handle response
     *
     * @param url            url
     * @param rejectedReason reason
     */
    private void sendRequest(final String url, String rejectedReason) {
        // With no network, only a toast is shown. A URL that Utilities.isNotNull rejects, such as
        // one never loaded, makes the method return without posting or showing any message.
        if (Utilities.isNetworkAvailable(this)) {

            if (Utilities.isNotNull(url)) {
                // The server-supplied action URL is placed into the approve/reject URL template.
                String requestUrl = String.format(RequestURL.BOOKING_CONFIRMATION_APPROVE_REJECT_URL, url);

                // The body starts from Utilities.getAuthJson(). "rejection_reason" is added only
                // when a reason is given, so an approve posts that base object alone.
                JSONObject jsonObject = Utilities.getAuthJson();
                if (Utilities.isNotNull(rejectedReason)) {
                    try {
                        jsonObject.put("rejection_reason", rejectedReason);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                showProgressDialog();
                // POSTs the JSON body. Unlike the GET, its headers below set no X-AUTH-TOKEN.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject, new JsonResponseListener(this, requestUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        String info = response.optString("info");
                        // The server's "info" text is shown for both success and failure. Only
                        // success goes on to record analytics and close the screen.
                        Utilities.showToast(BookingConfirmationDetailsActivity.this, info);
                        if(response.optBoolean("success")) {
                            // The request is treated as an approval when its URL equals the stored
                            // approve URL, ignoring case. Any other URL is recorded as a decline.
                            if (url.equalsIgnoreCase(mApproveUrl)) {
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Confirmed", "Booking Confirmation detail");
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Confirmed", "Pending Bookings detail");
                            } else {
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Declined", "Booking Confirmation detail");
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Declined", "Pending Bookings detail");
                            }
                            // RESULT_OK tells the activity that launched this screen that the
                            // booking was acted on, before finish closes it.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress dialog, then the shared error listener handles the
                        // failure, and the screen stays open so the owner can try again.
                        hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("accept", "application/json");
                        return headers;
                    }
                };

                // Same tag, no cache and shared retry policy as the detail GET, so onDestroy
                // cancels this POST too.
                request.setTag(TAG);
                request.setShouldCache(false);
                AppController.getInstance().setRetryPolicy(request);
                AppController.getInstance().addToRequestQueue(request);
            }
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops Volley from delivering queued responses under
        // TAG, whose callbacks would touch this activity's views and dialogs.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
