package com.alriza.viewport.util;

import android.graphics.BitmapFactory;

/**
 * Picks BitmapFactory's inSampleSize for a decode whose bounds were read first.
 */
public final class SampleSizeCalculator {
    private SampleSizeCalculator() {
    }

    /**
     * The largest power of two that keeps both halved sides at or above the requested size, so
     * a 4096x2048 image asked for 1024x1024 decodes with 2 (2048x1024).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
