// Stand-in for the renderer of the 3D engine the viewer sits on (obfuscated name a.a.j.d, as PanoramaRenderer and
// PanoramaVrCompatActivity call it; the engine is the gl.engine stand-in, not served). It drives the subclass's
// scene from the surface's events and draws the scene flat on the Canvas (see the Scene class below). Under the
// callers' names: e / e() = the context, n() = current camera, o() = current scene, i() = a surface exists,
// a() = initScene, a(elapsed, delta) = onRender, a(SurfaceTexture) = onRenderSurfaceDestroyed,
// a(EGLConfig, GL10, w, h) = onRenderSurfaceCreated, a(GL10, w, h) = onRenderSurfaceSizeChanged.
package a.a.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import gl.engine.renderer.BaseRenderer;

public abstract class d extends BaseRenderer {
    protected final Context e;
    private final Scene scene;
    private boolean surface;
    private boolean sceneInitialized;
    private long startTime;
    private long lastFrame;

    public d(Context context) {
        this.e = context;
        this.scene = new Scene(context);
    }

    public Context e() {
        return e;
    }

    public Camera n() {
        return scene.camera;
    }

    public Scene o() {
        return scene;
    }

    public boolean i() {
        return surface;
    }

    protected abstract void a();

    protected void a(long elapsedTime, double deltaTime) {
    }

    public void a(SurfaceTexture surfaceTexture) {
        surface = false;
    }

    public void a(EGLConfig config, GL10 gl, int width, int height) {
        surface = true;
        startTime = SystemClock.elapsedRealtime();
        lastFrame = startTime;
    }

    public void a(GL10 gl, int width, int height) {
        if (!sceneInitialized) {
            sceneInitialized = true;
            a();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (!surface) {
            a((EGLConfig) null, null, width, height);
        }
        a((GL10) null, width, height);
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        long now = SystemClock.elapsedRealtime();
        a(now - startTime, (now - lastFrame) / 1000.0);
        lastFrame = now;
        scene.draw(canvas);
    }

    @Override
    public void onSurfaceDestroyed() {
        a((SurfaceTexture) null);
    }

    /** Where the viewer looks: field of view, target and orientation. a(matrix) = setOrientation. */
    public static final class Camera {
        double fieldOfView = 45;
        a.a.g.a.a_2 lookAt = a.a.g.a.a_2.j;
        a.a.g.e orientation = new a.a.g.e();

        public void f(double fieldOfView) {
            this.fieldOfView = fieldOfView;
        }

        public void a(a.a.g.a.a_2 lookAt) {
            this.lookAt = lookAt;
        }

        public void a(a.a.g.e orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * What is shown: a skybox of six faces (right, left, up, down, front, back) or objects such as a textured
     * sphere. It is drawn flat: the face the camera looks at, or the part of a sphere's photo (equirectangular)
     * in the viewing direction, scaled by the field of view. Under the callers' names: a(faces) / a(6 ids) =
     * setSkybox, b(faces) = updateSkybox, a(object) = addChild, a() = the current camera.
     */
    public static final class Scene {
        private final Context context;
        final Camera camera = new Camera();
        private final List<a.a.i.b> children = new ArrayList<>();
        private Bitmap[] faces;
        private int[] faceIds;

        Scene(Context context) {
            this.context = context;
        }

        public void a(Bitmap[] faces) {
            this.faces = faces.clone();
            this.faceIds = null;
        }

        public void a(int right, int left, int up, int down, int front, int back) {
            this.faceIds = new int[] {right, left, up, down, front, back};
            this.faces = new Bitmap[6];
        }

        public void b(Bitmap[] faces) {
            a(faces);
        }

        public void a(a.a.i.b child) {
            children.add(child);
        }

        public Camera a() {
            return camera;
        }

        void draw(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            double zoom = 75.0 / camera.fieldOfView;
            if (!children.isEmpty()) {
                a.a.i.b sphere = children.get(children.size() - 1);
                Bitmap photo = sphere.texture(context);
                if (photo == null || photo.isRecycled()) {
                    return;
                }
                double[] view = sphere.orientation.direction();
                int w = (int) (photo.getWidth() / 4 / zoom);
                int h = Math.min(photo.getHeight(), Math.max(1, w * height / Math.max(1, width)));
                int left = (int) ((0.5 + view[0] / (2 * Math.PI)) * photo.getWidth()) - w / 2;
                int top = Math.max(0, Math.min(photo.getHeight() - h, (int) ((0.5 - view[1] / Math.PI) * photo.getHeight()) - h / 2));
                for (int shift = -photo.getWidth(); shift <= photo.getWidth(); shift += photo.getWidth()) {
                    canvas.drawBitmap(photo, new Rect(left + shift, top, left + shift + w, top + h), new Rect(0, 0, width, height), null);
                }
                return;
            }
            if (faces == null) {
                return;
            }
            double[] view = camera.orientation.direction();
            int face = view[1] > Math.PI / 4 ? 2 : view[1] < -Math.PI / 4 ? 3
                    : new int[] {4, 0, 5, 1}[(int) Math.floorMod(Math.round(view[0] / (Math.PI / 2)), 4)];
            if (faces[face] == null && faceIds != null) {
                faces[face] = BitmapFactory.decodeResource(context.getResources(), faceIds[face]);
            }
            Bitmap bitmap = faces[face];
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            int w = (int) (bitmap.getWidth() / zoom);
            int h = (int) (bitmap.getHeight() / zoom);
            int x = (bitmap.getWidth() - w) / 2;
            int y = (bitmap.getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, new Rect(x, y, x + w, y + h), new Rect(0, 0, width, height), null);
        }
    }
}
