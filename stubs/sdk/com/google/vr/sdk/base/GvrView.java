// Stand-in for Google VR's GvrView (com.google.vr:sdk-base, not served): a stereo view; it draws the renderer's
// frame once for each eye, side by side, on a gl.engine render surface.
package com.google.vr.sdk.base;

import android.content.Context;
import android.graphics.Canvas;

import gl.engine.renderer.BaseRenderer;
import gl.engine.view.RenderSurfaceView;

public class GvrView extends RenderSurfaceView {
    public GvrView(Context context) {
        super(context);
    }

    public void setRenderer(BaseRenderer renderer) {
        setSurfaceRenderer(renderer);
    }

    @Override
    protected void drawFrame(BaseRenderer renderer, Canvas canvas) {
        int half = getWidth() / 2;
        for (int eye = 0; eye < 2; eye++) {
            canvas.save();
            canvas.clipRect(eye * half, 0, (eye + 1) * half, getHeight());
            canvas.translate(eye * half, 0);
            canvas.scale(0.5f, 1f);
            renderer.onDrawFrame(canvas);
            canvas.restore();
        }
    }
}
