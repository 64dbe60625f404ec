/*
 * Runs the form for raising a service request: the user picks a problem, a house, an issue level,
 * an optional schedule and service type, a phone and a comment, attaches photos, and submits.
 * Control runs in a chain: getProblemList fills mProblemWrapper; tapping the problem field opens
 * AddTicketDialogFragment; its choice returns through setProblemText; that calls
 * getProblemTypesDetails, whose response fills mTicket and the house lists; fillViews then shows
 * the cost, mates and calendar for the chosen house. mTicketDetail carries the form state through
 * every step and is what sentTicketDetails uploads. Both network requests share TAG, so onDestroy
 * cancels them together.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddImageAdapter;
import com.zalmelor.customerapp.main.adapter.DateAdapter;
import com.zalmelor.customerapp.main.adapter.RoommateListAdapter;
import com.zalmelor.customerapp.main.adapter.TimeAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomGridView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.AddTicketDialogFragment;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.ArrayOfObjectsToMapDeserializer;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.model.Ticket;
import com.zalmelor.customerapp.main.model.TicketDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unchecked casts come from the raw Map.Entry and ArrayAdapter use in setDateAndTimeInSpinner and
 * the house adapter field.
 */
@SuppressWarnings ("unchecked")
public class AddTicketsActivity extends ImageHandlerActivity implements View.OnClickListener {

    private static final String TAG = "AddTicketsActivity";

    // Compared case-insensitively with the chosen issue-level spinner text to decide whether the
    // room-mate list should be shown.
    private static final String ROOM_LEVEL_ISSUE = "Room Level";
    private static final String HOUSE_LEVEL_ISSUE = "House Level";
    // Passed to RoommateListAdapter.setIssueLevel for the two tenant issue levels; the owner path
    // in fillHouseView passes 0 instead.
    private static final int ROOM_LEVEL = 2;
    private static final int HOUSE_LEVEL = 1;
    // Bundle keys shared by onSaveInstanceState and onCreate; a key changed in one place and not
    // the other silently loses that value on restore.
    private static final String SAVE_PROBLEM_WRAPPER = "problemWrapper";
    private static final String SAVE_HOUSE_SELECTED = "house_selected";
    private static final String SAVE_ISSUE_LEVEL = "issue_levels";
    private static final String SAVE_TICKET_DETAIL = "ticket_detail";
    private static final String SAVE_NON_CHAT_START_TIME = "non_chat_start_time";

    private Spinner mHousesSp;
    private Spinner mDateSp;               // For spinner
    private Spinner mTimeSp;
    private Spinner mIssueTypeSp;
    private Spinner mServiceTypeSp;
    private TextView mProblemTv;
    private RecyclerView mRoommateRcv;
    private TextView mServiceNotifyTv;
    private TextView mIssueNotifyTv;
    private TextView mServiceChargeNotifyTv;
    private TextView mDiscountNotifyTv;
    private TextView mServicePresentTv;
    private TextView mExpressSelectedTv;
    private TextView mServiceInstructionsTv;
    private RelativeLayout mIssueLevelLayout;
    private Dialog mNoteDialog;
    // Bound to the main looper in onCreate so that delayNextClick can re-attach click listeners on
    // the UI thread.
    private Handler mDelayHandler;
    private TextView mCommentTv;         // For Comment
    private TextView mAlternatePhoneTv;
    private TextView mPhoneTv;
    private TextInputLayout mPhoneNumberLayout;
    private TextInputLayout mAlternatePhoneNumberLayout;
    private LinearLayout mAddImagesLayout;
    // Raw adapter over mTicketDetail's house title list; getProblemTypesDetails refills that list
    // in place and calls notifyDataSetChanged, so the adapter must wrap that exact list object.
    private ArrayAdapter mHousesArrayAdapter;

    // Last successful cost response. Its problem cost list is indexed by the house spinner
    // position, both in the house selection listener and in getProblemTypesDetails. It is not
    // saved across recreation, so it stays null until the cost request is repeated.
    private Ticket mTicket;
    // Holds every form value and is what the upload task sends. It is built fresh in onCreate but
    // replaced by the parcelled copy on restore, which is why setViews reads the phone before the
    // restore happens.
    private TicketDetail mTicketDetail;

    private RoommateListAdapter mRoommateListAdapter;
    private ArrayAdapter<String> mIssueTypeAdapter;
    // Backing list of mRoommateListAdapter. showMates clears and refills it rather than assigning
    // a new list, so the adapter keeps seeing the current mates.
    private List<Ticket.Mates> mFlatMateList;
    // Backing list of mIssueTypeAdapter. Index 0 is always the "select issue level" prompt, and
    // setData treats position 0 as no choice.
    private ArrayList<String> mIssueLevels;
    private JsonObjectRequest problemTypesTask;
    // Problem tree from getProblemList. It stays null until that request parses, or after a parse
    // failure; onClick then fetches it again instead of opening the picker.
    private ProblemWrapper mProblemWrapper;
    private AddTicketDialogFragment dialogFragment;
    // Warning text from the cost response, shown above the mate list and used as the prefix of the
    // shared-ticket confirmation.
    private String mSharedTicketMsg;
    private String mRequesterRole;
    private boolean mIsSharedTicket;
    // Wall-clock millis at first creation, saved and restored so that the analytics session time
    // in sentTicketDetails spans configuration changes.
    private long mNonChatStartTime;
    // Taken from the intent extra "tracker_id", defaulting to 0; a value above 0 together with a
    // non-empty requester role switches both requests to the affiliate parameters.
    private int mTrackerId;

    private TextView mLabourChargesTv;
    private TextView mServiceVisitCostTv;
    private TextView mDiscountsTv;
    private TextView mTotalCostTv;
    private TextView mExpressServiceTv;
    private LinearLayout mServiceChargesLayout;
    private LinearLayout mTenantListLayout;
    private RelativeLayout mServiceTypeSpinnerLayout;
    private LinearLayout mServiceDateTimeLayout;
    private LinearLayout mTenantHouseLayout;
    private TableRow mExpressServiceRow;
    private TableRow mDiscountsRow;
    private RelativeLayout mSlaDaysLayout;
    private TextView mSlaDaysTv;
    private LinearLayout mProblemLayout;

    private LinearLayout mMoreDetailsLayout;
    private TextView mIssueLevelLabelTv;

