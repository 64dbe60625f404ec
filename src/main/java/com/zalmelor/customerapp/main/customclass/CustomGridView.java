package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import java.lang.reflect.Field;

/**
 * use to make expandable grid in behaviour
 */
public class CustomGridView extends GridView {
    /**
     * The Is expandable.
     */
    boolean IsExpandable = false;
    private int mRequestedNumColumns = 0;

    /**
     * Instantiates a new Custom grid view.
     *
     * @param context the context
     */
    public CustomGridView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Custom grid view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Custom grid view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Is expandable boolean.
     *
     * @return the boolean
     */
    public boolean isExpandable() {
        return IsExpandable;
    }

    /**
     * Sets num columns.
     *
     * @param numColumns the number of columns
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Relayout only on a real change; the stored count sets the measured width in onMeasure.
        if (numColumns != mRequestedNumColumns) {
            mRequestedNumColumns = numColumns;
            requestLayout();
        }
    }

    /**
     * @return Child count
     */
    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    /**
     * Measures the grid to fit its content and requested columns unless expandable.
     *
     * @param widthMeasureSpec  the width measure spec
     * @param heightMeasureSpec the height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isExpandable()) {
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Gives wrap_content a very large AT_MOST limit so the grid measures its full
                // content height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
            }
            // Zero means setNumColumns was never called and a negative count means auto-fit, so
            // normal GridView measuring applies.
            if (mRequestedNumColumns <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Width is fixed to the columns plus gaps between them; 3 columns of 100 px with 10 px
            // spacing give 3*100 + 2*10 = 320 px.
            int gridWidth = mRequestedNumColumns * getColumnWidth() + (mRequestedNumColumns - 1) * getHorizontalSpacing();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
        }
        // Expandable grids reach here with both specs unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * get ColumnWidth
     * @return ColumnWidth
     */
    @Override
    public int getColumnWidth() {
        // From API 16 the getter exists; below that the private field is read by reflection, and
        // any failure becomes a RuntimeException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getColumnWidth();
        } else {
            try {
            /*Get column width*/
                Field viewField = GridView.class.getDeclaredField("mColumnWidth");
                viewField.setAccessible(true);

                int value = (Integer) viewField.get(this);
                // Access is switched back off once the value is read.
                viewField.setAccessible(false);

                return value;

            } catch (NoSuchFieldException e) {
                 throw new RuntimeException(e);

            } catch (IllegalAccessException e) {
                 throw new RuntimeException(e);
            }
        }
    }
    /**
     * get HorizontalSpacing
     * @return HorizontalSpacing
     */
    @Override
    public int getHorizontalSpacing() {
        // Same API 16 split as getColumnWidth, for the spacing field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getHorizontalSpacing();
        } else {
            try {
            /*Use 'mHorizontalSpacing' field from GridView class*/
                Field viewField = GridView.class.getDeclaredField("mHorizontalSpacing");
                viewField.setAccessible(true);

                int value = (Integer) viewField.get(this);
                viewField.setAccessible(false);
                return value;

            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);

            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
