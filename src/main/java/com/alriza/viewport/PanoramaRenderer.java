/*
 * Keeps yaw, pitch and field of view in degrees and turns them into a view matrix. Drags change
 * yaw and pitch, pinches step the field of view, and updateCamera places the eye on a radius-100
 * sphere and hands the matrix either to the photo sphere or to o().a(). In cube mode, updateScene
 * copies the six sources into sceneBitmaps at scene setup and on each new surface; surface
 * destruction stops the sensor and recycles only those copies. In photo mode sourceBitmaps stays
 * null and setPhoto builds one textured sphere. Each frame can apply the sensor rotation and
 * advance yaw for auto-rotation.
 */
package com.alriza.viewport;

import a.a.f.b_2;
import a.a.f.d.h;
import a.a.g.e;

import com.alriza.viewport.sensor.OrientationSensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Renders a panorama either as a textured sphere (single photo) or as six cube faces,
// driven by touch gestures and, optionally, the orientation sensor.
class PanoramaRenderer extends a.a.j.d {
    private static final String LOG_TAG = "b";

    // The size of a generated face bitmap.
    private int bitmapSize = 1024;
    private Context context;

    private Bitmap[] sourceBitmaps;

    /**
     * The eye point is rebuilt on every updateCamera call from yaw and pitch.
     */
    private double[] cameraPosition = new double[3];
    // The copied face bitmaps, and a photo.
    private Bitmap[] sceneBitmaps;
    /**
     * The image used in sphere mode; when it is null, setPhoto falls back to the notile drawable.
     */
    public Bitmap photo;

    private e viewMatrix = new e();

    // The sensor state
    private boolean sensorEnabled;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OrientationSensor sensor;

    // The auto rotation state
    private boolean autoRotate;

    // Zooming state
    private float zoomScale = 1.0f;
    /**
     * The factor from the previous onScale callback. It starts at 0, so the first callback always
     * passes the 0.01 change test.
     */
    private float lastScale;

    // Sensor state
    private float[] sensorMatrix = new float[16];
    private a.a.g.c sensorRotation = new a.a.g.c();
    /**
     * yaw and pitch are in degrees. updateCamera clamps pitch to ±85, while yaw is unbounded and
     * simply wraps through the trigonometry.
     */
    private float yaw;
    private float pitch;

    private boolean released;

    private e tempM1 = new e();
    private e tempM2 = new e();

    /**
     * The current field of view in degrees, kept between 30 and 120 by zoom; 75 is also the
     * reference value for zoomScale.
     */
    private float fieldOfView = 75;
    /**
     * Set only by setPhoto; when it is present, updateCamera drives this object instead of
     * o().a().
     */
    private a.a.i.b sphere;

