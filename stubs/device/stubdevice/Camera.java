package stubdevice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the test device's camera behind cameraview's CameraView (served, 2.7.1), a Robolectric shadow named
 * in src/test/resources/robolectric.properties: under Robolectric no camera opens and
 * no preview surface is ever made, so the engine never gets to take a picture. This camera opens once the library's
 * own permission check passes, and sees one 640x480 frame (sky over a floor); a picture is that frame as a JPEG, a
 * video is written to the file asked for (an MP4 'ftyp' box and the frame in an 'mdat' box; no 'moov' index, so no
 * player plays it). Results go to the app's CameraListeners through the view's own engine callbacks, as the engine's.
 */
@Implements(CameraView.class)
public class Camera extends ShadowViewGroup {

    @RealObject
    private CameraView view;
    private boolean open;
    private File recording;

    @Implementation
    protected void open() {
        open = ReflectionHelpers.callInstanceMethod(view, "checkPermissions", ClassParameter.from(Audio.class, view.getAudio()));
    }

    @Implementation
    protected void close() {
        open = false;
    }

    @Implementation
    protected void takePicture() {
        if (!open) return;
        PictureResult.Stub stub = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
        stub.size = new Size(640, 480);
        stub.facing = view.getFacing();
        stub.location = view.getLocation();
        stub.format = PictureFormat.JPEG;
        stub.data = frame();
        engine().dispatchOnPictureTaken(stub);
    }

    @Implementation
    protected void takeVideo(File file) {
        if (!open || recording != null) return;
        recording = file;
        engine().dispatchOnVideoRecordingStart();
    }

    @Implementation
    protected void stopVideo() {
        if (recording == null) return;
        VideoResult.Stub stub = ReflectionHelpers.callConstructor(VideoResult.Stub.class);
        stub.file = recording;
        stub.size = new Size(640, 480);
        stub.facing = view.getFacing();
        stub.videoCodec = view.getVideoCodec();
        stub.videoBitRate = view.getVideoBitRate();
        stub.audio = view.getAudio();
        recording = null;
        byte[] frame = frame();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(stub.file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(8 + frame.length);
            out.writeBytes("mdat");
            out.write(frame);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        engine().dispatchOnVideoRecordingEnd();
        engine().dispatchOnVideoTaken(stub);
    }

    @Implementation
    protected boolean isTakingVideo() {
        return recording != null;
    }

    private CameraEngine.Callback engine() {
        return ReflectionHelpers.getField(view, "mCameraCallbacks");
    }

    private static byte[] frame() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(135, 190, 235));
        Paint floor = new Paint();
        floor.setColor(Color.rgb(150, 110, 80));
        canvas.drawRect(0, 320, 640, 480, floor);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
