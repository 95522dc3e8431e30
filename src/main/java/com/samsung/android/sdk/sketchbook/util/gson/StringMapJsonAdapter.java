/*
 * Builds a Map<Integer, String> for Gson from a JSON array of objects with "key" and "value"
 * fields, so [{"key":1,"value":"hair"}] becomes {1=hair}.
 */
package com.samsung.android.sdk.sketchbook.util.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StringMapJsonAdapter implements JsonDeserializer<Map<Integer, String>>, JsonSerializer<Map<Integer, String>> {
    @Override
    public Map<Integer, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map<Integer, String> map = new HashMap<>();
        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement element : jsonArray) {
            JsonObject obj = element.getAsJsonObject();
            // A repeated key keeps the last value. A numeric value is read as its text, so 5
            // becomes "5", and a missing field throws.
            map.put(obj.get("key").getAsInt(), obj.get("value").getAsString());
        }
        return map;
    }

    @Override
    public JsonElement serialize(Map<Integer, String> src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
