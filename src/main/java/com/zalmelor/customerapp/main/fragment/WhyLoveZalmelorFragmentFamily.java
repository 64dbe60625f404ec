/*
 * Accepts only WhyChooseZalmelorActivity as its host, reports its simple class name as the screen
 * name, and applies the custom typeface to five icon views. On Explore it logs event 10004 with
 * Source "Why ZalmeLor". It then starts ExploreHousesActivity with a FilterObject under "filter"
 * that has the family and entire-house options set, and plays a slide transition.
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
import com.zalmelor.customerapp.main.model.FilterObject;

import java.util.HashMap;

/**
 * Family variant of the Why ZalmeLor page. Explore opens the listing pre-filtered for families and
 * entire houses.
 */
public class WhyLoveZalmelorFragmentFamily extends BaseFragment implements View.OnClickListener {
    private Button Explore;
    /**
     * Set in onAttach and used as the context for the font and the intent, and for the transition.
     */
    private WhyChooseZalmelorActivity mActivity;

    @Override
    protected String getScreenName() {
        // Returns "WhyLoveZalmelorFragmentFamily", the class's simple name.
        return WhyLoveZalmelorFragmentFamily.class.getSimpleName();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must be WhyChooseZalmelorActivity, and a wrong host fails at attach time.
            // Both onCreateView and onClick depend on mActivity.
            mActivity = (WhyChooseZalmelorActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must be an instance of WhyChooseZalmelorActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_why_love_zalmelor_family, container, false);

        // Kept in a field so onClick can match the clicked view against it.
        Explore = (Button) view.findViewById(R.id.button_explore);

        TextView iconHome = (TextView) view.findViewById(R.id.icon_home);
        TextView iconLike = (TextView) view.findViewById(R.id.icon_like);
        TextView iconLike1 = (TextView) view.findViewById(R.id.icon_like_1);
        TextView iconHassleFree = (TextView) view.findViewById(R.id.icon_hassle_free);
        TextView iconAnyHome = (TextView) view.findViewById(R.id.icon_any_home_in_network);

        // Five icons are styled here, one more than the single variant, because this layout also
        // has icon_like_1.
        CustomFontUtility.getInstance(mActivity).setTypeface(iconHome, iconLike, iconLike1,
                iconHassleFree, iconAnyHome);

        Explore.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The click is matched by reference, so only the Explore button starts the flow.
        if (v == Explore) {
            HashMap<String, Object> extraValues = new HashMap<>();
            // The single variant sends the same Source, event id and label, so this event alone
            // cannot tell the two pages apart.
            extraValues.put("Source", "Why ZalmeLor");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, extraValues,
                    "Explore Our Homes");

            Intent intent = new Intent(mActivity, ExploreHousesActivity.class);
            // CLEAR_TOP brings an existing ExploreHousesActivity to the front and closes the
            // activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // A new FilterObject is built, so only the two options set here differ from its
            // defaults.
            final FilterObject filterObject = new FilterObject();
            filterObject.setFamilyFilterSelected(true);
            filterObject.setEntireHouseSelected();

            // The filter is sent under the key "filter"; ExploreHousesActivity has to read the
            // same key for the filter to apply.
            intent.putExtra("filter", filterObject);

            startActivity(intent);
            // The slide animation applies to the activity just started, so it has to follow
            // startActivity directly.
            mActivity.overridePendingTransition(R.anim.slide_right_to_mid,
                    R.anim.slide_mid_to_left);
        }
    }
}
