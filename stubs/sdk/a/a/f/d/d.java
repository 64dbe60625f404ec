// Stand-in for the 3D engine's texture base (obfuscated name a.a.f.d.d = ATexture, as PanoramaRenderer and
// PhotoRenderer call it; engine not served, see a.a.j.d). d.b = TextureException. bitmap() is the engine's own
// read-out of the picture.
package a.a.f.d;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class d {
    public abstract Bitmap bitmap(Context context);

    public static class b extends Exception {
        public b(String message) {
            super(message);
        }
    }
}
