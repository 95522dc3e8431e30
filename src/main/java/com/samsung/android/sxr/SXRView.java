/*
 * A SurfaceView that hosts the renderer: each constructor builds a context configuration (none, a
 * given one, or one read from XML attributes) and hands it to an SXRViewImpl, which owns the
 * render surface. The nested SurfaceHolderCallBack forwards surface creation, size changes and
 * destruction into that impl, and retries creation when the native window cannot be attached yet.
 * Size changes come back through a listener and are pushed to the lazily created 3D scene, overlay
 * scene and FPS indicator, which all share the impl's surface. Visibility changes and
 * suspend/resume stop and restart rendering, and most other public methods delegate straight to
 * the surface.
 */
package com.samsung.android.sxr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * This view is the main Android view used by the scene renderer.
 */
public class SXRView extends SurfaceView
{
    /** Constructor. */
    public SXRView(Context context)
    {
        // Passing null makes SXRViewImpl start from a default SXRContextConfiguration.
        super(context);
        init(null);
        initSurfaceHolder();
    }

    /** Constructor with configuration. */
    public SXRView(Context context, SXRContextConfiguration config)
    {
        super(context);
        init(config);
        initSurfaceHolder();
    }

    /** Constructor for xml. */
    public SXRView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // XML attributes are turned into a configuration before init runs, so the impl and its
        // context are created once, with the declared values.
        initByAttr(context, attrs);
        initSurfaceHolder();
    }

    /*
     * Initializes the surface holder with all necessary properties and callback.
     */
    public void initSurfaceHolder()
    {
        // Every constructor calls this after init, so holder events that reach the callback
        // already find mViewImpl set.
        SurfaceHolder sh = getHolder();
        // A translucent format gives the surface an alpha channel, so content behind the view can
        // show through transparent pixels.
        sh.setFormat(PixelFormat.TRANSLUCENT);
        sh.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        sh.addCallback(getCallback());
    }

    /**
     * Initializes SXRViewImpl and listens for surface size changes.
     *
     * @param config Context configuration.
     */
    private void init(SXRContextConfiguration config)
    {
        // The sizes start at 1x1, the size SXRViewImpl gives its new surface, so the first real
        // surface size counts as a change and reaches the scenes.
        mWidth = 1.0f;
        mHeight = 1.0f;
        mViewImpl = new SXRViewImpl(this, config);
        configureSceneCameras();
        // This listener is the only path by which surface size changes reach the scenes and the
        // FPS indicator; SXRViewImpl calls it from surfaceChanged when the size differs.
        final SXRSurface surface = mViewImpl.getSurface();
        surface.setSizeChangeListener(new SXRSurfaceSizeChangeListener()
        {
            @Override
            public void onResize(float width, float height)
            {
                updateCameraViewport(width, height);
            }
        });
    }

    private void initByAttr(Context context, AttributeSet attrs)
    {
        SXRContextConfiguration config = new SXRContextConfiguration();
        // Each read falls back to the value already in the new configuration, so attributes
        // missing from the XML keep the configuration defaults.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SXRView, 0, 0);
        config.mRedSize = a.getInteger(R.styleable.SXRView_redSize, config.mRedSize);
        config.mGreenSize = a.getInteger(R.styleable.SXRView_greenSize, config.mGreenSize);
        config.mBlueSize = a.getInteger(R.styleable.SXRView_blueSize, config.mBlueSize);
        config.mAlphaSize = a.getInteger(R.styleable.SXRView_alphaSize, config.mAlphaSize);
        config.mDepthSize = a.getInteger(R.styleable.SXRView_depthSize, config.mDepthSize);
        config.mStencilSize = a.getInteger(R.styleable.SXRView_stencilSize, config.mStencilSize);
        config.mBackgroundThreadCount = a.getInteger(R.styleable.SXRView_backgroundThreadCount, config.mBackgroundThreadCount);
        config.mDirtyBoxVisualization = a.getBoolean(R.styleable.SXRView_dirtyBoxVisualization, config.mDirtyBoxVisualization);
        config.mRecreateSurfaceOnSizeChange = a.getBoolean(R.styleable.SXRView_recreateSurfaceOnSizeChange, config.mRecreateSurfaceOnSizeChange);
        config.mVSync = a.getBoolean(R.styleable.SXRView_vSync, config.mVSync);
        config.mEnableShaderOptimizer = a.getBoolean(R.styleable.SXRView_shaderOptimizer, config.mEnableShaderOptimizer);
        // Enum attributes are stored as ordinals: 0 selects the first constant of values(), and a
        // number outside that range throws ArrayIndexOutOfBoundsException.
        config.mAntiAliasing = SXRAntiAliasing.values()[a.getInteger(R.styleable.SXRView_antiAliasing, config.mAntiAliasing.ordinal())];
        config.mShadowSamplerType = SXRContextConfiguration.ShadowSamplerType.values()[a.getInteger(R.styleable.SXRView_shadowSampler, config.mShadowSamplerType.ordinal())];
        config.mSoftShadows = a.getBoolean(R.styleable.SXRView_softShadows, config.mSoftShadows);
        config.mMaxLightSourceCount = a.getInteger(R.styleable.SXRView_maxLightSourceCount, config.mMaxLightSourceCount);
        config.mMaxShadowMapCount = a.getInteger(R.styleable.SXRView_maxShadowMapCount, config.mMaxShadowMapCount);
        config.mMaxHemiShadowMapCount = a.getInteger(R.styleable.SXRView_maxHemiShadowMapCount, config.mMaxHemiShadowMapCount);
        config.mMaxOmniShadowMapCount = a.getInteger(R.styleable.SXRView_maxOmniShadowMapCount, config.mMaxOmniShadowMapCount);
        config.mSrgbTransform = a.getBoolean(R.styleable.SXRView_SrgbTransform, config.mSrgbTransform);
        config.mUseShaderCache = a.getBoolean(R.styleable.SXRView_UseShaderCache, config.mUseShaderCache);
        config.mHDRPipeline = a.getBoolean(R.styleable.SXRView_HDRPipeline, config.mHDRPipeline);
        // The TypedArray is handed back here, so every attribute read must come before this call.
        a.recycle();
        init(config);
    }

    /**
     * Builds camera rendering data for all active scenes.
     */
    private void configureSceneCameras()
    {
        // When a 3D scene exists it always gets (true, true, true) and an overlay gets (false,
        // false, false); a lone overlay gets (true, true, true). This must run again after any
        // scene is added or removed.
        if (m3DScene != null)
        {
            m3DScene.configCamera(true, true, true);
            if (mOverlayScene != null)
            {
                // The overlay is drawn together with the 3D scene.
                mOverlayScene.configCamera(false, false, false);
            }
        }
        else if (mOverlayScene != null)
        {
            // There is only the overlay scene.
            mOverlayScene.configCamera(true, true, true);
        }
    }

    /**
     * Recalculates the size of the projection to be used for rendering.
     * 
     * @param width
     *            Width of the view.
     * @param height
     *            Height of the view.
     */
    private void updateCameraViewport(float width, float height)
    {
        // Example: after the initial 1x1, a 1080x1920 surface updates both fields and every
        // existing scene and the indicator; a second resize to 1080x1920 changes nothing.
        if (width != mWidth || height != mHeight)
        {
            mWidth = width;
            mHeight = height;
            if (m3DScene != null)
            {
                m3DScene.updateViewport(width, height);
            }
            if (mOverlayScene != null)
            {
                mOverlayScene.updateViewport(width, height);
            }
            if (mFpsIndicator != null)
            {
                mFpsIndicator.updateViewport(width, height);
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Vsync frame callbacks start on attachment and stop on detachment; when the
        // configuration's mVSync is false, both calls do nothing.
        mViewImpl.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mViewImpl.onDetachedFromWindow();
    }

    /**
     * A {@link SurfaceHolder.Callback} implementation for this class.
     */
    public class SurfaceHolderCallBack implements SurfaceHolder.Callback
    {
        /**
         * Is called whenever the surface changes. Passes the new size to the
         * view implementation.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // The new size goes to the surface first; if it differs from the old one, the impl
            // calls back into updateCameraViewport.
            mViewImpl.surfaceChanged(width, height);
            // With false, this ends a suspension caused by surface destruction and restarts vsync,
            // but it leaves a suspension set by suspend() in place.
            mViewImpl.setResumed(false);
        }

        /**
         * Wrapper to join runnable and current {@link SurfaceHolderCallBack}
         * (necessary for implementation of
         * {@link SurfaceHolderCallBack#scheduleNextSurfaceCreated(SurfaceHolder)} )
         */
        public class SurfaceHolderCallbackRunner implements Runnable
        {
            /**
             * The runner keeps the holder and callback so that a delayed retry can re-enter
             * surfaceCreated on the main thread with the same holder.
             */
            public SurfaceHolder mSurfaceHolder;
            public SurfaceHolderCallBack mSurfaceHolderCallBack;

            public SurfaceHolderCallbackRunner(SurfaceHolderCallBack surfaceHolderCallBack, SurfaceHolder holder)
            {
                mSurfaceHolder = holder;
                mSurfaceHolderCallBack = surfaceHolderCallBack;
            }

            @Override
            public void run()
            {
                mSurfaceHolderCallBack.surfaceCreated(mSurfaceHolder);
            }
        }

        /**
         * Function handling unstable surface. Scheduling next
         * {@link SurfaceHolderCallBack#surfaceCreated(SurfaceHolder)} call
         * 25 ms later, at most 5 times.
         */
        public void scheduleNextSurfaceCreated(SurfaceHolder holder)
        {
            // Example: after a first failed attach, retries run about 25 ms apart, up to five of
            // them; once the counter reaches 5, the next failure only logs a warning, which makes
            // six attempts in total.
            if (mRetrySurfaceCreationCounter < 5)
            {
                mRetrySurfaceCreationCounter++;
                new Handler(Looper.getMainLooper()).postDelayed(new SurfaceHolderCallbackRunner(this, holder), 25);
            }
            else
            {
                Log.w("SXR", "NativeWindow is already attached. Bailing out!");
            }
        }

        /*
         * Is called whenever a new surface is created.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Format and type are applied again on the holder that was just created, in the same
            // way initSurfaceHolder sets them.
            holder.setFormat(PixelFormat.TRANSLUCENT);
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

            // surfaceAvailable returns whether the native window could be attached; false leads to
            // a delayed retry instead of the onSurfaceCreated hook.
            if (!mViewImpl.surfaceAvailable(holder.getSurface()))
            {
                scheduleNextSurfaceCreated(holder);
            }
            else
            {
                // Resetting the counter gives each later surface creation its own five retries.
                mRetrySurfaceCreationCounter = 0;
                onSurfaceCreated();
            }
        }

        /**
         * Is called whenever a surface is destroyed.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // The hook runs while the native window is still attached; setSuspended(false) then
            // records a surface-caused suspension and stops vsync before the window is detached.
            onSurfaceDestroyed();
            mViewImpl.setSuspended(false);
            mViewImpl.surfaceDestroyed();
        }
    }

    /**
     * Empty hooks, called after a successful attach and before detaching, for subclasses to
     * override.
     */
    public void onSurfaceCreated()
    {}

    public void onSurfaceDestroyed()
    {}

    /**
     * Retry count for the current surface creation, shared with the callback; it is reset only
     * when an attach succeeds.
     */
    public int mRetrySurfaceCreationCounter;

    /**
     * Created on first use by getCallback and reused after that.
     */
    public SurfaceHolder.Callback mCallback;
    /**
     * The last size pushed to the scenes; new scenes and the FPS indicator start with it because
     * they missed earlier resizes.
     */
    public float mWidth;
    public float mHeight;
    /**
     * Non-null only while the FPS indicator is enabled.
     */
    public SXRFpsIndicator mFpsIndicator;
    public SXRViewImpl mViewImpl;
    public SXR3DScene m3DScene;
    public SXROverlayScene mOverlayScene;

    /**
     * These listener, collision-detector, screenshot and frame-stream methods all forward to the
     * impl's single surface, so they act on the same surface the scenes draw to.
     */
    public void setDrawFrameListener(SXRDrawFrameListener listener)
    {
        mViewImpl.getSurface().setDrawFrameListener(listener);
    }

    public SXRDrawFrameListener getDrawFrameListener()
    {
        return mViewImpl.getSurface().getDrawFrameListener();
    }

    public void addRenderAnimationListener(SXRRenderAnimationListener listener)
    {
        mViewImpl.getSurface().addAnimationListener(listener, false);
    }

    public void removeRenderAnimationListener(SXRRenderAnimationListener listener)
    {
        mViewImpl.getSurface().removeAnimationListener(listener, false);
    }

    public void addCollisionDetector(SXRCollisionDetector detector)
    {
        mViewImpl.getSurface().addCollisionDetector(detector);
    }

    public void removeCollisionDetector(SXRCollisionDetector detector)
    {
        mViewImpl.getSurface().removeCollisionDetector(detector);
    }

    public SXRCollisionDetector getCollisionDetector(int index)
    {
        return mViewImpl.getSurface().getCollisionDetector(index);
    }

    public int getCollisionDetectorsCount()
    {
        return mViewImpl.getSurface().getCollisionDetectorsCount();
    }

    public void addChangesDrawnListener(SXRChangesDrawnListener listener)
    {
        mViewImpl.getSurface().addChangesDrawnListener(listener);
    }

    public void makeScreenShot(Bitmap out, SXRScreenshotOptions options)
    {
        // This overload passes a null listener to the three-argument surface call.
        mViewImpl.getSurface().makeScreenShot(out, options, null);
    }

    public SXRTextureBitmap makeScreenShot(SXRScreenshotOptions options)
    {
        return mViewImpl.getSurface().makeScreenShot(options);
    }

    public void makeScreenShot(Bitmap out, SXRScreenshotOptions options, SXRBitmapScreenshotListener listener)
    {
        mViewImpl.getSurface().makeScreenShot(out, options, listener);
    }

    public void setFrameStreamListener(SXRTexture.DataFormat fmt, SXRTexture.DataType type, SXRFrameStreamListener listener)
    {
        mViewImpl.getSurface().setFrameStreamListener(fmt,type,listener);
    }

    public SXRFrameStreamListener getFrameStreamListener()
    {
        return mViewImpl.getSurface().getFrameStreamListener();
    }

    public void makeScreenShot(SXRScreenshotOptions options, SXRTextureScreenshotListener listener)
    {
        mViewImpl.getSurface().makeScreenShot(options, listener);
    }

    /**
     * Background color is not supported; only logs a warning.
     * 
     * @param color
     *            ignored
     */
    @Override
    public void setBackgroundColor(int color)
    {
        Log.w("SXR", "SXRView doesn't support background color");
    }

    /**
     * Background drawables are not supported; only logs a warning.
     * 
     * @param d
     *            ignored
     */
    @Override
    public void setBackgroundDrawable(Drawable d)
    {
        Log.w("SXR", "SXRView doesn't support drawables");
    }

    /**
     * Returns the {@link SurfaceHolder.Callback} of this view, creating it
     * on first use.
     * 
     * @return a {@link SurfaceHolderCallBack} instance.
     */
    public SurfaceHolder.Callback getCallback()
    {
        // Lazy creation returns the same instance each time, so repeated calls give out a single
        // callback object.
        if (mCallback == null)
        {
            mCallback = new SurfaceHolderCallBack();
        }
        return mCallback;
    }

    /***************************************************************************
     * Continuous rendering *
     **************************************************************************/
    public void setContinuousRendering(SXRContinuousRenderingState userContinuousRendering)
    {
        mViewImpl.setContinuousRendering(userContinuousRendering);
    }

    @Deprecated
    public void setContinuousRendering(boolean userContinuousRendering)
    {
        // true maps to Enabled and false to Disabled.
        if (userContinuousRendering)
        {
            mViewImpl.setContinuousRendering(SXRContinuousRenderingState.Enabled);
        }
        else
        {
            mViewImpl.setContinuousRendering(SXRContinuousRenderingState.Disabled);
        }
    }

    public SXRContinuousRenderingState getContinuousRendering()
    {
        return mViewImpl.getContinuousRendering();
    }

    @Deprecated
    public boolean isContinuousRendering()
    {
        // Any state other than Enabled reads as false here.
        return mViewImpl.getContinuousRendering() == SXRContinuousRenderingState.Enabled;
    }

    /**
     * Get sync count of the surface.
     * 
     * @return sync count.
     */
    public long getSyncCount()
    {
        return mViewImpl.getSurface().getSyncCount();
    }

    /**
     * Get render sync count.
     * 
     * @return sync count.
     */
    public long getRenderSyncCount()
    {
        // Unlike getSyncCount, this reads a static count on SXRSurface rather than the count of
        // this view's surface.
        return SXRSurface.getRenderSyncCount();
    }

    /**
     * Set listener to be executed on every new frame. This listener is used to
     * notify scene about new frame ready to render.
     * 
     * @param listener listener.
     */
    public void setRenderListener(SXRRenderListener listener)
    {
        mViewImpl.getSurface().setRenderListener(listener);
    }

    /**
     * Get listener to be executed on every new frame.
     * 
     * @return listener.
     */
    public SXRRenderListener getRenderListener()
    {
        return mViewImpl.getSurface().getRenderListener();
    }

    public void setFpsIndicator(boolean enable)
    {
        // Enabling twice or disabling twice has no further effect. A new indicator gets the stored
        // size at once, and disabling detaches it before dropping the reference.
        if (enable)
        {
            if (mFpsIndicator == null)
            {
                mFpsIndicator = new SXRFpsIndicator(mViewImpl.getSurface());
                mFpsIndicator.updateViewport(mWidth, mHeight);
            }
        }
        else
        {
            if (mFpsIndicator != null)
            {
                mFpsIndicator.detach();
                mFpsIndicator = null;
            }
        }
    }

    public void setFpsLimit(int fpsLimit)
    {
        mViewImpl.getSurface().setFpsLimit(fpsLimit);
    }

    public int getFpsLimit()
    {
        return mViewImpl.getSurface().getFpsLimit();
    }

    public void remove3DScene()
    {
        if (m3DScene != null)
        {
            // The scene is suspended before it is destroyed. configureSceneCameras then gives a
            // remaining overlay the full camera configuration.
            m3DScene.suspend();
            m3DScene.destroy();
            m3DScene = null;
            configureSceneCameras();
        }
    }

    public void removeOverlayScene()
    {
        // No camera reconfiguration is needed here, because a 3D scene gets the same configuration
        // whether or not an overlay exists.
        if (mOverlayScene != null)
        {
            mOverlayScene.suspend();
            mOverlayScene.destroy();
            mOverlayScene = null;
        }
    }

    public SXR3DScene get3DScene()
    {
        // The scene is created on first access with the current size; reconfiguring the cameras
        // demotes an existing overlay to (false, false, false).
        if (m3DScene == null)
        {
            m3DScene = new SXR3DScene(mViewImpl.getSurface());
            m3DScene.updateViewport(mWidth, mHeight);
            configureSceneCameras();
        }
        return m3DScene;
    }

    public SXROverlayScene getOverlayScene()
    {
        // Created on first access with the current size; if a 3D scene exists, the overlay gets
        // (false, false, false).
        if (mOverlayScene == null)
        {
            mOverlayScene = new SXROverlayScene(mViewImpl.getSurface());
            mOverlayScene.updateViewport(mWidth, mHeight);
            configureSceneCameras();
        }
        return mOverlayScene;
    }

    public void destroy()
    {
        // Destroys the impl's surface, which every scene, listener and screenshot call here
        // depends on.
        mViewImpl.destroy();
    }

    public SXRRenderTarget getDefaultRenderTarget()
    {
        return mViewImpl.getSurface().getDefaultRenderTarget();
    }

    public void setDefaultRenderTarget(SXRRenderTarget renderTarget) {
        mViewImpl.getSurface().setDefaultRenderTarget(renderTarget);
    }

    /***************************************************************************
     * Visibility changes suspend and resume rendering.
     **************************************************************************/
    @Override
    public void setVisibility(int visibility)
    {
        // Setting the current visibility again does nothing, so resume and suspend are not
        // repeated.
        if (getVisibility() == visibility) return;

        // The view is shown before rendering resumes; other values besides VISIBLE, INVISIBLE and
        // GONE are ignored.
        if (visibility == VISIBLE)
        {
            super.setVisibility(visibility);
            resume();
        }
        else if (visibility == INVISIBLE || visibility == GONE)
        {
            // Rendering is suspended before the view is hidden.
            suspend();
            super.setVisibility(visibility);
        }
    }

    public void suspend()
    {
        // The impl is suspended first, which stops vsync and marks the suspension as user-made;
        // then each existing scene is suspended.
        mViewImpl.suspend();
        if (m3DScene != null)
        {
            m3DScene.suspend();
        }
        if (mOverlayScene != null)
        {
            mOverlayScene.suspend();
        }
    }

    public void resume()
    {
        // Scenes resume before the impl, so they are running again when vsync restarts.
        if (m3DScene != null)
        {
            m3DScene.resume();
        }
        if (mOverlayScene != null)
        {
            mOverlayScene.resume();
        }
        mViewImpl.resume();
    }

    public boolean isSuspended()
    {
        // This reflects only suspend() and resume(): it is true until the first resume() and is
        // not affected by surface destruction.
        return mViewImpl.isSuspended();
    }

}
