/*
 * Converts SBAvatar.BodyType to and from JSON for Gson. Reading upper-cases the JSON string and
 * looks up the enum constant with that name, falling back to MALE when valueOf rejects it. Writing
 * emits getName() as a JSON string.
 */
package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.util.SBLog;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BodyTypeJsonAdapter implements JsonSerializer<SBAvatar.BodyType>, JsonDeserializer<SBAvatar.BodyType> {
    public static final SBAvatar.BodyType DEFAULT_BODY_TYPE = SBAvatar.BodyType.MALE;

    @Override
    public SBAvatar.BodyType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Starts at the default so that a rejected name still returns MALE after the error is
        // logged; for example "female" is looked up as "FEMALE".
        SBAvatar.BodyType type = DEFAULT_BODY_TYPE;
        try {
            String typeStr = json.getAsString().toUpperCase();
            type = SBAvatar.BodyType.valueOf(typeStr);
        } catch (IllegalArgumentException e) {
            SBLog.e("BodyTypeJsonAdapter.deserialize failed", e);
        }
        return type;
    }

    @Override
    public JsonElement serialize(SBAvatar.BodyType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getName());
    }
}
