/*
 * Shows a payment entry handed in by the launching screen and lets the owner either raise a
 * payment clarification ticket for it or follow one already raised. onCreate reads the entry and
 * its dispute info from the intent extras and picks one of two modes. In tracking mode it fetches
 * the existing ticket, shows its status strip and turns the submit button into a "More Details"
 * link. Otherwise it fetches the issue types, lets the user pick one, and posts a new ticket built
 * from that pick, the comment and the entry's amount, dates and payer. The chosen issue levels and
 * the subject travel through shared fields from the picker to submission. Back and Up ask for
 * confirmation once the form has input, and the caller gets RESULT_OK after a ticket is created or
 * changed.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ProblemTypeExpListAdapter;
import com.zalmelor.customerapp.main.adapter.ProgressViewAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.model.ProblemType;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.model.TicketDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the issue-type field and the submit button, and onClick
 * tells them apart by view id.
 */
public class RaisePaymentDisputeActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

  private static final String TAG = "RaisePaymentDisputeActivity";
  /**
   * Request code for DetailedRequestActivity. A RESULT_OK coming back under this code makes the
   * screen re-fetch the ticket and remember that it changed.
   */
  private static final int IS_TICKET_CLOSED_REQUEST_CODE = 1201;
  /**
   * The next four constants are written into every new ticket by sentTicketDetails. OWNER_PAYMENT
   * is only the role query parameter of the issue-type request.
   */
  private static final String RECEIVABLE_PAYABLE = "ReceivablePayable";
  private static final String OWNER_PAYMENT = "owner_payment";
  private static final String TYPE_TAG_OWNER_PAYMENT = "OWNER_PAYMENT";
  private static final String PERSONAL_LEVEL = "Personal";
  private TextView mTitleTv;
  private TextView mAmountTv;
  private TextView mIssueTypeTv;
  private TextView mPayerNameTv;
  private TextView mDurationDateTv;
  private TextView mIssueTypeSearchTv;
  private TextView mLastUpdatedDateTv;
  private EditText mCommentEt;
  private List<ProblemType> mProblemTypesList;
  /**
   * Sub types of the single top-level issue type. It is assigned only when exactly one type comes
   * back, and it decides whether tapping the field opens the picker.
   */
  private List<ProblemType.SubProblemType> mSubProblemTypesList;
  private ProblemWrapper mProblemWrapper;
  private Dialog mProblemTypesDialog;
  /**
   * Issue levels chosen in the picker, or auto-selected when there is only one type. They stay
   * null until then and are sent as they are.
   */
  private String mProblemType, mSubProblemType, mSubSubProblemType;
  private String mPayerName, mStartDate, mEndDate;
  private String mReason, mAmount;
  /**
   * mSubject comes from the fetched ticket in tracking mode and from formatProblemText in create
   * mode. It is used both as the new ticket's subject and as an extra for the detail screen.
   */
  private String mStatusName, mStatusMsg, mSubject, mTicketId;
  private String mLastUpdatedDateTime;
  /**
   * mTrackDispute is fixed in onCreate from the dispute info and switches the whole screen between
   * its two modes. mTicketDetailsChanged is set only by onActivityResult and turns into RESULT_OK
   * when the user leaves.
   */
  private boolean mTrackDispute, mTicketDetailsChanged;
  private RecyclerView mRecyclerView;
  private TicketDetail mTicketDetail;
  private LinearLayout mTicketLayout, mAddIssueLayout;
  private Button mSubmitBtn;
  /**
   * Bound to the main looper so the listener restore in delayNextClick runs on the UI thread.
   */
  private Handler mDelayHandler;
  /**
   * When this is null, onCreate shows an error toast and finishes, because neither mode can start
   * without it.
   */
  private InvoiceSummary.DisputeInfo mDisputeDetails;
  /**
   * Defaults to 0 when the "rp_id" extra is missing. It is sent as the ticket's specific type id.
   */
  private int mReceivablesId;

  @Override
  protected String getScreenName() {
    return  TAG;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_raise_payment_dispute);
    setActionBar();
    removeSearchMenu();
    setActionBarTitle(getString(R.string.title_activity_dispute));
    mDelayHandler = new Handler(getMainLooper());
    mTicketDetail = new TicketDetail();
    // The house id is taken from the session once here and carried on the ticket entity until
    // submission.
    mTicketDetail.setHouseId(String.valueOf(SessionManager.INSTANCE.getHouseIdFromPref()));

    if (getIntent().getExtras() != null) {
      mReason = getIntent().getStringExtra("reason");
      mAmount = getIntent().getStringExtra("amount");
      mPayerName = getIntent().getStringExtra("payer_name");
      mStartDate = getIntent().getStringExtra("start_date");
      mEndDate = getIntent().getStringExtra("end_date");
      // The class loader is set before unparcelling so that DisputeInfo can be rebuilt from the
      // extras.
      getIntent().setExtrasClassLoader(InvoiceSummary.DisputeInfo.class.getClassLoader());
      mDisputeDetails = getIntent().getParcelableExtra("dispute_details");
      mReceivablesId = getIntent().getIntExtra("rp_id", 0);
    }
    setViews();

    // Each text falls back to the not-applicable string when Utilities.isNotNull rejects the
    // extra, for example when the extra was absent.
    mAmountTv.setText(Utilities.isNotNull(mAmount) ? mAmount : getString(R.string.not_applicable));
    mPayerNameTv.setText(Utilities.isNotNull(mPayerName) ? mPayerName : getString(R.string.not_applicable));
    mDurationDateTv.setText(getString(R.string.duration_date_text, mStartDate, mEndDate));
    mTitleTv.setText(Utilities.isNotNull(mReason) ? mReason : getString(R.string.not_applicable));

    if (mDisputeDetails != null) {
      mTrackDispute = mDisputeDetails.trackDispute;

      // Then it means, that ticket is already created, just calling ticket show API to show existing ticket details
      if (mTrackDispute) {
        // An existing ticket keeps the add-issue form hidden, and the button becomes "More
        // Details" instead of submit.
        mTicketId = mDisputeDetails.srId;
        setActionBarTitle(getString(R.string.screen_lbl_service_request, mTicketId));
        mAddIssueLayout.setVisibility(View.GONE);
        mSubmitBtn.setText(getString(R.string.more_details_btn_lbl));
        getTicketDetails(mTicketId);
      }
      else {
        // Create mode: the issue-type list has to load before the user can pick a type and submit.
        getProblemList();
      }
    } else {
      Utilities.showToast(this, getString(R.string.something_went_wrong));
      finish();
    }
  }

  private void setViews() {

    TextView rupeeTv = (TextView) findViewById(R.id.activity_raise_dispute_rupee_tv);
    CustomFontUtility.getInstance(this).setTypeface(rupeeTv);
    mTitleTv = (TextView) findViewById(R.id.activity_raise_payment_dispute_title_tv);
    mAmountTv = (TextView) findViewById(R.id.activity_raise_dispute_amount_tv);
    mIssueTypeTv = (TextView) findViewById(R.id.activity_raise_dispute_issue_type_tv);
    mPayerNameTv = (TextView) findViewById(R.id.activity_raise_dispute_payer_name_tv);
    mDurationDateTv = (TextView) findViewById(R.id.activity_raise_dispute_duration_date_tv);
    mLastUpdatedDateTv = (TextView) findViewById(R.id.activity_raise_dispute_updated_date_tv);
    mCommentEt = (EditText) findViewById(R.id.activity_raise_dispute_comment_et);
    mIssueTypeSearchTv = (TextView) findViewById(R.id.activity_raise_dispute_issue_search_tv);
    mTicketLayout = (LinearLayout) findViewById(R.id.activity_raise_dispute_ticket_layout);
    mAddIssueLayout = (LinearLayout) findViewById(R.id.activity_raise_issue_layout);
    mSubmitBtn = (Button) findViewById(R.id.activity_raise_dispute_submit_btn);

    mIssueTypeSearchTv.setOnClickListener(this);
    mSubmitBtn.setOnClickListener(this);

    // Job Status RecyclerView.
    mRecyclerView = (RecyclerView) findViewById(R.id.activity_raise_dispute_recycler_view);
    // Horizontal, non-interactive progress strip. Disabling it and its nested scrolling leaves it
    // as a static indicator inside the page scroll.
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setEnabled(false);
    mRecyclerView.setNestedScrollingEnabled(false);
    linearLayoutManager.setAutoMeasureEnabled(true);
  }

  /**
   * Debounces taps by detaching the listener and re-attaching this activity after delayTime ms. A
   * double tap therefore cannot open two pickers.
   */
  private void delayNextClick(final View v, long delayTime) {
    v.setOnClickListener(null);
    mDelayHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        v.setOnClickListener(RaisePaymentDisputeActivity.this);
      }
    }, delayTime);
  }

  /**
   * Fetches one ticket by id, scoped to the session email and role. On success it fills the issue
   * label, status, last-updated time and status strip, then shows the ticket section. Without a
   * network it only shows a toast.
   */
  private void getTicketDetails(String ticketId) {

    if (Utilities.isNetworkAvailable(this)) {
      showProgressDialog();
      // The email is URI-encoded because it goes into the query string, where characters such as
      // '+' or '@' would otherwise be misread.
      String requestUrl = String.format(RequestURL.TICKET_SHOW_URL, ticketId,
          Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getUserRole());

      JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
          new JsonResponseListener(this, requestUrl) {
            @Override
            public void onResponse(JSONObject response) {
              super.onResponse(response);
              hidePDialogs();
              if (response != null) {
                // Only a response with "success" true is processed. Any other response just closes
                // the progress dialog and leaves the views unchanged.
                if (response.optBoolean("success", false)) {
                  NestLog.i(TAG, response.toString());
                  try {
                    JSONObject ticketObj = response.getJSONObject("ticket").getJSONObject("helpdesk_ticket");
                    JSONObject customFieldObj = ticketObj.getJSONObject("custom_field");
                    String requestType = customFieldObj.optString("request_type");
                    String requestSubType = customFieldObj.optString("request_sub_type");
                    String requestSubSubType = customFieldObj.optString("request_sub_sub_type");
                    mSubject = ticketObj.optString("subject");
                    // Shows the deepest issue level present. For example, an empty sub-sub type
                    // with a sub type "Late" displays "Late", and only the top type is shown when
                    // both deeper levels are empty.
                    mIssueTypeTv.setText(Utilities.isNotNull(requestSubSubType) ?
                        requestSubSubType : (Utilities.isNotNull(requestSubType) ?
                        requestSubType : requestType));

                    mStatusMsg = ticketObj.optString("requester_status_name");
                    mStatusName = ticketObj.optString("status_name");
                    // mStatusName must already be set from the response, because getStatusPosition
                    // switches on it.
                    Integer statusId = getStatusPosition();
                    ArrayList<String> alStatus = new ArrayList<>();
                    mLastUpdatedDateTime = ticketObj.optString("updated_at");
                    // The last-updated row stays hidden when the ticket has no "updated_at" value.
                    if (!TextUtils.isEmpty(mLastUpdatedDateTime)) {
                      mLastUpdatedDateTv.setText(Utilities.getDaysHoursMins(mLastUpdatedDateTime));
                      mLastUpdatedDateTv.setVisibility(View.VISIBLE);
                    }

                    if (response.has("sr_status")) {
                      JSONArray srStatusArray = response.getJSONArray("sr_status");
                      for (int i = 0; i < srStatusArray.length(); i++) {
                        // Each sr_status entry is cast to String, so a non-string entry throws
                        // ClassCastException, which the JSONException catch does not handle.
                        alStatus.add((String) srStatusArray.get(i));
                      }
                      // The adapter gets the status labels together with the highlighted index
                      // from getStatusPosition.
                      RecyclerView.Adapter mAdapter = new ProgressViewAdapter(RaisePaymentDisputeActivity.this, alStatus, statusId);
                      mRecyclerView.setAdapter(mAdapter);
                    }

                    // The layouts are switched only after parsing succeeded. A JSONException part
                    // way through can leave some fields filled while the section stays hidden.
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mAddIssueLayout.setVisibility(View.GONE);
                    mTicketLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }

            }
          }, new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          super.onErrorResponse(volleyError);
          hidePDialogs();
        }
      }) {

        /**
         * Passing some request headers
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          // Requests are authenticated with the session token in X-AUTH-TOKEN.
          Map<String, String> headers = new HashMap<String, String>();
          headers.put("accept", "application/json");
          headers.put("Content-Type", "application/json");
          headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
          return headers;
        }

      };

      // Caching is turned off so that a re-fetch after onActivityResult returns the ticket's
      // current state.
      jsonObjReq.setShouldCache(false);
      AppController.getInstance().setRetryPolicy(jsonObjReq);

      // Adding request to request queue
      AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);

    } else {
      Utilities.showToast(this, getString(R.string.no_internet_connection_error));
    }
  }

  /**
   * Maps the ticket status to a step index in the progress strip: Open 0, Resolved 2, Closed 3.
   * Any other name, including an empty one when the field is missing, maps to 1.
   */
  private int getStatusPosition() {
    int statusId;
    switch (mStatusName) {
      case "Open":
        statusId = 0;
        break;

      case "Resolved":
        statusId = 2;
        break;

      case "Closed":
        statusId = 3;
        break;
      default:
        statusId = 1;
        break;
    }
    return statusId;
  }


  /**
   * Passes only when the issue field holds a real choice. Both empty text and the placeholder
   * label (compared ignoring case) count as no choice and move focus to the field.
   */
  private boolean validateViews() {
    View focusView = null;
    if (!Utilities.isNotNull(mIssueTypeSearchTv.getText().toString()) || getString(R.string.select_issue_type_lbl).
        equalsIgnoreCase(mIssueTypeSearchTv.getText().toString())) {
      Utilities.showToast(this, getResources().getString(R.string.issue_type_error_text));
      focusView = mIssueTypeSearchTv;
    }

    if (focusView != null) {
      focusView.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * Handles sending ticket details to server and also handles server response
   */
  private void sentTicketDetails() {

    // Setting values to sr entity
    mTicketDetail.setSubject(mSubject);
    // The description combines the user's comment with the payment facts, so the ticket carries
    // the amount, dates and payer even when the comment is empty.
    mTicketDetail.setDescription(getTicketDescription());
    mTicketDetail.setRequestType(mProblemType);
    mTicketDetail.setRequestSubType(mSubProblemType);
    mTicketDetail.setRequestSubSubType(mSubSubProblemType);
    mTicketDetail.setIssueLevel(PERSONAL_LEVEL);
    mTicketDetail.setSpecificType(RECEIVABLE_PAYABLE);
    mTicketDetail.setSpecificTypeId(mReceivablesId);
    // These values link the ticket to this receivable/payable entry through mReceivablesId.
    mTicketDetail.setSpecificTypeTag(TYPE_TAG_OWNER_PAYMENT);

    if (Utilities.isNetworkAvailable(this)) {

      MultiPartPhotoUploadTask multiPartPhotoUploadTask =
          new MultiPartPhotoUploadTask(RaisePaymentDisputeActivity.this, null, mTicketDetail, RequestURL.TICKET_CREATE_URL);
      multiPartPhotoUploadTask.setListener(new OnTaskCompleted() {
        @Override
        public void processFinish(String response) {

          try {
            JSONObject jsonObject = new JSONObject(response);

            // On success the screen tracks analytics, returns RESULT_OK and closes. On failure it
            // stays open so the user can retry, showing the server's "info" only when it is
            // present.
            if (jsonObject.optBoolean("success")) {
              AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Payment Clarification Ticket Created");
              AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Created Ticket",
                  "Payment Clarification Ticket");

              Utilities.showToast(RaisePaymentDisputeActivity.this, getString(R.string.raised_issue_success_text));
              setResult(Activity.RESULT_OK);
              finish();
            } else {
              String message = jsonObject.optString("info");
              if (Utilities.isNotNull(message)) {
                Utilities.showToast(RaisePaymentDisputeActivity.this, message);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON also ends in the generic error toast.
            Utilities.showToast(RaisePaymentDisputeActivity.this, getString(R.string.something_went_wrong));
          }
        }
      });
      multiPartPhotoUploadTask.execute();

    } else {
      Utilities.showToast(RaisePaymentDisputeActivity.this, getString(R.string.no_internet_connection_error));
    }
  }


  /**
   * Builds the ticket body: the comment first, then one line each for amount, duration and payer
   * when those values are present. For example, a comment "Paid twice" with amount "500" gives
   * "Paid twice", a new line, then the amount label, colon and "500". The duration line is added
   * only when both dates are present.
   */
  private String getTicketDescription() {
    String comment = mCommentEt.getText().toString();
    SpannableStringBuilder stopPayment = new SpannableStringBuilder();
    if (Utilities.isNotNull(comment)) {
      stopPayment.append(comment);
    }

    if (Utilities.isNotNull(mAmount)) {
      stopPayment.append(getString(R.string.new_line)).append(getString(R.string.amount_lbl)).
          append(getString(R.string.colon)).append(mAmount);
    }

    if (Utilities.isNotNull(mStartDate) && Utilities.isNotNull(mEndDate)) {
      stopPayment.append(getString(R.string.new_line)).append(getString(R.string.duration_lbl)).
          append(getString(R.string.colon)).append(mStartDate).append(" ").append(getString(R.string.to_lbl)).append(" ").append(mEndDate);
    }

    if (Utilities.isNotNull(mPayerName)) {
      stopPayment.append(getString(R.string.new_line)).append(getString(R.string.paid_by_lbl)).
          append(getString(R.string.colon)).append(mPayerName);
    }
    return stopPayment.toString();
  }

  /**
   * Loads the issue types for this payment reason and the owner_payment role, and parses the whole
   * response into mProblemWrapper with Gson. This wrapper is what the picker dialog is built from.
   */
  private void getProblemList() {
    if (Utilities.isNetworkAvailable(this)) {
      showProgressDialog();
      // The reason and email are URI-encoded because they are placed into the query string.
      String url = RequestURL.PROBLEM_TYEPES_SERVICE_REQ_URL + "&email=" + Uri.encode(SessionManager.INSTANCE.getEmailFromPref()) +
          "&reason=" + Uri.encode(mReason) + "&role=" + OWNER_PAYMENT;
      JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
          new JsonResponseListener(this, RequestURL.PROBLEM_TYEPES_SERVICE_REQ_URL) {
            @Override
            public void onResponse(JSONObject response) {
              super.onResponse(response);
              hidePDialogs();

              if (response.optBoolean("success")) {
                try {
                  Gson gson = new Gson();
                  // A JsonSyntaxException leaves mProblemWrapper null, and onClick then never
                  // opens the picker.
                  mProblemWrapper = gson.fromJson(response.toString(),
                      ProblemWrapper.class);

                  mProblemTypesList = mProblemWrapper.getData();
                  if (mProblemTypesList != null && mProblemTypesList.size() > 0) {

                    mAddIssueLayout.setVisibility(View.VISIBLE);
                    mSubmitBtn.setVisibility(View.VISIBLE);

                    // If only one issue type without sub types exists, it is set by default
                    if (mProblemTypesList != null && mProblemTypesList.size() == 1) {
                      // mSubProblemTypesList is assigned only when exactly one top-level type is
                      // returned. onClick opens the picker dialog when this list is non-empty or
                      // several top-level types exist.
                      mSubProblemTypesList = mProblemTypesList.get(0).getSubTypes();
                      // Example: a single type "Rent" with no sub types is selected at once, and
                      // the subject becomes the payment issue text, an arrow and "Rent". The user
                      // then has nothing to pick.
                      if (mSubProblemTypesList == null || mSubProblemTypesList.size() == 0) {
                        mIssueTypeSearchTv.setText(mProblemTypesList.get(0).getName());
                        mProblemType = mProblemTypesList.get(0).getName();
                        mSubject = formatProblemText(mProblemType, null, null).toString();
                      }
                    }
                  } else {
                    // An empty or missing type list leaves the add-issue form hidden.
                    Utilities.showToast(RaisePaymentDisputeActivity.this,
                        (RaisePaymentDisputeActivity.this.getString(R.string.problem_list_not_fetched_error)));
                  }
                } catch (JsonSyntaxException je) {
                  je.printStackTrace();
                  mProblemWrapper = null;
                }
              } else {
                Utilities.showToast(RaisePaymentDisputeActivity.this, response.optString("info"));
              }
            }
          },
          new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
              super.onErrorResponse(error);
              hidePDialogs();
            }
          }) {
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          HashMap<String, String> headers = new HashMap<String, String>();
          headers.put("accept", "application/json");
          headers.put("Content-Type", "application/json");
          headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
          // Unlike the ticket request, this one sends the token under both header names.
          headers.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
          return headers;
        }
      };

      jsonObjReq.setShouldCache(false);
      // The tag is set on the request itself, so cancelPendingRequests(TAG) in onDestroy can
      // cancel it.
      jsonObjReq.setTag(TAG);
      AppController.getInstance().setRetryPolicy(jsonObjReq);
      AppController.getInstance().addToRequestQueue(jsonObjReq);
    } else {
      Utilities.showToast(RaisePaymentDisputeActivity.this, getString(R.string.no_internet_connection_error));
    }
  }


  /**
   * A new Dialog and adapter are built on every call. The previous instance is dismissed, never
   * reused.
   */
  private void startDialog() {
    // custom dialog
    mProblemTypesDialog = new Dialog(this);
    // The dialog shows only the expandable list of issue types, without a title bar.
    mProblemTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View listLayout = LayoutInflater.from(this).inflate(R.layout.problem_type_list_layout, null);
    mProblemTypesDialog.setContentView(listLayout);

    // Set up your ExpandableListView
    ExpandableListView expListView = (ExpandableListView) listLayout.findViewById(R.id.problem_type_expLv);

    // Set up our adapter
    ProblemTypeSelectionListener problemTypeSelectionListener = new ProblemTypeSelectionListener() {
      @Override
      public void showChooseImageSourceDialog() {

      }

      @Override
      public void removeImage(int position) {

      }

      @Override
      public void setProblemText(String strProblemType, String strSubProblemType, String strSubSubProblemType,
                                 boolean shouldUpdate, String[] assetPaths) {
        // A pick stores all three levels and builds the subject from them. The field then shows
        // the deepest non-empty level, matching the label logic in getTicketDetails.
        SpannableStringBuilder textBuilder = formatProblemText(strProblemType, strSubProblemType,
            strSubSubProblemType);
        mProblemType = strProblemType;
        mSubProblemType = strSubProblemType;
        mSubSubProblemType = strSubSubProblemType;
        mSubject = textBuilder.toString();

        String selectedIssueType = (Utilities.isNotNull(mSubSubProblemType) ? mSubSubProblemType : (Utilities.isNotNull
            (mSubProblemType) ? mSubProblemType : mProblemType));
        // The text is set only when it differs, so picking the same type again leaves the field
        // unchanged.
        if (!mIssueTypeSearchTv.getText().toString().equals(selectedIssueType)) {
          mIssueTypeSearchTv.setText(selectedIssueType);
        }
        // Dismissing right after a pick makes a single tap both choose the type and close the
        // list.
        mProblemTypesDialog.dismiss();
      }

      @Override
      public void setFocus() {

      }

      @Override
      public ProblemWrapper getProblemWrapper() {
        return null;
      }
    };
    // The adapter reads the groups and children to list from mProblemWrapper, so this must run
    // after getProblemList succeeded.
    ProblemTypeExpListAdapter mListViewAdapter = new ProblemTypeExpListAdapter(this, mProblemWrapper, problemTypeSelectionListener);

    // Set the adapter to the list view
    expListView.setAdapter(mListViewAdapter);
    // Tapping outside closes the dialog and keeps the previous selection.
    mProblemTypesDialog.setCanceledOnTouchOutside(true);

    mProblemTypesDialog.show();
  }

  @Override
  public void onClick(View v) {

    int id = v.getId();

    if (id == R.id.activity_raise_dispute_issue_search_tv) {
      // 1500 ms debounce on the issue field before deciding whether to open the picker.
      delayNextClick(mIssueTypeSearchTv, 1500);
      mIssueTypeSearchTv.requestFocus();
      // The picker opens only if the types loaded and there is something to choose: either the
      // single type has sub types, or there are two or more types. With one plain type the
      // auto-selection already stands.
      if (mProblemWrapper != null && ((mSubProblemTypesList != null && mSubProblemTypesList.size() > 0)
          || (mProblemTypesList != null && mProblemTypesList.size() > 1))) {
        startDialog();
      }
      return;
    } else if (id == R.id.activity_raise_dispute_submit_btn) {

      if (mTrackDispute) {
        // Then it means, mSubmitBtn acts as "More Details" button here
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "More Details on Payment Dispute");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "More Details",
            "Payment Clarification Ticket");
        Intent intent = new Intent(this, DetailedRequestActivity.class);
        // The ticket id comes from the dispute info, and the subject and status come from the last
        // successful fetch. If that fetch failed, they are still null.
        intent.putExtra("ticket_id", mDisputeDetails.srId);
        intent.putExtra("subject", mSubject);
        intent.putExtra("status", mStatusName);
        intent.putExtra("status_msg", mStatusMsg);
        intent.putExtra("sm_ticket_view_type", false);
        // Started for a result so that onActivityResult can refresh the ticket after changes on
        // the detail screen.
        startActivityForResult(intent, IS_TICKET_CLOSED_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
      } else if (validateViews()) {
        sentTicketDetails();
      }
    }
  }

  /**
   * Builds the subject as the payment issue text followed by " arrow level" for each non-empty
   * level, in order. For example, type "Rent" and sub type "Late" give the prefix, then arrow
   * "Rent", then arrow "Late".
   */
  private SpannableStringBuilder formatProblemText(String strProblemType, String strSubProblemType,
                                                   String strSubSubProblemType) {

    SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    textBuilder.append(getString(R.string.payment_issue_text));

    if (Utilities.isNotNull(strProblemType)) {
      textBuilder.append(" ").append(getResources().getString(R.string.add_ticket_right_arrow)).append(" ").append(strProblemType);
    }

    if (Utilities.isNotNull(strSubProblemType)) {
      textBuilder.append(" ").append(getResources().getString(R.string.add_ticket_right_arrow)).append(" ").append(strSubProblemType);
    }

    if (Utilities.isNotNull(strSubSubProblemType)) {
      textBuilder.append(" ").append(getResources().getString(R.string.add_ticket_right_arrow)).append(" ").append(strSubSubProblemType);
    }

    return textBuilder;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (requestCode == IS_TICKET_CLOSED_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        mTicketDetailsChanged = true;
        // mTicketDetailsChanged is set before re-fetching, so leaving later reports RESULT_OK even
        // if the re-fetch fails.
        getTicketDetails(mTicketId);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Tracking mode never asks for confirmation. It only passes RESULT_OK on when the ticket
    // changed during this visit.
    if (mTrackDispute) {
      if (mTicketDetailsChanged) {
        setResult(Activity.RESULT_OK);
      }
      super.onBackPressed();
    } else if (getString(R.string.select_issue_type_lbl).equalsIgnoreCase(mIssueTypeSearchTv.getText().toString()) && !Utilities.isNotNull(mCommentEt.getText().toString())) {
      super.onBackPressed();
    } else {
      createConfirmExit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Up mirrors onBackPressed. In tracking mode it sets the result and falls through to the
    // default handling.
    if (item.getItemId() == android.R.id.home) {

      if (mTrackDispute) {
        if (mTicketDetailsChanged) {
          setResult(Activity.RESULT_OK);
        }
      } else if (getString(R.string.select_issue_type_lbl).equalsIgnoreCase(mIssueTypeSearchTv.getText().toString()) &&
          !Utilities.isNotNull(mCommentEt.getText().toString())) {
        return super.onOptionsItemSelected(item);
      } else {
        createConfirmExit();
        // Returning true consumes Up, so the screen stays open until the user confirms in the
        // dialog.
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void createConfirmExit() {
    // Create the Confirm Exit dialog
    new AlertDialog.Builder(this).setMessage(R.string.exit_confirm_message_form).setTitle(getString(R.string.dialog_title_confirm_exit))
        .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(getString(R.string.dialog_exit), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // The reverse slide animation is set after finish so it applies to this screen's
            // closing.
            RaisePaymentDisputeActivity.this.finish();
            overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
          }
        }).show();
  }

  @Override
  public void onDestroy() {
    // Pending requests are cancelled before super.onDestroy, so their listeners cannot update
    // views of a destroyed screen.
    AppController.getInstance().cancelPendingRequests(TAG);
    super.onDestroy();
  }
}
