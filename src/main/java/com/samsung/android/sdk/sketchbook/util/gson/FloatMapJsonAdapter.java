/*
 * Builds a Map<Integer, Float> for Gson from a JSON array of objects with "key" and "value"
 * fields, so [{"key":3,"value":0.5}] becomes {3=0.5}.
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

public class FloatMapJsonAdapter implements JsonDeserializer<Map<Integer, Float>>, JsonSerializer<Map<Integer, Float>> {
    @Override
    public Map<Integer, Float> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map<Integer, Float> map = new HashMap<>();
        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement element : jsonArray) {
            JsonObject obj = element.getAsJsonObject();
            // A repeated key keeps the last value. An element lacking "key" or "value" gets null
            // from get and throws, as does any element that is not an object.
            map.put(obj.get("key").getAsInt(), obj.get("value").getAsFloat());
        }
        return map;
    }

    @Override
    public JsonElement serialize(Map<Integer, Float> src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
