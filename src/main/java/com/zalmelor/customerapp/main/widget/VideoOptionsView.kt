package com.zalmelor.customerapp.main.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.util.DebouncedClickListener
import kotlinx.android.synthetic.main.video_options_layout.view.*

class VideoOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    // Stays null until setOnVideoOptionsSelection is called, and every callback is skipped with ?.
    // until then.
    private var listener: VideoOptionsListener? = null

    private var recording = false

    // Inflating with attachToRoot true adds the children to this view, so the synthetic view
    // references used by initViews resolve.
    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.video_options_layout, this, true)
        initViews()
    }

    // Also run by stopRecording. Each run replaces the click listeners, but resets neither the
    // recording nor the playing flag.
    private fun initViews() {
        videoTimerText.visibility = View.GONE
        startStopRecordingBtn.setImageResource(R.drawable.new_record_icon)
        startStopRecordingBtn.visibility = View.VISIBLE
        setupRecordListener()
        takeSnapBtn.show()
        resetPlayPauseButton()
        setupPlayPauseListener()
    }

    fun setOnVideoOptionsSelection(onVideoOptionsSelected: VideoOptionsListener) {
        this.listener = onVideoOptionsSelected
    }

    // restart begins the timer again from the start instead of continuing an earlier count.
    fun startRecording(){
        showRecordingUi()
        videoTimerText.restart()
        showTimer()
    }

    // Stops the timer before resetting it. initViews then hides the timer text and puts back the
    // record icon. A pause left on is cleared, so the next recording starts unpaused.
    fun stopRecording(){
        resetTimer()
        recording = false
        playing = false
        initViews()
    }

    // Starts false, so the first click on playPauseBtn takes the else branch, which stops the
    // timer (resumeTimer pauses it) and calls onPause2.
    private var playing = false

    private fun setupPlayPauseListener() {
        playPauseBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if(playing) {
                    playPauseBtn.setImageResource(R.drawable.ic_pause_white_24dp)
                    pauseTimer()
                    listener?.onResume2()
                    playing = false
                } else {
                    playPauseBtn.setImageResource(R.drawable.ic_play_arrow_play_24dp)
                    resumeTimer()
                    listener?.onPause2()
                    playing = true
                }
                updatePlayPauseIcon()
            }
        })
    }

    private fun showRecordingUi() {
        playPauseBtn.setImageResource(R.drawable.ic_pause_white_24dp)
        takeSnapBtn.setImageResource(R.drawable.ic_photo_camera_white_24dp)
        updatePlayPauseIcon()
        startStopRecordingBtn.visibility = View.VISIBLE
        videoTimerText.visibility = View.VISIBLE
    }

    private fun resetTimer() {
        videoTimerText.stop()
        videoTimerText.reset()
    }

    private fun setupRecordListener() {
        startStopRecordingBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The recording flag is changed here and cleared by stopRecording. startRecording
                // leaves it as it is.
                if(recording) {
                    startStopRecordingBtn.setImageResource(R.drawable.new_record_icon)
                    listener?.onStopRecording()
                    recording = false
                } else {
                    startStopRecordingBtn.setImageResource(R.drawable.new_stop_icon)
                    listener?.onStartRecording()
                    recording = true
                }
            }
        })
    }

    interface VideoOptionsListener {
        fun onStartRecording()

        fun onStopRecording()

        fun onPause2()

        fun onResume2()
    }

    private fun updatePlayPauseIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playPauseBtn.show()
        } else {
            playPauseBtn.show()
        }
    }

    private fun resetPlayPauseButton() {
        playPauseBtn.hide()
        playPauseBtn.show()
    }

    private fun resumeTimer(){
        videoTimerText.pause()
    }

    private fun pauseTimer(){
        videoTimerText.resume()
    }

    private fun showTimer(){
        videoTimerText.visibility = View.VISIBLE
    }

}
