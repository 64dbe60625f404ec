/*
 * Lets the user approve or reject a ticket, either as one of the tenants sharing it or as the
 * owner, and sends the choice to the server. onCreate picks the mode from the intent. A non-null
 * shared_user_list shows the tenant panel with each roommate's status; otherwise a non-null
 * owner_approval_ticket shows the owner panel with the intrusion comment and approximate charge.
 * onClick checks the choice and records it in mNewStatus, sendAcceptRejectStatus builds the URL
 * and body for the active mode, and one of two POST methods sends it; when the response carries a
 * true success flag, the activity reports RESULT_OK and finishes. Both requests carry TAG, which
 * onDestroy uses to cancel pending ones.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.RoommateActionStatusListAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.OwnerApprovalModel;
import com.zalmelor.customerapp.main.model.SharedStatus;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActionActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Tag set on both POST requests and passed to cancelPendingRequests in onDestroy. Its value is
     * the simple name of DetailedRequestActivity, not of this class.
     */
    private static final String TAG = DetailedRequestActivity.class.getSimpleName();
    /**
     * These status strings are compared case-insensitively with roommate entries, and the chosen
     * one is formatted into the tenant URL.
     */
    private static final String PENDING = "Pending";
    private static final String APPROVED = "Approved";
    private static final String REJECTED = "Rejected";

    private String mTicketId;
    private Button mApproveButton;
    private Button mRejectButton;
    private EditText mRejectCommentET;
    private RecyclerView mRoommateActionStatusRcv;
    /**
     * Replaced in onCreate by the intent extra, which may be null. A null list lets the owner
     * panel be shown instead.
     */
    private ArrayList<SharedStatus> mRoommateList = new ArrayList<>();
    private TextView mRoommateNum;
    /**
     * Index of the current user's entry in mRoommateList. It stays 0 when no entry's email
     * matches.
     */
    private int mUserPosition;
    /**
     * Status reported to analytics and written into the user's roommate entry after a successful
     * request. It is set by onClick.
     */
    private String mNewStatus = PENDING;
    /**
     * Non-null only when the intent carries owner_approval_ticket. When it is non-null,
     * sendAcceptRejectStatus sends the request to the owner URLs.
     */
    OwnerApprovalModel ownerApprovalModel;

    @Override
    protected String getScreenName() {
        // Returns the fully qualified class name, including the package.
        return getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_action);
        setActionBar();
        removeSearchMenu();
        // The ticket id is also appended to the title and formatted into every request URL.
        mTicketId = getIntent().getStringExtra("ticketid");
        mRoommateList = getIntent().getParcelableArrayListExtra("shared_user_list");
        setActionBarTitle(getString(R.string.dashboard_ticket_title) + mTicketId);
        ownerApprovalModel = (OwnerApprovalModel) getIntent().getParcelableExtra("owner_approval_ticket");
        mApproveButton = (Button) findViewById(R.id.approve_btn);
        mApproveButton.setOnClickListener(this);
        mRejectButton = (Button) findViewById(R.id.reject_btn);
        mRejectButton.setOnClickListener(this);
        mRejectCommentET = (EditText) findViewById(R.id.reject_comment);
        // Clicking the comment field clears any error left by a failed reject check.
        mRejectCommentET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRejectCommentET.setError(null);
            }
        });

        // The roommate list is checked first, so it decides which panel appears when both extras
        // are present.
        if (mRoommateList != null) {
            findViewById(R.id.tenant_service_accept_ll).setVisibility(View.VISIBLE);
            mRoommateNum = (TextView) findViewById(R.id.roommate_num);
            String emailId = SessionManager.INSTANCE
                    .getEmailFromPref();

            if (mRoommateList != null) {
                mRoommateNum.setText(getString(R.string.shared_ticket_num_sharing, mRoommateList.size()));
                for (int position = 0; position < mRoommateList.size(); position++) {
                    // The session email is matched case-insensitively, and the matching entry's
                    // status decides which controls remain. Approved hides the approve button and
                    // shows the comment field, Rejected hides the reject button and the field, and
                    // any other status leaves both buttons.
                    if (emailId.equalsIgnoreCase(mRoommateList.get(position).getEmail())) {
                        mUserPosition = position;
                        if (mRoommateList.get(position).getStatus().equalsIgnoreCase(APPROVED)) {
                            mApproveButton.setVisibility(View.GONE);
                            mRejectCommentET.setVisibility(View.VISIBLE);
                        } else if (mRoommateList.get(position).getStatus().equalsIgnoreCase(REJECTED)) {
                            mRejectButton.setVisibility(View.GONE);
                            mRejectCommentET.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                mRoommateNum.setVisibility(View.GONE);
                mRoommateList = new ArrayList<>();
            }
            mRoommateActionStatusRcv = (RecyclerView) findViewById(R.id.roommate_action_status_rcv);
            mRoommateActionStatusRcv.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRoommateActionStatusRcv.setLayoutManager(linearLayoutManager);
            RoommateActionStatusListAdaptor mRoommateActionStatusListAdaptor = new RoommateActionStatusListAdaptor(this, mRoommateList);
            mRoommateActionStatusRcv.setAdapter(mRoommateActionStatusListAdaptor);
        } else if (ownerApprovalModel != null) {
            findViewById(R.id.owner_service_accept_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.owner_intrusion_comment_tv)).setText(ownerApprovalModel.getIntrusionComment());
            ((TextView) findViewById(R.id.approx_charge_tv)).setText(getString(R.string.approx_service_charge, ownerApprovalModel.getApproxShare()));
        }
    }

    @Override
    public void onClick(View view) {
        // Approve needs no input and sends an empty comment.
        if (view.getId() == R.id.approve_btn) {
            mNewStatus = APPROVED;
            sendAcceptRejectStatus(APPROVED, "");
        } else if (view.getId() == R.id.reject_btn) {
            String comment = mRejectCommentET.getText().toString();
            // A reject comment must pass Utilities.isNotNull and have at least 30 characters. For
            // example, a 12-character reason gets the minimum-length error, while a 30-character
            // one is sent.
            if (Utilities.isNotNull(comment)) {
                if (comment.length() < 30) {
                    mRejectCommentET.setError(getString(R.string.add_ticket_comment_min_length));
                    mRejectCommentET.requestFocus();
                } else {
                    sendAcceptRejectStatus(REJECTED, comment);
                    // Set after the send call. The response callback that reads it runs after this
                    // handler returns, so it still sees REJECTED.
                    mNewStatus = REJECTED;
                }
            } else {
                mRejectCommentET.setError(getString(R.string.shared_ticket_reason_to_reject));
                mRejectCommentET.requestFocus();
            }
        }
    }

    /**
     * Without a network only a toast is shown. Otherwise it starts from Utilities.getAuthJson and
     * picks the route by mode. In owner mode it uses the approve URL, which is swapped for the
     * reject URL with a rejection_comment field on rejection. In tenant mode it uses one URL with
     * the status in the path and adds a comment field on rejection. A JSONException while adding
     * the comment is printed, and the request still goes out without it.
     */
    private void sendAcceptRejectStatus(String newStatus, String comment) {
        String requestUrl;
        if (Utilities.isNetworkAvailable(this)) {
            JSONObject requestJson = Utilities.getAuthJson();
            if (ownerApprovalModel != null) {
                requestUrl = String.format(RequestURL.TICKET_OWNER_APPROVE_URL, mTicketId);
                if (REJECTED.equalsIgnoreCase(newStatus)) {
                    requestUrl = String.format(RequestURL.TICKET_OWNER_REJECT_URL, mTicketId);
                    try {
                        requestJson.put("rejection_comment", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ownerTicketApproveReject(comment, requestJson, requestUrl);
            } else {
                // The status string itself, Approved or Rejected, is formatted into the path after
                // the ticket id.
                requestUrl = String.format(RequestURL.TICKET_SHARED_APPROVE_REJECT_URL, mTicketId, newStatus);
                if (REJECTED.equalsIgnoreCase(newStatus)) {
                    try {
                        requestJson.put("comment", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tenantTicketapproveReject(comment, requestJson, requestUrl);
            }
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Posts the tenant's decision. When the success flag is true it thanks the user and reads
     * data.sharing_approved, which is false if missing. It then updates the user's roommate entry
     * with mNewStatus and the comment, returns the list and flag to the caller, logs an analytics
     * event and finishes.
     */
    private void tenantTicketapproveReject(String comment, JSONObject requestJson, String requestUrl) {
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, requestJson, new JsonResponseListener(TicketActionActivity.this, requestUrl) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                try {
                    if (response != null) {

                        // has is checked first, so a missing key counts as failure instead of
                        // throwing. A false flag leaves the activity open with the dialog already
                        // hidden. A non-boolean value makes getBoolean throw, and the catch below
                        // handles that.
                        if (response.has("success") && response.getBoolean("success")) {
                            Utilities.showToast(TicketActionActivity.this, getString(R.string.shared_ticket_thanks));
                            JSONObject dataObject = response.optJSONObject("data");
                            boolean isSharingAccepted = false;

                            if (dataObject != null) {
                                isSharingAccepted = dataObject.optBoolean("sharing_approved", false);
                            }
                            Intent intent = null;
                            // With an empty list no data intent is built, so the result is
                            // RESULT_OK with null data.
                            if (mRoommateList != null && mRoommateList.size() > 0) {
                                // Writes to the entry found in onCreate, so the caller receives
                                // the list with this user's new status and comment.
                                mRoommateList.get(mUserPosition).setStatus(mNewStatus);
                                mRoommateList.get(mUserPosition).setComment(comment);
                                intent = new Intent();
                                intent.putParcelableArrayListExtra("shared_user_list", mRoommateList);
                                intent.putExtra("sharing_accepted", isSharingAccepted);
                            }
                            HashMap<String, Object> eventObject = new HashMap<>();
                            eventObject.put("Shared Ticket Accepted", isSharingAccepted);
                            eventObject.put("Shared Ticket Action", mNewStatus);
                            eventObject.put("Comment", Utilities.isNotNull(comment) ? comment : "");
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventObject, "Shared Ticket Action");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                    hidePDialogs();
                }
            }
        }, new ErrorResponseListener(TicketActionActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Owner counterpart of tenantTicketapproveReject, with the same success check. It differs in
     * three ways: it reads data.owner_approved, logs under a different event name, and returns
     * RESULT_OK with no data.
     */
    private void ownerTicketApproveReject(String comment, JSONObject requestJson, String requestUrl) {
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, requestJson,
                new JsonResponseListener(TicketActionActivity.this, requestUrl) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                try {
                    if (response != null) {

                        if (response.has("success") && response.getBoolean("success")) {
                            Utilities.showToast(TicketActionActivity.this, getString(R.string.shared_ticket_thanks));
                            JSONObject dataObject = response.optJSONObject("data");
                            boolean isOwnerApproved = false;

                            if (dataObject != null) {
                                isOwnerApproved = dataObject.optBoolean("owner_approved", false);
                            }
                            HashMap<String, Object> eventObject = new HashMap<>();
                            eventObject.put("Owner Shared Ticket Accepted", isOwnerApproved);
                            eventObject.put("Shared Ticket Action", mNewStatus);
                            eventObject.put("Comment", Utilities.isNotNull(comment) ? comment : "");
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,
                                    eventObject, "Owner Shared Ticket Action");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                    hidePDialogs();
                }
            }
        }, new ErrorResponseListener(TicketActionActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        // Asks AppController to cancel requests still pending under TAG before the activity is
        // torn down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
