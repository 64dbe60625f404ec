/*
 * Accepts only WhatZalmelorHomeActivity as its host and applies the custom typeface to three room
 * icon views. On Explore it logs an analytics event and starts ExploreHousesActivity with a slide
 * animation. The host reference set in onAttach is used as the context for the font, the intent
 * and the transition.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.activity.WhatZalmelorHomeActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;

import java.util.HashMap;

/**
 * Info page shown inside WhatZalmelorHomeActivity. Its Explore button opens the house listing with
 * no filter applied.
 */
public class WhatNestHomeSingleFragment extends BaseFragment implements View.OnClickListener {
    private Button Explore;
    /**
     * Package-private and set in onAttach; onCreateView and onClick both use it.
     */
    WhatZalmelorHomeActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host of the wrong type fails here, at attach time, not later on first use.
            mActivity = (WhatZalmelorHomeActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must be an instance of WhatZalmelorHomeActivity");
        }
    }


    @Override
    protected String getScreenName() {
        // Unlike the Why ZalmeLor pages, which return their simple class name, this page returns
        // null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_what_is_nest_home_single, container, false);

        TextView bedroomIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_bedroom_icon);
        TextView livingIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_living_icon);
        TextView kitchenIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_kitchen_icon);
        // mActivity is the context here, and onAttach always runs before onCreateView.
        CustomFontUtility.getInstance(mActivity).setTypeface(bedroomIcon, livingIcon, kitchenIcon);

        Explore = (Button) view.findViewById(R.id.button_explore);
        Explore.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        // The click is matched by reference to the stored button, so clicks from any other view
        // are ignored.
        if (v == Explore) {
            HashMap<String, Object> extraValues = new HashMap<>();
            extraValues.put("Source", "What is a ZalmeLor Home");
            // The event id and label are the same as on the Why ZalmeLor screens. Only the Source
            // value tells them apart.
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, extraValues
                    , "Explore Our Homes");

            Intent intent = new Intent(mActivity, ExploreHousesActivity.class);
            // With CLEAR_TOP, an ExploreHousesActivity already in the task is brought forward and
            // the activities above it are closed, instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The transition applies to the startActivity call just made, so it has to come right
            // after it.
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid,
                    R.anim.slide_mid_to_left);
        }
    }
}
