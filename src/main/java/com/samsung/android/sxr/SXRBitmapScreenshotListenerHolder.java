/*
 * Adapts a caller's SXRBitmapScreenshotListener to the native screenshot completion callback,
 * staying in the given container list until completion removes it.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One-shot holder: leaves the owner's async list, then hands the bitmap to the listener.
 */
public final class SXRBitmapScreenshotListenerHolder extends SXRGraphicBufferScreenshotListenerBase {
    public ArrayList<Object> mContainer;

    public SXRBitmapScreenshotListener mListener;

    public SXRBitmapScreenshotListenerHolder(ArrayList<Object> container, SXRBitmapScreenshotListener listener) {
        mContainer = container;
        mListener = listener;
    }

    @Override
    public void onCompleted(Bitmap bitmap) {
        // Removal runs before the listener, so the holder leaves the list even when the listener
        // throws.
        mContainer.remove(this);
        // Listener exceptions are logged, not passed back into the engine callback.
        try {
            mListener.onScreenshot(bitmap);
        } catch (Exception e) {
            SXRException.handle(e, "SXRBitmapScreenshotListener::onScreenshot error: uncaught exception");
        }
    }
}
