package com.zalmelor.customerapp.common.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley network image view whose loaded bitmap fades in, like FadeInImageView does for local
 * images. The image is given with setImageUrl(url, imageLoader).
 */
public class FadeInNetworkImageView extends NetworkImageView {

    private static final int FADE_IN_TIME_MS = 250;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Volley clears the view with a null bitmap; only a real bitmap fades in from transparent.
        if (bm == null) {
            super.setImageBitmap(null);
            return;
        }
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(android.graphics.Color.TRANSPARENT),
                new BitmapDrawable(getContext().getResources(), bm)
        });
        td.setCrossFadeEnabled(true);
        setImageDrawable(td);
        td.startTransition(FADE_IN_TIME_MS);
    }
}
