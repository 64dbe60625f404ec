/*
 * Gson deserializer that flattens a JSON array of objects into one insertion-ordered map. Each
 * object maps keys to arrays of date objects, and each key becomes a map entry whose value is the
 * list of parsed AMCalendarModel.Date items. Every inner element is parsed by a fresh default
 * Gson, not by the passed context.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArrayOfObjectToMapDeserializerDate implements JsonDeserializer<LinkedHashMap<String, List<AMCalendarModel.Date>>> {

    @Override
    public LinkedHashMap<String, List<AMCalendarModel.Date>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        LinkedHashMap<String, List<AMCalendarModel.Date>> ret = new LinkedHashMap<String, List<AMCalendarModel.Date>>();
        // Fails with an exception unless the input is a JSON array. Likewise, each element must be
        // an object and each value an array.
        JsonArray jsonArray = json.getAsJsonArray();
        for (Iterator<JsonElement> iterator = jsonArray.iterator(); iterator.hasNext(); ) {
            JsonElement element = iterator.next();
            JsonObject object = element.getAsJsonObject();
            for (Iterator<Map.Entry<String, JsonElement>> entryIterator = object.entrySet().iterator(); entryIterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = entryIterator.next();
                String key = entry.getKey();

                Gson gson = new Gson();
                List<AMCalendarModel.Date> myModelList = new ArrayList<AMCalendarModel.Date>();
                // Example: [{"a":[d1,d2]},{"b":[d3]}] gives {a=[d1,d2], b=[d3]}. If a later object
                // repeats "a", its list replaces the earlier one instead of being merged. An empty
                // array yields an empty map.
                for (int i = 0; i < entry.getValue().getAsJsonArray().size(); i++) {
                    AMCalendarModel.Date datesModel = gson.fromJson(entry.getValue().getAsJsonArray().get(i).toString(), AMCalendarModel.Date.class);

                    myModelList.add(datesModel);
                }

                ret.put(key, myModelList);
            }
        }
        return ret;
    }
}
