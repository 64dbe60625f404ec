/*
 * Shows bill-split records as cards in a RecyclerView, one for each BillSplitViewModel.
 * onBindViewHolder reformats the server creation timestamp and colours a status badge. It also
 * fills in the bill type, amount, period and due date, and attaches a nested SplitterListAdapter
 * listing the profile splits. The attachment filename opens the bill image in a dialog when the
 * record has a bill URL. The two date formats are static and reassigned by each constructor call,
 * so all instances share the ones from the latest construction.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.BillSplitViewModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillSplitViewBillAdapter extends RecyclerView.Adapter {

    /**
     * Statuses are compared ignoring case; any status other than these two gets the yellow badge.
     */
    private static final String BILL_TYPE_REJECTED = "rejected";
    private static final String BILL_TYPE_SPLITTED = "splitted";
    private List<BillSplitViewModel> mBillsList = new ArrayList<>();
    private Context mContext;
    /**
     * Parses server timestamps whose zone is a numeric offset such as +0530.
     */
    private static DateFormat mServerDateFormat;
    /**
     * Shows day, short month, weekday and 12-hour time with an AM/PM marker.
     */
    private static DateFormat UIDateFormat;

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mAttachmentIcon;
        private TextView mCreatedAtTv;
        private TextView mHouseIdTv;
        private TextView mBillStatusTv;
        private TextView mBillTypeTv;
        private TextView mBillAmountTv;
        private TextView mBillPeriodTv;
        private TextView mDueDateTv;
        private RecyclerView mBillSplitDetailsRcv;
        private TextView mTotalBillTv;
        private TextView attachment1;

        public ViewHolder(View itemView) {
            super(itemView);
            mAttachmentIcon = (TextView) itemView.findViewById(R.id.attachment_icon);
            mCreatedAtTv = (TextView) itemView.findViewById(R.id.created_at_tv);
            mHouseIdTv = (TextView) itemView.findViewById(R.id.house_id_tv);
            mBillStatusTv = (TextView) itemView.findViewById(R.id.bill_status_tv);
            mBillTypeTv = (TextView) itemView.findViewById(R.id.bill_type_tv);
            mBillAmountTv = (TextView) itemView.findViewById(R.id.bill_amount_tv);
            mBillPeriodTv = (TextView) itemView.findViewById(R.id.bill_period_tv);
            mDueDateTv = (TextView) itemView.findViewById(R.id.due_date_tv);
            mBillSplitDetailsRcv = (RecyclerView) itemView.findViewById(R.id.bill_split_details_rcv);
            mTotalBillTv = (TextView) itemView.findViewById(R.id.total_bill_tv);
            attachment1 = (TextView) itemView.findViewById(R.id.attachment_1);
            // Only the attachment icon gets the custom typeface; the other text views keep their
            // layout fonts.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(mAttachmentIcon);
        }
    }

    public BillSplitViewBillAdapter(Context mContext, List<BillSplitViewModel> mBillsList) {
        this.mContext = mContext;
        this.mBillsList = mBillsList;
        // Locale.ENGLISH keeps month and weekday names in English whatever the device locale.
        mServerDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        UIDateFormat = new SimpleDateFormat("dd MMM, EEE hh:mm aa", Locale.ENGLISH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_bill_split, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        String formatSplitDate = "";
        try {
           // On a ParseException the stack trace is printed and the created-at line is shown with
           // an empty date.
           formatSplitDate = UIDateFormat.format(mServerDateFormat.parse(mBillsList.get(position).getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.mCreatedAtTv.setText(mContext.getString(R.string.bill_split_created_at, formatSplitDate));
        viewHolder.mHouseIdTv.setText(String.valueOf(mBillsList.get(position).getHouseId()));

        String billStatus = mBillsList.get(position).getStatus();
        viewHolder.mBillStatusTv.setText(mContext.getString(R.string.bill_split_bill_status, billStatus));
        // Red for rejected, green for splitted, yellow for everything else, including a null
        // status.
        if (BILL_TYPE_REJECTED.equalsIgnoreCase(billStatus)) {
            viewHolder.mBillStatusTv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.capsule_red, null));
        } else if (BILL_TYPE_SPLITTED.equalsIgnoreCase(billStatus)) {
            viewHolder.mBillStatusTv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.capsule_green, null));
        } else {
            viewHolder.mBillStatusTv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.capsule_yellow, null));
        }

        viewHolder.mBillTypeTv.setText(Utilities.capitalizeEachWord(mBillsList.get(position).getUtilityType()));
        viewHolder.mBillAmountTv.setText(Utilities.prependRupeeIcon(mContext, mBillsList.get(position).getBillAmount()));
        viewHolder.mBillPeriodTv.setText(mContext.getString(R.string.bill_split_bill_period, mBillsList.get(position).getBillPeriodFrom(), mBillsList.get(position).getBillPeriodTo()));
        viewHolder.mDueDateTv.setText(mBillsList.get(position).getDueDate());

        // A new layout manager and SplitterListAdapter are built on every bind, because a recycled
        // holder may show a different record's splits.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        viewHolder.mBillSplitDetailsRcv.setLayoutManager(layoutManager);
        SplitterListAdapter splitterListAdapter = new SplitterListAdapter(mContext, mBillsList.get(position).getProfileSplits());
        viewHolder.mBillSplitDetailsRcv.setAdapter(splitterListAdapter);

        // The total shows the same bill amount as the amount field above, again with the rupee
        // icon.
        viewHolder.mTotalBillTv.setText(Utilities.prependRupeeIcon(mContext, mBillsList.get(position).getBillAmount()));

        // Bill Attachment name and click
        viewHolder.attachment1.setText(mBillsList.get(position).getBillFilename());
        // The URL check uses the holder's adapter position, and the click handler looks the record
        // up again when tapped.
        if (Utilities.isNotNull(mBillsList.get(viewHolder.getAdapterPosition()).getBillUrl())) {
            viewHolder.attachment1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bill URL is inserted into the bill_split_https string resource before
                    // the image dialog opens.
                    String url = mContext.getString(R.string.bill_split_https, mBillsList.get(viewHolder.getAdapterPosition()).getBillUrl());
                    Utilities.openImageInDialog(mContext, url);
                }
            });
        } else {
            // Clearing the listener stops a recycled holder from opening the previous record's
            // bill.
            viewHolder.attachment1.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (mBillsList == null) {
            return 0;
        }
        return mBillsList.size();
    }
}
