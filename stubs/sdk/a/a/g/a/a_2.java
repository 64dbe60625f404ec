// Stand-in for the 3D engine's vector (obfuscated name a.a.g.a.a_2 = Vector3, as PanoramaRenderer and PhotoRenderer
// call it; engine not served, see a.a.j.d): e = the Y axis (up), j = the origin.
package a.a.g.a;

public class a_2 {
    public static final a_2 e = new a_2(new double[] {0, 1, 0});
    public static final a_2 j = new a_2(new double[] {0, 0, 0});

    public final double x;
    public final double y;
    public final double z;

    public a_2(double[] xyz) {
        this.x = xyz[0];
        this.y = xyz[1];
        this.z = xyz[2];
    }
}
