/*
 * Plays back a recorded video and returns its path when approved. The video comes through the
 * static pendingResult, which must be set before this screen starts; without it the screen closes
 * at once. The preview loops until the user chooses Retake, which finishes, or Approve, which
 * returns. onDestroy clears pendingResult unless the activity is being recreated for a
 * configuration change, so a rotated screen still finds its video.
 */
package com.zalmelor.customerapp.main.activity.recording

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.zalmelor.customerapp.main.R
import com.otaliastudios.cameraview.VideoResult

/**
 * Shows the video TakeVideoActivity recorded. Approving it answers 12021 with its "filePath", the
 * result TakeVideoActivity waits for; retaking closes this screen without a result.
 */
class VideoPreviewActivity : AppCompatActivity() {

    private var filePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        // The video arrives through setVideoResult, as PhotoPreviewActivity's picture does.
        val result = pendingResult
        // With nothing handed over, for example after pendingResult was cleared, there is nothing
        // to preview.
        if (result == null) {
            finish()
            return
        }
        // The path is kept in a field so approveVideo can return it after the result object is no
        // longer needed.
        filePath = result.file.absolutePath
        val videoView = findViewById<VideoView>(R.id.previewVideo)
        videoView.setVideoURI(Uri.fromFile(result.file))
        // Looping can only be set on the MediaPlayer once it is prepared.
        videoView.setOnPreparedListener { it.isLooping = true }
        videoView.start()

        findViewById<LinearLayout>(R.id.retakeVideoBtn).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.approveVideoBtn).setOnClickListener { approveVideo() }
    }

    private fun approveVideo() {
        val i = Intent()
        i.putExtra("filePath", filePath)
        setResult(12021, i)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipping the clear during a configuration change lets the recreated instance read the
        // same VideoResult in its onCreate.
        if (!isChangingConfigurations) setVideoResult(null)
    }

    companion object {
        /**
         * This is static, so it outlives any single instance of the activity. One value is shared
         * by whichever preview opens next.
         */
        private var pendingResult: VideoResult? = null

        @JvmStatic
        fun setVideoResult(result: VideoResult?) {
            pendingResult = result
        }
    }
}
