package com.samsung.android.sdk.sketchbook.rendering;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRContextConfiguration;
import com.samsung.android.sxr.SXROffscreenRenderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class of offscreen scene for SketchBook Library.
 * <p>
 * This class manages a SXROffscreenRenderer object.
 */
public class SBOffScreenScene extends SBScene
{

  /**
   * Preset of 4x multisampling with vsync, used by the deprecated SurfaceTexture and size-only
   * constructors.
   */
  public static class MS4XVSyncConfig extends SXRContextConfiguration
  {
    public MS4XVSyncConfig()
    {
      mAntiAliasing = SXRAntiAliasing.MS4X;
      mVSync = true;
    }
  }

  /**
   * Same as MS4XVSyncConfig but with vsync off, used by the deprecated Surface constructor.
   */
  public static class MS4XConfig extends SXRContextConfiguration
  {
    public MS4XConfig()
    {
      mAntiAliasing = SXRAntiAliasing.MS4X;
      mVSync = false;
    }
  }

  public final SXROffscreenRenderer nativeRenderer;
  public final List<SBDrawFrameListener> drawFrameListeners = new CopyOnWriteArrayList<>();

  /**
   * Private, so instances come from Builder or the deprecated constructors. Both paths register
   * the frame-end hook below.
   */
  private SBOffScreenScene(SXROffscreenRenderer nativeRenderer)
  {
    super(nativeRenderer.get3DScene());
    this.nativeRenderer = nativeRenderer;
    // Runs after every drawn frame. The copy-on-write list lets listeners be added or removed
    // while it is being iterated.
    nativeRenderer.setDrawFrameListener(() -> drawFrameListeners.forEach(SBDrawFrameListener::onFrameEnd));
  }

  /**
   * A builder class of the offscreen scene.
   * mVSync is enabled.
   * Anti-Aliasing is enabled.
   */
  public static class Builder
  {
    public final Context context;
    public final SXRContextConfiguration configuration;
    public int width, height;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    /**
     * The constructor of this builder.
     *
     * @param context The context of this scene
     */
    public Builder(Context context)
    {
      configuration = new SXRContextConfiguration();
      this.context = context;
      // -1 marks the size as unset; build passes it on unchanged if no sized target was chosen.
      width = height = -1;
      surfaceTexture = null;
      surface = null;

      // Defaults are vsync on and 4x multisampling, which matches the class comment.
      configuration.mVSync = true;
      configuration.mAntiAliasing = SXRAntiAliasing.MS4X;
    }

    /**
     * Sets whether anti-aliasing is set or not.
     *
     * @param antiAliasingEnabled true, if it is set, false otherwise.
     * @return this builder
     */
    public Builder setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
      configuration.mAntiAliasing = antiAliasingEnabled ? SXRAntiAliasing.MS4X : SXRAntiAliasing.Disabled;
      return this;
    }

    /**
     * Sets a render target that has width and height.
     *
     * @param width  The width of a render target.
     * @param height The height of a render target.
     * @return this builder
     */
    public Builder setRenderTarget(int width, int height)
    {
      this.width = width;
      this.height = height;

      // Clearing both surface targets makes build fall back to the plain sized render target.
      surfaceTexture = null;
      surface = null;
      return this;
    }

    /**
     * Sets whether v-sync is set or not.
     *
     * @param vSync true, if it is set, false otherwise.
     * @return this builder
     */
    public Builder setVSyncRenderingEnabled(boolean vSync)
    {
      configuration.mVSync = vSync;
      return this;
    }

    /**
     * Sets a rendering target that the scene renders to the SurfaceTexture object.
     * The size of this render target is width and height.
     *
     * @param st     a SurfaceTexture object where a scene will be rendered to.
     * @param width  The width of a render target.
     * @param height The height of a render target.
     * @return this builder
     */
    public Builder setRenderTarget(SurfaceTexture st, int width, int height)
    {
      surfaceTexture = st;
      this.width = width;
      this.height = height;
      // Each setRenderTarget clears the other target kinds, so only the most recent call decides
      // the target.
      surface = null;
      return this;
    }

