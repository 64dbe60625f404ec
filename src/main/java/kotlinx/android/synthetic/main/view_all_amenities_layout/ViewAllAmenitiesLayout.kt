// What the Kotlin Android Extensions plugin generates for layout view_all_amenities_layout:
// each view its users read, found by its id.
package kotlinx.android.synthetic.main.view_all_amenities_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.zalmelor.customerapp.main.R

val Activity.amenity_list: RecyclerView
    get() = findViewById(R.id.amenity_list)
