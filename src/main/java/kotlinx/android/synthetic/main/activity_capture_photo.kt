// What the Kotlin Android Extensions plugin generates for layout activity_capture_photo (the plugin runs under Gradle only).
package kotlinx.android.synthetic.main.activity_capture_photo

import android.app.Activity
import android.widget.Button
import com.otaliastudios.cameraview.CameraView
import com.zalmelor.customerapp.main.R

val Activity.photoCameraView: CameraView get() = findViewById(R.id.photoCameraView)

val Activity.clickPhotoBtn: Button get() = findViewById(R.id.clickPhotoBtn)
