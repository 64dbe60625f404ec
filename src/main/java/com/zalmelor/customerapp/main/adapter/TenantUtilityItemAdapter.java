/*
 * Supplies ListView rows of title and value pairs for one utility section, each inflated from
 * tenant_utility_item_layout. TenantUtilitySectionAdapter creates one per section and also calls
 * getView directly to measure the list's height.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.TenantUtilityItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class used to render data in each tenant section
 */
public class TenantUtilityItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<TenantUtilityItem> mUtilityList = new ArrayList<>();
    private LayoutInflater mInflater;

    public TenantUtilityItemAdapter(Context context, List<TenantUtilityItem> list) {
        mContext = context;
        mUtilityList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root means the layout root's own layout params are not
            // applied. setListViewHeightBasedOnChildren sets params on the first measured view.
            convertView = mInflater.inflate(R.layout.tenant_utility_item_layout, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.tenant_utility_title);
        TextView value = (TextView) convertView.findViewById(R.id.tenant_utility_value);

        TenantUtilityItem item = mUtilityList.get(position);
        title.setText(item.getTitle());

        // A value rejected by isNotNull, or exactly the string "0", shows "-". Any other value
        // shows as is, so "12" shows "12" and "0.0" shows "0.0".
        if(Utilities.isNotNull(item.getValue())){
            value.setText(!item.getValue().equals("0") ? item.getValue() : "-");
        }
        else{
            value.setText("-");
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // mUtilityList must be non-null, since its size is read directly.
        return mUtilityList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row; getView reads mUtilityList
        // directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
