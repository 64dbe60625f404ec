/*
 * Shows a panorama full screen: onCreate picks one of three sources from the launching Intent,
 * loads bitmaps off the main thread and hands them to a PanoramaRenderer built in setupViewer. A
 * single shared image is decoded into sourceBitmap, copied by copyBitmaps and given to the
 * renderer as one bitmap. Several shared images, or up to six face images listed in a content JSON
 * response, are loaded by loadPage into slots of originalBitmaps; the renderer is built first with
 * the copiedBitmaps array, and the last load to finish posts updateScene. Loader threads share
 * originalBitmaps and the loadCount counter behind nextLoadIndex, and onDestroy recycles every
 * bitmap still held.
 */
package com.alriza.viewport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.j.d;
import a.a.n.b;

import com.alriza.viewport.image.BitmapDecoder;

public class PanoramaVrCompatActivity extends Activity {
    private static final String TAG = "PanoramaVrCompatActivity";

    /**
     * One slot per page index, written by the loadPage threads; a failed load leaves its slot
     * null.
     */
    private Bitmap[] originalBitmaps;
    /**
     * Decoded on a worker thread on the ACTION_SEND path; stays null on the other paths.
     */
    private Bitmap sourceBitmap;
    /**
     * When non-null, setupViewer builds a single-image renderer from it instead of from
     * copiedBitmaps.
     */
    private Bitmap bitmapCopy;
    /**
     * Non-null originals copied into consecutive slots from index 0 by copyBitmaps.
     */
    private Bitmap[] copiedBitmaps;
    /**
     * Gates copyBitmaps; onCreate clears it before any path reaches copyBitmaps, and nothing here
     * sets it again.
     */
    private boolean loaded = true;

    /**
     * Set in setupViewer; each use casts it back to PanoramaRenderer.
     */
    private d renderer;

    private boolean gyroEnabled;

    private View progressView;
    private View gyroView;

    /**
     * Bound to the main looper so worker threads can hand view and renderer work back to the UI
     * thread.
     */
    private Handler mainHandler;

    /**
     * Used as both size bounds for every load and passed to the renderer; onCreate recomputes it
     * from the extras, and the JSON path recomputes it again when renderableCDN is present.
     */
    private int maxBitmapSize;

    /**
     * Filled from the content JSON in right, left, up, down, front, behind order, which fixes each
     * page's slot index.
     */
    private ArrayList<Uri> thumbnailUris;

    /**
     * Number of loadPage threads that have finished, advanced only through nextLoadIndex.
     */
    private int loadCount;

    // The number of pages loadPage is started for, set before the first one starts.
    private int pageCount;

    public PanoramaVrCompatActivity() {
        originalBitmaps = new Bitmap[6];
        copiedBitmaps = new Bitmap[6];
        mainHandler = new Handler(Looper.getMainLooper());
        maxBitmapSize = 1024;
        thumbnailUris = new ArrayList<>();
        loadCount = 0;
    }

    /**
     * Starts one thread per page that loads url into originalBitmaps[index], then counts itself
     * finished; loads of different indexes run concurrently and may complete in any order.
     */
    private void loadPage(final int index, final String url) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                originalBitmaps[index] = BitmapUtils.loadBitmapFromUrl(url, maxBitmapSize, maxBitmapSize);
                if (originalBitmaps[index] != null) {
                    DebugLogger.debug(TAG, "bitmap:" + originalBitmaps[index].getWidth() + "x" + originalBitmaps[index].getHeight());
                }

                // The last of the pageCount loads started posts the scene update, so fewer than
                // six pages still reach the scene. Failed loads still count, leaving a null slot.
                if (nextLoadIndex() >= pageCount - 1) {
                    // update scene
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread; updateScene receives the whole array, null
                            // slots included, and the progress view is hidden only if updateScene
                            // returns normally.
                            try {
                                ((PanoramaRenderer) renderer).updateScene(originalBitmaps);
                                hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        thread.start();
    }

    /**
     * Recycles the previous copies, then copies each non-null original into the next free slot, so
     * originals [A, null, C] give copies A', C' in slots 0 and 1. It also copies sourceBitmap,
     * then rebuilds the viewer, so it must run on the main thread.
     */
    private void copyBitmaps() {
        if (!loaded) {
            if (originalBitmaps != null) {
                for (Bitmap bitmap : copiedBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                int index = 0;
                for (Bitmap bitmap : originalBitmaps) {
                    if (bitmap != null) {
                        copiedBitmaps[index] = bitmap.copy(bitmap.getConfig(), false);
                        index++;
                    }
                }
            }

            if (sourceBitmap != null) {
                if (bitmapCopy != null) {
                    bitmapCopy.recycle();
                }
                bitmapCopy = sourceBitmap.copy(sourceBitmap.getConfig(), false);
            }

            setupViewer();
        }
    }

    /**
     * Replaces the loading layout with the viewer layout, wires the gyro button and attaches a new
     * surface and renderer; hideProgress relies on progressView and gyroView set here.
     */
    private void setupViewer() {
        setContentView(R.layout.vp_activity_pano_vr);

        progressView = findViewById(R.id.progress);

        gyroView = findViewById(R.id.viewer_gyro);
        gyroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows the touch icon while the gyro drives the view and the explore
                // icon while it does not, and the renderer's sensor state is kept in step.
                gyroEnabled = !gyroEnabled;
                ((ImageButton) v).setImageResource(
                        gyroEnabled ? R.drawable.ic_touch_app_white_24dp : R.drawable.ic_explore_white_24dp);
                ((PanoramaRenderer) renderer).setSensorEnabled(gyroEnabled);
            }
        });
        // Starts with the gyro on only when the extra asks for it and the device reports a
        // gyroscope.
        gyroEnabled = getIntent().getBooleanExtra("extra_gyro_enabled", false) && BitmapUtils.hasGyroscope(this);
        ((ImageButton) gyroView).setImageResource(
                gyroEnabled ? R.drawable.ic_touch_app_white_24dp : R.drawable.ic_explore_white_24dp);

