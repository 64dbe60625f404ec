// What the Kotlin Android Extensions plugin generates for layout video_options_layout, views of a View (the plugin runs under Gradle only).
package kotlinx.android.synthetic.main.video_options_layout.view

import android.support.design.widget.FloatingActionButton
import android.view.View
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.widget.PauseChronometer

val View.videoTimerText: PauseChronometer get() = findViewById(R.id.videoTimerText)

val View.startStopRecordingBtn: FloatingActionButton get() = findViewById(R.id.startStopRecordingBtn)

val View.playPauseBtn: FloatingActionButton get() = findViewById(R.id.playPauseBtn)

val View.takeSnapBtn: FloatingActionButton get() = findViewById(R.id.takeSnapBtn)
