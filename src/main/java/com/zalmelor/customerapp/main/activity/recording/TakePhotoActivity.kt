/*
 * Runs a camera in picture mode and hands each captured picture to the preview screen. A debounced
 * tap on the capture button calls takePicture. The listener's onPictureTaken stores the
 * PictureResult in PhotoPreviewActivity's static holder and starts that screen with request code
 * 12010, so the picture travels through the holder rather than the intent. When the preview
 * reports approval with 12011, this screen passes the file path on as RESULT_OK and closes. Any
 * other outcome leaves it open for another shot.
 */
package com.zalmelor.customerapp.main.activity.recording

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.util.DebouncedClickListener
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import kotlinx.android.synthetic.main.activity_capture_photo.*

class TakePhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_photo)

        // Binding to this activity's lifecycle lets the view open and release the camera as the
        // activity resumes and pauses.
        photoCameraView.setLifecycleOwner(this)
        photoCameraView.addCameraListener(CameraEventListener())
        photoCameraView.mode = Mode.PICTURE
        photoCameraView.flash = Flash.AUTO
        photoCameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS)
        photoCameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM)
        photoCameraView.engine = Engine.CAMERA2

        clickPhotoBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                capturePhoto()
            }
        })
    }

    private fun capturePhoto() {
        // skip while a capture is still in progress
        if (photoCameraView.isTakingPicture) {
            return
        }
        photoCameraView.takePicture()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A retake finishes the preview without setting 12011, so this check fails and the camera
        // stays open for another shot.
        if (requestCode == 12010 && resultCode == 12011 && data != null) {
            val i = Intent()
            // The path is copied under the same "filePath" key, so the caller reads it the same
            // way.
            i.putExtra("filePath", data.getStringExtra("filePath"))
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    inner class CameraEventListener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Errors are only logged, and the screen stays open.
            exception.printStackTrace()
        }

        override fun onOrientationChanged(orientation: Int) {
            super.onOrientationChanged(orientation)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // This must come before the preview starts, because the preview's onCreate reads the
            // holder at once and finishes if it is empty.
            PhotoPreviewActivity.cacheResult(result)
            startActivityForResult(Intent(this@TakePhotoActivity, PhotoPreviewActivity::class.java), 12010)
        }
    }

    companion object
}