    /**
     * Sets a rendering target that the scene renders to the Surface object.
     *
     * @param surface a Surface object where a scene will be rendered to.
     * @return this builder
     */
    public Builder setRenderTarget(Surface surface)
    {
      // The width and height stay as they were but are not used by the Surface path in build.
      this.surface = surface;
      surfaceTexture = null;
      return this;
    }

    /**
     * Creates and returns a SBOffScreenScene object for this builder.
     *
     * @return a SBOffScreenScene object for this builder.
     */
    public SBOffScreenScene build()
    {
      SBOffScreenScene scene;

      // Priority order: SurfaceTexture first, then Surface, then a plain offscreen target of width
      // by height.
      if (surfaceTexture != null) {
        scene = new SBOffScreenScene(new SXROffscreenRenderer(context, surfaceTexture, configuration, width, height));
      } else if (surface != null) {
        scene = new SBOffScreenScene(new SXROffscreenRenderer(context, surface, configuration));
      } else {
        scene = new SBOffScreenScene(new SXROffscreenRenderer(context, configuration, width, height));
      }
      // Built scenes render on demand and start resumed without waiting for a lifecycle resume
      // event.
      scene.setContinuousRendering(false);
      scene.onResume();
      return scene;
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause()
  {
    // Does the same as suspend(), but is triggered by the lifecycle pause event.
    nativeRenderer.suspend();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void onResume()
  {
    nativeRenderer.resume();
  }

  /**
   * Add a new draw frame listener to the scene.
   *
   * @param listener a new draw frame listener
   */
  public void addDrawFrameListener(final SBDrawFrameListener listener)
  {
    drawFrameListeners.add(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void cleanUp()
  {
    // The native renderer is destroyed before the base class clears listeners, lights and the
    // camera. The base cleanUp needs setLifecycle to have been called.
    nativeRenderer.destroy();
    super.cleanUp();
  }

  /**
   * Removes a DrawFrameListener object from the drawFrameListeners list.
   *
   * @param listener The DrawFrameListener object to be removed
   */
  public void removeDrawFrameListener(final SBDrawFrameListener listener)
  {
    synchronized (drawFrameListeners) {
      drawFrameListeners.remove(listener);
    }
  }

  /**
   * Sets whether this scene is rendered continuously or not.
   *
   * @param value true, if you want to use continuous rendering, false otherwise.
   */
  public void setContinuousRendering(boolean value)
  {
    nativeRenderer.setContinuousRendering(value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFpsLimit(int fpsLimit)
  {
    nativeRenderer.setFpsLimit(fpsLimit);
  }

  /**
   * Suspend the scene.
   */
  public void suspend()
  {
    nativeRenderer.suspend();
  }

  @Deprecated
  public SBOffScreenScene(Context context, Surface surface)
  {
    this(new SXROffscreenRenderer(context, surface, new MS4XConfig()));
    // Unlike build(), this constructor leaves the renderer unresumed.
    nativeRenderer.setContinuousRendering(false);
  }

  @Deprecated
  public SBOffScreenScene(Context context, SurfaceTexture st, int textureWidth, int textureHeight)
  {
    this(new SXROffscreenRenderer(context, st, new MS4XVSyncConfig(), textureWidth, textureHeight));
    nativeRenderer.setContinuousRendering(false);
    // Only this deprecated constructor resumes the renderer, matching what build() does.
    nativeRenderer.resume();
  }

  @Deprecated
  public SBOffScreenScene(Context context, int textureWidth, int textureHeight)
  {
    this(new SXROffscreenRenderer(context, new MS4XVSyncConfig(), textureWidth, textureHeight));
    // Unlike build(), this constructor leaves the renderer unresumed.
    nativeRenderer.setContinuousRendering(false);
  }
}
