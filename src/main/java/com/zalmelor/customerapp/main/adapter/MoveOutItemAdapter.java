/*
 * Shows move-out sections in an ExpandableListView, one group per MoveOutItem and exactly one
 * child per group. Each item's list is a JSON array string of objects with "title", "value" and an
 * optional "notes". The group row shows the heading and, when collapsed, a total taken from the
 * last entry. The child row parses the whole array into TitleValueItems and lists them in a nested
 * vertical RecyclerView through TitleValueAdapter. Both views parse the JSON string again on every
 * call, and nothing caches the parsed result.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.MoveOutItem;
import com.zalmelor.customerapp.main.model.TitleValueItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveOutItemAdapter extends BaseExpandableListAdapter {
    private List<MoveOutItem> moveOutItemList;
    private Context mContext;
    private LayoutInflater inflater;

    public MoveOutItemAdapter(Context context, List<MoveOutItem> moveOutItemList) {
        this.moveOutItemList = moveOutItemList;
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getGroupCount() {
        return moveOutItemList.size();
    }

    /**
     * Each section has one child, the detail list; since getChild returns null, getChildView
     * builds that child from the group's item instead.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moveOutItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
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
        // The holder is stored as the view's tag so that recycled group views skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_out_section_layout, null);
            convertView.setTag(new ViewHolderItem(convertView));
        }

        ViewHolderItem holder = (ViewHolderItem) convertView.getTag();

        MoveOutItem moveOutItem = moveOutItemList.get(groupPosition);

        holder.headingTitleTv.setText(moveOutItem.getTitle());
        holder.headingTitleTv.setVisibility(View.VISIBLE);

        String itemList = moveOutItem.getList();

        // Only the last JSON entry decides the total row. It counts only if its title is "Total:",
        // ignoring case. An empty array makes getJSONObject(-1) throw JSONException; it is caught,
        // and the total row stays hidden.
        boolean hasTotal = false;
        try {
            JSONArray jsonArray = new JSONArray(itemList);
            JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);

            String key = jsonObject.getString("title");

            if ("Total:".equalsIgnoreCase(key)) {
                hasTotal = true;
                String value = jsonObject.getString("value");
                holder.totalRl.setVisibility(View.VISIBLE);
                holder.viewAllTv.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
                holder.totalTitleTv.setText(key);
                holder.totalValueTv.setText(value);
                // This checks the raw JSON string's character count, not the number of entries.
                if (moveOutItem.getList().length() > 1) {
                    holder.viewAllTv.setVisibility(View.VISIBLE);
                } else {
                    holder.viewAllTv.setVisibility(View.GONE);
                }

            } else {
                holder.totalRl.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This block runs after the JSON parsing, so its visibility choices for the total row win.
        // When collapsed, the total row shows only if the last entry was "Total:".
        if (isExpanded) {
            holder.totalRl.setVisibility(View.GONE);
            holder.viewAllTv.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.viewAllTv.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
            holder.divider.setVisibility(View.VISIBLE);
            // A section headed "Your Stay Details", ignoring case, never shows the total row, even
            // when collapsed and its last entry is a total.
            if (!hasTotal || "Your Stay Details".equalsIgnoreCase(holder.headingTitleTv.getText().toString())) {
                holder.totalRl.setVisibility(View.GONE);
            } else {
                holder.totalRl.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_out_details_layout, null);
            convertView.setTag(new ViewHolderItem(convertView));
        }
        // Looked up on every call rather than through the tag, since the nested list is not a
        // field of ViewHolderItem.
        final RecyclerView listView = (RecyclerView) convertView.findViewById(R.id.move_out_section_list_view);

        MoveOutItem moveOutItem = moveOutItemList.get(groupPosition);

        // A fresh list is built on each call, so the nested adapter never shares items with an
        // earlier bind.
        ArrayList<TitleValueItem> titleValueItemList = new ArrayList<>();
        String itemList = moveOutItem.getList();

        try {
            JSONArray jsonArray = new JSONArray(itemList);
            // Every entry needs string "title" and "value" fields. A missing one throws and skips
            // the rest, including setting the adapter, so the list is hidden instead.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String key = jsonObject.getString("title");
                String value = jsonObject.getString("value");
                String note = null;

                // Notes are optional and stay null when the key is absent.
                if (jsonObject.has("notes")) {
                    note = jsonObject.getString("notes");
                }

                TitleValueItem titleValueItem = new TitleValueItem();
                titleValueItem.setTitle(key);
                titleValueItem.setValue(value);
                titleValueItem.setNotes(note);
                titleValueItemList.add(titleValueItem);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets the nested RecyclerView size itself to its content inside the
            // expandable list, and turning off nested scrolling leaves scrolling to the outer
            // list.
            layoutManager.setAutoMeasureEnabled(true);
            listView.setLayoutManager(layoutManager);
            TitleValueAdapter titleValueAdapter = new TitleValueAdapter(mContext, titleValueItemList, "Linear");
            listView.setNestedScrollingEnabled(false);
            listView.setAdapter(titleValueAdapter);

            // Same check on the raw string's character count as in the group row.
            if (moveOutItem.getList().length() > 1) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            listView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Children are not selectable, so taps on the detail area do not raise child-click events.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the header views of a group row; getChildView also tags its detail view with one of
     * these holders.
     */
    public static class ViewHolderItem {
        private TextView headingTitleTv;
        private ImageView viewAllTv;
        private RelativeLayout totalRl;
        private TextView totalTitleTv;
        private TextView totalValueTv;
        private View divider;

        public ViewHolderItem(View view) {
            headingTitleTv = (TextView) view.findViewById(R.id.move_out_section_title_tv);
            viewAllTv = (ImageView) view.findViewById(R.id.move_out_section_view_all_tv);
            totalRl = (RelativeLayout) view.findViewById(R.id.move_out_section_total_rl);
            totalTitleTv = (TextView) view.findViewById(R.id.move_out_section_total_title_tv);
            totalValueTv = (TextView) view.findViewById(R.id.move_out_section_total_value_tv);
            divider = view.findViewById(R.id.move_out_section_divider);
        }
    }
}
