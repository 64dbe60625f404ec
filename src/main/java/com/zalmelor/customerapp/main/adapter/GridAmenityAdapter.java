/*
 * Shows a grid of amenity labels: each Integer in the list is used as a string resource ID, which
 * getView resolves into text in a custom-font TextView, and every cell reports itself disabled.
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

import java.util.ArrayList;

public class GridAmenityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> Icons;
    LayoutInflater inflater;

    public GridAmenityAdapter(Context context, ArrayList<Integer> Imageid) {

        this.context = context;
        this.Icons = Imageid;
    }

    @Override
    public int getCount() {

        return Icons.size(); // length of list
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Object getItem(int position) {

        return Icons.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only a new cell is inflated; a recycled cell keeps its layout and gets new text and font
        // below.
        if (view == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.amenity_grid_item_layout, null);

        }

        TextView amenityText = (TextView) view.findViewById(R.id.amenity);
        // The Integer is passed to getString as a resource ID, so a value that is not a string
        // resource throws Resources.NotFoundException.
        amenityText.setText(context.getResources().getString(Icons.get(position)));
        CustomFontUtility.getInstance(context).setTypeface(amenityText);

        return view;
    }
}
