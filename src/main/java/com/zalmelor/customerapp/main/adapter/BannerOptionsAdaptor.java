/*
 * Lists a search banner's options as text items in a RecyclerView. Each option's status decides
 * its row. An "active" option shows its name and, when tapped, passes the option and the banner's
 * URL parameter to the listener and logs an analytics event. An "expired" option shows its name
 * grey and struck through, with no click. Any other status hides the row. setOptionClickListener
 * must be called before an active option is tapped.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.model.SearchHouseList;

import java.util.ArrayList;

public class BannerOptionsAdaptor extends RecyclerView.Adapter<BannerOptionsAdaptor.BannerOptionHolder> {

    /**
     * Taken from the banner once in the constructor; it may be null, which getItemCount reports as
     * zero.
     */
    private final ArrayList<SearchHouseList.Options> mOptions;
    private final SearchHouseList.Banner mBanner;
    private ExploreHouseDataInterface mOptionClickListener;

    BannerOptionsAdaptor(SearchHouseList.Banner banner) {
        mBanner = banner;
        mOptions = mBanner.getOptions();
    }

    void setOptionClickListener(ExploreHouseDataInterface clickListener) {
        mOptionClickListener = clickListener;
    }

    @Override
    public BannerOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_options, parent, false);
        return new BannerOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(final BannerOptionHolder holder, int position) {
        SearchHouseList.Options option = mOptions.get(position);
        String status = option.getStatus();
        // Holders are recycled, so visibility, click handling, default colours and strike-through
        // are reset first; otherwise an expired row's styling would stay on an active row that
        // reuses its holder.
        TextView itemText = (TextView) holder.itemView;
        itemText.setVisibility(View.VISIBLE);
        itemText.setOnClickListener(null);
        itemText.setClickable(false);
        itemText.setTextColor(holder.mDefaultTextColors);
        itemText.setPaintFlags(itemText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if ("active".equals(status)) {
            ((TextView)holder.itemView).setText(mOptions.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the option passed on matches the
                    // current data even if rows moved after binding.
                    int adapterPosition = holder.getAdapterPosition();
                    mOptionClickListener.onSearchBannerClicked(mOptions
                            .get(adapterPosition), mBanner.getUrlParam());
                    // The event label is paramKey=code, with an empty code when it is null, for
                    // example "bhk=".
                    String qualifier = mOptions.get(adapterPosition).getCode() == null ? "" : mOptions.get(adapterPosition).getCode();
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Search Result Page",
                            mOptions.get(adapterPosition).getParamKey() + "=" + qualifier);
                }
            });
        } else if ("expired".equals(status)) {
            TextView textView = (TextView)holder.itemView;
            textView.setText(mOptions.get(position).getName());
            textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.LightSlateGray));
            textView.setPaintFlags(((TextView) holder.itemView).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            // The row keeps its adapter position but takes no space, and its text is left unset.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mOptions == null) {
            return 0;
        } else {
            return mOptions.size();
        }
    }

    static class BannerOptionHolder extends RecyclerView.ViewHolder {

         /**
          * Captured once from the inflated layout so onBindViewHolder can restore the colours
          * after an expired row turned the text grey.
          */
         private final ColorStateList mDefaultTextColors;

         BannerOptionHolder(View itemView) {
            super(itemView);
            mDefaultTextColors = ((TextView) itemView).getTextColors();
        }
    }
}
