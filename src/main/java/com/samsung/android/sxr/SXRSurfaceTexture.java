package com.samsung.android.sxr;

import android.graphics.SurfaceTexture;

public class SXRSurfaceTexture extends SXRTexture
{
    /**
     * State change listener to be notified
     * when the surface becomes available or is destroyed.
     */
    public interface StateListener
    {
        /**
         * Method to be called by owner when the
         * SurfaceTexture is available.
         */
        public void onAvailable(SurfaceTexture surfaceTexture);

        /**
         * Method to be called by owner when the
         * SurfaceTexture is about to be destroyed.
         */
        public void onDestroy();
    }

    /**
     * Uniform name handed to the native surface texture property at construction.
     */
    public static final String TEXTURE_UNIFORM_NAME = "SGSurfaceTx";
    public StateListener              mListener;

    @Override
    public Type getType()
    {
        return Type.Surface;
    }

    /**
     * Construct a SXRSurfaceTexture
     */
    public SXRSurfaceTexture() {
        // The callback reads mListener on every event rather than capturing it, so a listener set
        // or replaced after construction still receives later events.
        mImpl = new SXRSurfaceTextureProperty(new
                 SXRSurfaceTextureProperty.SurfaceTextureCallback()
                 {
                     @Override
                     public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture)
                     {
                         // With no listener set, the event is dropped and never replayed to a
                         // listener attached later.
                         if (mListener != null)
                             mListener.onAvailable(surfacetexture);
                     }

                     @Override
                     public void onSurfaceTextureDestroy()
                     {
                         if (mListener != null)
                             mListener.onDestroy();
                     }
                 }, TEXTURE_UNIFORM_NAME);
    }

    /**
     * Set the StateListener to be notified when the surface
     * becomes available or is destroyed.
     * A supplied null value removes the listener.
     *
     * @param listener
     *        StateListener to be notified.
     */
    public void setStateListener(StateListener listener)
    {
        mListener = listener;
    }
}
