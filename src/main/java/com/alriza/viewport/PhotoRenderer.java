/*
 * Draws a fixed scene with no gesture, sensor or camera handling. Scene setup passes 100.0 to
 * n().f, then either hands the six face bitmaps to o().a or, when built from a single photo,
 * textures a sphere with it. Surface destruction only logs, so the bitmaps remain for the next
 * surface.
 */
package com.alriza.viewport;

import a.a.f.b_2;
import a.a.f.d.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

public class PhotoRenderer extends a.a.o.a.a_2 {
    private static final String LOG_TAG = "c";
    private Bitmap[] bitmaps;
    public Bitmap photo;


    /**
     * A null array becomes six blank faces. Null entries are filled in place with blank RGB_565
     * squares of bitmapSize, which changes the caller's array.
     */
    public PhotoRenderer(Context context, Bitmap[] bitmaps, int bitmapSize) {
        super(context);

        if (bitmaps == null) {
            bitmaps = new Bitmap[6];
        }

        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                bitmaps[i] = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
            }
        }

        this.bitmaps = bitmaps;
    };

    /**
     * bitmaps stays null here, which selects the sphere at scene setup.
     */
    public PhotoRenderer(Context context, Bitmap bitmap, int bitmapSize) {
        super(context);

        this.photo = bitmap;
    };

    /**
     * Built the same way as the panorama renderer's sphere, with the checked texture failure
     * rethrown unchecked.
     */
    private static a.a.i.b buildSphere(a.a.f.d.d material) {
        b_2 model = new b_2();
        model.a(0);

        try {
            model.a(material);
        } catch (a.a.f.d.d.b e) {
            throw new RuntimeException(e);
        }

        a.a.i.b sphere = new a.a.i.b(50.0F, 64, 32);

        sphere.c(-1.0);
        sphere.a(model);

        return sphere;
    }

    /**
     * A null photo falls back to the notile drawable; errors while handing over the faces are
     * printed, not thrown.
     */
    @Override
    protected void a() {
        n().f(100.0);

        if (bitmaps != null) {
            try {
                o().a(bitmaps);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            a.a.f.d.d texture = null;

            if (photo == null) {
                texture = new h("photo", R.drawable.notile);
            } else {
                texture = new h("photo", photo);
            }

            a.a.i.b sphere = buildSphere(texture);

            o().a(sphere);

            n().a(a.a.g.a.a_2.j);
            return;
        }
    }

    /**
     * Keeps the bitmaps this renderer was given, since the scene of the next surface is drawn from
     * them; their owner recycles them.
     */
    @Override
    public void a(SurfaceTexture surfaceTexture) {
        super.a(surfaceTexture);

        DebugLogger.debug(LOG_TAG, "onRenderSurfaceDestroyed");
    }
}
