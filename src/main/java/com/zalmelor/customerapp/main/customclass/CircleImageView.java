package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main package's name for common.customclass.CircleImageView. Layouts use this name, so the
 * view also passes the casts of callers that use the common one.
 */
public class CircleImageView extends com.zalmelor.customerapp.common.customclass.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
