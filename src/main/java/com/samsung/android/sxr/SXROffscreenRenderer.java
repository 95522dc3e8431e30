package com.samsung.android.sxr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

/**
 * Renders SXR scenes offscreen, into a {@link SurfaceTexture}, a {@link Surface}
 * or an internally created surface.
 * <p>
 * Must be created on the UI thread.
 */
public class SXROffscreenRenderer
{
	public SXRContext mContext;
	public SXR3DScene m3DScene;
	public SXROverlayScene mOverlayScene;

	public SXRSurface mSurface;
	public int mWidth;
	public int mHeight;

	public int mCurrentWidth;
	public int mCurrentHeight;

	public SXRContextConfiguration mContextConfiguration = null;

	public SurfaceTexture mSurfaceTexture;

	private Surface mTextureSurface;

	/**
	 * Create a new renderer
	 *
	 * @param context Current context for SXR.
	 * @param width `int` value representing current framebuffer width in pixels.
	 * @param height `int` value representing current framebuffer height in pixels.
	 */
	public SXROffscreenRenderer(Context context,int width,int height)
	{
		this(context,null,width,height);
	}

	/**
	 * Create a new renderer
	 *
	 * @param context Current context for SXR.
	 * @param width `int` value representing current framebuffer width in pixels.
	 * @param height `int` value representing current framebuffer height in pixels.
	 * @param configuration Configuration of the current renderer.
	 */
	public SXROffscreenRenderer(Context context,SXRContextConfiguration configuration,int width,int height)
	{
		this(context,null,configuration,width,height);
	}

	/**
	 * Without a texture the context attaches to an internally created surface of width x height;
	 * with one, rendering goes into the texture.
	 */
	public SXROffscreenRenderer(Context context,SurfaceTexture surfaceTexture,SXRContextConfiguration configuration,int width,int height)
	{
		init(context, configuration, width, height);

		if ( surfaceTexture != null )
		{
			// The buffer size is set before attaching, so the texture starts at width x height
			// instead of its own default size.
			surfaceTexture.setDefaultBufferSize(width, height);
			setSurfaceTexture(surfaceTexture);
		}
		else
		{
			mContext.attachToSurface(mSurface,width,height, mContextConfiguration);
			mSurface.setSize(mWidth, mHeight);
		}

	}

	/**
	 * Create a new renderer
	 *
	 * @param context Current context for SXR.
	 * @param surface Surface to render into.
	 * @param configuration Configuration for the current SXR renderer.
	 */
	public SXROffscreenRenderer(Context context,Surface surface,SXRContextConfiguration configuration)
	{
		// -1 x -1 is stored as the size until the first resize callback supplies the real one, so
		// scenes created before that get a -1 x -1 viewport.
		init(context, configuration, -1, -1);
		// Size is unknown here; it is taken from the size change listener.
		mContext.attachToNativeWindow(mSurface,surface,mContextConfiguration,true);
	}

	/**
	 * Destroys the current renderer.
	 */
	public void destroy()
	{
		// Order: stop the scenes, then detach any attached texture, then destroy the surface. The
		// texture step does nothing when no texture was given.
		suspend();
		setSurfaceTexture(null);
		mSurface.destroy();
	}

	/**
	 * Resumes current renderer.
	 */
	public void resume()
	{
		// Does nothing unless suspended. Scenes resume before the surface, the reverse of
		// suspend().
		if (!mSurface.isSuspended())
		{
			return;
		}

		if ( m3DScene != null )
		{
			m3DScene.resume();
		}

		if ( mOverlayScene != null )
		{
			mOverlayScene.resume();
		}

		mSurface.resume();
	}

	/**
	 * Suspends current renderer.
	 */
	public void suspend()
	{
		// Does nothing if already suspended, so calling it twice, or destroy() after suspend(), is
		// harmless.
		if ( mSurface.isSuspended() )
		{
			return;
		}

		mSurface.suspend();

		if ( m3DScene != null )
		{
			m3DScene.suspend();
		}

		if ( mOverlayScene != null )
		{
			mOverlayScene.suspend();
		}
	}

