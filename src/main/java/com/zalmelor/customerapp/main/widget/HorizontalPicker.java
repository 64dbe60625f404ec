/*
 * A horizontal stepper: a minus button, a value text and a plus button, split by one-pixel
 * dividers. Weights 2, 6 and 2 out of a sum of 10 share the width among them. Taps move mValue by
 * one inside [minValue, maxValue], and each tap goes through setValue, which updates the text and
 * tells the listener. setValue itself takes any int. The enabled flag blocks only the two buttons.
 */
package com.zalmelor.customerapp.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.util.Utilities;

/**
 * Widget which is used to provide incremental value
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class HorizontalPicker extends LinearLayout {

    private Context mContext;
    // These defaults are replaced by the horizontalPicker attributes, which fall back to the same
    // 0 and 6.
    private int mValue = 0,
            minValue = 0,
            maxValue = 6;

    private TextView mDecreaseBtn,
            mIncreaseBtn,
            mTextView;

    // Checked by both click handlers. Only setEnabled changes it.
    private boolean mEnabled = true;

    // Optional listener; when it is null, value changes are not reported.
    private OnValueChangeListener mListener;

    public HorizontalPicker(Context context) {
        super(context);
        mContext = context;
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAttributes(attrs);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setAttributes(attrs);
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.horizontalPicker);
        try {
            minValue = a.getInteger(R.styleable.horizontalPicker_minValue, 0);
            maxValue = a.getInteger(R.styleable.horizontalPicker_maxValue, 6);

        } finally {
            a.recycle();
        }

        mDecreaseBtn = new TextView(mContext);
        mIncreaseBtn = new TextView(mContext);
        mTextView = new TextView(mContext);

        mDecreaseBtn.setGravity(Gravity.CENTER);
        mDecreaseBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mDecreaseBtn.setText(getResources().getString(R.string.minus));
        // 18 is turned from dp into pixels and set as PX, so the symbol size follows screen
        // density.
        mDecreaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.convertDpToPx(mContext, 18));
        mDecreaseBtn.setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));

        mIncreaseBtn.setGravity(Gravity.CENTER);
        mIncreaseBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mIncreaseBtn.setText(getResources().getString(R.string.plus));
        mIncreaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.convertDpToPx(mContext, 18));
        mIncreaseBtn.setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));

        mTextView.setGravity(Gravity.CENTER);
        // The text starts as mValue's initial 0, whatever minValue the attributes give.
        mTextView.setText(String.valueOf(mValue));
        mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.Red));


        View firstDivider = new View(mContext);
        View secondDivider = new View(mContext);
        firstDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_color));
        secondDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_color));

        // Dividers are a fixed one pixel wide and have no weight, so the weights share only the
        // width left over.
        LayoutParams dividerParams = new LayoutParams(1, LayoutParams.WRAP_CONTENT);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // For example, with a width of 302px, the two dividers take 2px. The remaining 300px go 60
        // to each button and 180 to the value text.
        setWeightSum(10);

        LinearLayout.LayoutParams buttonLayoutParams = new LayoutParams
                (0, LayoutParams.WRAP_CONTENT, 2);    //Weightage of 20

        LinearLayout.LayoutParams textLayoutParams = new LayoutParams
                (0, LayoutParams.MATCH_PARENT, 6);  //Weightage of 60
        buttonLayoutParams.gravity = Gravity.CENTER;
        textLayoutParams.gravity = Gravity.CENTER;

        // The order of addView calls sets the left-to-right order: minus, divider, value, divider,
        // plus.
        addView(mDecreaseBtn, buttonLayoutParams);
        addView(firstDivider, dividerParams);
        addView(mTextView, textLayoutParams);
        addView(secondDivider, dividerParams);
        addView(mIncreaseBtn, buttonLayoutParams);

        mDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled picker ignores taps, but setValue can still change the value from
                // code.
                if (mEnabled) {
                    decreaseValue();
                }
            }
        });

        mIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnabled) {
                    increaseValue();
                }
            }
        });

    }

    private void decreaseValue() {
        // At minValue the value stays the same, but setValue still runs, so the listener gets the
        // same value again. For example, with min 0 and value 0, a tap on minus reports 0.
        if (mValue > minValue) {
            mValue--;
        }
        setValue(mValue);
    }

    private void increaseValue() {
        // If setValue has put mValue above maxValue, plus leaves it there. For example, with max 6
        // and value 9, plus keeps 9 and minus gives 8.
        if (mValue < maxValue) {
            mValue++;
        }
        setValue(mValue);
    }

    public void setValue(int value) {
        // No bounds check is made here. Any int is shown and passed to the listener.
        mValue = value;
        setText(String.valueOf(mValue));

        if (null != mListener) {
            mListener.onValueChanged(this, mValue);
        }
    }

    public void setText(String value) {
        mTextView.setText(value);
    }

    public void setMinValue(int minValue) {
        // Neither setter changes the current value or the displayed text. The new bounds apply
        // from the next button tap.
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setEnabled(boolean value) {
        // Only the internal flag changes. super.setEnabled is not called, so the View's own
        // enabled state stays as it was.
        mEnabled = value;
    }

    public interface OnValueChangeListener {
        /**
         * Called on every setValue, whether from a tap or from code, and even when the value has
         * not changed.
         */
        void onValueChanged(View picker, int value);
    }
}
