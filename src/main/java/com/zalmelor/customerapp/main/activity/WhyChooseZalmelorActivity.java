/*
 * Shows a two-tab screen, single and family, backed by a fragment pager, and logs one analytics
 * event on opening. onCreate sets the layout and action bar, attaches FilterPagerAdapter to the
 * pager, styles the SlidingTabLayout and binds it to the pager, then sends the event. The adapter
 * creates a new fragment per position and records it in an activity field, clearing that field
 * when the page is destroyed. Pressing back finishes the activity with a slide-out animation.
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
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.WhyLoveZalmelorFragmentFamily;
import com.zalmelor.customerapp.main.fragment.WhyLoveZalmelorFragmentSingle;

/**
 * Activity showing why to choose Zalmelor, with tabs for Single and Family
 */
public class WhyChooseZalmelorActivity extends BaseActivity
{

	/**
	 * Holds the position-0 fragment while it exists: set by the adapter's getItem and reset to
	 * null in destroyItem.
	 */
	private WhyLoveZalmelorFragmentSingle	whyLoveNestSingle;
	private WhyLoveZalmelorFragmentFamily	whyLoveNestFamiliy;

	@Override
	protected String getScreenName()
	{
		return WhyChooseZalmelorActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_explore_house_filter);
		setActionBar();
		removeSearchMenu();
		setActionBarTitle(getString(R.string.why_zalmelor_action_bar_title));
		FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.filter_view_pager);
		pager.setAdapter(adapter);

		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.filter_tabs);

		// Every position gets the same indicator colour, so all tabs share one highlight.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
		{
			@Override
			public int getIndicatorColor(int position)
			{
				return ContextCompat.getColor(WhyChooseZalmelorActivity.this, R.color.OrangeRed);
			}

			@Override
			public int getDividerColor(int position)
			{
				// Color.TRANSPARENT is fully transparent, so no visible divider is drawn between
				// tabs.
				return Color.TRANSPARENT;
			}
		});

		tabs.setWithIcon(false);
		tabs.setSelectedIndicatorColors(ContextCompat.getColor(WhyChooseZalmelorActivity.this, R.color.OrangeRed));

		// Bound after the pager already has its adapter, so the tabs are built from the adapter's
		// two titles.
		tabs.setViewPager(pager);

		// Sent once per onCreate with no attribute map, using the same event id as the vendor
		// category tracking.
		AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Great Homes");

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// overridePendingTransition must come right after finish for the slide animation to apply
		// to this exit.
		overridePendingTransition(R.anim.fixed, R.anim.slide_mid_to_right);
	}

	private class FilterPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * Title order matches getItem: index 0 is the single tab, index 1 the family tab.
		 */
		CharSequence Titles[] = { getResources().getString(R.string.why_zalmelor_single_title), getResources().getString(R.string.why_zalmelor_family_title) };
		int Numboftabs = 2;

		public FilterPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			switch (position)
			{
			case 0:
				whyLoveNestSingle = new WhyLoveZalmelorFragmentSingle();
				return whyLoveNestSingle;
			case 1:
				whyLoveNestFamiliy = new WhyLoveZalmelorFragmentFamily();
				return whyLoveNestFamiliy;
			}
			// Only positions 0 and 1 build a fragment; getCount returns 2, so the pager asks for
			// no other position.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Any position other than 0 clears the family fragment, which with two pages means
			// position 1.
			if (position == 0)
			{
				whyLoveNestSingle = null;
			}
			else
			{
				whyLoveNestFamiliy = null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return Titles[position];
		}

		@Override
		public int getCount()
		{
			return Numboftabs;
		}
	}
}
