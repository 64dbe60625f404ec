/*
 * Resolves amenity names to string-resource ids. The first getInstance call reads every name in
 * the icon_names array and caches its identifier. getIconID then looks names up in that cache and
 * falls back to the icon_default resource for names that are not cached.
 */
package com.zalmelor.customerapp.main.constants;

import android.content.res.Resources;

import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AmenityIconHashMap {

    private static AmenityIconHashMap mAmenityIconIdInstance;
    private Resources resources;
    private Map<String, Integer> mIconHashMap = new HashMap<>();
    private static final String RESOURCE_STRING = "string";
    private static final String DEFAULT_ICON = "icon_default";

    private AmenityIconHashMap() {
        putIconsInHashMap();
    }

    private void putIconsInHashMap() {
        resources = AppController.getInstance().getResources();
        String[] mAmenityIconsNameList = resources.getStringArray(R.array.icon_names);
        for (String amenityName : mAmenityIconsNameList) {
            // getIdentifier returns 0 when no string resource has that name, so such names are
            // cached with id 0 rather than falling back to the default.
            mIconHashMap.put(amenityName, resources.getIdentifier(amenityName, RESOURCE_STRING, "com.zalmelor.customerapp"));
        }
    }

    public static AmenityIconHashMap getInstance() {
        if (mAmenityIconIdInstance == null) {
            mAmenityIconIdInstance = new AmenityIconHashMap();
        }
        return mAmenityIconIdInstance;
    }

    public int getIconID(String strKey) {
        // The key is lowercased with Locale.ROOT, so "WiFi" matches only if the array holds
        // "wifi"; mixed-case array entries can never be found.
        if (mIconHashMap.containsKey(strKey.toLowerCase(Locale.ROOT))) {
            return mIconHashMap.get(strKey.toLowerCase(Locale.ROOT));
        } else {
            return resources.getIdentifier(DEFAULT_ICON, RESOURCE_STRING, "com.zalmelor.customerapp");
        }
    }

}
