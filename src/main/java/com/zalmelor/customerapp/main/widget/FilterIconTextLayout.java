/*
 * A vertical widget that shows an icon TextView above a title TextView, both built in code from
 * the filterIconTextLayout styleable attributes. It keeps its own selected flag: when selected,
 * both texts turn OrangeRed, and when deselected they go back to mTextColor. The icon text gets
 * its typeface from CustomFontUtility, and the title uses a plain sans-serif face. setTextColor,
 * setSelected and toggleState all work on the two child views created in setAttributes.
 */
package com.zalmelor.customerapp.main.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;

/**
 * Widget to show Icon with text which is used in filters layout
 * This widget provides us with a easy way to provide a filter with Icon and text
 * Font is set to filter Icon from this class itself
 * <p>
 * Styleable attribute can be used in case of any update
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class FilterIconTextLayout extends LinearLayout {
    // This grey is used when no filterTextColor attribute is given.
    public static final int DEFAULT_COLOR = Color.rgb(153, 153, 153);
    private TextView mIconView;
    private TextView mTitleTextView;
    // The unselected color. setSelected(false) and toggleState restore it.
    private ColorStateList mTextColor;

    private CharSequence mIconText = "";
    private CharSequence mTitleText = "";

    // This field, and not the View's own selected state, is what isSelected reports.
    private Boolean mIsSelected = false;
    private Context mContext;

    // This constructor builds the child views with default attributes. setTextColor, setSelected
    // and toggleState need the views built by setAttributes.
    public FilterIconTextLayout(Context context) {
        super(context);
        mContext = context;
        setAttributes(null);
    }

    public FilterIconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAttributes(attrs);
    }

    public FilterIconTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setAttributes(attrs);
    }

    // Each constructor calls this once. It creates and adds both children, so calling it again
    // would add a second pair of views.
    private void setAttributes(AttributeSet attrs) {
        mIconView = new TextView(mContext);
        mTitleTextView = new TextView(mContext);
        int iconTextSize;
        int titleTextSize;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With null attrs, as from the one-argument constructor, every lookup below returns its
        // default.
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.filterIconTextLayout);

        try {
            mTextColor = a.getColorStateList(R.styleable.filterIconTextLayout_filterTextColor);
            mIconText = a.getText(R.styleable.filterIconTextLayout_filterIcon);
            mTitleText = a.getText(R.styleable.filterIconTextLayout_filterTitle);

            // Defaults of 22sp and 14sp are turned into pixels with the display's scaled density,
            // and the cast truncates them. For example, at a scale of 2.0, 22sp gives 44px. Sizes
            // are then set in PX, so they are not scaled a second time.
            int iconSizeDefaultValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
            iconTextSize = a.getDimensionPixelSize(R.styleable.filterIconTextLayout_filterIconSize, iconSizeDefaultValue);

            int titleSizeDefaultValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
            titleTextSize = a.getDimensionPixelSize(R.styleable.filterIconTextLayout_filterTitleTextSize, titleSizeDefaultValue);

        } finally {
            // Recycling in finally gives the TypedArray back even if a lookup throws.
            a.recycle();
        }

        // set icon and title
        mIconView.setText(mIconText);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        if (mTextColor == null) {
            mTextColor = ColorStateList.valueOf(DEFAULT_COLOR);
        }

        setTextColor(mTextColor);
        mTitleTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // This overrides the title color just set from mTextColor. At first the icon uses
        // mTextColor and the title uses filer_text_color. The first setSelected or toggleState
        // call gives both the same color.
        mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.filer_text_color));

        // Both children share one LayoutParams object and are centred horizontally, icon first.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        addView(mIconView, layoutParams);
        addView(mTitleTextView, layoutParams);

        // This runs after the icon is added and only changes its typeface, so the icon keeps its
        // size and color.
        CustomFontUtility.getInstance(mContext).setTypeface(mIconView);
    }

    /**
     * Set the text color of filter
     *
     * @param color color state list
     */
    public void setTextColor(ColorStateList color) {
        mIconView.setTextColor(color);
        mTitleTextView.setTextColor(color);
    }

    public void setTextColor(int color) {
        mIconView.setTextColor(color);
        mTitleTextView.setTextColor(color);
    }

    /**
     * Set the filter selection
     *
     * @param isSelected selected is true else false
     */
    @Override
    public void setSelected(boolean isSelected) {
        // super.setSelected is not called, so drawable state selectors do not see this flag. Only
        // the text colors change.
        mIsSelected = isSelected;
        if (mIsSelected) {
            setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));
        } else {
            setTextColor(mTextColor);
        }
    }

    public void toggleState() {
        // This flips the stored flag and applies the same two colors as setSelected.
        mIsSelected = !mIsSelected;
        if (mIsSelected) {
            setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));
        } else {
            setTextColor(mTextColor);
        }
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }
}
