/*
 * Keeps the user's scheduled house visits as one Gson-encoded JSON array under a single key in the
 * private "HOUSE_APP" SharedPreferences. Each change reads the whole list through
 * getScheduledHouses, edits it in memory and writes it all back through saveScheduledHouses.
 * Entries are matched by the id of their house detail. Adding refuses an id already present, while
 * cancel, reschedule and update need an existing entry and swap it for the passed object, which
 * moves to the end of the list. Changes to a returned object persist only once the list is passed
 * back to saveScheduledHouses.
 */
package com.zalmelor.customerapp.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalmelor.customerapp.common.model.ScheduledHouseDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HousesScheduledUtility {


    /**
     * Key under which the JSON array is stored; clearScheduleVisitPref deletes it and
     * saveScheduledHouses stores null under it for an empty list.
     */
    public static final String HOUSES_SCHEDULED_PREF = "favourites_houses_scheduled";

    private static final String TAG = "HousesScheduledUtility";

    /**
     * Appends a new entry unless one with the same house id exists; assumes getHouseDetail() is
     * non-null, as the id is read without a check.
     */
    public static void addScheduledHouse(Context context, ScheduledHouseDetail scheduledHouse) {
        if (scheduledHouse == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }


        //Check if the house is already scheduled
        if (isHouseAlreadyScheduled(context, scheduledHouse.getHouseDetail().getId())) {
            NestLog.d(TAG, "The item is already added to scheduledHouses. Return without effect");
            return;
        }

        ArrayList<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);
        scheduledHouses.add(scheduledHouse);
        saveScheduledHouses(context, scheduledHouses);
    }

    /**
     * Cancelling keeps the visit in the list rather than deleting it: the stored entry is replaced
     * by the passed object with status 3, appended at the end, e.g. [A, B, C] with B cancelled
     * becomes [A, C, B(3)].
     */
    public static void cancelScheduledHouse(Context context, ScheduledHouseDetail scheduledHouseDetail) {
        if (scheduledHouseDetail == null) {
            NestLog.d(TAG, "adaScheduledHouse : housedetail is null, return without effect");
            return;
        }


        if (!isHouseAlreadyScheduled(context, scheduledHouseDetail.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot be cancelled");
            return;
        }

        // The list is read again here, apart from the read inside isHouseAlreadyScheduled, so the
        // match search below works on this fresh copy.
        ArrayList<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        ScheduledHouseDetail tobeCancelledHouse = null;
        for (ScheduledHouseDetail houseDetail : scheduledHouses) {
            if (houseDetail.getHouseDetail().getId().equals(scheduledHouseDetail.getHouseDetail().getId())) {
                tobeCancelledHouse = houseDetail;
                break;
            }
        }
        if (tobeCancelledHouse != null) {
            scheduledHouses.remove(tobeCancelledHouse);
        }

        // The status is set on the caller's object itself, so the caller sees status 3 after the
        // call too.
        scheduledHouseDetail.setVisitStatus(3);
        scheduledHouses.add(scheduledHouseDetail);
        saveScheduledHouses(context, scheduledHouses);
    }

    /**
     * Removing the key, rather than storing null, makes getScheduledHouses take its key-absent
     * branch.
     */
    public static void clearScheduleVisitPref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(HOUSES_SCHEDULED_PREF);
        editor.apply();
    }

    /**
     * Returns the first entry whose house id equals houseId, or null when houseId is null or
     * nothing matches; unlike the other lookups it skips entries without a house detail.
     */
    public static ScheduledHouseDetail getScheduledHouseById(Context context, String houseId) {
        ArrayList<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);
        if (scheduledHouses != null && houseId != null) {
            for (ScheduledHouseDetail scheduledHouse : scheduledHouses) {
                if (scheduledHouse.getHouseDetail() != null && houseId.equals(scheduledHouse.getHouseDetail().getId())) {
                    return scheduledHouse;
                }
            }
        }
        return null;
    }

    /**
     * Gives an empty list both when the key was never written and when it holds null, as
     * saveScheduledHouses writes for an empty list. The parsed array is copied into a new
     * ArrayList because Arrays.asList is fixed-size, and callers add and remove items.
     */
    public static ArrayList<ScheduledHouseDetail> getScheduledHouses(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);

        if (preferences.contains(HOUSES_SCHEDULED_PREF)) {
            String json = preferences.getString(HOUSES_SCHEDULED_PREF, null);
            //If json is null return new arraylist, else parse it

            if (json == null) {
                return new ArrayList<>();
            } else {
                NestLog.d(TAG, "getScheduledHouses : " + json);
                Gson gson = new Gson();
                ScheduledHouseDetail[] favoriteItems = gson.fromJson(json, ScheduledHouseDetail[].class);

                return new ArrayList<>(Arrays.asList(favoriteItems));
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Linear scan over a freshly loaded list; a null houseId is never treated as scheduled.
     */
    public static boolean isHouseAlreadyScheduled(Context context, String houseId) {
        List<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        if (houseId != null) {
            for (ScheduledHouseDetail scheduledHouse : scheduledHouses) {
                if (houseId.equals(scheduledHouse.getHouseDetail().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts every stored entry whatever its visit status, so cancelled visits still make this
     * true.
     */
    public static boolean isVisitsScheduled(Context context) {
        List<ScheduledHouseDetail> favoriteItems = getScheduledHouses(context);
        return !favoriteItems.isEmpty();
    }

    /**
     * Unlike cancelScheduledHouse, this drops the entry entirely; when no entry has the id it
     * returns without writing.
     */
    public static void removeScheduledHouse(Context context, String houseId) {
        List<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        ScheduledHouseDetail scheduledHouseDetail = getScheduledHouseById(context, houseId);
        if (scheduledHouseDetail == null) {
            return;
        }

        ScheduledHouseDetail tobeCancelledHouse = null;
        if (houseId != null) {
            for (ScheduledHouseDetail scheduledHouse : scheduledHouses) {
                if (houseId.equals(scheduledHouse.getHouseDetail().getId())) {
                    tobeCancelledHouse = scheduledHouse;
                    break;
                }
            }
        }

        if (tobeCancelledHouse != null) {
            scheduledHouses.remove(tobeCancelledHouse);
        }

        saveScheduledHouses(context, scheduledHouses);
    }

    /**
     * Same replace-and-append steps as cancelScheduledHouse, but the passed object gets status 1
     * before it is stored.
     */
    public static void rescheduleHouse(Context context, ScheduledHouseDetail scheduledHouse) {

        if (scheduledHouse == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }

        if (!isHouseAlreadyScheduled(context, scheduledHouse.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot reschedule");
            return;
        }


        ArrayList<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        ScheduledHouseDetail tobeCancelledHouse = null;
        for (ScheduledHouseDetail houseDetail : scheduledHouses) {
            if (houseDetail.getHouseDetail().getId().equals(scheduledHouse.getHouseDetail().getId())) {
                tobeCancelledHouse = houseDetail;
                break;
            }
        }
        if (tobeCancelledHouse != null) {
            scheduledHouses.remove(tobeCancelledHouse);
        }
        scheduledHouse.setVisitStatus(1);
        scheduledHouses.add(scheduledHouse);
        saveScheduledHouses(context, scheduledHouses);

    }

    /**
     * A null or empty list is stored as a null string, not "[]", which getScheduledHouses reads
     * back as an empty list. apply() updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    public static void saveScheduledHouses(Context context, List<ScheduledHouseDetail> scheduledHouses) {
        SharedPreferences preferences = context.getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (scheduledHouses == null || scheduledHouses.size() == 0) {
            editor.putString(HOUSES_SCHEDULED_PREF, null);
            editor.apply();

        } else {
            Gson gson = new Gson();
            String json = gson.toJson(scheduledHouses);
            NestLog.d(TAG, "saveScheduledHouses : " + json);
            editor.putString(HOUSES_SCHEDULED_PREF, json);
            editor.apply();
        }
    }

    /**
     * Changes the status of the first entry with this id in the loaded copy and saves the whole
     * list; with no match, the unchanged list is written back.
     */
    public static void setScheduledHouseVisitStatus(Context context, String houseId, int visitStatus) {
        List<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        if (houseId != null) {
            for (ScheduledHouseDetail scheduledHouse : scheduledHouses) {
                if (houseId.equals(scheduledHouse.getHouseDetail().getId())) {
                    scheduledHouse.setVisitStatus(visitStatus);
                    break;
                }
            }
        }

        saveScheduledHouses(context, scheduledHouses);
    }

    /**
     * Replaces the stored entry with the passed object as it is, keeping whatever visit status it
     * carries, and moves it to the end of the list.
     */
    public static void updateScheduledHouse(Context context, ScheduledHouseDetail scheduledHouse) {

        if (scheduledHouse == null) {
            NestLog.d(TAG, "addScheduledHouse : housedetail is null, return without effect");
            return;
        }

        if (!isHouseAlreadyScheduled(context, scheduledHouse.getHouseDetail().getId())) {
            NestLog.d(TAG, "House not scheduled yet. Cannot reschedule");
            return;
        }

        ArrayList<ScheduledHouseDetail> scheduledHouses = getScheduledHouses(context);

        ScheduledHouseDetail tobeCancelledHouse = null;
        for (ScheduledHouseDetail houseDetail : scheduledHouses) {
            if (houseDetail.getHouseDetail().getId().equals(scheduledHouse.getHouseDetail().getId())) {
                tobeCancelledHouse = houseDetail;
                break;
            }
        }
        if (tobeCancelledHouse != null) {
            scheduledHouses.remove(tobeCancelledHouse);
        }
        scheduledHouses.add(scheduledHouse);
        saveScheduledHouses(context, scheduledHouses);

    }
}
