// Stand-in for the 3D engine's surface view (obfuscated name a.a.n.b, as PanoramaVrCompatActivity calls it; engine
// not served): the gl.engine render surface under the engine's other name.
package a.a.n;

import android.content.Context;

import gl.engine.view.RenderSurfaceView;

public class b extends RenderSurfaceView {
    public b(Context context) {
        super(context);
    }
}
