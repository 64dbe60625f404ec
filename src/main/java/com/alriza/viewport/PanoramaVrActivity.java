/*
 * Shows a panorama, either as one decoded image or as up to six cube faces, in an interactive
 * viewer or a stereo GvrView viewer when cardboard mode is on. onCreate picks the source from the
 * intent: one shared image is decoded on a worker thread, while several shared images, or the
 * faces listed in a REST response, are each decoded on their own thread by loadBitmap. Worker
 * threads write into the shared bitmap fields and hand control back to the main thread through
 * mainHandler. There, prepareViewer copies the bitmaps and builds a renderer through showViewer or
 * startCardboardViewer. Renderers receive the copies, and onDestroy recycles both the originals
 * and the copies.
 */
package com.alriza.viewport;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.vr.sdk.base.GvrView;
import com.alriza.viewport.image.BitmapDecoder;

import gl.engine.activity.BaseActivity;
import gl.engine.renderer.BaseRenderer;
import gl.engine.view.RenderSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaVrActivity extends BaseActivity {

    private static final String TAG = "PanoramaVrActivity";
    /**
     * Moves work from loader threads and the REST callbacks onto the main thread, where views and
     * renderers are touched.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private View cardboardButton;
    private View gyroButton;
    private View progressView;
    /**
     * Cleared in onCreate before the first prepareViewer call; while it is true, prepareViewer
     * returns without building anything.
     */
    private boolean loading = true;
    /**
     * singleBitmap is the decoded single image; singleBitmapCopy is the copy handed to a renderer,
     * and it is replaced on each prepareViewer call.
     */
    private Bitmap singleBitmap, singleBitmapCopy;
    private boolean gyroEnabled;
    /**
     * Either a PanoramaRenderer from showViewer or a PhotoRenderer from startCardboardViewer; code
     * that casts it to PanoramaRenderer relies on showViewer having built it.
     */
    private BaseRenderer renderer;
    /**
     * Six cube-face slots, each written by a loader thread at the index it was given.
     */
    private Bitmap[] cubeBitmaps = new Bitmap[6];
    /**
     * Copies of the non-null faces, rebuilt by prepareViewer and given to renderers, so the
     * originals stay free to be passed to updateScene.
     */
    private Bitmap[] cubeBitmapCopies = new Bitmap[6];
    private boolean cardboardMode;
    /**
     * Longest decoded edge; it is 1024 until onCreate replaces it through computeBitmapSize, and a
     * REST response with renderableCDN may replace it again.
     */
    private int maxBitmapSize = 1024;
    /**
     * Face URIs built from the REST response, in cube slot order.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Decodes one face into slot index on its own thread, so index must be below 6. Every finished
     * load takes the next counter value, failed decodes included. The scene update is posted by
     * the last of the loadTotal loads started, so fewer than six faces still reach the viewer.
     */
    private void loadBitmap(final int index, final String uriString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a failed load leaves the slot null but is still
                // counted below.
                cubeBitmaps[index] = BitmapUtils.loadBitmapFromUrl(uriString, maxBitmapSize, maxBitmapSize);
                if (cubeBitmaps[index] != null) {
                    DebugLogger.debug(TAG, "bitmap:" + cubeBitmaps[index].getWidth() + "x" + cubeBitmaps[index].getHeight());
                }
                // nextLoadIndex hands out 0, 1, 2 and so on. With loadTotal 3, whichever finisher
                // draws 2 posts the update, no matter which face it decoded.
                if (nextLoadIndex() >= loadTotal - 1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cardboard mode rebuilds the stereo viewer from fresh copies;
                                // otherwise the PanoramaRenderer built earlier by showViewer
                                // receives the original faces and the hidden controls are
                                // revealed.
                                if (cardboardMode) {
                                    prepareViewer();
                                } else {
                                    ((PanoramaRenderer) renderer).updateScene(cubeBitmaps);
                                    updateControls();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Snapshots the current bitmaps into the copy fields, then builds the viewer for the current
     * mode. It runs at start-up, after loading finishes, and when the cardboard button is pressed.
     */
    private void prepareViewer() {
        if (loading) {
            return;
        }
        if (cubeBitmaps != null) {
            // Old copies are recycled first because each call makes new ones.
            for (final Bitmap cubeBitmapCopy : cubeBitmapCopies) {
                if (cubeBitmapCopy != null) {
                    cubeBitmapCopy.recycle();
                }
            }

            // i advances only on non-null faces, so the copies fill consecutive slots from 0:
            // faces at slots 0 and 2 become copies 0 and 1.
            int i = 0;
            for (final Bitmap cubeBitmap : cubeBitmaps) {
                if (cubeBitmap != null) {
                    cubeBitmapCopies[i] = cubeBitmap.copy(cubeBitmap.getConfig(), false);
                    i++;
                }
            }
        }

        if (singleBitmap != null) {
            if (singleBitmapCopy != null) {
                singleBitmapCopy.recycle();
            }
            singleBitmapCopy = singleBitmap.copy(singleBitmap.getConfig(), false);
        }
        // The stereo viewer needs both sensors; without them, cardboard mode falls back to the
        // interactive viewer.
        if (cardboardMode && BitmapUtils.hasGyroscopeAndAccelerometer(this)) {
            startCardboardViewer();
        } else {
            showViewer();
        }
    }

    /**
     * Replaces the content with the interactive layout, wires the cardboard and gyro buttons, and
     * adds a new RenderSurfaceView driven by a PanoramaRenderer built from the copies.
     */
    private void showViewer() {
        setContentView(R.layout.vp_activity_pano_vr);

        progressView = findViewById(R.id.progress);
        cardboardButton = findViewById(R.id.viewer_cardboard);
        cardboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to cardboard mode rebuilds everything through prepareViewer, which now
                // takes the stereo branch if the sensors allow it.
                cardboardMode = true;
                prepareViewer();
            }
        });

        gyroButton = findViewById(R.id.viewer_gyro);
        gyroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the other input mode: the touch icon while the gyro drives the
                // view, and the explore icon while touch does.
                gyroEnabled = !gyroEnabled;
                ((ImageButton) v).setImageResource(gyroEnabled ? R.drawable.ic_touch_app_white_24dp : R.drawable.ic_explore_white_24dp);
                ((PanoramaRenderer) renderer).setSensorEnabled(gyroEnabled);
            }
        });

        final Intent intent = getIntent();
        // The intent can only ask for the gyro; the request is dropped on devices without a
        // gyroscope.
        gyroEnabled = intent.getBooleanExtra("extra_gyro_enabled", false) && BitmapUtils.hasGyroscope(this);
        ((ImageButton) gyroButton).setImageResource(gyroEnabled ? R.drawable.ic_touch_app_white_24dp : R.drawable.ic_explore_white_24dp);

        RenderSurfaceView surface = new RenderSurfaceView(this);
        surface.setFrameRate(60.0);
        surface.setRenderMode(0);
        // A single image is already complete, so the controls are shown now; cube faces wait for
        // loadBitmap to reveal them.
        if (singleBitmapCopy != null) {
            updateControls();
            renderer = new PanoramaRenderer(this, surface, singleBitmapCopy, maxBitmapSize, gyroEnabled);
        } else {
            renderer = new PanoramaRenderer(this, surface, cubeBitmapCopies, maxBitmapSize, gyroEnabled);
        }
        ((PanoramaRenderer) renderer).setAutoRotate(intent.getBooleanExtra("extra_auto_pan_enabled", false));
        surface.setSurfaceRenderer((PanoramaRenderer) renderer);
        ((FrameLayout) findViewById(R.id.surface_container)).addView(surface);
    }

    /**
     * Forces landscape and replaces the whole content with a GvrView, so the buttons and progress
     * view from showViewer leave the screen.
     */
    private void startCardboardViewer() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        GvrView gvrView = new GvrView(this);
        if (singleBitmapCopy != null) {
            renderer = new PhotoRenderer(this, singleBitmapCopy, maxBitmapSize);
        } else {
            renderer = new PhotoRenderer(this, cubeBitmapCopies, maxBitmapSize);
        }
        gvrView.setRenderer((PhotoRenderer) renderer);
        setContentView(gvrView);
    }

    @Override
    public void onClose() {
        super.onClose();
        finish();
    }

    /**
     * Needs showViewer to have assigned progressView and the buttons first. Each button appears
     * only when the device has the sensors its mode uses.
     */
    void updateControls() {
        progressView.setVisibility(View.GONE);
        if (BitmapUtils.hasGyroscopeAndAccelerometer(this)) {
            cardboardButton.setVisibility(View.VISIBLE);
        }
        if (BitmapUtils.hasGyroscope(this)) {
            gyroButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Number of finished loads so far, advanced only through nextLoadIndex.
     */
    private int loadCount = 0;

    /**
     * The number of loadBitmap calls made, set before the first one starts.
     */
    private int loadTotal = 0;

    /**
     * Synchronized so that concurrent loader threads each receive a distinct value; the
     * post-increment returns the value held before counting.
     */
    synchronized int nextLoadIndex() {
        return loadCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_panorama_loading);
        final Intent intent = getIntent();
        final int defaultBitmapSize = intent.getIntExtra("extra_default_bitmap_size", 1024);
        final int mode = intent.getIntExtra("extra_mode", 0);
        // The intent's default size, 1024 when the extra is absent, and the mode together feed
        // computeBitmapSize.
        maxBitmapSize = BitmapUtils.computeBitmapSize(this, mode, defaultBitmapSize);
        DebugLogger.debug(TAG, "maxBitmapSize:" + maxBitmapSize);
        cardboardMode = intent.getBooleanExtra("extra_cardboard_mode", false);
        if (cardboardMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Outside cardboard mode, the loading layout's progress indicator is hidden at once.
            findViewById(R.id.progress).setVisibility(View.GONE);
        }

        final String action = getIntent().getAction();
        final String type = getIntent().getType();
        loading = false;
        if (Intent.ACTION_SEND.equals(action)) {
            final Uri streamUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            // EXTRA_STREAM takes precedence; the intent's data URI is used only when no stream is
            // attached.
            final Uri dataUri = streamUri != null ? streamUri : getIntent().getData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoded on a worker thread; the posted prepareViewer then copies the result
                    // and builds the viewer with it.
                    singleBitmap = BitmapDecoder.decode(PanoramaVrActivity.this, dataUri, maxBitmapSize);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                prepareViewer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }).start();
        } else {
            // Runs before any face loads, so the viewer starts with no face copies; in cardboard
            // mode it is rebuilt once the last load finishes.
            prepareViewer();
            if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("image/")) {
                final ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    // Caps the count at six faces: 8 URIs give loadTotal 6 and the loop stops at i
                    // == 6, while 3 URIs give 3.
                    loadTotal = Math.min(imageUris.size(), cubeBitmaps.length);
                    int i = 0;
                    for (final Uri u : imageUris) {
                        if (i >= cubeBitmaps.length) {
                            break;
                        }
                        loadBitmap(i, u.toString());
                        i++;
                    }
                }
            } else {
                final String contentId = intent.getStringExtra("extra_content_id");
                String endpoint = "contents/" + contentId + "?sdk=vjs-0.1";
                ViewportRestClient.requestAsync(endpoint, new ViewportRestClient.ResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        DebugLogger.debug(TAG, "onSuccess");
                        try {
                            JSONObject response = new JSONObject(content);
                            if (response.has("response")) {
                                response = response.getJSONObject("response");
                                DebugLogger.debug(TAG, "has response");
                                imageUris.clear();
                                boolean renderable;
                                // A local size hint that starts at 1024 and does not reuse the
                                // intent's default size.
                                int defaultBitmapSize = 1024;
                                Uri thumbnailRight = null;
                                if (response.has("thumbnailRight")) {
                                    thumbnailRight = Uri.parse(response.getString("thumbnailRight"));
                                    final List<String> pathSegments = thumbnailRight.getPathSegments();
                                    // The second-to-last path segment is read as the size, so a
                                    // path ending in 2048/right.jpg gives 2048; a segment that is
                                    // not a number keeps 1024.
                                    if (pathSegments.size() > 2) {
                                        try {
                                            defaultBitmapSize = Integer.parseInt(pathSegments.get(pathSegments.size() - 2));
                                            DebugLogger.debug(TAG, "defaultBitmapSize:" + defaultBitmapSize);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                Uri renderableCDN = null;
                                // With renderableCDN, the size is recomputed and each face URL
                                // becomes the CDN base plus /size/size/ plus the face's file name,
                                // so size 1024 and right.jpg give base/1024/1024/right.jpg;
                                // without it, the thumbnail URLs are used as given.
                                if (renderable = response.has("renderableCDN")) {
                                    maxBitmapSize = BitmapUtils.computeBitmapSize(PanoramaVrActivity.this, mode, defaultBitmapSize);
                                    renderableCDN = Uri.parse(response.getString("renderableCDN") + "/" + maxBitmapSize + "/" + maxBitmapSize + "/");
                                    DebugLogger.debug(TAG, "MAX_BITMAP_SIZE:" + maxBitmapSize + " renderableCDN:" + renderableCDN);
                                }
                                // Faces are appended in a fixed order (right, left, up, down,
                                // front, behind) that sets their cube slot; a missing key shifts
                                // the later faces down one slot.
                                if (thumbnailRight != null) {
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, thumbnailRight.getLastPathSegment()) : thumbnailRight);
                                }
                                if (response.has("thumbnailLeft")) {
                                    Uri url = Uri.parse(response.getString("thumbnailLeft"));
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, url.getLastPathSegment()) : url);
                                }
                                if (response.has("thumbnailUp")) {
                                    Uri url = Uri.parse(response.getString("thumbnailUp"));
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, url.getLastPathSegment()) : url);
                                }
                                if (response.has("thumbnailDown")) {
                                    Uri url = Uri.parse(response.getString("thumbnailDown"));
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, url.getLastPathSegment()) : url);
                                }
                                if (response.has("thumbnailFront")) {
                                    Uri url = Uri.parse(response.getString("thumbnailFront"));
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, url.getLastPathSegment()) : url);
                                }
                                if (response.has("thumbnailBehind")) {
                                    Uri url = Uri.parse(response.getString("thumbnailBehind"));
                                    imageUris.add(renderable ? Uri.withAppendedPath(renderableCDN, url.getLastPathSegment()) : url);
                                }
                                // At most six faces are added above, so every index passed to
                                // loadBitmap fits cubeBitmaps.
                                loadTotal = imageUris.size();
                                int i = 0;
                                for (final Uri u : imageUris) {
                                    loadBitmap(i, u.toString());
                                    i++;
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; no faces load, and the viewer
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        DebugLogger.debug(TAG, "onFailure:" + statusCode);
                        // Posted so that the toast and finish run on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PanoramaVrActivity.this, "Could not load the panorama", Toast.LENGTH_LONG).show();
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
        try {
            if (cubeBitmaps != null) {
                for (final Bitmap cubeBitmap : cubeBitmaps) {
                    if (cubeBitmap != null) {
                        cubeBitmap.recycle();
                    }
                }
            }
            if (cubeBitmapCopies != null) {
                for (final Bitmap cubeBitmapCopy : cubeBitmapCopies) {
                    if (cubeBitmapCopy != null) {
                        cubeBitmapCopy.recycle();
                    }
                }
            }
            if (singleBitmap != null) {
                singleBitmap.recycle();
            }
            if (singleBitmapCopy != null) {
                singleBitmapCopy.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
