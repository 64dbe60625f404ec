// Stand-in for the 3D engine's sphere (obfuscated name a.a.i.b = Sphere, as PanoramaRenderer and PhotoRenderer call
// it; engine not served, see a.a.j.d): c(scale) = setScaleX (-1 turns it inside out, to be seen from within),
// a(material) = setMaterial, a(matrix) = setOrientation. texture() and orientation are the engine's own read-outs.
package a.a.i;

import android.content.Context;
import android.graphics.Bitmap;

import a.a.f.b_2;
import a.a.g.e;

public class b {
    private b_2 material;
    public e orientation = new e();

    /** The flat drawing needs no mesh, so the radius and segment counts are not kept. */
    public b(float radius, int segmentsW, int segmentsH) {
    }

    /** The photo is always drawn as seen from inside the sphere, which is what scale -1 is for. */
    public void c(double scaleX) {
    }

    public void a(b_2 material) {
        this.material = material;
    }

    public void a(e orientation) {
        this.orientation = orientation;
    }

    public Bitmap texture(Context context) {
        return material == null || material.texture() == null ? null : material.texture().bitmap(context);
    }
}
