package com.samsung.android.sxr;

/**
 * A {@link SXRTexture} whose content is supplied externally.
 */
public class SXRExternalTexture extends SXRTexture {

    /**
     * Read on every callback, so a listener can be set, swapped or cleared at any time. Events
     * arriving while it is null are dropped.
     */
    public StateListener mListener;

    /**
     * Defaults to a mutable texture without high precision.
     */
    public SXRExternalTexture()
    {
        this(true);
    }

    public SXRExternalTexture(boolean isMutable)
    {
        this(isMutable, false);
    }

    public SXRExternalTexture(boolean isMutable, boolean highPrecision)
    {
        // The callback reads mListener each time instead of capturing a listener, so later
        // setStateListener calls take effect.
        mImpl = new SXRExternalTextureProperty(new SXRExternalTextureProperty.ExternalTextureCallback() {
            @Override
            public void onExternalTextureCreate(int textureName) {
                if (mListener != null) {
                    mListener.onCreate(textureName);
                }
            }

            @Override
            public void onExternalTextureDestroy() {
                if (mListener != null) {
                    mListener.onDestroy();
                }
            }

            @Override
            public void onExternalTextureUpdate(int textureName) {
                if (mListener != null) {
                    mListener.onUpdate(textureName);
                }
            }
        }, isMutable, highPrecision);
    }

    /**
     * Suggests that the content has changed.
     */
    public void invalidate()
    {
        ((SXRExternalTextureProperty)mImpl).textureUpdated();
    }

    @Override
    public Type getType()
    {
        return Type.External;
    }

    public void setStateListener(StateListener listener)
    {
        mListener = listener;
    }

    /**
     * Callbacks arrive through the native updater, in the order create, then updates, then
     * destroy.
     */
    public interface StateListener
    {
        /**
         * Called when the associated texture HW resources are allocated and is valid for rendering.
         *
         * @param textureName The GL_TEXTURE_EXTERNAL_OES texture id
         */
        void onCreate(final int textureName);

        /**
         * Called when the associated texture HW resources are freed.
         * Once this notification has been received, GL_TEXTURE_EXTERNAL_OES id associated with
         * the previous @onCreate() notification is no longer valid.
         */
        void onDestroy();

        /**
         * Called on draw frame, before the associated Scene is rendered.
         *
         * @param textureName The GL_TEXTURE_EXTERNAL_OES texture id
         */
        void onUpdate(final int textureName);
    }
}
