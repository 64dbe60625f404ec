/*
 * Shows dashboard tiles in a RecyclerView, each bound from a DashboardItem that holds an icon
 * source, a title, an optional subtitle and an Intent. The adapter keeps the list reference passed
 * to its constructor and reads it on every bind and count, so the caller's later changes to that
 * list show up after a notify call. For each tile, onBindViewHolder chooses between a remote image
 * icon and a font-glyph icon, or hides the icon area when neither is set. It also sets the row
 * click to start the item's Intent from the stored context.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter {

    /**
     * Caches one tile's child views and applies the custom typeface once when the holder is
     * created. It is an inner class because the constructor reads the adapter's mContext for the
     * title colour, so holders can only be built through an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mIconTv;
        private TextView mTitleTv;
        private TextView mSubtitleTv;
        private NetworkImageView mImageIcon;
        private  RelativeLayout mIconLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mIconTv = (TextView) itemView.findViewById(R.id.dashboard_list_item_icon);
            mTitleTv = (TextView) itemView.findViewById(R.id.dashboard_list_item_title);
            mSubtitleTv = (TextView) itemView.findViewById(R.id.dashboard_list_item_subtitle);
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.Black));
            mImageIcon = (NetworkImageView) itemView.findViewById(R.id.icon_image_view);
            mIconLayout = (RelativeLayout) itemView.findViewById(R.id.dashboard_tile_icon_container);
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(mIconTv);
        }
    }

    /**
     * Used both to resolve colours and to start each tile's Intent when the tile is tapped.
     */
    private Context mContext;

    /**
     * The empty list is always replaced in the constructor by the caller's list, which is stored
     * by reference, not copied.
     */
    private List<DashboardItem> mDashboardItemList = new ArrayList<>();

    public DashboardAdapter(Context context, List<DashboardItem> dashboardItemList) {
        this.mContext = context;
        this.mDashboardItemList = dashboardItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View holder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_list_item, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The Intent is captured as final for the click listener below, so each bind installs a
        // listener tied to the item currently at this position.
        final DashboardItem dashboardItem = mDashboardItemList.get(position);
        final Intent intent = dashboardItem.getIntent();
        ViewHolder viewHolder = (ViewHolder) holder;

        String ttfCode = dashboardItem.getmTtfCode();
        String urlIcon = dashboardItem.getUrlIcon();

        // Examples: an empty or null ttfCode with a null urlIcon hides the icon container. A
        // non-empty urlIcon shows the network image even when ttfCode is also set, so the URL
        // wins. Only a ttfCode shows the glyph text.
        if(TextUtils.isEmpty(ttfCode) && TextUtils.isEmpty(urlIcon) ){
            // Visibility is set on every path because holders are recycled, and a holder last used
            // for an icon tile would otherwise keep showing that icon.
            viewHolder.mIconLayout.setVisibility(View.GONE);
        }else {
            viewHolder.mIconLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(urlIcon)) {
                viewHolder.mIconTv.setVisibility(View.GONE);
                viewHolder.mImageIcon.setVisibility(View.VISIBLE);
                viewHolder.mImageIcon.setImageUrl(urlIcon, AppController.getInstance().getImageLoader());
            } else {
                viewHolder.mIconTv.setVisibility(View.VISIBLE);
                viewHolder.mImageIcon.setVisibility(View.GONE);
                // The glyph text goes through Utilities.fromHtml before display, and it is drawn
                // in the typeface applied by CustomFontUtility.
                viewHolder.mIconTv.setText(Utilities.fromHtml(ttfCode));
            }
        }
        // The typeface is reapplied on every bind, even when the glyph view is hidden.
        CustomFontUtility.getInstance(viewHolder.mIconTv.getContext()).setTypeface(viewHolder.mIconTv);
        viewHolder.mTitleTv.setText(dashboardItem.getTitle());
        viewHolder.mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.Black));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After starting the Intent, notifyDataSetChanged makes every visible tile rebind.
                mContext.startActivity(intent);
                notifyDataSetChanged();
            }
        });
        // A missing subtitle uses INVISIBLE rather than GONE, so the view keeps its space and
        // tiles with and without subtitles keep the same layout.
        if (CommonUtil.INSTANCE.isNotNull(dashboardItem.getSubTitle())) {
            viewHolder.mSubtitleTv.setText(dashboardItem.getSubTitle());
            viewHolder.mSubtitleTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSubtitleTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDashboardItemList.size();
    }



    /**
     * Holds one tile's data. mTtfCode is final, while the other fields are package or public and
     * mutable. mColorResId starts at -1 but the constructor always overwrites it, and the adapter
     * never reads it.
     */
    public static class DashboardItem {

        public String mIconUrl;
        private final String mTtfCode;
        public String mTitle;
        public String mSubTitle;
        int mColorResId = -1;
        public Intent mIntent;

        /**
         * Both icon parameters are Strings, so passing urlIcon and ttfCode in swapped order still
         * compiles but routes the value to the wrong branch of onBindViewHolder.
         */
        public DashboardItem(String ttfCode, String urlIcon, String title,
                             int color, String subTitle, Intent intent) {
            mIconUrl = urlIcon;
            mTtfCode = ttfCode;
            mTitle = title;
            mSubTitle = subTitle;
            mColorResId = color;
            mIntent = intent;
        }

        public String getSubTitle() {
            return mSubTitle;
        }

        public String getUrlIcon(){

            return mIconUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getColorResId() {
            return mColorResId;
        }

        public Intent getIntent() {
            return mIntent;
        }

        public String getmTtfCode() {
            return mTtfCode;
        }
    }
}
