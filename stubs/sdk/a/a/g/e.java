// Stand-in for the 3D engine's 4x4 matrix (obfuscated name a.a.g.e = Matrix4, as PanoramaRenderer calls it; engine
// not served, see a.a.j.d): b(eye, up) = the view from eye toward the origin, b() = inverse, a(rotation) = set from
// a rotation. direction() is the engine's own read-out: yaw and pitch (radians) of the matrix's forward (-Z) axis.
package a.a.g;

import android.opengl.Matrix;

import a.a.g.a.a_2;

public class e {
    final float[] m = new float[16];

    public e() {
        Matrix.setIdentityM(m, 0);
    }

    public e b(a_2 eye, a_2 up) {
        Matrix.setLookAtM(m, 0, (float) eye.x, (float) eye.y, (float) eye.z, 0f, 0f, 0f, (float) up.x, (float) up.y, (float) up.z);
        return this;
    }

    public e b() {
        float[] inverse = new float[16];
        if (Matrix.invertM(inverse, 0, m, 0)) {
            System.arraycopy(inverse, 0, m, 0, 16);
        }
        return this;
    }

    public e a(c rotation) {
        System.arraycopy(rotation.m, 0, m, 0, 16);
        return this;
    }

    public double[] direction() {
        double x = -m[8], y = -m[9], z = -m[10];
        double length = Math.max(1e-9, Math.sqrt(x * x + y * y + z * z));
        return new double[] {Math.atan2(x, -z), Math.asin(Math.max(-1, Math.min(1, y / length)))};
    }
}
