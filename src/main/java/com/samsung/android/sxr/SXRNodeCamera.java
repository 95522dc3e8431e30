/*
 * Wraps a native camera node. Almost every method forwards to SXRJNI with swigCPtr and this, so
 * the projection, viewport, clear, pass, culling and image-based-lighting state lives on the
 * native side. The Java side keeps only the list of post effects and, for each asynchronous
 * screenshot request, a listener holder in mAsyncListeners. Screenshots come in three forms: into
 * a caller's bitmap, as a returned texture, or as a texture delivered to a listener.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Camera node: projection, viewport, clear state and render pass of what it sees.
 */
public class SXRNodeCamera extends SXRNode {
  /**
   * cMemoryOwn says whether this wrapper owns the native object at cPtr.
   */
  public SXRNodeCamera(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public void setProjection(SXRMatrix4f projection) {
    SXRJNI.SXRNodeCamera_setProjection(swigCPtr, this, projection);
  }

  public SXRMatrix4f getProjection() {
    return SXRJNI.SXRNodeCamera_getProjection(swigCPtr, this);
  }

  public float getFovY() {
    return SXRJNI.SXRNodeCamera_getFovY(swigCPtr, this);
  }

  public void setFovY(float fovY) {
    SXRJNI.SXRNodeCamera_setFovY(swigCPtr, this, fovY);
  }

  public float getZNear() {
    return SXRJNI.SXRNodeCamera_getZNear(swigCPtr, this);
  }

  public void setZNear(float zNear) {
    SXRJNI.SXRNodeCamera_setZNear(swigCPtr, this, zNear);
  }

  public float getZFar() {
    return SXRJNI.SXRNodeCamera_getZFar(swigCPtr, this);
  }

  public void setZFar(float zFar) {
    SXRJNI.SXRNodeCamera_setZFar(swigCPtr, this, zFar);
  }

  public float getAspect() {
    return SXRJNI.SXRNodeCamera_getAspect(swigCPtr, this);
  }

  public void setAspect(float aspect) {
    SXRJNI.SXRNodeCamera_setAspect(swigCPtr, this, aspect);
  }

  public SXRVector2f getViewportSize() {
    return SXRJNI.SXRNodeCamera_getViewportSize(swigCPtr, this);
  }

  /**
   * Sets both the enable flag and the color in one native call; the one-argument overload below
   * passes only the color.
   */
  public void setClearColor(boolean enabled, int color) {
    SXRJNI.SXRNodeCamera_setClearColor__SWIG_0(swigCPtr, this, enabled, color);
  }

  public void setClearColor(int color) {
    SXRJNI.SXRNodeCamera_setClearColor__SWIG_1(swigCPtr, this, color);
  }

  public int getClearColor() {
    return SXRJNI.SXRNodeCamera_getClearColor(swigCPtr, this);
  }

  public void setClearColorEnabled(boolean enabled) {
    SXRJNI.SXRNodeCamera_setClearColorEnabled(swigCPtr, this, enabled);
  }

  public boolean isClearColorEnabled() {
    return SXRJNI.SXRNodeCamera_isClearColorEnabled(swigCPtr, this);
  }

  public void setClearDepth(boolean enabled) {
    SXRJNI.SXRNodeCamera_setClearDepth(swigCPtr, this, enabled);
  }

  public boolean isClearDepthEnabled() {
    return SXRJNI.SXRNodeCamera_isClearDepthEnabled(swigCPtr, this);
  }

  public void setClearStencil(boolean enabled, int value) {
    SXRJNI.SXRNodeCamera_setClearStencil(swigCPtr, this, enabled, value);
  }

  public int getClearStencil() {
    return SXRJNI.SXRNodeCamera_getClearStencil(swigCPtr, this);
  }

  public void setRenderPassName(String name) {
    SXRJNI.SXRNodeCamera_setRenderPassName(swigCPtr, this, name);
  }

  public String getRenderPassName() {
    return SXRJNI.SXRNodeCamera_getRenderPassName(swigCPtr, this);
  }

  public void setRenderPassOrder(int order) {
    SXRJNI.SXRNodeCamera_setRenderPassOrder(swigCPtr, this, order);
  }

  public int getRenderPassOrder() {
    return SXRJNI.SXRNodeCamera_getRenderPassOrder(swigCPtr, this);
  }

  public void setShadowPass(boolean enabled) {
    SXRJNI.SXRNodeCamera_setShadowPass(swigCPtr, this, enabled);
  }

  public boolean isShadowPassEnabled() {
    return SXRJNI.SXRNodeCamera_isShadowPassEnabled(swigCPtr, this);
  }

  public void setFrustumCulling(boolean enabled) {
    SXRJNI.SXRNodeCamera_setFrustumCulling(swigCPtr, this, enabled);
  }

  public boolean isFrustumCullingEnabled() {
    return SXRJNI.SXRNodeCamera_isFrustumCullingEnabled(swigCPtr, this);
  }

  public void setScissors(boolean enabled) {
    SXRJNI.SXRNodeCamera_setScissors(swigCPtr, this, enabled);
  }

  public void setScissorsRect(float x, float y, float width, float height) {
    SXRJNI.SXRNodeCamera_setScissorsRect(swigCPtr, this, x, y, width, height);
  }

  public void activate() {
    SXRJNI.SXRNodeCamera_activate(swigCPtr, this);
  }

  public void setIBLIntensity(float diffuse, float specular) {
    SXRJNI.SXRNodeCamera_setIBLIntensity(swigCPtr, this, diffuse, specular);
  }

  public SXRRay getRay(float x, float y) {
    return SXRJNI.SXRNodeCamera_getRay(swigCPtr, this, x, y);
  }

  public SXRNodeCamera(boolean attachedToScene) {
    // Creates a new native camera and takes ownership of it, since cMemoryOwn is true.
    this(SXRJNI.new_SXRNodeCamera(attachedToScene), true);
  }

  /**
   * Order in which the camera draws its visible nodes.
   */
  public enum SortingMode {
    /**
     * setSortingMode sends the ordinal, so the order of these constants must match the native
     * values: None 0, RenderingOrder 1, ZOrder 2.
     */
    None,
    RenderingOrder,
    ZOrder
  }

  /**
   * Post effects are kept here too, so they stay reachable while the native camera uses them.
   */
  private final ArrayList<SXRPostEffect> mPostEffects = new ArrayList<>();

  public SXRNodeCamera() {
    // Not attached to a scene by default.
    this(false);
  }

  public void setViewport(float x, float y, float width, float height) {
    SXRJNI.SXRNodeCamera_setViewport(swigCPtr, this, x, y, width, height);
  }

  public void setSortingMode(SortingMode mode) {
    SXRJNI.SXRNodeCamera_setSortingMode(swigCPtr, this, mode.ordinal());
  }

  public void setRenderTarget(SXRRenderTarget target) {
    SXRJNI.SXRNodeCamera_setRenderTarget(swigCPtr, this, SXRRenderTarget.getCPtr(target), target);
  }

  public void addPostEffect(SXRPostEffect effect) {
    // The Java list is updated first, then the native camera. add does not check for duplicates,
    // so the same effect can be listed twice.
    mPostEffects.add(effect);
    SXRJNI.SXRNodeCamera_addPostEffect(swigCPtr, this, SXRPostEffect.getCPtr(effect), effect);
  }

  public void removePostEffect(SXRPostEffect effect) {
    // ArrayList.remove drops only the first matching entry, compared by equals.
    mPostEffects.remove(effect);
    SXRJNI.SXRNodeCamera_removePostEffect(swigCPtr, this, SXRPostEffect.getCPtr(effect), effect);
  }

  public void removeAllPostEffects() {
    mPostEffects.clear();
    // Clears the Java list first, then every effect on the native camera.
    SXRJNI.SXRNodeCamera_removeAllPostEffects(swigCPtr, this);
  }

  public Collection<SXRPostEffect> getPostEffects() {
    // A read-only view, not a snapshot: later add or remove calls show through it.
    return Collections.unmodifiableList(mPostEffects);
  }

  public void setIBLBrdf(SXRTextureBitmap texture) {
    // A null texture is passed on as a null property.
    SXRTextureProperty property = (texture == null) ? null : texture.mImpl;
    SXRJNI.SXRNodeCamera_setIBLBrdf(swigCPtr, this, SXRProperty.getCPtr(property), property);
  }

  public void setIBLDiffuse(SXRTextureCubemap texture) {
    SXRTextureProperty property = (texture == null) ? null : texture.mImpl;
    SXRJNI.SXRNodeCamera_setIBLDiffuse(swigCPtr, this, SXRProperty.getCPtr(property), property);
  }

  public void setIBLSpecular(SXRTextureCubemap texture) {
    SXRTextureProperty property = (texture == null) ? null : texture.mImpl;
    SXRJNI.SXRNodeCamera_setIBLSpecular(swigCPtr, this, SXRProperty.getCPtr(property), property);
  }

  public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options) {
    makeScreenShot(bitmap, options, null);
  }

