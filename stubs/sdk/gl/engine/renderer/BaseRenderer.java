// Stand-in for the gl.engine 3D engine (not served): what a render surface drives. This plain engine draws with the
// view's Canvas instead of OpenGL; a.a.j.d is its scene renderer.
package gl.engine.renderer;

import android.graphics.Canvas;

public abstract class BaseRenderer {
    /** The surface exists with this size; the first call after creation or destruction sets the scene up. */
    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onDrawFrame(Canvas canvas);

    public abstract void onSurfaceDestroyed();
}
