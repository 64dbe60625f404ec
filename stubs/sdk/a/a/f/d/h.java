// Stand-in for the 3D engine's bitmap texture (obfuscated name a.a.f.d.h = Texture, as PanoramaRenderer and
// PhotoRenderer call it; engine not served, see a.a.j.d): a named picture from a Bitmap or a drawable resource.
package a.a.f.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class h extends d {
    private final String name;
    private final int resourceId;
    private Bitmap bitmap;

    public h(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public h(String name, Bitmap bitmap) {
        this.name = name;
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap bitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
