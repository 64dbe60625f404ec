/*
 * Records a video with a CameraView and returns the saved file's path to whoever started this
 * activity. onCreate configures the camera and registers two listeners: RecordingCallback for
 * camera events, and this activity for the options view's start and stop buttons. The buttons
 * drive takeVideo and stopVideo. When the camera reports the finished video, the result goes to
 * VideoPreviewActivity, which is started with request code 12020. If that activity answers with
 * code 12021, its "filePath" extra is copied into an OK result and this activity finishes.
 */
package com.zalmelor.customerapp.main.activity.recording

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.widget.VideoOptionsView
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Preview
import com.otaliastudios.cameraview.controls.VideoCodec
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import java.io.File

class TakeVideoActivity : AppCompatActivity(), VideoOptionsView.VideoOptionsListener {


    /**
     * Every recording uses the same file, "video_test_video.mp4", in the app's external files
     * directory.
     */
    private val videoFileName = "test_video"
    private val activityClassName = "RecordActivity.class"
    inner class RecordingCallback : CameraListener() {
        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            Toast.makeText(this@TakeVideoActivity, "Some camera error", Toast.LENGTH_SHORT).show()
        }

        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            // The options view enters its recording state only when the camera confirms that
            // recording has started, not when the button is pressed.
            findViewById<VideoOptionsView>(R.id.videoOptionsView).startRecording()
            Toast.makeText(this@TakeVideoActivity, "Recording started", Toast.LENGTH_SHORT).show()
        }

        override fun onVideoRecordingEnd() {
            super.onVideoRecordingEnd()
            Toast.makeText(this@TakeVideoActivity, "Recording ended", Toast.LENGTH_SHORT).show()
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            // The options view leaves its recording state here, once the video is fully delivered,
            // rather than in onVideoRecordingEnd.
            findViewById<VideoOptionsView>(R.id.videoOptionsView).stopRecording()
            // The result is passed through a static setter rather than the intent, and it is set
            // before the preview activity is launched.
            VideoPreviewActivity.setVideoResult(result)
            val intent =
                Intent(this@TakeVideoActivity, VideoPreviewActivity::class.java)
            // This request code is matched again in onActivityResult.
            startActivityForResult(intent, 12020)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.record_activity)
        findViewById<CameraView>(R.id.videoCameraView).addCameraListener(
            RecordingCallback()
        )
        findViewById<CameraView>(R.id.videoCameraView).setFlash(Flash.AUTO)
        findViewById<CameraView>(R.id.videoCameraView).mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS)
        findViewById<CameraView>(R.id.videoCameraView).mapGesture(Gesture.PINCH, GestureAction.ZOOM)
        findViewById<CameraView>(R.id.videoCameraView).setPreview(Preview.GL_SURFACE)
        findViewById<CameraView>(R.id.videoCameraView).setVideoCodec(VideoCodec.H_264)
        // The bit rate is in bits per second, so this is 5 Mbps.
        findViewById<CameraView>(R.id.videoCameraView).setVideoBitRate(5000000)
        findViewById<CameraView>(R.id.videoCameraView).setEngine(Engine.CAMERA1)
        // 9:16 of at least 1080x1920, else any 9:16, else the biggest size
        val result: SizeSelector = SizeSelectors.or(SizeSelectors.and(
            SizeSelectors.aspectRatio(AspectRatio.of(9, 16), 0F),
            SizeSelectors.and(SizeSelectors.minWidth(1080), SizeSelectors.minHeight(1920))
        ),  SizeSelectors.aspectRatio(AspectRatio.of(9, 16), 0F), SizeSelectors.biggest())
        findViewById<CameraView>(R.id.videoCameraView).setVideoSize(result)
        findViewById<VideoOptionsView>(R.id.videoOptionsView).setOnVideoOptionsSelection(this)

    }

    override fun onStartRecording() {
        // A start press while a picture or video is already being captured is silently ignored.
        if (!findViewById<CameraView>(R.id.videoCameraView).isTakingPicture()) {
            if (!findViewById<CameraView>(R.id.videoCameraView).isTakingVideo()) {
                val externalFilesDir = getExternalFilesDir(null)
                findViewById<CameraView>(R.id.videoCameraView).takeVideo(File(externalFilesDir,
                    "video_" + videoFileName + ".mp4"))
            }
        }
    }

    override fun onStopRecording() {
        // Stopping ends the recording, which leads the camera to call onVideoTaken and open the
        // preview.
        findViewById<CameraView>(R.id.videoCameraView).stopVideo()
    }

    override fun onPause2() {}

    override fun onResume2() {}

    override fun onResume() {
        super.onResume()
        // The camera is opened in onResume and closed in onPause, so it is held only while this
        // activity is in the foreground.
        findViewById<CameraView>(R.id.videoCameraView).open()
    }

    override fun onPause() {
        super.onPause()
        findViewById<CameraView>(R.id.videoCameraView).close()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<CameraView>(R.id.videoCameraView).destroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only result code 12021 from the preview finishes this activity. Any other outcome keeps
        // it open, so the user can record again.
        if (requestCode == 12020 && resultCode == 12021) {
            val resultIntent = Intent()
            intent?.let {
                // If the preview returns no intent, the result is still RESULT_OK but carries no
                // "filePath" extra.
                resultIntent.putExtra("filePath", it.getStringExtra("filePath"))
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