	public long getRenderSyncCount() {

		return SXRSurface.getRenderSyncCount();

	}

	/**
	 * A null camera is ignored.
	 */
	public static void configCamera( SXRNodeCamera sxrCamera, boolean bClearColor, boolean bClearDepth, boolean bClearStencil )
	{
		if ( sxrCamera == null )
		{
			return;
		}

		sxrCamera.setClearDepth(bClearDepth);
		sxrCamera.setClearColor(bClearColor, -1);
		sxrCamera.setClearStencil(bClearStencil, -1);
	}

	public SXRContinuousRenderingState getContinuousRendering()
	{
		return mSurface.getUserContinuousRendering();
	}

	/**
	 * Whether continuous rendering is enabled.
	 *
	 * @return <code>true</code> if continuous rendering is enabled. Otherwise, will return <code>false</code>.
	 */
	@Deprecated
	public boolean isContinuousRendering()
	{
		// Only Enabled reads as true; every other state reads as false.
		return mSurface.getUserContinuousRendering() == SXRContinuousRenderingState.Enabled;
	}

	/**
	 * Sets whether rendering should run on a continuous loop or not.
	 *
	 * @param continuousRender
	 *     state to control rendering.
	 * @see SXRContinuousRenderingState
	 */
	public void setContinuousRendering(SXRContinuousRenderingState continuousRender)
	{
		this.mSurface.setUserContinuousRendering(continuousRender);
	}

	@Deprecated
	public void setContinuousRendering(boolean continuousRender)
	{
		// false maps to Disabled.
		this.mSurface.setUserContinuousRendering(continuousRender ? SXRContinuousRenderingState.Enabled : SXRContinuousRenderingState.Disabled);
	}

	public long getSyncCount() {
		return mSurface.getSyncCount();
	}

	/**
	 * Capture current context into given {@link Bitmap}.
	 *
	 * @param bitmap {@link Bitmap} to store current screenshot information.
	 * @param screenShotOptions
	 *     {@link SXRScreenshotOptions} for SXR screenshot properties.
	 */
	public void makeScreenShot(final Bitmap bitmap, final SXRScreenshotOptions screenShotOptions)
	{
		mSurface.makeScreenShot(bitmap, screenShotOptions, null);
	}

	/**
	 * Capture current context into given {@link Bitmap} and register a
	 * {@link SXRBitmapScreenshotListener} to be notified with the screenshot.
	 *
	 * @param bitmap {@link Bitmap} to store current screenshot information.
	 * @param screenShotOptions
	 *     {@link SXRScreenshotOptions} for SXR screenshot properties.
	 * @param screenShotListener
	 *     {@link SXRBitmapScreenshotListener} to handle with screenshot on {@link Bitmap}.
	 */
	public void makeScreenShot(final Bitmap bitmap, final SXRScreenshotOptions screenShotOptions, SXRBitmapScreenshotListener screenShotListener)
	{
		mSurface.makeScreenShot(bitmap, screenShotOptions, screenShotListener);
	}

	/**
	 * Capture current context and return a {@link SXRTextureBitmap} containing the SXR screenshot.
	 *
	 * @param recordOptions
	 *     {@link SXRScreenshotOptions} for SXR screenshot properties.
	 * @return {@link SXRTextureBitmap} containing current screenshot information.
	 */
	public SXRTextureBitmap makeScreenShot(final SXRScreenshotOptions recordOptions)
	{
		return mSurface.makeScreenShot(recordOptions);
	}

	/**
	 * Capture current context and pass it to the given {@link SXRTextureScreenshotListener}.
	 *
	 * @param screenShotOptions
	 *     {@link SXRScreenshotOptions} for SXR screenshot properties.
	 * @param screenShotListener
	 *     {@link SXRTextureScreenshotListener} to handle with the screenshot.
	 */
	public void makeScreenShot(final SXRScreenshotOptions screenShotOptions, SXRTextureScreenshotListener screenShotListener)
	{
		mSurface.makeScreenShot(screenShotOptions, screenShotListener);
	}

