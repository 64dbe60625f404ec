/*
 * Drives the photo and video capture screens under Robolectric and checks what they hand back.
 * Each test taps a capture screen's buttons, takes the intent it starts, builds the preview screen
 * from that intent, and passes the preview's result back to the capture screen with receiveResult.
 * The tests check that approving returns RESULT_OK with a "filePath" extra, that retaking leaves
 * the capture screen open, and that the pause callback fires on each pause. The helpers share the
 * main looper: tap advances its clock before each click, waitUntil polls a condition while idling
 * it, and record runs one start-and-stop take.
 */
package com.zalmelor.customerapp.tickets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalmelor.customerapp.LaunchApp;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.recording.PhotoPreviewActivity;
import com.zalmelor.customerapp.main.activity.recording.TakePhotoActivity;
import com.zalmelor.customerapp.main.activity.recording.TakeVideoActivity;
import com.zalmelor.customerapp.main.activity.recording.VideoPreviewActivity;
import com.zalmelor.customerapp.main.widget.VideoOptionsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo or a video taken with the camera screens (cameraview 2.7.1 over a stand-in camera,
 * stubdevice.Camera), previewed, retaken or approved, and handed back to the screen that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {

    @Before
    public void setUp() {
        // Runs before any activity is built, so the capture screens find camera and audio access
        // already granted when they start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aPhotoTakenIsPreviewedAndHandedBackToTheCaller() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window, so the buttons
        // can take clicks and the views get laid out.
        Activity camera = Robolectric.buildActivity(TakePhotoActivity.class).setup().visible().get();
        tap(camera, R.id.clickPhotoBtn);
        // The intent is checked for the preview class here, then reused to build the preview and
        // as the request that its result answers.
        Intent toPreview = LaunchApp.waitForNext(camera, 10_000);
        assertEquals(PhotoPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        System.gc(); // a collection between the shot and the preview must not lose the picture
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, toPreview).setup().visible().get();
        ImageView shown = preview.findViewById(R.id.previewImage);
        // The picture reaches the ImageView asynchronously, so the test polls until the drawable
        // is a bitmap instead of reading it at once.
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, preview.findViewById(R.id.imageLoadingPb).getVisibility());

        preview.findViewById(R.id.approveImageBtn).performClick();
        // The shadow keeps the result code and intent the preview set before finishing, because
        // nothing delivers them on its own here.
        ShadowActivity answer = shadowOf(preview);
        assertTrue(preview.isFinishing());
        // The two activities are built separately, so receiveResult passes the preview's answer
        // into the camera screen's result handling, with toPreview identifying the request.
        shadowOf(camera).receiveResult(toPreview, answer.getResultCode(), answer.getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("filePath");
        BitmapFactory.Options photo = new BitmapFactory.Options();
        // Only the header is read: decodeFile fills outWidth and outHeight without decoding
        // pixels, so the dimension check costs no bitmap memory.
        photo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, photo);
        assertEquals(640, photo.outWidth);
        assertEquals(480, photo.outHeight);
    }

    @Test
    public void aVideoRetakenThenApprovedIsHandedBackToTheCaller() throws Exception {
        Activity camera = Robolectric.buildActivity(TakeVideoActivity.class).setup().visible().get();
        // This is the file each take is expected to write; the preview's video URI and the
        // returned path are both compared against it.
        File video = new File(camera.getExternalFilesDir(null), "video_test_video.mp4");
        Intent toPreview = record(camera);
        Activity preview = Robolectric.buildActivity(VideoPreviewActivity.class, toPreview).setup().visible().get();
        // The preview plays exactly the recorded file: the URI given to its VideoView equals the
        // file URI of the expected path.
        assertEquals(Uri.fromFile(video).toString(), shadowOf((VideoView) preview.findViewById(R.id.previewVideo)).getVideoURIString());
        // Retaking closes the preview without an answer: the camera stays for another take.
        preview.findViewById(R.id.retakeVideoBtn).performClick();
        assertTrue(preview.isFinishing());
        // A retake answers with whatever result the preview set, and feeding it back must leave
        // the camera screen running.
        shadowOf(camera).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertFalse(camera.isFinishing());

        // The second take writes to the same file name, so the path returned after approval still
        // equals the expected file.
        toPreview = record(camera);
        Activity second = Robolectric.buildActivity(VideoPreviewActivity.class, toPreview).setup().visible().get();
        second.findViewById(R.id.approveVideoBtn).performClick();
        shadowOf(camera).receiveResult(toPreview, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(video.getAbsolutePath(), shadowOf(camera).getResultIntent().getStringExtra("filePath"));
        // A non-empty file shows that the approved recording actually wrote data, not just a path.
        assertTrue(video.length() > 0);
    }

    @Test
    public void pausingARecordingTellsTheScreenPause() throws Exception {
        TakeVideoActivity camera = Robolectric.buildActivity(TakeVideoActivity.class).setup().visible().get();
        VideoOptionsView options = camera.findViewById(R.id.videoOptionsView);
        List<String> told = new ArrayList<>();
        // The listener is replaced so that start and stop still reach the activity, while pause
        // and resume are only recorded in the list.
        options.setOnVideoOptionsSelection(new VideoOptionsView.VideoOptionsListener() {
            public void onStartRecording() { camera.onStartRecording(); }
            public void onStopRecording() { camera.onStopRecording(); }
            public void onPause2() { told.add("pause"); }
            public void onResume2() { told.add("resume"); }
        });
        tap(camera, R.id.startStopRecordingBtn);
        waitUntil(() -> camera.findViewById(R.id.videoTimerText).getVisibility() == View.VISIBLE);
        tap(camera, R.id.playPauseBtn);
        // Exactly one entry: the pause tap called the pause callback once and did not call resume.
        assertEquals(Arrays.asList("pause"), told);
        // Stopped while paused, the next recording is paused again by one tap.
        tap(camera, R.id.startStopRecordingBtn);
        // Waiting for the preview intent shows the stop finished; the preview is never built, so
        // the camera screen stays for the next take.
        LaunchApp.waitForNext(camera, 10_000);
        tap(camera, R.id.startStopRecordingBtn);
        waitUntil(() -> camera.findViewById(R.id.videoTimerText).getVisibility() == View.VISIBLE);
        tap(camera, R.id.playPauseBtn);
        // The second recording's first pause tap pauses again, so the state left by the earlier
        // paused stop did not turn it into a resume.
        assertEquals(Arrays.asList("pause", "pause"), told);
    }

    /** Starts and stops a recording with the record button; returns the preview the camera screen opens. */
    private static Intent record(Activity camera) throws InterruptedException {
        // Each tap first moves the looper clock on 1.1 seconds, so the take lasts at least that
        // long and the stop tap is not dropped.
        tap(camera, R.id.startStopRecordingBtn);
        tap(camera, R.id.startStopRecordingBtn);
        Intent toPreview = LaunchApp.waitForNext(camera, 10_000);
        assertEquals(VideoPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // Forces a collection between the take and the preview, as in the photo test.
        System.gc();
        return toPreview;
    }

    /** A tap a second after the last one (the screens drop taps closer together). */
    private static void tap(Activity a, int id) {
        // idleFor moves the Robolectric clock forward 1100 ms and runs the tasks that fall due,
        // which puts every tap more than a second after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(id).performClick();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real wall-clock time of 10 seconds. The condition is tested before any
        // idling, so one that already holds returns at once. Each round moves the looper 100 ms
        // and sleeps 30 ms so work on other threads can post back.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
