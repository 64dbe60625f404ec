/*
 * Shows a just-captured picture that arrives through a static holder, saves it as a JPEG in the
 * app's external files directory, and displays it scaled to the size of a nine-patch placeholder.
 * onCreate reads the held result and starts an asynchronous save. The save callback records
 * filePath and shows the approve and retake controls. Approving returns the path with result code
 * 12011; retaking only closes. onDestroy clears the holder unless the activity is being recreated
 * for a configuration change, so the picture survives rotation.
 */
package com.zalmelor.customerapp.main.activity.recording

import android.content.Intent
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalmelor.customerapp.main.R
import com.otaliastudios.cameraview.PictureResult
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Calendar

class PhotoPreviewActivity : AppCompatActivity() {

    /**
     * Created on first use, once the activity has a context.
     */
    private val picasso by lazy { Picasso.with(this) }
    /**
     * Null until the save callback runs, and it stays null if that callback delivers no file.
     */
    private var filePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        // The picture arrives through cacheResult, held until this screen is done. If it was never
        // set, or has already been cleared, the screen closes at once.
        val photoResult = pendingResult
        if (photoResult == null) {
            finish()
            return
        }

        // The placeholder's minimum size becomes the resize bounds; the cast throws
        // ClassCastException if the drawable is not a nine-patch.
        val dummyImg = ContextCompat.getDrawable(this, R.drawable.image_loader_dummy)
        val patch = dummyImg as NinePatchDrawable
        val width = patch.minimumWidth
        val height = patch.minimumHeight
        // The current time in milliseconds keeps each file name distinct.
        photoResult.toFile(File(getExternalFilesDir(null), "image_" + Calendar.getInstance().timeInMillis + ".jpg")) { file ->
            loadPreviewImage(width, height, file)
        }

        findViewById<LinearLayout>(R.id.retakeImageBBtn).setOnClickListener {
            onRetakeClick(it)
        }

        findViewById<LinearLayout>(R.id.approveImageBtn).setOnClickListener {
            onApproveClick(it)
        }
    }

    private fun loadPreviewImage(width: Int, height: Int, fileNsn: File?) {
        filePath = fileNsn?.absolutePath
        findViewById<LinearLayout>(R.id.preview_option_layout).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.imageLoadingPb).visibility = View.GONE

        // The screen closes if the save callback delivered a null file. onlyScaleDown leaves images
        // already smaller than the bounds at their own size.
        val path = filePath ?: run { finish(); return }
        picasso.load(Uri.fromFile(File(path)))
                .placeholder(R.drawable.image_loader_dummy).error(R.drawable.image_loader_dummy)
                .resize(width, height).onlyScaleDown().into(findViewById<ImageView>(R.id.previewImage))
    }

    private fun onRetakeClick(view: View) {
        retakePhoto()
    }

    private fun onApproveClick(view: View) {
        approvePhoto()
    }

    private fun retakePhoto() {
        if (TextUtils.isEmpty(filePath)) {
        }
        finish()
    }

    private fun approvePhoto() {
        // Without a path the screen closes with no setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (filePath != null) {
            val i = Intent()
            i.putExtra("filePath", filePath)
            // 12011 must match the result code that TakePhotoActivity checks in onActivityResult.
            setResult(12011, i)
            finish()
            return
        } else
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a rotation the new instance's onCreate reads pendingResult again, so clearing it
        // then would make that instance finish at once.
        if (!isChangingConfigurations) cacheResult(null)
    }

    companion object {
        /**
         * Static, so it outlives any single activity instance and is shared by the capture and
         * preview screens.
         */
        private var pendingResult: PictureResult? = null

        fun cacheResult(result: PictureResult?) {
            pendingResult = result
        }
    }
}
