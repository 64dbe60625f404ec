/*
 * Drives the explore-houses filter screen by binding tenant type, booking type, property type,
 * furnishing, price, bed and bedroom counts, distance, move-in date, prime and sold-out options to
 * the FilterObject that the activity holds. onCreateView looks up the views and pulls the shared
 * FilterObject and NqlObject from the activity. It then pushes the stored values into the widgets
 * through setFilter, and only after that attaches most listeners, so later user input writes
 * straight back into the same FilterObject. Taps arrive through onClick and fan out to helpers
 * that keep each choice group exclusive and its labels in step, while the price buttons and the
 * two price fields share selection state through a few flags. The move-in date goes out to a
 * CalendarFragment dialog and comes back through onCalenderDateSet, which also forwards it to the
 * activity.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.NqlFilterAdapter;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.NqlObject;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.main.widget.FilterIconTextLayout;
import com.zalmelor.customerapp.main.widget.HorizontalPicker;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * <p>
 * This fragment shows all the available filter.
 * </p>
 *
 */
public class ExploreHousesFilterFragment extends FilterAndSortBaseFragment
    implements View.OnClickListener, CalendarFragment.OnDateSetListener {
  private static final String TAG = ExploreHousesFilterFragment.class.getSimpleName();
  /**
   * Fragment-manager tag under which the move-in calendar dialog is shown, so that an earlier copy
   * can be found and removed before a new one opens.
   */
  private static final String FRAGMENT_MOVE_IN_DATE_CALENDAR = "moveinCalendar";
  /**
   * One TextView per preset price range, indexed 0 to 5 in the same order as the two arrays below.
   */
  private TextView[] mPriceTextViewArray = new TextView[6];
  /**
   * Parallel to mMaxPriceArray: index i selects the range mMinPriceArray[i]..mMaxPriceArray[i];
   * for example index 2 gives 10000..15000 and index 5 gives 50000..150000.
   */
  private int[] mMinPriceArray = {2000, 5000, 10000, 15000, 25000, 50000};
  private int[] mMaxPriceArray = {5000, 10000, 15000, 25000, 50000, 150000};
  private HorizontalPicker mBedPicker;
  private LinearLayout mBedPickerHolder;
  private HorizontalPicker mBedroomPicker;
  private LinearLayout mBedRoomLayout;
  private EditText mMinPriceEditText;
  private EditText mMaxPriceEditText;
  private FilterIconTextLayout mGirlFilter, mApartmentFilter;
  private FilterIconTextLayout mBoyFilter;
  private FilterIconTextLayout mFamilyFilter;
  private FilterIconTextLayout mRoomFilter;
  private FilterIconTextLayout mBedFilter;
  private FilterIconTextLayout mHouseFilter, mIndependentFilter;
  private FilterIconTextLayout mVillaFilter;
  private FilterIconTextLayout mFilterFullFurnished;
  private FilterIconTextLayout mFilterSemiFurnished;
  private FilterIconTextLayout mFilterUnfurnished;
  private TextView mMoveInDateCalendarTv, mMinBedsLabelTv;
  private String mStartDate, mEndDate;
  private CheckBox mHideSoldOutHousesCheckBox, mCBShowPrimeProperties;


  private SeekBar mDistanceSeekBar;
  private TextView mDistanceValue;

  /**
   * Index of the highlighted price button, with -1 meaning none is highlighted; as an int field it
   * starts at 0.
   */
  private int prevSelectedIndex;
  /**
   * Cleared when a price button is picked, so the first afterTextChanged caused by setPriceViews
   * filling the field does not count as a user edit; each later change sets them true.
   */
  private boolean mMinPriceTextEdited, mMaxPriceTextEdited;
  /**
   * True while a preset price button drives the min/max fields; a user edit to either field clears
   * it and un-highlights the button.
   */
  private boolean mPriceButtonSelected;
  private CardView mNqlLayout;
  private ScrollView parentScrollView;
  private NqlFilterAdapter mNqlFilterAdapter;
  private NqlObject mNqlObject;
  /**
   * Sentinel position for setPriceViews that is past the six buttons and means "clear the
   * highlighted button" rather than "select one".
   */
  private static final int DESELECT_ALL_INDEX = 10;

  public ExploreHousesFilterFragment() {

  }

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_explore_filter, container, false);
    parentScrollView = (ScrollView) view.findViewById(R.id.filter_scroll_view);
    mGirlFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_girl);
    mBoyFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_boy);
    mFamilyFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_family);
    mApartmentFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_apartment);
    mIndependentFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_independent);
    mVillaFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_villa);
    mHouseFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_house);
    mRoomFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_room);
    CardView moveinCalendar = (CardView) view.findViewById(R.id.movein_calendar_cv);
    mMoveInDateCalendarTv = (TextView) view.findViewById(R.id.movein_calendar_tv);
    TextView moveinCalendarIcon = (TextView) view.findViewById(R.id.move_in_calendar_icon);
    CustomFontUtility.getInstance(getContext()).setTypeface(moveinCalendarIcon);
    mBedFilter = (FilterIconTextLayout) view.findViewById(R.id.filter_bed);
    mFilterFullFurnished = (FilterIconTextLayout) view.findViewById(R.id.filter_full_fully_furnished);
    mFilterSemiFurnished = (FilterIconTextLayout) view.findViewById(R.id.filter_full_semi_furnished);
    mFilterUnfurnished = (FilterIconTextLayout) view.findViewById(R.id.filter_unfurnished);
    final TextView mMoreFiltersTextView = (TextView) view.findViewById(R.id.more_filters_title);
    mNqlLayout = (CardView) view.findViewById(R.id.nql_filters_layout);

    // The "more filters" link is shown only when the NQL object has a non-null, non-empty model
    // list; otherwise it is hidden and never gets a click handler.
    mNqlObject = mActivity.getNqlFilter();
    if ((mNqlObject != null) && (mNqlObject.getNqlModelList() != null) && (!mNqlObject.getNqlModelList().isEmpty())) {
      mMoreFiltersTextView.setVisibility(View.VISIBLE);
      mMoreFiltersTextView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Toggles the NQL card: a hidden card (INVISIBLE or GONE) is expanded, and a visible one
          // is collapsed.
          if (mNqlLayout.getVisibility() == View.INVISIBLE || mNqlLayout.getVisibility() == View.GONE) {
            mNqlLayout.setVisibility(View.VISIBLE);
            // Posted rather than run directly so the scroll happens after the newly visible card
            // has been laid out and the view can reach its new bottom.
            parentScrollView.post(new Runnable() {
              @Override
              public void run() {
                parentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
              }
            });
            Utilities.slideDown(mActivity, mNqlLayout);
          } else {
            // The slide-up animation starts first and the card is set GONE only after 200 ms (one
            // second divided by 5); hiding it at once would cut the animation short.
            Utilities.slideUp(mActivity, mNqlLayout);
            Handler handler = new Handler();
            Runnable r = new Runnable() {

              @Override
              public void run() {
                mNqlLayout.setVisibility(View.GONE);
              }
            };

            handler.postDelayed(r, DateUtils.SECOND_IN_MILLIS / 5);
          }

        }
      });
    } else {
      mMoreFiltersTextView.setVisibility(View.GONE);
    }

    RecyclerView nqlFilterRecyclerView = (RecyclerView) view.findViewById(R.id.nql_filter_rcv);
    nqlFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    nqlFilterRecyclerView.hasFixedSize();
    // The adapter is created only when an NQL object exists, so setNqlFilter later refreshes the
    // list only in that case.
    if (mNqlObject != null) {
      mNqlFilterAdapter = new NqlFilterAdapter(mActivity, mNqlObject);
      nqlFilterRecyclerView.setAdapter(mNqlFilterAdapter);
    }

    mBedPicker = (HorizontalPicker) view.findViewById(R.id.filter_minbeds);
    mBedPickerHolder = (LinearLayout) view.findViewById(R.id.filter_bed_count_holder);
    mBedroomPicker = (HorizontalPicker) view.findViewById(R.id.filter_min_bedroom);
    mMinPriceEditText = (EditText) view.findViewById(R.id.explore_filter_min_Value);
    mMaxPriceEditText = (EditText) view.findViewById(R.id.explore_filter_max_Value);
    mMinPriceEditText.addTextChangedListener(new TextWatcher() {


      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty min field falls back to 2000, the lowest preset. Non-empty text is parsed as an
        // int and stored as the minimum price.
        if (s == null || "".equals(s.toString())) {
          mFilterObject.setMinPriceValue(2000);
        } else {
          int minVal = Integer.parseInt(s.toString());
          mFilterObject.setMinPriceValue(minVal);
        }
        // Example: after a price button is tapped, setPriceViews writes this field while
        // mMinPriceTextEdited is false, so the selection stays; the flag then becomes true, and
        // the next edit clears the highlight and mPriceButtonSelected.
        if (mPriceButtonSelected && mMinPriceTextEdited) {
          setPriceViews(DESELECT_ALL_INDEX);
          mPriceButtonSelected = false;
        }
        mMinPriceTextEdited = true;
      }
    });
    mMaxPriceEditText.addTextChangedListener(new TextWatcher() {


      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty max field falls back to 150000, the highest preset bound; this mirrors the
        // min-field watcher above.
        if (s == null || "".equals(s.toString())) {
          mFilterObject.setMaxPriceValue(150000);
        } else {
          int maxVal = Integer.parseInt(s.toString());
          mFilterObject.setMaxPriceValue(maxVal);
        }
        if (mPriceButtonSelected && mMaxPriceTextEdited) {
          setPriceViews(DESELECT_ALL_INDEX);
          mPriceButtonSelected = false;
        }
        mMaxPriceTextEdited = true;
      }
    });

    mPriceTextViewArray[0] = (TextView) view.findViewById(R.id.less_than_fiveK);
    mPriceTextViewArray[1] = (TextView) view.findViewById(R.id.fiveK_to_tenK);
    mPriceTextViewArray[2] = (TextView) view.findViewById(R.id.tenK_to_fifteenK);
    mPriceTextViewArray[3] = (TextView) view.findViewById(R.id.fifteenK_to_twentyFiveK);
    mPriceTextViewArray[4] = (TextView) view.findViewById(R.id.twentyFiveK_to_fiftyK);
    mPriceTextViewArray[5] = (TextView) view.findViewById(R.id.more_than_fiftyK);

    // The tag holds a Boolean "is this button selected" flag, which handlePriceButtonClick casts
    // and reads, so every button needs it set before the first click.
    mPriceTextViewArray[0].setTag(false);
    mPriceTextViewArray[0].setOnClickListener(this);

    mPriceTextViewArray[1].setTag(false);
    mPriceTextViewArray[1].setOnClickListener(this);

    mPriceTextViewArray[2].setTag(false);
    mPriceTextViewArray[2].setOnClickListener(this);

    mPriceTextViewArray[3].setTag(false);
    mPriceTextViewArray[3].setOnClickListener(this);

    mPriceTextViewArray[4].setTag(false);
    mPriceTextViewArray[4].setOnClickListener(this);

    mPriceTextViewArray[5].setTag(false);
    mPriceTextViewArray[5].setOnClickListener(this);

    mMinBedsLabelTv = (TextView) view.findViewById(R.id.filter_number_beds_lbl);
    TextView rupeeText = (TextView) view.findViewById(R.id.min_rupee);
    mBedRoomLayout = (LinearLayout) view.findViewById(R.id.filter_bed_room_wrapper);
    TextView maxRupee = (TextView) view.findViewById(R.id.max_rupee);
    mHideSoldOutHousesCheckBox = (CheckBox) view.findViewById(R.id.checkBoxHideSoldOutHouses);
    mCBShowPrimeProperties = (CheckBox) view.findViewById(R.id.cb_show_prime_properties);
    mDistanceSeekBar = (SeekBar) view.findViewById(R.id.distance_seek_bar);
    mDistanceValue = (TextView) view.findViewById(R.id.explore_filter_distance_value);
    CustomFontUtility.getInstance(getContext()).setTypeface(rupeeText, maxRupee);

    // Initialize FilterObject
    mFilterObject = mActivity.getFilterObject();
    mFilterFullFurnished.setSelected(mFilterObject.isFullFurnishedSelected());
    mFilterSemiFurnished.setSelected(mFilterObject.isSemiFurnishedSelected());
    mFilterUnfurnished.setSelected(mFilterObject.isUnfurnishedSelected());
    // Builds the date window handed to the calendar dialog: start is today plus 2 days and end is
    // 45 days after that, both as dd-MM-yyyy strings.
    Calendar calendar = new GregorianCalendar();
    calendar.add(Calendar.DATE, 2);
    mStartDate =
        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    calendar.add(Calendar.DATE, 45);
    mEndDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    TextView mLicenceStartDateNotifyTv = (TextView) view.findViewById(R.id.licence_start_date_notify_tv);
    mLicenceStartDateNotifyTv.setOnClickListener(this);
    CustomFontUtility.getInstance(getContext()).setTypeface(mLicenceStartDateNotifyTv);

    // The distance controls stay hidden unless the filter carries a locality; setFilter applies
    // the distance only under the same condition.
    if (TextUtils.isEmpty(mFilterObject.getLocality())) {
      NestLog.d(TAG, "locality is empty.");
    } else {
      view.findViewById(R.id.filter_distance_container).setVisibility(View.VISIBLE);
      view.findViewById(R.id.filter_distance_title).setVisibility(View.VISIBLE);
    }

    // Runs before the listeners below are attached, so writing stored values into the seek bar and
    // the sold-out checkbox does not fire those listeners on this first pass.
    setFilter();

    mDistanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekBarListener());
    mGirlFilter.setOnClickListener(this);
    mBoyFilter.setOnClickListener(this);
    mFamilyFilter.setOnClickListener(this);
    mRoomFilter.setOnClickListener(this);
    mHouseFilter.setOnClickListener(this);
    mBedFilter.setOnClickListener(this);
    mApartmentFilter.setOnClickListener(this);
    mIndependentFilter.setOnClickListener(this);
    mVillaFilter.setOnClickListener(this);
    mFilterFullFurnished.setOnClickListener(this);
    mFilterSemiFurnished.setOnClickListener(this);
    mFilterUnfurnished.setOnClickListener(this);
    moveinCalendar.setOnClickListener(this);

    // keep the bed count in sync with the hide sold out houses option
    mHideSoldOutHousesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // A checked box sets the bed picker to 1 and an unchecked one sets it to 0; the bed picker
        // listener below sets the box in the other direction, so a count above zero goes with a
        // checked box.
        if (checked) {
          mBedPicker.setValue(1);
        } else {
          mBedPicker.setValue(0);
        }
      }
    });
    // The stored prime flag is applied before the listener is registered, so this initial
    // setChecked does not write back into the filter; any positive prime value counts as checked.
    mCBShowPrimeProperties.setChecked(mFilterObject.getPrime() > 0);
    mCBShowPrimeProperties.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
          mFilterObject.setPrime(1);
        } else {
          mFilterObject.setPrime(0);
        }
      }
    });

    mBedPicker.setOnValueChangeListener(new HorizontalPicker.OnValueChangeListener() {
      @Override
      public void onValueChanged(View v, int scrollState) {
        // The picker's value is stored as the bed count, then the label is rebuilt: exactly 1
        // reads "1 Bed" or "1 Bedroom", and any other value, including 0, uses the plural; "Bed"
        // forms apply only while the shared-room (bed) booking type is selected.
        mFilterObject.setBedCount(scrollState);

        if (scrollState == 1) {
          ((HorizontalPicker) v).setText(String.valueOf(scrollState) + (mBedFilter.isSelected() ? " Bed" : " Bedroom"));
        } else {
          ((HorizontalPicker) v).setText(String.valueOf(scrollState) + (mBedFilter.isSelected() ? " Beds" : " Bedrooms"));
        }

        // Keeps the sold-out checkbox in step with the count: any count above zero checks it, and
        // zero unchecks it.
        if (scrollState > 0) {
          mHideSoldOutHousesCheckBox.setChecked(true);
        } else {
          mHideSoldOutHousesCheckBox.setChecked(false);
        }

      }
    });

    mBedroomPicker.setOnValueChangeListener(new HorizontalPicker.OnValueChangeListener() {
      @Override
      public void onValueChanged(View v, int scrollState) {
        mFilterObject.setBedroomCount(scrollState);
        // Formats the count with the BHK string resource; zero or a negative value switches to the
        // "all" string instead.
        String bedroomTextStr = getString(R.string.explore_filter_bedroom_bhk, scrollState);
        // if scrollState is 0 then bedroomCountTextView value shows that "All"
        if (scrollState <= 0) {
          bedroomTextStr = getString(R.string.explore_filter_bedroom_all_bhk);
        }
        mBedroomPicker.setText(bedroomTextStr);
      }
    });

    // The stored counts are applied after the listeners are registered, so any change callback the
    // picker raises rebuilds the labels; setFilter has already set the same values once before
    // this point.
    mBedPicker.setValue(mFilterObject.getBedCount());
    mBedroomPicker.setValue(mFilterObject.getBedroomCount());

    return view;
  }

  /**
   * Turns a seek-bar position into metres with convertProgressToDistance, shows it in kilometres
   * with one decimal rounded up, and stores the metres; for example, progress 3 gives 3500 m,
   * shown as "3.5".
   */
  private void setDistanceProgress(int progress) {
    mDistanceValue.setText(String.valueOf(progress));
    int distanceMeter = convertProgressToDistance(progress);
    DecimalFormat twoDForm = new DecimalFormat("#.#");
    twoDForm.setRoundingMode(RoundingMode.CEILING);
    mDistanceValue.setText(twoDForm.format((double) distanceMeter / 1000));
    mFilterObject.setDistance(distanceMeter);
  }

  @Override
  public void setFilterAndSort(FilterObject filterObject) {
    mFilterObject = mActivity.getFilterObject();
    this.setFilter();
  }

  /**
   * Replaces the stored NQL object and, when an adapter was created in onCreateView, asks it to
   * redraw.
   */
  public void setNqlFilter(NqlObject nqlObject) {
    this.mNqlObject = nqlObject;
    if (mNqlObject != null && mNqlFilterAdapter != null) {
      mNqlFilterAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Pushes every value of mFilterObject into the widgets. It is called once from onCreateView and
   * again from setFilterAndSort, so it must be safe to run while the listeners are attached.
   */
  private void setFilter() {
    mMinPriceEditText.setText(String.valueOf(mFilterObject.getMinPriceValue()));
    mMinPriceEditText.setSelection(mMinPriceEditText.getText().length());
    mMaxPriceEditText.setText(String.valueOf(mFilterObject.getMaxPriceValue()));
    mMaxPriceEditText.setSelection(mMaxPriceEditText.getText().length());
    mGirlFilter.setSelected(mFilterObject.isGirlFilterSelected());
    mBoyFilter.setSelected(mFilterObject.isBoyFilterSelected());
    mFamilyFilter.setSelected(mFilterObject.isFamilyFilterSelected());
    // Chooses the first selected tenant type in the order girl, boy, family, or null if none is
    // selected.
    FilterIconTextLayout view =
        mFilterObject.isGirlFilterSelected() ? mGirlFilter
            : mFilterObject.isBoyFilterSelected() ? mBoyFilter
                : mFilterObject.isFamilyFilterSelected() ? mFamilyFilter : null;
    if (view != null) {
      view.toggleState();
    }
    // Called even with null, so the family rule in toggleTenantTypeFilter (grey bedroom area, room
    // and bed disabled) is re-applied from the current selection.
    toggleTenantTypeFilter(view);
    mApartmentFilter.setSelected(mFilterObject.isApartmentFilterSelected());
    mVillaFilter.setSelected(mFilterObject.isVillaFilterSelected());
    mIndependentFilter.setSelected(mFilterObject.isIndependentFilterSelected());
    mRoomFilter.setSelected(mFilterObject.isPrivateRoomSelected());
    mBedFilter.setSelected(mFilterObject.isSharedRoomSelected());
    mHouseFilter.setSelected(mFilterObject.isEntireHouseSelected());
    mFilterFullFurnished.setSelected(mFilterObject.isFullFurnishedSelected());
    mFilterSemiFurnished.setSelected(mFilterObject.isSemiFurnishedSelected());
    mFilterUnfurnished.setSelected(mFilterObject.isUnfurnishedSelected());
    // The label reads "minimum beds" only for shared-room booking; every other booking type gets
    // "minimum bedrooms".
    mMinBedsLabelTv.setText(this.getResources().getString(
        mFilterObject.isSharedRoomSelected() ? R.string.explore_filter_minimum_beds
            : R.string.explore_filter_minimum_bedrooms));
    // Only ever checks the box here; a zero bed count leaves its current state unchanged.
    if (mFilterObject.getBedCount() > 0) {
      mHideSoldOutHousesCheckBox.setChecked(true);
    }
    if (mHouseFilter.isSelected()) {
      // Changing bed layout visibility
      mBedPickerHolder.setVisibility(View.GONE);
    } else {
      mBedPickerHolder.setVisibility(View.VISIBLE);
    }

    mBedPicker.setValue(mFilterObject.getBedCount());
    mBedroomPicker.setValue(mFilterObject.getBedroomCount());
    // The distance is converted back to a seek-bar position only when a locality is set, matching
    // the visibility rule in onCreateView.
    if (TextUtils.isEmpty(mFilterObject.getLocality())) {
      NestLog.d(TAG, "locality is empty.");
    } else {
      int progress = convertDistanceToProgress(mFilterObject.getDistance());
      setDistanceProgress(progress);
      mDistanceSeekBar.setProgress(progress);
    }
    // A stored move-in date is re-rendered through onCalenderDateSet, which also writes the date
    // back to the filter and the activity; with no date, the placeholder text is shown.
    if (!TextUtils.isEmpty(mFilterObject.getMoveInDate())) {
      onCalenderDateSet(mFilterObject.getSelectedYear(), mFilterObject.getSelectedMonth(),
          mFilterObject.getSelectedDayOfMonth());
    } else {
      mMoveInDateCalendarTv.setText(getString(R.string.select_date_text));
    }
    mCBShowPrimeProperties.setChecked(mFilterObject.getPrime() > 0);
  }

  /**
   * Dispatches taps by view id: tenant and booking types are exclusive groups, furnishing and
   * property types are independent toggles, price buttons map to indexes 0 to 5, and the calendar
   * card and the note text open the dialog or a tooltip.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.filter_girl) {
      // Flips the girl flag in the filter and clears the other two tenant views;
      // toggleTenantTypeFilter then updates the tapped view and applies the family rule.
      mFilterObject.setGirlFilterSelected(!mFilterObject.isGirlFilterSelected());
      mBoyFilter.setSelected(false);
      mFamilyFilter.setSelected(false);
      toggleTenantTypeFilter(v);

    } else if (viewId == R.id.filter_boy) {
      mFilterObject.setBoyFilterSelected(!mFilterObject.isBoyFilterSelected());
      mGirlFilter.setSelected(false);
      mFamilyFilter.setSelected(false);
      toggleTenantTypeFilter(v);

    } else if (viewId == R.id.filter_family) {
      mFilterObject.setFamilyFilterSelected(!mFilterObject.isFamilyFilterSelected());
      mGirlFilter.setSelected(false);
      mBoyFilter.setSelected(false);
      toggleTenantTypeFilter(v);

    } else if (viewId == R.id.filter_room) {
      // Booking type is recorded in the filter first; toggleBookingTypeFilter then makes the
      // tapped view the only selected one and records it again from the view state.
      mFilterObject.setPrivateRoomSelected();
      toggleBookingTypeFilter(v);

    } else if (viewId == R.id.filter_bed) {
      mFilterObject.setSharedRoomSelected();
      toggleBookingTypeFilter(v);

    } else if (viewId == R.id.filter_house) {
      mFilterObject.setEntireHouseSelected();
      toggleBookingTypeFilter(v);

    } else if (viewId == R.id.filter_full_fully_furnished || viewId == R.id.filter_full_semi_furnished
        || viewId == R.id.filter_unfurnished) {
      ((FilterIconTextLayout) v).toggleState();
      // Copies all three furnishing views' isSelected states into the filter, so the filter
      // matches the views whichever one was tapped.
      setFurnishingTypeFilter();

    } else if (viewId == R.id.filter_apartment || viewId == R.id.filter_independent || viewId == R.id.filter_villa) {
      ((FilterIconTextLayout) v).toggleState();

      // As with furnishing, all three property-type flags are copied from the views after the
      // tapped one is toggled.
      mFilterObject.setApartmentFilterSelected(mApartmentFilter.isSelected());
      mFilterObject.setIndependentFilterSelected(mIndependentFilter.isSelected());
      mFilterObject.setVillaFilterSelected(mVillaFilter.isSelected());

    } else if (viewId == R.id.less_than_fiveK) {
      // Each price button passes its index into the price arrays; for example, the 5K-to-10K
      // button passes 1, which selects 5000..10000.
      handlePriceButtonClick(v, 0);

    } else if (viewId == R.id.fiveK_to_tenK) {
      handlePriceButtonClick(v, 1);

    } else if (viewId == R.id.tenK_to_fifteenK) {
      handlePriceButtonClick(v, 2);

    } else if (viewId == R.id.fifteenK_to_twentyFiveK) {
      handlePriceButtonClick(v, 3);

    } else if (viewId == R.id.twentyFiveK_to_fiftyK) {
      handlePriceButtonClick(v, 4);

    } else if (viewId == R.id.more_than_fiftyK) {
      handlePriceButtonClick(v, 5);

    } else if (viewId == R.id.movein_calendar_cv) {
      showCalenderDialog();

    } else if (viewId == R.id.licence_start_date_notify_tv) {
      Utilities.showToolTip(mActivity, getString(R.string.move_in_date_note));

    }
  }

  /**
   * Uses the view's Boolean tag to tell a fresh pick from a repeat tap on the highlighted button.
   */
  private void handlePriceButtonClick(View v, int priceBtnPos) {
    if (!(Boolean) v.getTag()) {
      // Resetting both edited flags lets the field writes made in setPriceViews pass through the
      // text watchers without clearing this new selection.
      mPriceButtonSelected = true;
      mMinPriceTextEdited = false;
      mMaxPriceTextEdited = false;
      setPriceViews(priceBtnPos);
    } else {
      // When selected price button is clicked again then this will reset filter data
      setPriceViews(DESELECT_ALL_INDEX);
      // Restores the full 2000..150000 range through the text fields; their watchers store these
      // values in the filter.
      mMinPriceEditText.setText("2000");
      mMinPriceEditText.setSelection(mMinPriceEditText.getText().length());
      mMaxPriceEditText.setText("150000");
      mMaxPriceEditText.setSelection(mMaxPriceEditText.getText().length());
    }
  }

  /**
   * Positions 0 to 5 highlight that button, store its range in the filter and mirror the range in
   * both fields; DESELECT_ALL_INDEX only greys the highlighted button; any other position does
   * nothing.
   */
  private void setPriceViews(int position) {
    if (position < mPriceTextViewArray.length) {
      mPriceTextViewArray[position].setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
      mPriceTextViewArray[position].setTag(true);
      mFilterObject.setMinPriceValue(mMinPriceArray[position]);
      mFilterObject.setMaxPriceValue(mMaxPriceArray[position]);
      // Greys out and un-tags the previously highlighted button unless it is the same one, so at
      // most one preset stays highlighted.
      if (prevSelectedIndex != -1 && prevSelectedIndex != position) {
        mPriceTextViewArray[prevSelectedIndex].setTextColor(ContextCompat.getColor(mActivity, R.color.light_grey));
        mPriceTextViewArray[prevSelectedIndex].setTag(false);
      }
      prevSelectedIndex = position;
      mMinPriceEditText.setText(String.valueOf(mFilterObject.getMinPriceValue()));
      mMinPriceEditText.setSelection(mMinPriceEditText.getText().length());
      mMaxPriceEditText.setText(String.valueOf(mFilterObject.getMaxPriceValue()));
      mMaxPriceEditText.setSelection(mMaxPriceEditText.getText().length());
    } else if (position == DESELECT_ALL_INDEX) {
      if (prevSelectedIndex != -1) {
        mPriceTextViewArray[prevSelectedIndex].setTextColor(ContextCompat.getColor(mActivity, R.color.light_grey));
        mPriceTextViewArray[prevSelectedIndex].setTag(false);
        prevSelectedIndex = -1;
      }
    }
  }

  /**
   * Mirrors the three furnishing views' selection into the filter object.
   */
  private void setFurnishingTypeFilter() {
    mFilterObject.setFullFurnishedSelected(mFilterFullFurnished.isSelected());
    mFilterObject.setSemiFurnishedSelected(mFilterSemiFurnished.isSelected());
    mFilterObject.setUnfurnishedSelected(mFilterUnfurnished.isSelected());
  }

  /**
   * Updates the tapped view, if any, then applies the family rule from the current family
   * selection.
   */
  private void toggleTenantTypeFilter(View view) {
    if (view != null) {
      ((FilterIconTextLayout) view).toggleState();
    }

    // Family selection greys the bedroom area, disables the room and bed options and forces
    // entire-house booking; any other tenant type enables room and bed again.
    if (mFamilyFilter.isSelected()) {
      mBedRoomLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.LightGrey));
      mRoomFilter.setEnabled(false);
      mBedFilter.setEnabled(false);
      toggleBookingTypeFilter(mHouseFilter);
    } else {
      mBedRoomLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
      mBedFilter.setEnabled(true);
      mRoomFilter.setEnabled(true);
    }
  }

  /**
   * Clears all three booking views and selects only v, so exactly one booking type is always
   * selected after this call.
   */
  private void toggleBookingTypeFilter(View v) {
    mHouseFilter.setSelected(false);
    mRoomFilter.setSelected(false);
    mBedFilter.setSelected(false);
    v.setSelected(true);
    // Relabels the bed picker for the new booking type using the same singular and plural rule as
    // the picker listener, because the text depends on whether the bed option is selected.
    if (mFilterObject.getBedCount() == 1) {
      mBedPicker.setText(String.valueOf(mFilterObject.getBedCount())
          + (mBedFilter.isSelected() ? " Bed" : " Bedroom"));
    } else {
      mBedPicker.setText(String.valueOf(mFilterObject.getBedCount())
          + (mBedFilter.isSelected() ? " Beds" : " Bedrooms"));
    }

    mMinBedsLabelTv.setText(this.getResources().getString(
        mBedFilter.isSelected() ? R.string.explore_filter_minimum_beds
            : R.string.explore_filter_minimum_bedrooms));

    // Entire-house booking hides the bed-count picker; room or bed booking shows it.
    if (mHouseFilter.isSelected()) {
      // Changing bed layout visibility
      mBedPickerHolder.setVisibility(View.GONE);
    } else {
      mBedPickerHolder.setVisibility(View.VISIBLE);
    }

    // Writes the booking type back into the filter from the view state; if neither house nor room
    // is selected, shared room is assumed.
    if (mHouseFilter.isSelected()) {
      mFilterObject.setEntireHouseSelected();
    } else if (mRoomFilter.isSelected()) {
      mFilterObject.setPrivateRoomSelected();
    } else {
      mFilterObject.setSharedRoomSelected();
    }
  }

  /**
   * Inverse of convertProgressToDistance: 5000 m gives 50 / 10 = 5.0, minus 2 is 3.0, times 2 is
   * progress 6. The integer division by 100 first drops any metres below a hundred, and the final
   * cast truncates.
   */
  int convertDistanceToProgress(int distance) {
    return (int) ((((distance / 100) / 10F) - 2.0) * 2.0);
  }


  /**
   * Shows the move-in calendar dialog, passing the stored year, month and day along with the title
   * and the start/end date window built in onCreateView.
   */
  private void showCalenderDialog() {
    FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
    Fragment prev =
        mActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_MOVE_IN_DATE_CALENDAR);
    // Removing an earlier dialog under the same tag in the same transaction avoids stacking two
    // calendars.
    if (prev != null) {
      fragmentTransaction.remove(prev);
    }
    // Adding the transaction to the back stack lets the back button close the dialog.
    fragmentTransaction.addToBackStack(null);

    Bundle args = new Bundle();
    args.putInt("SelectedYear", mFilterObject.getSelectedYear());
    args.putInt("SelectedMonth", mFilterObject.getSelectedMonth());
    args.putInt("SelectedDayOfMonth", mFilterObject.getSelectedDayOfMonth());
    args.putString("title", getString(R.string.move_in_calender_title));
    args.putString("start_date", mStartDate);
    args.putString("end_date", mEndDate);
    CalendarFragment calendarFragment = CalendarFragment.newInstance(args);
    calendarFragment.show(fragmentTransaction, FRAGMENT_MOVE_IN_DATE_CALENDAR);

  }

  /**
   * Receives the chosen date, either from the calendar dialog or from setFilter. monthOfYear is
   * passed straight to Calendar.set, so it uses Calendar's zero-based months.
   */
  @Override
  public void onCalenderDateSet(int year, int monthOfYear, int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, monthOfYear, dayOfMonth);
    // The suffix is wrapped in single quotes so SimpleDateFormat prints it as literal text; day 22
    // renders as "22nd" followed by the full month name and the year.
    SimpleDateFormat dateSdf =
        new SimpleDateFormat("d'" + getDayNumberSuffix(dayOfMonth) + "' MMMM, yyyy", Locale.ENGLISH);
    mMoveInDateCalendarTv.setText(dateSdf.format(calendar.getTime()));

    // The date is stored in the filter as yyyy-MM-dd, separately from the display text, along with
    // the separate year, month and day used to reopen the dialog.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    mFilterObject.setMoveInDate(sdf.format(calendar.getTime()));
    mFilterObject.setSelectedYear(year);
    mFilterObject.setSelectedMonth(monthOfYear);
    mFilterObject.setSelectedDayOfMonth(dayOfMonth);
    // Forwards the same date to the activity so it can keep its own copy in step with this
    // fragment.
    mActivity.setMoveinDate(mFilterObject.getMoveInDate(), mFilterObject.getSelectedYear(),
        mFilterObject.getSelectedMonth(), mFilterObject.getSelectedDayOfMonth());
  }

  /**
   * Returns the English ordinal suffix for a day of the month; for example, 1 gives "st", 22 gives
   * "nd", 23 gives "rd" and 30 gives "th".
   */
  private String getDayNumberSuffix(int day) {
    // 11, 12 and 13 are exceptions to the last-digit rule and must be checked first, or 11 would
    // become "11st".
    if (day >= 11 && day <= 13) {
      return "th";
    }
    switch (day % 10) {
      case 1:
        return "st";
      case 2:
        return "nd";
      case 3:
        return "rd";
      default:
        return "th";
    }
  }

  /**
   * Each seek-bar step adds 500 m on top of a 2 km base: progress 0 gives 2000 m and progress 6
   * gives 5000 m.
   */
  int convertProgressToDistance(int progress) {
    return (int) ((2 + (progress * 0.5)) * 1000);
  }

  /**
   * Updates the stored distance and the km label on every progress change; the touch start and
   * stop callbacks do nothing.
   */
  private class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
      // setDistanceProgress stores the same converted distance again, so the filter always ends up
      // with the value for this progress.
      mFilterObject.setDistance(convertProgressToDistance(progress));
      setDistanceProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  }

}
