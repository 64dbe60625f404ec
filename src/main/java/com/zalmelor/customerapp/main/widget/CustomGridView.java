/*
 * Grid view that, unless expandable, measures at the height of all its rows when its height is
 * wrap_content. It also fixes its width to fit exactly the column count last passed to
 * setNumColumns. setNumColumns records that count and requests a new layout, and onMeasure reads
 * it on the next pass.
 */
package com.zalmelor.customerapp.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, so as an AT_MOST height it
        // lets every row be measured.
        final int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        if (isExpandable())
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            // Only a wrap_content height is expanded; a fixed or match_parent height keeps the
            // parent's spec.
            if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
                heightMeasureSpec = expandSpec;
            }
            if (mRequestedNumColumns > 0) {
                // Width of n columns with n − 1 gaps between them: 3 columns of 100 with spacing
                // 10 give 110 × 3 − 10 = 320.
                final int desiredWidth =
                        (getColumnWidth() + getHorizontalSpacing())
                                * mRequestedNumColumns - getHorizontalSpacing();

                super.onMeasure(MeasureSpec.makeMeasureSpec(
                        desiredWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // Assigned after GridView's constructor has set its count (1 by default), so inflated grids
    // measure normally; only setNumColumns called later fixes the width.
    private int mRequestedNumColumns = 0;

    @Override
    public void setNumColumns(int numColumns)

    {
        super.setNumColumns(numColumns);
        // Setting the same count again causes no new layout. A count of 0 or AUTO_FIT (-1) is
        // stored, but onMeasure then leaves the width to the parent's spec.
        if (numColumns != mRequestedNumColumns)

        {
            mRequestedNumColumns = numColumns;
            requestLayout();
        }
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public int getColumnWidth() {
        return super.getColumnWidth();
    }

    @Override
    public int getHorizontalSpacing() {
        return super.getHorizontalSpacing();
    }

    /**
     * Package-visible and false by default, so onMeasure takes the expanding path unless code in
     * this package sets it.
     */
    boolean IsExpandable = false;

    public boolean isExpandable() {
        return IsExpandable;
    }
}
