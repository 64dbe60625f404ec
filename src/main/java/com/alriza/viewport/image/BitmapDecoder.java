/*
 * Decodes an image URI into a Bitmap whose longest side is at most maxSize, or null when it can't.
 * decodeBitmap opens the URI twice through open, once to read only the bounds and once to decode
 * with a sample size, then limitSize scales the result down to the exact limit. Read and
 * permission failures are logged and give null.
 */
package com.alriza.viewport.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alriza.viewport.BitmapUtils;
import com.alriza.viewport.DebugLogger;
import com.alriza.viewport.util.SampleSizeCalculator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a shared image (content:, file: or http(s): URI) no larger than maxSize on either side.
 */
public final class BitmapDecoder {
    private static final String TAG = "BitmapDecoder";

    private BitmapDecoder() {
    }

    public static Bitmap decode(Context context, Uri uri, int maxSize) {
        return decodeBitmap(context, uri, maxSize);
    }

    /**
     * Reads the bounds first, then decodes with the sample size they call for. Returns null when
     * the URI can't be read or holds no image.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxSize) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // The floor of 1 keeps the loop's division and doubling valid if the calculator
            // returns zero or less.
            options.inSampleSize = Math.max(1, SampleSizeCalculator.calculateInSampleSize(options, maxSize, maxSize));
            // Example: a 4000x3000 image with maxSize 1000 and a starting sample of 1 goes 4000 >
            // 1000 to 2, 2000 > 1000 to 4, then 1000 stops. A maxSize of zero or less skips the
            // loop.
            while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = open(context, uri)) {
                // The sampled decode can still exceed maxSize, so limitSize trims what is left.
                return limitSize(BitmapFactory.decodeStream(in, null, options), maxSize);
            }
        } catch (IOException | SecurityException e) {
            DebugLogger.warningWithThrowable(TAG, "can't decode " + uri, e);
            return null;
        }
    }

    private static Bitmap limitSize(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longest;
        // Example: 1500x1000 with maxSize 1000 gives scale 0.667, so 1000x667. The clamps keep
        // rounding within 1..maxSize.
        int width = Math.max(1, Math.min(maxSize, Math.round(bitmap.getWidth() * scale)));
        int height = Math.max(1, Math.min(maxSize, Math.round(bitmap.getHeight() * scale)));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the same bitmap, which must not be recycled since it is
        // returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Each call gives a fresh stream, because the bounds pass consumes the first one.
     */
    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return BitmapUtils.openUrlStream(uri.toString());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream becomes an IOException, so decodeBitmap's catch returns null.
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        return in;
    }
}
