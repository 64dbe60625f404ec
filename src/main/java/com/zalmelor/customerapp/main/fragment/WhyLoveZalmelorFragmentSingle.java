/*
 * Accepts only WhyChooseZalmelorActivity as its host, reports its simple class name as the screen
 * name, and applies the custom typeface to four icon views. On Explore it logs event 10004 with
 * Source "Why ZalmeLor". It then starts ExploreHousesActivity with CLEAR_TOP and a slide
 * transition.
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
import com.zalmelor.customerapp.main.activity.WhyChooseZalmelorActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;

import java.util.HashMap;

/**
 * Single variant of the Why ZalmeLor page. Unlike the family variant, Explore starts
 * ExploreHousesActivity with no filter extra.
 */
public class WhyLoveZalmelorFragmentSingle extends BaseFragment implements View.OnClickListener {
    private Button Explore;
    /**
     * Set in onAttach and used as the context in onCreateView and onClick.
     */
    private WhyChooseZalmelorActivity mActivity;

    @Override
    protected String getScreenName() {
        // Returns "WhyLoveZalmelorFragmentSingle", the class's simple name.
        return WhyLoveZalmelorFragmentSingle.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must be WhyChooseZalmelorActivity, and a wrong host fails at attach time.
            mActivity = (WhyChooseZalmelorActivity) context;
        } catch (ClassCastException e) {
            // The message names the host type this fragment needs.
            throw new ClassCastException(context.toString()
                    + " must be an instance of WhyChooseZalmelorActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_why_love_zalmelor_single, container, false);

        // Kept in a field so onClick can match the clicked view against it.
        Explore = (Button) view.findViewById(R.id.button_explore);

        TextView iconHome = (TextView) view.findViewById(R.id.icon_home);
        TextView iconLike = (TextView) view.findViewById(R.id.icon_like);
        TextView iconHassleFree = (TextView) view.findViewById(R.id.icon_hassle_free);
        TextView iconAnyHome = (TextView) view.findViewById(R.id.icon_any_home_in_network);

        // Four icons are styled here; this layout has no icon_like_1, which the family variant
        // also styles.
        CustomFontUtility.getInstance(mActivity).setTypeface(iconHome, iconLike, iconHassleFree,
                iconAnyHome);

        Explore.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The click is matched by reference to the stored button, so other views do nothing.
        if (v == Explore) {
            HashMap<String, Object> extraValues = new HashMap<>();
            // The same Source, event id and label as the family variant, so the two pages send
            // identical events.
            extraValues.put("Source", "Why ZalmeLor");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, extraValues,
                    "Explore Our Homes");

            Intent intent = new Intent(mActivity, ExploreHousesActivity.class);
            // CLEAR_TOP reuses an ExploreHousesActivity already in the task and closes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            // Called right after startActivity so the slide animation applies to that transition.
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid,
                    R.anim.slide_mid_to_left);
        }
    }
}
