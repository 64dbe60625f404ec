/*
 * Shows two pages of rules, boys/girls first and family second, in a ViewPager with sliding tabs
 * on top, reusing the house-filter layout. The inner adapter creates each rules fragment on demand
 * and keeps a reference to it until the pager destroys that page.
 */
package com.zalmelor.customerapp.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.BoysGirlsRulesFragment;
import com.zalmelor.customerapp.main.fragment.FamilyRulesFragment;

public class RuleListActivity extends BaseActivity {

    private FamilyRulesFragment familyRulesFragment;
    private BoysGirlsRulesFragment boysGirlFragment;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_explore_house_filter);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getResources().getString(R.string.rules));

        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        final ViewPager pager = (ViewPager) findViewById(R.id.filter_view_pager);
        pager.setAdapter(adapter);

        final SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.filter_tabs);
        final SlidingTabLayout.TabColorizer tabColorizer = new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab gets the same indicator colour, whatever its position.
                return ContextCompat.getColor(RuleListActivity.this, R.color.OrangeRed);
            }

            @Override
            public int getDividerColor(int position) {
                // Color.TRANSPARENT is fully transparent ARGB, so dividers come out invisible.
                return Color.TRANSPARENT;
            }
        };
        tabs.setCustomTabColorizer(tabColorizer);
        tabs.setWithIcon(false);
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
        tabs.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish and the transition slide this screen out to the
        // right.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fixed, R.anim.slide_mid_to_right);
    }

    private class FilterPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by page position and must stay in the same order as the cases in
         * getItem.
         */
        CharSequence Titles[] = {getResources().getString(R.string.rules_boys_girl_tilte), getResources().getString(R.string.rules_family_tilte)};

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    boysGirlFragment = new BoysGirlsRulesFragment();
                    return boysGirlFragment;
                case 1:
                    familyRulesFragment = new FamilyRulesFragment();
                    return familyRulesFragment;
                default:

                    break;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any position other than 0 is treated as the family page, which matches getCount
            // returning 2.
            super.destroyItem(container, position, object);
            if (position == 0) {
                boysGirlFragment = null;
            } else {
                familyRulesFragment = null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
