/*
 * A Phong material whose color, texture, transform and shininess state lives in a
 * MaterialBlinnImpl built with this material, and every getter and setter forwards to it.
 * Container add and remove notices are forwarded to the same impl. createMaterial duplicates the
 * material by building a fresh Phong and copying the impl state into it. LoaderImpl fills a new
 * Phong material from keyed property and texture callbacks and ignores keys it does not know.
 */
package com.samsung.android.sxr;

public class SXRMaterialPhong extends SXRMaterialCommon {
    /**
     * Created after the superclass constructor returns, so it is still null while that constructor
     * runs.
     */
    public SXRMaterialBlinn.MaterialBlinnImpl mImpl;

    public SXRMaterialPhong() {
        // Both type tags passed up mark the material as Phong.
        super(SXRMaterial.Type.Phong, SXRMaterialCommon.TYPE_PHONG);
        mImpl = new SXRMaterialBlinn.MaterialBlinnImpl(this);
    }

    @Override
    public void containerAdded(PropertyContainer copy) {
        mImpl.containerAdded(copy);
    }

    @Override
    public void containerRemoved(PropertyContainer copy) {
        mImpl.containerRemoved(copy);
    }

    @Override
    public SXRMaterial createMaterial() {
        // The copy gets its own impl from its constructor and then takes this impl's state, so the
        // two materials do not share one impl object.
        SXRMaterialPhong copy = new SXRMaterialPhong();
        copy.mImpl.copy(mImpl);
        return copy;
    }

    public SXRVector4f getAmbientColor() {
        return mImpl.getAmbientColor();
    }

    public SXRVector3f getColorOffset() {
        return mImpl.getColorOffset();
    }

    public SXRVector4f getDiffuseColor() {
        return mImpl.getDiffuseColor();
    }

    public SXRTexture getDiffuseTexture() {
        return mImpl.getDiffuseTexture();
    }

    public SXRMatrix4f getDiffuseTextureTransform() {
        return mImpl.getDiffuseTransform();
    }

    public SXRVector4f getEmissiveColor() {
        return mImpl.getEmissiveColor();
    }

    public SXRTexture getEmissiveTexture() {
        return mImpl.getEmissiveTexture();
    }

    public float getShininess() {
        return mImpl.getShininess();
    }

    public SXRVector4f getSpecularColor() {
        return mImpl.getSpecularColor();
    }

    public SXRTexture getSpecularTexture() {
        return mImpl.getSpecularTexture();
    }

    public void setAmbient(float r, float g, float b) {
        // The three-channel public form always sets alpha to 1.0.
        mImpl.setAmbient(r, g, b, 1.0f);
    }

    public void setAmbient(int color) {
        mImpl.setAmbient(color);
    }

    public void setAmbient(SXRVector4f color) {
        mImpl.setAmbient(color);
    }

    public void setColorOffset(float r, float g, float b) {
        mImpl.setColorOffset(r, g, b);
    }

    public void setColorOffset(SXRVector3f rgba) {
        // Only x, y and z are read, as r, g and b.
        mImpl.setColorOffset(rgba.x, rgba.y, rgba.z);
    }

    public void setDiffuse(float r, float g, float b, float a) {
        mImpl.setDiffuse(r, g, b, a);
    }

    public void setDiffuse(int color) {
        mImpl.setDiffuse(color);
    }

    public void setDiffuse(SXRVector4f color) {
        mImpl.setDiffuse(color);
    }

    public void setDiffuse(SXRTexture texture) {
        mImpl.setDiffuse(texture);
    }

    public void setDiffuseTextureTransform(SXRMatrix4f transform) {
        mImpl.setDiffuseTransform(transform);
    }

    public void setEmissive(float r, float g, float b) {
        mImpl.setEmissive(r, g, b);
    }

    public void setEmissive(int color) {
        mImpl.setEmissive(color);
    }

    public void setEmissive(SXRTexture texture) {
        mImpl.setEmissive(texture);
    }

    public void setEmissive(SXRVector4f color) {
        mImpl.setEmissive(color);
    }

    public void setShininess(float shininess) {
        mImpl.setShininess(shininess);
    }

    public void setSpecular(float r, float g, float b, float a) {
        mImpl.setSpecular(r, g, b, a);
    }

    public void setSpecular(int color) {
        mImpl.setSpecular(color);
    }

    public void setSpecular(SXRTexture texture) {
        mImpl.setSpecular(texture);
    }

    public void setSpecular(SXRVector4f color) {
        mImpl.setSpecular(color);
    }

    /**
     * This four-channel form is private, so only code in this class, such as LoaderImpl, can set
     * an ambient alpha other than 1.0.
     */
    private void setAmbient(float r, float g, float b, float a) {
        mImpl.setAmbient(r, g, b, a);
    }

    public static class LoaderImpl extends Loader {
        /**
         * Each loader creates one material up front, and getMaterial returns that same instance.
         */
        public SXRMaterialPhong mMaterial = new SXRMaterialPhong();
        public SXRMaterialCommon getMaterial() { return mMaterial; }

        @Override
        public void onProperty(String key, float value) {
            // Any other float key leaves the material unchanged.
            if (key.equals("SGShininess")) {
                mMaterial.setShininess(value);
            }
        }

        @Override
        public void onProperty(String key, float r, float g, float b, float a) {
            if (key.equals("SGAmbientColor")) {
                // Goes through the private overload so the loaded alpha is kept.
                mMaterial.setAmbient(r, g, b, a);
            } else if (key.equals("SGColor")) {
                mMaterial.setDiffuse(r, g, b, a);
            } else if (key.equals("SGEmissiveColor")) {
                // Emissive takes only r, g and b, so the alpha from this key is dropped.
                mMaterial.setEmissive(r, g, b);
            } else if (key.equals("SGSpecularColor")) {
                mMaterial.setSpecular(r, g, b, a);
            }
        }

        @Override
        public void onTexture(String key, SXRTexture texture) {
            if (key.equals("SGTexture")) {
                // The plain SGTexture key sets the diffuse texture, and unmatched keys are
                // skipped.
                mMaterial.setDiffuse(texture);
            } else if (key.equals("SGEmissiveTexture")) {
                mMaterial.setEmissive(texture);
            } else if (key.equals("SGSpecularTexture")) {
                mMaterial.setSpecular(texture);
            }
        }
    }

}
