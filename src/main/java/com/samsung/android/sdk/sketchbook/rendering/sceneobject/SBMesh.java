/*
 * Wraps an SXRNodeMesh and forwards geometry, material, skin, rendering order and the light and
 * shadow flags to it, so subclasses such as the fake shadow can set up a native mesh through one
 * type.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;
import com.samsung.android.sxr.SXRBox3f;
import com.samsung.android.sxr.SXRGeometry;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRSkin;
import com.samsung.android.sxr.SXRVector3f;

public class SBMesh extends SBSceneObject {

    public final SXRNodeMesh nativeMesh;

    public SBMesh(SXRNodeMesh nativeMesh) {
        super(nativeMesh);

        this.nativeMesh = nativeMesh;
    }

    /**
     * Flattens the native box into a new six-value array: minX, minY, minZ, maxX, maxY, maxZ.
     */
    public float[] getBoundingBox() {
        float ret[] = new float[6];
        SXRBox3f bb = nativeMesh.getBoundingBox();
        SXRVector3f min = bb.getMin();
        SXRVector3f max = bb.getMax();

        ret[0] = min.x;
        ret[1] = min.y;
        ret[2] = min.z;
        ret[3] = max.x;
        ret[4] = max.y;
        ret[5] = max.z;

        return ret;
    }

    public int getRenderingOrder() {
        return nativeMesh.getRenderingOrder();
    }

    public boolean isLightReceivingEnabled() {
        return nativeMesh.isLightReceivingEnabled();
    }

    public boolean isShadowCastingEnabled() {
        return nativeMesh.isShadowCastingEnabled();
    }

    public boolean isShadowReceivingEnabled() {
        return nativeMesh.isShadowReceivingEnabled();
    }

    public void setDoubleSidedShadow(boolean enabled) {
        nativeMesh.setDoubleSidedShadow(enabled);
    }

    public void setGeometry(SXRGeometry geometry) {
        nativeMesh.setGeometry(geometry);
    }

    public void setLightReceiving(boolean enabled) {
        this.nativeMesh.setLightReceiving(enabled);
    }

    /**
     * Unwraps the SBMaterial to its native material, so material must be non-null.
     */
    public void setMaterial(SBMaterial material) {
        this.nativeMesh.setMaterial(material.getNativeMaterial());
    }

    /**
     * Takes a raw native material, such as the custom shader material that SBFakeShadow builds,
     * without an SBMaterial wrapper.
     */
    public void setNativeMaterial(SXRMaterial material) {
        nativeMesh.setMaterial(material);
    }

    public void setRenderingOrder(int order) {
        this.nativeMesh.setRenderingOrder(order);
    }

    public void setShadowCasting(boolean enabled) {
        nativeMesh.setShadowCasting(enabled);
    }

    public void setShadowReceiving(boolean enabled) {
        nativeMesh.setShadowReceiving(enabled);
    }

    /**
     * Sets the bones that deform this mesh. SBFakeShadow passes a one-bone skin here.
     */
    public void setSkin(SXRSkin skin) {
        this.nativeMesh.setSkin(skin);
    }
}
