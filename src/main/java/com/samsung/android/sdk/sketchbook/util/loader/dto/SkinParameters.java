/*
 * Holds one skin's settings: texture file names, colors, intensities and lazily loaded texture
 * bitmaps. Each texture getter loads its bitmap on the first call and caches it in a field. It
 * reads from the app's assets when a Context is given and from the file system when the Context is
 * null. Skin textures are resolved under filePath, while mask and layer textures use their names
 * as given and fall back to one shared default texture. writeToStream serializes part of the
 * fields to JSON, turning .astc names into .png.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

import android.content.Context;
import android.util.JsonWriter;

import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRVector3f;
import com.samsung.android.sxr.SXRVector4f;

import java.io.IOException;

public class SkinParameters {

    /**
     * Fallback name, and source of the shared default bitmap, for the mask and both layers when no
     * name or an empty one is set.
     */
    public static final String DEFAULT_TEXTURE_NAME = "HeadPNGinP4/DefaultFreckles.png";

    /**
     * Selects which albedo name and cached bitmap are used; MAIN uses mainTex.
     */
    public enum SkinType {
        YELLOW,
        BLACK,
        WHITE,
        MAIN
    }

    public enum LayerType {
        LAYER_BASE,
        MASK,
        MASK1,
        LAYER_1,
        LAYER_2,
        SPECULAR,
        GLOSSINESS,
    }

    public enum ColorOffsetType {
        BASE_COLOR,
        BASE_COLOR_OFFSET,
        MASK_LAYER_COLOR,
        LAYER_1_COLOR,
        LAYER_2_COLOR
    }

    public SkinType skinType;

    public String nodeName;
    public String mainTex;
    public String yellowTex;
    public String blackTex;
    public String whiteTex;
    public SXRVector4f mainTextureRect = new SXRVector4f(0.0f, 0.0f, 1.0f, 1.0f);

    public String bumpMap;
    public String specColor;
    public String glossiness;
    public String aoMap;

    public String subsurfaceTex;
    public SXRVector4f specularTextureRect = new SXRVector4f(0.0f, 0.0f, 1.0f, 1.0f);

    public SXRVector4f glossinessTextureRect = new SXRVector4f(0.0f, 0.0f, 1.0f, 1.0f);

    public String frecklesMap;
    public String maskTextureName;
    public String layer2TextureName;
    /**
     * Set to 25 by the constructor, not by this declaration.
     */
    public float specularMultiplier;

    public float wrapBias;
    public float wrapSmoothness;
    public float shiftWidth;
    public SXRVector4f color;

    /**
     * filePath is prepended by loadTexture to every skin texture name; SkinConfig.getSkinConfig
     * fills both fields from the JSON asset's path.
     */
    public String filePath = "";
    public String fileName = "";

    public SXRVector3f skinColorOffset = new SXRVector3f(0, 0, 0);

    public SXRVector3f maskLayerColor = new SXRVector3f(0, 0, 0);
    public SXRVector3f layer1Color = new SXRVector3f(0, 0, 0);
    public SXRVector3f layer2Color = new SXRVector3f(0, 0, 0);

    public float maskLayerColorIntensity = 1.0f;
    public float layer1ColorIntensity = 1.0f;
    public float layer2ColorIntensity = 1.0f;
    public float specularColorIntensity = 1.0f;
    public float glossinessColorIntensity = 1.0f;

    /**
     * Bitmap caches: null means not loaded yet. Changing a texture name through setMainTextureName
     * does not clear the matching bitmap.
     */
    public SXRTextureBitmap yellowTexBitmap;
    public SXRTextureBitmap whiteTexBitmap;
    public SXRTextureBitmap blackTexBitmap;
    public SXRTextureBitmap mainTexBitmap;
    public SXRTextureBitmap aoTextureBitmap;
    public SXRTextureBitmap normalTexBitmap;
    public SXRTextureBitmap glossinessTexBitmap;
    public SXRTextureBitmap specularTexBitmap;
    public SXRTextureBitmap subSurfaceBitmap;
    public SXRTextureBitmap maskTexureBitmap;
    public SXRTextureBitmap layer1TexureBitmap;
    public SXRTextureBitmap layer2TexureBitmap;
    public SXRTextureBitmap defaultTexBitmap;

    /**
     * Starts as MAIN, with the mask and both layers named after the default texture and a specular
     * multiplier of 25.
     */
    public SkinParameters() {
        skinType = SkinType.MAIN;
        maskTextureName = DEFAULT_TEXTURE_NAME;
        frecklesMap = DEFAULT_TEXTURE_NAME;
        layer2TextureName = DEFAULT_TEXTURE_NAME;
        specularMultiplier = 25.0f;
    }

    /**
     * Swaps every ".astc" occurrence for ".png", e.g. "skin.astc" becomes "skin.png", but only
     * when the name ends in ".astc". textureName must not be null, because endsWith is called on
     * it.
     */
    public static String checkForASTC(String textureName) {
        if (textureName.endsWith(".astc")) {
            return textureName.replace(".astc", ".png");
        }

        return textureName;
    }


    /**
     * Writes one JSON object in a fixed key order. "mainTex" holds the albedo name of the current
     * skin type, not the mainTex field. color must be non-null, and every texture name passed
     * through checkForASTC must be non-null. Rects, layer colors and intensities are not written.
     */
    public static void writeToStream(JsonWriter jsonWriter, SkinParameters param) throws IOException {
        jsonWriter.beginObject();

        jsonWriter.name("nodeName");
        jsonWriter.value(param.nodeName);

        jsonWriter.name("mainTex");
        jsonWriter.value(checkForASTC(param.getAlbedoTextureName()));

        jsonWriter.name("bumpMap");
        jsonWriter.value(checkForASTC(param.bumpMap));

        jsonWriter.name("subsurfaceTex");
        jsonWriter.value(checkForASTC(param.subsurfaceTex));

        jsonWriter.name("wrapBias");
        jsonWriter.value(param.wrapBias);

        jsonWriter.name("wrapSmoothness");
        jsonWriter.value(param.wrapSmoothness);

        jsonWriter.name("shiftWidth");
        jsonWriter.value(param.shiftWidth);

        jsonWriter.name("color");

        jsonWriter.beginArray();
        jsonWriter.value(param.color.x);
        jsonWriter.value(param.color.y);
        jsonWriter.value(param.color.z);
        jsonWriter.value(param.color.w);
        jsonWriter.endArray();

        jsonWriter.name("specColor");
        jsonWriter.value(checkForASTC(param.specColor));

        jsonWriter.name("glossiness");
        jsonWriter.value(checkForASTC(param.glossiness));

        jsonWriter.name("aoMap");
        jsonWriter.value(checkForASTC(param.aoMap));

        jsonWriter.name("frecklesMap");
        jsonWriter.value(checkForASTC(param.frecklesMap));

        jsonWriter.name("specularMultiplier");
        jsonWriter.value(param.specularMultiplier);
        jsonWriter.endObject();

    }

    public SkinType getSkinType() {
        return skinType;
    }

    /**
     * Lets setSkinType look up a candidate type's name without changing skinType; any type other
     * than the three listed maps to mainTex.
     */
    private String getAlbedoTextureName(SkinType skinType) {
        switch (skinType) {
            case YELLOW:
                return yellowTex;
            case BLACK:
                return blackTex;
            case WHITE:
                return whiteTex;
            default:
                return mainTex;
        }
    }

    public String getAlbedoTextureName() {
        return getAlbedoTextureName(skinType);
    }

    /**
     * Loaded once and then shared, so the mask and both layers can hold the same bitmap object. It
     * comes through loadFeatureTexture, so filePath is not prepended.
     */
    private SXRTextureBitmap getDefaultTexBitmap(Context context) {
        if(defaultTexBitmap == null) {
            defaultTexBitmap = loadFeatureTexture(context, DEFAULT_TEXTURE_NAME);
        }
        return defaultTexBitmap;
    }

    /**
     * Uses the name unchanged, unlike loadTexture, which prefixes filePath.
     */
    private SXRTextureBitmap loadFeatureTexture(Context context, String textureName) {
        if (context != null) {
            return SBUtils.loadTextureFromAsset(context.getAssets(), textureName);
        }
        else {
            return SBUtils.loadTextureFromFile(textureName);
        }
    }

    /**
     * Resolves the name under filePath, e.g. filePath "skins/" and "ao.png" load "skins/ao.png".
     */
    private SXRTextureBitmap loadTexture(Context context, String textureName) {
        if (context != null) {
            return SBUtils.loadTextureFromAsset(context.getAssets(), filePath + textureName);
        }
        else {
            return SBUtils.loadTextureFromFile(filePath + textureName);
        }

    }

    /**
     * The no-Context overloads like this one pass null, so a bitmap not yet cached is read from a
     * file rather than assets.
     */
    public SXRTextureBitmap getAlbedoTexture() {
        return getAlbedoTexture(null);
    }

    /**
     * Each skin type has its own cache field, so switching types keeps earlier bitmaps. The
     * Context only matters on the first load for a type.
     */
    public SXRTextureBitmap getAlbedoTexture(Context context) {
        switch (skinType) {
            case YELLOW:
                if(yellowTexBitmap == null) {
                    yellowTexBitmap = loadTexture(context, getAlbedoTextureName());
                }
                return yellowTexBitmap;
            case BLACK:
                if(blackTexBitmap == null) {
                    blackTexBitmap = loadTexture(context, getAlbedoTextureName());
                }
                return blackTexBitmap;
            case WHITE:
                if(whiteTexBitmap == null) {
                    whiteTexBitmap = loadTexture(context, getAlbedoTextureName());
                }
                return whiteTexBitmap;
            default:
                if(mainTexBitmap == null) {
                    mainTexBitmap = loadTexture(context, getAlbedoTextureName());
                }
                return mainTexBitmap;
        }
    }

    public SXRTextureBitmap getAoTexture() {
        return getAoTexture(null);
    }

    /**
     * Whichever call loads first fixes the source; later calls return the cached bitmap whatever
     * Context they pass.
     */
    public SXRTextureBitmap getAoTexture(Context context) {
        if(aoTextureBitmap == null) {
            aoTextureBitmap = loadTexture(context, aoMap);
        }

        return aoTextureBitmap;
    }

    public SXRTextureBitmap getNormalTexture() {
        return getNormalTexture(null);
    }

    public SXRTextureBitmap getNormalTexture(Context context) {
        if(normalTexBitmap == null) {
            normalTexBitmap = loadTexture(context, bumpMap);
        }
        return normalTexBitmap;
    }

    public SXRTextureBitmap getSubSurfaceTexture() {
        return getSubSurfaceTexture(null);
    }

    public SXRTextureBitmap getSubSurfaceTexture(Context context) {
        if(subSurfaceBitmap == null) {
            subSurfaceBitmap = loadTexture(context, subsurfaceTex);
        }
        return subSurfaceBitmap;
    }

    public SXRTextureBitmap getGlossinessTexture() {
        return getGlossinessTexture(null);
    }

    public SXRTextureBitmap getGlossinessTexture(Context context) {
        if(glossinessTexBitmap == null) {
            glossinessTexBitmap = loadTexture(context, glossiness);
        }
        return glossinessTexBitmap;
    }

    public SXRTextureBitmap getSpecularTexture() {
        return getSpecularTexture(null);
    }

    public SXRTextureBitmap getSpecularTexture(Context context) {
        if(specularTexBitmap == null) {
            specularTexBitmap = loadTexture(context, specColor);
        }
        return specularTexBitmap;
    }

    public float getSpecularMultiplier() {
        return specularMultiplier;
    }

    /**
     * Falls back to the shared default bitmap without consulting maskTextureName; a bitmap stored
     * by setMaskTexture is returned instead. The layer getters below work the same way.
     */
    public SXRTextureBitmap getMaskTexture(Context context) {
        if(maskTexureBitmap == null) {
            maskTexureBitmap = getDefaultTexBitmap(context);
        }
        return maskTexureBitmap;
    }

    public SXRTextureBitmap getLayer1Texture(Context context) {
        if(layer1TexureBitmap == null) {
            layer1TexureBitmap = getDefaultTexBitmap(context);
        }
        return layer1TexureBitmap;
    }

    public SXRTextureBitmap getLayer2Texture(Context context) {
        if(layer2TexureBitmap == null) {
            layer2TexureBitmap = getDefaultTexBitmap(context);
        }
        return layer2TexureBitmap;
    }

    public String getGlossinessTextureName() {
        return glossiness;
    }

    public String getSpecColorTextureName() {
        return specColor;
    }

    /**
     * A type with no albedo name falls back to MAIN. The type changes and true is returned only
     * when the albedo name differs. For example, with MAIN on "a.png" and yellowTex also "a.png",
     * a request for YELLOW returns false and keeps MAIN. The current albedo name must be non-null,
     * because equals is called on it.
     */
    public boolean setSkinType(SkinType skinType) {
        if (getAlbedoTextureName(skinType) == null) {
            skinType = SkinType.MAIN;
        }

        boolean changed = !getAlbedoTextureName().equals(getAlbedoTextureName(skinType));
        if (changed) {
            this.skinType = skinType;
        }

        return changed;
    }

    public void setSpecularMultiplier(float multiplier) {
        specularMultiplier = multiplier;
    }

    /**
     * Skips loading when the same name is already loaded. An empty name resets to the default name
     * and shared bitmap, and any other name is loaded without filePath. textureName must not be
     * null.
     */
    public void setMaskTexture(Context context, String textureName) {
        if (textureName.equals(this.maskTextureName) && maskTexureBitmap != null) {
            return;
        }

        if (textureName.equals("")) {
            maskTextureName = DEFAULT_TEXTURE_NAME;
            maskTexureBitmap = getDefaultTexBitmap(context);
        }
        else {
            maskTextureName = textureName;
            maskTexureBitmap = loadFeatureTexture(context, textureName);
        }
    }

    /**
     * The layer 1 name is stored in frecklesMap, so writeToStream emits it under "frecklesMap".
     */
    public void setLayer1Texture(Context context, String textureName) {
        if (textureName.equals(this.frecklesMap) && layer1TexureBitmap != null) {
            return;
        }

        if (textureName.equals("")) {
            frecklesMap = DEFAULT_TEXTURE_NAME;
            layer1TexureBitmap = getDefaultTexBitmap(context);
        }
        else {
            frecklesMap = textureName;
            layer1TexureBitmap = loadFeatureTexture(context, textureName);
        }
    }

    public void setLayer2Texture(Context context, String textureName) {
        if (textureName.equals(this.layer2TextureName) && layer2TexureBitmap != null) {
            return;
        }

        if (textureName.equals("")) {
            layer2TextureName = DEFAULT_TEXTURE_NAME;
            layer2TexureBitmap = getDefaultTexBitmap(context);
        }
        else {
            layer2TextureName = textureName;
            layer2TexureBitmap = loadFeatureTexture(context, textureName);
        }
    }

    /**
     * Only the name changes; a mainTexBitmap already loaded stays cached and keeps being returned
     * for MAIN.
     */
    public void setMainTextureName(String textureName) {
        mainTex = textureName;
    }


}
