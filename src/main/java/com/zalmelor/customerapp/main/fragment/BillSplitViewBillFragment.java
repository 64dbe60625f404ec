/*
 * Fetches the bill split requests for the session's house and email and lists them in a
 * RecyclerView. onAttach binds the host that implements BillSplitInterface, which supplies the
 * context and the progress dialogs. Each call to onCreateView sets up the list and starts a new
 * fetch. A successful response is mapped with Gson into BillSplitViewModel objects and shown
 * through a new BillSplitViewBillAdapter, and onDestroy cancels any request still pending under
 * TAG.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.BillSplitViewBillAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.BillSplitInterface;
import com.zalmelor.customerapp.main.model.BillSplitViewModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillSplitViewBillFragment extends BaseFragment {
    private static final String TAG = BillSplitViewBillFragment.class.getSimpleName();
    private BillSplitInterface mCallingActivity;
    private RecyclerView mBillSplitBillsRcv;
    /**
     * This context comes from the host interface and is used for the layout manager, the adapter,
     * network checks and toasts.
     */
    private Context mContext;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallingActivity = (BillSplitInterface) context;
            // Fails fast when the host does not implement BillSplitInterface, because the progress
            // dialogs and the context come from it.
            mContext = mCallingActivity.getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BillSplitInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_view_bill_split, container, false);
        mBillSplitBillsRcv = (RecyclerView) rootView.findViewById(R.id.bill_split_bills_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBillSplitBillsRcv.setLayoutManager(layoutManager);
        mBillSplitBillsRcv.setHasFixedSize(true);
        // Each call to onCreateView fetches again, so the list is rebuilt from the server each
        // time the view is recreated.
        getAvailableBills();
        return rootView;
    }

    private void getAvailableBills() {
        if (Utilities.isNetworkAvailable(mContext)) {
            mCallingActivity.showProgressDialog();
            // The URL is filled with the session house id and the escaped session email, in that
            // order.
            final String url = String.format(RequestURL.BILL_SPLIT_VIEW_BILLS, SessionManager.INSTANCE.getHouseIdFromPref(), Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

            JsonObjectRequest viewBillRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new JsonResponseListener(getActivity(), url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            mCallingActivity.hidePDialogs();
                            // Only a true "success" flag fills the list. Any other response leaves
                            // the list empty and shows no message.
                            if (response != null && response.has("success") && response.optBoolean("success")) {
                                JSONObject dataObject = response.optJSONObject("data");
                                JSONArray jsonArray = dataObject.optJSONArray("utilitybill_requests");
                                Gson gson = new Gson();
                                // TypeToken keeps the generic ArrayList element type that Gson
                                // needs, because Java erases it at runtime.
                                Type listType = new TypeToken<ArrayList<BillSplitViewModel>>() {
                                }.getType();
                                List<BillSplitViewModel> billSplitModels = gson.fromJson(jsonArray.toString(), listType);
                                // A new adapter is built for each successful response instead of
                                // updating an existing one.
                                BillSplitViewBillAdapter requestBillAdapter = new BillSplitViewBillAdapter(mContext, billSplitModels);
                                mBillSplitBillsRcv.setAdapter(requestBillAdapter);
                            }
                        }
                    }, new ErrorResponseListener(mCallingActivity.getActivity()) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The progress dialog is closed before the shared error handling runs.
                    mCallingActivity.hidePDialogs();
                    super.onErrorResponse(volleyError);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("accept", "application/json");
                    header.put("Content-Type", "application/json");
                    header.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return header;
                }
            };

            // The tag ties this request to the cancellation in onDestroy.
            viewBillRequest.setTag(TAG);
            viewBillRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(viewBillRequest);
            AppController.getInstance().addToRequestQueue(viewBillRequest);
        } else {
            Utilities.showToast(mContext, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public void onDestroy() {
        // Drops any fetch still pending under TAG, so no response arrives after the fragment is
        // destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
