/*
 * Lets the user pick a city and an optional room type from two three-column grids, then saves both
 * and either returns RESULT_OK to the caller or, in blocker mode, opens the activity named in an
 * intent extra. onCreate loads preferences and the blocker flag, then initView sets up the toolbar
 * and button and decides whether to fetch fresh city JSON. The server request ends in
 * showCityAndRoomTypeList on both success and error, so the lists are built either way. Choices
 * are kept in fields while the user taps and are written to storage only when the button is
 * clicked.
 */
package com.zalmelor.customerapp.common.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.adapters.LocationListAdapter2
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.interfaces.OnSelectionListener
import com.zalmelor.customerapp.common.model.CityLocationModel
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.ErrorResponseListener
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.controller.AppController
import java.util.Locale
import org.json.JSONException

class ChangeLocationActivity : AppCompatActivity() {

    /**
     * Holds the "prefsGender" file with the "roomtype" key; it is assigned in onCreate before
     * initView, and the later !! uses depend on that order.
     */
    private var mSharedPreferences: SharedPreferences? = null
    private var mRoomTypesAdapter: LocationListAdapter2? = null
    /**
     * An empty string means no room type is selected.
     */
    private var mSelectedRoomType: String? = null

    var mCitiesAdapter: LocationListAdapter2? = null
    var mSelectedCity: String? = null

    /**
     * Read from the "change_location_blocker_mode" extra; it changes the button text, the toolbar
     * and what happens after saving.
     */
    private var isBlockerMode = false

    /**
     * Carries either a city list or a room type list, with kind telling them apart; in this
     * activity only the list that matches kind is non-null.
     */
    class LocationList(val cities: ArrayList<CityLocationModel>?, val roomTypes: List<String>?, val kind: Int) {
        companion object {
            const val KIND_CITY = 0
            const val KIND_ROOM = 1
        }
    }