        b surfaceView = new b(this);
        surfaceView.setFrameRate(60.0);
        surfaceView.setRenderMode(0);
        PanoramaRenderer panoramaRenderer;
        // A single decoded image is ready before setupViewer runs, so the progress view is hidden
        // now; on the multi-page paths it stays visible until the last loadPage posts.
        if (bitmapCopy != null) {
            hideProgress();
            panoramaRenderer = new PanoramaRenderer(this, surfaceView, bitmapCopy, maxBitmapSize, gyroEnabled);
        } else {
            panoramaRenderer = new PanoramaRenderer(this, surfaceView, copiedBitmaps, maxBitmapSize, gyroEnabled);
        }
        panoramaRenderer.setAutoRotate(getIntent().getBooleanExtra("extra_auto_pan_enabled", false));
        renderer = panoramaRenderer;
        surfaceView.setSurfaceRenderer(panoramaRenderer);

        FrameLayout container = (FrameLayout) findViewById(R.id.surface_container);
        container.addView(surfaceView);
    }

    /**
     * Shows the gyro toggle only on devices with a gyroscope.
     */
    void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (BitmapUtils.hasGyroscope(this)) {
            gyroView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the count before incrementing; synchronized so concurrent loader threads each get a
     * distinct value. With pageCount 3 the third finisher gets 2, which meets pageCount - 1 and
     * triggers the scene update.
     */
    synchronized int nextLoadIndex() {
        return loadCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, so these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.vp_activity_panorama_loading);

        final Intent intent = getIntent();

        int defaultBitmapSize = intent.getIntExtra("extra_default_bitmap_size", 1024);
        int mode = intent.getIntExtra("extra_mode", 0);
        // Turns the mode and requested default size into the edge length used for loading.
        maxBitmapSize = BitmapUtils.computeBitmapSize(this, mode, defaultBitmapSize);
        DebugLogger.debug(TAG, "maxBitmapSize:" + maxBitmapSize);

        findViewById(R.id.progress).setVisibility(View.GONE);

        String action = intent.getAction();
        String type = intent.getType();

        // Cleared before either copyBitmaps call so both the ACTION_SEND and the immediate path
        // reach setupViewer.
        loaded = false;

        if (Intent.ACTION_SEND.equals(action)) {

            // Takes the EXTRA_STREAM URI when present, otherwise the Intent's data URI.
            final Uri dataUri = intent.getParcelableExtra(Intent.EXTRA_STREAM) != null
                    ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : getIntent().getData();

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    sourceBitmap = BitmapDecoder.decodeBitmap(PanoramaVrCompatActivity.this, dataUri, maxBitmapSize);

                    // Decoding runs off the main thread; copying and building the viewer are
                    // posted back to it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                copyBitmaps();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            thread.start();
        } else {

            // Builds the viewer before any page loads; originalBitmaps is still empty here, so
            // copiedBitmaps holds no new copies.
            copyBitmaps();

            if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("image/")) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    // Caps the expected count at six so the trigger in loadPage matches the number
                    // of loads actually started.
                    pageCount = Math.min(imageUris.size(), originalBitmaps.length);
                    int index = 0;
                    for (Uri uri : imageUris) {
                        // Each URI gets its own slot in share order; URIs beyond the six slots of
                        // originalBitmaps are not loaded.
                        if (index >= originalBitmaps.length) {
                            break;
                        }
                        loadPage(index, uri.toString());
                        index++;
                    }
                }
            } else {

                String contentId = intent.getStringExtra("extra_content_id");

                String requestPath = "contents/" + contentId + "?sdk=vjs-0.1";
                ViewportRestClient.requestAsync(requestPath, new ViewportRestClient.ResponseHandler() {
                    // Parses the content JSON; without a "response" object nothing is loaded and
                    // the progress view stays up.
                    @Override
                    public void onSuccess(String content) {
                        DebugLogger.debug(TAG, "onSuccess");
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.has("response")) {
                                JSONObject responseObject = json.getJSONObject("response");
                                DebugLogger.debug(TAG, "has response");

                                thumbnailUris.clear();

                                // Default size used when thumbnailRight has no size segment; it
                                // feeds computeBitmapSize only when renderableCDN is present.
                                int defaultBitmapSize = 1024;
                                boolean hasRenderableCDN = false;
                                Uri renderableCDNUri = null;

                                Uri thumbnailRightUri = null;
                                if (responseObject.has("thumbnailRight")) {
                                    thumbnailRightUri = Uri.parse(responseObject.getString("thumbnailRight"));

                                    List<String> thumbnailRightPathSegments = thumbnailRightUri.getPathSegments();
                                    // Reads the second-to-last path segment as the size, so a path
                                    // with segments x, 2048, right.jpg gives 2048.
                                    if (thumbnailRightPathSegments.size() > 2) {
                                        String path = thumbnailRightPathSegments.get(thumbnailRightPathSegments.size()-2);
                                        defaultBitmapSize = Integer.parseInt(path);
                                        DebugLogger.debug(TAG, "defaultBitmapSize:" + defaultBitmapSize);
                                    }
                                }
                                if (responseObject.has("renderableCDN")) {
                                    maxBitmapSize = BitmapUtils.computeBitmapSize(PanoramaVrCompatActivity.this, mode, defaultBitmapSize);

                                    hasRenderableCDN = true;
                                    // Builds the base for every page, such as base/1024/1024/, to
                                    // which each thumbnail's last path segment is appended, such
                                    // as base/1024/1024/right.jpg.
                                    renderableCDNUri = Uri.parse(responseObject.getString("renderableCDN") + "/" + maxBitmapSize + "/" + maxBitmapSize + "/");
                                    DebugLogger.debug(TAG, "MAX_BITMAP_SIZE:" + maxBitmapSize + " renderableCDN:" + renderableCDNUri);
                                }

                                // Each face is added only if its key is present, so missing faces
                                // shift the later ones to lower slot indexes.
                                if (thumbnailRightUri != null) {
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, thumbnailRightUri.getLastPathSegment()) : thumbnailRightUri);
                                }

                                if (responseObject.has("thumbnailLeft")) {
                                    Uri thumbnailLeftUri = Uri.parse(responseObject.getString("thumbnailLeft"));
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, thumbnailLeftUri.getLastPathSegment()) : thumbnailLeftUri);
                                }

                                if (responseObject.has("thumbnailUp")) {
                                    Uri thumbnailUpUri = Uri.parse(responseObject.getString("thumbnailUp"));
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, thumbnailUpUri.getLastPathSegment()) : thumbnailUpUri);
                                }

                                if (responseObject.has("thumbnailDown")) {
                                    Uri thumbnailDownUri = Uri.parse(responseObject.getString("thumbnailDown"));
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, thumbnailDownUri.getLastPathSegment()) : thumbnailDownUri);
                                }

                                if (responseObject.has("thumbnailFront")) {
                                    Uri uri = Uri.parse(responseObject.getString("thumbnailFront"));
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, uri.getLastPathSegment()) : uri);
                                }

                                if (responseObject.has("thumbnailBehind")) {
                                    Uri uri = Uri.parse(responseObject.getString("thumbnailBehind"));
                                    thumbnailUris.add(hasRenderableCDN ? Uri.withAppendedPath(renderableCDNUri, uri.getLastPathSegment()) : uri);
                                }

                                // Set before the first loadPage starts, so no loader can compare
                                // against a stale count.
                                pageCount = thumbnailUris.size();
                                int index = 0;
                                for (Uri uri : thumbnailUris) {
                                    loadPage(index, uri.toString());
                                    index++;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Shows the error and closes the activity on the main thread, since this
                    // callback may arrive on another thread.
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        DebugLogger.debug(TAG, "onFailure:" + statusCode);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PanoramaVrCompatActivity.this, "Could not load the panorama", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.debug(TAG, "onDestroy");

        // Recycles originals, copies and the single-image bitmaps; any exception is printed so
        // teardown continues.
        try {
            if (originalBitmaps != null) {
                for (Bitmap bitmap : originalBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            if (copiedBitmaps != null) {
                for (Bitmap bitmap : copiedBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            if (sourceBitmap != null) {
                sourceBitmap.recycle();
            }

            if (bitmapCopy != null) {
                bitmapCopy.recycle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
