package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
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

import com.zalmelor.customerapp.main.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The type Calendar view.
 */
public class CalendarView extends LinearLayout {
    /**
     * The constant LOGTAG.
     */
    private static final String LOGTAG = "Calendar View";
    /**
     * The Mcurrent date.
     */
    private Calendar mCurrentDate = Calendar.getInstance();
    /**
     * The Start date.
     */
    public Calendar mStartDateCal, mEndDateCal;
    /**
     * The Event handler.
     */
    private EventHandler eventHandler = null;

    // internal components
    /**
     * The Header.
     */
    private LinearLayout header;
    /**
     * The Btn prev.
     */
    private ImageView btnPrev;
    /**
     * The Btn next.
     */
    private ImageView btnNext;
    /**
     * The Txt date.
     */
    private TextView txtDate;
    /**
     * The Grid.
     */
    private GridView grid;

    /**
     * The constant DATE_FORMAT.
     */
    private static final String DATE_FORMAT = "MMM yyyy";

    /**
     * The constant AVAILABLE_DATE_FORMAT.
     */
    private static final String AVAILABLE_DATE_FORMAT = "dd-MM-yyyy";

    /**
     * The constant DAYS_COUNT.
     */
    private static final int DAYS_COUNT = 35;
    /**
     * The constant SIX_WEEKS_DAYS_COUNT.
     */
    private static final int SIX_WEEKS_DAYS_COUNT = 42;

    /**
     * The Date format.
     */
    // date format
    private String dateFormat;
    /**
     * The m is calender increasing.
     */
    private boolean mIsCalenderIncreasing = true;
    /**
     * The m previous selected date position.
     */
    private int mPrevSelectedDatePosition = 0;

    /**
     * The M start date.
     */
    public Date mStartDate = new Date();
    /**
     * The M end date.
     */
    public Date mEndDate = new Date();
    /**
     * The M selected month.
     */
    private int mSelectedMonth;
    /**
     * The M selected day of month.
     */
    private int mSelectedDayOfMonth;
    /**
     * The M selected year.
     */
    private int mSelectedYear;
    /**
     * The M holidays dates.
     */
    public ArrayList<String> mHolidaysDates = new ArrayList<>();

    /**
     * Instantiates a new Calendar view.
     *
     * @param context the context
     */
    public CalendarView(Context context) {
        // Created without attributes, so the default date format is used.
        super(context);
        initControl(context, null);
    }

    /**
     * Instantiates a new Calendar view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    /**
     * Instantiates a new Calendar view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Is calender increasing boolean.
     *
     * @return the boolean
     */
    public boolean isCalenderIncreasing() {
        return mIsCalenderIncreasing;
    }

    /**
     * Sets is calender increasing.
     *
     * @param mIsCalenderIncreasing the m is calender increasing
     */
    public void setIsCalenderIncreasing(boolean mIsCalenderIncreasing) {
        this.mIsCalenderIncreasing = mIsCalenderIncreasing;
    }

