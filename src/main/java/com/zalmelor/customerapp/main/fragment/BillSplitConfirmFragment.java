/*
 * Final step of bill splitting: lists each splitter's share, shows their sum as the total and, on
 * submit, posts the bill to the server. The host activity must implement BillSplitInterface. It
 * supplies the splitter list, the base request JSON and the profile splits, and it handles the
 * progress dialog and finishing. A success response ends the activity; otherwise the server's info
 * text is shown as a toast. Pending requests are tagged with the class name and cancelled in
 * onDestroy.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.SplitterListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.BillSplitInterface;
import com.zalmelor.customerapp.main.model.BillSplitModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillSplitConfirmFragment extends BaseFragment {
    private static final String TAG = BillSplitConfirmFragment.class.getSimpleName();

    private BillSplitInterface mCallingActivity;
    private Context mContext;
    private List<BillSplitModel.SplitterModel> mSplitterList = new ArrayList<>();

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallingActivity = (BillSplitInterface) context;
            mContext = getContext();
            // The list reference is taken once at attach time, so only changes the activity makes
            // to that same list object are seen later.
            mSplitterList = mCallingActivity.getSplitterList();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BillSplitInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_split_confirm, container, false);

        RecyclerView tenantsRcv = (RecyclerView) view.findViewById(R.id.tenants_bill_share_rcv);
        tenantsRcv.setLayoutManager(new LinearLayoutManager(mContext));
        tenantsRcv.setAdapter(new SplitterListAdapter(mContext, mSplitterList));
        TextView totalBillTv = (TextView) view.findViewById(R.id.total_bill_tv);
        // Sums each splitter's amount. For example, shares of 250.0 and 150.5 show a total of
        // 400.5, and an empty list shows 0.
        double totalSalesPrice = 0;
        for (BillSplitModel.SplitterModel item : mSplitterList) {
            totalSalesPrice += item.getAmount();
        }
        totalBillTv.setText(Utilities.prependRupeeIcon(mContext, totalSalesPrice));

        Button submitBtn = (Button) view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBill();
            }
        });

        return view;
    }

    private void submitBill() {
        // The returned object gets profile_splits added. If that put throws a JSONException, it is
        // only printed and the request is sent without the field.
        JSONObject jsonObject = mCallingActivity.getRequestJson();
        String url = RequestURL.BILL_SPLIT_CREATE_BILL;
        try {
            jsonObject.put("profile_splits", mCallingActivity.getProfileSplit());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a network, only a toast is shown and no progress dialog is opened.
        if (Utilities.isNetworkAvailable(mContext)) {
            mCallingActivity.showProgressDialog();
            JsonObjectRequest jsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject, new JsonResponseListener(getActivity(), url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    // The progress dialog is hidden on both the success and the error path, so a
                    // started request always closes it.
                    mCallingActivity.hidePDialogs();
                    if (response == null) {
                        return;
                    }
                    // A missing or false success key falls through, and the info message is
                    // toasted only when Utilities.isNotNull accepts it.
                    if (response.has("success") && response.optBoolean("success")) {
                        mCallingActivity.endActivity();
                    } else if (Utilities.isNotNull(response.optString("info"))) {
                        Utilities.showToast(mContext, response.optString("info"));
                    }
                }
            }, new ErrorResponseListener(mCallingActivity.getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    mCallingActivity.hidePDialogs();
                }
            });
            // Caching is turned off so that each submit goes to the network.
            jsonRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(jsonRequest);
            // The TAG lets onDestroy cancel this request if the fragment is destroyed before a
            // response arrives.
            AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
        } else {
            Utilities.showToast(mContext, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
