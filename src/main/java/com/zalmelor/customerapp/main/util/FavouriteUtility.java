/*
 * Keeps the user's favourite houses as a JSON array in the private "HOUSE_APP" preferences file,
 * and queues a background sync job whenever a house is added or removed. Each add or remove reads
 * the whole list through getFavoriteList, changes it in memory, starts the job with the house id
 * and an event type, then writes the whole list back with saveFavorites. Without a network
 * connection, adding and removing only show a toast; reading, saving and clearing work offline.
 */
package com.zalmelor.customerapp.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.services.WishListUpdateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class to save, remove and getFavourite list from Sharepreference file
 */

public class FavouriteUtility {
    /**
     * Preference key for the JSON array; HousesScheduledUtility uses the same file under a
     * different key.
     */
    public final static String FAVORITES = "House_Favorite";
    private static final String TAG = "FavouriteUtility";

    public static void saveFavorites(Context context, List<HouseDetail> favorites) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // SharedPreferences treats putString with null as removing the key, so after saving an
        // empty list getFavoriteList returns an empty list.
        if (favorites == null || favorites.size() == 0) {
            prefsEditor.putString(FAVORITES, null);
            prefsEditor.apply();
            return;
        }
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        NestLog.d(TAG, "saveFavorites : " + jsonFavorites);
        prefsEditor.putString(FAVORITES, jsonFavorites);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after this call already sees the new list.
        prefsEditor.apply();
    }

    public static boolean isFavouriteItem(Context context, HouseDetail item) {
        List<HouseDetail> mFavouritesList = FavouriteUtility.getFavoriteList(context);
        // contains relies on HouseDetail's equals, so matching is only as precise as that method.
        return mFavouritesList != null && mFavouritesList.contains(item);
    }

    public static void addFavoriteItem(Context context, HouseDetail item) {
        if (Utilities.isNetworkAvailable(context)) {
            if (item == null) {
                NestLog.d(TAG, "addFavoriteItem : housedetail is null, return without effect");
                return;
            }
            List<HouseDetail> favoriteList = getFavoriteList(context);
            if (favoriteList == null) {
                favoriteList = new ArrayList<HouseDetail>();
            } else if (favoriteList.contains(item)) {
                NestLog.d(TAG, "The item is already added to favourites. " + favoriteList + "Return without effect");
                return;
            }
            NestLog.d(TAG, "addFavoriteItem after addIntent : " + favoriteList);
            favoriteList.add(item);
            // Event ADD_WISHLIST marks an add for the sync service. REMOVE_WISHLIST marks a remove.
            startFavouriteService(context, item, WishListUpdateService.ADD_WISHLIST);
            NestLog.d(TAG, "addFavoriteItem after addIntent : " + favoriteList);
            saveFavorites(context, favoriteList);
        } else {
            Utilities.showToast(context, context.getResources().getString(R.string.network_connection_error));
        }
    }

    public static void removeFavoriteItem(Context context, HouseDetail item) {
        if (Utilities.isNetworkAvailable(context)) {
            List<HouseDetail> favoriteList = getFavoriteList(context);
            if (favoriteList == null) {
                favoriteList = new ArrayList<HouseDetail>();
            }
            NestLog.d(TAG, "removeFavoriteItem after removeIntent : " + favoriteList);
            // Removing a house that is not in the list still queues a REMOVE_WISHLIST job and
            // rewrites the unchanged list. item must be non-null because startFavouriteService
            // reads its id.
            favoriteList.remove(item);
            startFavouriteService(context, item, WishListUpdateService.REMOVE_WISHLIST);
            NestLog.d(TAG, "removeFavoriteItem after removeIntent : " + favoriteList);
            saveFavorites(context, favoriteList);
        } else {
            Utilities.showToast(context, context.getResources().getString(R.string.network_connection_error));
        }
    }

    /**
     * Never returns null. A missing or empty string yields a new empty list; otherwise the JSON is
     * parsed as a HouseDetail array and copied into a mutable ArrayList, so callers can add and
     * remove.
     */
    public static ArrayList<HouseDetail> getFavoriteList(Context context) {
        ArrayList<HouseDetail> listItem = new ArrayList<>();
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        String jsonFavorites = appSharedPrefs.getString(FAVORITES, null);
        if (!TextUtils.isEmpty(jsonFavorites)) {
            NestLog.d(TAG, "getFavouriteList : " + jsonFavorites);
            Gson gson = new Gson();
            HouseDetail[] favoriteItems = gson.fromJson(jsonFavorites, HouseDetail[].class);
            listItem = new ArrayList<>(Arrays.asList(favoriteItems));

        }
        return listItem;
    }

    public static void clearFavouritesPref(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.remove(FAVORITES);
        prefsEditor.apply();
    }

    public static void startFavouriteService(Context context, HouseDetail item, int eventType) {
        Bundle bundle = new Bundle();
        // The service receives the event type and the house id through these extras keys. item
        // must be non-null since its id is read.
        bundle.putInt("wishlist_update_service_event_type", eventType);
        bundle.putString("house_id", item.getId());
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job myJob = dispatcher.newJobBuilder()
                .setService(WishListUpdateService.class) // the JobService that will be called
                .setTag(WishListUpdateService.class.getSimpleName())        // uniquely identifies the job
                .setExtras(bundle)
                .build();
        dispatcher.a(myJob);
    }
}
