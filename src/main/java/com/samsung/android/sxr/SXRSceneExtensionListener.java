package com.samsung.android.sxr;

/**
 * Receives the glTF extensions and extras of each loaded object while the scene is built.
 */
public abstract class SXRSceneExtensionListener {

    /**
     * Answer of onFallbackMaterial. UseDefault keeps the loader option.
     */
    public enum FallbackMaterial {
        UseDefault,
        UseOriginal,
        UseFallback
    }

    public abstract void onScene(String extensions, String extras);

    public abstract void onTexture(SXRTexture texture, String path, String extensions, String extras);

    public abstract void onMaterial(SXRMaterial material, String extensions, String extras);

    public abstract void onGeometry(SXRGeometry geometry, String extensions, String extras);

    public abstract void onNode(SXRNode node, String extensions, String extras);

    public abstract void onCamera(SXRNodeCamera camera, String extensions, String extras);

    public FallbackMaterial onFallbackMaterial(SXRMaterial original, SXRMaterial fallback, String extensions, String extras) {
        return FallbackMaterial.UseDefault;
    }
}
