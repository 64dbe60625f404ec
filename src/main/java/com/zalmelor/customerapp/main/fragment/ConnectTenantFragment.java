/*
 * Shows a paged list of visit tiles for the signed-in user, either connected (tab position 0) or
 * pending. setUpView picks the status, wires the adapter and scroll listener, and requests page 1.
 * Each response appends tiles, shows or hides the adapter footer by comparing the page with the
 * total pages, and sets the header from the response config. ConnectTenantScrollListener advances
 * mCurrentPage and starts the next load near the end of the list. An error shows the footer in its
 * error state, and onRetryClick reloads the current page. Requests tagged TAG are cancelled in
 * onDestroy.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ConnectTenantAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnRetryClickListener;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.ConnectWithTenant;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectTenantFragment extends Fragment implements OnRetryClickListener {

    private static final String TAG = ConnectTenantFragment.class.getSimpleName();
    /**
     * Pending is status 1 and connected is CONNECT_STATUS_PENDING + 1, which is 2; the chosen
     * value is sent in the URL.
     */
    private static final int CONNECT_STATUS_PENDING = 1;
    /**
     * The next page loads once the first visible row is within this many rows of the last
     * screenful.
     */
    private static final int VISIBLE_THRESHOLD = 3;

    private ProgressDialogListener mProgressListener;

    private ArrayList<ConnectWithTenant.AllVisitTile> mConnectTenantList;
    private ConnectTenantAdaptor mConnectTenantAdaptor;
    private int visitTileStatus;
    private TextView mHeaderTV;

    /**
     * mTotalPages comes from the latest response and stays 0 until the first success arrives.
     */
    private int mTotalPages;
    /**
     * previousTotal is the item count, footer included, at the point the last page was counted as
     * arrived.
     */
    private int previousTotal;
    /**
     * loading is true while a page request is outstanding and not yet reflected in the item count.
     */
    private boolean loading = true;

    private LinearLayoutManager mLayoutManager;
    /**
     * isScrollNext swallows the first onScrolled call. The count there is at least 1, because of
     * the footer, which is more than the starting previousTotal of 0. Without this skip, that
     * first call would advance to page 2 before page 1 arrived.
     */
    private boolean isScrollNext = true;
    private int mCurrentPage = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mProgressListener = (ProgressDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ProgressDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_connect_with_tenant, container, false);
        setUpView(view);
        return view;
    }

    private void setUpView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.connect_with_tenant_list);
        mHeaderTV = (TextView) view.findViewById(R.id.connect_with_tenant_header);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        mConnectTenantList = new ArrayList<>();
        mConnectTenantAdaptor = new ConnectTenantAdaptor(mConnectTenantList, this);
        // getArguments() must not be null. Position 0 selects connected tiles and switches the
        // adapter to connected mode; any other position selects pending tiles.
        if (getArguments().getInt("position", 0) == 0) {
            visitTileStatus = CONNECT_STATUS_PENDING + 1;
            mConnectTenantAdaptor.setConnectedStatus(true);
        } else {
            visitTileStatus = CONNECT_STATUS_PENDING;
        }
        recyclerView.setAdapter(mConnectTenantAdaptor);
        recyclerView.addOnScrollListener(new ConnectTenantScrollListener());
        getConnectedTenantData();
    }

    private void getConnectedTenantData() {
        // The URL is filled with the URI-encoded session email, the current page and the status.
        // Only page 1 shows the progress dialog; later pages rely on the list footer.
        String url = String.format(RequestURL.SAV_CONNECT_VISITOR, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), String.valueOf(mCurrentPage), String.valueOf(visitTileStatus));
        if (mCurrentPage == 1) {
            mProgressListener.onProgressDialogShow();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(getActivity(), url) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        super.onResponse(jsonObject);
                        // The dialog is hidden on every response, including responses for later
                        // pages where it was never shown.
                        mProgressListener.onProgressDialogHide();
                        if (jsonObject != null) {
                            NestLog.i(TAG, jsonObject.toString());
                            if (jsonObject.optBoolean("success")) {
                                Gson gson = new Gson();
                                ConnectWithTenant connectWithTenant = gson.fromJson(jsonObject.toString(), ConnectWithTenant.class);
                                mTotalPages = connectWithTenant.getData().getVisitTiles().getTotalPages();
                                // The footer stays up while more pages remain. For example, page 2
                                // of 3 keeps it and page 3 of 3 removes it.
                                if (mCurrentPage >= mTotalPages)
                                    mConnectTenantAdaptor.showFooter(false, false);
                                else
                                    mConnectTenantAdaptor.showFooter(true, false);
                                // New tiles are appended, so earlier pages stay in the list and
                                // the adapter shares this same list.
                                mConnectTenantList.addAll(connectWithTenant.getData().getVisitTiles().getAllVisitTiles());
                                mConnectTenantAdaptor.notifyDataSetChanged();
                                String headerText;
                                // The header uses the section text when the list holds tiles and
                                // the empty text otherwise, both taken from this response's config
                                // for the current status.
                                if (visitTileStatus == CONNECT_STATUS_PENDING) {
                                    headerText = mConnectTenantList != null && !mConnectTenantList.isEmpty() ? connectWithTenant.getData().getConfig().getPendingSectionInfo() :
                                            connectWithTenant.getData().getConfig().getPendingEmptyInfo();
                                } else {
                                    headerText = mConnectTenantList != null && !mConnectTenantList.isEmpty() ? connectWithTenant.getData().getConfig().getConnectedSectionInfo() :
                                            connectWithTenant.getData().getConfig().getConnectedEmptyInfo();

                                }
                                mHeaderTV.setText(Utilities.fromHtml(headerText));
                                mHeaderTV.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ErrorResponseListener(getActivity()) {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // An error shows the footer in its error state. The adapter was given this
                // fragment as its retry listener, so a retry goes to onRetryClick.
                mConnectTenantAdaptor.showFooter(true, true);
                mConnectTenantAdaptor.notifyDataSetChanged();
                mProgressListener.onProgressDialogHide();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                // The auth token is read from the session on every request.
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // Caching is off, so each page is fetched from the server again.
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(TAG);
        // Adding request to request queue
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onRetryClick() {
        // This reloads the same page, because mCurrentPage advances only when the scroll listener
        // sees the list grow.
        getConnectedTenantData();
    }

    @Override
    public void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    public class ConnectTenantScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = recyclerView.getChildCount();
            // The +1 counts the footer row that the adapter adds after the tiles.
            int totalItemCount = mConnectTenantList.size() + 1;

            int currentFirstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
            // While loading, a count above previousTotal means a page has arrived. loading is
            // cleared, the count is recorded, and mCurrentPage moves to the next page to fetch.
            if (loading) {
                if(isScrollNext) {
                    isScrollNext = false;
                    return;
                }
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    mCurrentPage++;
                    NestLog.d(TAG, "mCurrentPage " + mCurrentPage);
                }
            }
            // The next page is fetched once the first visible position plus 3 reaches the total
            // minus the visible rows. With 10 tiles (total 11) and 5 rows visible, this fires at
            // first visible position 3, since 3+3 ≥ 11−5.
            if (!loading && (currentFirstVisiblePos + VISIBLE_THRESHOLD) >= (totalItemCount - visibleItemCount)) {
                // After the last page arrives, mCurrentPage is one past mTotalPages, for example 4
                // after page 3 of 3, so scrolling stops requesting more.
                if(mCurrentPage > mTotalPages)
                    return;
                getConnectedTenantData();
                loading = true;
            }
        }
    }

}
