package com.zalmelor.customerapp.common.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityBoundsAndLimit {
  public static final String BENGALURU = "Bengaluru";
  private static final String GURGAON = "Gurgaon";
  public static final String BANGALORE = "Bangalore";
  private static final String PUNE = "Pune";
  private static final String CHENNAI = "Chennai";
  private static final String HYDERABAD = "Hyderabad";
  public static final String INDIA = "India";

  private static final String LIMIT_GURGAON = "gurgaon haryana india ";
  private static final String LIMIT_BANGALORE = "bengaluru karnataka india ";
  private static final String LIMIT_PUNE = "pune maharastra india ";
  private static final String LIMIT_CHENNAI = "chennai tamil nadu india ";
  private static final String LIMIT_INDIA = "india ";
  private static final String LIMIT_HYDERABAD = "hyderabad telangana india ";

  private static final String CITY_PREF_NAME = "prefsCity";
  private static final String CITY_KEY = "city";
  private static final String CITY_JSON_KEY = "cityJson";
  private static final String CITY_JSON_UPDATE_TIME_KEY = "cityJsonUpdateTime";
  private static SharedPreferences mCityPref;
  private static SharedPreferences.Editor mEditor;
  private static final LatLng LATLNG_GURGAON = new LatLng(28.470000, 77.030000);
  private static final LatLng LATLNG_BANGALORE = new LatLng(12.96670000, 77.5667000);
  private static final LatLng LATLNG_PUNE = new LatLng(18.5296029, 73.8760152);
  private static final LatLng LATLNG_HYDERABAD = new LatLng(17.3558705, 78.4544293);

  private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
      new LatLng(7.798000, 68.14712), new LatLng(37.090000, 97.34466));

  private static final LatLngBounds BOUNDS_GURGAON = new LatLngBounds(
      new LatLng(28.3037950, 76.85691829999999), new LatLng(28.5458783, 77.1226452));
  private static final LatLngBounds BOUNDS_PUNE = new LatLngBounds(
      new LatLng(18.4134784, 73.7394779), new LatLng(18.6357545, 73.9864569));
  private static final LatLngBounds BOUNDS_BANGALORE = new LatLngBounds(
      new LatLng(12.89201, 77.58905), new LatLng(12.97232, 77.59480));
  private static final LatLngBounds BOUNDS_HYDERABAD = new LatLngBounds(
      new LatLng(17.3368899, 78.4278075), new LatLng(17.3700440, 78.4719200));

  private static final ArrayList<String> nestLocations = new ArrayList<>();

  public static LatLngBounds getLatLngBounds(@NonNull String location) {
    switch (location) {
      case GURGAON:
        return BOUNDS_GURGAON;
      case PUNE:
        return BOUNDS_PUNE;
      case BANGALORE:
        return BOUNDS_BANGALORE;
      case HYDERABAD:
        return BOUNDS_HYDERABAD;
      default:
        return BOUNDS_INDIA;
    }
  }

  public static String getLimitIn(@NonNull String location) {
    switch (location) {
      case GURGAON:
        return LIMIT_GURGAON;
      case PUNE:
        return LIMIT_PUNE;
      case BANGALORE:
        return LIMIT_BANGALORE;
      case CHENNAI:
        return LIMIT_CHENNAI;
      case HYDERABAD:
        return LIMIT_HYDERABAD;
      case INDIA:
        return LIMIT_INDIA;
      default:
        return LIMIT_INDIA;
    }
  }

  private static ArrayList<String> getAllLocations() {
    if (nestLocations.size() == 0) {
      nestLocations.add(BANGALORE);
      nestLocations.add(GURGAON);
      nestLocations.add(HYDERABAD);
    }
    return nestLocations;
  }

  /**
   * Calculate distance between two points in latitude and longitude
   * lat1, lon1 Start point lat2, lon2 End point el1 Start altitude in meters el2 End
   * altitude in meters
   *
   * @returns Distance in Meters
   */
  public static double distance(double lat1, double lat2, double lng1, double lng2, double alt1,
                                double alt2) {

    final int R = 6371; // Radius of the earth

    Double latDistance = Math.toRadians(lat2 - lat1);
    Double lonDistance = Math.toRadians(lng2 - lng1);
    Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(lonDistance /
        2) * Math.sin(
        lonDistance / 2);
    Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

    double distance = R * c * 1000; // convert to meters

    double height = alt1 - alt2;

    distance = Math.pow(distance, 2) + Math.pow(height, 2);

    return Math.sqrt(distance);
  }

  /**
   * Return the city names from the Json loaded in the shared preferences as in an arraylist
   *
   * @param context context of the calling activity/fragment
   * @return {List<String>} city names from the Json
   */
  public static List<String> getCityFromJson(@NonNull final Context context) {

    List<String> cityNames = new ArrayList<>();
    String citiesJson = getCityJson(context);

    try {

      JSONArray cityArray = new JSONArray(citiesJson);

      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject object = cityArray.getJSONObject(i);
        cityNames.add(object.optString(JsonKeys.INSTANCE.getCITY()));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // in case of error providing locations as in static array that existed before Json inclusion
      cityNames = getAllLocations();
    }

    return cityNames;
  }

  /**
   * Return the last updated time of the Json data in the shared preferences
   *
   * @param context context of the calling activity/fragment
   * @return {long} last updated time of json in long in millis
   */
  public static long getCityJsonLastUpdateTimeInMillis(@NonNull final Context context) {

    mCityPref = context.getSharedPreferences(CITY_PREF_NAME, Context.MODE_PRIVATE);
    return mCityPref.getLong(CITY_JSON_UPDATE_TIME_KEY, 0);
  }

  /**
   * Provide the boolean value of loaded Json is expired or not on the basis of the one day gap
   * It will also return true value if the loaded json has list of cities lesser that 4
   *
   * @param context context of the calling activity/fragment
   * @return {boolean} true if expired otherwise false
   */
  public static boolean isCityJsonExpired(Context context) {

    if (getCityFromJson(context).size() <= 3) {
      return true;
    } else {
      long currentTime = Calendar.getInstance().getTimeInMillis();
      long lastUpdateTimeInMillis = getCityJsonLastUpdateTimeInMillis(context);
      // one day in millis
      return (currentTime - lastUpdateTimeInMillis) >= 86400000L;
    }
  }

  /**
   * Provide the bounds of the provided city name from the json saved in the shared preferences,
   * falling back to the static bounds if the city is not found
   *
   * @param context  context of the calling activity/fragment
   * @param cityName name of the city to get the bounds of
   * @return {LatLngBounds} bounds of the city
   */
  public static LatLngBounds getBoundsFromJson(@NonNull Context context, String cityName) {

    LatLngBounds cityBounds = null;
    String citiesJson = getCityJson(context);

    try {
      JSONArray cityArray = new JSONArray(citiesJson);
      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject object = cityArray.getJSONObject(i);
        if (object.optString(JsonKeys.INSTANCE.getCITY()).equals(cityName)) {
          LatLng swLatLng = new LatLng(object.getDouble(JsonKeys.INSTANCE.getSOUTH_WEST_LAT()), object
              .getDouble(JsonKeys.INSTANCE.getSOUTH_WEST_LNG()));
          LatLng neLatLng = new LatLng(object.getDouble(JsonKeys.INSTANCE.getNORTH_EAST_LAT()), object
              .getDouble(JsonKeys.INSTANCE.getNORTH_EAST_LNG()));
          cityBounds = new LatLngBounds(swLatLng, neLatLng);
          return cityBounds;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    cityBounds = getLatLngBounds(cityName);
    return cityBounds;
  }

  /**
   * Provide the limits string e.g. "hyderabad telangana india" for the provided city name
   * from the json saved in the shared preferences
   *
   * @param context  context of the calling activity/fragment
   * @param cityName name of the city to get the limits of
   * @return {String} limit for auto-completed search text
   */
  public static String getLimitsFromJson(@NonNull Context context, String cityName) {

    String limits = null;
    String citiesJson = getCityJson(context);

    try {
      JSONArray cityArray = new JSONArray(citiesJson);
      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject object = cityArray.getJSONObject(i);
        if (object.optString(JsonKeys.INSTANCE.getCITY()).equals(cityName)) {
          limits = object.optString(JsonKeys.INSTANCE.getLIMITS_IN());
          return limits;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    limits = getLimitIn(cityName);
    return limits;
  }

  /**
   * Provide the city name having the nearest lat/lng as provided
   * calculated from the json saved in the shared preferences.
   *
   * @param context context of the calling activity/fragment
   * @param latLng  lat/lng of location to find nearest city from
   * @return {String} city name nearest to the given lat/lng
   */
  public static String getNearestCityFromJson(@NonNull Context context, @NonNull LatLng latLng) {

    String nearestCity = "";
    double distanceMeter = Double.MAX_VALUE;

    String citiesJson = getCityJson(context);

    try {
      JSONArray cityArray = new JSONArray(citiesJson);
      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject object = cityArray.getJSONObject(i);

        double tempLat = object.optDouble(JsonKeys.INSTANCE.getLAT());
        double tempLng = object.optDouble(JsonKeys.INSTANCE.getLNG());

        double tempDistMeter = distance(tempLat, latLng.latitude, tempLng, latLng.longitude, 0.0, 0.0);

        if (distanceMeter > tempDistMeter) {
          distanceMeter = tempDistMeter;
          nearestCity = object.optString(JsonKeys.INSTANCE.getCITY());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      nearestCity = BANGALORE;
    }
    return nearestCity;
  }

  /**
   * store the latest fetched city json from the server into sharedPreferences
   *
   * @param context context of the calling activity/fragment
   * @param json    fetched city json from the server with all details
   */
  public static void putCityJson(@NonNull Context context, @NonNull String json) {

    mCityPref = context.getSharedPreferences(CITY_PREF_NAME, Context.MODE_PRIVATE);
    mEditor = mCityPref.edit();
    mEditor.putString(CITY_JSON_KEY, json);
    mEditor.putLong(CITY_JSON_UPDATE_TIME_KEY, Calendar.getInstance().getTimeInMillis());
    mEditor.apply();
  }

  /**
   * stores the current city to the sharedPreferences
   *
   * @param context context of the calling activity/fragment
   * @param city    name of the current city
   */
  public static void putCurrentCity(@NonNull Context context, @NonNull String city) {

    mCityPref = context.getSharedPreferences(CITY_PREF_NAME, Context.MODE_PRIVATE);
    mEditor = mCityPref.edit();
    mEditor.putString(CITY_KEY, city);
    mEditor.apply();
  }

  public static String getCity(@NonNull Context context) {
    mCityPref = context.getSharedPreferences(CITY_PREF_NAME, Context.MODE_PRIVATE);
    return mCityPref.getString(CITY_KEY, "");
  }

  public static String getCityJson(@NonNull Context context) {
    mCityPref = context.getSharedPreferences(CITY_PREF_NAME, Context.MODE_PRIVATE);
    return mCityPref.getString(CITY_JSON_KEY, "");
  }

  /**
   * Check if the fetched current city exists in the city json list or not
   * at the same time load the fetched current city to the sharedPreferences
   *
   * @param context context of the calling activity/fragment
   * @param city    name of the fetched current city details from the server using lat/long
   * @return {boolean} value determining the existence of the current city in the json list
   */
  public static boolean getCurrentCityFromCityJson(@NonNull Context context, @NonNull String city) {

    boolean isCurrentCityExist = false;

    for (String cityItem : getCityFromJson(context)) {
      if (cityItem.equalsIgnoreCase(city)
          || BENGALURU.equalsIgnoreCase(city)) {

        isCurrentCityExist = true;

        if (BENGALURU.equalsIgnoreCase(city)) {
          city = "Bangalore";
          CityBoundsAndLimit.putCurrentCity(context, city);
        } else {
          CityBoundsAndLimit.putCurrentCity(context, cityItem);
        }
        break;
      }
    }

    return isCurrentCityExist;
  }

  /**
   * The name the city Json gives the city called name (ignoring case; Bengaluru reads as
   * Bangalore), or "" when the Json has no such city.
   */
  public static String getValidCityName(@NonNull Context context, String name) {
    if (BENGALURU.equalsIgnoreCase(name)) {
      return BANGALORE;
    }
    for (String cityItem : getCityFromJson(context)) {
      if (cityItem.equalsIgnoreCase(name)) {
        return cityItem;
      }
    }
    return "";
  }

  public static LatLng getLatLngFromJson(Context context, String cityName) {

    LatLng cityLatLng = null;
    String citiesJson = getCityJson(context);
    try {
      JSONArray cityArray = new JSONArray(citiesJson);

      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject object = cityArray.getJSONObject(i);
        String tempCity = object.optString(JsonKeys.INSTANCE.getCITY());
        if (cityName.equalsIgnoreCase(tempCity)) {
          cityLatLng = new LatLng(object.optDouble(JsonKeys.INSTANCE.getLAT()), object
              .optDouble(JsonKeys.INSTANCE.getLNG()));
          return cityLatLng;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    cityLatLng = LATLNG_BANGALORE;
    return cityLatLng;
  }


  // save the last searched locality in shared preference
  public static void saveLastLocality(Context context, String locality, float lat, float lng) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesName.INSTANCE
            .getPLACE_PREFES_NAME(),
        0); // 0 - for private mode
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(PreferencesName.INSTANCE.getKEY_LOCALITY(), locality);
    editor.putFloat(PreferencesName.INSTANCE.getKEY_LAT(), lat);
    editor.putFloat(PreferencesName.INSTANCE.getKEY_LNG(), lng);
    editor.apply();
  }

  // clear the last searched locality from shared preference
  public static void clearLastLocality(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesName.INSTANCE
            .getPLACE_PREFES_NAME(),
        0); // 0 - for private mode
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.apply();
  }


}
