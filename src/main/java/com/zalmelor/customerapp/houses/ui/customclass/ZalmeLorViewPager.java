/*
 * A ViewPager that, when extraView is set and pages exist, takes an exact height: its first
 * child's measured height plus extraView's unconstrained height; otherwise standard ViewPager
 * measuring runs.
 */
package com.zalmelor.customerapp.houses.ui.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZalmeLorViewPager extends ViewPager {

    private View extraView;

    public ZalmeLorViewPager(Context context) {
        super(context);
    }

    public ZalmeLorViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }


    @Override
    public void onMeasure(int widthMeasureSpecs, int heightMeasureSpecs) {

        if (getChildCount() <= 0) {
            super.onMeasure(widthMeasureSpecs, heightMeasureSpecs);
            return;
        }

        if (extraView == null) {
            super.onMeasure(widthMeasureSpecs, heightMeasureSpecs);
            return;
        }

        // The first child's height comes from its previous measure pass, because super.onMeasure
        // has not yet run in this pass.
        int height = getChildAt(0).getMeasuredHeight();
        extraView.measure(widthMeasureSpecs, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height += extraView.getMeasuredHeight();

        // EXACTLY pins the pager to the sum; for example, a 400 px child plus a 120 px extraView
        // gives 520 px.
        super.onMeasure(widthMeasureSpecs, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
