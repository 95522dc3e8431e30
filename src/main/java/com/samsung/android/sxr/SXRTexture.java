package com.samsung.android.sxr;

/**
 * Abstract base class for textures.
 *
 * The texture state is held by a native texture property.
 */
public abstract class SXRTexture {

    public String mName;
    public    Object   mTag;
    public  SXRTextureProperty  mImpl;


    /**
     * Kind of texture.
     */
    public enum Type
    {
        /**
         * The texture uses a bitmap.
         */
        Bitmap(),
        /**
         * SXRTexture with Surface type means
         * additional stream data will be put into
         * this texture.
         * It could be a movie texture, for example.
         */
        Surface(),
        /**
         * Cube map texture type
         */
        CubeMap(),
        /**
         * Streaming texture
         */
        External(),
        /**
         * 2D texture to which off screen {@link SXRCamera} renders
         */
            Attachment2D(),
        /**
         * Cube texture to which off screen {@link SXRCamera} renders
         */
        AttachmentCubeMap(),
        Direct(),
        /**
         * 3D or volumetric texture
         */
            Texture3D();
        Type() { }
    }

    /**
     * Texture filtering modes.
     */
    public enum FilterType
    {
        /**
         * Setters send ordinal() to native code and fromInt maps native values back, so the
         * declaration order is the wire format; reordering or inserting constants changes what
         * native code sees.
         */
        Nearest(),
        Linear(),

        NearestMipmapNearest(),
        LinearMipmapNearest(),
        NearestMipmapLinear(),
        LinearMipmapLinear();

        /**
         * Lazily cached copy of values(), so fromInt does not allocate an array on each call. It
         * is unsynchronized, but a racing thread only builds an identical array.
         */
        public static FilterType[] mCachedValues = null;
        public static FilterType fromInt(int filterType) {
            if (mCachedValues == null)
                mCachedValues =  FilterType.values();
            // Any index outside 0..5, including a negative one, throws
            // ArrayIndexOutOfBoundsException.
            return mCachedValues[filterType];
        }
        FilterType() { }
    }

    /**
     * Wrap modes for texture mapping.
     */
    public enum WrapType
    {
        /**
         * Clamp when texture coordinate grows bigger than one, use border value
         */
        Clamp(),

        /**
         * Clamp when texture coordinate grows bigger than one, use border value
         */
        ClampToBorder(),

        /**
         * Clamp when texture coordinate grows bigger than one, use edge value
         */
        ClampToEdge(),

        /**
         * Use texture coordinate modulo 1, mirror texture at odd integer values of texture coordinate
         */
        MirroredRepeat(),

        /**
         * Use texture coordinate modulo 1, original texture at odd integer values of texture coordinate
         */
        Repeat();

        /**
         * Same lazy cache as FilterType; the parameter name is reused, but the value is a
         * wrap-mode ordinal.
         */
        public static WrapType[] mCachedValues = null;
        public static WrapType fromInt(int filterType) {
            if (mCachedValues == null)
                mCachedValues =  WrapType.values();
            // Valid indexes are 0..4; e.g. 4 maps to Repeat.
            return mCachedValues[filterType];
        }
        WrapType() { }
    }

    /**
     * Pixel data types.
     */
    public enum DataType
    {
        /**
         * Ordinals of these constants are passed to native constructors as the data type, so their
         * order must not change.
         */
        UnsignedByte(),
        Byte(),
        UnsignedShort(),
        Short(),
        UnsignedInt(),
        Int(),
        Float(),
        HalfFloat(),

        /**
         * 16 bits, with R and B 5 bits, and G 6 bits
         */
        UnsignedShort565(),
        /**
         * 16 bits, with R, G, B, and alpha 4 bits each
         */
        UnsignedShort4444(),

        /**
         * 24 bits, 24(Unsigned)+8bits(Stencil)
         */
        UnsignedInt24_8(),

        /**
         * YV12 planar YUV data.
         */
        YV12();

