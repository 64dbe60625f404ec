/*
 * Renders collapsible utility sections in a RecyclerView. Each row has a title, an arrow, a
 * divider and a nested ListView of that section's items. Open or closed state lives in each
 * TenantUtilitySectionItem's isOpened field, so it survives recycling, and toggleView applies it
 * on every bind. Tapping a title flips that section, closes all other sections and rebinds the
 * whole list, so at most one section is open after a tap. setListViewHeightBasedOnChildren fixes
 * the nested ListView's height to the summed height of its measured items plus dividers.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.TenantUtilityItem;
import com.zalmelor.customerapp.main.model.TenantUtilitySectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to render the view of the tenant utility section view for the RecyclerView.
 *
 */
public class TenantUtilitySectionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TenantUtilitySectionItem> mUtilityTitleList = new ArrayList<>();

    public TenantUtilitySectionAdapter(Context context, List<TenantUtilitySectionItem> list) {
        mContext = context;
        // The list must not be null, because getItemCount reads its size without a check.
        mUtilityTitleList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv, mArrowTv;
        public ListView mSectionDetailsLv;
        public View mRowView, mDividerView;

        public ViewHolder(View view) {
            super(view);
            mRowView = view.findViewById(R.id.tenant_utility_section_title_layout);
            mTitleTv = (TextView) view.findViewById(R.id.tenant_utility_section_title_text);

            mArrowTv = (TextView) view.findViewById(R.id.tenant_utility_section_fill_down_arrow);
            CustomFontUtility.getInstance(view.getContext()).setTypeface(mArrowTv);

            mSectionDetailsLv = (ListView) view.findViewById(R.id.tenant_utility_section_list_view);

            mDividerView = view.findViewById(R.id.tenant_utility_section_view);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tenant_utility_section_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TenantUtilitySectionItem tenantUtilityModel = mUtilityTitleList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        vh.mTitleTv.setText(tenantUtilityModel.getTitle());

        List<TenantUtilityItem> utilityItemList = tenantUtilityModel.getList();
        // Each bind creates a new item adapter around the section's item list.
        TenantUtilityItemAdapter utilityItemAdapter = new TenantUtilityItemAdapter(mContext, utilityItemList);
        vh.mSectionDetailsLv.setAdapter(utilityItemAdapter);
        // The height is computed right after the adapter is attached. On a first bind the ListView
        // width may still be 0, and then items are measured with an unspecified width.
        setListViewHeightBasedOnChildren(vh.mSectionDetailsLv);

        // The tag carries the bound position into the click listener, which reads it back as
        // row_pos.
        vh.mRowView.setTag(position);
        toggleView(tenantUtilityModel, vh.mSectionDetailsLv, vh.mArrowTv, vh.mDividerView);

        vh.mRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int row_pos = (int) view.getTag();

                TenantUtilitySectionItem item = mUtilityTitleList.get(row_pos);
                // Flips the tapped section and applies the change to this holder's views at once,
                // before the full refresh.
                item.isOpened = !item.isOpened;

                toggleView(item, vh.mSectionDetailsLv, vh.mArrowTv, vh.mDividerView);

                /**
                 * To close other section when one is expanded automatically
                 */
                for (int pos = 0; pos < getItemCount(); pos++) {
                    // The tapped section is skipped and every other one is marked closed. With
                    // three sections where section 0 is open, tapping section 2 opens section 2
                    // and closes section 0.
                    if (pos == row_pos) {
                        continue;
                    }

                    TenantUtilitySectionItem tenantUtilitySectionItem = mUtilityTitleList.get(pos);
                    if (tenantUtilitySectionItem.isOpened) {
                        tenantUtilitySectionItem.isOpened = false;
                    }
                }
                // Rebinds every row so each closed section runs toggleView with its new state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUtilityTitleList.size();
    }

    /**
     * This method helps to manage the effects of show and hide TenantUtility Details
     *
     * @param utilityModel  section item
     * @param listView      list view
     * @param arrowTextView arrow text view
     * @param dividerView   divider view
     */
    private void toggleView(TenantUtilitySectionItem utilityModel, ListView listView, TextView arrowTextView, View dividerView) {
        // Open shows the list, hides the divider and sets the down arrow. Closed hides the list,
        // shows the divider and sets icon_next.
        if (utilityModel.isOpened) {
            listView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            arrowTextView.setText(R.string.icon_down_arrow);
        } else {
            listView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            arrowTextView.setText(R.string.icon_next);
        }

    }

    /**
     * This method helps set dynamically the height of the listview.
     *
     * @param listView listview
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // With no adapter there is nothing to measure, and the layout params are left unchanged.
        ListAdapter mListAdapter = listView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        // desiredWidth is a measure spec, not a pixel width. It is AT_MOST the ListView width when
        // that width is known, and UNSPECIFIED while the width is still 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            // The previous view is passed back into getView on each pass, so an adapter that
            // reuses convertView, as TenantUtilityItemAdapter does, measures every item with a
            // single view.
            view = mListAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first view gets explicit params. A view reused by the adapter keeps
                // them for the later items.
                view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        // The cast requires the ListView's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        // Adds one divider per gap between items. For example, 3 items of 40 px with 1 px dividers
        // give 120 + 2 = 122. Math.max keeps an empty list from getting a negative divider total.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, mListAdapter.getCount() - 1));
        params.setMargins(0, 0, 0, 10);
        listView.setLayoutParams(params);
        // Requests a new layout so the fixed height takes effect.
        listView.requestLayout();
    }
}
