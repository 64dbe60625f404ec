/*
 * Gson deserializer that flattens a JSON array of objects, each mapping keys to arrays of time
 * slot objects, into one map from key to a list of Ticket.TimeSlot. Keys keep the order in which
 * they first appear.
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

public class ArrayOfObjectsToMapDeserializer implements JsonDeserializer<Map<String, List<Ticket.TimeSlot>>> {

    @Override
    public LinkedHashMap<String, List<Ticket.TimeSlot>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        LinkedHashMap<String, List<Ticket.TimeSlot>> ret = new LinkedHashMap<String, List<Ticket.TimeSlot>>();
        JsonArray jsonArray = json.getAsJsonArray();
        for (Iterator<JsonElement> iterator = jsonArray.iterator(); iterator.hasNext(); ) {
            JsonElement element = iterator.next();
            JsonObject object = element.getAsJsonObject();
            for (Iterator<Map.Entry<String, JsonElement>> entryIterator = object.entrySet().iterator(); entryIterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = entryIterator.next();
                String key = entry.getKey();

                // A new default Gson parses each slot, so adapters registered on the outer Gson
                // are not applied to TimeSlot. A key repeated in a later object replaces the
                // earlier list.
                Gson gson = new Gson();
                List<Ticket.TimeSlot> myModelList = new ArrayList<Ticket.TimeSlot>();
                for (int i = 0; i < entry.getValue().getAsJsonArray().size(); i++) {
                    Ticket.TimeSlot slotsModel = gson.fromJson(entry.getValue().getAsJsonArray().get(i).toString(), Ticket.TimeSlot.class);

                    myModelList.add(slotsModel);
                }

                ret.put(key, myModelList);
            }
        }
        return ret;
    }
}
