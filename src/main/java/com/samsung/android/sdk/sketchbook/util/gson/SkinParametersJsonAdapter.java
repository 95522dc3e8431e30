/*
 * Serializes SkinParameters to a flat JSON object for Gson, with no deserializer. Each
 * texture-name field passes through an ".astc" to ".png" rewrite, and color is written as a
 * four-element x, y, z, w array.
 */
package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SkinParametersJsonAdapter implements JsonSerializer<SkinParameters> {
    /**
     * Only names ending in ".astc" are changed, but then every occurrence is replaced, so
     * "a.astc.astc" becomes "a.png.png". A null name throws.
     */
    private String checkForASTC(String textureName) {
        if (textureName.endsWith(".astc")) {
            return textureName.replace(".astc", ".png");
        } else {
            return textureName;
        }
    }

    @Override
    public JsonElement serialize(SkinParameters src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("nodeName", src.nodeName);
        // The "mainTex" key takes its value from getAlbedoTextureName, not from a field of that
        // name.
        jsonObject.addProperty("mainTex", checkForASTC(src.getAlbedoTextureName()));
        jsonObject.addProperty("bumpMap", checkForASTC(src.bumpMap));
        jsonObject.addProperty("subsurfaceTex", checkForASTC(src.subsurfaceTex));
        jsonObject.addProperty("wrapBias", src.wrapBias);
        jsonObject.addProperty("wrapSmoothness", src.wrapSmoothness);
        jsonObject.addProperty("shiftWidth", src.shiftWidth);

        JsonArray array = new JsonArray();
        array.add(src.color.x);
        array.add(src.color.y);
        array.add(src.color.z);
        array.add(src.color.w);

        jsonObject.add("color", array);

        // specColor and glossiness go through the same rewrite, so they are written as texture
        // names.
        jsonObject.addProperty("specColor", checkForASTC(src.specColor));
        jsonObject.addProperty("glossiness", checkForASTC(src.glossiness));
        jsonObject.addProperty("aoMap", checkForASTC(src.aoMap));
        jsonObject.addProperty("frecklesMap", checkForASTC(src.frecklesMap));
        jsonObject.addProperty("specularMultiplier", src.specularMultiplier);
        return jsonObject;
    }
}