    /**
     * INITIALIZE CONTROL VIEW
     */
    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view attaches the layout's children here; assignUiElements relies on
        // that to find them by id.
        inflater.inflate(R.layout.control_calendar, this);
        mStartDateCal = Calendar.getInstance();
        mEndDateCal = Calendar.getInstance();
        // Must run before updateCalendar, which formats the title with dateFormat.
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();
    }

    /**
     * Load date format.
     *
     * @param attrs the attrs
     */
    private void loadDateFormat(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            // try to load provided date format, and fallback to default otherwise
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            // Falls back to "MMM yyyy" when the dateFormat attribute is absent.
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally {
            // Recycled in finally so the TypedArray is released even if reading fails.
            ta.recycle();
        }
    }

    /**
     * Assign ui elements.
     */
    private void assignUiElements() {
        // layout is inflated, assign local variables to components
        header = (LinearLayout) findViewById(R.id.calendar_header);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);
    }

    /**
     * Assign click handlers.
     */
    private void assignClickHandlers() {
        // moving to the next or previous month
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDate.add(Calendar.MONTH, 1);
                updateCalendar();
                // Positions from the old month's grid no longer apply; getView sets this again
                // when the selected day is drawn in the new month.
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
        // selecting a day
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // reset the previous selection, then highlight the tapped day
                if (parent != null && view != null && view.isEnabled()) {
                    // Restore the previous cell only if it is a different cell that is still
                    // enabled; disabled cells keep their grey colour.
                    if (mPrevSelectedDatePosition != position && parent.getChildAt(mPrevSelectedDatePosition) != null && parent.getChildAt(mPrevSelectedDatePosition).isEnabled()) {
                        parent.getChildAt(mPrevSelectedDatePosition).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        ((TextView) parent.getChildAt(mPrevSelectedDatePosition)).setTextColor(ContextCompat.getColor(getContext(), R.color.Black));
                        Calendar nowCal = Calendar.getInstance();
                        Date itemDate = (Date) parent.getItemAtPosition(mPrevSelectedDatePosition);
                        Calendar itemCal = Calendar.getInstance();
                        itemCal.setTime(itemDate);
                        // Puts back the orange "today" colour if the previous selection was today;
                        // only day and month are compared, not year.
                        if (nowCal.get(Calendar.DAY_OF_MONTH) == itemCal.get(Calendar.DAY_OF_MONTH) && nowCal.get(Calendar.MONTH) == itemCal.get(Calendar.MONTH)) {
                            ((TextView) parent.getChildAt(mPrevSelectedDatePosition)).setTextColor(ContextCompat.getColor(getContext(), R.color.OrangeRed));
                        }

                    }
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fav_green));
                    ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    Date item = (Date) parent.getItemAtPosition(position);
                    Calendar selectedCal = Calendar.getInstance();
                    selectedCal.setTime(item);
                    mSelectedMonth = selectedCal.get(Calendar.MONTH);
                    mSelectedDayOfMonth = selectedCal.get(Calendar.DAY_OF_MONTH);
                    mSelectedYear = selectedCal.get(Calendar.YEAR);
                    // eventHandler has no null check, so it must be set before the first tap on an
                    // enabled day.
                    eventHandler.onDayPress(selectedCal.getTime());
                    // Remembered so the next tap can clear this cell's highlight.
                    mPrevSelectedDatePosition = position;
                }
            }
        });

    }

    /**
     * Display month and year in header.
     * Fill calendar grid with day numbers.
     */
    public void updateCalendar() {
        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = (Calendar) mCurrentDate.clone();
        // Hides "previous" while the shown month is the start month; month and year are
        // compared.
        if (calendar.get(Calendar.YEAR) == mStartDateCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == mStartDateCal.get(Calendar.MONTH)) {
            btnPrev.setVisibility(GONE);
        } else {
            btnPrev.setVisibility(VISIBLE);
        }

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, DAYS_COUNT);
        // Moves to the 1st of the shown month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the 1st; a
        // 1st on Wednesday (4) steps back 3 days.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

        // fill cells
        while (cells.size() < DAYS_COUNT) {
            // Five weeks, 35 cells, cover most months.
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // If the day after cell 35 is still in this month, the month needs a sixth row; a 31-day
        // month starting Friday needs 5 + 31 = 36 cells, so it fills to 42.
        if (calendar.get(Calendar.MONTH) == mCurrentDate.get(Calendar.MONTH)) {
            while (cells.size() < SIX_WEEKS_DAYS_COUNT) {
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // calendar now sits on the day after the last cell. "Next" is hidden once that date passes
        // the end month in the same year or falls in a later year; in an earlier year only month
        // and day are compared, and if no branch matches the visibility is left as it was.
        if (calendar.get(Calendar.YEAR) > mEndDateCal.get(Calendar.YEAR) || (calendar.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) > mEndDateCal.get(Calendar.MONTH))) {
            btnNext.setVisibility(GONE);
        } else if (calendar.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) <= mEndDateCal.get(Calendar.MONTH)) {
            btnNext.setVisibility(VISIBLE);
        } else if (calendar.get(Calendar.MONTH) == mEndDateCal.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) <= mEndDateCal.get(Calendar.DAY_OF_MONTH)) {
                btnNext.setVisibility(VISIBLE);
            } else {
                btnNext.setVisibility(GONE);
            }
        }
        // update grid
        grid.setAdapter(new CalendarAdapter(getContext(), cells));

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        // The title shows the displayed month with English month names.
        txtDate.setText(sdf.format(mCurrentDate.getTime()));
    }


    /**
     * Sets dates.
     *
     * @param startDate the start date
     * @param endDate   the end date
     */
    public void setDates(Date startDate, Date endDate) {
        // Does not redraw; the caller must call updateCalendar afterwards. Needs initControl to
        // have created the range calendars.
        mStartDate = startDate;
        mEndDate = endDate;
        mStartDateCal.setTime(mStartDate);
        mEndDateCal.setTime(mEndDate);
        if (mIsCalenderIncreasing) {
            // Cloned so stepping months does not move the range calendars.
            this.mCurrentDate = (Calendar) mStartDateCal.clone();
        } else {
            this.mCurrentDate = (Calendar) mEndDateCal.clone();

        }
    }

    /**
     * Sets holidays dates.
     *
     * @param list the list
     */
    public void setHolidaysDates(ArrayList<String> list) {
        // The list is kept by reference; getView parses each entry as "dd-MM-yyyy" on every draw.
        mHolidaysDates = list;
    }

    /**
     * Sets selected day.
     *
     * @param year    the year
     * @param month   the month
     * @param dayOfMonth the day of month
     */
    public void setSelectedDay(int year, int month,int dayOfMonth){
        // Year, month and day together decide the highlight in getView.
        mSelectedYear = year;
        mSelectedMonth  = month;
        mSelectedDayOfMonth = dayOfMonth;
    }

    /**
     * Assign event handler.
     *
     * @param eventHandler the event handler
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * The interface Event handler.
     */
