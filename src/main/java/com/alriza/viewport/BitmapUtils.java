/*
 * Static helpers for sizing, loading and blurring bitmaps and for checking sensor features. At
 * class load the default EGL display is probed once, and half of that result bounds every size
 * computeBitmapSize returns. That method lowers the cap further when the app has no large heap,
 * and maps a size code to a fixed edge length. loadBitmapFromUrl fetches the same URL twice
 * through openUrlStream: once to read only the image bounds, and once to decode with a sample size
 * chosen from them, closing each stream through closeQuietly. blurBitmap shrinks a bitmap and runs
 * a two-pass, triangle-weighted blur on the shrunken copy.
 */
package com.alriza.viewport;

import com.alriza.viewport.util.SampleSizeCalculator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class BitmapUtils {
    private static final String TAG = "d";
    /**
     * Computed once during class initialisation, so the EGL probe runs the first time any member
     * is used; queryMaxTextureSize only ever yields 2048 or 4096.
     */
    private static final int MAX_TEXTURE_SIZE = queryMaxTextureSize();
    /**
     * Half the texture limit, so 1024 or 2048; computeBitmapSize never returns more than this.
     */
    private static final int MAX_BITMAP_SIZE = (MAX_TEXTURE_SIZE / 2);

    /**
     * Takes the largest EGL_MAX_PBUFFER_WIDTH over every config, but uses it only to choose
     * between two fixed limits: above 4096 gives 4096, and anything else gives 2048, including 0
     * when no config is reported. For example, a maximum of 8192 returns 4096, while exactly 4096
     * returns 2048.
     */
    public static int queryMaxTextureSize() {
        EGL10 gl = (EGL10) EGLContext.getEGL();

        EGLDisplay display = gl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        gl.eglInitialize(display, new int[2]);
        int[] numConfig = new int[1];
        // This call passes a null array and a size of 0 only to learn how many configs exist, so
        // that the array on the next line can be sized to hold them all.
        gl.eglGetConfigs(display, null, 0, numConfig);

        EGLConfig[] configs = new EGLConfig[numConfig[0]];
        gl.eglGetConfigs(display, configs, numConfig[0], numConfig);

        int[] value = new int[1];
        int maxSize = 0;

        for (int i = 0; i < numConfig[0]; i++) {
            gl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maxSize < value[0]) {
                maxSize = value[0];
            }
        }

        // The display is terminated before the limit is returned, so the probe holds no EGL state
        // afterwards.
        gl.eglTerminate(display);

        int maxLimit = 2048;

        if (maxSize > 4096) {
            maxLimit = 4096;
        }

        DebugLogger.debug(TAG, "maxTextureSize:" + maxSize + " maxLimit:" + maxLimit);

        return maxLimit;
    }

    /**
     * Codes 1, 2 and 3 select 512, 1024 and 2048; any other code keeps originalBitmapSize. The
     * result is the smaller of that value and the heap-dependent cap. For example, with
     * MAX_BITMAP_SIZE 2048 and no large heap the cap is 1024, so code 3 returns 1024; with a large
     * heap it returns 2048.
     */
    public static int computeBitmapSize(Context context, int bitmapSizeType, int originalBitmapSize) {

        // assume not
        boolean isLargeHeap = false;

        // The large-heap flag is read only on Honeycomb and later; older releases are treated as
        // having no large heap and get the lower cap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        }

        int maxBitmapSize = MAX_BITMAP_SIZE;

        if (!isLargeHeap) {
            // without a large heap the bitmap size is capped at 1024
            maxBitmapSize = Math.min(MAX_BITMAP_SIZE, 1024);
        }

        int bitmapSize = originalBitmapSize;

        switch (bitmapSizeType) {
            case 1:
                bitmapSize = 512;
                break;
            case 2:
                bitmapSize = 1024;
                break;
            case 3:
                bitmapSize = 2048;
                break;
        }


        DebugLogger.debug(TAG, "isLargeHeap:" + isLargeHeap + " maxBitmapSize:" + maxBitmapSize + " bitmapSize:" + bitmapSize);

        return Math.min(maxBitmapSize, bitmapSize);
    }


    // Stack blur of the source scaled down to an eighth of its size.
    public static Bitmap blurBitmap(Bitmap source, float invRadius, int radius) {
        int w = Math.round(source.getWidth() * invRadius);
        int h = Math.round(source.getHeight() * invRadius);
        // The output is an eighth of the source's width and height, truncated: a 1000 by 600
        // source gives a 125 by 75 bitmap. This scaled copy is what gets blurred and returned.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, (int) ((float) source.getWidth() * 0.125f),
                (int) ((float) source.getHeight() * 0.125f), true);
        // A radius of zero or less returns null rather than a bitmap, so callers must handle null.
        if (radius <= 0) {
            return null;
        }
        int w2 = bitmap.getWidth();
        int h2 = bitmap.getHeight();
        // The pixels of the scaled copy are read into one array row by row, so index y * w2 + x
        // addresses a pixel; r, g and b use the same layout.
        int[] pix = new int[(w2 * h2)];
        DebugLogger.error("pix", w2 + " " + h2 + " " + pix.length);

        bitmap.getPixels(pix, 0, w2, 0, 0, w2, h2);
        int wm = w2 - 1;
        int hm = h2 - 1;
        int wh = w2 * h2;
        // div is the window width in pixels: radius pixels on each side plus the centre. stack
        // holds one slot per window pixel.
        int div = (radius * 2) + 1;
        int x = 0;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int yi = 0;
        int[] vmin = new int[Math.max(w2, h2)];
        // divsum is radius + 1, and divsum2 = (radius + 1)^2 equals the sum of the weights radius
        // + 1 - |offset| over the window. dv turns a weighted channel sum into its average by
        // table lookup instead of division. With radius 2 the weights 1, 2, 3, 2, 1 sum to 9, and
        // the largest possible sum, 255 * 9 = 2295, fits within the 2304 entries.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        int[] dv = new int[(256 * divsum2)];

        for (int i2 = 0; i2 < 256 * divsum2; i2++) {
            dv[i2] = i2 / divsum2;
        }
        // A div by 3 array used as a circular buffer indexed from stackpointer; each slot holds
        // the three channel values of one window pixel.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int r1 = radius + 1;
        int j = 0;
        // Horizontal pass: each row is blurred into r, g and b, and pix is not written until the
        // vertical pass.
        while (j < h2) {
            int x2 = 0;
            int b2 = 0;
            int rsum = 0;
            int gout = 0;
            int g2 = 0;
            int rout = 0;
            int bsum = 0;
            int goutsum = 0;
            int routsum = 0;
            // Primes the window for the row's first pixel. Offsets left of the row clamp to column
            // 0 and offsets right of it to column wm, so the border pixel repeats. x2, b2 and rsum
            // are the weighted sums of the three channels; gout, g2 and rout total the slots at or
            // left of the centre, and goutsum, routsum and bsum total those to its right.
            for (int yi2 = -radius; yi2 <= radius; yi2++) {
                int p = pix[yi + Math.min(wm, Math.max(yi2, 0))];
                int[] sir = stack[yi2 + radius];
                // The packed pixel is split by mask and shift into three channel values, one per
                // element of the slot.
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = (p & 255) >> 0;
                int rbs = r1 - Math.abs(yi2);
                x2 += sir[0] * rbs;
                b2 += sir[1] * rbs;
                rsum += sir[2] * rbs;
                if (yi2 > 0) {
                    goutsum += sir[0];
                    routsum += sir[1];
                    bsum += sir[2];
                } else {
                    gout += sir[0];
                    g2 += sir[1];
                    rout += sir[2];
                }
            }
            int stackpointer = radius;
            // Slides the window one column per output pixel. The left-half totals are subtracted
            // from the weighted sums, and the slot leaving the window is reused for the pixel
            // entering at column j2 + radius + 1, which joins the right totals. After stackpointer
            // advances, the slot that became the centre moves from the right totals to the left.
            // Each step therefore costs the same whatever the radius.
            for (int j2 = 0; j2 < w2; j2++) {
                r[yi] = dv[x2];
                g[yi] = dv[b2];
                b[yi] = dv[rsum];
                int x3 = x2 - gout;
                int b3 = b2 - g2;
                int rsum2 = rsum - rout;
                // (stackpointer - radius + div) % div is the slot of the pixel leaving the window,
                // radius slots behind the centre; adding div keeps the index non-negative.
                int[] sir2 = stack[((stackpointer - radius) + div) % div];
                int gout2 = gout - sir2[0];
                int g_1 = g2 - sir2[1];
                int rout2 = rout - sir2[2];
                // Filled only on the first row: every row has the same width, so the clamped
                // column of the entering pixel is the same for all rows.
                if (j == 0) {
                    vmin[j2] = Math.min((j2 + radius) + 1, wm);
                }
                int p2 = pix[x + vmin[j2]];
                sir2[0] = (p2 & 16711680) >> 16;
                sir2[1] = (p2 & 65280) >> 8;
                sir2[2] = (p2 & 255) >> 0;
                goutsum += sir2[0];
                routsum += sir2[1];
                bsum += sir2[2];
                x2 = x3 + goutsum;
                b2 = b3 + routsum;
                rsum = rsum2 + bsum;
                stackpointer = (stackpointer + 1) % div;
                int[] sir3 = stack[stackpointer % div];
                gout = gout2 + sir3[0];
                g2 = g_1 + sir3[1];
                rout = rout2 + sir3[2];
                goutsum -= sir3[0];
                routsum -= sir3[1];
                bsum -= sir3[2];
                yi++;
            }
            // x moves to the start of the next row, so x + vmin[j2] indexes the entering pixel
            // within that row.
            x += w2;
            j++;
        }
        // Vertical pass: each column of the horizontally blurred r, g and b is blurred the same
        // way and written back into pix.
        for (int i3 = 0; i3 < w2; i3++) {
            int rbs2 = -radius;
            // yp starts radius rows above the column and is clamped to row 0 when read. It stops
            // advancing once the offset reaches hm, so offsets past the bottom repeat the last
            // row.
            int yp = rbs2 * w2;
            int b4 = 0;
            int rsum3 = 0;
            int x4 = 0;
            int goutsum2 = 0;
            int bsum2 = 0;
            int gout3 = 0;
            int g3 = 0;
            int rout3 = 0;
            int routsum2 = 0;
            while (rbs2 <= radius) {
                int yi3 = Math.max(0, yp) + i3;
                int[] sir4 = stack[rbs2 + radius];
                sir4[0] = r[yi3];
                sir4[1] = g[yi3];
                sir4[2] = b[yi3];
                int rbs3 = r1 - Math.abs(rbs2);
                b4 += r[yi3] * rbs3;
                rsum3 += g[yi3] * rbs3;
                x4 += b[yi3] * rbs3;
                if (rbs2 > 0) {
                    goutsum2 += sir4[0];
                    bsum2 += sir4[1];
                    gout3 += sir4[2];
                } else {
                    g3 += sir4[0];
                    rout3 += sir4[1];
                    routsum2 += sir4[2];
                }
                if (rbs2 < hm) {
                    yp += w2;
                }
                rbs2++;
            }
            int yi4 = i3;
            int stackpointer2 = radius;
            for (int j3 = 0; j3 < h2; j3++) {
                // The bits above the low 24 of the original pixel are kept; only the three channel
                // fields are replaced by the averages from dv.
                pix[yi4] = (pix[yi4] & ~0xffffff) | (dv[b4] << 16) | (dv[rsum3] << 8) | dv[x4];
                int b5 = b4 - g3;
                int rsum4 = rsum3 - rout3;
                int x5 = x4 - routsum2;
                int[] sir5 = stack[((stackpointer2 - radius) + div) % div];
                int g4 = g3 - sir5[0];
                int rout4 = rout3 - sir5[1];
                int routsum3 = routsum2 - sir5[2];
                // vmin is reused here to hold the row offset (row times w2) of the entering pixel,
                // clamped to the last row. It was sized max(w2, h2) so that both passes fit, and
                // it is filled on the first column only.
                if (i3 == 0) {
                    vmin[j3] = Math.min(r1 + j3, hm) * w2;
                }
                int p3 = vmin[j3] + i3;
                sir5[0] = r[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                goutsum2 += r[p3];
                bsum2 += g[p3];
                gout3 += b[p3];
                b4 = b5 + goutsum2;
                rsum3 = rsum4 + bsum2;
                x4 = x5 + gout3;
                stackpointer2 = (stackpointer2 + 1) % div;
                int[] sir6 = stack[stackpointer2];
                g3 = g4 + sir6[0];
                rout3 = rout4 + sir6[1];
                routsum2 = routsum3 + sir6[2];
                goutsum2 -= sir6[0];
                bsum2 -= sir6[1];
                gout3 -= sir6[2];
                yi4 += w2;
            }
        }
        DebugLogger.error("pix", w2 + " " + h2 + " " + wh);
        // Writes the blurred pixels into the scaled copy, which is the bitmap returned.
        bitmap.setPixels(pix, 0, w2, 0, 0, w2, h2);
        return bitmap;
    }

    /**
     * Uses HttpURLConnection's default GET request and returns the response body stream, which the
     * caller must close. The connection opened for the URL must be an HttpURLConnection, or the
     * cast throws ClassCastException.
     */
    public static InputStream openUrlStream(String url) throws IOException {
        URL aURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
        conn.setDoInput(true);
        conn.connect();

        return conn.getInputStream();
    }

    /**
     * Returns null when either request throws IOException; the decode itself can also yield null
     * for data BitmapFactory cannot read.
     */
    public static Bitmap loadBitmapFromUrl(String url, int width, int height) {
        DebugLogger.debug(TAG, "getBitmapFromURL:" + url);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // allocates no pixels, which is why the URL is fetched a second time for the real
            // decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = BitmapUtils.openUrlStream(url);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeQuietly(boundsStream);
            }

            // inSampleSize shrinks each dimension by that factor during decoding; for example, 4
            // turns a 4000 by 2000 image into 1000 by 500. The value is derived from the bounds
            // just read and the requested width and height.
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, width, height);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream stream = BitmapUtils.openUrlStream(url);
            try {
                return BitmapFactory.decodeStream(stream, null, options);
            } finally {
                closeQuietly(stream);
            }


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed close is printed and swallowed, so it cannot replace the result or the exception of
     * the try block it is called from.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only on Jelly Bean or later, and only when the system declares both a gyroscope and an
     * accelerometer.
     */
    public static boolean hasGyroscopeAndAccelerometer(Context context) {
        PackageManager pm = context.getPackageManager();

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE) &&
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        );
    }

    /**
     * Unlike the method above, this has no API-level check and does not look at the accelerometer.
     */
    public static boolean hasGyroscope(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }
}
