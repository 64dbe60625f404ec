/*
 * Expandable list whose measuring ignores the parent's constraints and uses fixed AT_MOST bounds
 * of 960 by 2000 pixels on every pass. Both onMeasure and onLayout assemble a text description of
 * their arguments, and decodeMeasureSpec turns a measure spec into a mode word followed by its
 * size for that description.
 */
package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SubTypeExpandableListView extends ExpandableListView {

    private static final String LOG_TAG = "SubTypeExpandableList";

    public SubTypeExpandableListView(Context context) {
        super(context);
    }

    public SubTypeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the mode name and the size separated by a space: AT_MOST with size 960 gives
     * "AT_MOST 960", and a mode outside the three known ones gives "<>" in front of the size.
     */
    private String decodeMeasureSpec(int measureSpec) {
        StringBuilder sb = new StringBuilder();
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                sb.append("AT_MOST ");
                break;
            case MeasureSpec.EXACTLY:
                sb.append("EXACTLY ");
                break;
            case MeasureSpec.UNSPECIFIED:
                sb.append("UNSPECIFIED ");
                break;
            default:
                sb.append("<> ");
                break;

        }
        sb.append(Integer.toString(MeasureSpec.getSize(measureSpec)));
        return sb.toString();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out by the superclass before the description of the new bounds is
        // assembled.
        super.onLayout(changed, left, top, right, bottom);
        if (LOG_TAG != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("onLayout ");
            sb.append(this);
            sb.append(": changed: ");
            sb.append(changed);
            sb.append("; left: ");
            sb.append(left);
            sb.append("; top: ");
            sb.append(top);
            sb.append("; right: ");
            sb.append(right);
            sb.append("; bottom: ");
            sb.append(bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both incoming specs are replaced, so whatever the parent offers, the view is never
        // measured wider than 960 or taller than 2000 pixels.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(960, MeasureSpec.AT_MOST);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);
        if (LOG_TAG != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("onMeasure ");
            sb.append(this);
            sb.append(": width: ");
            sb.append(decodeMeasureSpec(widthMeasureSpec));
            sb.append("; height: ");
            sb.append(decodeMeasureSpec(heightMeasureSpec));
            sb.append("; measuredHeight: ");
            // These are read before super.onMeasure runs, so they report the size from the
            // previous measure pass, which is zero on the first pass.
            sb.append(getMeasuredHeight());
            sb.append("; measuredWidth: ");
            sb.append(getMeasuredWidth());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
