/*
 * Shows one service request fetched from the server and runs the user's actions on it. onCreate
 * binds the views and seeds the fields from the launching intent, then getTicketDetails fetches
 * the request. showTicket fills the status stages, the notes timeline and the shared-user and
 * owner-approval data, and updateActions decides from that state which buttons show. A successful
 * note upload, escalate, rate, close or reschedule, or an OK result from the action screen, sets
 * mChanged and fetches the request again. On back or home, setChangedResult hands the latest
 * fields to the caller, but only when mChanged is set.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddImageAdapter;
import com.zalmelor.customerapp.main.adapter.DateAdapter;
import com.zalmelor.customerapp.main.adapter.ProgressViewAdapter;
import com.zalmelor.customerapp.main.adapter.TicketNoteAdapter;
import com.zalmelor.customerapp.main.adapter.TimeAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomGridView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.ArrayOfObjectsToMapDeserializer;
import com.zalmelor.customerapp.main.model.OwnerApprovalModel;
import com.zalmelor.customerapp.main.model.SharedStatus;
import com.zalmelor.customerapp.main.model.Ticket;
import com.zalmelor.customerapp.main.model.TicketAttachment;
import com.zalmelor.customerapp.main.model.TicketNote;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One service request: its status stages, the timeline of notes with their attachments, and what
 * the user can do with it at its status (add a note with photos, escalate, rate and close a
 * resolved request, reschedule the visit, approve or reject a shared or owner-approval request).
 * Opened with "ticket_id" (and "subject", "status", "status_msg"); "sm_ticket_view_type" and
 * "shared_ticket" pick the tenants' or the shared view of the request. When anything changed the
 * caller gets RESULT_OK with the new status, as MyServiceRequestFragment reads it.
 */
public class DetailedRequestActivity extends ImageHandlerActivity implements View.OnClickListener {

    /**
     * Used both as the screen name and as the Volley request tag, so onDestroy can cancel every
     * request this screen queued.
     */
    private static final String TAG = DetailedRequestActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to tell the action screen's result from results the base class
     * handles.
     */
    private static final int TICKET_ACTION_REQUEST_CODE = 1301;

    private String mTicketId;
    private String mStatus;
    /**
     * Keeps the status the screen was opened with; showTicket never overwrites it, so the caller
     * can compare old and new status.
     */
    private String mPrevStatus;
    private String mStatusMsg;
    private String mUpdatedAt;
    /**
     * Starts true so the rate button stays hidden until showTicket reads the server's "rated"
     * flag; it is also returned to the caller.
     */
    private boolean mRated = true;
    /**
     * Set only after an action succeeds on the server; it gates whether setChangedResult sends
     * anything back.
     */
    private boolean mChanged;
    private boolean mSMTicketView;
    private boolean mSharedTicket;
    /**
     * Both stay null until showTicket runs, and again when the response has no "shared_users" or
     * "owner_approval"; updateActions and onClick check for null.
     */
    private ArrayList<SharedStatus> mSharedUsers;
    private OwnerApprovalModel mOwnerApproval;

