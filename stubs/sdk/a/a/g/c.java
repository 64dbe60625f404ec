// Stand-in for the 3D engine's rotation (obfuscated name a.a.g.c = Quaternion, as PanoramaRenderer calls it; engine
// not served, see a.a.j.d), held as a 4x4 rotation matrix: a(matrix) = fromRotationMatrix, b() = inverse.
package a.a.g;

import android.opengl.Matrix;

public class c {
    final float[] m = new float[16];

    public c() {
        Matrix.setIdentityM(m, 0);
    }

    public c a(float[] rotationMatrix) {
        System.arraycopy(rotationMatrix, 0, m, 0, 16);
        return this;
    }

    public c b() {
        float[] t = new float[16];
        Matrix.transposeM(t, 0, m, 0);
        System.arraycopy(t, 0, m, 0, 16);
        return this;
    }
}