	public SXR3DScene get3DScene()
	{
		// Created once, on first use. The 3D camera clears color, depth and stencil, and its
		// viewport starts at the current mWidth x mHeight.
		if ( m3DScene == null )
		{
			m3DScene = new SXR3DScene(mSurface);
			configCamera(m3DScene.getCamera(), true, true, true );
			m3DScene.updateViewport(mWidth,mHeight);
		}

		return m3DScene;
	}

	public SXROverlayScene getOverlayScene()
	{
		if (mOverlayScene == null)
		{
			mOverlayScene = new SXROverlayScene(mSurface);
			// The overlay camera clears nothing, so buffer contents already drawn are kept under
			// it.
			configCamera(mOverlayScene.getCamera(), false, false, false );
			mOverlayScene.updateViewport(mWidth,mHeight);
		}

		return mOverlayScene;
	}

	public void addCollisionDetector(SXRCollisionDetector collisionDetector)
	{
		mSurface.addCollisionDetector(collisionDetector);
	}

	public void removeCollisionDetector(SXRCollisionDetector collisionDetector)
	{
		mSurface.removeCollisionDetector(collisionDetector);
	}

	public SXRCollisionDetector getCollisionDetector(int index)
	{
		return mSurface.getCollisionDetector(index);
	}

	public int getCollisionDetectorsCount()
	{
		return mSurface.getCollisionDetectorsCount();
	}

	public void addRenderAnimationListener(SXRRenderAnimationListener renderAnimationListener)
	{	mSurface.addAnimationListener(renderAnimationListener, false); }

	public void removeRenderAnimationListener(SXRRenderAnimationListener renderAnimationListener)
	{	mSurface.removeAnimationListener(renderAnimationListener, false); }

	public void setDrawFrameListener(SXRDrawFrameListener drawFrameListener)
	{	mSurface.setDrawFrameListener(drawFrameListener); }

	public SXRDrawFrameListener getDrawFrameListener()
	{	return mSurface.getDrawFrameListener(); }

	public void setFpsLimit(int fpsLimit) { mSurface.setFpsLimit(fpsLimit); }

	public int getFpsLimit() { return mSurface.getFpsLimit(); }

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void addChangesDrawnListener(SXRChangesDrawnListener changesDrawnListener)
	{
		mSurface.addChangesDrawnListener(changesDrawnListener);
	}

	public void setFrameStreamListener(SXRTexture.DataFormat dataFormat, SXRTexture.DataType dataType,
			SXRFrameStreamListener frameStreamListener)
	{
		mSurface.setFrameStreamListener(dataFormat, dataType, frameStreamListener);
	}

	public SXRFrameStreamListener getFrameStreamListener()
	{
		return mSurface.getFrameStreamListener();
	}

	public SXRRenderTarget getDefaultRenderTarget()
	{
		return mSurface.getDefaultRenderTarget();
	}

	public void setDefaultRenderTarget(SXRRenderTarget value)
	{
		mSurface.setDefaultRenderTarget(value);
	}

	private void init(Context context, SXRContextConfiguration configuration, int width, int height)
	{
		// Any thread other than the main looper's thread gets a RuntimeException before any field
		// is set.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			throw new RuntimeException("Creation of renderer outside of the UI thread does not allowed");
		}

		mWidth = width;
		mHeight = height;
		// -1 makes the first resize to a real size always differ, so the scenes are updated on it.
		mCurrentWidth = -1;
		mCurrentHeight = -1;

		initContextConfiguration(configuration);

