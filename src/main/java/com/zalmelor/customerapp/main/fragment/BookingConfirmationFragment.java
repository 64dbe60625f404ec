/*
 * Shows the pending booking confirmations passed in as a JSON array argument, and sends an approve
 * or decline request for one booking. onAttach takes the host as both the
 * BookingConfirmationActivity and the OnDataChangedListener. onCreateView parses the "Booking
 * Confirmation" argument into TenantDetails, then shows either the list or the no-data card. An
 * adapter button click reaches sendRequest, which posts to a URL built from the booking id. On
 * success, sendRequest asks the host to reload through OnDataChanged. Requests carry TAG, so
 * onDestroy cancels any that are still pending.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BookingConfirmationActivity;
import com.zalmelor.customerapp.main.adapter.BookingConfirmationAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.TenantDetails;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingConfirmationFragment extends BaseFragment {

    private static final String TAG = BookingConfirmationFragment.class.getSimpleName();
    private ArrayList<TenantDetails> mTenantsList;
    private CardView mNoDataCv;
    private BookingConfirmationActivity mActivity;
    private OnDataChangedListener mOnDataChangedListener;

    public BookingConfirmationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts must succeed. A host that is not a BookingConfirmationActivity
            // implementing OnDataChangedListener fails here with a ClassCastException that carries
            // an explanatory message.
            mOnDataChangedListener = (OnDataChangedListener) context;
            mActivity = (BookingConfirmationActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement mOnDataChangedListener");
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tenant_approvals, container, false);
        // The list must exist and the no-data card must be looked up before setDataInList runs,
        // because that method clears and fills the list and hides the card.
        mTenantsList = new ArrayList<>();
        mNoDataCv = (CardView) view.findViewById(R.id.fragment_tenants_approvals_card_view);

        setDataInList(getArguments());
        RecyclerView recyclerView;
        // The list stays empty when the arguments are missing, the key is absent, the array is
        // empty or the JSON is invalid; in each of these cases the no-data card is made visible
        // instead of the list.
        if (mTenantsList.size() > 0) {

            recyclerView = (RecyclerView) view.findViewById(R.id.fragment_tenants_approvals_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            BookingConfirmationAdapter adapter = new BookingConfirmationAdapter(mActivity, mTenantsList);
            adapter.setListener(new BookingConfirmationAdapter.OnButtonClickListener() {
                @Override
                public void OnButtonClick(String id, String reason) {
                    // Clicks with a null or empty id are ignored. The reason is passed through
                    // unchanged, and sendRequest treats a non-empty reason as a decline.
                    if (Utilities.isNotNull(id))
                        BookingConfirmationFragment.this.sendRequest(id, reason);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            mNoDataCv.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void setDataInList(Bundle bundle) {
        // The whole list arrives as one JSON array string under the "Booking Confirmation"
        // argument key.
        if (bundle != null && bundle.getString("Booking Confirmation") != null) {
            String response = bundle.getString("Booking Confirmation");
            try {
                // Building a JSONArray first checks that the string is a JSON array with at least
                // one element. A malformed string throws JSONException, which is printed, and the
                // list is left empty.
                if (new JSONArray(response).length() > 0) {
                    mNoDataCv.setVisibility(View.GONE);
                    TenantDetails[] tenantDetails = new Gson().fromJson(response, TenantDetails[].class);
                    // Clearing before adding replaces the contents rather than appending to them,
                    // so calling this again does not duplicate rows.
                    mTenantsList.clear();
                    Collections.addAll(mTenantsList, tenantDetails);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a network connection, this only shows a toast. Otherwise it shows the progress
     * dialog, formats the URL with the id, and starts the body from Utilities.getAuthJson. The
     * body gains "rejection_reason" only when a reason is given.
     */
    private void sendRequest(String amenityId, String rejectionReason) {
        if (Utilities.isNetworkAvailable(mActivity)) {
            mOnDataChangedListener.onProgressDialogShow();
            if (Utilities.isNotNull(amenityId)) {
                String url = String.format(RequestURL.BOOKING_CONFIRMATION_APPROVE_REJECT_URL, amenityId);
                JSONObject jsonObject = Utilities.getAuthJson();
                if (Utilities.isNotNull(rejectionReason)) {
                    try {
                        jsonObject.put("rejection_reason", rejectionReason);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mOnDataChangedListener.onProgressDialogShow();
                // A final copy is needed so that the anonymous response listener can read the
                // reason and choose between the Declined and Confirmed analytics events.
                final String finalRejectionReason = rejectionReason;
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new JsonResponseListener(getActivity(), url) {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                super.onResponse(jsonObject);
                                // The dialog is hidden before success is checked, so it closes for
                                // any response. Only "success" true shows the "info" text as a
                                // toast and calls OnDataChanged; a false or missing flag changes
                                // nothing else.
                                mOnDataChangedListener.onProgressDialogHide();
                                String message = jsonObject.optString("info");
                                boolean isSuccess = jsonObject.optBoolean("success", false);
                                if (isSuccess) {
                                    // A non-empty reason logs the Declined events; otherwise the
                                    // Confirmed events are logged.
                                    if (Utilities.isNotNull(finalRejectionReason)) {
                                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004,
                                                null, "Declined", "Booking Confirmation");
                                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Declined", "Pending Bookings");
                                    } else {
                                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004,
                                                null, "Confirmed", "Booking Confirmation");
                                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Confirmed", "Pending Bookings");
                                    }
                                    Utilities.showToast(mActivity, message);
                                    mOnDataChangedListener.OnDataChanged();
                                }
                            }
                        }, new ErrorResponseListener(mActivity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On an error, the dialog is hidden first, then handling passes to
                        // ErrorResponseListener.
                        mOnDataChangedListener.onProgressDialogHide();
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
                // The tag lets onDestroy's cancelPendingRequests(TAG) drop this request. Caching
                // is off, so each approve or decline reaches the server.
                jsonObjectRequest.setTag(TAG);
                jsonObjectRequest.setShouldCache(false);
                AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        } else {
            Utilities.showToast(mActivity, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * The host gets progress show and hide calls through ProgressDialogListener, and OnDataChanged
     * after each successful approve or decline.
     */
    public interface OnDataChangedListener extends ProgressDialogListener {
        void OnDataChanged();
    }
}
