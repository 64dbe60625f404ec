/*
 * Shows the signed-in user's service tickets in a list and pushes them to rate resolved tickets
 * before adding new ones. onCreateView reads the session credentials, creates the shared list and
 * its adapter, and calls getDataFromServer. The Volley response from that call refills
 * mServiceRequestList, rebuilds mResolveUnratedTicketList through
 * updateRatedAndResolvedTicketList, and may show ResolvedTicketsDialogFragment. A tap on a ticket,
 * in the list or in that dialog, stores its index in mTicketPosition and opens
 * DetailedRequestActivity for a result. onActivityResult then uses that index either to patch the
 * ticket in place or to refetch the whole list.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AddTicketsActivity;
import com.zalmelor.customerapp.main.activity.ChatActivity;
import com.zalmelor.customerapp.main.activity.DetailedRequestActivity;
import com.zalmelor.customerapp.main.activity.ServiceRequestListActivity;
import com.zalmelor.customerapp.main.adapter.CustomRequestListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.model.TicketListResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implementing the dialog's click listener lets ResolvedTicketsDialogFragment call back into this
 * fragment, which is set as its target in showUnResolvedUnratedTicketsDialog.
 */
public class MyServiceRequestFragment extends Fragment implements ResolvedTicketsDialogFragment
    .TicketListItemClickedListener {
    private static final String TAG = MyServiceRequestFragment.class.getCanonicalName();
    public static final int IS_TICKET_CLOSED_REQUEST_CODE = 1201;

    private ArrayList<RequestList> mServiceRequestList;
    private String mAuthToken;
    private String mEmail;
    private CustomRequestListAdapter mTicketListAdapter;
    private ProgressDialogListener mPDialogListener;
    private CardView mNoTicketsCardView;
    /**
     * Index into mServiceRequestList of the ticket last opened; -1 means none, and
     * onActivityResult ignores results while it is negative.
     */
    private int mTicketPosition = -1;
    /**
     * Sent to the details screen as the sm_ticket_view_type extra.
     */
    private boolean mSMTicketView = false;
    private boolean mHideTicketCloseDialog;
    /**
     * Subset of mServiceRequestList whose isAskRating is true; while it is non-empty the add
     * button shows the rating dialog instead of a new-ticket screen.
     */
    private ArrayList<RequestList> mResolveUnratedTicketList;
    private ResolvedTicketsDialogFragment unratedTicketDialogFragment;
    private ServiceRequestListActivity mParentActivity;
    /**
     * Set from the response's experiments.sr_load_mode, compared case-insensitively with "chat";
     * it picks ChatActivity over AddTicketsActivity.
     */
    private boolean showChatInterface = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be both a ProgressDialogListener and a ServiceRequestListActivity; if
        // either cast fails, attaching throws.
        try {
            mPDialogListener = (ProgressDialogListener) context;
            mParentActivity = (ServiceRequestListActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement NoticeDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tenant_ticket, container, false);
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();
        mEmail = SessionManager.INSTANCE.getEmailFromPref();
        mServiceRequestList = new ArrayList<>();
        mResolveUnratedTicketList = new ArrayList<>();
        mNoTicketsCardView = (CardView) rootView.findViewById(R.id
            .fragment_tenant_tickets_card_view);

        //check if the resolved unrated tickets popup should be suppressed
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This flag only suppresses the automatic popup after a fetch; the add button and
            // onActivityResult can still show the dialog.
            mHideTicketCloseDialog = bundle.getBoolean("hide ticket close dialog");
        }
        // The request completes asynchronously, with Volley delivering the callback on the main
        // thread, so mTicketListAdapter, created further down, is set by the time the response is
        // handled.
        getDataFromServer();
        FloatingActionButton fabAddNewTicket = (FloatingActionButton) rootView
            .findViewById(R.id.fragment_tenant_tickets_fab);
        fabAddNewTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a ticket is blocked while any ticket is waiting for a rating.
                if (mResolveUnratedTicketList.size() == 0) {
                    Intent intent;
                    if (showChatInterface) {
                         intent = new Intent(mParentActivity, ChatActivity.class);
                    } else {
                        intent = new Intent(mParentActivity, AddTicketsActivity.class);
                    }
                    startActivity(intent);
                } else {
                    //show resolved unrated ticket listing
                    showUnResolvedUnratedTicketsDialog();
                }
            }
        });
        // The adapter holds the same list instance that the response handler clears and refills,
        // so notifyDataSetChanged is enough to redraw it.
        mTicketListAdapter = new CustomRequestListAdapter(mParentActivity, mServiceRequestList);
        ListView mTicketListView = (ListView) rootView.findViewById(R.id
            .fragment_tenant_tickets_listview);
        mTicketListView.setAdapter(mTicketListAdapter);
        mTicketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestList requestList = (RequestList) parent.getItemAtPosition(position);
                // Remembered so onActivityResult can locate the ticket that the details screen
                // reports on.
                mTicketPosition = position;
                startTicketDetailsActivity(requestList);
            }
        });


        return rootView;
    }

    private void getDataFromServer() {
        // The URL template is filled with the URL-encoded email and the user's role.
        String url = String.format(RequestURL.TICKET_LIST_URL, Uri.encode(mEmail),
            SessionManager.INSTANCE.getUserRole());
        // When offline, only a toast is shown; no request is made and the no-tickets card stays as
        // it was.
        if (Utilities.isNetworkAvailable(mParentActivity)) {
            //show progressbar while connection from server
            mPDialogListener.onProgressDialogShow();
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(mParentActivity, url) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        super.onResponse(jsonObject);
                        mPDialogListener.onProgressDialogHide();
                        // Clearing first makes a refetch replace the list rather than append to
                        // it.
                        mServiceRequestList.clear();
                        TicketListResponse response = new Gson().fromJson(jsonObject.toString(),
                            TicketListResponse.class);
                        // isEmpty stays true when the response, or its tickets, is null, when the
                        // ticket list is empty, or when success is false; all of these cases lead
                        // to the no-tickets card.
                        boolean isEmpty = true;
                        if (response != null) {
                            if (response.tickets != null) {
                                if (response.tickets.size() != 0 && response.success) {
                                    isEmpty = false;
                                    ArrayList<RequestList> requests = new ArrayList<>();
                                    if(response.tickets != null) {

                                        for(TicketListResponse
                                                .TicketSummary summary :
                                                response.tickets) {

                                            requests.add(TicketListResponse
                                                    .toRequestList(summary));
                                        }

                                    }
                                    mServiceRequestList.addAll(requests);


                                    // The unrated list must be rebuilt before the dialog check
                                    // below, otherwise it would still hold the previous load's
                                    // tickets.
                                    updateRatedAndResolvedTicketList();
                                    mTicketListAdapter.notifyDataSetChanged();

                                    if (!mHideTicketCloseDialog) {
                                        if (mResolveUnratedTicketList.size() > 0) {
                                            //show resolved unrated ticket listing
                                            showUnResolvedUnratedTicketsDialog();
                                        }
                                    }

                                    // Experiments are read only on a successful, non-empty load;
                                    // otherwise showChatInterface keeps its earlier value, false
                                    // at first.
                                    JSONObject experiments = jsonObject.optJSONObject("experiments");
                                    if(experiments != null) {

                                        String srLoadMode = experiments.optString("sr_load_mode");
                                        showChatInterface = "chat".equalsIgnoreCase(srLoadMode);
                                    }
                                }
                            }
                        }

                        if (isEmpty) {
                            updateRatedAndResolvedTicketList();
                            mTicketListAdapter.notifyDataSetChanged();
                            mNoTicketsCardView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorResponseListener(mParentActivity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the progress dialog is dismissed and the current list is left
                    // untouched.
                    super.onErrorResponse(error);
                    mPDialogListener.onProgressDialogHide();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-AUTH-TOKEN", mAuthToken);
                    return headers;
                }
            };
            // Caching is disabled so each call fetches the current ticket state.
            req.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(req);
            // Tagging the request with TAG lets onDestroy cancel it.
            AppController.getInstance().addToRequestQueue(req, TAG);
        } else {
            Utilities.showToast(getContext(), getString(R.string.no_internet_connection_error));

        }

    }

    @Override
    public void onDestroy() {
        // Cancelling pending requests here stops a late response from touching views and lists of
        // a destroyed fragment.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful returns from the details screen, started with this request code, are
        // handled.
        if (requestCode == IS_TICKET_CLOSED_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if ((mTicketPosition >= 0) && (intent != null) && (mTicketListAdapter != null) &&
                (mServiceRequestList != null)) {
                RequestList reqObj = mServiceRequestList.get(mTicketPosition);
                String ticketNo = intent.getStringExtra("ticket_id");
                // The returned ticket_id must match the ticket at the stored index; otherwise the
                // list has likely changed, so it is reloaded. For example, with stored index 2
                // whose ticket number differs from the returned id, getDataFromServer runs.
                if (!TextUtils.isEmpty(ticketNo) && reqObj.getTicketNo().equals(ticketNo)) {
                    String updatedTime = intent.getStringExtra("TICKET_UPDATED_TIME");
                    if (!TextUtils.isEmpty(updatedTime)) {
                        reqObj.setUpdatedDays(Utilities.getDaysHoursMins(updatedTime));
                    }
                    String statusMsg = intent.getStringExtra("TICKETS_STATUS_MSG");
                    String reqStatus = intent.getStringExtra("TICKETS_STATUS");
                    // If the extra is missing, rated defaults to true; clearing askRating drops
                    // this ticket from the unrated list at the next rebuild.
                    reqObj.setRated(intent.getBooleanExtra("IS_TICKET_RATED", true));
                    reqObj.setAskRating(false);
                    if (!TextUtils.isEmpty(statusMsg)) {
                        reqObj.setStatusMsg(statusMsg);
                        reqObj.setReqStatus(reqStatus);
                        // The dialog reappears only when a ticket moves from Resolved, Closed,
                        // Reopened or Auto Resolved into Closed, Reopened or Auto Resolved, for
                        // example Resolved to Closed.
                        if ("Closed".equalsIgnoreCase(reqStatus) ||
                            "Reopened".equalsIgnoreCase(reqStatus) ||
                            "Auto Resolved".equalsIgnoreCase(reqStatus)) {
                            String prevStatus = intent.getStringExtra("TICKETS_PREV_STATUS");
                            if ("Resolved".equalsIgnoreCase(prevStatus) ||
                                "Closed".equalsIgnoreCase(prevStatus) ||
                                "Reopened".equalsIgnoreCase(prevStatus) ||
                                "Auto Resolved".equalsIgnoreCase(prevStatus)) {
                                // Rebuilding first excludes the ticket just updated, since its
                                // askRating is now false.
                                updateRatedAndResolvedTicketList();
                                //show resolved unrated ticket listing
                                showUnResolvedUnratedTicketsDialog();
                            }
                        }
                    }
                    mTicketListAdapter.notifyDataSetChanged();
                } else {
                    getDataFromServer();
                }
            }
        }
    }

    /**
     * Rebuilds the unrated list from scratch on each call, so it never holds duplicates from
     * earlier calls; an empty ticket list gives an empty result.
     */
    public void updateRatedAndResolvedTicketList() {
        mResolveUnratedTicketList.clear();
        for (RequestList request : mServiceRequestList) {
            if (request.isAskRating()) {
                mResolveUnratedTicketList.add(request);
            }
        }
    }

    private void showUnResolvedUnratedTicketsDialog() {
        Bundle args = new Bundle();
        // The dialog receives the current unrated list under resolved_unrated_tickets.
        args.putParcelableArrayList("resolved_unrated_tickets", mResolveUnratedTicketList);

        FragmentManager fm = mParentActivity.getSupportFragmentManager();
        unratedTicketDialogFragment = new ResolvedTicketsDialogFragment();
        unratedTicketDialogFragment.setArguments(args);
        unratedTicketDialogFragment.setTargetFragment(MyServiceRequestFragment.this, 0);
        // The dialog is added only when there is something to rate and the activity is not
        // finishing. commitAllowingStateLoss lets it be shown from onActivityResult even if state
        // was already saved, and the back-stack entry lets Back dismiss it.
        if (mResolveUnratedTicketList.size() > 0) {
            if (!mParentActivity.isFinishing()) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.addToBackStack(ResolvedTicketsDialogFragment.class
                    .getSimpleName());
                fragmentTransaction.add(unratedTicketDialogFragment,
                    ResolvedTicketsDialogFragment.class.getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTicketListItemClicked(RequestList request) {
        // indexOf matches by equals; if no match is found it returns -1, and onActivityResult then
        // ignores the result.
        mTicketPosition = mServiceRequestList.indexOf(request);
        // Dismisses the most recently created dialog, which is the one that reported the click.
        unratedTicketDialogFragment.dismissAllowingStateLoss();
        startTicketDetailsActivity(request);
    }

    private void startTicketDetailsActivity(RequestList requestList) {
        Intent intent = new Intent(mParentActivity, DetailedRequestActivity.class);
        intent.putExtra("ticket_id", requestList.getTicketNo());
        intent.putExtra("subject", requestList.getSubject());
        intent.putExtra("status", requestList.getReqStatus());
        intent.putExtra("status_msg", requestList.getStatusMsg());
        intent.putExtra("sm_ticket_view_type", mSMTicketView);
        // The request code routes the details screen's result back to onActivityResult.
        startActivityForResult(intent, IS_TICKET_CLOSED_REQUEST_CODE);
        mParentActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim
            .slide_mid_to_left);
    }
}