    private fun fetchCurrentCityList() {
        // The button stays disabled and the content hidden until showCityAndRoomTypeList runs, so
        // nothing can be saved while the fetch is pending.
        findViewById<Button>(R.id.update_btn).isEnabled = false
        findViewById<LinearLayout>(R.id.main_content_ll).visibility = View.GONE

        var getCitiesUrl = RequestURL.HOME_SCREEN_URL
        val currentCity = CityBoundsAndLimit.getCity(this)
        NestLog.d(TAG, "current city = $currentCity")
        // Fills the URL template with the app version code, the current city and an empty third
        // value; Locale.ENGLISH keeps the formatted digits ASCII.
        getCitiesUrl = String.format(Locale.ENGLISH, getCitiesUrl, CommonUtil.getVersioncode(this),
                currentCity, "")
        // Spaces become '+', so a city such as "New York" is sent as "New+York".
        getCitiesUrl = getCitiesUrl.replace(Regex(" "), "+")
        NestLog.d(TAG, "getDataFromServer($getCitiesUrl)")
        findViewById<ProgressBar>(R.id.updating_city_json_pb).visibility = View.VISIBLE

        val cityJsonObjectRequest = JsonObjectRequest(getCitiesUrl,
                null, Response.Listener { response ->
            NestLog.i(TAG, response.toString())
            try {
                // Only the SPLASH_CITIES array is stored; if parsing fails, the stored JSON is
                // left as it was and the lists are built from it.
                val citiesJson = response.getJSONArray(JsonKeys.SPLASH_CITIES).toString()
                CityBoundsAndLimit.putCityJson(this, citiesJson)

            } catch (je: JSONException) {
                je.printStackTrace()
            }

            // Runs whether or not parsing succeeded.
            showCityAndRoomTypeList()
        }, object : ErrorResponseListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                // Once the base listener has handled the error, the lists are shown from whatever
                // city JSON is already stored.
                showCityAndRoomTypeList()
            }
        })
        // 2000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 2000
        // ms, about 4 s before the error path runs.
        cityJsonObjectRequest.setRetryPolicy(DefaultRetryPolicy(2000, 1, 1.0f))
        cityJsonObjectRequest.setShouldCache(true)
        val appControllerObj = AppController.getInstance()
        appControllerObj.addToRequestQueue(cityJsonObjectRequest)
    }

    private fun initView() {

        setActionBar()

        if (isBlockerMode) {
            // The button text chosen here later decides the analytics tag in
            // setCityAndRoomTypePref.
            findViewById<Button>(R.id.update_btn).setText(R.string.get_started)
        } else {
            findViewById<Button>(R.id.update_btn).setText(R.string.update_str)
        }

        findViewById<Button>(R.id.update_btn).setOnClickListener {
            setCityAndRoomTypePref()
        }

        // Stored city JSON is reused unless it has expired; only then is the network hit.
        if(CityBoundsAndLimit.isCityJsonExpired(this)) {
            fetchCurrentCityList()
        } else {
            showCityAndRoomTypeList()
        }
    }

    private fun setActionBar() {

        findViewById<Toolbar>(R.id.base_toolbar)!!.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.toolbar_layout)!!.visibility = View.VISIBLE
        setSupportActionBar(findViewById<Toolbar>(R.id.base_toolbar))

        val actionBar = supportActionBar
        if (actionBar != null) {
            // Blocker mode shows no up arrow and an empty title.
            if (isBlockerMode) {
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setTitle("")
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowTitleEnabled(false)
                // The close icon stands in for the up arrow; tapping it reaches the home case in
                // onOptionsItemSelected.
                actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.close_black))

            }
        }
    }

    private fun setCityAndRoomTypePref() {

        val updateBtn = findViewById<Button>(R.id.update_btn)
        // The tag comes from the button text; any text other than the two known strings gets the
        // update tag.
        if (updateBtn.text == getString(R.string.get_started)) {
            updateBtn.tag = getString(R.string.tag_change_location_get_started)
        } else if (updateBtn.text == getString(R.string.update_str)) {
            updateBtn.tag = getString(R.string.tag_change_location_update)
        } else {
            updateBtn.tag = getString(R.string.tag_change_location_update)
        }

        // Each flag is 2 when the value is unchanged and 1 when it changed; the event value is
        // city*10+roomtype, so a changed city with the same room type gives 1*10+2 = 12, and no
        // change gives 22.
        val city_same = if(CityBoundsAndLimit.getCity(this) == mSelectedCity) 2L else 1L
        // Compares against the stored room type, so it must run before the editor below overwrites
        // it.
        val roomtype_same = if(mSharedPreferences!!.getString("roomtype", "").equals(mSelectedRoomType)) 2L else 1L


        CommonUtil.getAnalyticsFromApp(this).trackEvents("refonte_city_gender", updateBtn.tag.toString(),"", city_same*10 + roomtype_same)

        /***
         * set this city to pref only when Button Get Started/Update is clicked
         */
        CityBoundsAndLimit.putCurrentCity(this, mSelectedCity)

        val editor = mSharedPreferences!!.edit()
        editor.putString("roomtype", mSelectedRoomType)
        editor.apply()

        if (isBlockerMode) {
            try {
                // The next activity's class is named by an intent extra; if that class is not
                // found, the error is logged, nothing is launched and the activity still finishes.
                val next_class = Class.forName(intent
                        .getStringExtra("change_location_next_claass"))
                val intent = Intent(this, next_class)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Passes the incoming "HomeScreenList" extra through unchanged.
                intent.putParcelableArrayListExtra("HomeScreenList",
                        getIntent()
                                .getParcelableArrayListExtra("HomeScreenList"))
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                NestLog.i(TAG, e.toString())
            }

        } else {
            // The preferences are already written by this point, so the caller can read the new
            // city and room type on RESULT_OK.
            setResult(RESULT_OK)
        }
        finish()
    }

    private fun showCityAndRoomTypeList() {
        findViewById<ProgressBar>(R.id.updating_city_json_pb).visibility = View.GONE
        findViewById<LinearLayout>(R.id.main_content_ll).visibility = View.VISIBLE
        /*City list Adapter*/
        mSelectedCity = CityBoundsAndLimit.getCity(this)
        val list = CityBoundsAndLimit.getCityAndHouseCntFromJson(this)
        val cityList = LocationList(list, null, LocationList.KIND_CITY)

        // Only a non-null, empty list disables the button; a null list takes the else branch.
        if (cityList.cities != null && cityList.cities.size == 0) {
            findViewById<Button>(R.id.update_btn).isEnabled = false
        } else {
            findViewById<Button>(R.id.update_btn).isEnabled = true

            val citiesListener = object : OnSelectionListener {
                override fun onSelected(pos: Int) {
                    // Tapping a city always selects it; unlike room types, a city cannot be
                    // cleared.
                    mSelectedCity = cityList.cities!![pos].city
                    mCitiesAdapter!!.setSelectedItem(mSelectedCity!!)
                    mCitiesAdapter!!.notifyDataSetChanged()
                    NestLog.i(TAG, mSelectedCity)
                }
            }
            mCitiesAdapter = LocationListAdapter2(mSelectedCity!!, cityList, citiesListener)
            findViewById<RecyclerView>(R.id.location_lv).setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.location_lv).setAdapter(mCitiesAdapter)
            /*End of City list Adapter*/

            /*RoomType list Adapter*/
            val roomTypesArray = resources
                    .getStringArray(R.array.string_array_roomtypes)
            val roomTypes = roomTypesArray.asList()
            val roomTypeList = LocationList(null, roomTypes, LocationList.KIND_ROOM)
            // Starts from the saved room type, or an empty string if none is saved.
            mSelectedRoomType = mSharedPreferences!!.getString("roomtype", "")
            val roomTypeListener = object : OnSelectionListener {
                override fun onSelected(pos: Int) {
                    // Tapping the selected room type again clears it to "", so saving with no room
                    // type is possible.
                    if (mSelectedRoomType.equals(roomTypes[pos])) {
                        mSelectedRoomType = ""
                    } else {
                        mSelectedRoomType = roomTypes[pos]
                    }
                    mRoomTypesAdapter!!.setSelectedItem(mSelectedRoomType!!)
                    mRoomTypesAdapter!!.notifyDataSetChanged()
                }
            }
            mRoomTypesAdapter = LocationListAdapter2(mSelectedRoomType!!, roomTypeList,
                    roomTypeListener)
            findViewById<RecyclerView>(R.id.roomtype_lv).setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.roomtype_lv).setAdapter(mRoomTypesAdapter)
            /*End of RoomType list Adapter*/
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_change)
        // Must come before initView, because showCityAndRoomTypeList and setCityAndRoomTypePref
        // read it.
        mSharedPreferences = getSharedPreferences("prefsGender", MODE_PRIVATE)
        isBlockerMode = intent.getBooleanExtra("change_location_blocker_mode", false)

        initView()


        CommonUtil.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, null, "Search By Location")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Plays a slide-out animation when the close icon dismisses the screen.
                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        internal val TAG = ChangeLocationActivity::class.java.simpleName
    }
}