// inner class
    public interface EventHandler {
        /**
         * On day press.
         *
         * @param date the date
         */
        void onDayPress(Date date);
    }

    /**
     * The type Calendar adapter.
     */
// inner class, the main calendar adapter
    private class CalendarAdapter extends ArrayAdapter<Date> {

        /**
         * The Inflater.
         */
// day inflater

        private LayoutInflater inflater;

        /**
         * Instantiates a new Calendar adapter.
         *
         * @param context the context
         * @param days    the days
         */
// default constructor
        CalendarAdapter(Context context, ArrayList<Date> days) {
            super(context, R.layout.control_calendar_day, days);
            inflater = LayoutInflater.from(context);
        }

        /**
         * @return view of selected View.
         */
// inflate a new day view or reuse the given one
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // day in question
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getItem(position));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            // Re-synced from the public Date fields on every cell so range checks follow them even
            // if they were reassigned directly.
            mStartDateCal.setTime(mStartDate);
            mEndDateCal.setTime(mEndDate);

            int startDay = mStartDateCal.get(Calendar.DAY_OF_MONTH);
            int endDay = mEndDateCal.get(Calendar.DAY_OF_MONTH);
            int endMonth = mEndDateCal.get(Calendar.MONTH);

            if (view == null) {
                // Inflate only when there is no recycled view to reuse.
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);
            }
            TextView txtDay = (TextView) view;
            // A reused view keeps the previous day's style, so typeface, colours and enabled
            // state are reset first.
            txtDay.setTypeface(null, Typeface.NORMAL);
            txtDay.setTextColor(Color.BLACK);
            view.setEnabled(true);
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            DateFormat sdf = new SimpleDateFormat(AVAILABLE_DATE_FORMAT, Locale.ENGLISH);
            if (mHolidaysDates != null) {
                for (int i = 0; i < mHolidaysDates.size(); i++) {
                    try {
                        // Entries that fail to parse are skipped. Holidays match on day and month
                        // only, so the date is disabled in every year shown.
                        Date date = sdf.parse(mHolidaysDates.get(i));
                        Calendar holidayCalendar = Calendar.getInstance();
                        holidayCalendar.setTime(date);
                        int dd = holidayCalendar.get(Calendar.DAY_OF_MONTH);
                        int mm = holidayCalendar.get(Calendar.MONTH);
                        // disable holidays
                        if (dd == day && mm == month) {
                            view.setEnabled(false);
                            txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Start and end in the same year: disable days before the start or after the end,
            // comparing month and day.
            if (mStartDateCal.get(Calendar.YEAR) == mEndDateCal.get(Calendar.YEAR)) {
                // if it is out of date range
                if (month == mStartDateCal.get(Calendar.MONTH) && day < startDay) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));

                } else if (month < mStartDateCal.get(Calendar.MONTH)) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));

                } else if (month == endMonth && day > endDay) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                } else if (month > endMonth) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                }
            } else if (year == mStartDateCal.get(Calendar.YEAR) && year != mEndDateCal.get(Calendar.YEAR)) {
                // if it is out of date range
                if (month == mStartDateCal.get(Calendar.MONTH) && day < startDay) {
                    // Range spans years and this day is in the start year: only the lower bound
                    // applies.
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));

                } else if (month < mStartDateCal.get(Calendar.MONTH)) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                }
            } else if (year != mStartDateCal.get(Calendar.YEAR) && year == mEndDateCal.get(Calendar.YEAR)) {

                // Day is in the end year: only the upper bound applies. Days in other years are
                // never disabled here.
                if (month == endMonth && day > endDay) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                } else if (month > endMonth) {
                    view.setEnabled(false);
                    txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.layout_grey_bg));
                }
            }

            // highlight today
            Calendar nowCal = Calendar.getInstance();
            // Today is orange even when disabled, since this runs after the grey colouring; only
            // day and month are compared.
            if (nowCal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && nowCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.OrangeRed));
            }
            // The selected day overrides all colours, and its position is recorded so the tap
            // handler can clear it later.
            if(mSelectedYear == year && mSelectedMonth == month && mSelectedDayOfMonth == day ){
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fav_green));
                txtDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mPrevSelectedDatePosition = position;
            }
            // set text
            txtDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            return view;
        }

    }
}
