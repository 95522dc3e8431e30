/*
 * Maps SXRVector4f to and from a four-element JSON array in x, y, z, w order, so [1, 0, 0, 1]
 * reads as x=1, y=0, z=0, w=1 and writes back as the same array.
 */
package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sxr.SXRVector4f;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SXRVector4fJsonAdapter implements JsonDeserializer<SXRVector4f>, JsonSerializer<SXRVector4f> {
    @Override
    public SXRVector4f deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        SXRVector4f vector4f = new SXRVector4f();
        // Elements after index 3 are ignored. An array with fewer than four elements throws from
        // get, and a non-array input throws from getAsJsonArray.
        vector4f.x = json.getAsJsonArray().get(0).getAsFloat();
        vector4f.y = json.getAsJsonArray().get(1).getAsFloat();
        vector4f.z = json.getAsJsonArray().get(2).getAsFloat();
        vector4f.w = json.getAsJsonArray().get(3).getAsFloat();
        return vector4f;
    }

    @Override
    public JsonElement serialize(SXRVector4f src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        array.add(src.x);
        array.add(src.y);
        array.add(src.z);
        array.add(src.w);
        return array;
    }
}
