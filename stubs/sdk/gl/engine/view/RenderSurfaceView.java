// Stand-in for the gl.engine 3D engine (not served): the surface a renderer draws on. A plain View: its size and
// detachment are the renderer's surface events, each draw is one frame, and a touch (the renderers steer the camera
// by touch) asks for the next frame. Render mode 1 (continuous) keeps drawing at the frame rate; mode 0 draws when
// asked.
package gl.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import gl.engine.renderer.BaseRenderer;

public class RenderSurfaceView extends View {
    private BaseRenderer renderer;
    private double frameRate = 60.0;
    private int renderMode = 1;
    private boolean created;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setSurfaceRenderer(BaseRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (renderer != null && width > 0 && height > 0) {
            renderer.onSurfaceChanged(width, height);
            created = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null) {
            return;
        }
        if (!created) {
            renderer.onSurfaceChanged(getWidth(), getHeight());
            created = true;
        }
        drawFrame(renderer, canvas);
        if (renderMode == 1) {
            postInvalidateDelayed((long) (1000 / frameRate));
        }
    }

    /** One frame; a stereo view draws it once per eye. */
    protected void drawFrame(BaseRenderer renderer, Canvas canvas) {
        renderer.onDrawFrame(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        invalidate();
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null && created) {
            renderer.onSurfaceDestroyed();
            created = false;
        }
    }
}
