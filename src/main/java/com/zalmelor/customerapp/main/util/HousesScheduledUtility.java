/*
 * Keeps the houses scheduled for visits as a JSON array in the private "HOUSE_APP" preferences
 * file, identifying each entry by getHouseDetail().getId(). Every change is a full
 * read-modify-write: getScheduledHouses parses a fresh list, the method edits it, and
 * saveScheduledHouses writes the whole list back. Update, reschedule and cancel first require the
 * house to be present. Each then drops the stored entry with the same id and appends the given
 * item, so the changed house moves to the tail of the list. Nothing is cached between calls, so
 * each check such as isHouseAlreadyScheduled re-reads and re-parses the preferences.
 */
package com.zalmelor.customerapp.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class to save, cancel and get Scheduled houses from Sharepreference file
 */

public class HousesScheduledUtility {
    /**
     * Key of the JSON array; the favourites list uses the same file under another key, and
     * clearScheduleVisitPref removes only this one.
     */
    public final static String HOUSES_SCHEDULED_PREF = "favourites_houses_scheduled";
    private static final String TAG = "HousesScheduledUtility";

    /**
     * saves the list of Houses scheduled to Shared preferences
     *
     * @param context     : context
     * @param visitHouses : list of scheduled Houses
     */
    public static void saveScheduledHouses(Context context, List<ScheduledHouseDetail> visitHouses) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // putString with null removes the key, so after an empty list is saved getScheduledHouses
        // takes its no-key branch and returns an empty list.
        if (visitHouses == null || visitHouses.size() == 0) {
            prefsEditor.putString(HOUSES_SCHEDULED_PREF, null);
            prefsEditor.apply();
            return;
        }
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(visitHouses);
        NestLog.d(TAG, "saveScheduledHouses : " + jsonFavorites);
        prefsEditor.putString(HOUSES_SCHEDULED_PREF, jsonFavorites);
        prefsEditor.apply();
    }


    /**
     * adds a House to the scheduled houses; does nothing if the house is already scheduled
     *
     * @param context   : context
     * @param houseItem : scheduled House
     */
    public static void addScheduledHouse(Context context, ScheduledHouseDetail houseItem) {
        if (houseItem == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }
        // houseItem.getHouseDetail() must be non-null, as its id is read without a check.
        if (isHouseAlreadyScheduled(context, houseItem.getHouseDetail().getId())) {
            NestLog.d(TAG, "The item is already added to scheduledHouses. Return without effect");
            return;
        }
        List<ScheduledHouseDetail> visitList = getScheduledHouses(context);
        // The house is appended, so the stored JSON keeps insertion order.
        visitList.add(houseItem);
        saveScheduledHouses(context, visitList);
    }

    /**
     * Set visit status for the given house and save the list again
     *
     * @param visitStatus : new visit status
     */
    public static void setScheduledHouseVisitStatus(Context context, String id, int visitStatus) {
        // The list is saved even when id is null or matches nothing, which rewrites the same
        // content. The break means only the first entry with a matching id is changed.
        List<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);
        if (id != null) {
            for (ScheduledHouseDetail item : scheduledHouses) {
                if (id.equals(item.getHouseDetail().getId())) {
                    item.setVisitStatus(visitStatus);
                    break;
                }
            }
        }
        HousesScheduledUtility.saveScheduledHouses(context, scheduledHouses);
    }

    /**
     * call this to update an already scheduled house with new data
     *
     * @param context   : context
     * @param houseItem : scheduled House
     */
    public static void updateScheduledHouse(Context context, ScheduledHouseDetail houseItem) {
        if (houseItem == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }
        if (!isHouseAlreadyScheduled(context, houseItem.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot reschedule");
            return;
        }
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);

        ScheduledHouseDetail toRemove = null;
        for (ScheduledHouseDetail item : houseList) {
            // Every stored entry must have a non-null house detail and id, since both are
            // dereferenced during this search.
            if (item.getHouseDetail().getId().equals(houseItem.getHouseDetail().getId())) {
                toRemove = item;
                break;
            }
        }
        if (toRemove != null) {
            // Removing then appending moves the house to the end: with stored [A, B, C] and a new
            // B', the saved list becomes [A, C, B'].
            houseList.remove(toRemove);
        }
        houseList.add(houseItem);
        saveScheduledHouses(context, houseList);
    }

    /**
     * call this to re-schedule an already scheduled house. Adds the house again to scheduled houses with status as Scheduled
     * this will return if a reschedule is requested for a non-scheduled house
     *
     * @param context   : context
     * @param houseItem : rescheduled House
     */
    public static void rescheduleHouse(Context context, ScheduledHouseDetail houseItem) {
        if (houseItem == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }
        if (!isHouseAlreadyScheduled(context, houseItem.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot reschedule");
            return;
        }
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);
        ScheduledHouseDetail toRemove = null;

        for (ScheduledHouseDetail item : houseList) {
            if (item.getHouseDetail().getId().equals(houseItem.getHouseDetail().getId())) {
                toRemove = item;
                break;
            }
        }
        if (toRemove != null) {
            houseList.remove(toRemove);
        }
        // Status 1 is set on the caller's own houseItem object before it is stored, so the caller
        // sees the new status too.
        houseItem.setVisitStatus(1);
        houseList.add(houseItem);
        saveScheduledHouses(context, houseList);
    }


    /**
     * call this to cancel a scheduled house. Adds the house again to scheduled houses with status as cancelled
     * this will return if a cancellation is requested for a non-scheduled house
     *
     * @param context   : context
     * @param houseItem : cancelled House
     */
    public static void cancelScheduledHouse(Context context, ScheduledHouseDetail houseItem) {
        if (houseItem == null) {
            NestLog.d(TAG, "adaScheduledHouse : housedetail is null, return without effect");
            return;
        }
        if (!isHouseAlreadyScheduled(context, houseItem.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot be cancelled");
            return;
        }
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);
        ScheduledHouseDetail toRemove = null;

        for (ScheduledHouseDetail item : houseList) {
            if (item.getHouseDetail().getId().equals(houseItem.getHouseDetail().getId())) {
                toRemove = item;
                break;
            }
        }
        if (toRemove != null) {
            houseList.remove(toRemove);
        }
        // Status 3 is likewise set on the caller's object. The cancelled house stays in the list,
        // so isHouseAlreadyScheduled and isVisitsScheduled still count it.
        houseItem.setVisitStatus(3);
        houseList.add(houseItem);
        saveScheduledHouses(context, houseList);
    }


    public static boolean isHouseAlreadyScheduled(Context context, String id) {
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);
        if (id != null) {
            for (ScheduledHouseDetail item : houseList) {
                // Stops at the first matching id; a null id always gives false.
                if (id.equals(item.getHouseDetail().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ScheduledHouseDetail getScheduledHouseById(Context context, String id) {
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);
        if (houseList != null && id != null) {
            for (ScheduledHouseDetail item : houseList) {
                // Unlike the other searches, this one skips entries with a null house detail
                // instead of failing on them.
                if (item.getHouseDetail() != null && id.equals(item.getHouseDetail().getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * removes a house from scheduled list and saves the list again
     */
    public static void removeScheduledHouse(Context context, String id) {
        List<ScheduledHouseDetail> houseList = getScheduledHouses(context);
        // Returns without writing when no entry has this id, so a missing or null id leaves the
        // preferences untouched.
        if (getScheduledHouseById(context, id) == null) {
            return;
        }
        ScheduledHouseDetail toRemove = null;
        if (id != null) {
            for (ScheduledHouseDetail item : houseList) {
                if (id.equals(item.getHouseDetail().getId())) {
                    toRemove = item;
                    break;
                }
            }
        }
        if (toRemove != null) {
            houseList.remove(toRemove);
        }
        saveScheduledHouses(context, houseList);
    }


    public static ArrayList<ScheduledHouseDetail> getScheduledHouses(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        // A missing key and a stored null string both give an empty list. The result is always a
        // new mutable list, never null.
        if (appSharedPrefs.contains(HOUSES_SCHEDULED_PREF)) {
            String jsonFavorites = appSharedPrefs.getString(HOUSES_SCHEDULED_PREF, null);
            if (jsonFavorites == null) {
                return new ArrayList<ScheduledHouseDetail>();
            }
            NestLog.d(TAG, "getScheduledHouses : " + jsonFavorites);
            Gson gson = new Gson();
            ScheduledHouseDetail[] scheduledItems = gson.fromJson(jsonFavorites, ScheduledHouseDetail[].class);
            // Arrays.asList returns a fixed-size list, so copying it into an ArrayList lets
            // callers add and remove.
            return new ArrayList<>(Arrays.asList(scheduledItems));
        } else {
            return new ArrayList<ScheduledHouseDetail>();
        }
    }

    public static void clearScheduleVisitPref(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.remove(HOUSES_SCHEDULED_PREF);
        prefsEditor.apply();
    }

    public static boolean isVisitsScheduled(Context context) {
        List<ScheduledHouseDetail> houseItems = getScheduledHouses(context);
        // True for any stored entry whatever its visit status, including cancelled ones that
        // cancelScheduledHouse keeps.
        return !houseItems.isEmpty();

    }

}
