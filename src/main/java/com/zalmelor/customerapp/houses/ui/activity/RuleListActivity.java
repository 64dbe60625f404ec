/*
 * Shows house rules in two swipeable tabs, one for boys and girls and one for families. onCreate
 * attaches a FragmentPagerAdapter to the ViewPager and then links the TabLayout to it, so the tabs
 * take their count and labels from the adapter. The adapter records each fragment it creates in
 * the activity's fields and clears the matching field when that page is destroyed. Pressing back
 * finishes the screen with a slide-out animation and logs an analytics event.
 */
package com.zalmelor.customerapp.houses.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.houses.R;
import com.zalmelor.customerapp.houses.ui.fragment.RulesBoysGirlsFragment;
import com.zalmelor.customerapp.houses.ui.fragment.RulesFamilyFragment;

/**
 * Activity for displaying the house rules for boys/girls and for families in tabs
 */

public class RuleListActivity extends BaseActivity {

    /**
     * Point to the currently created page fragments; getItem sets them and destroyItem resets them
     * to null.
     */
    private RulesFamilyFragment familyRulesFragment;
    private RulesBoysGirlsFragment boysGirlsRulesFragment;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_list);
        setActionBar();
        setActionBarTitle(getResources().getString(R.string.rules));
        RulesPagerAdapter mPagerAdapter = new RulesPagerAdapter(getSupportFragmentManager());
        ViewPager rulesViewPager = findViewById(R.id.rules_view_pager);
        rulesViewPager.setAdapter(mPagerAdapter);
        TabLayout mTabLayout = findViewById(R.id.rule_tabs);
        // Must come after setAdapter so the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(rulesViewPager);
    }

    private class RulesPagerAdapter extends FragmentPagerAdapter {

        /**
         * The index order here fixes the tab order and count. It must match the cases in getItem,
         * where 0 is boys/girls and 1 is family.
         */
        CharSequence pageTitles[] = {getResources().getString(R.string.rules_boys_girl_tilte),
                getResources().getString(R.string.rules_family_tilte)};

        public RulesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    boysGirlsRulesFragment = new RulesBoysGirlsFragment();
                    return boysGirlsRulesFragment;
                case 1:
                    familyRulesFragment = new RulesFamilyFragment();
                    return familyRulesFragment;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Any position other than 0 clears the family fragment, which matches the two pages
            // getCount allows.
            if (position == 0) {
                boysGirlsRulesFragment = null;
            } else {
                familyRulesFragment = null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the fixed enter animation and the slide_mid_to_right exit animation to this
        // transition.
        overridePendingTransition(R.anim.fixed, R.anim.slide_mid_to_right);

        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_hdp", "House Rules", "back");

    }

}