		// Reads the copied configuration, so a null configuration uses the default shader cache
		// setting.
		mContext = new SXRContext(context, mContextConfiguration.mUseShaderCache);
		mSurface = new SXRSurface(width, height, mContextConfiguration);
		// Every surface resize is routed into the scene viewports.
		mSurface.setSizeChangeListener(new SXRSurfaceSizeChangeListener()
		{
			@Override
			public void onResize(float width, float height)
			{
				updateCameraViewport(width, height);
			}
		});
	}


	private void initContextConfiguration(SXRContextConfiguration value)
	{
		// Always a new object. The caller's fields are copied one by one, so later changes to the
		// caller's object do not reach the renderer. A field not listed here keeps its default
		// value.
		mContextConfiguration = new SXRContextConfiguration();
		if (value != null)
		{
			mContextConfiguration.mRedSize = value.mRedSize;
			mContextConfiguration.mGreenSize = value.mGreenSize;
			mContextConfiguration.mBlueSize = value.mBlueSize;
			mContextConfiguration.mAlphaSize = value.mAlphaSize;
			mContextConfiguration.mDepthSize = value.mDepthSize;
			mContextConfiguration.mStencilSize = value.mStencilSize;
			mContextConfiguration.mDirtyBoxVisualization = value.mDirtyBoxVisualization;
			mContextConfiguration.mRecreateSurfaceOnSizeChange = value.mRecreateSurfaceOnSizeChange;
			mContextConfiguration.mBackgroundThreadCount = value.mBackgroundThreadCount;
			mContextConfiguration.mVSync = value.mVSync;
			mContextConfiguration.mEnableShaderOptimizer = value.mEnableShaderOptimizer;
			mContextConfiguration.mAntiAliasing = value.mAntiAliasing;
			mContextConfiguration.mShadowSamplerType = value.mShadowSamplerType;
			mContextConfiguration.mSoftShadows = value.mSoftShadows;
			mContextConfiguration.mMaxLightSourceCount = value.mMaxLightSourceCount;
			mContextConfiguration.mMaxShadowMapCount = value.mMaxShadowMapCount;
			mContextConfiguration.mMaxHemiShadowMapCount = value.mMaxHemiShadowMapCount;
			mContextConfiguration.mMaxOmniShadowMapCount = value.mMaxOmniShadowMapCount;
			mContextConfiguration.mSrgbTransform = value.mSrgbTransform;
			mContextConfiguration.mUseShaderCache = value.mUseShaderCache;
			mContextConfiguration.mHDRPipeline = value.mHDRPipeline;
		}
	}

	private void setSurfaceTexture(SurfaceTexture value)
	{
		// Passing the current texture again does nothing, with no detach or reattach.
		if (mSurfaceTexture == value)
		{
			return;
		}

		if ( mSurfaceTexture != null )
		{
			// The old texture is detached before a new one is attached, and also when the value is
			// null.
			mContext.detachFromNativeWindow(mSurface);
			mTextureSurface.release();
			mTextureSurface = null;
		}

		mSurfaceTexture = value;

		if ( mSurfaceTexture != null )
		{
			// Each attach wraps the texture in a new Surface.
			Surface newSurface = new Surface(value);
			mTextureSurface = newSurface;
			mContext.attachToNativeWindow(mSurface, newSurface, mContextConfiguration);
			mSurface.setSize(mWidth, mHeight);
		}
	}

	private void updateCameraViewport( float newViewportWidth, float newViewportHeight )
	{
		// Float sizes are truncated, e.g. 1079.9 becomes 1079, but the scenes receive the
		// unrounded floats.
		mWidth = (int) newViewportWidth;
		mHeight = (int) newViewportHeight;

		// Scenes are updated only when the truncated size changes, e.g. 1079.2 then 1079.8 updates
		// once.
		if ( ( mWidth != mCurrentWidth ) || ( mHeight != mCurrentHeight ) )
		{
			mCurrentWidth = mWidth;
			mCurrentHeight = mHeight;

			if ( m3DScene != null )
			{
				m3DScene.updateViewport(newViewportWidth,newViewportHeight);
			}

			if ( mOverlayScene != null )
			{
				mOverlayScene.updateViewport(newViewportWidth,newViewportHeight);
			}
		}
	}
}
