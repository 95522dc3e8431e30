/*
 * Presents a cube-map attachment as an SXRTextureCubemap. Format, data type, filter and wrap enums
 * are turned into ordinals and handed once to a new SXRTextureCubeAttachmentProperty. The camera
 * getters delegate to that property, and the inherited filter and mipmap setters are blocked
 * because those settings are fixed when the object is built.
 */
package com.samsung.android.sxr;

public class SXRTextureCubeMapAttachment extends SXRTextureCubemap {

    public SXRTextureCubeAttachmentProperty txCubeAtt() {
        // Valid only while mImpl holds the property built in the constructor; any other type
        // causes a ClassCastException.
        return (SXRTextureCubeAttachmentProperty)mImpl;
    }

    public SXRTextureCubeMapAttachment(boolean autoGen, InternalFormat intFormat, DataFormat dataFormat,
                                       DataType type, FilterType filterMin, FilterType filterMag,
                                       WrapType wrapU, WrapType wrapV, WrapType wrapR)
    {
        // Each enum is passed by ordinal, so the native side relies on the declaration order of
        // these enums.
        super(new SXRTextureCubeAttachmentProperty(autoGen, intFormat.ordinal(), dataFormat.ordinal(), type.ordinal(),
                                                filterMin.ordinal(), filterMag.ordinal(), wrapU.ordinal(), wrapV.ordinal(), wrapR.ordinal()));
    }

    public SXRProperty getCameraProjection() {
        return txCubeAtt().getCameraProjection();
    }

    public SXRProperty getCameraView() {
        return txCubeAtt().getCameraView();
    }

    public SXRProperty getCameraWorld() {
        return txCubeAtt().getCameraWorld();
    }

    @Override
    public Type getType() {
        // Reports its own type in place of CubeMap, so code that checks types can tell an
        // attachment from a plain cube map.
        return Type.AttachmentCubeMap;
    }

    /**
     * Cannot be applied to {@link SXRTextureCubeMapAttachment}
     */
    @Override
    public void setMagnificationFilter(FilterType filterTypeMag) {
        throw new UnsupportedOperationException("Invalid operation");
    }

    /**
     * Cannot be applied to {@link SXRTextureCubeMapAttachment}
     */
    @Override
    public void setMinificationFilter(FilterType filterTypeMin) {
        throw new UnsupportedOperationException("Invalid operation");
    }

    /**
     * Cannot be applied to {@link SXRTextureCubeMapAttachment}
     */
    @Override
    public void setMipmapsEnabled(boolean hasMIPMaps) {
        throw new UnsupportedOperationException("Invalid operation");
    }
}
