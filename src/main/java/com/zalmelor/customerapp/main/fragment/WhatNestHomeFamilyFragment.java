/*
 * Shows a fixed family-home explainer page with icon text in a custom font and an Explore button.
 * The button logs an analytics event, then opens the house list with a family, entire-house filter
 * and a slide transition on the host activity.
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
import com.zalmelor.customerapp.main.model.FilterObject;

import java.util.HashMap;

/**
 * Depends on its host being WhatZalmelorHomeActivity, captured in onAttach, for the font helper's
 * context and the transition.
 */
public class WhatNestHomeFamilyFragment extends BaseFragment implements View.OnClickListener {
    private Button Explore;
    /**
     * Set only when the host is WhatZalmelorHomeActivity; otherwise it stays null, yet
     * onCreateView and onClick use it.
     */
    WhatZalmelorHomeActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WhatZalmelorHomeActivity) {
            mActivity = (WhatZalmelorHomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_what_is_nest_home_family, container, false);

        //UI Init
        TextView bedroomIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_bedroom_icon);
        TextView livingRoomIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_living_icon);
        TextView kitchenIcon = (TextView) view.findViewById(R.id.what_zalmelor_home_kitchen_icon);

        // Applies the custom font from CustomFontUtility, obtained with the host activity, to the
        // three icon text views.
        CustomFontUtility.getInstance(mActivity).setTypeface(bedroomIcon, livingRoomIcon, kitchenIcon);
        Explore = (Button) view.findViewById(R.id.button_explore);
        Explore.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == Explore) {

            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("Source","What is a ZalmeLor Home");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, attributes, "Explore Our Homes");

            Intent intent=new Intent(mActivity, ExploreHousesActivity.class);
            // CLEAR_TOP clears any screens above an existing ExploreHousesActivity in the task
            // rather than stacking a second copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The filter preselects family and entire house and travels as the "filter" extra.
            FilterObject filterObject = new FilterObject();
            filterObject.setFamilyFilterSelected(true);
            filterObject.setEntireHouseSelected();
            intent.putExtra("filter", filterObject);
            startActivity(intent);
            // The slide animation is set right after startActivity so it applies to this
            // transition.
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);

        }
    }

    @Override
    protected String getScreenName() {
        // Returns no screen name, unlike VisitConfirmFragment, which returns its tag.
        return null;
    }
}
