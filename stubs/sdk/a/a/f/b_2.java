// Stand-in for the 3D engine's material (obfuscated name a.a.f.b_2 = Material, as PanoramaRenderer and PhotoRenderer
// call it; engine not served, see a.a.j.d): a(influence) = setColorInfluence, a(texture) = addTexture.
package a.a.f;

import a.a.f.d.d;

public class b_2 {
    private d texture;

    /** Only the texture's colours are drawn, so the colour influence changes nothing here. */
    public void a(float colorInfluence) {
    }

    public void a(d texture) throws d.b {
        this.texture = texture;
    }

    /** The engine's own read-out: the texture drawn with this material. */
    public d texture() {
        return texture;
    }
}
