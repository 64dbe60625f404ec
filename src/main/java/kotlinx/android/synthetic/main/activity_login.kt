// What the Kotlin Android Extensions plugin generates for layout activity_login (the plugin runs under Gradle only).
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.zalmelor.customerapp.zalmelor_auth.R

val Activity.auth_tab: TabLayout get() = findViewById(R.id.auth_tab)

val Activity.auth_pager: ViewPager get() = findViewById(R.id.auth_pager)
