/*
 * Shows a list of amenities, each row an icon text drawn in a custom font next to the amenity
 * name. Every row is disabled, so the list is display-only.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.SliderAmenityItem;

import java.util.List;

public class SliderAmenityAdapter extends BaseAdapter {


    private Context context;
    private List<SliderAmenityItem> data;
    private LayoutInflater inflater;
    /**
     * Shared across getView calls and overwritten for each row, so they only ever hold the last
     * row bound.
     */
    private TextView Icon, Name;

    public SliderAmenityAdapter(Context context, List<SliderAmenityItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // data must be non-null; it is the caller's list, read by reference.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position, together with areAllItemsEnabled, makes rows
     * unselectable and unclickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout_ attributes on the row XML's root are not
        // applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.slider_amenities_row_layout, null);

        Icon = (TextView) convertView.findViewById(R.id.amenity_icon);
        Name = (TextView) convertView.findViewById(R.id.amenity_name);
        // getIcon is used as a string resource id, and that text is then drawn in the
        // CustomFontUtility typeface.
        Icon.setText(context.getResources().getString(data.get(position).getIcon()));
        CustomFontUtility.getInstance(context).setTypeface(Icon);
        Name.setText(data.get(position).getName());

        return convertView;
    }
}
