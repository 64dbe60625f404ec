/*
 * Lists the signed-in user's service-request tickets in a RecyclerView, loading them page by page
 * from the server. onCreateView picks the endpoint from the session role, binds an empty adapter
 * and fetches the first page. getDataFromServer appends each response's tickets to the shared list
 * and toggles the adapter footer. After the first non-empty page a RequestListScrollListener is
 * attached; it advances mCurrentPage and calls loadMoreTickets when the user nears the end. A
 * failed page leaves a Snackbar whose retry refetches that same page, and onDestroy cancels
 * requests queued under TAG.
 */
package com.zalmelor.customerapp.main.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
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
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomTenantsTicketViewAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersServiceRequestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Constants
     */
    private static final int visibleThreshold = 10;
    private static final String TAG = OthersServiceRequestFragment.class.getName();


    /**
     * Private Data Members
     */
    private int mTotalPages;
    /**
     * Page the current or next request targets; 1 matches the first request, which is sent without
     * a page parameter.
     */
    private int mCurrentPage = 1;
    /**
     * Row count last acknowledged by the scroll listener; reset to the ticket count after each
     * response so the listener's count, which has one extra row, exceeds it once and advances the
     * page.
     */
    private int previousTotal = 0;
    private int previousFirstVisibleItem;
    /**
     * True while a page is in flight or not yet acknowledged by the scroll listener; while set,
     * scrolling requests no further pages.
     */
    private boolean loading = true;
    /**
     * Lets the scroll listener skip its very first callback; it is never set back to true.
     */
    private boolean isScrollNext = true;
    private boolean mIsViewHidden;
    /**
     * When true a page request skips the progress dialog, since the adapter footer is already
     * visible.
     */
    private boolean mIsFooterShown = false;
    /**
     * True for any non-tenant role; selects the SM endpoint and the house-id check, and is passed
     * to the adapter.
     */
    private boolean mSMTicket = false;
    private String mURL;
    private String mAuthToken;
    private CardView mNoTicketsCardView;
    private ProgressDialogListener mPDialogListener;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRequestListRecyclerView;
    private ArrayList<RequestList> mRequestList;
    private CustomTenantsTicketViewAdapter mRequestListAdapter;
    private OthersServiceRequestFragment.RequestListScrollListener mRequestListScrollListener;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tenant_sm_ticket, container, false);

        String mUserType = SessionManager.INSTANCE.getUserRole();
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();
        // The email is URI-encoded because it is placed into the request URL.
        String emailId = Uri.encode(SessionManager.INSTANCE.getEmailFromPref());
        int houseId = SessionManager.INSTANCE.getHouseIdFromPref();
        mRequestList = new ArrayList<>();
        mNoTicketsCardView = view.findViewById(R.id.fragment_tenant_tickets_card_view);


        // Role matching ignores case; every other role gets the SM list URL, which also embeds the
        // house id and the role itself.
        if (mUserType.equalsIgnoreCase("tenant")) {
            mURL = String.format(RequestURL.TICKET_SHARED_LIST_URL, emailId);
            mSMTicket = false;
        } else {
            mURL = String.format(RequestURL.TICKET_SM_LIST_URL, houseId, emailId, mUserType);
            mSMTicket = true;
        }

        mRequestListRecyclerView = view.findViewById(R.id.fragment_tenant_tickets_listview);
        setAdapter();
        // The SM endpoint needs a non-zero house id; with 0 only a log entry is written and the
        // list stays empty with no message.
        if (mSMTicket && houseId == 0) {
            NestLog.e(TAG, "House id must not be 0");
        } else {
            getDataFromServer(mURL);
        }
        return view;
    }


    /**
     * Fetches one page at url and merges it into mRequestList; the hosting activity must implement
     * ProgressDialogListener or the cast throws ClassCastException.
     */
    private void getDataFromServer(String url) {
        mPDialogListener = (ProgressDialogListener) getActivity();

        if (Utilities.isNetworkAvailable(getActivity())) {
            // Only the first load, or one made while the footer is hidden, blocks with a progress
            // dialog; later pages rely on the visible footer.
            if (!mIsFooterShown) {
                mPDialogListener.onProgressDialogShow();
            }

            JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(getActivity(), url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    mPDialogListener.onProgressDialogHide();
                    try {
                        // A missing total_pages counts as 0, which puts mCurrentPage at or above
                        // the total so the footer is hidden below.
                        mTotalPages = response.optInt("total_pages", 0);
                        JSONArray mJsonArray = response.getJSONArray("tickets");
                        // An empty page shows the no-tickets card regardless of tickets already
                        // loaded from earlier pages.
                        if (mJsonArray == null || mJsonArray.length() == 0) {
                            mRequestListAdapter.showFooter(false);
                            mNoTicketsCardView.setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i <= mJsonArray.length() - 1; i++) {
                                JSONObject mRequestObject = mJsonArray.getJSONObject(i);
                                String mSubject = mRequestObject.optString("subject");
                                String mStatusMsg = mRequestObject.optString("requester_status_name");
                                String mRequestStatus = mRequestObject.optString("status_name");
                                String mTicketId = mRequestObject.optString("display_id");
                                String mUpdatedDays = Utilities.getDaysHoursMins(mRequestObject.optString("updated_at"));

                                RequestList requestList = new RequestList();

                                requestList.setSubject(mSubject);
                                requestList.setReqStatus(mRequestStatus);
                                requestList.setStatusMsg(mStatusMsg);
                                requestList.setTicketNo(mTicketId);
                                requestList.setUpdatedDays(mUpdatedDays);

                                mRequestList.add(requestList);
                            }

                            mRequestListAdapter.notifyDataSetChanged();
                            // Re-arming loading with previousTotal equal to the ticket count lets
                            // the scroll listener, whose count is size + 1, clear loading and
                            // advance mCurrentPage on its next callback; e.g. 20 tickets give
                            // previousTotal 20 and a listener count of 21.
                            loading = true;
                            previousTotal = 0;
                            if (mRequestList != null) {
                                previousTotal = mRequestList.size();
                            }
                            // Attached once, after the first non-empty page, so scrolling cannot
                            // request page 2 before page 1 has arrived.
                            if (mRequestListScrollListener == null) {
                                mRequestListScrollListener = new OthersServiceRequestFragment.RequestListScrollListener(mLayoutManager);
                                mRequestListRecyclerView.addOnScrollListener(mRequestListScrollListener);
                            }
                            // E.g. mCurrentPage 2 with total_pages 3 keeps the footer, while page
                            // 3 of 3 hides it.
                            if (mCurrentPage >= mTotalPages) {
                                mIsFooterShown = false;
                                mRequestListAdapter.showFooter(false);
                            } else {
                                mIsFooterShown = true;
                                mRequestListAdapter.showFooter(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new ErrorResponseListener(getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    mPDialogListener.onProgressDialogHide();
                    // Before any success mTotalPages is 0, so a failed first load hides the footer
                    // without a Snackbar; a failed later page, e.g. page 2 of 3, shows a retry
                    // Snackbar and keeps the footer.
                    if (mCurrentPage <= mTotalPages) {
                        String errMsg = null;
                        // Timeouts and connection failures carry no networkResponse, so they get
                        // the generic message.
                        if (error.networkResponse != null) {
                            // The error body is parsed as JSON; a non-JSON body or one without
                            // info falls through to the generic load-failure text.
                            String jsonStr = new String(error.networkResponse.data);
                            JSONObject object;
                            try {
                                object = new JSONObject(jsonStr);
                                if (object.has("info")) {
                                    errMsg = object.optString("info");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Utilities.isNotNull(errMsg)) {
                            showSnackBar(errMsg);
                        } else {
                            showSnackBar(getString(R.string.tenant_sm_tickets_load_fail));
                        }
                        mIsFooterShown = true;
                        mRequestListAdapter.showFooter(true);
                    } else {
                        mRequestListAdapter.showFooter(false);
                    }
                    mRequestListAdapter.notifyDataSetChanged();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-AUTH-TOKEN", mAuthToken);
                    return headers;
                }
            };
            // Caching is off so each page, retries included, is fetched fresh; the TAG is what
            // onDestroy cancels by.
            mRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(mRequest);
            AppController.getInstance().addToRequestQueue(mRequest, TAG);
        } else {
            // Without a network only a toast is shown; loading remains set by the scroll listener,
            // so scrolling requests no further pages after this.
            mRequestListAdapter.showFooter(false);
            mRequestListAdapter.notifyDataSetChanged();
            Utilities.showToast(getContext(), getString(R.string.no_internet_connection_error));
        }
    }

    private void showSnackBar(String error) {
        // The Snackbar stays until dismissed; its retry refetches mCurrentPage, which is the page
        // that failed.
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE);
        View snackBarView = snackbar.getView();
        TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setAction(getString(R.string.snack_bar_retry_bt_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                loadMoreTickets(mCurrentPage);
            }
        });
        snackbar.show();
    }

    /**
     * The adapter is built over mRequestList itself, so responses only append to that list and
     * call notifyDataSetChanged.
     */
    private void setAdapter() {
        mRequestListAdapter = new CustomTenantsTicketViewAdapter(getActivity(), mRequestList, mSMTicket);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRequestListRecyclerView.setLayoutManager(mLayoutManager);
        mRequestListRecyclerView.setAdapter(mRequestListAdapter);
    }

    @Override
    public void onDestroy() {
        // Cancels requests queued under TAG before the fragment goes away.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    public void loadMoreTickets(int pageNumber) {
        // mCurrentPage is set first so the response and error handlers judge footer visibility
        // against this page. The page is joined with an ampersand, so the base URL must already
        // carry a query string.
        mCurrentPage = pageNumber;
        String mUrl = mURL + "&page=" + pageNumber;
        getDataFromServer(mUrl);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Drives endless scrolling: each callback tracks scroll direction, acknowledges a finished
     * load by advancing mCurrentPage, and requests that page once the user is within
     * visibleThreshold rows of the end.
     */
    public class RequestListScrollListener extends RecyclerView.OnScrollListener {

        private final LinearLayoutManager mLayoutManager;

        RequestListScrollListener(LinearLayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = recyclerView.getChildCount();
            // One is added beyond the ticket count, which is what lets it exceed previousTotal
            // right after a response.
            int totalItemCount = mRequestList.size() + 1;
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // Records scroll direction: a larger first visible position sets mIsViewHidden, a
            // smaller one clears it.
            if (previousFirstVisibleItem != firstVisibleItem) {
                if (!mIsViewHidden && previousFirstVisibleItem < firstVisibleItem) {
                    mIsViewHidden = true;
                }
                if (mIsViewHidden && previousFirstVisibleItem > firstVisibleItem) {
                    mIsViewHidden = false;
                }
                previousFirstVisibleItem = firstVisibleItem;
            }
            // The first callback only clears isScrollNext; later, a count above previousTotal
            // means a response arrived, so loading is cleared and the page advanced, e.g. page 1
            // with 20 tickets gives 21 > 20 and mCurrentPage 2.
            if (loading) {
                if (isScrollNext) {
                    isScrollNext = false;
                } else {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                        mCurrentPage++;
                        NestLog.d(TAG, "mCurrentPage " + mCurrentPage);
                    }
                }
            }
            // E.g. 21 rows, 8 on screen and first visible 5 give 13 <= 15, so page 2 is requested
            // if it does not exceed mTotalPages; loading is set again to block duplicate requests
            // until the next response.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (mCurrentPage <= mTotalPages) {
                    loadMoreTickets(mCurrentPage);
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }
}