        /**
         * Lazily cached values(); an index outside 0..11 throws ArrayIndexOutOfBoundsException.
         */
        public static DataType[] mCachedValues = null;
        public static DataType fromInt(int dataType) {
            if (mCachedValues == null)
                mCachedValues =  DataType.values();
            return mCachedValues[dataType];
        }
        DataType() { }
    }

    /**
     * Image data formats.
     */
    public enum DataFormat
    {
        /**
         * Ordinals are passed to native code as the data format, so the declaration order is part
         * of that contract.
         */
        RGB(),

        BGR(),

        RGBA(),
        BGRA(),

        /**
         * 8 bits, monochrome image
         */
        Luminance(),

        /**
         * 16 bits,  image with 8 bits per pixel in the first channel and 8 bits per pixel in the second
         */
        LuminanceAlpha(),

        /**
         * 8/16/24/32 bits, normalized [0,1] value fetched from the depth buffer
         */
        DepthComponent(),

        /**
         * Depth and stencil data
         */
        DepthStencil(),

        /**
         * Single channel (Red) data
         */
        R(),

        /**
         * Dual channel (Red/Green) data
         */
        RG(),

        /**
         * YUV data
         */
        YUV();

        /**
         * Lazily cached values(); valid indexes are 0..10.
         */
        public static DataFormat[] mCachedValues = null;
        public static DataFormat fromInt(int dataFormat) {
            if (mCachedValues == null)
                mCachedValues =  DataFormat.values();
            return mCachedValues[dataFormat];
        }
        DataFormat() { }
    }

    /**
     * Internal texture formats.
     */
    public enum InternalFormat
    {
        /**
         * 8 bits, monochrome image
         */
        Luminance(),

        /**
         * 16 bits,  image with 8 bits per pixel in the first channel and 8 bits per pixel in the second
         */
            LuminanceAlpha(),

        /**
         * 8/16/24/32 bits, normalized [0,1] value fetched from the depth buffer
         */
        DepthComponent(),
        /**
         * 16 bit depth buffer
         */
        DepthComponent16(),

        /**
         * 24 bit depth buffer
         */
        DepthComponent24(),

        /**
         * 32 bit depth buffer
         */
        DepthComponent32(),

        /**
         * Stencil buffer
         */
        StencilIndex(),

        /**
         * 8 bit stencil buffer
         */
        StencilIndex8(),

        /**
         * Depth stencil texture
         */
        Depth24Stencil8(),

        /**
         * 24 bits, uncompressed RGB (8,8,8)
         */
        RGB(),
        /**
         * 32 bits, uncompressed RGBA (8,8,8,8)
         */
        RGBA(),

        /**
         * Half float RGB16F
         */
        RGB16F(),

        /**
         * Float RGB32F
         */
        RGB32F(),
        /**
         * Half float RGBA16F
         */
        RGBA16F(),

        /**
         * Float RGBA32F
         */
        RGBA32F(),

        /**
         * Single channel (Red) data
         */
        R(),

        /**
         * Dual channel (Red/Green) data
         */
        RG();

        /**
         * Lazily cached values(). Valid indexes are 0..16, matching the ordinals passed to native
         * constructors.
         */
        public static InternalFormat[] mCachedValues = null;
        public static InternalFormat fromInt(int dataFormat) {
            if (mCachedValues == null)
                mCachedValues =  InternalFormat.values();
            return mCachedValues[dataFormat];
        }
        InternalFormat() { }
    }

    public SXRVector4f getBorderColor()
    {
        return mImpl.getBorderColor();
    }

    /**
     * The color is passed straight to the native property; setBorderColor(int) below is the
     * packed-int overload.
     */
    public void setBorderColor(SXRVector4f color)
    {
        mImpl.setBorderColor(color);
    }


    /**
     * Get the name for this object.
     * @see #setName(String)
     */
    public String getName()
    {
        return mName;
    }
    
    /**
     * Set the name for this object.
     * <p>
     * Uniquely identifying an object by name is completely up to the application.
     * 
     * @param name The name to be stored in this object.
     * @see #getName()
     */
    public void setName(String name)
    {
        mName = name;
    }
    
