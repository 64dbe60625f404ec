package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main package's name for common.customclass.FadeInNetworkImageView. Layouts use this name,
 * so the view also passes the casts of callers that use the common one.
 */
public class FadeInNetworkImageView extends com.zalmelor.customerapp.common.customclass.FadeInNetworkImageView {

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
