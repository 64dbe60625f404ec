/*
 * Lists the utility accounts linked to the tenant's house. initViews caches the auth token, email
 * and house id from SessionManager. loadUtilities then either shows the empty card at once when
 * the house id is 0, or sends a GET carrying the house id and encoded email. On success the data
 * array is parsed with Gson into UtilityAccount items for UtilityExpensesAdapter; an absent array
 * shows the empty card. The host activity's progress dialog is shown before the request and hidden
 * on both success and error.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.fragments.BaseFragment;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.UtilityPaymentActivity;
import com.zalmelor.customerapp.main.adapter.UtilityExpensesAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.UtilityAccount;
import com.zalmelor.customerapp.main.util.Utilities;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment to show the utility details
 */
public class UtilityPaymentDetailsFragment extends BaseFragment {
    /**
     * Tag passed to cancelPendingRequests in onDestroyView.
     */
    private static final String TAG = "h";
    private RecyclerView utilitiesListRv;
    /**
     * Read once in initViews, so the header keeps this value until the view is created again.
     */
    private String authCode;
    private String email;
    private int houseId;
    private Activity activity;
    private UtilityPaymentActivity utilityPaymentActivity;
    private RelativeLayout utilityCv;

    private CardView noUtilityCv;
    /**
     * load the list of utilities
     */
    private void loadUtilities() {
        // A house id of 0 means no house, so no request is made and only the empty card is shown.
        if (houseId == 0) {
            noUtilityCv.setVisibility(View.VISIBLE);
            utilityCv.setVisibility(View.GONE);
            return;
        }

        String url = String.format(RequestURL.TENANT_UTILITIES_PAYMENT_URL, houseId, Uri.encode(email));
        if (Utilities.isNetworkAvailable(activity)) {
            utilityPaymentActivity.showProgressDialog();
            // making fresh volley request and getting json
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url, null, new JsonResponseListener(activity, url) {

                @Override
                public void onResponse(@NonNull JSONObject response) {
                    super.onResponse(response);
                    utilityPaymentActivity.hidePDialogs();
                    // optJSONArray returns null when data is missing or is not an array, and both
                    // cases show the empty card. An empty array still reaches showUtilities and
                    // yields an adapter with no rows.
                    if (response.optJSONArray("data") != null) {
                        JSONArray array = response.optJSONArray("data");
                        showUtilities(array);
                    } else {
                        utilityCv.setVisibility(View.GONE);
                        noUtilityCv.setVisibility(View.VISIBLE);
                    }
                }
            }, new ErrorResponseListener(activity) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The dialog is hidden before the shared error listener handles the failure.
                    utilityPaymentActivity.hidePDialogs();
                    super.onErrorResponse(volleyError);
                }
            }) {


                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // Uses the token cached in initViews rather than reading SessionManager again.
                    headers.put("X-AUTH-TOKEN", authCode);
                    return headers;
                }

            };

            // Disabling request cache
            jsonObjReq.setShouldCache(false);

            AppController.getInstance().setRetryPolicy(jsonObjReq);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            Utilities.showToast(activity, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * show the list of utilities fetched from json
     *
     * @param array json
     */
    private void showUtilities(JSONArray array) {
        Type listType = new TypeToken<List<UtilityAccount>>() {
        }.getType();

        // TypeToken carries the generic list type so Gson produces UtilityAccount elements.
        List<UtilityAccount> utilityAccounts = new Gson().fromJson(array.toString(), listType);

        // The adapter gets the host activity, not the attached Activity field.
        UtilityExpensesAdapter utilityExpensesAdapter = new UtilityExpensesAdapter(utilityAccounts, utilityPaymentActivity);
        utilitiesListRv.setAdapter(utilityExpensesAdapter);

    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Function to instantiate the views
     *
     * @param view the inflated root view
     */
    public void initViews(View view) {
        // Casting fails with ClassCastException if the host is not a UtilityPaymentActivity.
        utilityPaymentActivity = (UtilityPaymentActivity) getActivity();

        SessionManager sessionManager = SessionManager.INSTANCE;
        authCode = sessionManager.getAuthCodeFromPref();
        email = sessionManager.getEmailFromPref();
        houseId = sessionManager.getHouseIdFromPref();

        utilityCv = (RelativeLayout) view.findViewById(R.id.utility_cv);
        noUtilityCv = (CardView) view.findViewById(R.id.no_utility_cv);

        utilitiesListRv = (RecyclerView) view.findViewById(R.id.utilities_list_rv);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        utilitiesListRv.setLayoutManager(layoutManager);

        utilitiesListRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        utilitiesListRv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activity = (Activity) context;
        } catch (ClassCastException castException) {
            /*The calling instance is not an Activity*/
            throw new ClassCastException(context.toString()
                    + " must be an Instance of Activity");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_utility_payment_details, container, false);
        initViews(view);
        // Loading must follow initViews, because it reads the house id, email, token and views set
        // there.
        loadUtilities();
        return view;
    }

    @Override
    public void onDestroyView() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroyView();
    }

    //creates a new instance of this fragment
    public static UtilityPaymentDetailsFragment newInstance() {
        // No arguments are set; the house and user come from SessionManager.
        UtilityPaymentDetailsFragment fragment = new UtilityPaymentDetailsFragment();
        return fragment;
    }


}
