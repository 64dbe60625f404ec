/*
 * Shows the outcome of a finished payment and offers follow-up actions. onCreate reads the booking
 * or invoice model and the payment response from the launching intent into fields, shows the
 * success or failure layout, and logs analytics events. The click handlers and the back navigation
 * later read those same fields. On a successful invoice payment flagged for NPS, getNpsQuestions
 * fetches a questionnaire and opens a dialog with ten score views; getRating, deselectAll and
 * sendNpsFeedback then share that dialog and its adapter. The score views are found by name
 * through reflection.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.QuestionnaireAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomIntentChooser;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.NpsData;
import com.zalmelor.customerapp.main.model.NpsQuestion;
import com.zalmelor.customerapp.main.model.PaymentRecord;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.payment.model.PaymentResponse;
import com.zalmelor.customerapp.zalmelor_payment.authorization.PaymentUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTransactionResultActivity extends BaseAuthCheckerActivity {
    private static final String TAG = PaymentTransactionResultActivity.class.getSimpleName();
    /**
     * Category code copied from whichever model is present. 0 and 1 are the booking flows, 2 is
     * rent, and any other value falls into the link-token label when paymentType is chosen.
     */
    private int mCategory;
    private String mHouseId;
    private String mBedType;
    /**
     * Copied from paymentRecord.verified. When true, the location fields are never read, and the
     * house details card is hidden on success.
     */
    private boolean isRebookinAfterSdDefault;
    private double mLatitude, mLongitude;
    private String mHouseName, mHouseAddress, mZalmeLorHouseId, mStatus, txnId, mFailureReason;
    /**
     * Response code from the payment response. The service request button appears only when this
     * is exactly 11932 in the invoice flow.
     */
    private int payResponseCode;
    /**
     * Taken from parcelItem.enabled. It picks the back-navigation target and gates the service
     * request button.
     */
    private boolean mIsUserInvoicePayments;
    /**
     * Taken from parcelItem.expanded. It only takes effect on a success that carries a transaction
     * id, where it triggers the NPS fetch.
     */
    private boolean isNpsRent;
    private static final String GA_PROMOTE_USER = "BOOKING";
    private static final String GA_PROMOTE_USER_VIA_SHARING_EVENT = "PROMOTE_USER_VIA_SHARING";
    /**
     * Prefix joined with 1..10 to form the R.id field names nps_1 to nps_10 of the score views.
     */
    private static final String NPS_TV_ID = "nps_";
    /**
     * Tag value that marks the selected score view. getRating compares tags against it
     * case-insensitively, and deselectAll resets every tag to "false".
     */
    private static final String NPS_TRUE = "true";
    private static final String NPS_FALSE = "false";

    @Override
    protected String getScreenName() {
        // Reports the runtime class's simple name as the screen name.
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transsaction_result);
        setActionBar();
        setActionBarTitle(getString(R.string.payment_txn_result_actionbar_title));
        removeSearchMenu();

        // Only a null bundle is guarded. Without extras every field keeps its default, so the null
        // status later leads to the failure layout.
        Bundle bundle = getIntent().getExtras();
        ParcelItem parcelItem;
        PaymentRecord paymentRecord;

        getIntent().setExtrasClassLoader(PaymentRecord.class.getClassLoader());
        getIntent().setExtrasClassLoader(ParcelItem.class.getClassLoader());
        getIntent().setExtrasClassLoader(PaymentResponse.class.getClassLoader());
        if (bundle != null) {
            paymentRecord = getIntent().getParcelableExtra("booking_payment_model");
            parcelItem = getIntent().getParcelableExtra("invoice_payment_model");
            PaymentResponse response = getIntent().getParcelableExtra("payment_response_model");
            // The invoice model takes precedence. When it is present the booking record is
            // ignored, and the house id, bed type and location fields stay null.
            if (parcelItem != null) {
                mCategory = parcelItem.id;
                mIsUserInvoicePayments = parcelItem.enabled;
                isNpsRent = parcelItem.expanded;
            } else {
                mCategory = paymentRecord.priority;
                mHouseId = paymentRecord.code;
                mBedType = paymentRecord.reference;
                isRebookinAfterSdDefault = paymentRecord.verified;

                // Location details are read only for unverified records. For verified ones the
                // coordinates stay 0.0 and the address and name stay null.
                if (!paymentRecord.verified) {
                    mHouseAddress = paymentRecord.location.line1;
                    mHouseName = paymentRecord.location.name;
                    mZalmeLorHouseId = paymentRecord.location.houseId;
                    mLatitude = paymentRecord.location.latitude;
                    mLongitude = paymentRecord.location.longitude;
                }
            }

            // The response is read whenever a bundle exists, whichever model was supplied.
            mStatus = response.status;
            txnId = response.transactionId;
            mFailureReason = response.message;
            payResponseCode = response.code;
        }

        LinearLayout mSuccessLayout = (LinearLayout) findViewById(R.id.payment_transaction_success_layout);
        LinearLayout mFailureLayout = (LinearLayout) findViewById(R.id.payment_transaction_failure_layout);
        TextView mSuccessTxnId = (TextView) findViewById(R.id.payment_transaction_success_txn_id);
        TextView mFailureTxnId = (TextView) findViewById(R.id.payment_transaction_failure_txn_id);
        TextView mFailureLabel = (TextView) findViewById(R.id.payment_transaction_failure_label);
        Button mCompleteProfileBtn = (Button) findViewById(R.id.payment_transaction_complete_profile_btn);
        Button mShareBedBooking = (Button) findViewById(R.id.share_with_friends);
        CardView mCvHouseDetails = (CardView) findViewById(R.id.payment_transaction_house_details_layout);
        TextView mNavigateHomeBtn = (TextView) findViewById(R.id.payment_transaction_navigate_home_btn);
        TextView mHouseAddressTv = (TextView) findViewById(R.id.payment_transaction_house_address_tv);
        TextView mHouseIdTv = (TextView) findViewById(R.id.payment_transaction_house_id_tv);
        TextView mHouseSharingTypeTv = (TextView) findViewById(R.id.payment_transaction_house_sharing_type_tv);
        TextView mHouseDetailsBtn = (TextView) findViewById(R.id.payment_transaction_house_details_btn);

        // Maps the category to the name used for the general analytics event. For example, 2 gives
        // "Rent Payments", 1 gives "Book House Payments through SAV", and 5 gives "Link Token
        // Payments".
        final String paymentType;
        if (mCategory == 2) {
            paymentType = "Rent Payments";
        } else if (mCategory == 0) {
            paymentType = "Book House Payments";
        } else if (mCategory == 1) {
            paymentType = "Book House Payments through SAV";
        } else {
            paymentType = "Link Token Payments";
        }

        // These values are null in the invoice path. The card holding them is only made visible
        // for categories 0 and 1.
        mHouseAddressTv.setText(mHouseAddress);
        mHouseIdTv.setText(mZalmeLorHouseId);

        // Matching is case-insensitive, so "BED" shows "Bed". Any other non-empty value shows
        // "House", and an empty or null type leaves the view untouched.
        if (!TextUtils.isEmpty(mBedType)) {
            if (mBedType.equalsIgnoreCase("bed")) {
                mHouseSharingTypeTv.setText("Bed");
            } else if (mBedType.equalsIgnoreCase("room")) {
                mHouseSharingTypeTv.setText("Room");
            } else {
                mHouseSharingTypeTv.setText("House");
            }
        }

        mCompleteProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentTransactionResultActivity.this, BookingTimelineActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Builds the timeline together with its declared parent stack, so that backing out
                // of the timeline returns to its parent instead of this screen. finish() drops
                // this screen.
                final TaskStackBuilder stackBuilder = TaskStackBuilder.create(PaymentTransactionResultActivity.this);
                stackBuilder.addNextIntentWithParentStack(intent);
                stackBuilder.startActivities();
                finish();
            }
        });

        mShareBedBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBedBookingWithFriends();
            }
        });

        mNavigateHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the coordinates and address captured in onCreate. For a verified record
                // these are 0.0 and null.
                Intent intent = new Intent(PaymentTransactionResultActivity.this, FullScreenMapActivity.class);
                intent.putExtra("address", mHouseAddress);
                intent.putExtra("lat", mLatitude);
                intent.putExtra("lng", mLongitude);
                intent.putExtra("house_id", mHouseId);
                intent.putExtra("title", "House Detail");
                intent.putExtra("house_name", mHouseName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
            }
        });

        mHouseDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentTransactionResultActivity.this, HouseDetailActivity.class);
                intent.putExtra("id", mHouseId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
            }
        });

        // equalsIgnoreCase returns false for a null status, so a missing status is shown as a
        // failure.
        if ("success".equalsIgnoreCase(mStatus)) {
            mSuccessLayout.setVisibility(View.VISIBLE);
            // On booking categories, users holding an admin role get neither the profile nor the
            // share button. Everyone else sees both and gets the share prompt dialog right away.
            if (mCategory == 0 || mCategory == 1) {
                if (PaymentUtils.INSTANCE.hasAdminRole(SessionManager.INSTANCE.getUserRoleArray())) {
                    mCompleteProfileBtn.setVisibility(View.GONE);
                    mShareBedBooking.setVisibility(View.GONE);
                } else {
                    mCompleteProfileBtn.setVisibility(View.VISIBLE);
                    mShareBedBooking.setVisibility(View.VISIBLE);
                    createShareBookingWithFriendsDialog();
                }
                mCvHouseDetails.setVisibility(View.VISIBLE);
            }

            // Runs after the card may have been made visible, so the rebooking flag overrides it.
            // Swapping the order would leave the card shown.
            if (isRebookinAfterSdDefault) {
                mCvHouseDetails.setVisibility(View.GONE);
            }

            // All success analytics, the transaction id text and the NPS fetch depend on a
            // non-empty id. A success without one shows only the bare success layout.
            if (!TextUtils.isEmpty(txnId)) {
                if (mCategory == 0 || mCategory == 1) {
                    HashMap<String, Object> attributes = new HashMap<>();
                    // The key is the bed type string and the value is the house id.
                    attributes.put(mBedType, mZalmeLorHouseId);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, "Booking");

                    HashMap<String, Object> attrs = new HashMap<>();
                    attrs.put("Payment Status", "Success");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, attrs, "Paid Booking Amount");
                }
                // General event for every category, named by paymentType. The attribute reads, for
                // example, "#T1 for user -42".
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("Success", "#" + txnId + " for user -" + SessionManager.INSTANCE.getUserId());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, paymentType);
                mSuccessTxnId.setText(getString(R.string.payment_transaction_zalmelor_txn_id, txnId));
                if (isNpsRent) {
                    getNpsQuestions();
                }
            }
        } else {
            mFailureLayout.setVisibility(View.VISIBLE);
            // With an id, the server message is shown if it is non-null, otherwise the default
            // failure text. Without an id the payment is treated as cancelled and the id view is
            // hidden.
            if (!TextUtils.isEmpty(txnId)) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("Failed", "#" + txnId + " for user -" + SessionManager.INSTANCE.getUserId());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, paymentType);
                mFailureLabel.setText(Utilities.isNotNull(mFailureReason)
                        ? mFailureReason
                        : getString(R.string.payment_transaction_failure_msg));

                mFailureTxnId.setText(getString(R.string.payment_transaction_zalmelor_txn_id, txnId));
            } else {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("Failed", "No transaction id for user -" + SessionManager.INSTANCE.getUserId());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, paymentType);

                mFailureLabel.setText(getString(R.string.payment_txn_result_cancelled));
                mFailureTxnId.setVisibility(View.GONE);
            }
            final Button btnSrService = (Button) findViewById(R.id.raise_service_request_btn);
            // Both conditions must hold: invoice flow and code 11932. Any other failure hides the
            // button.
            if (mIsUserInvoicePayments && payResponseCode == 11932) {
                btnSrService.setVisibility(View.VISIBLE);
                btnSrService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(PaymentTransactionResultActivity.this, ServiceRequestListActivity.class));
                    }
                });
            } else {
                btnSrService.setVisibility(View.GONE);
            }
        }

        // This failure counterpart of "Paid Booking Amount" fires for every non-success status,
        // whatever the category. The success event fires only for categories 0 and 1 that have a
        // transaction id.
        if (!"success".equalsIgnoreCase(mStatus)) {
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("Payment Status", "Failed");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, attributes, "Paid Booking Amount");
        }
    }

    private void getNpsQuestions() {
        // When offline, only a toast is shown. No request is made and no dialog opens.
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            final String userEmail = SessionManager.INSTANCE.getEmailFromPref();
            // The email is URL-encoded before being formatted into the request template.
            final String url = String.format(RequestURL.GET_NPS_QUESTIONS, Uri.encode(userEmail));
            JsonObjectRequest smsJsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new JsonResponseListener(this, url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            try {
                                // Parses only when success is true and "data" is non-empty.
                                // optString turns a nested object into its JSON text, which Gson
                                // then maps to NpsData.
                                if (response.optBoolean("success", false)) {
                                    String jsonResponse = response.optString("data", "");
                                    if (Utilities.isNotNull(jsonResponse)) {
                                        Gson gson = new Gson();
                                        mNpsData = gson.fromJson(jsonResponse, NpsData.class);
                                        if (mNpsData.isAskFeedback()) {
                                            // Adds to the list returned by getQuestions, because
                                            // the field is reassigned to it first. The appended
                                            // "others" entry always sits last.
                                            mNpsQuestionList = mNpsData.getQuestions();
                                            NpsQuestion otherQuestion = new NpsQuestion(true, "", 0, getString(R.string.nps_others), "");
                                            mNpsQuestionList.add(otherQuestion);
                                            showNPSRatingDialog();
                                        }

                                    }
                                }

                            } catch (JsonParseException e) {
                                // A parse failure is only printed. The progress dialog is already
                                // hidden and no rating dialog opens.
                                e.printStackTrace();
                            }
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hides the progress dialog before delegating, so it also closes on network
                    // errors.
                    hidePDialogs();
                    super.onErrorResponse(error);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Sends the stored auth token in the X-AUTH-TOKEN header on the GET.
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("accept", "application/json");
                    headerMap.put("Content-Type", "application/json");
                    headerMap.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headerMap;
                }
            };
            smsJsonRequest.setTag(TAG);
            // Caching is disabled, so each visit fetches the questionnaire fresh.
            smsJsonRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(smsJsonRequest);
            AppController.getInstance().addToRequestQueue(smsJsonRequest);
        } else {
            Utilities.showToast(this, getString(R.string.network_connection_error));
        }
    }

    /**
     * The NPS dialog. The click handlers use it, and sendNpsFeedback cancels it after a successful
     * submit.
     */
    private AlertDialog mDialog;
    private EditText mCommentEt;

    private void showNPSRatingDialog() {
        LayoutInflater factory = PaymentTransactionResultActivity.this.getLayoutInflater();
        // Skips showing the dialog when the activity is already finishing, because its window
        // would be going away.
        if (!isFinishing()) {
            mDialog = new AlertDialog.Builder(PaymentTransactionResultActivity.this)
                    .setView(factory.inflate(R.layout.nps_score_dialog_layout, null)).show();
            TextView drawCloseTV = (TextView) mDialog.findViewById(R.id.nps_rate_later);
            drawCloseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Rate later" closes the dialog without sending anything.
                    mDialog.cancel();
                }
            });

            final TextView drawOKTV = (TextView) mDialog.findViewById(R.id.nps_rate_now);

            drawOKTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 means no score view is tagged selected. The user gets a toast and the
                    // dialog stays open.
                    int rating = getRating(mDialog);

                    if (rating == 0) {
                        Utilities.showToast(PaymentTransactionResultActivity.this, getString(R.string.nps_please_rate));
                        return;
                    }
                    List<Integer> selectedBtn = questionnaireAdapter.getReasonIds();
                    String comment = mCommentEt.getText().toString();
                    // A trailing reason id of 0 is treated as the "others" choice, which requires
                    // a comment. For example, [3, 7, 0] with comment "late" sends [3, 7], while
                    // [3, 7, 0] with an empty comment only shows a toast.
                    if (selectedBtn != null && selectedBtn.size() > 0
                            && selectedBtn.get(selectedBtn.size() - 1) == 0) {
                        if (Utilities.isNotNull(comment)) {
                            selectedBtn.remove(selectedBtn.size() - 1);
                        } else {
                            Utilities.showToast(PaymentTransactionResultActivity.this, getString(R.string.nps_add_comment));
                            return;
                        }
                    }
                    sendNpsFeedback(rating, selectedBtn, comment);

                }
            });
            mQuestionTitleTv = (TextView) mDialog.findViewById(R.id.questionnaire_title_tv);
            mGridView = (GridView) mDialog.findViewById(R.id.questionnaire_gridview);


            // The adapter is created once and reused by later dialogs, so it keeps the same
            // question list.
            if (questionnaireAdapter == null) {
                questionnaireAdapter = new QuestionnaireAdapter(PaymentTransactionResultActivity.this, mNpsQuestionList);
            }

            mGridView.setAdapter(questionnaireAdapter);

            mCommentEt = (EditText) mDialog.findViewById(R.id.comment_text);
            mRatingTextTv = (TextView) mDialog.findViewById(R.id.rating_text_tv);

            // Wires nps_1..nps_10. A name without a matching R.id field makes getId throw, while a
            // view missing from the layout is skipped.
            for (int i = 1; i <= 10; i++) {
                int id = getId(NPS_TV_ID + i, R.id.class);
                TextView tv = (TextView) mDialog.findViewById(id);
                if (tv != null) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView tv = (TextView) view;
                            // The score comes from the view's text, which must parse as an
                            // integer. deselectAll resets every view and clears chosen reasons
                            // before this one is marked. The end views get rounded left or right
                            // backgrounds.
                            int value = Integer.parseInt(tv.getText().toString());
                            deselectAll(mDialog);
                            if (value == 1) {
                                tv.setTag("true");
                                tv.setBackgroundResource(R.drawable.nps_green_left_round_rect);
                            } else if (value == 10) {
                                tv.setTag("true");
                                tv.setBackgroundResource(R.drawable.nps_green_right_round_rect);
                            } else {
                                tv.setTag("true");
                                tv.setBackgroundResource(R.drawable.nps_green_rect);
                            }
                            tv.setTextColor(ContextCompat.getColor(PaymentTransactionResultActivity.this, R.color.white));

                            if (value <= 0) {
                                mGridView.setVisibility(View.GONE);
                                mQuestionTitleTv.setVisibility(View.GONE);
                            }
                            // Scores 1 to 6 reveal the reason grid and a red "what went wrong"
                            // title. For example, tapping 4 shows the grid and tapping 8 hides it
                            // again. The rating text is made visible here but never hidden by this
                            // handler.
                            if (value > 0 && value <= 6) {
                                mRatingTextTv.setVisibility(View.VISIBLE);
                                mGridView.setVisibility(View.VISIBLE);
                                mQuestionTitleTv.setVisibility(View.VISIBLE);
                                mQuestionTitleTv.setText(R.string.nps_rating_whats_wrong);
                                mQuestionTitleTv.setTextColor(ContextCompat.getColor(PaymentTransactionResultActivity.this, R.color.google_red));

                            } else {
                                mGridView.setVisibility(View.GONE);
                                mQuestionTitleTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }

    }

    private GridView mGridView;
    private TextView mQuestionTitleTv, mRatingTextTv;
    private QuestionnaireAdapter questionnaireAdapter;
    private List<NpsQuestion> mNpsQuestionList = new ArrayList<>();
    private NpsData mNpsData;


    /**
     * Also clears the adapter's selected reasons, so changing the score drops the reasons already
     * picked. Unlike getRating, it does not null-check the found views.
     */
    public void deselectAll(Dialog dialog) {
        if (questionnaireAdapter != null) {
            questionnaireAdapter.clearSelectedButtons();
            questionnaireAdapter.notifyDataSetChanged();
        }
        for (int i = 1; i <= 10; i++) { // setting all views as false initially
            int id = getId(NPS_TV_ID + i, R.id.class);

            TextView tv = (TextView) dialog.findViewById(id);
            tv.setTag("false");
            // The first and last views get rounded end backgrounds so the ten views read as one
            // bar.
            if (i == 1) {
                tv.setBackgroundResource(R.drawable.rect_white_grey_left_round_border);
            } else if (i == 10) {
                tv.setBackgroundResource(R.drawable.rect_white_grey_right_round_border);
            } else {
                tv.setBackgroundResource(R.drawable.nps_white_gray_top_bottom_border);
            }
            tv.setTextColor(ContextCompat.getColor(PaymentTransactionResultActivity.this, R.color.fav_green));
        }
    }

    /**
     * Returns the index of the first view tagged "true", not its text value, or 0 when none is
     * tagged.
     */
    public int getRating(Dialog dialog) {
        for (int i = 1; i <= 10; i++) {
            View view = dialog.findViewById(getId(NPS_TV_ID + i, R.id.class));
            if (view != null && view.getTag() != null
                    && NPS_TRUE.equalsIgnoreCase(view.getTag().toString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks up a generated resource id by field name through reflection. For example,
     * getId("nps_3", R.id.class) returns that field's int. The field is static, so the argument
     * passed to getInt is ignored. A missing or inaccessible field becomes a RuntimeException.
     */
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }
    }

    private void sendNpsFeedback(int rating, List<Integer> selectedBtn, String comment) {
        // The body starts from the auth JSON and adds the reasons, score and comment. It is built
        // before the network check.
        JSONObject request = Utilities.getAuthJson();
        String url = RequestURL.POST_NPS_FEEDBACK;

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedBtn.size(); i++) {
                // Indexed puts keep the reasons in the order the adapter returned them.
                jsonArray.put(i, selectedBtn.get(i));
            }
            request.put("feedbacks", jsonArray);
            request.put("rating", rating);
            request.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url, request, new JsonResponseListener(this, url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();

                    // Requires the "success" key to be present and true. Only then is the
                    // thank-you shown and the dialog closed; otherwise it stays open so the user
                    // can retry.
                    if (response != null && response.has("success") && response.optBoolean("success")) {
                        Utilities.showToast(PaymentTransactionResultActivity.this, getString(R.string.nps_thank_you_note));
                        mDialog.cancel();

                    }
                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hidePDialogs();
                }
            });
            jsonObjectRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(jsonObjectRequest);
            // Queued under TAG via the tagged overload rather than setTag.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
        } else {
            Utilities.showToast(PaymentTransactionResultActivity.this, getString(R.string.no_internet_connection_error));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button follows the same routing as the back key.
            case android.R.id.home:
                launchActivityOnBackPress();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        launchActivityOnBackPress();
    }

    /**
     * Routes back by priority. The invoice flow goes to UserInvoicesActivity. Otherwise, a success
     * goes to the timeline with its parent stack. Otherwise, a non-empty house id goes to
     * ChooseYourOptionsActivity with that id. Anything else goes home. For example, a failed
     * booking for house "H1" opens ChooseYourOptionsActivity with house_id "H1". Every path
     * finishes this screen.
     */
    public void launchActivityOnBackPress() {
        Intent intent = new Intent();
        Class activityClass = DynamicHomeScreenActivity.class;
        if (mIsUserInvoicePayments) {
            activityClass = UserInvoicesActivity.class;
        } else if ("success".equalsIgnoreCase(mStatus)) {
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            intent.setClass(this, BookingTimelineActivity.class);
            stackBuilder.addNextIntentWithParentStack(intent);
            stackBuilder.startActivities();
            finish();
            overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
            return;

        } else if (!TextUtils.isEmpty(mHouseId)) {
            activityClass = ChooseYourOptionsActivity.class;
            intent.putExtra("house_id", mHouseId);
        }
        intent.setClass(this, activityClass);
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
    }

    /**
     * Used by both the share button and the prompt dialog. It logs the promotion event, then fills
     * the message template with the bed type, the user's referral code and the domain.
     */
    void shareBedBookingWithFriends() {

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(GA_PROMOTE_USER_VIA_SHARING_EVENT, "");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, GA_PROMOTE_USER);

        final String shareableMsg = String.format(getString(R.string.share_bed_booking_shareable_msg), mBedType,
                SessionManager.INSTANCE.getReferralCodeFromPref(), RequestURL.DOMAIN);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Dwellio");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareableMsg);

        PackageManager pm = getPackageManager();
        List<String> allowedPackages = Arrays.asList(getResources().getStringArray(R.array.allowed_packages));
        // The chooser is built by CustomIntentChooser from the share intent and the allowed
        // package list in resources.
        Intent chooser = CustomIntentChooser.create(
                pm, shareIntent, getString(R.string.share_via), allowedPackages);
        startActivity(chooser);
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);
    }

    /**
     * Shown on success to non-admin booking users. Its positive button runs the same share path as
     * the share button.
     */
    private void createShareBookingWithFriendsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.share_bed_booking_message)
                .setTitle(getString(R.string.share_bed_booking_dialog_title))
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.share_bed_booking_share_btn_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                shareBedBookingWithFriends();
                            }
                        })
                .show();
    }

    private void startFeedbackActivity(final String docUrl) {
        // When the URL passes Utilities.isNotNull, opens the form screen in a web view after a
        // 3000 ms delay posted on a Handler.
        if (Utilities.isNotNull(docUrl)) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(PaymentTransactionResultActivity.this, FormSubmitActivity.class);
                    intent.putExtra("doc_url", docUrl);
                    intent.putExtra("doc_title", getString(R.string.nps_please_rate));
                    intent.putExtra("show_link_in_web_view", true);
                    startActivity(intent);
                }
            }, 3000);

        }
    }

}
