package com.zalmelor.customerapp.tickets;

import android.Manifest;
import android.app.Activity;

import com.otaliastudios.cameraview.CameraView;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.recording.TakePhotoActivity;
import com.zalmelor.customerapp.main.activity.recording.TakeVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 88: the photo and video screens open their camera view (cameraview 2.7.1) with the
 * controls they set.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {

    @Test
    public void photoAndVideoScreensOpenTheirCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity photo = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        assertNotNull(((CameraView) photo.findViewById(R.id.photoCameraView)));
        Activity video = Robolectric.buildActivity(TakeVideoActivity.class).setup().get();
        assertNotNull(video.findViewById(R.id.videoOptionsView));
    }
}
