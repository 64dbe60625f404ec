/*
 * Tab row for a ViewPager. The scroll view holds a single TabStrip, a horizontal LinearLayout that
 * holds the tab views and draws the underline and dividers. setViewPager registers an
 * InternalViewPagerListener and builds the tabs from the adapter. The listener forwards each page
 * position and offset to TabStrip.onViewPagerPageChanged, which redraws the underline, and scrolls
 * the row to match. Colours come first from explicit arrays, then from the colorizer, then from
 * TabStrip's defaults. setCustomTabView and setWithIcon only take effect if they are called before
 * setViewPager.
 */
package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.controller.CustomFontUtility;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The tabs share
 * the width; the selected one is underlined and the underline follows the pager as it scrolls.
 * A tapped tab selects its page. Dividers separate the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the underline and divider colour for each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final TabStrip mTabStrip;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mWithIcon;
    private ViewPager mViewPager;
    private InternalViewPagerListener mPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the visible width. This lets the weighted tabs from
        // populateTabStrip split that width between them.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Colours not given by setSelectedIndicatorColors or setDividerColors come from this colorizer.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // The colorizer is consulted only for a colour kind whose array is null or empty.
        mTabStrip.mCustomColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Underline colours, used in turn for the tab positions.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Divider colours, used in turn for the tab positions.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Each tab is inflated from the layout and titled through the text view with the given id.
     * Set before setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * With icons, the tab titles are drawn in the app's icon font, so icon glyphs in the titles
     * show as icons. Set before setViewPager.
     */
    public void setWithIcon(boolean withIcon) {
        mWithIcon = withIcon;
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing the strip and detaching the old listener mean that a repeated call neither
        // duplicates tabs nor leaves the previous pager driving this row.
        mTabStrip.removeAllViews();
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // A null pager leaves the row empty with no listener attached.
        if (viewPager != null) {
            mPageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            // A layout id of 0 means setCustomTabView was never called, so a plain bold text view
            // is built instead. A custom layout must contain a TextView with the given id.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = createDefaultTabView(getContext());
                tabView = tabTitleView;
            }
            if (mWithIcon) {
                // The icon font is applied before the title is set, so glyphs in the title render
                // as icons.
                CustomFontUtility.getInstance(getContext()).setTypeface(tabTitleView);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // The loop index is copied to a final local so each click listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // This sets only the initial selected state. onPageSelected keeps it current
            // afterwards.
            tabView.setSelected(i == mViewPager.getCurrentItem());
            // Width 0 with weight 1 gives each tab an equal share; for example, three tabs on a
            // 360px row get 120px each.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // This draws the underline under the current page with no slide offset.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        // Dips are converted with the screen density and truncated. At density 2.0, 16dp gives
        // 32px of padding on every side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Brings the current page's tab into view once the row is attached.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab's left edge plus the pixel offset is at the row's start. For a tab at
     * 200px and an offset of 50, the scroll x is 250.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions without a tab, such as pages added after the tabs were built, are ignored.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            // The fractional offset is turned into pixels of the current tab's width. For example,
            // 0.5 on a 120px tab scrolls 60px past its left edge.
            scrollToTab(position, (int) (positionOffset * mTabStrip.getChildAt(position).getWidth()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The last scroll state tells onPageSelected whether a drag or settle is already
            // moving the underline through onPageScrolled.
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A selection without a swipe (a tapped tab, setCurrentItem) moves the underline here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Every tab's selected state is updated, so exactly the tab at the chosen position is
            // marked selected.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
        }
    }

    /**
     * Holds the tab views and draws the underline under the selected one and the dividers.
     */
    private static class TabStrip extends LinearLayout {
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;
        private static final int INDICATOR_THICKNESS_DIPS = 3;
        /**
         * This is the fraction of the strip's height that a divider spans, centred vertically.
         */
        private static final float DIVIDER_HEIGHT = 0.5f;

        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final int mIndicatorThickness;
        private TabColorizer mCustomColorizer;
        private int[] mIndicatorColors;
        private int[] mDividerColors;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default. Without this call, the underline and dividers
            // would never be drawn.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The thickness is truncated to whole pixels; at density 3.0 it is 9px.
            mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
            // The divider stroke is at least 1px. At density 0.75, the truncated value 0 is raised
            // to 1.
            mDividerPaint.setStrokeWidth(Math.max(1, (int) density));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            // The offset runs from 0 to 1 and gives how far the pager has moved from this page
            // toward the next.
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            if (mIndicatorColors != null && mIndicatorColors.length > 0) {
                return mIndicatorColors[position % mIndicatorColors.length];
            }
            return mCustomColorizer != null ? mCustomColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        private int dividerColor(int position) {
            if (mDividerColors != null && mDividerColors.length > 0) {
                return mDividerColors[position % mDividerColors.length];
            }
            return mCustomColorizer != null ? mCustomColorizer.getDividerColor(position) : DEFAULT_DIVIDER_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            // If the stored position is past the last tab, for example after tabs were cleared, no
            // underline is drawn.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTab = getChildAt(mSelectedPosition);
                float left = selectedTab.getLeft();
                float right = selectedTab.getRight();
                // The underline is blended between this tab and the next. For tab edges 0–100 and
                // 100–200 at offset 0.25, it spans 25 to 125.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View nextTab = getChildAt(mSelectedPosition + 1);
                    left = mSelectionOffset * nextTab.getLeft() + (1f - mSelectionOffset) * left;
                    right = mSelectionOffset * nextTab.getRight() + (1f - mSelectionOffset) * right;
                }
                mIndicatorPaint.setColor(indicatorColor(mSelectedPosition));
                // The underline sits on the strip's bottom edge, mIndicatorThickness pixels tall.
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
            }
            // For a 48px strip, the divider starts at 12 and, at half the height, ends at 36.
            float dividerTop = height * (1f - DIVIDER_HEIGHT) / 2f;
            // There is one divider after each tab except the last, coloured by the index of the
            // tab on its left.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(dividerColor(i));
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerTop + height * DIVIDER_HEIGHT, mDividerPaint);
            }
        }
    }
}
