/*
 * Runs the bill-split flow inside one fragment container. onCreate shows the view-bills fragment
 * when the BILL_ACTION extra is VIEW_BILLS; otherwise it shows the split-detail fragment, which is
 * also the default when the extra is missing. loadNextFragment then puts the confirm fragment on
 * top. Through BillSplitInterface, the fragments share a request JSON, a profile split array and a
 * splitter list held here, so values one fragment sets can be read by the next. Date fields open a
 * calendar dialog through showCalenderDialog, and the chosen date is sent back to the fragment in
 * the container.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.fragment.BillSplitConfirmFragment;
import com.zalmelor.customerapp.main.fragment.BillSplitDetailFragment;
import com.zalmelor.customerapp.main.fragment.BillSplitViewBillFragment;
import com.zalmelor.customerapp.main.fragment.CalendarFragment;
import com.zalmelor.customerapp.main.interfaces.BillSplitInterface;
import com.zalmelor.customerapp.main.model.BillSplitModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillSplitActivity extends BaseAuthCheckerActivity implements CalendarFragment.OnDateSetListener,
        BillSplitInterface {

    /**
     * Tag used to find and replace an earlier calendar dialog.
     */
    private static final String FRAGMENT_STARTING_DATE_CALENDAR = "startDateCalendar";
    /**
     * Counts confirm fragments pushed by loadNextFragment; zero means the first fragment is
     * showing.
     */
    private int mActiveId = 0;
    /**
     * Id of the date field that opened the calendar, handed back in setDate.
     */
    private int mDateId;
    private JSONObject mRequestJson;
    private JSONArray mProfileSplitArray;
    private List<BillSplitModel.SplitterModel> mSplitterList;

    @Override
    public void setRequestJson(JSONObject jsonObject) {
        mRequestJson = jsonObject;
    }

    @Override
    public JSONObject getRequestJson() {
        return mRequestJson;
    }

    @Override
    public JSONArray getProfileSplit() {
        return mProfileSplitArray;
    }

    @Override
    public void setProfileSplit(JSONArray jsonArray) {
        mProfileSplitArray = jsonArray;
    }

    @Override
    public void setSplitterList(List<BillSplitModel.SplitterModel> mSplitterList) {
        this.mSplitterList = mSplitterList;
    }

    @Override
    public List<BillSplitModel.SplitterModel> getSplitterList() {
        return mSplitterList;
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_split);

        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.tenant_uploaded_bill_details_title));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int action = getIntent().getIntExtra(TenantUtilitiesActivity.BILL_ACTION, TenantUtilitiesActivity.SPLIT_BILL);
        BillSplitDetailFragment billSplitDetailFragment = new BillSplitDetailFragment();
        if (action == TenantUtilitiesActivity.VIEW_BILLS) {
            BillSplitViewBillFragment billSplitViewBillFragment = new BillSplitViewBillFragment();
            transaction.replace(R.id.bill_split_fragments, billSplitViewBillFragment);
            // The first fragment is on the back stack too, which onBackPressed relies on.
            transaction.addToBackStack(BillSplitViewBillFragment.class.getName());
        } else {
            transaction.replace(R.id.bill_split_fragments, billSplitDetailFragment);
            transaction.addToBackStack(BillSplitDetailFragment.class.getName());
        }
        // Commits without throwing even if the activity state was already saved, though the change
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void loadNextFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BillSplitConfirmFragment billSplitConfirmFragment = new BillSplitConfirmFragment();
        transaction.replace(R.id.bill_split_fragments, billSplitConfirmFragment);
        transaction.addToBackStack(BillSplitConfirmFragment.class.getName());
        transaction.commitAllowingStateLoss();
        // Counted only after the commit, so one increment matches one back-stack entry.
        mActiveId++;
    }

    @Override
    public void onBackPressed() {
        // Trace with the detail fragment alone: this call pops it, mActiveId is 0, and the second
        // call finishes the activity with a slide-out animation. After one loadNextFragment there
        // are two entries: back pops the confirm fragment and only lowers mActiveId from 1 to 0.
        super.onBackPressed();
        if (mActiveId == 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
        } else {
            mActiveId--;
        }
    }

    @Override
    public void showCalenderDialog(final int dateId, String title, String startingDate, String endDate) {
        // Stored so onCalenderDateSet can tell which field the picked date belongs to.
        mDateId = dateId;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prevB = getSupportFragmentManager().findFragmentByTag(FRAGMENT_STARTING_DATE_CALENDAR);
        // Removes any calendar dialog still attached, so two are never stacked.
        if (prevB != null) {
            ft.remove(prevB);
        }
        ft.addToBackStack(null);
        Bundle bundle = new Bundle();
        // The dialog opens preselected on today's year, month and day.
        Calendar calendar = Calendar.getInstance();
        bundle.putInt("SelectedYear", calendar.get(Calendar.YEAR));
        bundle.putInt("SelectedMonth", calendar.get(Calendar.MONTH));
        bundle.putInt("SelectedDayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));
        bundle.putString("title", title);
        bundle.putString("start_date", startingDate);
        bundle.putBoolean("is_increasing_calender_type", false);
        if (Utilities.isNotNull(endDate)) {
            bundle.putString("end_date", endDate);
        } else {
            // Without an end date, the latest date offered is today, formatted as two-digit day,
            // two-digit month and four-digit year with English digits.
            bundle.putString("end_date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    .format(calendar.getTime()));
        }
        CalendarFragment cf = CalendarFragment.newInstance(bundle);
        cf.show(ft, FRAGMENT_STARTING_DATE_CALENDAR);
    }

    @Override
    public void onCalenderDateSet(int year, int month, int dayOfMonth) {
        // The date goes to whatever fragment is in the container, cast as the detail fragment.
        // Nothing happens when the container is empty.
        BillSplitDetailFragment f = (BillSplitDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bill_split_fragments);
        if (f != null) {
            f.setDate(mDateId, year, month, dayOfMonth);
        }
    }

    @Override
    public void endActivity() {
        finish();
    }

    @Override
    public Activity getActivity() {
        // Both getters return this activity, so fragments get their Activity and Context through
        // the interface.
        return BillSplitActivity.this;
    }

    @Override
    public Context getContext() {
        return BillSplitActivity.this;
    }
}
