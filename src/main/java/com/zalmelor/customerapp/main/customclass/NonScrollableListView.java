/*
 * List view that, while not scrollable, measures itself at the height of all its rows and writes
 * that height into its layout params, so it does not scroll on its own inside a scrolling parent.
 */
package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollableListView   extends ListView {

    public NonScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isScrollable())
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            // Integer.MAX_VALUE >> 7 is 16777215, a large AT_MOST bound, so the measured height
            // follows the rows instead of the height the parent offers.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
    }
    /**
     * Package-visible and false by default, so onMeasure takes the expanding branch unless code in
     * this package sets it.
     */
    boolean Scrollable=false;
    public boolean isScrollable() {
        return Scrollable;
    }

}
