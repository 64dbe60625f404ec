/*
 * Shows a form for reporting abuse against one of the user's houses and submits it as a ticket. On
 * create it posts the fixed problem type to the problem-cost endpoint and fills a spinner from the
 * returned houses, keeping titles and ids in two parallel lists. Selecting a spinner row copies
 * the matching id into mHouseId. Submit reads the three fields, validates them and posts the
 * ticket with mHouseId. A server error on the house load can show an existing ticket or disable
 * submit. Both requests carry the same tag, so onDestroy cancels whichever is still pending.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.ArrayOfObjectsToMapDeserializer;
import com.zalmelor.customerapp.main.model.Ticket;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAbuseActivity extends BaseAuthCheckerActivity {

    /**
     * Used both as the analytics screen name and as the request tag that onDestroy cancels by.
     */
    private static final String TAG = ReportAbuseActivity.class.getSimpleName();
    /**
     * Sent as the problem type in both requests and reused as the ticket subject; the two empty
     * sub-types go out alongside it unchanged.
     */
    private static final String PROBLEM_TYPE = "Report abuse";
    private static final String SUB_PROBLEM_TYPE = "";
    private static final String SUB_SUB_PROBLEM_TYPE = "";
    private static final String PERSONAL_LEVEL = "Personal Level";  //issue level

    private TextView mPhoneTv, mAlternatePhoneNoTv, mDescriptionTv;
    private Spinner mHousesSp;
    /**
     * Backed directly by mHouseTitleList, so changing that list and calling notifyDataSetChanged
     * is enough to refresh the spinner.
     */
    private ArrayAdapter mHousesArrayAdapter;
    private Button mSubmitBt;

    /**
     * Parallel to mHouseIdList: the title and id for one house sit at the same index, which is how
     * a spinner position is turned into a house id.
     */
    private ArrayList<String> mHouseTitleList;
    private ArrayList<Integer> mHouseIdList;

    private String mPhone, mSubject, mDescription, mAlternatePhone;
    private Ticket mTicket;
    /**
     * Stays 0 until the spinner reports a selection, and 0 is what the ticket carries in that
     * case.
     */
    private int mHouseId = 0;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_abuse);
        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_tenant_report_abuse));
        removeSearchMenu();

        mHouseTitleList = new ArrayList<String>();
        mHouseIdList = new ArrayList<Integer>();
        // The subject is fixed to the problem type; no field lets the user edit it.
        mSubject = PROBLEM_TYPE;


        /**
         * getting the views as reference objects
         */

        mHousesSp = (Spinner) findViewById(R.id.select_house_spinner);
        mAlternatePhoneNoTv = (TextView) findViewById(R.id.report_abuse_alternate_contact_number);
        mPhoneTv = (TextView) findViewById(R.id.report_abuse_contact_number);
        // Prefilled from the stored session phone, but still editable and validated again on
        // submit.
        mPhoneTv.setText(SessionManager.INSTANCE.getPhoneFromPref());
        mDescriptionTv = (TextView) findViewById(R.id.report_abuse_comment);

        mSubmitBt = (Button) findViewById(R.id.report_abuse_submit_button);
        // The spinner starts empty; rows only appear once getProblemTypesDetails fills
        // mHouseTitleList.
        mHousesArrayAdapter = new ArrayAdapter<String>(this, R.layout.forms_spinner_item,
                mHouseTitleList);
        mHousesSp.setAdapter(mHousesArrayAdapter);

        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Field values are read into members at click time so validateData and
                // sentTicketDetails both see the same snapshot.
                mPhone = mPhoneTv.getText().toString();
                mAlternatePhone = mAlternatePhoneNoTv.getText().toString();
                mDescription = mDescriptionTv.getText().toString();
                if (validateData()) {
                    sentTicketDetails();
                }
            }
        });

        mHousesSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against an empty spinner, where there is no id list entry to index into.
                if (mHousesSp.getSelectedItem() != null && mHouseTitleList.size() != 0 && mHouseIdList.size() != 0) {
                    mHouseId = mHouseIdList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads the user's houses as soon as the screen opens; a submit made before this returns
        // still sends house 0.
        getProblemTypesDetails(PROBLEM_TYPE, SUB_PROBLEM_TYPE, SUB_SUB_PROBLEM_TYPE);
    }

    //Function to check the data validations
    private boolean validateData() {
        View focusView = null;

        if (!Utilities.isNotNull(mPhone) || !Utilities.validatePhone(mPhone)) {
            mPhoneTv.setError(getString(R.string.error_invalid_phone));
            focusView = mPhoneTv;
        } else if (Utilities.isNotNull(mAlternatePhone) && !Utilities.validatePhone(mAlternatePhone)) {
            mAlternatePhoneNoTv.setError(getString(R.string.error_invalid_phone));
            focusView = mAlternatePhoneNoTv;
        } else if (!Utilities.isNotNull(mDescription) || mDescription.length() < 50) {
            focusView = mDescriptionTv;
            Utilities.showToast(this, getResources().getString(R.string.report_abuse_description_error_text));
        }

        if (focusView != null) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    //Function to sent the ticket request
    private void sentTicketDetails() {

        JSONObject commentObject = Utilities.getAuthJson();
        try {

            if (mHouseId != 0) {
                commentObject.put("house", mHouseId);
            } else {
                commentObject.put("house", 0);
            }
            // The raw field text is sent, so an empty alternate phone goes out as an empty string.
            commentObject.put("phone", mPhone);
            commentObject.put("alternative_phone", mAlternatePhone);
            commentObject.put("subject", mSubject);
            commentObject.put("description", mDescription);
            commentObject.put("problemtype", PROBLEM_TYPE);
            commentObject.put("subproblemtype", SUB_PROBLEM_TYPE);
            commentObject.put("subsubproblemtype", SUB_SUB_PROBLEM_TYPE);
            commentObject.put("issue_level", PERSONAL_LEVEL);
            commentObject.put("house", mHouseId);

        } catch (JSONException e) {
            // A JSON failure is reported but does not stop the send; the request still goes out
            // with whatever fields were added before the error.
            Toast.makeText(getBaseContext(), "Some Internal error occurred", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(ReportAbuseActivity.this)) {

            showProgressDialog();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.POST, RequestURL.TICKET_CREATE_URL, commentObject,
                    new JsonResponseListener(this, RequestURL.TICKET_CREATE_URL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);

                            HashMap<String, Object> analyticsMap = new HashMap();
                            analyticsMap.put("house_id", mHouseId);
                            analyticsMap.put("problemtype", PROBLEM_TYPE);
                            analyticsMap.put("subproblemtype", SUB_PROBLEM_TYPE);
                            analyticsMap.put("subsubproblemtype", SUB_SUB_PROBLEM_TYPE);
                            analyticsMap.put("description", mDescription);
                            analyticsMap.put("subject", mSubject);
                            // Records the same fields as the ticket plus the house id, keyed for
                            // the report-abuse event.
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, analyticsMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_REPORT_ABUSE_TICKET());
                            hidePDialogs();
                            Utilities.showToast(ReportAbuseActivity.this, getString(R.string.report_abuse_success_text));
                            Intent sendIntent = new Intent(ReportAbuseActivity.this, ServiceRequestListActivity.class);
                            // The request list is started after finish, with CLEAR_TOP so an
                            // existing copy of it higher in the stack is reused rather than
                            // stacked again.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            finish();
                            startActivity(sendIntent);
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hidePDialogs();
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                    if (response.statusCode == 200) {
                        return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                    } else {
                        return super.parseNetworkResponse(response);
                    }
                }
            };
            jsonObjReq.setShouldCache(false);
            jsonObjReq.setTag(TAG);
            //Adding request to request queue
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(retryPolicy);
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            Utilities.showToast(ReportAbuseActivity.this, getString(R.string.no_internet_connection_error));
        }
    }

    //Function to get houses detials based on problem types
    private void getProblemTypesDetails(String problemType, String subProblemType, String subSubProblemType) {

        JSONObject commentObject = Utilities.getAuthJson();
        try {
            commentObject.put("problemtype", problemType);
            commentObject.put("subproblemtype", subProblemType);
            commentObject.put("subsubproblemtype", subSubProblemType);
            commentObject.put("role", SessionManager.INSTANCE.getUserRole());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(ReportAbuseActivity.this)) {

            showProgressDialog();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.POST, RequestURL.TICKET_PROBLEM_COST_URL, commentObject,
                    new JsonResponseListener(this, RequestURL.TICKET_PROBLEM_COST_URL) {

                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            if (response != null) {
                                try {
                                    if (response.has("success") && response.getBoolean("success")) {

                                        //Building model class using Gson
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // Registers ArrayOfObjectsToMapDeserializer for this exact
                                        // map type, so Gson uses it wherever that type appears
                                        // while reading Ticket.
                                        Type empMapType = new TypeToken<LinkedHashMap<String, List<Ticket.TimeSlot>>>() {
                                        }.getType();
                                        gsonBuilder.registerTypeAdapter(empMapType, new ArrayOfObjectsToMapDeserializer());
                                        Gson gson = gsonBuilder.create();
                                        // Both lists are cleared before refilling so a repeated
                                        // response cannot append duplicate rows.
                                        mHouseIdList.clear();
                                        mHouseTitleList.clear();
                                        mTicket = gson.fromJson(response.toString(), Ticket.class);
                                        if (mTicket != null && mTicket.getProblemCostList() != null) {
                                            for (int i = 0; i < mTicket.getProblemCostList().size(); i++) {
                                                Ticket.ProblemCost problemCost = mTicket.getProblemCostList().get(i);
                                                if (problemCost != null) {
                                                    // The id and title are only added together, and only
                                                    // for non-null entries, which keeps the two lists
                                                    // aligned index for index.
                                                    mHouseIdList.add(problemCost.getId());
                                                    String roleText = " ";
                                                    // The current-house label takes precedence over the
                                                    // role label. For example, a house titled Flat 2
                                                    // with role owner that is not current becomes Flat 2
                                                    // plus a space and the owner text. With no matching
                                                    // role, the title just ends in a single space.
                                                    if (problemCost.getCurrenthouse()) {
                                                        roleText = " " + getString(R.string.add_ticket_current_house);
                                                    } else if ("tenant".equalsIgnoreCase(problemCost.getRole())) {
                                                        roleText = " " + getString(R.string.add_ticket_role_tenant);
                                                    } else if ("owner".equalsIgnoreCase(problemCost.getRole())) {
                                                        roleText = " " + getString(R.string.add_ticket_role_owner);
                                                    }
                                                    mHouseTitleList.add(problemCost.getTitle() + roleText);
                                                }
                                            }
                                        } else {
                                            errorDialog(getString(R.string.report_abuse_error_toast_msg));
                                            return;
                                        }

                                        if (mHouseTitleList.size() > 0) {
                                            mHousesArrayAdapter.notifyDataSetChanged();
                                            // With only one house there is nothing to choose, so
                                            // the spinner is locked and given a plain white
                                            // background.
                                            if (mHouseTitleList.size() == 1) {
                                                mHousesSp.setEnabled(false);
                                                mHousesSp.setBackgroundColor(ContextCompat.getColor(ReportAbuseActivity.this, R.color.white));
                                            }
                                        } else {
                                            errorDialog(getString(R.string.report_abuse_error_toast_msg));
                                        }
                                    } else {
                                        // A reply without success true leaves the spinner empty
                                        // and shows no dialog.
                                        mTicket = null;
                                    }
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    hidePDialogs();
                                }
                            }
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    if (error.networkResponse != null) {
                        // Builds the body string from the raw bytes with the platform default
                        // charset.
                        String responseString = new String(error.networkResponse.data);
                        if (responseString.contains("data")) {
                            try {
                                Gson gson = new Gson();
                                AddTicketsActivity.TicketError errorObj = gson.fromJson(responseString, AddTicketsActivity.TicketError.class);
                                if (!errorObj.getSuccess()) {
                                    String ticketId = errorObj.getData() != null ? errorObj.getData().getTicketid() : null;
                                    if (!TextUtils.isEmpty(ticketId)) {
                                        showTicketExistDialog(ticketId);
                                        return;
                                    } else {
                                        mSubmitBt.setBackgroundColor(ContextCompat.getColor(ReportAbuseActivity.this, R.color.grey_light));
                                        mSubmitBt.setEnabled(false);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }


                            NestLog.i("error", responseString);
                        }
                    }
                    super.onErrorResponse(error);
                }
            });
            jsonObjReq.setShouldCache(false);
            jsonObjReq.setTag(TAG);
            // Unlike the ticket POST, this request takes the app-wide retry policy from
            // AppController.
            AppController.getInstance().setRetryPolicy(jsonObjReq);
            //Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            Utilities.showToast(ReportAbuseActivity.this, getString(R.string.no_internet_connection_error));
        }
    }


    /**
     * Not cancelable, so the user must either close the screen with OK or open the existing ticket
     * in DetailedRequestActivity. The id, the fixed subject and an empty status are passed to that
     * screen, and this screen finishes either way.
     */
    private void showTicketExistDialog(final String mExistingTicketID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.report_abuse_duplicate_ticket_error_text)).setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_view_ticket), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent detailActivityIntent = new Intent(ReportAbuseActivity.this, DetailedRequestActivity.class);
                        detailActivityIntent.putExtra("ticket_id", mExistingTicketID);
                        detailActivityIntent.putExtra("subject", mSubject);
                        detailActivityIntent.putExtra("status", "");
                        startActivity(detailActivityIntent);
                        overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Not cancelable, and OK finishes the activity, so the user cannot stay on a form that has no
     * house to report for.
     */
    private void errorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.dashboard_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG stops any pending house-load or ticket request, so their callbacks do
        // not touch dialogs or views of a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
