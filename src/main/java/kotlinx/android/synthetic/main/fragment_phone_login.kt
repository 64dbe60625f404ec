// What the Kotlin Android Extensions plugin generates for layout fragment_phone_login (the plugin runs under Gradle only).
package kotlinx.android.synthetic.main.fragment_phone_login

import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.zalmelor.customerapp.auth.R

val Fragment.phone_login_layout: TextInputLayout get() = view!!.findViewById(R.id.phone_login_layout)

val Fragment.phone_edittext: EditText get() = view!!.findViewById(R.id.phone_edittext)

val Fragment.isd_prefix_spinner: Spinner get() = view!!.findViewById(R.id.isd_prefix_spinner)

val Fragment.login_error_tv: TextView get() = view!!.findViewById(R.id.login_error_tv)
