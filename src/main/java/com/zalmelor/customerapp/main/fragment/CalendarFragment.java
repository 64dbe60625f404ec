/*
 * A title-less dialog that lets the user pick one date and hands it to the host through
 * OnDateSetListener. All setup comes from the arguments bundle: the title, note text, direction
 * flag, start and end dates, holidays, an optional preselected day, and a move_in flag for the
 * button label. Each day press stores the date and its year, month and day fields. The set button
 * passes these fields on only once a date is held, then dismisses the dialog.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.CalendarView;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarFragment extends DialogFragment implements View.OnClickListener {
    /**
     * These are the argument keys that callers use when building the bundle for newInstance.
     */
    public static final String IS_INCREASING_CALENDER_TYPE = "is_increasing_calender_type";
    public static final String NOTE_TEXT = "note";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String HOLIDAYS = "holidays";
    /**
     * This is the pattern for the START_DATE and END_DATE strings, parsed with Locale.ENGLISH so
     * the day-month-year fields are read regardless of the device locale.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    private OnDateSetListener mOnDateSetListener;

    /**
     * A non-null mSelectedDate means a day was pressed or preselected; onClick checks it before
     * reporting the date.
     */
    private Date mSelectedDate, mStartDate, mEndDate;

    /**
     * The year, month and day fields mirror mSelectedDate. The month is zero-based, as in
     * Calendar.MONTH, and -1 in all three means no preselection.
     */
    private int mSelectedYear;

    private int mSelectedMonth;

    private int mSelectedDayOfMonth;

    public Activity mActivity;

    /**
     * onCreateView reads getArguments() without a null check, so callers must supply the bundle
     * through this method.
     */
    public static CalendarFragment newInstance(Bundle options) {
        CalendarFragment calendarFragment = new CalendarFragment();
        calendarFragment.setArguments(options);

        return calendarFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity that implements OnDateSetListener; any other host fails
        // here with a ClassCastException.
        try {
            mActivity = (Activity) context;
            mOnDateSetListener = (OnDateSetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDateSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar; the title is shown in the layout's own TextView instead.
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_view_layout, container,
                false);

        ((TextView) view.findViewById(R.id.calendar_title_tv))
                .setText(getArguments().getString("title"));


        TextView termsTv = (TextView) view.findViewById(R.id.terms_tv);
        String noteText = getArguments().getString(NOTE_TEXT);
        // An empty or missing note hides the terms text. Later, the same check also picks the
        // label of the set button.
        if (TextUtils.isEmpty(noteText))
            termsTv.setVisibility(View.GONE);
        else {
            termsTv.setVisibility(View.VISIBLE);
            termsTv.setText(noteText);
        }
        CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        // When the argument is absent, the flag defaults to true.
        calendarView.setIsCalenderIncreasing(getArguments().getBoolean(IS_INCREASING_CALENDER_TYPE, true));
        calendarView.setEventHandler(new CalendarView.EventHandler() {

            @Override
            public void onDayPress(Date date) {
                // A null date shows a toast and keeps any earlier selection.
                if (date != null) {
                    mSelectedDate = date;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mSelectedDate);

                    mSelectedYear = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so a date in March yields 2; the host receives
                    // this value as it is.
                    mSelectedMonth = cal.get(Calendar.MONTH);
                    mSelectedDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                } else {
                    Utilities.showToast(mActivity, getString(R.string.calendar_error_no_date_selected));
                }
            }
        });

        // The month text and arrow image are reached by position inside CalendarView's first
        // child. The instanceof checks skip the styling when those positions hold other view
        // types.
        ViewGroup groupParent = (ViewGroup) calendarView.getChildAt(0);

        // Get child at location 0 of the CalendarView's first child and
        // style it when it is the month text.
        View childChild = groupParent.getChildAt(0);
        if (childChild instanceof TextView) {
            TextView monthText = (TextView) childChild;
            monthText.setTextColor(ContextCompat.getColor(mActivity,
                    R.color.OrangeRed));

            // Converts 10dp to pixels, for example 20 px on a density of 2.0, and adds it to the
            // bottom padding of the month text.
            int padding = (int) (getResources().getDisplayMetrics().density * 10.0F);
            monthText.setPadding(monthText.getCompoundPaddingLeft(),
                    monthText.getCompoundPaddingTop(),
                    monthText.getCompoundPaddingRight(),
                    monthText.getCompoundPaddingBottom() + padding);
        }


        // Gets reference to the child at location 2.
        childChild = groupParent.getChildAt(2);

        // Clears the background when that child is an image.
        if (childChild instanceof ImageView) {
            ImageView imageView = (ImageView) childChild;
            // Resource 0 removes the background of the image.
            imageView.setBackgroundResource(0);
        }

        ((Button) view.findViewById(R.id.calender_cancel_btn))
                .setOnClickListener(this);
        Button selectBtn = (Button) view.findViewById(R.id.calender_set_btn);

        // The label is the confirm text when there is no note, or the rent start date text when
        // there is a note. The move_in flag overrides both.
        if (TextUtils.isEmpty(noteText)) {
            selectBtn.setText(R.string.choose_option_btn_confirm_text);
        } else {
            selectBtn.setText(R.string.set_rent_start_date);
        }
        if (getArguments().getBoolean("move_in")) {
            selectBtn.setText(getString(R.string.set_move_in_date));
        }
        selectBtn.setOnClickListener(this);
        // A preselection counts only when all three values are present; any missing one leaves
        // mSelectedDate null.
        mSelectedYear = getArguments().getInt("SelectedYear", -1);
        mSelectedMonth = getArguments().getInt("SelectedMonth", -1);
        mSelectedDayOfMonth = getArguments().getInt("SelectedDayOfMonth", -1);

        if (mSelectedYear != -1 && mSelectedMonth != -1 && mSelectedDayOfMonth != -1) {
            Calendar calender = Calendar.getInstance();
            // Calendar.set changes only the date fields, so the stored Date keeps the current time
            // of day.
            calender.set(mSelectedYear, mSelectedMonth, mSelectedDayOfMonth);
            mSelectedDate = calender.getTime();
        }
        calendarView.setHolidaysDates(getArguments().getStringArrayList(HOLIDAYS));
        calendarView.setSelectedDay(mSelectedYear, mSelectedMonth, mSelectedDayOfMonth);


        //Set startDate and endDate
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            // If the start date throws ParseException, the end date is not parsed, and both fields
            // keep their earlier values.
            mStartDate = sdf.parse(getArguments().getString(START_DATE, null));
            mEndDate = sdf.parse(getArguments().getString(END_DATE, null));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The range is applied first, and updateCalendar then redraws the view with the holidays,
        // selection and range.
        calendarView.setDates(mStartDate, mEndDate);
        calendarView.updateCalendar();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Pressing set without a selection shows a toast and keeps the dialog open.
        if (v.getId() == R.id.calender_set_btn) {
            if (mSelectedDate != null) {
                mOnDateSetListener.onCalenderDateSet(mSelectedYear,
                        mSelectedMonth, mSelectedDayOfMonth);
                dismiss();
            } else {
                Utilities.showToast(mActivity, getString(R.string.calendar_error_no_date_selected));
            }
        } else if (v.getId() == R.id.calender_cancel_btn) {
            dismiss();
        }
    }

    /**
     * The month argument is zero-based, as in Calendar.MONTH.
     */
    public interface OnDateSetListener {
        void onCalenderDateSet(int year, int month, int date);
    }
}
