/*
 * Keeps the user's favourite houses as a JSON array in a private shared-preferences file and
 * mirrors each change to the server through wish-list services. Adding and removing both read the
 * stored list, change it, enqueue the matching service with the house id and write the whole list
 * back through saveFavorites. Both return with a toast and change nothing while offline.
 * Membership is decided by HouseDetail equality.
 */
package com.zalmelor.customerapp.common.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.model.HouseDetail
import com.zalmelor.customerapp.common.service.AddToWishListService
import com.zalmelor.customerapp.common.service.RemoveFromWishListService
import java.util.ArrayList
import java.util.Arrays

//This class maintains the data for selected favourite list, these are stored in shared preference.
object FavouriteUtility {

    private val TAG = FavouriteUtility::class.java.simpleName

    /**
     * Every read, write and clear in this object goes through the FAVORITES key in the PREFS_NAME
     * file.
     */
    val PREFS_NAME = "HOUSE_APP"
    val FAVORITES = "House_Favorite"
    val KEY_UPLOAD_WISHLISTS = "key_upload_wishlists"

    /**
     * Parses the stored JSON into a new list on each call and never returns null. A missing or
     * empty value gives an empty list; a stored array of two houses gives a two-element list.
     */
    fun getFavoriteList(context: Context): ArrayList<HouseDetail> {
        /*  Shared preference to get the Favorite_list.*/

        var housedetail = ArrayList<HouseDetail>()

        val settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val gson = Gson()
        val jsonFavorite = settings.getString(FAVORITES, null)

        if (!TextUtils.isEmpty(jsonFavorite)) {
            NestLog.d(TAG, "getFavouriteList : $jsonFavorite")

            val favoriteItems = gson.fromJson(jsonFavorite, Array<HouseDetail>::class.java)

            // The array is copied into an ArrayList so callers can add and remove; Arrays.asList
            // alone is fixed-size.
            housedetail = ArrayList(Arrays.asList(*favoriteItems))

        }
        return housedetail
    }

    fun addFavoriteItem(mcontext: Context, housedetail: HouseDetail?) {
        /* Shared preference to store the Favorite_list.*/
        if(!CommonUtil.isNetworkAvailable(mcontext)){
            var message = mcontext.getResources().getString(R.string.network_connection_error)
            CommonUtil.showToast(mcontext, message)
            return
        }

        if (housedetail == null) {
            NestLog.d(TAG, "addFavoriteItem : housedetail is null, return without effect")
            return
        }

        var housedetailList: ArrayList<HouseDetail>? = getFavoriteList(mcontext)

        if (housedetailList == null) {
            housedetailList = ArrayList()

        } else if (housedetailList.contains(housedetail)) {

            NestLog.d(TAG, "The item is already added to favourites. $housedetailList" + "Return without effect")
            // A house already in the list, matched with equals, causes no service call and no
            // write.
            return
        }

        NestLog.d(TAG, "addFavoriteItem after addIntent : $housedetailList")
        // The order is: add locally, enqueue the add service with the house id, then save the
        // whole list over the old value.
        housedetailList.add(housedetail)
        startFavouriteService(mcontext, housedetail, 2291)

        NestLog.d(TAG, "addFavoriteItem after addIntent : $housedetailList")
        saveFavorites(mcontext, housedetailList)

    }

    /**
     * A null or empty list stores null under FAVORITES, which getFavoriteList reads back as an
     * empty list. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    fun saveFavorites(context: Context, housedetailList: List<HouseDetail>?) {
        /* To save the data what we have in our favorite list*/
        val settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = settings.edit()
        if (housedetailList == null || housedetailList.isEmpty()) {
            editor.putString(FAVORITES, null)
            editor.apply()
            return
        }
        val gson = Gson()
        val jsonFavorites = gson.toJson(housedetailList)

        NestLog.d(TAG, "saveFavorites : $jsonFavorites")

        editor.putString(FAVORITES, jsonFavorites)
        editor.apply()
    }

    // type 2291 adds the house to the wish list, 2292 removes it
    private fun startFavouriteService(context: Context, housedetail: HouseDetail, type: Int) {

        // Only housedetail.id is sent, under "house_id"; a type other than 2291 or 2292 does
        // nothing.
        when (type) {
            2291 -> {
                val addWishListIntent = Intent(context, AddToWishListService::class.java)
                addWishListIntent.putExtra("house_id", housedetail.id)
                AddToWishListService.enqueue(context,addWishListIntent)
            }
            2292 -> {
                val removeWishListIntent = Intent(context, RemoveFromWishListService::class.java)
                removeWishListIntent.putExtra("house_id", housedetail.id)
                RemoveFromWishListService.enqueue(context,removeWishListIntent)
            }
        }
    }

    /**
     * ArrayList.remove drops the first equal element. The remove service is enqueued and the list
     * is saved whether or not the house was in the list.
     */
    fun removeFavoriteItem(mcontext: Context, housedetail: HouseDetail) {
            //  Shared preference to remove the data from list
        if(!CommonUtil.isNetworkAvailable(mcontext)){
            var message = mcontext.getResources().getString(R.string.network_connection_error)
            CommonUtil.showToast(mcontext, message)
            return
        }
        var housedetailList: ArrayList<HouseDetail>? = getFavoriteList(mcontext)

        if (housedetailList == null)
            housedetailList = ArrayList()

        NestLog.d(TAG, "removeFavoriteItem after removeIntent : $housedetailList")

        housedetailList.remove(housedetail)
        startFavouriteService(mcontext, housedetail, 2292)

        NestLog.d(TAG, "removeFavoriteItem after removeIntent : $housedetailList")

        saveFavorites(mcontext, housedetailList)
    }

    /**
     * Deletes the key locally without contacting the server; later reads return an empty list.
     */
    fun clearFavouritesPref(context: Context) {
        val settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        settings.edit().remove(FAVORITES).apply()
    }

    /**
     * Reads and parses the stored JSON on every call, then checks membership with HouseDetail
     * equality.
     */
    fun isFavouriteItem(context: Context,houseDetail: HouseDetail): Boolean {
        val favoriteList = getFavoriteList(context)
        return favoriteList != null && favoriteList.contains(houseDetail)
    }


}
