package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 2D texture, to which {@link SXRCamera} renders.
 */
public class SXRTexture2DAttachment extends SXRTextureBitmap {

    @Override
    public Type getType() { return Type.Attachment2D; }

    /**
     * Constructor
     * @param mipmap if mipmaps should be generated
     * @param internalFormat internal 'per pixel' texture format
     * @param format  'per pixel' texture format, input argument to glTexImage2D()
     * @param type 'per component' type, input argument to glTexImage2D()
     * @param minFilter min type of filtering
     * @param magFilter mag type of filtering
     * @param wrapS The wrap mode:  see how 'S' wrap mode works.
     * @param wrapT The wrap mode: see how 'T' wrap mode works.
     * @param linear set to 'true' to disable sRGB colors conversion
     */
    public SXRTexture2DAttachment(boolean mipmap, InternalFormat internalFormat, DataFormat format,
                                  DataType type, FilterType minFilter, FilterType magFilter,
                                         WrapType wrapS, WrapType wrapT, boolean linear)
    {
        // Every enum argument is sent as its ordinal, so a null enum throws NullPointerException
        // here, before the native property is created.
        super(new SXRTexture2DAttachmentProperty(mipmap, internalFormat.ordinal(),
                format.ordinal(), type.ordinal(), minFilter.ordinal(), magFilter.ordinal(), wrapS.ordinal(), wrapT.ordinal()));
        // Runs after super() because mImpl only exists once the superclass constructor has
        // finished.
        mImpl.setLinearColor(linear);
    }

    /**
     * Constructor with linear colors enabled
     * @param mipmap if mipmaps should be generated
     * @param internalFormat internal 'per pixel' texture format
     * @param format  'per pixel' texture format, input argument to glTexImage2D()
     * @param type 'per component' type, input argument to glTexImage2D()
     * @param minFilter min type of filtering
     * @param magFilter mag type of filtering
     * @param wrapS The wrap mode:  see how 'S' wrap mode works.
     * @param wrapT The wrap mode: see how 'T' wrap mode works.
     */
    public SXRTexture2DAttachment(boolean mipmap, InternalFormat internalFormat, DataFormat format,
                                  DataType type, FilterType minFilter, FilterType magFilter,
                                         WrapType wrapS, WrapType wrapT)
    {
        // Defaults linear to true, which disables sRGB conversion.
        this(mipmap, internalFormat, format, type, minFilter, magFilter, wrapS, wrapT, true);
    }

    /**
     * The cast holds only while mImpl is the attachment property given to super(); anything else
     * throws ClassCastException.
     */
    public SXRTexture2DAttachmentProperty tx2DAtt(){return(SXRTexture2DAttachmentProperty)mImpl;}
    /**
     * The camera accessors return a new wrapper on each call.
     */
    public SXRProperty getCameraWorld() { return tx2DAtt().getCameraWorld(); }

    public SXRProperty getCameraView() { return tx2DAtt().getCameraView(); }

    public SXRProperty getCameraProjection() { return tx2DAtt().getCameraProjection(); }


    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public void setMipmapsEnabled(boolean enable)
    {
        // Mipmap generation is fixed by the constructor arguments and cannot be changed
        // afterwards.
        throw new UnsupportedOperationException("Invalid operation");
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public void setMagnificationFilter(FilterType filter)
    {
        // The filters are fixed at construction, so this setter is blocked.
        throw new UnsupportedOperationException("Invalid operation");
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public void setMinificationFilter(FilterType filter)
    {
        throw new UnsupportedOperationException("Invalid operation");
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public void addPatch(Bitmap bitmap, int level, int x, int y, Rect src,  boolean generateMipmaps)
    {
        // The attachment is filled by camera rendering, so bitmap patches are refused.
        throw new UnsupportedOperationException("Invalid operation");
    }
}