    /**
     * Get the tag for this object.
     * <p>
     * The tag is just a reference to an arbitrary object &ndash; the tag does not
     * have to be unique.</p>
     * 
     * @return Java object reference stored in this object.
     * @see #setTag(Object)
     */
    public Object getTag() 
    {
        return mTag;
    }
    
    /**
     * Set the tag for this object.
     * <p>
     * The tag is just a reference to an arbitrary object &ndash; the tag does not
     * have to be unique.</p>
     * 
     * @param tag Java object reference to store in this object.
     * @see #getTag()
     */
    public void setTag(Object tag)
    {
        mTag = tag;
    }
    
    /**
     * Compare two SXRTexture objects by their native handles.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality depends only on the native handle, so two wrappers around the same native
        // texture are equal even when their names or tags differ.
        if (obj == null || !(obj instanceof SXRTexture))
        /* Object.equals must return false when passed a null parameter */
            return false;
        return ((SXRTexture)obj).mImpl.getHandle() == mImpl.getHandle();
    }

    /**
     * Returns a hash code derived from the native texture handle.
     */
    @Override
    public int hashCode()
    {
        // The hash is taken from the same handle equals compares, so equal textures always hash
        // alike.
        long handle = mImpl.getHandle();
        // Low 32 bits, plus 1 when any high bit is set. E.g. handle 0x1_00000005 hashes to 6, and
        // handle 5 hashes to 5.
        return ((handle >>> 32) > 0) ? (((int) handle) + 1) : ((int) handle);
    }

    /**
     * Get the magnification filter to use when zooming in.
     */
    public FilterType getMagnificationFilter()
    {
        // Native code must report a valid FilterType ordinal, or fromInt throws.
        return FilterType.fromInt(mImpl.getMagFilter());
    }

    /**
     * Set the magnification filter to use when zooming in.
     * @param filter the filter type to use.
     */
    public void setMagnificationFilter(FilterType filter)
    {
        // A null filter throws NullPointerException before anything reaches native code.
        mImpl.setMagFilter(filter.ordinal());
    }

    /**
     * Get the minification filter to use when zooming out.
     */
    public FilterType getMinificationFilter()
    {
        return FilterType.fromInt(mImpl.getMinFilter());
    }

    /**
     * Set the minification filter to use when zooming out.
     *
     * @param filter the filter type to use.
     */
    public void setMinificationFilter(FilterType filter)
    {
        mImpl.setMinFilter(filter.ordinal());
    }

    /**
     * Set the wrap type of the texture (to be used with S and T dimensions)
     */
    public void setWrapType(WrapType wrapS, WrapType wrapT)
    {
        mImpl.setWrapType(wrapS.ordinal(), wrapT.ordinal());
    }
    /**
     * Get the 'wrap S' texturing mode
     *@return 'WrapType'
     */
    public  WrapType getWrapS()
    {
        return WrapType.fromInt(mImpl.getWrapS());
    }

    /**
     * Get the 'wrap T' texturing mode
     *@return 'WrapType'
     */
    public  WrapType getWrapT()
    {
        return WrapType.fromInt(mImpl.getWrapT());
    }

    /**
     * Enable or disable automatic mipmap generation for this texture.
     * @param enable
     */
    public void setMipmapsEnabled(boolean enable)
    {
        mImpl.setGenerateMipmapsEnabled(enable);
    }

    /**
     * Retrieve whether mipmap generation is enabled for this texture.
     * @return true if it does, false otherwise.
     */
    public boolean isMipmapsEnabled()
    {
        return mImpl.isGenerateMipmapsEnabled();
    }

    /**
     * Each subclass reports its fixed kind; it never changes with the texture's state.
     */
    public abstract Type getType();

    /**
     * Set the border color to use when clamping to the border.
     * @param color the color to set the border to.
     */
    public void setBorderColor(int color)
    {
        mImpl.setBorderColor(color);
    }
}
