package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * to make UI Effect of image view gradually
 */
public class FadeInImageView extends AppCompatImageView {
    /**
     * The constant FADE_IN_TIME_MS.
     */
    private static final int FADE_IN_TIME_MS = 250;

    /**
     * Instantiates a new Fade in image view.
     *
     * @param context the context
     */
    public FadeInImageView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Fade in image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public FadeInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Fade in image view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public FadeInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets image bitmap.
     *
     * @param bm the bm
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Every bitmap, replacements included, fades in from transparent rather than from the
        // previous image.
        TransitionDrawable td =
                new TransitionDrawable(new Drawable[]{
                        new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)),
                        new BitmapDrawable(getContext().getResources(), bm)
                });

        // Begin the animation
        td.setCrossFadeEnabled(true);
        // The drawable is set before the transition starts so the fade is shown from its first
        // frame.
        setImageDrawable(td);
        // Fades in over 250 ms.
        td.startTransition(FADE_IN_TIME_MS);

    }
}