    // Listen to both the standard gesture detector, and the scale detector.
    PanoramaRenderer(Context context, View view, Bitmap[] bitmaps, int bitmapSize, boolean sensorEnabled) {
        super(context);

        this.context = context;
        this.bitmapSize = bitmapSize;

        // A null array becomes six blank faces. Null entries of a given array are filled in place
        // with blank RGB_565 squares of bitmapSize, so the caller's array is changed.
        if (bitmaps == null) {
            bitmaps = new Bitmap[6];
        }

        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                bitmaps[i] = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
            }
        }

        // the source bitmaps are used to rebuild the scene when onRenderSurfaceSizeChanged is invoked.
        this.sourceBitmaps = bitmaps;

        // 60 counts as a zoom-in step, so the view starts at 75 * 0.95 = 71.25 degrees with
        // zoomScale 0.95.
        zoom(60);

        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Every scroll event updates yaw and pitch and rebuilds the camera at once.
                applyScroll(new ScrollDelta(distanceX, distanceY));
                updateCamera();
                return true;
            }
        };

        gestureDetector = new GestureDetector(e(), listener);

        ScaleGestureDetector.SimpleOnScaleGestureListener sslistener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Only the direction of the pinch matters: each accepted callback steps the field
                // of view by 5 percent whatever the factor's size. Callbacks whose factor is
                // within 0.01 of the previous one are dropped.
                if (Math.abs(lastScale - scaleFactor) > 0.01) {
                    zoom(scaleFactor);
                }

                lastScale = scaleFactor;

                return super.onScale(detector);
            }
        };

        scaleDetector = new ScaleGestureDetector(e, sslistener);

        view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // The scale detector sees every event first. The gesture
                                        // detector is skipped while a pinch is in progress, so a
                                        // two-finger zoom does not also pan. Every event is
                                        // consumed.
                                        scaleDetector.onTouchEvent(event);
                                        if (!scaleDetector.isInProgress()) {
                                            gestureDetector.onTouchEvent(event);
                                        }
                                        return true;
                                    }
                                }
        );

        // When enabled, the sensor starts here, before any surface exists.
        setSensorEnabled(sensorEnabled);
    }

    /**
     * Photo mode: sourceBitmaps stays null, so scene setup builds the sphere from photo and
     * surface creation copies no faces. The gesture and sensor wiring matches the cube-face
     * constructor.
     */
    PanoramaRenderer(Context context, View view, Bitmap bitmap, int bitmapSize, boolean sensorEnabled) {
        super(context);

        this.context = context;
        this.bitmapSize = bitmapSize;
        this.photo = bitmap;

        zoom(60);

        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                applyScroll(new ScrollDelta(distanceX, distanceY));
                updateCamera();
                return true;
            }
        };

        gestureDetector = new GestureDetector(e(), listener);

        ScaleGestureDetector.SimpleOnScaleGestureListener sslistener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                if (Math.abs(lastScale - scaleFactor) > 0.01) {
                    zoom(scaleFactor);
                }

                lastScale = scaleFactor;

                return super.onScale(detector);
            }
        };

        scaleDetector = new ScaleGestureDetector(e, sslistener);

        view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        scaleDetector.onTouchEvent(event);
                                        if (!scaleDetector.isInProgress()) {
                                            gestureDetector.onTouchEvent(event);
                                        }
                                        return true;
                                    }
                                }
        );

        setSensorEnabled(sensorEnabled);
    }


    /**
     * Does nothing when no sensor exists. Clearing the field afterwards makes the next startSensor
     * create a new one.
     */
    private void stopSensor() {
        if (this.sensor != null) {
            this.sensor.stop();
            this.sensor = null;
        }
    }

    /**
     * Copies the sensor's rotation into the 16-element sensorMatrix, passes it through
     * sensorRotation.a and b, loads tempM1 from the result and applies that through n().a. Any
     * exception, including one from a null sensor, is printed and the frame continues.
     */
    private void applySensorRotation() {
        try {
            this.sensor.getRotationMatrix(this.sensorMatrix, 0);

            this.sensorRotation.a(this.sensorMatrix);

            this.sensorRotation.b();

            this.tempM1.a(this.sensorRotation);

            n().a(this.tempM1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Factors below 1 widen the view by 5 percent, up to 120 degrees; any other factor narrows it
     * by 5 percent, down to 30. zoomScale is the field of view divided by 75, so at 30 degrees it
     * is 0.4, and drags and auto-rotation turn 40 percent as far as at 75.
     */
    private void zoom(float factor) {
        float newFov = this.fieldOfView;
        if (factor < 1) {
            newFov *= 1.05f;
            if (newFov > 120) {
                newFov = 120;
            }
        } else {
            newFov *= 0.95f;
            if (newFov < 30) {
                newFov = 30;
            }
        }

        this.fieldOfView = newFov;

        n().f(newFov);

        this.zoomScale = this.fieldOfView / 75.0f;
    }

    /**
     * Moves 0.09 degrees per scroll pixel at zoomScale 1. For example, dx 100 at 71.25 degrees
     * adds 100 * 0.09 * 0.95 = 8.55 to yaw. dy is negated before it is added to pitch.
     */
    private void applyScroll(ScrollDelta scrollDelta) {
        this.yaw += 0.09f * scrollDelta.dx * this.zoomScale;
        this.pitch += 0.09f * (-scrollDelta.dy) * this.zoomScale;
    }

    /**
     * The checked a.a.f.d.d.b thrown when attaching the texture is rethrown as a RuntimeException,
     * so setPhoto needs no throws clause.
     */
    private static a.a.i.b buildSphere(a.a.f.d.d material) {
        b_2 model = new b_2();
        model.a(0);

        try {
            model.a(material);
        } catch (a.a.f.d.d.b e) {
            throw new RuntimeException(e);
        }

        a.a.i.b sphere = new a.a.i.b(50.0F, 64, 32);

        sphere.c(-1.0);
        sphere.a(model);

        return sphere;
    }

    /**
     * Converts yaw and pitch to spherical angles at distance 100: theta is 90 - pitch measured
     * from the vertical, and phi is yaw + 90. With yaw 0 and pitch 0 both angles are 90 degrees,
     * giving x 0, y 0 and z 100.
     */
    private void updateCamera() {
        try {
            // Clamping pitch to ±85 keeps theta between 5 and 175 degrees, so the eye never
            // reaches a pole. The clamped value is stored back, so later drags start from the
            // limit.
            this.pitch = Math.max(-85.0f, Math.min(85.0f, this.pitch));

            float theta = (float) Math.toRadians(90.0f - this.pitch);
            float phi = (float) Math.toRadians(this.yaw + 90.0f);

            this.cameraPosition[0] = (float) (Math.sin(theta) * 100.0 * Math.cos(phi));
            this.cameraPosition[1] = -((float) (Math.cos(theta) * 100.0));
            this.cameraPosition[2] = (float) (Math.sin(theta) * 100.0 * Math.sin(phi));

            if (this.sphere != null) {
                this.cameraPosition[0] = -this.cameraPosition[0];
                this.viewMatrix.b(new a.a.g.a.a_2(this.cameraPosition), a.a.g.a.a_2.e);
                this.viewMatrix.b();
                this.sphere.a(this.viewMatrix);
            } else {
                this.viewMatrix.b(new a.a.g.a.a_2(this.cameraPosition), a.a.g.a.a_2.e);
                this.viewMatrix.b();
                o().a().a(this.viewMatrix);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the sensor lazily and calls start on every invocation, including when the sensor
     * already exists.
     */
    private void startSensor() {
        if (this.sensor == null) {
            this.sensor = OrientationSensor.create(this.context);
        }

        this.sensor.start();
    }

    /**
     * Scene setup applies the current field of view. In cube mode it first installs six notile
     * placeholders, which updateScene then replaces with copies of the sources; in photo mode it
     * builds the sphere from photo. Failures in cube mode are printed, not thrown.
     */
    @Override
    public void a() {
        DebugLogger.debug(LOG_TAG, "initScene");

        n().f(this.fieldOfView);

        if (this.sourceBitmaps != null) {
            try {
                o().a(R.drawable.notile,
                        R.drawable.notile,
                        R.drawable.notile,
                        R.drawable.notile,
                        R.drawable.notile,
                        R.drawable.notile);

                if (this.sourceBitmaps != null) {
                    updateScene(this.sourceBitmaps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            setPhoto(this.photo);
            return;
        }
    }

    /**
     * Runs after the superclass step: the sensor rotation when enabled, then auto-rotation, which
     * adds 0.1 * zoomScale degrees of yaw per call. At zoomScale 1, 60 calls turn 6 degrees.
     */
    @Override
    public void a(long elapsedTime, double deltaTime) {
        super.a(elapsedTime, deltaTime);

        if (this.sensorEnabled) {
            applySensorRotation();
        }

        if (this.autoRotate) {
            this.yaw = (float) (((double) this.yaw) + 0.1d * ((double) this.zoomScale));
            updateCamera();
        }
    }

    /**
     * Each call builds a new sphere, passes it to o().a and keeps it in the field so updateCamera
     * drives it. A null bitmap shows the notile drawable.
     */
    void setPhoto(Bitmap newBitmap) {

        a.a.f.d.d texture = null;

        if (newBitmap == null) {
            texture = new h("photo", R.drawable.notile);
        } else {
            texture = new h("photo", newBitmap);
        }

        sphere = buildSphere(texture);

        o().a(sphere);

        n().a(a.a.g.a.a_2.j);
    }

    /**
     * Stops the sensor first, then recycles the scene copies. The sources and the photo are kept,
     * since the scene of the next surface is built from them; their owner recycles them.
     */
    @Override
    public void a(SurfaceTexture surfaceTexture) {
        super.a(surfaceTexture);
        DebugLogger.debug(LOG_TAG, "onRenderSurfaceDestroyed");
        if (!this.released) {
            stopSensor();

            try {
                // sceneBitmaps still references the recycled copies afterwards. The size-change
                // handler detects this with isRecycled on the first entry and rebuilds from the
                // sources.
                Bitmap[] sceneCopies = this.sceneBitmaps;
                if (sceneCopies != null) {
                    for (Bitmap bitmap : sceneCopies) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each new surface the sensor restarts if surface destruction stopped it while it was still
     * enabled, and cube mode rebuilds sceneBitmaps from the kept sources.
     */
    @Override
    public void a(EGLConfig config, GL10 gl, int width, int height) {
        super.a(config, gl, width, height);
        DebugLogger.debug(LOG_TAG, "onRenderSurfaceCreated");
        if (this.sensorEnabled && this.sensor == null) {
            startSensor();
        }
        if (this.sourceBitmaps != null) {
            try {
                updateScene(this.sourceBitmaps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A rebuild happens only when the superclass call throws and the first scene copy has been
     * recycled; a normal size change does nothing more.
     */
    @Override
    public void a(GL10 gl, int width, int height) {
        DebugLogger.debug(LOG_TAG, "onRenderSurfaceSizeChanged");
        try {
            super.a(gl, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.sceneBitmaps != null && this.sceneBitmaps[0].isRecycled()) {
                DebugLogger.debug(LOG_TAG, "onRenderSurfaceSizeChanged tempBitmaps recycled");
                try {
                    updateScene(this.sourceBitmaps);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The flag is stored after the start or stop, and the per-frame step reads it to decide
     * whether to apply the sensor rotation.
     */
    public void setSensorEnabled(boolean enabled) {
        if (enabled) {
            startSensor();
        } else {
            stopSensor();
        }

        this.sensorEnabled = enabled;
    }

    /**
     * Always records bitmaps as the new sources, even when i() is false and nothing is built, so
     * the next surface creation uses them. Otherwise the previous copies are recycled first, then
     * each source is copied as an immutable bitmap with its own config, and null entries become
     * blank bitmapSize squares. bitmaps must hold at most six entries, the length of sceneBitmaps.
     */
    void updateScene(Bitmap[] bitmaps) throws Exception {
        DebugLogger.debug(LOG_TAG, "updateScene");
        this.sourceBitmaps = bitmaps;
        if (i()) {
            // release the previous bitmaps
            if (this.sceneBitmaps != null) {
                for (Bitmap bitmap : this.sceneBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            this.sceneBitmaps = new Bitmap[6];
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] == null) {
                    this.sceneBitmaps[i] = Bitmap.createBitmap(this.bitmapSize, this.bitmapSize, Bitmap.Config.RGB_565);
                } else {
                    this.sceneBitmaps[i] = bitmaps[i].copy(bitmaps[i].getConfig(), false);
                }
            }

            o().b(this.sceneBitmaps);
        }
    }

    /**
     * Takes effect on the next frame, when the per-frame step starts advancing yaw.
     */
    void setAutoRotate(boolean newVal) {
        this.autoRotate = newVal;
    }

    /**
     * Carries the distances from one onScroll call to applyScroll.
     */
    private class ScrollDelta {
        float dx;
        float dy;

        ScrollDelta(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }
}
