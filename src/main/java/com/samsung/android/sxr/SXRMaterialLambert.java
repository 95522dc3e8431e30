package com.samsung.android.sxr;

/**
 * The diffuse-lit state that SXRMaterialBlinn builds on: the constant material's ambient and
 * emissive channels plus a diffuse color or texture with an optional texture transform.
 */
public final class SXRMaterialLambert
{
    private SXRMaterialLambert()
    {
    }

    /**
     * Diffuse state on top of the constant material's. Either the diffuse texture ("SGTexture")
     * or the diffuse color ("SGColor") is registered, never both; the texture transform
     * ("SGTextureTransform", 16 floats, column-major) only while one is set.
     */
    public static class MaterialLambertImpl extends SXRMaterialConstant.MaterialConstImpl
    {
        public SXRVector4fProperty   mDiffuseColor;
        public SXRTexture            mDiffuseTexture;
        public SXRFloatArrayProperty mDiffuseTransform;

        public MaterialLambertImpl(SXRMaterialCommon mtl)
        {
            super(mtl);
            // Diffuse defaults to opaque white.
            mDiffuseColor = new SXRVector4fProperty(1, 1, 1, 1);
        }

        @Override
        public void containerAdded(SXRMaterial.PropertyContainer pc)
        {
            super.containerAdded(pc);
            if (mDiffuseTexture != null)
            {
                pc.add("SGTexture", mDiffuseTexture.mImpl);
            }
            else
            {
                pc.add("SGColor", mDiffuseColor);
            }
            if (mDiffuseTransform != null)
            {
                pc.add("SGTextureTransform", mDiffuseTransform);
            }
        }

        @Override
        public void containerRemoved(SXRMaterial.PropertyContainer pc)
        {
            super.containerRemoved(pc);
            if (mDiffuseTexture != null)
            {
                pc.remove("SGTexture");
            }
            else
            {
                pc.remove("SGColor");
            }
            pc.remove("SGTextureTransform");
        }

        /**
         * Copies state into an impl with no container attached yet, as MaterialConstImpl.copy.
         */
        public void copy(MaterialLambertImpl clone)
        {
            super.copy(clone);
            mDiffuseColor.set(clone.mDiffuseColor);
            mDiffuseTexture = clone.mDiffuseTexture;
            if (clone.mDiffuseTransform != null)
            {
                mDiffuseTransform = new SXRFloatArrayProperty(clone.mDiffuseTransform.get());
            }
        }

        public void setDiffuse(float r, float g, float b, float a)
        {
            mDiffuseColor.set(r, g, b, a);
        }

        public void setDiffuse(int color)
        {
            mDiffuseColor.setColor(color);
        }

        public void setDiffuse(SXRVector4f color)
        {
            mDiffuseColor.set(color);
        }

        /**
         * Switches between the texture and color keys, as MaterialConstImpl.setEmissive(SXRTexture).
         */
        public void setDiffuse(SXRTexture texture)
        {
            if (texture == null)
            {
                if (mDiffuseTexture != null)
                {
                    mMaterial.removeProperty("SGTexture");
                    mMaterial.addProperty("SGColor", mDiffuseColor);
                    mDiffuseTexture = null;
                }
            }
            else
            {
                if (mDiffuseTexture == null)
                {
                    mMaterial.removeProperty("SGColor");
                }
                mDiffuseTexture = texture;
                mMaterial.addProperty("SGTexture", texture.mImpl);
            }
        }

        /**
         * null removes the transform.
         */
        public void setDiffuseTransform(SXRMatrix4f transform)
        {
            if (transform == null)
            {
                if (mDiffuseTransform != null)
                {
                    mMaterial.removeProperty("SGTextureTransform");
                    mDiffuseTransform = null;
                }
                return;
            }
            if (mDiffuseTransform == null)
            {
                mDiffuseTransform = new SXRFloatArrayProperty(transform.getElements());
                mMaterial.addProperty("SGTextureTransform", mDiffuseTransform);
                return;
            }
            mDiffuseTransform.set(transform.getElements());
        }

        /**
         * Identity while no transform is set.
         */
        public SXRMatrix4f getDiffuseTransform()
        {
            return (mDiffuseTransform == null) ? SXRMatrix4f.getIdentity() : new SXRMatrix4f(mDiffuseTransform.get());
        }

        public SXRVector4f getDiffuseColor()
        {
            return mDiffuseColor.get();
        }

        public SXRTexture getDiffuseTexture()
        {
            return mDiffuseTexture;
        }

        /**
         * The Lambert shader has no color offset: setting one does nothing here and it reads as
         * zero. MaterialBlinnImpl adds it.
         */
        public void setColorOffset(float r, float g, float b)
        {
        }

        public void setColorOffset(SXRVector3f offset)
        {
            setColorOffset(offset.x, offset.y, offset.z);
        }

        public SXRVector3f getColorOffset()
        {
            return new SXRVector3f(0, 0, 0);
        }
    }
}
