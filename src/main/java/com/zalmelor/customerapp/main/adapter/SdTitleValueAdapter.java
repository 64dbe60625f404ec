/*
 * Binds TitleValueItem entries into title/value rows. A row whose title fails Utilities.isNotNull
 * shows blank texts instead of the item's values. Each created holder also applies the custom
 * typeface from CustomFontUtility to its rupee text view.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.TitleValueItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class SdTitleValueAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final ArrayList<TitleValueItem> mTitleValueList;

    public SdTitleValueAdapter(Context context,ArrayList<TitleValueItem> titleValueList){
        mTitleValueList = titleValueList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and passes parent only for layout params,
        // without attaching the row.
        View view=  LayoutInflater.from(mContext).inflate(R.layout.title_value_item_layout,parent,false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        TitleValueItem titleValueItem = mTitleValueList.get(position);
        String title = titleValueItem.getTitle();
        // The flag only chooses between filling and clearing the two texts; no view's visibility
        // is changed.
        boolean visibility = Utilities.isNotNull(title);
        if(visibility){
            viewHolderItem.titleTv.setText(title);
            viewHolderItem.valueTv.setText(titleValueItem.getValue());
        } else {
            // Clearing is needed on a recycled holder, which would otherwise keep the previous
            // item's title and value.
            viewHolderItem.titleTv.setText("");
            viewHolderItem.valueTv.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(mTitleValueList!=null)
            return mTitleValueList.size();
        else
            return 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder{

        private TextView titleTv;
        private TextView valueTv;
        private TextView rupeeTv;


        public ViewHolderItem(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            valueTv = (TextView) itemView.findViewById(R.id.value_tv);
            rupeeTv = (TextView) itemView.findViewById(R.id.rupee_tv);
            // The rupee view gets its typeface once per created holder; binding never changes it.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(rupeeTv);
        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