    private TextView mSubjectTv, mStatusTv, mStatusMsgTv, mUpdatedTv;
    private RecyclerView mStatusRv, mNotesRv;
    private EditText mNoteEt;
    private Button mEscalateBtn, mRateBtn, mRescheduleBtn, mActionBtn;
    /**
     * This one list is handed to the note adapter and refilled in place by showTicket, which then
     * notifies the adapter; it is final so it is never swapped for another list.
     */
    private final List<TicketNote> mNotes = new ArrayList<>();
    private TicketNoteAdapter mNoteAdapter;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_request);
        setActionBar();
        removeSearchMenu();
        mContext = this;
        mActivity = this;

        Intent intent = getIntent();
        mTicketId = intent.getStringExtra(Constants.TICKET_ID);
        mStatus = intent.getStringExtra("status");
        // Fixed here at the intent's status, before any fetch changes mStatus.
        mPrevStatus = mStatus;
        mStatusMsg = intent.getStringExtra("status_msg");
        mSMTicketView = intent.getBooleanExtra(Constants.SM_TICKET_VIEW_TYPE, false);
        mSharedTicket = intent.getBooleanExtra("shared_ticket", false);
        setActionBarTitle(getString(R.string.screen_lbl_service_request, mTicketId));

        mSubjectTv = (TextView) findViewById(R.id.detail_request_subject_tv);
        mStatusTv = (TextView) findViewById(R.id.detail_request_status_tv);
        mStatusMsgTv = (TextView) findViewById(R.id.detail_request_status_msg_tv);
        mUpdatedTv = (TextView) findViewById(R.id.detail_request_updated_tv);
        // The intent's values are shown right away and replaced once the fetch returns.
        mSubjectTv.setText(intent.getStringExtra("subject"));
        mStatusTv.setText(mStatus);
        mStatusMsgTv.setText(mStatusMsg);

        mStatusRv = (RecyclerView) findViewById(R.id.detail_request_status_rv);
        // The status stages scroll sideways, one stage per item.
        mStatusRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mNotesRv = (RecyclerView) findViewById(R.id.detail_request_notes_rv);
        mNotesRv.setLayoutManager(new LinearLayoutManager(this));
        // The requester id is not known yet, so an empty one is passed; showTicket sets the real
        // one after each fetch.
        mNoteAdapter = new TicketNoteAdapter(this, mNotes, "");
        mNotesRv.setAdapter(mNoteAdapter);

        mNoteEt = (EditText) findViewById(R.id.detail_request_note_et);
        mImageGridview = (CustomGridView) findViewById(R.id.image_gridview);
        // The last entry is the add-image tile, as in AddTicketsActivity; it is never uploaded.
        mImageList.add(new File("drawable://" + R.drawable.ic_close_white));
        addImageAdapter = new AddImageAdapter(this, mImageList, this);
        addImageAdapter.setImageAttachmentLimit(IMAGE_ATTACHMENT_LIMIT);
        mImageGridview.setAdapter(addImageAdapter);

        // All four buttons and the add-note button go through the single onClick below, which
        // tells them apart by view id.
        findViewById(R.id.detail_request_add_note_btn).setOnClickListener(this);
        mEscalateBtn = (Button) findViewById(R.id.detail_request_escalate_btn);
        mRateBtn = (Button) findViewById(R.id.detail_request_rate_btn);
        mRescheduleBtn = (Button) findViewById(R.id.detail_request_reschedule_btn);
        mActionBtn = (Button) findViewById(R.id.detail_request_action_btn);
        mEscalateBtn.setOnClickListener(this);
        mRateBtn.setOnClickListener(this);
        mRescheduleBtn.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);

        // The first fetch starts here; the buttons' visibility is set only when it returns.
        getTicketDetails();
    }

    /**
     * Picks one of three endpoints: the SM view wins when both flags are set, and the shared view
     * takes no role. The email is URI-encoded because it is placed inside the URL.
     */
    private String showUrl() {
        String email = Uri.encode(SessionManager.INSTANCE.getEmailFromPref());
        String role = SessionManager.INSTANCE.getUserRole();
        if (mSMTicketView) {
            return String.format(RequestURL.SM_TICKET_SHOW_URL, mTicketId, email, role);
        } else if (mSharedTicket) {
            return String.format(RequestURL.TICKET_SHARED_DETAIL_URL, mTicketId, email);
        }
        return String.format(RequestURL.TICKET_SHOW_URL, mTicketId, email, role);
    }

    private void getTicketDetails() {
        // When offline, only a toast is shown: no progress dialog opens and no request is queued.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        String url = showUrl();
        // AuthRequest adds the session token header to this GET.
        JsonObjectRequest request = new AuthRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // Only a response with "success" true is rendered; otherwise the dialog is
                        // hidden and the screen keeps what it showed before.
                        if (response != null && response.optBoolean("success", false)) {
                            try {
                                showTicket(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        // Caching is off so that the refetch after an action returns fresh data rather than the
        // earlier response.
        request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private void showTicket(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "ticket" or "helpdesk_ticket" is missing; the
        // fetch callback catches it.
        JSONObject ticketObj = response.getJSONObject("ticket").getJSONObject("helpdesk_ticket");
        mSubjectTv.setText(ticketObj.optString("subject"));
        mStatus = ticketObj.optString("status_name");
        mStatusMsg = ticketObj.optString("requester_status_name");
        mUpdatedAt = ticketObj.optString("updated_at");
        mRated = ticketObj.optBoolean("rated", false);
        mStatusTv.setText(mStatus);
        mStatusMsgTv.setText(mStatusMsg);
        mUpdatedTv.setText(Utilities.getDaysHoursMins(mUpdatedAt));

        ArrayList<String> stages = new ArrayList<>();
        JSONArray srStatus = response.optJSONArray("sr_status");
        // The highlighted stage is the last one whose name matches the status, ignoring case, or 0
        // when none matches. For example, stages ["Open", "In Progress", "Resolved"] with status
        // "resolved" give position 2.
        int position = 0;
        if (srStatus != null) {
            for (int i = 0; i < srStatus.length(); i++) {
                stages.add(srStatus.getString(i));
                if (stages.get(i).equalsIgnoreCase(mStatus)) {
                    position = i;
                }
            }
        }
        mStatusRv.setAdapter(new ProgressViewAdapter(this, stages, position));

        // The request itself opens the timeline; its notes follow in order.
        mNotes.clear();
        // The requester id is kept so the same value can go on the first timeline entry and to the
        // adapter below.
        String requesterId = ticketObj.optString("requester_id");
        mNotes.add(new TicketNote(ticketObj.optString("description"), ticketObj.optString("created_at"),
                requesterId, attachments(ticketObj.optJSONArray("attachments"))));
        // Each note's body, time, author id and attachments become one TicketNote, in the server's
        // order.
        JSONArray notes = ticketObj.optJSONArray("notes");
        if (notes != null) {
            for (int i = 0; i < notes.length(); i++) {
                JSONObject note = notes.getJSONObject(i);
                mNotes.add(new TicketNote(note.optString("body"), note.optString("created_at"),
                        note.optString("user_id"), attachments(note.optJSONArray("attachments"))));
            }
        }
        // The adapter is told the requester id only after the list is rebuilt, and is then
        // notified of the whole new list.
        mNoteAdapter.setRequesterId(requesterId);
        mNoteAdapter.notifyDataSetChanged();

        Gson gson = new Gson();
        JSONArray shared = response.getJSONObject("ticket").optJSONArray("shared_users");
        // A TypeToken is needed because Gson cannot learn the element type of a generic ArrayList
        // from the class alone.
        mSharedUsers = shared == null ? null : gson.<ArrayList<SharedStatus>>fromJson(shared.toString(),
                new TypeToken<ArrayList<SharedStatus>>() {
                }.getType());
        JSONObject ownerApproval = response.getJSONObject("ticket").optJSONObject("owner_approval");
        mOwnerApproval = ownerApproval == null ? null : gson.fromJson(ownerApproval.toString(), OwnerApprovalModel.class);
        // require_visit and escalated default to false when absent, which hides reschedule and
        // allows escalate.
        updateActions(ticketObj.optBoolean("require_visit", false), ticketObj.optBoolean("escalated", false));
    }

    /**
     * A null array yields an empty list, so each timeline entry gets a list even when the server
     * omits "attachments".
     */
    private List<TicketAttachment> attachments(JSONArray array) throws JSONException {
        List<TicketAttachment> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                list.add(new TicketAttachment(a.optString("content_type"), a.optString("attachment_url"), a.optString("title")));
            }
        }
        return list;
    }

    /**
     * open excludes resolved, closed and auto-resolved, while resolved covers only resolved and
     * auto-resolved, so a closed request can be neither escalated nor rated. For example, status
     * "Resolved", not rated and not shared shows only the rate button, plus the action button if a
     * pending share or owner approval applies.
     */
    private void updateActions(boolean requireVisit, boolean escalated) {
        boolean open = !Constants.TICKET_STATUS_RESOLVED.equalsIgnoreCase(mStatus)
                && !Constants.TICKET_STATUS_CLOSED.equalsIgnoreCase(mStatus)
                && !Constants.TICKET_STATUS_AUTO_RESOLVED.equalsIgnoreCase(mStatus);
        boolean resolved = Constants.TICKET_STATUS_RESOLVED.equalsIgnoreCase(mStatus)
                || Constants.TICKET_STATUS_AUTO_RESOLVED.equalsIgnoreCase(mStatus);
        // In the shared view, escalate, rate and reschedule are all hidden whatever the status.
        mEscalateBtn.setVisibility(open && !escalated && !mSharedTicket ? View.VISIBLE : View.GONE);
        mRateBtn.setVisibility(resolved && !mRated && !mSharedTicket ? View.VISIBLE : View.GONE);
        mRescheduleBtn.setVisibility(open && requireVisit && !mSharedTicket ? View.VISIBLE : View.GONE);
        // Becomes true only when the request is open and the signed-in email appears among the
        // shared users with any status other than "Rejected". Each match assigns the same value,
        // so several matches change nothing.
        boolean pendingShare = false;
        if (mSharedUsers != null) {
            for (SharedStatus user : mSharedUsers) {
                if (SessionManager.INSTANCE.getEmailFromPref().equalsIgnoreCase(user.getEmail())
                        && !"Rejected".equalsIgnoreCase(user.getStatus())) {
                    pendingShare = open;
                }
            }
        }
        // Owner approval does not depend on open: an owner sees the action button while the
        // approval is "Pending", even on a resolved request.
        boolean pendingOwner = mOwnerApproval != null && "owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())
                && "Pending".equalsIgnoreCase(mOwnerApproval.getStatus());
        mActionBtn.setVisibility(pendingShare || pendingOwner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_request_add_note_btn) {
            addNote();
        } else if (id == R.id.detail_request_escalate_btn) {
            // Escalate sends the auth body to a URL that carries the ticket id and the encoded
            // email.
            postAction(String.format(RequestURL.TICKET_ESCALATE_URL, mTicketId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref())),
                    Utilities.getAuthJson());
        } else if (id == R.id.detail_request_rate_btn) {
            showRatingDialog();
        } else if (id == R.id.detail_request_reschedule_btn) {
            getCalendar();
        } else if (id == R.id.detail_request_action_btn) {
            Intent intent = new Intent(this, TicketActionActivity.class);
            intent.putExtra("ticketid", mTicketId);
            // Non-owners get the shared-user list when there is one; otherwise the owner-approval
            // model is sent, which can be null.
            if (mSharedUsers != null && !"owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                intent.putParcelableArrayListExtra("shared_user_list", mSharedUsers);
            } else {
                intent.putExtra("owner_approval_ticket", mOwnerApproval);
            }
            // The action screen's outcome returns in onActivityResult under
            // TICKET_ACTION_REQUEST_CODE.
            startActivityForResult(intent, TICKET_ACTION_REQUEST_CODE);
        }
    }

    private void addNote() {
        // The note is trimmed, so text made only of spaces counts as empty and is marked as an
        // error on the field.
        String note = mNoteEt.getText().toString().trim();
        if (!Utilities.isNotNull(note)) {
            mNoteEt.setError(getString(R.string.ticket_note_empty_error));
            mNoteEt.requestFocus();
            return;
        }
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        // The add-image tile is the last entry, so size minus one photos are sent. For example,
        // two photos plus the tile give size 3 and two paths. This relies on the tile staying at
        // the end of mImageList.
        String[] paths = new String[mImageList.size() - 1];
        for (int i = 0; i < mImageList.size() - 1; i++) {
            paths[i] = mImageList.get(i).getAbsolutePath();
        }
        // The note text and the photos go in one multipart upload to the add-note URL for this
        // ticket.
        MultiPartPhotoUploadTask task = new MultiPartPhotoUploadTask(this, paths, note,
                String.format(RequestURL.TICKET_ADD_NOTE_URL, mTicketId));
        task.setListener(new OnTaskCompleted() {
            @Override
            public void processFinish(String result) {
                try {
                    // A result that is not valid JSON ends in the catch below, which shows a
                    // generic error toast.
                    JSONObject json = new JSONObject(result);
                    if (json.optBoolean("success")) {
                        mNoteEt.setText("");
                        // On success the text and the picked images are cleared before the
                        // refetch, so the same note is not sent twice.
                        removeAllImagesFromCache();
                        mChanged = true;
                        getTicketDetails();
                    } else if (Utilities.isNotNull(json.optString("info"))) {
                        Utilities.showToast(DetailedRequestActivity.this, json.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilities.showToast(DetailedRequestActivity.this, getString(R.string.something_went_wrong));
                }
            }
        });
        task.execute();
    }

    private void showRatingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ticket_rating, null);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ticket_rating_bar);
        final EditText commentEt = (EditText) view.findViewById(R.id.ticket_rating_comment_et);
        new AlertDialog.Builder(this)
                .setTitle(R.string.ticket_rate_title)
                .setView(view)
                .setPositiveButton(R.string.ticket_rate_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating under one star sends nothing; the dialog still closes, as
                        // AlertDialog buttons dismiss it by default.
                        if (ratingBar.getRating() < 1) {
                            Utilities.showToast(DetailedRequestActivity.this, getString(R.string.ticket_rate_error));
                            return;
                        }
                        JSONObject json = Utilities.getAuthJson();
                        try {
                            // The cast drops any half star: a rating of 3.5 is sent as 3.
                            json.put("rating", (int) ratingBar.getRating());
                            json.put("comment", commentEt.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postAction(String.format(RequestURL.TICKET_SERVICE_RATE_URL, mTicketId), json);
                    }
                })
                .setNeutralButton(R.string.ticket_close_without_rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing without a rating uses a fixed URL and carries the ticket id in
                        // the body instead.
                        JSONObject json = Utilities.getAuthJson();
                        try {
                            json.put("ticket_id", mTicketId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postAction(RequestURL.TICKET_CLOSE_URL, json);
                    }
                })
                .show();
    }

    private void getCalendar() {
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        // The ticket id is appended straight after the base URL, followed by the encoded email as
        // a second parameter.
        String url = RequestURL.TICKET_SERVICE_CALENDAR + mTicketId + "&email=" + Uri.encode(SessionManager.INSTANCE.getEmailFromPref());
        JsonObjectRequest request = new AuthRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // A null response, a missing "calendar" or an empty one all end in the
                        // same "no slots" toast.
                        JSONArray calendar = response == null ? null : response.optJSONArray("calendar");
                        if (calendar == null || calendar.length() == 0) {
                            Utilities.showToast(DetailedRequestActivity.this, getString(R.string.ticket_no_slots));
                            return;
                        }
                        // The registered deserializer turns the JSON array into a map from date to
                        // slots. LinkedHashMap keeps the dates in the order they were read.
                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<LinkedHashMap<String, List<Ticket.TimeSlot>>>() {
                        }.getType(), new ArrayOfObjectsToMapDeserializer()).create();
                        LinkedHashMap<String, List<Ticket.TimeSlot>> slots = gson.fromJson(calendar.toString(),
                                new TypeToken<LinkedHashMap<String, List<Ticket.TimeSlot>>>() {
                                }.getType());
                        showRescheduleDialog(slots);
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private void showRescheduleDialog(final LinkedHashMap<String, List<Ticket.TimeSlot>> calendar) {
        // Only slots still available are offered, under the dates that keep at least one.
        final ArrayList<String> dates = new ArrayList<>();
        // Each date's list is replaced by its available slots only. Dates left with none stay in
        // the map but are not added to dates, so every entry in dates has at least one slot. For
        // example, a date with slots [free, taken, free] keeps two.
        for (String date : new ArrayList<>(calendar.keySet())) {
            List<Ticket.TimeSlot> free = new ArrayList<>();
            for (Ticket.TimeSlot slot : calendar.get(date)) {
                if (slot.getAvailable()) {
                    free.add(slot);
                }
            }
            calendar.put(date, free);
            if (!free.isEmpty()) {
                dates.add(date);
            }
        }
        if (dates.isEmpty()) {
            Utilities.showToast(this, getString(R.string.ticket_no_slots));
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ticket_reschedule, null);
        final Spinner dateSp = (Spinner) view.findViewById(R.id.ticket_reschedule_date_sp);
        final Spinner timeSp = (Spinner) view.findViewById(R.id.ticket_reschedule_time_sp);
        dateSp.setAdapter(new DateAdapter(this, dates));
        // The time spinner starts with the first offered date's slots, matching the date spinner's
        // first item.
        timeSp.setAdapter(new TimeAdapter(this, calendar.get(dates.get(0))));
        dateSp.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View v, int pos, long id) {
                // Picking another date rebuilds the time list from that date's filtered slots.
                timeSp.setAdapter(new TimeAdapter(DetailedRequestActivity.this, calendar.get(dates.get(pos))));
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        new AlertDialog.Builder(this)
                .setTitle(R.string.ticket_reschedule_title)
                .setView(view)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.ticket_reschedule_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both positions index into lists built above: dates for the date spinner,
                        // and the selected date's filtered slots for the time spinner.
                        String date = dates.get(dateSp.getSelectedItemPosition());
                        Ticket.TimeSlot slot = calendar.get(date).get(timeSp.getSelectedItemPosition());
                        JSONObject json = Utilities.getAuthJson();
                        try {
                            json.put("ticket_number", mTicketId);
                            json.put("date", date);
                            json.put("time", slot.getTime());
                            // A slot without a manager sends an empty am_id rather than leaving
                            // the key out.
                            json.put("am_id", slot.getManager() == null ? "" : slot.getManager().getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rescheduling goes through postAction like the other actions, so success
                        // refetches the request.
                        postAction(RequestURL.SERVICE_REQUEST_RESCHEDULE, json);
                    }
                })
                .show();
    }

    /**
     * Escalate, rate, close and reschedule: one POST each; on success the request is read again.
     */
    private void postAction(String url, JSONObject body) {
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        JsonObjectRequest request = new AuthRequest(Request.Method.POST, url, body,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // Any "info" text is shown whether or not the action succeeded, so a
                        // server refusal reaches the user.
                        if (response != null && Utilities.isNotNull(response.optString("info"))) {
                            Utilities.showToast(DetailedRequestActivity.this, response.optString("info"));
                        }
                        // Only success marks the screen changed and reloads it; a failed action
                        // leaves mChanged as it was.
                        if (response != null && response.optBoolean("success")) {
                            mChanged = true;
                            getTicketDetails();
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * A JSON request that carries the session token in X-AUTH-TOKEN, as the ticketing host expects.
     */
    private static class AuthRequest extends JsonObjectRequest {
        /**
         * The class is static, so it holds no reference to the activity; the token is read from
         * the session each time headers are built.
         */
        AuthRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                    Response.ErrorListener errorListener) {
            super(method, url, body, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The header map is built fresh on each call and holds only the token.
            Map<String, String> headers = new HashMap<>();
            headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
            return headers;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the action screen counts as a change; a cancelled one leaves the
        // screen as it is.
        if (requestCode == TICKET_ACTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mChanged = true;
            getTicketDetails();
        }
    }

    /**
     * With no change, no result is set, so the caller gets the Activity default, RESULT_CANCELED.
     * Otherwise it gets the latest id, update time, status message, status, entry status and rated
     * flag.
     */
    private void setChangedResult() {
        if (mChanged) {
            Intent result = new Intent();
            result.putExtra(Constants.TICKET_ID, mTicketId);
            result.putExtra("TICKET_UPDATED_TIME", mUpdatedAt);
            result.putExtra("TICKETS_STATUS_MSG", mStatusMsg);
            result.putExtra("TICKETS_STATUS", mStatus);
            result.putExtra("TICKETS_PREV_STATUS", mPrevStatus);
            result.putExtra("IS_TICKET_RATED", mRated);
            setResult(Activity.RESULT_OK, result);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        setChangedResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button sets the same result as back before the base class handles
            // the item.
            setChangedResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG stops Volley from delivering any pending response to this activity
        // after it is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
