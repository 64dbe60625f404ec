/*
 * Fills a list of key terms, each row showing a title and its value, with "-" when the value fails
 * Utilities.isNotNull. getView reuses convertView but looks up both text views on every call.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.KeyTermsItems;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class KeyTermsItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<KeyTermsItems> mKeyTermsList = new ArrayList<>();

    /**
     * The given list replaces the empty default, so a null argument would make getCount fail.
     */
    public KeyTermsItemAdapter(Context context, final List<KeyTermsItems> list) {
        mContext = context;
        mKeyTermsList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mKeyTermsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item object or id from this adapter; rows are drawn straight from the
        // list in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root's layout parameters from the XML
            // are not applied.
            convertView = mInflater.inflate(R.layout.key_terms_item_layout, null);
        }
        TextView titleTv = convertView.findViewById(R.id.key_terms_item_title);
        TextView valueTv = convertView.findViewById(R.id.key_terms_item_value);

        KeyTermsItems item = mKeyTermsList.get(position);

        titleTv.setText(item.getTitle());
        if (Utilities.isNotNull(item.getValue())) {
            valueTv.setText(item.getValue());
        } else {
            valueTv.setText("-");
        }

        return convertView;
    }
}
