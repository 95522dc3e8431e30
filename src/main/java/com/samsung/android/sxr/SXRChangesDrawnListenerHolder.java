/*
 * Adapts an SXRChangesDrawnListener to the native changes-drawn callback, staying in the given
 * container list until the callback removes it.
 */
package com.samsung.android.sxr;

import java.util.ArrayList;

/**
 * One-shot holder: leaves the owner's async list, then tells the listener.
 */
public final class SXRChangesDrawnListenerHolder extends SXRSurfaceChangesDrawnListenerBase {
    public ArrayList<Object> mContainer;

    public SXRChangesDrawnListener mListener;

    public SXRChangesDrawnListenerHolder(ArrayList<Object> container, SXRChangesDrawnListener listener) {
        mContainer = container;
        mListener = listener;
    }

    @Override
    public void onChangesDrawn() {
        // Removal runs before the listener, so the holder leaves the list even if the listener
        // throws.
        mContainer.remove(this);
        // Listener exceptions are logged rather than passed back into the engine.
        try {
            mListener.onChangesDrawn();
        } catch (Exception e) {
            SXRException.handle(e, "SXRChangesDrawnListener::onChangesDrawn error: uncaught exception");
        }
    }
}
