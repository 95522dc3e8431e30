/*
 * Base for the skin-layer meshes: each instance is a flat, unlit quad spanning -1 to 1 on both
 * axes, whose material a subclass builds in createMaterial during construction. The subclass
 * stores that material in materialCustom, and every setter here writes a texture, vector or float
 * into it under a fixed property name. Because createMaterial runs inside the base constructor,
 * subclass fields with initializers are not yet set at that point, and any setter called before
 * materialCustom is assigned throws a NullPointerException.
 */
package com.samsung.android.sdk.sketchbook.rendering.skinfeature;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBMesh;
import com.samsung.android.sxr.SXRGeometryFactory;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRVector3f;
import com.samsung.android.sxr.SXRVector4f;

/**
 *  SBSkinFeatures is class for creating layers of human skin,
 *  such as albedo, specular and glossiness
 *
 */
public abstract class SBSkinFeatures extends SBMesh {

    public static final String TAG = SBSkinFeatures.class.getCanonicalName();

    /**
     * Keys under which the setters store values on materialCustom; the private ones are reachable
     * only through the setters below, while the public ones can also be used directly by other
     * code.
     */
    private static final String MAIN_TEXTURE_PROPERTY_NAME = "_MainTex";
    private static final String GLOSSINESS_TEXTURE_PROPERTY_NAME = "_Glossiness";
    private static final String SPECULAR_TEXTURE_PROPERTY_NAME = "_SpecColor";
    public static final String LAYER_1_TEXTURE_PROPERTY_NAME = "_Layer_1_Map";
    public static final String LAYER_2_TEXTURE_PROPERTY_NAME = "_Layer_2_Map";
    public static final String MASK_TEXTURE_PROPERTY_NAME = "_Mask";
    private static final String BASE_COLOR = "_Color";
    private static final String BASE_COLOR_OFFSET = "_ColorOffset";
    public static final String MASK_LAYER_COLOR = "_MaskLayerColor";
    public static final String LAYER_1_COLOR = "_Layer1Color";
    public static final String LAYER_2_COLOR = "_Layer2Color";
    public static final String MASK_LAYER_COLOR_INTENSITY = "_MaskLayerColorIntensity";
    public static final String LAYER_1_COLOR_INTENSITY = "_Layer1ColorIntensity";
    public static final String LAYER_2_COLOR_INTENSITY = "_Layer2ColorIntensity";

    /**
     * Set before createMaterial runs; subclasses read it to load the texture asset and the shader
     * files.
     */
    public Context context;
    /**
     * Null until a subclass's createMaterial assigns it; every setter below dereferences it.
     */
    public SXRMaterialCustom materialCustom;

    public SBSkinFeatures(Context context){
        super(new SXRNodeMesh());
        // This must come before createMaterial, which loads its assets through context.
        this.context = context;
        setVisibility(true);
        // Lighting and all shadow options are switched off, so the quad's look comes from its
        // material alone.
        setLightReceiving(false);
        setShadowCasting(false);
        setShadowReceiving(false);

        // A 2 by 2 rectangle centered on the origin.
        setGeometry(SXRGeometryFactory.rect(new RectF(-1, -1, 1, 1)));
        // Calls the subclass override from within this constructor; the returned object becomes
        // the native material, and the override is expected to have stored that same object in
        // materialCustom.
        setNativeMaterial(createMaterial());
    }

    /**
     * Must assign materialCustom before calling any setter, then return the material; it runs
     * before the subclass constructor body.
     */
    public abstract SXRMaterial createMaterial();

    public void setMainTexture(SXRTextureBitmap textureBitmap) {
        materialCustom.setTexture(MAIN_TEXTURE_PROPERTY_NAME, textureBitmap);
    }

    public void setGlossinessTexture(SXRTextureBitmap textureBitmap) {
        materialCustom.setTexture(GLOSSINESS_TEXTURE_PROPERTY_NAME, textureBitmap);
    }

    public void setMaskTexture(SXRTextureBitmap textureBitmap) {
        materialCustom.setTexture(MASK_TEXTURE_PROPERTY_NAME, textureBitmap);
    }

    public void setLayer1Texture(SXRTextureBitmap textureBitmap) {
        materialCustom.setTexture(LAYER_1_TEXTURE_PROPERTY_NAME, textureBitmap);
    }

    public void setLayer2Texture(SXRTextureBitmap textureBitmap) {
        materialCustom.setTexture(LAYER_2_TEXTURE_PROPERTY_NAME, textureBitmap);
    }

    public void setSpecularTexture(SXRTextureBitmap specular) {
        materialCustom.setTexture(SPECULAR_TEXTURE_PROPERTY_NAME, specular);
    }

    /**
     * The base color takes four components, while the offset and the layer colors take three.
     */
    public void setBaseColor(SXRVector4f color) {
        materialCustom.setVector4f(BASE_COLOR, color);
    }

    public void setBaseColorOffset(SXRVector3f colorOffset) {
        materialCustom.setVector3f(BASE_COLOR_OFFSET, colorOffset);
    }

    public void setMaskLayerColor(SXRVector3f maskLayerColor) {
        materialCustom.setVector3f(MASK_LAYER_COLOR, maskLayerColor);
    }

    public void setLayer1Color(SXRVector3f layer1Color) {
        materialCustom.setVector3f(LAYER_1_COLOR, layer1Color);
    }

    public void setLayer2Color(SXRVector3f layer2Color) {
        materialCustom.setVector3f(LAYER_2_COLOR, layer2Color);
    }

    /**
     * Intensities are passed through as plain floats; no range is checked here.
     */
    public void setMaskLayerColorIntensity(float intensity) {
        materialCustom.setFloat(MASK_LAYER_COLOR_INTENSITY, intensity);
    }

    public void setLayer1ColorIntensity(float intensity) {
        materialCustom.setFloat(LAYER_1_COLOR_INTENSITY, intensity);
    }

    public void setLayer2ColorIntensity(float intensity) {
        materialCustom.setFloat(LAYER_2_COLOR_INTENSITY, intensity);
    }
}