    @Override
    protected String getScreenName () {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate and before setViews, because setViews wraps this list in
        // the issue-level adapter; a restored list replaces it before setViews runs.
        mIssueLevels = new ArrayList<>();
        mIsSharedTicket = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tickets);

        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_add_ticket_title));
        removeSearchMenu();
        // Only an owner session records this analytics event when the screen opens.
        if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Add Service Request");
        }
        mDelayHandler = new Handler(getMainLooper());
        mTicketDetail = new TicketDetail();
        mTicketDetail.setUserRole(SessionManager.INSTANCE.getUserRole());
        // One dialog is reused for every note popup; openNoteDialog swaps its content view each
        // time and the scroll listener hides it.
        mNoteDialog = new Dialog(this);
        mNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTicketDetail.setPhone(SessionManager.INSTANCE.getPhoneFromPref());
        mContext = AddTicketsActivity.this;
        mActivity = AddTicketsActivity.this;
        if (savedInstanceState != null) {
            mIssueLevels = savedInstanceState.getStringArrayList(SAVE_ISSUE_LEVEL);
        }
        // setViews must run before the restore block below, because that block reaches views such
        // as mProblemTv through setProblemType.
        setViews();
        Intent intent = getIntent();
        mTrackerId = intent.getIntExtra("tracker_id", 0);
        mRequesterRole = intent.getStringExtra("requester_role");
        if (savedInstanceState != null) {
            mProblemWrapper = savedInstanceState.getParcelable(SAVE_PROBLEM_WRAPPER);
            mTicketDetail = savedInstanceState.getParcelable(SAVE_TICKET_DETAIL);
            mNonChatStartTime = savedInstanceState.getLong(SAVE_NON_CHAT_START_TIME);
            // Saved as -1 when the house spinner had no selection; clamped to 0 so that the later
            // cost refetch indexes the first house.
            int house_selected_pos = savedInstanceState.getInt(SAVE_HOUSE_SELECTED);
            if (house_selected_pos < 0) {
                house_selected_pos = 0;
            }
            // On restore with a problem already chosen, the house adapter is rebuilt from the
            // saved titles and the costs are fetched again with isNewService false, so the saved
            // house position is reselected instead of the current house. The problem text is
            // rebuilt from the saved type strings.
            if (mTicketDetail != null && Utilities.isValidValue(mTicketDetail.getRequestType())) {
                mHousesArrayAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, mTicketDetail.getHouseTitleList());
                getProblemTypesDetails(mTicketDetail.getRequestType(), mTicketDetail.getRequestSubType(), mTicketDetail.getRequestSubSubType(), house_selected_pos, false);
                setProblemType(formatProblemText(mTicketDetail.getRequestType(), mTicketDetail.getRequestSubType(), mTicketDetail.getRequestSubSubType()));
            }
            // The picker needs the problem tree, so it is fetched again when the bundle did not
            // carry one.
            if (mProblemWrapper == null) {
                getProblemList();
                mHousesArrayAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, mTicketDetail.getHouseTitleList());
            }
        } else {
            getProblemList();
            mHousesArrayAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, mTicketDetail.getHouseTitleList());
            // The session timer starts only on a fresh start; a restore keeps the saved start
            // time.
            mNonChatStartTime = Calendar.getInstance().getTimeInMillis();
        }
        if (mHousesArrayAdapter != null) {
            mHousesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        mHousesSp.setAdapter(mHousesArrayAdapter);
        // After recreation the fragment manager may already hold the picker, found by the same
        // class-name tag used in show; reusing it avoids stacking a second instance.
        if(dialogFragment == null){
            dialogFragment = (AddTicketDialogFragment) getSupportFragmentManager().findFragmentByTag(AddTicketDialogFragment.class.getSimpleName());
            if(dialogFragment == null){
                dialogFragment = new AddTicketDialogFragment();
            }
        }
        mProblemTv.setOnClickListener(AddTicketsActivity.this);
        mHousesSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Ignored until a cost response exists. It also fires for the programmatic
            // setSelection in getProblemTypesDetails, so fillViews can run twice for the same
            // house. Position pos indexes the house id list and the problem cost list alike.
            if (mTicket != null && mHousesSp.getSelectedItem() != null && mTicketDetail.getHouseTitleList().size() != 0 && mTicketDetail.getHouseIdList().size() != 0) {
                    mTicketDetail.setHouseId(mTicketDetail.getHouseIdList().get(pos));
                    fillViews(mTicket.getProblemCostList().get(pos));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // Detaches the click listener for millis and then re-attaches this activity, so rapid taps on
    // the problem field cannot open the picker twice; onClick uses 1500 ms.
    private void delayNextClick(final View view, long millis) {
        view.setOnClickListener(null);
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(AddTicketsActivity.this);
            }
        }, millis);
    }

    private void setProblemType(SpannableStringBuilder stringBuilder) {
        // Focus goes to the problem block first, so its hint label recolours through the focus
        // listener set in setViews.
        mProblemLayout.requestFocus();
        mProblemTv.setText(stringBuilder);
    }

    private void setViews() {
        ScrollView mScrollView = (ScrollView) findViewById(R.id.add_ticket_scrollView);
        // Any touch on the form hides an open note popup; returning false leaves the touch to the
        // ScrollView, so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mNoteDialog.hide();
                return false;
            }
        });

        mServiceNotifyTv = (TextView) findViewById(R.id.add_ticket_services_notify_tv);
        mServiceNotifyTv.setOnClickListener(AddTicketsActivity.this);
        mIssueNotifyTv = (TextView) findViewById(R.id.add_ticket_issues_notify_tv);
        mIssueNotifyTv.setOnClickListener(AddTicketsActivity.this);
        mServiceChargeNotifyTv = (TextView) findViewById(R.id.add_ticket_charge_notify_tv);
        mServiceChargeNotifyTv.setOnClickListener(AddTicketsActivity.this);
        mDiscountNotifyTv = (TextView) findViewById(R.id.add_ticket_discounts_notify_tv);
        mDiscountNotifyTv.setOnClickListener(AddTicketsActivity.this);
        mServicePresentTv = (TextView) findViewById(R.id.add_tickets_service_present_tv);
        mExpressSelectedTv = (TextView) findViewById(R.id.add_tickets_express_selected_tv);
        mServiceInstructionsTv = (TextView) findViewById(R.id.add_tickets_instructions_tv);
        mLabourChargesTv = (TextView) findViewById(R.id.add_ticket_labour_charge_tv);
        mServiceVisitCostTv = (TextView) findViewById(R.id.add_ticket_service_visit_charge_tv);
        mDiscountsTv = (TextView) findViewById(R.id.add_ticket_discounts_tv);
        mExpressServiceTv = (TextView) findViewById(R.id.add_ticket_express_service_cost_tv);
        mExpressServiceRow = (TableRow) findViewById(R.id.express_service_row);
        mDiscountsRow = (TableRow) findViewById(R.id.discounts_row);
        mTotalCostTv = (TextView) findViewById(R.id.add_ticket_total_cost_tv);
        TextView mHouseHintTv = (TextView) findViewById(R.id.add_ticket_house_hint_tv);
        TextView mApproximateCostTv = (TextView) findViewById(R.id.add_ticket_approximate_cost_tv);
        mCommentTv = (TextView) findViewById(R.id.add_ticket_comment_tv);
        mPhoneNumberLayout = (TextInputLayout) findViewById(R.id.add_ticket_phone_layout);
        mPhoneTv = (TextView) findViewById(R.id.add_ticket_phone_tv);
        mPhoneTv.setText(mTicketDetail.getPhone());
        mAlternatePhoneNumberLayout = (TextInputLayout) findViewById(R.id.add_ticket_alternate_phone_layout);
        mAlternatePhoneTv = (TextView) findViewById(R.id.add_ticket_alternate_phone_tv);
        mServiceDateTimeLayout = (LinearLayout) findViewById(R.id.add_ticket_service_datetime_layout);
        mServiceChargesLayout = (LinearLayout) findViewById(R.id.add_ticket_service_charges_layout);
        mSlaDaysLayout = (RelativeLayout) findViewById(R.id.add_ticket_sla_layout);
        mSlaDaysTv = (TextView) findViewById(R.id.add_ticket_sla_tv);
        mMoreDetailsLayout = (LinearLayout) findViewById(R.id.add_ticket_more_details_layout);
        mTenantListLayout = (LinearLayout) findViewById(R.id.add_ticket_tenant_layout);
        mProblemTv = (TextView) findViewById(R.id.add_ticket_search_problem);
        // The hint is the search icon string followed by the problem prompt; isInputChanged reads
        // only the text, so the hint never counts as input.
        mProblemTv.setHint(Utilities.prependIcon(AddTicketsActivity.this, getResources().getString(R.string.icon_search_home), getResources().getString(R.string.problem_type_text)));

        CustomFontUtility fontUtility = CustomFontUtility.getInstance(this);
        fontUtility.setTypeface(mServiceNotifyTv, mIssueNotifyTv, mServiceChargeNotifyTv);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.house_spinner_layout);
        linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView mHintTv = (TextView) findViewById(R.id.add_ticket_house_hint_tv);
                setTvColor(mHintTv, hasFocus);
            }
        });

        mImageGridview = (CustomGridView) findViewById(R.id.image_gridview);
        // Seeds mImageList with an entry built from a drawable resource path, not a picked photo;
        // AddImageAdapter gets the same list and a limit of 5 attachments.
        mImageList.add(new File("drawable://" + R.drawable.ic_close_white));
        addImageAdapter = new AddImageAdapter(this, mImageList, this);
        addImageAdapter.setImageAttachmentLimit(5);
        mImageGridview.setAdapter(addImageAdapter);

        mAddImagesLayout = (LinearLayout) findViewById(R.id.add_images_layout);
        mAddImagesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView mAddImagesHintTv = (TextView) findViewById(R.id.add_images_hint_tv);
                setTvColor(mAddImagesHintTv, hasFocus);
            }
        });

        mIssueLevelLayout = (RelativeLayout) findViewById(R.id.add_ticket_issue_level_layout);
        mTenantHouseLayout = (LinearLayout) findViewById(R.id.tenant_house_layout);
        mIssueLevelLabelTv = (TextView) findViewById(R.id.add_ticket_issue_label_tv);
        mHousesSp = (Spinner) findViewById(R.id.add_ticket_house_id);
        mDateSp = (Spinner) findViewById(R.id.add_ticket_schedule_date_Sp);
        mTimeSp = (Spinner) findViewById(R.id.add_ticket_schedule_time_sp);
        mIssueTypeSp = (Spinner) findViewById(R.id.add_ticket_issue_level_sp);
        mServiceTypeSp = (Spinner) findViewById(R.id.add_ticket_services_type_sp);
        mServiceTypeSpinnerLayout = (RelativeLayout) findViewById(R.id.add_ticket_services_type_spinner_layout);
        mRoommateRcv = (RecyclerView) findViewById(R.id.add_tickets_tenants_lv);
        mRoommateRcv.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRoommateRcv.setLayoutManager(mLayoutManager);
        mProblemLayout = (LinearLayout) findViewById(R.id.add_ticket_problem_layout);
        mProblemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView mProblemHintTv = (TextView) findViewById(R.id.add_ticket_problem_hint_tv);
                setTvColor(mProblemHintTv, hasFocus);
            }
        });
        mIssueLevelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView mIssueLevelHintTv = (TextView) findViewById(R.id.add_ticket_issue_label_tv);
                setTvColor(mIssueLevelHintTv, hasFocus);
            }
        });

        mProblemLayout.requestFocus();

        Button mAddTicketBtn = (Button) findViewById(R.id.add_ticket_submit);
        mAddTicketBtn.setOnClickListener(AddTicketsActivity.this);

        // The adapter is given a copy list, not the tenants list itself; showMates keeps the two
        // in step.
        mFlatMateList = new ArrayList<>();
        mFlatMateList.addAll(mTicketDetail.getTenantsList());
        mRoommateListAdapter = new RoommateListAdapter(mContext, mFlatMateList);

        // Guarantees that position 0 is the prompt even when nothing was restored, which setData
        // and isInputChanged rely on.
        if (mIssueLevels == null || mIssueLevels.size() == 0) {
            mIssueLevels.add(getString(R.string.select_issue_level));
        }
        mIssueTypeAdapter = new ArrayAdapter<>(mContext, R.layout.forms_spinner_item, mIssueLevels);
        mIssueTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mIssueTypeSp.setAdapter(mIssueTypeAdapter);
        mRoommateRcv.setAdapter(mRoommateListAdapter);

        mIssueTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mIssueLevelLayout.requestFocus();
                // Position 0 is the prompt: its row is greyed and the mate list hidden. getChildAt
                // can be null before layout, hence the check.
                if (i == 0 && adapterView.getChildAt(i) != null) {
                    ((TextView) adapterView.getChildAt(i)).setTextColor(ContextCompat.getColor(AddTicketsActivity.this, R.color.form_hint_color));
                    mServiceInstructionsTv.setVisibility(View.GONE);
                    mRoommateRcv.setVisibility(View.GONE);
                } else if (HOUSE_LEVEL_ISSUE.equalsIgnoreCase(mIssueTypeSp.getSelectedItem().toString()) && mTicketDetail.getHouseMateList().size() > 0) {
                    showMates(mSharedTicketMsg, mTicketDetail.getHouseMateList(), HOUSE_LEVEL);
                } else if (ROOM_LEVEL_ISSUE.equalsIgnoreCase(mIssueTypeSp.getSelectedItem().toString()) && mTicketDetail.getRoomMateList().size() > 0) {
                    showMates(mSharedTicketMsg, mTicketDetail.getRoomMateList(), ROOM_LEVEL);
                } else {
                    mServiceInstructionsTv.setVisibility(View.GONE);
                    mRoommateRcv.setVisibility(View.GONE);
                    if (mTicketDetail != null && mTicketDetail.getTenantsList() != null && mTicketDetail.getTenantsList().size() > 0) {
                        mTicketDetail.getTenantsList().clear();
                        mIsSharedTicket = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // When the chosen problem needs no schedule visit, the mates stay hidden and every tenant is
    // deselected so that no shared ticket is sent. Otherwise the tenants list is replaced by
    // houseMates, the adapter learns the level (0, HOUSE_LEVEL or ROOM_LEVEL), and mFlatMateList
    // is refilled so the list redraws. More details become visible in both cases.
    private void showMates(String msg, List<Ticket.Mates> houseMates, int position) {
        mMoreDetailsLayout.setVisibility(View.VISIBLE);
        if (!mTicketDetail.isRequireScheduleVisit()) {
            mServiceInstructionsTv.setVisibility(View.GONE);
            mRoommateRcv.setVisibility(View.GONE);
            for (int i = 0; i < mTicketDetail.getTenantsList().size(); i++) {
                mTicketDetail.getTenantsList().get(i).setSelected(false);
                mIsSharedTicket = false;
            }
        } else {
            mServiceInstructionsTv.setVisibility(View.VISIBLE);
            mRoommateRcv.setVisibility(View.VISIBLE);
            mServiceInstructionsTv.setText(msg);
            mTicketDetail.getTenantsList().clear();
            mTicketDetail.getTenantsList().addAll(houseMates);
            mRoommateListAdapter.setIssueLevel(position);
            mFlatMateList.clear();
            mFlatMateList.addAll(mTicketDetail.getTenantsList());
            if (mRoommateListAdapter != null) {
                mRoommateListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit: copy the views into mTicketDetail, validate, hide the keyboard, then count the
        // selected mates. One or more selected, for example 2, routes through the confirmation
        // dialog with that count; otherwise the upload starts at once. The keyboard stays up when
        // validation fails, so the user can correct the focused field.
        if (id == R.id.add_ticket_submit) {
            setData();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            boolean value = validateFormData(mTicketDetail.getHouseId(), mTicketDetail.getPhone(), mTicketDetail.getAlternatePhone(), mTicketDetail.getRequestType(), mTicketDetail.getIssueLevel(), mTicketDetail.getServiceType());
            if (!value) {
                return;
            }
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            List<Ticket.Mates> mates = mTicketDetail.getTenantsList();
            int selectedTenantCount = 0;
            for (Ticket.Mates mate : mates) {
                if (mate.isSelected()) {
                    mIsSharedTicket = true;
                    selectedTenantCount++;
                }
            }
            if (mIsSharedTicket && selectedTenantCount > 0) {
                showSharedTicketDialog(selectedTenantCount);
            } else {
                sentTicketDetails();
            }
        } else if (id == R.id.add_ticket_services_notify_tv) {
            // Each info icon opens the shared note dialog placed beside itself; openNoteDialog
            // picks the layout by comparing the view.
            openNoteDialog(mServiceNotifyTv);
        } else if (id == R.id.add_ticket_issues_notify_tv) {
            openNoteDialog(mIssueNotifyTv);
        } else if (id == R.id.add_ticket_charge_notify_tv) {
            openNoteDialog(mServiceChargeNotifyTv);
        } else if (id == R.id.add_ticket_discounts_notify_tv) {
            openNoteDialog(mDiscountNotifyTv);
        } else if (id == R.id.add_ticket_search_problem) {
            // The picker receives the current problem tree in its arguments. Without a tree, the
            // tap only starts the fetch; the picker does not open by itself when the data arrives,
            // so the user taps again.
            delayNextClick(mProblemTv, 1500);
            mProblemLayout.requestFocus();
            if(mProblemWrapper != null) {
                FragmentManager fm = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putParcelable("problemList", mProblemWrapper);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(fm, AddTicketDialogFragment.class.getSimpleName());
            }else{
                getProblemList();
            }
        }
    }

    // Used when the server reports an existing ticket for the chosen problem: it blanks the
    // request type fields so that validation fails until a new problem is chosen, resets the issue
    // level to the prompt, and hides the whole form.
    private void hideViews(){
        mTicketDetail.setRequestType("");
        mTicketDetail.setRequestSubType("");
        mTicketDetail.setRequestSubSubType("");
        mTicketDetail.setRequireScheduleVisit(false);
        mIssueTypeSp.setSelection(0);
        findViewById(R.id.add_ticket_form).setVisibility(View.GONE);
    }

    private void showSharedTicketDialog(int count) {
        // The dialog message is the server warning followed by a formatted count, for example the
        // warning plus a line for 2 selected flatmates; only the confirm button sends.
        String msg = mSharedTicketMsg.concat(getString(R.string.shared_ticket_flatmate_selected, count));
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton(getString(R.string.shared_ticket_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.shared_ticket_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        sentTicketDetails();
                    }
                })
                .show();
    }

    // Shows the form for one house's cost entry. The SLA row appears only when days are present.
    // fillHouseView always runs, while the cost, calendar and more-details sections appear only
    // when the chosen problem requires a schedule visit.
    private void fillViews(Ticket.ProblemCost problemCost) {
        findViewById(R.id.add_ticket_form).setVisibility(View.VISIBLE);
        if (Utilities.isNotNull(problemCost.getSlaDays())) {
            mSlaDaysLayout.setVisibility(View.VISIBLE);
            mSlaDaysTv.setText(problemCost.getSlaDays());
        } else {
            mSlaDaysLayout.setVisibility(View.GONE);
        }
        mAddImagesLayout.setVisibility(View.VISIBLE);
        fillHouseView(problemCost);
        if (mTicketDetail.isRequireScheduleVisit()) {
            mMoreDetailsLayout.setVisibility(View.VISIBLE);
            mServiceChargesLayout.setVisibility(View.VISIBLE);
            mServicePresentTv.setVisibility(View.VISIBLE);
            setDateAndTimeInSpinner(problemCost.getCalendar());
            fillCostView(problemCost);
        } else {
            mMoreDetailsLayout.setVisibility(View.GONE);
            mServiceChargesLayout.setVisibility(View.GONE);
            mServicePresentTv.setVisibility(View.GONE);
        }
    }

    // Copies the cost figures into mTicketDetail and derives two totals. For labour 300, visit
    // 150, discount 50 and express 100, the normal total is 300 + 150 - 50 = 400 and the express
    // total is 300 + 150 + 100 - 50 = 500. Which total is shown depends on the service type
    // spinner.
    private void fillCostView(Ticket.ProblemCost problemCost) {
        Ticket.Cost cost = problemCost.getCost();
        mTicketDetail.setServiceCost(cost.getServiceCost());
        mTicketDetail.setLabourCost(cost.getLabourCost());
        mTicketDetail.setServiceVisitCost(cost.getServiceVisitCost());
        mTicketDetail.setTicketDiscounts(cost.getTicketDiscounts());
        mTicketDetail.setExpressServiceCost(cost.getExpressCost());
        mTicketDetail.setDiscountReason(cost.getDiscountReason());
        mTicketDetail.setTags(cost.getTags());
        mTicketDetail.setTagDesc(cost.getTagDesc());
        int totalCharges = sumTotalCharges(mTicketDetail.getLabourCost(), mTicketDetail.getServiceVisitCost()) - cost.getTicketDiscounts();
        mTicketDetail.setTotalCharges(totalCharges);
        int totalExpressCharges = sumTotalCharges(mTicketDetail.getLabourCost(), mTicketDetail.getServiceVisitCost(), mTicketDetail.getExpressServiceCost()) - cost.getTicketDiscounts();
        mTicketDetail.setTotalExpressCharges(totalExpressCharges);
        mLabourChargesTv.setText(String.format("  %s %s", getString(R.string.rupee), mTicketDetail.getLabourCost()));
        mServiceVisitCostTv.setText(String.format("  %s %s", getString(R.string.rupee), mTicketDetail.getServiceVisitCost()));
        // The discount row appears only for a positive discount, shown with a minus sign.
        if (mTicketDetail.getTicketDiscounts() > 0) {
            mDiscountsRow.setVisibility(View.VISIBLE);
            mDiscountsTv.setText(String.format("- %s %s", getString(R.string.rupee), mTicketDetail.getTicketDiscounts()));
        } else {
            mDiscountsRow.setVisibility(View.GONE);
        }
        mExpressServiceTv.setText(String.format("  %s %s", getString(R.string.rupee), mTicketDetail.getExpressServiceCost()));
        // With express available, the spinner is rebuilt and then set to position 2 if express was
        // already chosen, which restores that choice after recreation, or to position 1 otherwise.
        // Either call triggers the listener set in enableExpressService, which sets the shown
        // total.
        if (cost.getExpressAvailable()) {
            enableExpressService();
            mTicketDetail.setExpressServiceEnabled(true);
            if (mTicketDetail.isExpressServiceAvail()) {
                mServiceTypeSp.setSelection(2);
            } else {
                mServiceTypeSp.setSelection(1);
            }
        } else {
            // Without express, the flag and the chosen express option are both cleared, so the
            // normal total is shown and the date and time section is always visible.
            mTicketDetail.setExpressServiceEnabled(false);
            mServiceTypeSpinnerLayout.setVisibility(View.GONE);
            mExpressSelectedTv.setVisibility(View.GONE);
            mExpressServiceRow.setVisibility(View.GONE);
            mTicketDetail.setExpressServiceAvail(false);
            mTotalCostTv.setText(String.format("  %s %s", getString(R.string.rupee), mTicketDetail.getTotalCharges()));
            mServiceDateTimeLayout.setVisibility(View.VISIBLE);
        }

        // The info icons appear only when there is text for the note popup to show.
        if (Utilities.isNull(mTicketDetail.getTagDesc())) {
            mServiceChargeNotifyTv.setVisibility(View.GONE);
        } else {
            mServiceChargeNotifyTv.setVisibility(View.VISIBLE);
        }

        if (Utilities.isNull(mTicketDetail.getDiscountReason())) {
            mDiscountNotifyTv.setVisibility(View.GONE);
        } else {
            mDiscountNotifyTv.setVisibility(View.VISIBLE);
        }
    }

    // Rebuilds the house- and room-mate lists from this house's housemates; both get the same
    // entries. The role decides the path: an owner always sees the mates with the owner
    // instructions. A tenant sees them only when the current issue level matches a level constant
    // and the list is non-empty, and otherwise loses any tenant selection.
    private void fillHouseView(Ticket.ProblemCost problemCost) {
        mTicketDetail.getHouseMateList().clear();
        mTicketDetail.getRoomMateList().clear();
        mTicketDetail.setRoleForHouse(problemCost.getRole());
        // Tenants are sent to the issue level field next, others to the comment.
        if ("tenant".equalsIgnoreCase(mTicketDetail.getRoleForHouse())) {
            mIssueLevelLayout.requestFocus();
        } else {
            mCommentTv.requestFocus();
        }
        List<Ticket.Mates> mHouseMateList = problemCost.getHousematesList();
        if (mHouseMateList != null) {
            mTicketDetail.getHouseMateList().addAll(mHouseMateList);
            mTicketDetail.getRoomMateList().addAll(mHouseMateList);
        }

        if ("owner".equals(mTicketDetail.getRoleForHouse())) {
            mIssueLevelLayout.setVisibility(View.VISIBLE);
            mIssueLevelLabelTv.setVisibility(View.VISIBLE);
            showMates(getResources().getString(R.string.add_ticket_instructions_owner_text), mTicketDetail.getHouseMateList(), 0);
        } else if (HOUSE_LEVEL_ISSUE.equalsIgnoreCase(mIssueTypeSp.getSelectedItem().toString()) && mTicketDetail.getHouseMateList().size() > 0) {
            mIssueLevelLayout.setVisibility(View.VISIBLE);
            mIssueLevelLabelTv.setVisibility(View.VISIBLE);
            showMates(mSharedTicketMsg, mTicketDetail.getHouseMateList(), HOUSE_LEVEL);
        } else if (ROOM_LEVEL_ISSUE.equalsIgnoreCase(mIssueTypeSp.getSelectedItem().toString()) && mTicketDetail.getRoomMateList().size() > 0) {
            mIssueLevelLayout.setVisibility(View.VISIBLE);
            mIssueLevelLabelTv.setVisibility(View.VISIBLE);
            showMates(mSharedTicketMsg, mTicketDetail.getRoomMateList(), ROOM_LEVEL);
        } else {
            mIssueLevelLayout.setVisibility(View.VISIBLE);
            mIssueLevelLabelTv.setVisibility(View.VISIBLE);
            mServiceInstructionsTv.setVisibility(View.GONE);
            mRoommateRcv.setVisibility(View.GONE);
            if (mTicketDetail != null && mTicketDetail.getTenantsList() != null && mTicketDetail.getTenantsList().size() > 0) {
                mTicketDetail.getTenantsList().clear();
                mIsSharedTicket = false;
            }
        }
    }

    // Builds a fresh adapter from the ServiceType array each time express is available. Position 0
    // is a greyed prompt, position 1 clears express, shows the normal total and the date and time
    // section, and position 2 sets express, shows the express row and total, and hides the date
    // and time section.
    private void enableExpressService() {
        mServiceTypeSpinnerLayout.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> mServiceTypeAdapter = ArrayAdapter.createFromResource(this, R.array.ServiceType, R.layout.forms_spinner_item);
        mServiceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mServiceTypeSp.setAdapter(mServiceTypeAdapter);
        mServiceTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0 && parent.getChildAt(pos) != null) {
                    ((TextView) parent.getChildAt(pos)).setTextColor(ContextCompat.getColor(AddTicketsActivity.this, R.color.form_hint_color));
                } else if (pos == 1) {
                    mExpressSelectedTv.setVisibility(View.GONE);
                    mExpressServiceRow.setVisibility(View.GONE);
                    mTicketDetail.setExpressServiceAvail(false);
                    mTotalCostTv.setText(Utilities.prependRupeeIcon(mContext, mTicketDetail.getTotalCharges()));
                    mServiceDateTimeLayout.setVisibility(View.VISIBLE);
                } else if (pos == 2) {
                    mTicketDetail.setExpressServiceAvail(true);
                    mExpressSelectedTv.setVisibility(View.VISIBLE);
                    mExpressServiceRow.setVisibility(View.VISIBLE);
                    mTotalCostTv.setText(Utilities.prependRupeeIcon(mContext, mTicketDetail.getTotalExpressCharges()));
                    mServiceDateTimeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Fetches the problem tree with the session email encoded into the query. An intent-supplied
    // requester role and a positive tracker id replace the session role with both values. The
    // result is only stored, not shown. A failed parse leaves mProblemWrapper null, so the next
    // tap on the problem field retries.
    private void getProblemList() {
        if (Utilities.isNetworkAvailable(AddTicketsActivity.this)) {
            showProgressDialog();
            String url = RequestURL.PROBLEM_TYEPES_SERVICE_REQ_URL + "&email=" + Uri.encode(SessionManager.INSTANCE.getEmailFromPref());
            if(!TextUtils.isEmpty(mRequesterRole) && mTrackerId > 0){
                url += "&role=" + mRequesterRole + "&tracker_id=" + mTrackerId;
            }else{
                url += "&role=" + mTicketDetail.getUserRole();
            }
            problemTypesTask = new JsonObjectRequest(Request.Method.GET,
                    url,
                    null,
                    new JsonResponseListener(this, RequestURL.PROBLEM_TYEPES_SERVICE_REQ_URL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            if (response != null) {
                                try {
                                    Gson gson = new Gson();
                                    mProblemWrapper = gson.fromJson(response.toString(), ProblemWrapper.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    mProblemWrapper = null;
                                }
                            }

                        }
                    },
                    new ErrorResponseListener(AddTicketsActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            hidePDialogs();
                            // An error body, when present, is only logged; the base listener
                            // handles the user-facing part.
                            if (error.networkResponse != null) {
                                String responseBody = new String(error.networkResponse.data);
                                NestLog.i(TAG, responseBody);
                            }
                        }
                    }) {
                // Every request carries the session auth token and email as headers alongside JSON
                // accept and content types.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    headers.put("email", SessionManager.INSTANCE.getEmailFromPref());
                    return headers;
                }
            };
            // The TAG tag lets onDestroy cancel this request, so no response arrives after the
            // activity is gone.
            problemTypesTask.setShouldCache(false);
            problemTypesTask.setTag(TAG);
            AppController.getInstance().setRetryPolicy(problemTypesTask);
            AppController.getInstance().addToRequestQueue(problemTypesTask);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    // Posts the chosen problem path to get per-house costs. The affiliate case overwrites the
    // role, adds tracker_id and switches URL. position is the house to show when isNewService is
    // false (restore). When it is true, the current house is used, or index 0 if none is flagged
    // current. A JSONException while building the body is only logged; the request still goes out
    // with whatever was put.
    private void getProblemTypesDetails(String problem_type, String sub_problem_type, String sub_sub_problem_type, int position, boolean isNewService) {
        String url = RequestURL.TICKET_PROBLEM_COST_URL;
        JSONObject authJson = Utilities.getAuthJson();
        try {
            authJson.put("problemtype", problem_type);
            authJson.put("subproblemtype", sub_problem_type);
            authJson.put("subsubproblemtype", sub_sub_problem_type);
            authJson.put("role", SessionManager.INSTANCE.getUserRole());
            if(!TextUtils.isEmpty(mRequesterRole) && mTrackerId > 0){
                authJson.put("role", mRequesterRole);
                authJson.put("tracker_id", mTrackerId);
                url = RequestURL.TICKET_AFFILIATE_PROBLEM_COST_URL;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utilities.isNetworkAvailable(AddTicketsActivity.this)) {
            showProgressDialog();
            JsonObjectRequest mTicketsReq = new JsonObjectRequest(Request.Method.POST,
                    url,
                    authJson,
                    new JsonResponseListener(this, url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            hidePDialogs();
                            if (response != null) {
                                try {
                                    // A response without success=true leaves mTicket null, so
                                    // house selection does nothing until a later request succeeds.
                                    if (response.optBoolean("success", false)) {
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // TimeSlot deserializer
                                        gsonBuilder.registerTypeAdapter(new TypeToken<LinkedHashMap<String, List<Ticket.TimeSlot>>>() {
                                        }.getType(), new ArrayOfObjectsToMapDeserializer());
                                        Gson gson = gsonBuilder.create();
                                        // Starts at the passed position; each entry flagged as
                                        // current house overwrites it with its own index, so the
                                        // last flagged entry wins.
                                        int mSelectedPosition = position;
                                        // The per-house cost lists must be cleared before the
                                        // loop, because the house adapter wraps mTicketDetail's
                                        // title list, which is refilled in place.
                                        mSharedTicketMsg = response.optString("shared_ticket_creation_warning");
                                        mTicketDetail.getHouseIdList().clear();
                                        List<String> mHouseIdList = new ArrayList<>();
                                        mTicketDetail.getHouseTitleList().clear();
                                        mTicketDetail.setAffiliateTrackerId(mTrackerId);
                                        List<String> mHouseTitleList = new ArrayList<>();
                                        mTicket = gson.fromJson(response.toString(), Ticket.class);
                                        if (mTicket != null && mTicket.getProblemCostList() != null) {
                                            for (int i = 0; i < mTicket.getProblemCostList().size(); i++) {
                                                Ticket.ProblemCost problemCost = mTicket.getProblemCostList().get(i);
                                                if (problemCost != null) {
                                                    // The discount reason comes once at the top level of
                                                    // the response and is copied into each house's cost,
                                                    // so fillCostView can read it per house.
                                                    String discountReason = response.optString("discount_reason");
                                                    if (problemCost.getCost() != null) {
                                                        problemCost.getCost().setDiscountReason(discountReason);
                                                    }
                                                    // Titles get a suffix: the current house gets the
                                                    // current-house label; others get a tenant or owner
                                                    // label by role, or just a space for any other role.
                                                    // Id and title are appended together, which keeps
                                                    // the two lists parallel.
                                                    String role = " ";
                                                    if (problemCost.getCurrenthouse()) {
                                                        role = " " + getString(R.string.add_ticket_current_house);
                                                        mHouseIdList.add(String.valueOf(problemCost.getId()));
                                                        mHouseTitleList.add(problemCost.getTitle() + role);
                                                        mSelectedPosition = i;
                                                    }
                                                    if (!problemCost.getCurrenthouse()) {
                                                        mHouseIdList.add(String.valueOf(problemCost.getId()));
                                                        if ("tenant".equalsIgnoreCase(problemCost.getRole())) {
                                                            role += getString(R.string.add_ticket_role_tenant);
                                                        } else if ("owner".equalsIgnoreCase(problemCost.getRole())) {
                                                            role += getString(R.string.add_ticket_role_owner);
                                                        }
                                                        mHouseTitleList.add(problemCost.getTitle() + role);
                                                    }
                                                }
                                            }
                                            mTicketDetail.getHouseIdList().addAll(mHouseIdList);
                                            mTicketDetail.getHouseTitleList().addAll(mHouseTitleList);
                                        } else {
                                            errorDialog(getString(R.string.add_ticket_toast_msg));
                                        }

                                        // An empty house list is a dead end: errorDialog closes
                                        // the screen. A single house disables the spinner and
                                        // whitens its background, so it reads as fixed text.
                                        if (mTicketDetail.getHouseTitleList().size() > 0) {
                                            mTenantHouseLayout.setVisibility(View.VISIBLE);
                                            if (mHousesArrayAdapter != null) {
                                                mHousesArrayAdapter.notifyDataSetChanged();
                                            }
                                            if(isNewService){
                                                fillViews(mTicket.getProblemCostList().get(mSelectedPosition));
                                                mHousesSp.setSelection(mSelectedPosition);
                                            }else{
                                                fillViews(mTicket.getProblemCostList().get(position));
                                                mHousesSp.setSelection(position);
                                            }
                                            if (mTicketDetail.getHouseTitleList().size() == 1) {
                                                mHousesSp.setEnabled(false);
                                                mHousesSp.setBackgroundColor(ContextCompat.getColor(AddTicketsActivity.this, R.color.white));
                                            }

                                        } else {
                                            errorDialog(getString(R.string.add_ticket_toast_msg));
                                        }
                                    } else {
                                        mTicket = null;
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    hidePDialogs();
                                    errorDialog(getString(R.string.add_ticket_toast_msg));
                                }
                            }

                        }
                    },
                    new ErrorResponseListener(this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hidePDialogs();
                            if (error.networkResponse != null) {
                                String body;
                                body = new String(error.networkResponse.data);
                                if(!TextUtils.isEmpty(body)){
                                    Gson gson = new Gson();
                                    TicketError ticketError = null;
                                    try {
                                        ticketError = gson.fromJson(body, TicketError.class);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }

                                    if (ticketError != null  && !ticketError.getSuccess() && ticketError.getData() != null) {
                                        String ticketId = ticketError.getData().getTicketid();
                                        if (!TextUtils.isEmpty(ticketId)) {
                                            showTicketExistDialog(ticketId);
                                            hideViews();
                                            return;
                                        }
                                    }
                                }
                            }
                            super.onErrorResponse(error);
                        }
                    });
            mTicketsReq.setShouldCache(false);
            mTicketsReq.setTag(TAG);
            AppController.getInstance().setRetryPolicy(mTicketsReq);
            AppController.getInstance().addToRequestQueue(mTicketsReq);
        } else {
            // Internet error
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    // Removes unavailable slots from the map in place, drops dates left with no slots, and lists
    // the remaining dates in map order. For example, a date with three slots of which one is free
    // keeps one slot, and a date with none free disappears. Date and time are reset to "" first,
    // so with no dates left both spinners are emptied and validation blocks the submit.
    private void setDateAndTimeInSpinner(final Map<String, List<Ticket.TimeSlot>> calender) {
        Iterator it = calender.entrySet().iterator();
        mTicketDetail.getDateList().clear();
        mTicketDetail.setDate("");
        mTicketDetail.setTime("");

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            List<Ticket.TimeSlot> slots = (List<Ticket.TimeSlot>) pair.getValue();
            Iterator<Ticket.TimeSlot> iterator = slots.iterator();
            while (iterator.hasNext()) {
                Ticket.TimeSlot slot = iterator.next();
                boolean available = slot.getAvailable();
                if (!available) {
                    iterator.remove();
                }
            }
            if (slots.size() > 0) {
                mTicketDetail.getDateList().add(pair.getKey().toString());
            } else {
                it.remove();
            }
        }
        DateAdapter mDateAdapter = new DateAdapter(AddTicketsActivity.this, mTicketDetail.getDateList());
        if (mTicketDetail.getDateList() == null || mTicketDetail.getDateList().size() == 0) {
            mDateSp.setAdapter(null);
            mTimeSp.setAdapter(null);
        } else {
            mDateSp.setAdapter(mDateAdapter);
        }
        // Choosing a date stores it and gives the time spinner only that date's remaining slots.
        mDateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                mTicketDetail.setDate(mTicketDetail.getDateList().get(pos));
                List<Ticket.TimeSlot> timeSlots = calender.get(mTicketDetail.getDateList().get(pos));
                TimeAdapter mTimeAdapter = new TimeAdapter(AddTicketsActivity.this, timeSlots);
                mTimeSp.setAdapter(mTimeAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Looks the slot list up again by the date spinner's current index, then stores the chosen
        // time text and the area manager id of that slot; pos indexes the slots of the selected
        // date.
        mTimeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                List<Ticket.TimeSlot> timeSlots = calender.get(mTicketDetail.getDateList().get(mDateSp.getSelectedItemPosition()));
                mTicketDetail.setTime(mTimeSp.getSelectedItem().toString());
                mTicketDetail.setAreaManagerId(timeSlots.get(pos).getManager().getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Copies the comment and phones from their views. The issue level becomes "" while the prompt
    // is selected. The service type is "" when express is unavailable or its prompt is selected.
    // The subject joins the non-empty problem parts with the arrow string, so "Plumbing", "Tap",
    // "" becomes "Plumbing <arrow> Tap". Validation reads only what this method stored.
    private void setData() {

        mTicketDetail.setDescription(mCommentTv.getText().toString());

        mTicketDetail.setPhone(mPhoneTv.getText().toString());
        mTicketDetail.setAlternatePhone(mAlternatePhoneTv.getText().toString());


        if (mIssueTypeSp.getSelectedItemPosition() != 0) {
            // Item selected
            mTicketDetail.setIssueLevel(mIssueTypeSp.getSelectedItem().toString());
        } else {

            mTicketDetail.setIssueLevel("");
        }
        if (mTicketDetail.isExpressServiceEnabled()) {

            if (mServiceTypeSp.getSelectedItemPosition() != 0) {
                // Item selected
                mTicketDetail.setServiceType(mServiceTypeSp.getSelectedItem().toString());

            } else {
                mTicketDetail.setServiceType("");
            }
        } else {
            mTicketDetail.setServiceType("");
        }
        String subject = mTicketDetail.getRequestType();

        if (Utilities.isNotNull(mTicketDetail.getRequestSubType())) {
            subject = subject + " "+ this.getResources().getString(R.string.add_ticket_right_arrow)+" " + mTicketDetail.getRequestSubType();
        }

        if (Utilities.isNotNull(mTicketDetail.getRequestSubSubType())) {
            subject = subject + " "+ this.getResources().getString(R.string.add_ticket_right_arrow)+" " + mTicketDetail.getRequestSubSubType();
        }
        mTicketDetail.setSubject(subject);
    }

    // The house field is set from whether a house id is present, and 0 otherwise. The multipart
    // task sends mTicketDetail and the photo paths to the ticket create URL, and the listener
    // below handles its result.
    private void sentTicketDetails() {
        JSONObject authJson = Utilities.getAuthJson();

        try {
            if (Utilities.isNotNull(mTicketDetail.getHouseId())) {
                authJson.put("house", Utilities.isNotNull(mTicketDetail.getHouseId()));
            } else {
                authJson.put("house", 0);
            }
        } catch (JSONException e) {
            Toast.makeText(getBaseContext(), "Some Internal error occurred", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(AddTicketsActivity.this)) {
            // The array has one slot fewer than mImageList; the loop copies the absolute path of
            // every entry but the last.
            String[] uploadFilePaths = new String[mImageList.size() - 1];
            for (int i = 0; i < mImageList.size() - 1; i++) {
                uploadFilePaths[i] = mImageList.get(i).getAbsolutePath();
            }
            MultiPartPhotoUploadTask multiPartPhotoUploadTask = new MultiPartPhotoUploadTask(AddTicketsActivity.this, uploadFilePaths, mTicketDetail,
                    RequestURL.TICKET_CREATE_URL);

            multiPartPhotoUploadTask.setListener(new OnTaskCompleted() {
                @Override
                public void processFinish(String result) {
                    try {
                        JSONObject mResultJson = new JSONObject(result);
                        boolean isSuccess = mResultJson.optBoolean("success");
                        // Cached images are cleared only on success. A failed or unparsable
                        // result keeps the screen open.
                        if (!isSuccess) {
                            Utilities.showToast(AddTicketsActivity.this, getString(R.string.something_went_wrong));
                            return;
                        }
                        removeAllImagesFromCache();
                        addImageAdapter = null;
                        long mNonChatEndTime = Calendar.getInstance().getTimeInMillis();
                        // The session time is in milliseconds since mNonChatStartTime, which is
                        // set on a fresh start in onCreate and kept across restores.
                        long sessionTime = mNonChatEndTime - mNonChatStartTime;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Phone", mTicketDetail.getPhone());
                        params.put("Alternate Phone", mTicketDetail.getAlternatePhone());
                        params.put("House", mTicketDetail.getHouseId());
                        params.put("Service Request Type", mTicketDetail.getRequestType());
                        params.put("Service Request Sub Type", mTicketDetail.getRequestSubType());
                        params.put("Service Request Sub Sub Type", mTicketDetail.getRequestSubSubType());
                        params.put("Service Type", mTicketDetail.getServiceType());
                        params.put("Date", mTicketDetail.getDate());
                        params.put("Time", mTicketDetail.getTime());
                        params.put("Comment", mTicketDetail.getDescription());
                        params.put("Is Shared Ticket", mIsSharedTicket);
                        params.put("Non Chat Session Time", String.valueOf(sessionTime));
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, params, "Submitted New Service Request");
                        Intent redirectIntent = new Intent(AddTicketsActivity.this, ServiceRequestListActivity.class);
                        // The list screen is started as a new task with CLEAR_TOP, and this
                        // activity returns RESULT_OK. A caller that passes
                        // skip_launch_service_list true gets only the result, with no list screen.
                        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AddTicketsActivity.this.setResult(Activity.RESULT_OK);
                        AddTicketsActivity.this.finish();
                        if(!getIntent().getBooleanExtra("skip_launch_service_list", false)){
                            startActivity(redirectIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            multiPartPhotoUploadTask.execute();
        } else {
            // Internet error
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    // Checks run in a fixed order and the first failure wins: problem, house, phone, alternate
    // phone (only when given), issue level, then, only for schedule-visit problems, service type
    // (only when express is available), date and time. The comment must be at least 20 characters,
    // so a 19-character comment fails. The failing view is made focusable first, so spinners and
    // layouts can take focus.
    private boolean validateFormData(String houseId, String phone, String alternate_phone, String requestType, String issueLevel, String serviceType) {

        boolean cancel = false;
        View focusView = null;
        if (!Utilities.isNotNull(requestType)) {

            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_request_type));
            focusView = mProblemTv;
            cancel = true;

        }
        else if (!Utilities.isNotNull(houseId)) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_house));
            focusView = mHousesSp;
            cancel = true;
        }
        else if (!Utilities.isNotNull(phone) || !Utilities.validatePhone(phone)) {
            mPhoneTv.setError(getString(R.string.error_invalid_phone));
            focusView = mPhoneTv;
            cancel = true;
        } else if (Utilities.isNotNull(alternate_phone) && !Utilities.validatePhone(alternate_phone)) {
            mAlternatePhoneTv.setError(getString(R.string.error_invalid_phone));
            focusView = mAlternatePhoneTv;
            cancel = true;
        } else if (!Utilities.isNotNull(issueLevel)) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_issue_level));
            focusView = mIssueLevelLayout;
            cancel = true;
        } else if (mTicketDetail.isRequireScheduleVisit() && mTicketDetail.isExpressServiceEnabled() && !Utilities.isNotNull(serviceType)) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_service_type));
            focusView = mServiceTypeSp;
            cancel = true;
        } else if (mTicketDetail.isRequireScheduleVisit() && !Utilities.isNotNull(mTicketDetail.getDate())) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_date));
            focusView = mDateSp;
            cancel = true;
        } else if (mTicketDetail.isRequireScheduleVisit() && !Utilities.isNotNull(mTicketDetail.getTime())) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_time));
            focusView = mTimeSp;
            cancel = true;
        } else if (!Utilities.isNotNull(mTicketDetail.getDescription()) || mTicketDetail.getDescription().length() < 20) {
            Utilities.showToast(this, getResources().getString(R.string.add_ticket_error_comment_length));
            focusView = mCommentTv;
            cancel = true;
        }
        if (cancel) {
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving with unsaved input asks for confirmation; otherwise the activity closes
        // normally.
        if (isInputChanged()) {
            createConfirmExit();
        } else {
            super.onBackPressed();
        }
    }

    private void createConfirmExit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm_message_form)
                .setTitle(getString(R.string.dialog_title_confirm_exit))
                .setNegativeButton(getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.dialog_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Exiting drops the cached images before finishing, as the
                                // successful submit does, and slides the screen out to the right.
                                removeAllImagesFromCache();
                                AddTicketsActivity.this.finish();
                                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                            }
                        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow follows the same confirm-or-leave rule as the back button.
        if (itemId == android.R.id.home) {
            if (isInputChanged()) {
                createConfirmExit();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Counts as changed when a problem has been chosen or the issue level is past the prompt.
    // ArrayAdapter item ids equal positions, so an id above 0 means a real level. Phone, comment
    // and photos are not checked.
    private boolean isInputChanged() {

        long mSelectedIssueType = mIssueTypeSp.getSelectedItemId();
        return (Utilities.isNotNull(mProblemTv.getText().toString())
                || mSelectedIssueType > 0);

    }

    // Places the note next to the tapped icon. The vertical offset is the icon bottom minus half
    // the root height, both converted through dpFromPx; both branches of the ternary give that
    // same signed difference. For example, 300 against a half-height of 400 gives -100, which
    // pxFromDp turns back before it becomes params.y. With END gravity, x counts from the right
    // edge, so a 1080-wide root and an icon at left 1000 give x = 80.
    private void openNoteDialog(View view) {

        Rect offsetViewBounds = new Rect();
        int mYoffset = 0;
        int mXoffset = 0;
        if (view.getGlobalVisibleRect(offsetViewBounds)) {
            View rootView = view.getRootView();
            int rootViewDpFromTop = (int) Utilities.dpFromPx(this, rootView.getBottom() / 2);
            int yFromTopDp = (int) Utilities.dpFromPx(this, offsetViewBounds.bottom);
            int xFromLeftPx = offsetViewBounds.left;
            int xFromRightDp = rootView.getWidth() - xFromLeftPx;
            mYoffset = yFromTopDp <= rootViewDpFromTop ? -(rootViewDpFromTop - yFromTopDp) : (yFromTopDp - rootViewDpFromTop);
            mXoffset = xFromRightDp;
        }

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The issue-level note is the default layout; the service, charge and discount icons
        // replace it. The charge and discount notes share a layout and show the tag description
        // and the discount reason respectively.
        View popupView = layoutInflater.inflate(R.layout.issues_type_notes_layout, null);
        if (view.equals(mServiceNotifyTv)) {
            popupView = layoutInflater.inflate(R.layout.show_tickets_notes_layout, null);
        } else if (view.equals(mServiceChargeNotifyTv)) {
            popupView = layoutInflater.inflate(R.layout.show_charges_note_layout, null);
            TextView mNoteMsg = (TextView) popupView.findViewById(R.id.add_ticket_service_cost_note_tv);
            mNoteMsg.setText(mTicketDetail.getTagDesc());
        } else if (view.equals(mDiscountNotifyTv)) {
            popupView = layoutInflater.inflate(R.layout.show_charges_note_layout, null);
            TextView mTitle = (TextView) popupView.findViewById(R.id.title_tv);
            mTitle.setText(R.string.ticket_discounts_reason);
            TextView mNoteMsg = (TextView) popupView.findViewById(R.id.add_ticket_service_cost_note_tv);
            mNoteMsg.setText(mTicketDetail.getDiscountReason());
        }
        mNoteDialog.setCanceledOnTouchOutside(true);
        mNoteDialog.setContentView(popupView);
        mNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = mNoteDialog.getWindow().getAttributes();
        // Replaces the window flags with keep-screen-on alone; CENTER_VERTICAL | END makes x and y
        // offsets from the right edge and from the vertical centre.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params.y = (int) Utilities.pxFromDp(this, mYoffset);
        params.x = mXoffset;
        mNoteDialog.show();
    }

    @Override
    public void setProblemText(String problemType, String subProblemType, String subSubProblemType, boolean requireScheduleVisit, String[] issueLevels) {
        Utilities.hideSoftKeyboard(this);
        SpannableStringBuilder stringBuilder = formatProblemText(problemType, subProblemType, subSubProblemType);
        if(!mProblemTv.getText().toString().equals(stringBuilder.toString())){
            setProblemType(stringBuilder);
            mTicketDetail.setRequestType(problemType);
            mTicketDetail.setRequestSubType(subProblemType);
            mTicketDetail.setRequestSubSubType(subSubProblemType);
            mTicketDetail.setRequireScheduleVisit(requireScheduleVisit);
            getProblemTypesDetails(problemType, subProblemType, subSubProblemType, 0, true);
        }
        if (issueLevels != null && issueLevels.length > 0) {
            mIssueLevels.clear();
            mIssueLevels.add(getString(R.string.select_issue_level));
            mIssueLevels.addAll(Arrays.asList(issueLevels));
            if(mIssueTypeAdapter != null) {
                mIssueTypeAdapter.notifyDataSetChanged();
            }
        }
        dialogFragment.dismissAllowingStateLoss();
    }

    // Joins the non-empty parts with spaces around the arrow string; an empty type with a subtype
    // still starts with the separator. setData builds the same text as a plain string for the
    // subject, and setProblemText compares this output with the shown text.
    private SpannableStringBuilder formatProblemText(String type, String subtype, String subsubtype){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(Utilities.isNotNull(type)) {
            stringBuilder.append(type);
        }
        if(Utilities.isNotNull(subtype)) {
            stringBuilder.append(" ").append(this.getResources().getString(R.string.add_ticket_right_arrow)).append(" ").append(subtype);
        }
        if(Utilities.isNotNull(subsubtype)) {
            stringBuilder.append(" ").append(this.getResources().getString(R.string.add_ticket_right_arrow)).append(" ").append(subsubtype);
        }
        return stringBuilder;
    }

    @Override
    public ProblemWrapper getProblemWrapper(){
        return mProblemWrapper;
    }

    // Plain int additions used for the totals in fillCostView; the discount is subtracted by the
    // caller.
    private int sumTotalCharges(int x, int y) {
        return x + y;
    }

    private int sumTotalCharges(int x, int y, int z) {
        return x + y + z;
    }

    // Non-cancellable, and its only button finishes the activity, so a house-less or unparsable
    // cost response ends the form.
    private void errorDialog(String msg) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTicketsActivity.this);

        alertDialog.setMessage(msg).setCancelable(false)
                .setPositiveButton(AddTicketsActivity.this.getString(R.string.dashboard_dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                               AddTicketsActivity.this.finish();
                            }
                        });
        alertDialog.create().show();
    }

    // Yes opens the existing ticket with the current problem text as subject and finishes this
    // screen. No clears the problem text, so choosing the same problem again differs from the
    // shown text and triggers a new cost request.
    private void showTicketExistDialog(final String ticketId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage(getString(R.string.add_ticket_error_ticket_exist, ticketId)).setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(AddTicketsActivity.this, DetailedRequestActivity.class);
                                intent.putExtra("ticket_id", ticketId);
                                intent.putExtra("subject", mProblemTv.getText().toString());
                                intent.putExtra("status", "");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mProblemTv.setText("");
                                dialog.dismiss();
                            }
                        });
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        // Cancels both the problem-list and the cost requests, since both were tagged with TAG;
        // super runs afterwards.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void setFocus(){
        // Gives focus to the photo block, which recolours its hint label through the focus
        // listener set in setViews.
        mAddImagesLayout.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVE_PROBLEM_WRAPPER, mProblemWrapper);
        outState.putParcelable(SAVE_TICKET_DETAIL, mTicketDetail);
        outState.putInt(SAVE_HOUSE_SELECTED, mHousesSp.getSelectedItemPosition());
        outState.putLong(SAVE_NON_CHAT_START_TIME, mNonChatStartTime);
        outState.putStringArrayList(SAVE_ISSUE_LEVEL, mIssueLevels);
        super.onSaveInstanceState(outState);
    }

    // Gson model for the data object of an error body; only ticketid is read.
    public class ErrorData{
        @Expose
        @SerializedName("ticketid")
        private String ticketid;

        public String getTicketid() {
            return ticketid;
        }
        public void setTicketid(String ticketid) {
            this.ticketid = ticketid;
        }
    }

    // Gson model for the error body of the cost request, read as success, data and info. The error
    // listener acts only when success is false and data holds a ticket id.
    public class TicketError{
        @Expose
        @SerializedName("success")
        private boolean success;

        @Expose
        @SerializedName("data")
        private ErrorData data;

        @Expose
        @SerializedName("info")
        private String info;

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public ErrorData getData() {
            return data;
        }

        public void setData(ErrorData data) {
            this.data = data;
        }


    }
}
