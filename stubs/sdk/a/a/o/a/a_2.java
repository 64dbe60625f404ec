// Stand-in for the 3D engine's VR renderer (obfuscated name a.a.o.a.a_2, as PhotoRenderer calls it; engine not
// served, see a.a.j.d): the scene renderer a GvrView draws, once per eye.
package a.a.o.a;

import android.content.Context;

public abstract class a_2 extends a.a.j.d {
    public a_2(Context context) {
        super(context);
    }
}
