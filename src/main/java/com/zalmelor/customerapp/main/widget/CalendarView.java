/*
 * Month calendar widget that shows a grid of days, greys out and disables days outside a start and
 * end date or on listed holidays, and reports the day a user taps. A caller sets the range with
 * setDates and then calls updateCalendar, which builds 35 or 42 day cells for the displayed month
 * and hands them to CalendarAdapter. The adapter's getView styles each cell from the shared range,
 * holiday and selection fields. The grid's click listener moves the green highlight, tracked
 * through mPrevSelectedDatePosition, and forwards the date to the EventHandler. The arrow buttons
 * step the displayed month and rebuild the grid.
 */
package com.zalmelor.customerapp.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalmelor.customerapp.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    // for logging
    private static final String LOGTAG = "Calendar View";

    // how many days to show, five weeks
    private static final int DAYS_COUNT = 35;

    /**
     * Used when the first 35 cells end before the displayed month does, so the grid grows to six
     * full weeks.
     */
    private static final int SIX_WEEKS_DAYS_COUNT = 42;

    // default date format
    private static final String DATE_FORMAT = "MMM yyyy";
    /**
     * Pattern of the strings in mHolidaysDates, which getView parses for every cell.
     */
    private static final String AVAILABLE_DATE_FORMAT = "dd-MM-yyyy";

    // date format
    private String dateFormat;

    // current displayed month
    private Calendar mCurrentDate = Calendar.getInstance();

    //event handling
    private EventHandler eventHandler = null;
    /**
     * Calendar forms of the range ends, used by updateCalendar for the arrow buttons; getView sets
     * them again from mStartDate and mEndDate for every cell, so those Date fields decide the
     * enabled range.
     */
    public Calendar mStartDateCal;
    public Calendar mEndDateCal;

    /**
     * Chooses the month setDates opens on: the start month when true, the end month when false. It
     * is read only there, so it must be set before setDates to have an effect.
     */
    private boolean mIsCalenderIncreasing = true;

    /**
     * The selected day, with the month 0-based; getView highlights the cell that matches all three
     * values, and a tap overwrites them. They start at 0, and no cell matches day 0.
     */
    private int mSelectedDayOfMonth;
    private int mSelectedYear;
    private int mSelectedMonth;
    /**
     * Grid position of the highlighted cell, which the click listener uses to restore that cell's
     * colours. getView sets it when it draws the selected day, and the arrow buttons reset it to
     * 0.
     */
    private int mPrevSelectedDatePosition = 0;
    /**
     * Both hold the moment of construction until setDates replaces them.
     */
    public Date mStartDate = new Date(), mEndDate = new Date();
    /**
     * Holiday days as dd-MM-yyyy strings; only the day and month are compared, so each entry
     * disables that day in every year the grid shows.
     */
    public ArrayList<String> mHolidaysDates = new ArrayList<>();

    /**
     * Created without attributes, so the default date format is used.
     */
    public CalendarView(Context context) {
        super(context);
        initControl(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        // The layout must be inflated into this view first, because assignUiElements looks up its
        // child views and assignClickHandlers then attaches listeners to them. No adapter is set
        // here, so the grid stays empty until updateCalendar runs.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);
        mStartDateCal = Calendar.getInstance();
        mEndDateCal = Calendar.getInstance();
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();

    }

    /**
     * Load date format from attributes
     */
    private void loadDateFormat(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used; then no format is given and the
        // code falls back to DATE_FORMAT. Recycling in finally releases the TypedArray even if
        // reading fails.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            // try to load provided date format, and fallback to default otherwise
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally {
            ta.recycle();
        }
    }

    /**
     * Stores both bounds, syncs the range calendars and points the displayed month at one end. It
     * does not redraw, so updateCalendar must follow. Because the whole date is cloned, later
     * month steps start from that day of the month, and Calendar.add clamps a day 31 to the last
     * day of a shorter month.
     */
    public void setDates(Date startDate, Date endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        mStartDateCal.setTime(startDate);
        mEndDateCal.setTime(mEndDate);
        if (mIsCalenderIncreasing) {
            mCurrentDate = (Calendar) mStartDateCal.clone();
        } else
            mCurrentDate = (Calendar) mEndDateCal.clone();


    }

    /**
     * Month is 0-based, as in Calendar.MONTH. Highlighting compares year, month and day.
     */
    public void setSelectedDay(int year, int month, int date) {
        // Only stores the values; the highlight appears the next time the cells are drawn, for
        // example after updateCalendar.
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDayOfMonth = date;
    }

    /**
     * Assign ui elements to xml layout
     */
    private void assignUiElements() {
        // layout is inflated, assign local variables to components
        header = findViewById(R.id.calendar_header);
        btnPrev = findViewById(R.id.calendar_prev_button);
        btnNext = findViewById(R.id.calendar_next_button);
        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);
    }

    /**
     * Assign click handlers to ui components
     */
    private void assignClickHandlers() {
        // Each arrow shifts the displayed month by one and rebuilds the grid. The reset to 0 comes
        // after updateCalendar, but the new adapter's getView runs in the later layout pass and
        // sets the position again if the selected day is in the grid.
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDate.add(Calendar.MONTH, 1);
                updateCalendar();
                mPrevSelectedDatePosition = 0;
            }
        });

        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDate.add(Calendar.MONTH, -1);
                updateCalendar();
                mPrevSelectedDatePosition = 0;
            }
        });


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Disabled cells, which are out of range or holidays, ignore taps, and the null
                // checks skip events that have no list or no cell.
                if (adapterView != null && view != null && view.isEnabled()) {
                    // Tapping the cell that is already highlighted skips the restore step and only
                    // highlights it again.
                    if (mPrevSelectedDatePosition != i) {
                        // The adapter position is used as the child index, and the old cell is
                        // reset only when that child exists and is enabled, so a greyed-out cell
                        // keeps its grey.
                        if ((adapterView.getChildAt(mPrevSelectedDatePosition)) != null && (adapterView.getChildAt(mPrevSelectedDatePosition).isEnabled())) {
                            adapterView.getChildAt(mPrevSelectedDatePosition).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                            ((TextView) (adapterView.getChildAt(mPrevSelectedDatePosition))).setTextColor(ContextCompat.getColor(getContext(), R.color.Black));

                            // Today is matched by day and month alone, as in getView, so the
                            // restored cell gets the same colour for today that getView would give
                            // it.
                            Calendar today = Calendar.getInstance();
                            Date dateItem = (Date) adapterView.getItemAtPosition(mPrevSelectedDatePosition);
                            Calendar clearedDateCal = Calendar.getInstance();
                            clearedDateCal.setTime(dateItem);
                            if (today.get(Calendar.DAY_OF_MONTH) == clearedDateCal.get(Calendar.DAY_OF_MONTH)
                                    && today.get(Calendar.MONTH) == clearedDateCal.get(Calendar.MONTH)) {
                                ((TextView) (adapterView.getChildAt(mPrevSelectedDatePosition))).setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_black));

                            }
                        }
                    }

                    // The tapped cell is coloured in place without rebuilding the grid. Its date
                    // is stored below so that getView keeps the highlight on later redraws.
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bright_green));
                    ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    Date date = (Date) adapterView.getItemAtPosition(i);
                    Calendar selectedCal = Calendar.getInstance();
                    selectedCal.setTime(date);
                    mSelectedYear = selectedCal.get(Calendar.YEAR);
                    mSelectedMonth = selectedCal.get(Calendar.MONTH);
                    mSelectedDayOfMonth = selectedCal.get(Calendar.DAY_OF_MONTH);
                    // eventHandler is null until setEventHandler is called, so it must be set
                    // before the first enabled cell is tapped. The Date passed has the time of day
                    // of the displayed-month calendar the cells were stepped from.
                    eventHandler.onDayPress(selectedCal.getTime());
                    mPrevSelectedDatePosition = i;
                }

            }

        });
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar() {
        ArrayList<Date> cells = new ArrayList<>();
        // A copy is walked forward day by day so that mCurrentDate keeps the displayed month.
        Calendar calendar = (Calendar) mCurrentDate.clone();

        // Compares month and year, so only the start month itself hides the back button.
        if ((calendar.get(Calendar.MONTH) == mStartDateCal.get(Calendar.MONTH)) && (calendar.get(Calendar.YEAR) == mStartDateCal.get(Calendar.YEAR))) {
            btnPrev.setVisibility(View.GONE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, DAYS_COUNT);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the Sunday on or before the 1st. DAY_OF_WEEK counts Sunday as 1, so a 1st
        // that falls on a Wednesday (4) moves back 3 days, and the weeks start on Sunday whatever
        // the locale.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));


        // fill cells
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        }

        // After five weeks, calendar holds the day after the last cell. If that day is still in
        // the displayed month, a sixth week is added. For example, a 31-day month whose 1st is a
        // Friday (6) starts 5 days early, cells 5 to 34 hold days 1 to 30, and day 31 forces 42
        // cells.
        if (calendar.get(Calendar.MONTH) == mCurrentDate.get(Calendar.MONTH))
            while (cells.size() < SIX_WEEKS_DAYS_COUNT) {
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }



        // calendar now holds the first day after the grid, which falls in the following month. In
        // the end year, next shows only while that month has not passed the end month. With end
        // month 5, showing month 4 leaves calendar in month 5, so next stays visible; showing
        // month 5 leaves it in month 6, so next is hidden. For other years, the later branches
        // compare the day when the month numbers match and otherwise only the years.
        if ((calendar.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR)) && (calendar.get(Calendar.MONTH) > mEndDateCal.get(Calendar.MONTH))) {
            btnNext.setVisibility(View.GONE);
        } else if ((calendar.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR)) && (calendar.get(Calendar.MONTH) <= mEndDateCal.get(Calendar.MONTH))) {
            btnNext.setVisibility(View.VISIBLE);
        } else if (calendar.get(Calendar.MONTH) == mEndDateCal.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) <= mEndDateCal.get(Calendar.DAY_OF_MONTH)) {
                btnNext.setVisibility(View.VISIBLE);
            } else {
                btnNext.setVisibility(View.GONE);
            }
        } else {
            btnNext.setVisibility(calendar.get(Calendar.YEAR) < mEndDateCal.get(Calendar.YEAR) ? View.VISIBLE : View.GONE);
        }


        // update grid
        grid.setAdapter(new CalendarAdapter(getContext(), cells));

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        // The title comes from mCurrentDate, not from the first cell, which may lie in the
        // previous month. The English locale keeps month names in English whatever the device
        // language is.
        txtDate.setText(sdf.format(mCurrentDate.getTime()));
    }

    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * This interface defines what events to be reported to
     * the outside world
     */
    public interface EventHandler {
        /**
         * Called from the grid's click listener with the date of the enabled cell that was tapped.
         */
        void onDayPress(Date date);
    }

    public boolean isCalenderIncreasing() {
        return mIsCalenderIncreasing;
    }

    public void setIsCalenderIncreasing(boolean IsCalenderIncreasing) {
        mIsCalenderIncreasing = IsCalenderIncreasing;
    }

    private TextView txtDate;
    private GridView grid;
    private LinearLayout header;
    private ImageView btnPrev, btnNext;

    public void setHolidaysDates(ArrayList<String> holidaysDates) {
        // Keeps the caller's list itself, so later changes to it show up the next time cells are
        // drawn. A null list turns the holiday check off.
        this.mHolidaysDates = holidaysDates;
    }

    // inner class, adapter for calendar days
    private class CalendarAdapter extends ArrayAdapter<Date> {
        private LayoutInflater inflater;

        /**
         * Adapter over the day list built by updateCalendar; each position is one Date cell, and a
         * new adapter per rebuild makes every cell pass through getView again.
         */
        CalendarAdapter(Context context, ArrayList<Date> days) {
            super(context, R.layout.control_calendar_day, days);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            // day in question
            Date date = getItem(position);
            // The cell's year, month and day drive every check below.
            Calendar commingCal = Calendar.getInstance();
            commingCal.setTime(date);
            int day = commingCal.get(Calendar.DAY_OF_MONTH);
            int month = commingCal.get(Calendar.MONTH);
            int year = commingCal.get(Calendar.YEAR);

            // Set again from the Date fields on every call, because the range calendars are public
            // and also written by setDates.
            mStartDateCal.setTime(mStartDate);
            mEndDateCal.setTime(mEndDate);

            int startDate = mStartDateCal.get(Calendar.DAY_OF_MONTH);
            int endDate = mEndDateCal.get(Calendar.DAY_OF_MONTH);
            int endMonth = mEndDateCal.get(Calendar.MONTH);

            // inflate item if it does not exist yet
            if (convertView == null)
                convertView = inflater.inflate(R.layout.control_calendar_day, parent, false);

            // The root of the day layout must be a TextView for this cast and the ones below.
            TextView textView = (TextView) convertView;
            // Recycled views keep the state of the cell they last showed, so typeface, colour,
            // enabled state and background are reset before any rule applies.
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.BLACK);
            convertView.setEnabled(true);
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            // An entry that fails to parse is printed and skipped; a matching entry disables the
            // cell and greys its text. The range rules below only ever disable cells, so a holiday
            // stays disabled.
            SimpleDateFormat formatter = new SimpleDateFormat(AVAILABLE_DATE_FORMAT, Locale.ENGLISH);
            if (mHolidaysDates != null) {
                for (int j = 0; j < mHolidaysDates.size(); j++) {
                    try {
                        Date holiday = formatter.parse(mHolidaysDates.get(j));
                        Calendar commingCalHoliday = Calendar.getInstance();
                        commingCalHoliday.setTime(holiday);
                        int holidayDay = commingCalHoliday.get(Calendar.DAY_OF_MONTH);
                        int holidayMonth = commingCalHoliday.get(Calendar.MONTH);

                        if (holidayDay == day && holidayMonth == month) {
                            convertView.setEnabled(false);
                            ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // When the range lies within one year, cells in other years are disabled and the rest
            // are checked by month and day against both ends.
            if (mStartDateCal.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR)) {
                // For example, with start day 10 in the start month, day 9 of that month is
                // disabled and day 10 stays enabled.
                if ((year != mStartDateCal.get(Calendar.YEAR)) || ((month == mStartDateCal.get(Calendar.MONTH)) && (day < startDate))) {
                    convertView.setEnabled(false);
                    ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                } else if (month < mStartDateCal.get(Calendar.MONTH)) {
                    convertView.setEnabled(false);
                    ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                } else if ((month == endMonth) && (day > endDate)) {
                    convertView.setEnabled(false);
                    ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                } else if (month > endMonth) {
                    convertView.setEnabled(false);
                    ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                }
            } else {
                // For a range that spans years, start-year cells are checked only against the
                // start, end-year cells only against the end, and cells outside both years are
                // disabled. Cells in the years between stay enabled.
                if (mStartDateCal.get(Calendar.YEAR) != mEndDateCal.get(Calendar.YEAR)) {
                    if ((year == mStartDateCal.get(Calendar.YEAR)) && (year != mEndDateCal.get(Calendar.YEAR))) {
                        if ((month == mStartDateCal.get(Calendar.MONTH)) && (day < startDate)) {
                            convertView.setEnabled(false);
                            ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                        } else if (month < mStartDateCal.get(Calendar.MONTH)) {
                            convertView.setEnabled(false);
                            ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                        }
                    } else {
                        if ((year != mStartDateCal.get(Calendar.YEAR)) && (year == mEndDateCal.get(Calendar.YEAR))) {
                            if ((month == endMonth) && (day > endDate)) {
                                convertView.setEnabled(false);
                                ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                            } else if (month > endMonth) {
                                convertView.setEnabled(false);
                                ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                            }
                        } else if ((year < mStartDateCal.get(Calendar.YEAR)) || (year > mEndDateCal.get(Calendar.YEAR))) {
                            convertView.setEnabled(false);
                            ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                        }
                    }
                }
            }

            // Today is matched by day and month only and is applied after the range rules, so its
            // text colour replaces the grey even on a disabled cell.
            Calendar today = Calendar.getInstance();
            if (today.get(Calendar.DAY_OF_MONTH) == commingCal.get(Calendar.DAY_OF_MONTH)
                    && today.get(Calendar.MONTH) == commingCal.get(Calendar.MONTH)) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_black));

            }

            // A full year, month and day match highlights the cell and records its position so the
            // next tap can restore it; because this runs last, it overrides the colour for today.
            if (mSelectedYear == year && mSelectedMonth == month && mSelectedDayOfMonth == day) {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bright_green));
                ((TextView) convertView).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mPrevSelectedDatePosition = position;
            }

            // set text
            textView.setText(String.valueOf(commingCal.get(Calendar.DAY_OF_MONTH)));
            return convertView;
        }
    }
}