  /**
   * Same rules as SXRSurface.makeScreenShot: the holder stays in mAsyncListeners until it
   * completes.
   */
  public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options, SXRBitmapScreenshotListener listener) {
    // Checked before any holder is made or native call runs, so a null bitmap leaves no listener
    // behind.
    if (bitmap == null) {
      throw new NullPointerException("Parameter bitmap can't be null");
    }
    // With no listener, no holder is made and getCPtr receives null.
    SXRBitmapScreenshotListenerHolder holder = (listener == null) ? null : new SXRBitmapScreenshotListenerHolder(mAsyncListeners, listener);
    // With no options or no area, an empty Rect with all four edges at 0 is passed.
    Rect area = (options == null || options.mArea == null) ? new Rect() : options.mArea;
    SXRJNI.SXRNodeCamera_makeScreenShot__SWIG_0(swigCPtr, this, bitmap, area.left, area.top, area.right, area.bottom,
        SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options),
        SXRGraphicBufferScreenshotListenerBase.getCPtr(holder), holder);
    // The holder is kept in mAsyncListeners only after the native call returns; a null holder is
    // never added.
    if (holder != null) {
      mAsyncListeners.add(holder);
    }
  }

  /**
   * Synchronous form: the texture is returned directly, with no holder or listener.
   */
  public SXRTextureBitmap makeScreenShot(SXRScreenshotOptions options) {
    Rect area = (options == null || options.mArea == null) ? new Rect() : options.mArea;
    // Width and height are cast to int, which truncates: 640.7 becomes 640.
    SXRVector2f size = (options == null || options.mSize == null) ? new SXRVector2f() : options.mSize;
    long cPtr = SXRJNI.SXRNodeCamera_makeScreenShot__SWIG_2(swigCPtr, this, (int) size.x, (int) size.y,
        area.left, area.top, area.right, area.bottom, SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options));
    // A zero pointer still yields an SXRTextureBitmap, wrapping null; otherwise the new property
    // owns the native texture.
    return new SXRTextureBitmap((cPtr == 0) ? null : new SXRBitmapTexture2DProperty(cPtr, true));
  }

  public void makeScreenShot(SXRScreenshotOptions options, SXRTextureScreenshotListener listener) {
    // Unlike the bitmap form, a holder is always made here, even for a null listener, and it is
    // always added after the native call.
    SXRPropertyScreenshotListenerHolder holder = new SXRPropertyScreenshotListenerHolder(mAsyncListeners, listener);
    Rect area = (options == null || options.mArea == null) ? new Rect() : options.mArea;
    SXRVector2f size = (options == null || options.mSize == null) ? new SXRVector2f() : options.mSize;
    // options may be null; it is passed as it is to getFlags and getMask.
    SXRJNI.SXRNodeCamera_makeScreenShot__SWIG_1(swigCPtr, this, (int) size.x, (int) size.y,
        area.left, area.top, area.right, area.bottom, SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options),
        SXRPropertyScreenshotListenerBase.getCPtr(holder), holder);
    mAsyncListeners.add(holder);
  }

}
