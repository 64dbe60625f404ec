/*
 * Lists the utility bills of the user's house for one month and shows the month's total. initViews
 * reads the email and house id from SessionManager, then getDataFromServer sends an authenticated
 * GET whose URL embeds the month text in dateSelectionTv, the house id and the encoded email. A
 * response with an empty utilities array shows the empty card; a non-empty one is parsed with Gson
 * into the list adapter. Tapping the month text opens a date picker, and onDateSet writes the new
 * month back into that same view and fetches again, so the view itself holds the selected month.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.fragments.BaseFragment;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.UtilityPaymentActivity;
import com.zalmelor.customerapp.main.adapter.UtilityPaymentAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.UtilityBill;
import com.zalmelor.customerapp.main.util.Utilities;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to show the utility expenses/ payment details
 */

public class UtilityExpensesFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Set on each request so onDestroyView can cancel the ones still pending.
     */
    private static final String TAG = "i";
    private RecyclerView utilitiesListRv;
    /**
     * Assigned in onAttach, before onCreateView runs. It is the context for network checks, the
     * response listeners, the layout manager and the adapter.
     */
    private Activity activity;
    private CardView noUtilityCv;
    private String email;
    /**
     * Same host, cast in initViews; used for the progress dialog shown and hidden around each
     * request.
     */
    private UtilityPaymentActivity utilityPaymentActivity;
    private TextView dateSelectionTv;
    private TextView totalAmountTv;
    private RelativeLayout contentLayout;
    private UtilityPaymentAdapter utilityBillAdapter;
    private int houseId;
    /**
     * Replaced with a freshly parsed list on every successful load.
     */
    private List<UtilityBill> bills;


    /**
     * Function to load the utility bills for the selected month
     */
    private void getDataFromServer() {
        // The URL is built from whatever month text the view holds at call time, so callers must
        // set that text before fetching.
        String url = String.format(RequestURL.UTILITY_PAYMENT_DETAILS_FOR_MONTH, dateSelectionTv.getText().toString(),
                houseId, Uri.encode(email));
        if (!Utilities.isNetworkAvailable(activity)) {
            Utilities.showToast(utilityPaymentActivity, getString(R.string.no_internet_connection_error));
        } else {
            utilityPaymentActivity.showProgressDialog();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url, null, new JsonResponseListener(activity, url) {

                @Override
                public void onResponse(@NonNull JSONObject response) {
                    super.onResponse(response);
                    // The progress dialog is hidden before parsing, so it closes even when parsing
                    // fails.
                    utilityPaymentActivity.hidePDialogs();

                    try {
                        // A missing utilities key throws JSONException, which is only logged. The
                        // previous list and visibility stay as they were, but the total below is
                        // still updated.
                        JSONArray billsJSONArray = response.getJSONArray("utilities");
                        if (billsJSONArray.length() == 0) {

                            contentLayout.setVisibility(View.GONE);
                            noUtilityCv.setVisibility(View.VISIBLE);
                        } else {
                            showBills(billsJSONArray);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optInt falls back to 0 when total_amount is absent and truncates fractions.
                    // A value of 1500.75 shows as the rupee string followed by 1500.
                    totalAmountTv.setText(String.format(Locale.ENGLISH, "%s%d",
                            getString(R.string.rupee),
                            response.optInt("total_amount", 0)));
                }
            }, new ErrorResponseListener(activity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hides the progress dialog before handing the error to the shared error
                    // listener.
                    utilityPaymentActivity.hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {


                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // The token is read from SessionManager each time headers are built, not
                    // cached in a field.
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }

            };
            // Disabling request cache
            jsonObjReq.setShouldCache(false);
            jsonObjReq.setTag(TAG);
            // Applies the app-wide retry policy kept by AppController.
            AppController.getInstance().setRetryPolicy(jsonObjReq);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Function to initialise the views
     *
     * @param view the inflated root view
     */
    private void initViews(View view) {

        utilityPaymentActivity = (UtilityPaymentActivity) getActivity();
        contentLayout = (RelativeLayout) view.findViewById(R.id.content);
        noUtilityCv = (CardView) view.findViewById(R.id.no_utility_cv);
        email = SessionManager.INSTANCE.getEmailFromPref();
        houseId = SessionManager.INSTANCE.getHouseIdFromPref();

        dateSelectionTv = (TextView) view.findViewById(R.id.date_selection_tv);
        totalAmountTv = (TextView) view.findViewById(R.id.total_amount_tv);

        utilitiesListRv = (RecyclerView) view.findViewById(R.id.utilities_list_rv);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        utilitiesListRv.setLayoutManager(layoutManager);

        utilitiesListRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        // Only the month text is clickable; onClick filters on its id.
        dateSelectionTv.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host that is not an Activity fails fast here, with a message naming the context.
            activity = (Activity) context;
        } catch (ClassCastException castException) {
            /*The calling instance is not an Activity*/
            throw new ClassCastException(context.toString()
                    + " must be an Instance of Activity");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.date_selection_tv) {
            showDatePicker();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_utility_expenses, container, false);
        initViews(view);

        // The fetch must follow initViews, because it reads the email, house id and views that
        // initViews sets.
        getDataFromServer();
        return view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based as Calendar expects, and the day is dropped by the format. Picking
        // the third month gives 03/ followed by the four-digit year.
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
        String dateFormat = sdf.format(calendar.getTime());
        dateSelectionTv.setText(dateFormat);
        getDataFromServer();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops late responses from touching views that are being torn
        // down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroyView();
    }

    /**
     * Function to show the utility bills in the List view
     *
     * @param billsJSONArray the bills returned by the server
     */
    private void showBills(JSONArray billsJSONArray) {
        contentLayout.setVisibility(View.VISIBLE);
        noUtilityCv.setVisibility(View.GONE);
        bills = null;

        // TypeToken keeps the generic List<UtilityBill> type, which Gson needs to build typed
        // elements instead of maps.
        Type listType = new TypeToken<List<UtilityBill>>() {
        }.getType();

        bills = new Gson().fromJson(billsJSONArray.toString(), listType);

        // A new adapter is created on each load rather than updating the old one.
        utilityBillAdapter = new UtilityPaymentAdapter(bills, activity);
        utilitiesListRv.setAdapter(utilityBillAdapter);
        utilitiesListRv.setNestedScrollingEnabled(false);
    }


    //creates a new instance of this fragment
    public static UtilityExpensesFragment newInstance() {
        // No arguments are set; all data comes from SessionManager and the server.
        UtilityExpensesFragment fragment = new UtilityExpensesFragment();
        return fragment;
    }

    public void showDatePicker() {
        // DatePickerFragment is a support-library dialog and this screen's host an androidx
        // activity, so the dialog that fragment builds (today's date, no range) is shown directly.
        Calendar calendar = Calendar.getInstance();
        // This fragment is passed as the listener, so the chosen date arrives in onDateSet.
        new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();

    }
}
