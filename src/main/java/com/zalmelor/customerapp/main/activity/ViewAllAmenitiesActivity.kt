/*
 * Shows the amenities passed in through the launching intent as a list, with available amenities
 * placed ahead of unavailable ones. onCreate reads the heading and the parcelable "amenities" list
 * from the extras. It reorders that list in place with a two-pass split and hands it to
 * CustomListSectionAdapter on amenity_list with a linear layout. When the list extra is absent,
 * the activity finishes at once.
 */
package com.zalmelor.customerapp.main.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.adapter.CustomListSectionAdapter
import com.zalmelor.customerapp.main.model.AmenitiesItem
import kotlinx.android.synthetic.main.view_all_amenities_layout.*

class ViewAllAmenitiesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_all_amenities_layout)
        removeSearchMenu()
        setActionBar()

        setActionBarTitle(intent.getStringExtra("amenity_heading"))

        // The class loader is set before the list is read so the bundle can unmarshal the
        // AmenitiesItem parcelables.
        intent.setExtrasClassLoader(AmenitiesItem::class.java.classLoader)
        // A null result means the "amenities" key was absent or did not hold a parcelable list;
        // the else branch then closes the screen.
        val roomListModels: ArrayList<AmenitiesItem>? = intent!!.extras!!.getParcelableArrayList<AmenitiesItem>("amenities")
        if (roomListModels != null) {
            // bring all available amenities to top
            val availableAmenities = ArrayList<AmenitiesItem>()
            val unAvailableAmenities = ArrayList<AmenitiesItem>()
            // Each group keeps its original relative order; for example [A unavailable, B
            // available, C unavailable] becomes [B, A, C].
            for (amenity in roomListModels) {
                if (amenity.isAvailable)
                    availableAmenities.add(amenity)
                else
                    unAvailableAmenities.add(amenity)
            }
            // The same list instance is refilled, so the adapter below is built from the reordered
            // list.
            roomListModels.clear()
            roomListModels.addAll(availableAmenities)
            roomListModels.addAll(unAvailableAmenities)

            val customListSectionAdapter = CustomListSectionAdapter(this, roomListModels)
            amenity_list.layoutManager = LinearLayoutManager(this)
            amenity_list.adapter = customListSectionAdapter
        } else {
            finish()
        }
    }

    override fun getScreenName(): String {
        return this.javaClass.simpleName
    }
}
