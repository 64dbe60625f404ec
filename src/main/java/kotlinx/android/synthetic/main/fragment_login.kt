// What the Kotlin Android Extensions plugin generates for layout fragment_login (the plugin runs under Gradle only).
package kotlinx.android.synthetic.main.fragment_login

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalmelor.customerapp.auth.R

val Fragment.referral_info: TextView get() = view!!.findViewById(R.id.referral_info)

val Fragment.login_error_tv: TextView get() = view!!.findViewById(R.id.login_error_tv)
