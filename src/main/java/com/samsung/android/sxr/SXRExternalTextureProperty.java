/*
 * Texture property whose updater forwards native texture lifecycle events to an
 * ExternalTextureCallback. SXRExternalTexture supplies that callback and relays each event to its
 * StateListener.
 */
package com.samsung.android.sxr;

public class SXRExternalTextureProperty extends SXRTexture2DExternalProperty {

    public interface ExternalTextureCallback {
        void onExternalTextureCreate(int textureName);

        void onExternalTextureDestroy();

        void onExternalTextureUpdate(int textureName);
    }

    public static class Updater extends SXRSurfaceRenderer {
        public ExternalTextureCallback mExternalTextureCallback;

        public Updater(ExternalTextureCallback externalTextureCallback) {
            mExternalTextureCallback = externalTextureCallback;
        }

        @Override
        public void onCreateTexture(int textureName) {
            // The base class handles the new texture name before the callback sees it.
            super.onCreateTexture(textureName);
            mExternalTextureCallback.onExternalTextureCreate(textureName);
        }

        @Override
        public void onDestroyTexture() {
            // The callback is told before the base class tears the texture down, which is the
            // reverse of the order used on create.
            mExternalTextureCallback.onExternalTextureDestroy();
            super.onDestroyTexture();
        }

        @Override
        public void onDraw(int textureName) {
            // Unlike the create and destroy handlers, draw only notifies the callback and does not
            // call the base class.
            mExternalTextureCallback.onExternalTextureUpdate(textureName);
        }
    }

    public SXRExternalTextureProperty(ExternalTextureCallback externalTextureCallback, boolean isMutable, boolean highPrecision) {
        // Passes an empty name to the base class, then installs a new Updater that wraps the given
        // callback.
        super("", isMutable, highPrecision);
        setUpdater(new Updater(externalTextureCallback));
    }
}
