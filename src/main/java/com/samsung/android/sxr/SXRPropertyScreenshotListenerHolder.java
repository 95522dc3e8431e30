/*
 * Single-use screenshot listener: on completion it takes itself out of the shared list, then wraps
 * the texture and hands it to the user's listener.
 */
package com.samsung.android.sxr;

import java.util.ArrayList;

/**
 * One-shot holder: leaves the owner's async list, then hands the captured texture to the listener.
 */
public final class SXRPropertyScreenshotListenerHolder extends SXRPropertyScreenshotListenerBase {
    public ArrayList<Object> mContainer;

    public SXRTextureScreenshotListener mListener;

    public SXRPropertyScreenshotListenerHolder(ArrayList<Object> container, SXRTextureScreenshotListener listener) {
        mContainer = container;
        mListener = listener;
    }

    @Override
    public void onCompleted(long texture) {
        // Removal comes first, so the list drops the holder even if the listener throws.
        mContainer.remove(this);
        try {
            // A zero pointer gives a bitmap with no property; any other pointer is owned by the
            // new property.
            mListener.onScreenshot(new SXRTextureBitmap((texture == 0) ? null : new SXRBitmapTexture2DProperty(texture, true)));
        } catch (Exception e) {
            SXRException.handle(e, "SXRTextureScreenshotListener::onScreenshot error: uncaught exception");
        }
    }
}
