/*
 * Wraps a native render target whose color, depth and stencil slots can each take a render buffer,
 * a 2D texture level or a cube-map face level. Every call goes through SXRJNI with the native
 * pointer and the slot's Attachment ordinal. Frame stream listeners are kept per slot in a Java
 * array indexed by that same ordinal. As a result, each holder given to native code is also
 * referenced from Java. setFrameStreamListener updates the native side and the array together,
 * while getFrameStreamListener reads only the array.
 */
package com.samsung.android.sxr;

public class SXRRenderTargetTexture extends SXRRenderTarget {
    /**
     * DepthStencil is the last Attachment constant, so this sizes the array to 11 slots, one per
     * constant.
     */
    public SXRFrameStreamListenerHolder[] mListenerHolders =
            new SXRFrameStreamListenerHolder[Attachment.DepthStencil.ordinal() + 1];

    /**
     * Only wraps an existing native pointer; cMemoryOwn tells the base class whether this wrapper
     * owns the native object.
     */
    public SXRRenderTargetTexture(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public void attachRenderBuffer(Attachment attachment, SXRRenderBuffer renderBuffer) {
        SXRJNI.SXRRenderTargetTexture_attachRenderBuffer(swigCPtr, this,
                attachment.ordinal(), SXRRenderBuffer.getCPtr(renderBuffer), renderBuffer);
    }

    /**
     * level is passed to native code unchanged. The cast requires texture2DAttachment.mImpl to be
     * an SXRTexture2DAttachmentProperty, or it throws ClassCastException before the native call.
     */
    public void attachTexture2D(Attachment attachment, SXRTexture2DAttachment texture2DAttachment, int level) {
        SXRJNI.SXRRenderTargetTexture_attachTexture2D(swigCPtr, this, attachment.ordinal(),
                SXRProperty.getCPtr(texture2DAttachment.mImpl),
                (SXRTexture2DAttachmentProperty) texture2DAttachment.mImpl, level);
    }

    /**
     * The face is sent as its ordinal, so SXRTextureCubemap.Face order must match the native face
     * numbering.
     */
    public void attachTextureCube(Attachment attachment, SXRTextureCubeMapAttachment textureCubeAttachment,
                                  SXRTextureCubemap.Face face, int level) {
        SXRJNI.SXRRenderTargetTexture_attachTextureCube(swigCPtr, this, attachment.ordinal(),
                SXRProperty.getCPtr(textureCubeAttachment.mImpl),
                (SXRTextureCubeAttachmentProperty) textureCubeAttachment.mImpl, face.ordinal(), level);
    }

    public void detach(Attachment attachment) {
        SXRJNI.SXRRenderTargetTexture_detach(swigCPtr, this, attachment.ordinal());
    }

    public SXRAntiAliasing getAntiAliasingType() {
        // Native code returns an int used as an index into SXRAntiAliasing.values(), so the enum
        // order must match it; an out-of-range value throws ArrayIndexOutOfBoundsException.
        return SXRAntiAliasing.values()[SXRJNI.SXRRenderTargetTexture_getAntiAliasingType(swigCPtr, this)];
    }

    public Attachment[] getAttachments() {
        return SXRJNI.SXRRenderTargetTexture_getAttachments(swigCPtr, this);
    }

    public SXRFrameStreamListener getFrameStreamListener(Attachment attachment) {
        if (attachment == null) {
            throw new IllegalArgumentException("Attachment can't be null");
        }
        // An empty slot returns null, the same as after clearing the listener with null.
        SXRFrameStreamListenerHolder listenerHolder = this.mListenerHolders[attachment.ordinal()];
        return listenerHolder == null ? null : listenerHolder.mListener;
    }

    public int getHeight() {
        return SXRJNI.SXRRenderTargetTexture_getHeight(this.swigCPtr, this);
    }

    public int getWidth() {
        return SXRJNI.SXRRenderTargetTexture_getWidth(this.swigCPtr, this);
    }

    public void setAntiAliasingType(SXRAntiAliasing sampleCount) {
        SXRJNI.SXRRenderTargetTexture_setAntiAliasingType(this.swigCPtr, this, sampleCount.ordinal());
    }

    /**
     * A null listener clears the slot: native gets format 0, type 0 and a null holder. Otherwise
     * format and type must be non-null.
     */
    public void setFrameStreamListener(Attachment attachment, SXRTexture.DataFormat dataFormat, SXRTexture.DataType dataType, SXRFrameStreamListener listener) {
        SXRFrameStreamListenerHolder newHolder;
        if (attachment == null) {
            throw new IllegalArgumentException("Attachment can't be null");
        }
        SXRFrameStreamListenerHolder currentHolder = this.mListenerHolders[attachment.ordinal()];
        if (listener == null) {
            newHolder = null;
            setFrameStreamListener(attachment, 0, 0, null);
        } else {
            if (dataFormat == null) {
                throw new IllegalArgumentException("Format can't be null");
            }
            if (dataType == null) {
                throw new IllegalArgumentException("Data type can't be null");
            }
            // An existing holder is reused with only its listener swapped, so native code is
            // handed the same holder object again.
            if (currentHolder == null) {
                newHolder = new SXRFrameStreamListenerHolder(listener);
            } else {
                currentHolder.mListener = listener;
                newHolder = currentHolder;
            }
            setFrameStreamListener(attachment, dataFormat.ordinal(), dataType.ordinal(), newHolder);
        }
        // Reached only after every check passes, so a thrown IllegalArgumentException leaves the
        // slot as it was.
        this.mListenerHolders[attachment.ordinal()] = newHolder;
    }

    public void setResolution(int width, int height) {
        SXRJNI.SXRRenderTargetTexture_setResolution(this.swigCPtr, this, width, height);
    }

    /**
     * Ordinals are sent to native code and index mListenerHolders, so reordering constants changes
     * the native mapping; anything added after DepthStencil falls outside the array.
     */
    public enum Attachment {
        Color0,
        Color1,
        Color2,
        Color3,
        Color4,
        Color5,
        Color6,
        Color7,
        Depth,
        Stencil,
        DepthStencil;

        Attachment() {
        }
    }

    public SXRRenderTargetTexture() {
        // Creates a fresh native object and passes true, so this wrapper owns it.
        this(SXRJNI.new_SXRRenderTargetTexture(), true);
    }

    /**
     * Takes raw ordinals and passes the holder both as a native pointer and as the Java object.
     */
    private void setFrameStreamListener(Attachment attachment, int dataFormat, int dataType, SXRFrameStreamListenerBase listener) {
        SXRJNI.SXRRenderTargetTexture_setFrameStreamListener(this.swigCPtr, this, attachment.ordinal(), dataFormat, dataType, SXRFrameStreamListenerBase.getCPtr(listener), listener);
    }
}
