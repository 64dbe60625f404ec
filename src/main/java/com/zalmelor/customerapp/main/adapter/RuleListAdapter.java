/*
 * Shows a list of rule strings as numbered, display-only rows. getView reuses a recycled row or
 * inflates a new one, then writes the 1-based number and the rule text into it.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;

import java.util.List;

public class RuleListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> ruleList;
    private TextView RuleNo, Name;
    private Typeface font;

    public RuleListAdapter(Context context,
                           List<String> rules) {
        this.context = context;
        this.ruleList = rules;
    }

    @Override
    public int getCount() {
        return ruleList.size();
    }

    @Override
    public Object getItem(int position) {
        return ruleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports itself disabled, and areAllItemsEnabled agrees, so rows cannot be
        // selected or clicked.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row keeps its views and just gets new text
        // below.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rule_list_row_layout, null);
        }
        RuleNo = (TextView) convertView.findViewById(R.id.rule_no);
        // The number label is the 1-based position plus a dot, e.g. position 0 shows "1.".
        RuleNo.setText((position + 1) + "." );
        Name = (TextView) convertView.findViewById(R.id.rule);
        Name.setText(ruleList.get(position));

        return convertView;
    }
}
