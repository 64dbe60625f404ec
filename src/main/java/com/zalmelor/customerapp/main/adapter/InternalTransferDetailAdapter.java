/*
 * Shows internal-transfer details as an expandable list in which each MoveOutItem is a group with
 * a title and an arrow. Each group has exactly one child, and that child holds a nested
 * RecyclerView. When a child is drawn, the item's list string is parsed from JSON into
 * TitleValueItem entries, which go to a TitleValueAdapter in "Linear" mode. Group headers reuse
 * their views through a tag-stored ViewHolderItem. Child views are reused only for their layout;
 * the nested adapter and layout manager are rebuilt on every call.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.MoveOutItem;
import com.zalmelor.customerapp.main.model.TitleValueItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalTransferDetailAdapter extends BaseExpandableListAdapter {

    private List<MoveOutItem> moveOutItemList;
    private LayoutInflater inflater;
    private Context mContext;

    public InternalTransferDetailAdapter(Context context, List<MoveOutItem> list) {
        moveOutItemList = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return moveOutItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group always has a single child: the whole nested list of title/value rows for that
        // item.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moveOutItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child's content is built from the group's item inside getChildView, so no separate
        // child object is returned.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new header view is inflated without a parent, and its holder is stored in the tag
            // so that reused views skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.internal_details_parent_layout, null);
            convertView.setTag(new ViewHolderItem(convertView));
        }
        ViewHolderItem holder = (ViewHolderItem) convertView.getTag();
        MoveOutItem item = moveOutItemList.get(groupPosition);
        holder.headingTitleTv.setText(item.getTitle());
        holder.headingTitleTv.setVisibility(View.VISIBLE);

        // The arrow glyph tracks the expand state on each call: a down arrow when expanded and the
        // "next" icon when collapsed. viewAllTv uses the custom icon typeface set in the holder.
        if (isExpanded) {
            holder.viewAllTv.setText(mContext.getString(R.string.icon_down_arrow));
        } else {
            holder.viewAllTv.setText(mContext.getString(R.string.icon_next));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Unlike the group view, the child has no holder, so the RecyclerView is looked up
            // again on every call.
            convertView = inflater.inflate(R.layout.internal_details_child_layout, null);
        }
        RecyclerView recyclerView = convertView.findViewById(R.id.move_out_section_list_view);

        MoveOutItem item = moveOutItemList.get(groupPosition);
        ArrayList<TitleValueItem> internalParentItem = new ArrayList<>();
        String valueList = item.getList();
        try {
            // The list is a JSON array string of objects with "title" and "value". "notes" is
            // optional and stays null when absent. A missing title or value, or unparsable text,
            // ends parsing in the catch block, and the inner list is hidden.
            JSONArray jsonArray = new JSONArray(valueList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title = jsonObject.getString("title");
                String value = jsonObject.getString("value");
                String notes = null;
                if (jsonObject.has("notes")) {
                    notes = jsonObject.getString("notes");
                }
                TitleValueItem valueItem = new TitleValueItem();
                valueItem.setTitle(title);
                valueItem.setValue(value);
                valueItem.setNotes(notes);
                internalParentItem.add(valueItem);
            }
            // A fresh vertical layout manager with auto-measure is set each time. Auto-measure
            // lets the nested list size itself to its content inside the expandable row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            TitleValueAdapter adapter = new TitleValueAdapter(mContext, internalParentItem, "Linear");
            // Nested scrolling is off, so the inner list does not scroll on its own inside the
            // outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            // The test is on the character length of the raw list string, not on the number of
            // parsed entries. For example, "[]" is two characters, so the list is shown.
            if (item.getList().length() > 1) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            recyclerView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the header's title and arrow views. The arrow gets the custom icon font once, when the
     * holder is created.
     */
    private static class ViewHolderItem {

        private TextView headingTitleTv, viewAllTv;

        public ViewHolderItem(View view) {
            headingTitleTv = view.findViewById(R.id.move_out_section_title_tv);
            viewAllTv = view.findViewById(R.id.move_out_section_view_all_tv);
            CustomFontUtility.getInstance(view.getContext()).setTypeface(viewAllTv);
        }
    }
}
