/*
 * Shows a booking timeline in a RecyclerView. Position 0 is a header with a title, a
 * percent-complete text and a progress bar, and every later position shows one
 * BookingTimeLineItem. Item positions are shifted by one, so adapter position n reads list index n
 * - 1. Each item row shows its title, update time, an info line and a status text coloured by
 * status code; when the item carries actions, a button for its first action replaces the status
 * text and starts another screen for a result. Header values come from setHeaderTitle and
 * setPercentageCompleted and are read only when the header is bound.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BookingTimelineActivity;
import com.zalmelor.customerapp.main.model.BookingTimeLineItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class BookingTimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = BookingTimelineActivity.class.getSimpleName();
    /**
     * getItemViewType returns the header type for position 0 and the item type for every other
     * position.
     */
    private static final int VIEW_HEADER_TYPE = 0;
    private static final int VIEW_ITEM_TYPE = 1;
    private final Activity mContext;
    private List<BookingTimeLineItem> mBookingTimeLineList;
    private LayoutInflater mInflater;
    /**
     * Used as both the percent text and the progress bar value; only exactly 100 switches the text
     * to the bed_selected colour.
     */
    private int mPercentageCompleted;
    private String mHeaderTitle;

    public BookingTimeLineAdapter(Activity context, List<BookingTimeLineItem> bookingTimeLineArrayList) {

        mContext = context;
        mBookingTimeLineList = bookingTimeLineArrayList;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Only stores the value and triggers no refresh; the header shows it the next time position 0
     * is bound.
     */
    public void setPercentageCompleted(int percentage) {
        mPercentageCompleted = percentage;
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header layout is inflated only for the header view type, and every other type gets a
        // timeline row.
        if (viewType == VIEW_HEADER_TYPE) {
            View headerView = mInflater.inflate(R.layout.booking_timeline_header_layout, parent, false);
            return new TimeLineHeaderView(headerView);
        }


        View timelinePath = mInflater.inflate(R.layout.booking_timeline_layout, parent, false);
        return new TimelineViewHolder(timelinePath);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Returning early keeps the item code from running for position 0, which would otherwise
        // read list index -1.
        if (holder instanceof TimeLineHeaderView) {
            TimeLineHeaderView timeLineHeaderView = (TimeLineHeaderView) holder;
            timeLineHeaderView.mHeadingMsgTv.setText(mHeaderTitle);
            // A value of 45, for example, puts 45 into the formatted text and sets the bar's
            // progress to 45.
            timeLineHeaderView.mTaskCompletedView.setText(String.format(mContext.getString(R.string.booking_timeline_percent_completed_txt), mPercentageCompleted));
            if (mPercentageCompleted == 100) {
                timeLineHeaderView.mTaskCompletedView.setTextColor(ContextCompat.getColor(mContext, R.color.bed_selected));
            }
            timeLineHeaderView.mTaskProgressBar.setProgress(mPercentageCompleted);
            return;
        }



        // Shifted past the header, so position 3 reads list index 2.
        final BookingTimeLineItem timeLineItem = mBookingTimeLineList.get(position - 1);
        TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;

        String statusMessage = timeLineItem.getBookingTimelineStatus();
        if (Utilities.isValidValue(statusMessage)) {
            timelineViewHolder.mBookingTimelineStatusTv.setVisibility(View.VISIBLE);
            timelineViewHolder.mBookingTimelineStatusTv.setText(statusMessage);
            int timeLineStatusCode = timeLineItem.getBookingTimelineStatusCode();
            // Negative codes skip the inner checks and are drawn grey with a plain dot, the same
            // as not started.
            if (timeLineStatusCode >= 0) {
                // 2 = completed, 1 = ongoing, anything else = not started
                if (timeLineStatusCode == 2) {
                    timelineViewHolder.mBookingTimelineStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.bed_selected));
                    timelineViewHolder.mCircleIv.setImageResource(R.drawable.ic_check_circle_black_24dp);
                } else if (timeLineStatusCode == 1) {
                    timelineViewHolder.mBookingTimelineStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));
                    timelineViewHolder.mCircleIv.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
                } else {
                    timelineViewHolder.mBookingTimelineStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.grey_medium));
                    timelineViewHolder.mCircleIv.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
                }
            } else {
                timelineViewHolder.mBookingTimelineStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.grey_medium));
                timelineViewHolder.mCircleIv.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
            }
        } else {
            // Without a status message the text is hidden and the plain dot is shown.
            timelineViewHolder.mBookingTimelineStatusTv.setVisibility(View.GONE);
            timelineViewHolder.mCircleIv.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
        }

        // The date line is shown only when the update time passes isValidValue.
        String updateTime = timeLineItem.getBookingTimeLineUpdateTime();
        if (Utilities.isValidValue(updateTime)) {
            timelineViewHolder.mBookingTimelineDayDateTv.setText(updateTime);
            timelineViewHolder.mBookingTimelineDayDateTv.setVisibility(View.VISIBLE);
        } else {
            timelineViewHolder.mBookingTimelineDayDateTv.setVisibility(View.GONE);
        }

        // The title is set as it comes, with no fallback text.
        timelineViewHolder.mBookingTimelineHeaderTv.setText(timeLineItem.getBookingTimeLineTitle());


        final List<BookingTimeLineItem.BookingActionType> bookingActionTypes = timeLineItem.getBookingTimeLineActionArray();
        // An action hides the status text even when a status message exists, and the button takes
        // its place.
        if (bookingActionTypes != null && bookingActionTypes.size() > 0) {
            timelineViewHolder.mBookingTimelineStatusTv.setVisibility(View.GONE);
            timelineViewHolder.mBookingTimeLineActionButton.setVisibility(View.VISIBLE);
            // Only the first action is shown; any further entries in the list get no button.
            timelineViewHolder.mBookingTimeLineActionButton.setText(bookingActionTypes.get(0).getButtonTitle());
            timelineViewHolder.mBookingTimeLineActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The intent is built from the first action's screen type at click time. The
                    // schedule move-in screen also receives that action's data JSON as a string
                    // under "moving_schedule_extras".
                    Intent intentUsingScreenType = BookingTimeLineItem.getIntentUsingScreenType(mContext, bookingActionTypes.get(0).getScreenType());
                    if (bookingActionTypes.get(0).getScreenType() == ActivityActionMapper.Companion.getInstance().getACTION_SCHEDULE_MOVE_IN()) {
                        intentUsingScreenType.putExtra("moving_schedule_extras", bookingActionTypes.get(0).getDataJson().toString());
                    }
                    // Request code REFRESH_BOOKING_TIMELINE_REQUEST_CODE identifies this result to the hosting activity.
                    mContext.startActivityForResult(intentUsingScreenType, BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_REQUEST_CODE);

                }
            });
        } else {
            timelineViewHolder.mBookingTimeLineActionButton.setVisibility(View.GONE);
            // Restores status visibility with the same valid-message rule used above, since an
            // action may have hidden it on a recycled row.
            timelineViewHolder.mBookingTimelineStatusTv.setVisibility(Utilities.isValidValue(statusMessage) ? View.VISIBLE : View.GONE);
        }

        // The info line is shown only for a valid info text.
        String infoText = timeLineItem.getBookingTimeLineInfoText();
        if (Utilities.isValidValue(infoText)) {
            timelineViewHolder.mBookingTimeLineInfoTv.setVisibility(View.VISIBLE);
            timelineViewHolder.mBookingTimeLineInfoTv.setText(infoText);
        } else {
            timelineViewHolder.mBookingTimeLineInfoTv.setVisibility(View.GONE);
        }


    }

    /**
     * One extra slot for the header, so a null or empty list still yields 1 and shows the header
     * alone.
     */
    @Override
    public int getItemCount() {
        if (mBookingTimeLineList != null) {
            return mBookingTimeLineList.size() + 1;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so the header always has id 0.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return VIEW_HEADER_TYPE;
        }

        return VIEW_ITEM_TYPE;

    }


    /**
     * Holds the views of one timeline row: marker icon, title, date, status, info and action
     * button.
     */
    private static class TimelineViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCircleIv;
        private TextView mBookingTimelineHeaderTv, mBookingTimelineDayDateTv, mBookingTimelineStatusTv, mBookingTimeLineInfoTv;
        private Button mBookingTimeLineActionButton;

        public TimelineViewHolder(View view) {
            super(view);

            mCircleIv = (ImageView) view.findViewById(R.id.circle);
            mBookingTimelineHeaderTv = (TextView) view.findViewById(R.id.booking_timeline_header);

            mBookingTimelineDayDateTv = (TextView) view.findViewById(R.id.booking_timeline_date_tv);
            mBookingTimelineStatusTv = (TextView) view.findViewById(R.id.booking_timeline_status_tv);

            mBookingTimeLineActionButton = (Button) view.findViewById(R.id.booking_timeline_action_btn);
            mBookingTimeLineInfoTv = (TextView) view.findViewById(R.id.booking_timeline_info_tv);

        }

    }

    /**
     * Holds the header's title, percent text and progress bar.
     */
    private static class TimeLineHeaderView extends RecyclerView.ViewHolder {

        private TextView mHeadingMsgTv, mTaskCompletedView;
        private ProgressBar mTaskProgressBar;

        public TimeLineHeaderView(View view) {
            super(view);
            mHeadingMsgTv = (TextView) view.findViewById(R.id.booking_header_tv);
            mTaskCompletedView = (TextView) view.findViewById(R.id.booking_due_percent_tv);
            mTaskProgressBar = (ProgressBar) view.findViewById(R.id.booking_header_divider_view);
        }
    }


}
