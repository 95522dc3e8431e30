/*
 * Wraps a native image node with a two-dimensional size and content rectangle, whose look comes
 * from an SXRMaterialImage and whose shape comes from a geometry kept in an SXRGeometryHolder.
 * Each instance owns one MaterialHandler, which setMaterial adds to the current material and
 * removes from the one it replaces. The create factories build a node and its material in one
 * step, from either a packed color or a texture bitmap. Lighting, shadow and rendering-order calls
 * go straight to the static SXRNode helpers; size and content rectangle go through SXRJNI with the
 * native pointer.
 */
package com.samsung.android.sxr;

import android.graphics.RectF;

public class SXRNodeImage extends SXRNode implements SXRRenderingOrderInterface, SXRLightingInterface, SXRShadowInterface {

  /**
   * Every construction path ends here. The node starts with the fixed RGBA color that
   * setMaterial(null) also restores. The handler is made once, so the same object can be added to
   * and removed from materials.
   */
  public SXRNodeImage(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    SXRNode.setColor(this, 1.0f, 0.5f, 0.75f, 1.0f);
    mMaterialHandler = new SXRNode.MaterialHandler(this);
  }

  public SXRNodeImage() {
    this(SXRJNI.new_SXRNodeImage(), true);
  }

  public static SXRNodeImage create(int color) {
    SXRNodeImage instance = new SXRNodeImage();
    SXRMaterialImage image = new SXRMaterialImage();
    image.setColor(color);
    instance.setMaterial(image);
    return instance;
  }

  /**
   * Takes geometry from the texture's nine-patch geometry and sizes the node to the texture's
   * width and height before attaching a material that holds the texture; a null texture throws
   * NullPointerException.
   */
  public static SXRNodeImage create(SXRTextureBitmap texture) {
      if (texture == null)
          throw new NullPointerException("Parameter texture can't be null");

      SXRNodeImage instance = new SXRNodeImage();
      instance.setGeometry(texture.getNinePatchGeometry());
      instance.setSize(texture.getWidth(), texture.getHeight());
      SXRMaterialImage image = new SXRMaterialImage();
      image.setTexture(texture);
      instance.setMaterial(image);
      return instance;
  }



  /**
   * Passing the current material again returns at once, so the handler is not added twice. A
   * non-null material leaves blend mode and color as they are; null resets them to Multiply and
   * the constructor's default color.
   */
  public void setMaterial(SXRMaterialImage material) {
    if (mMaterial == material) {
      return;
    }
    if (mMaterial != null) {
      mMaterial.removeContainer(mMaterialHandler);
    }
    if (material != null) {
      material.addContainer(mMaterialHandler);
    } else {
      SXRNode.setBlendMode(this, com.samsung.android.sxr.SXRBlendMode.Multiply.ordinal());
      SXRNode.setColor(this, 1.0f, 0.5f, 0.75f, 1.0f);
    }
    mMaterial = material;
  }


  /**
   * The holder is made lazily on the first call. On later calls the old geometry is removed first,
   * using the attached-to-scene flag, and then the new one is set against the current surface.
   */
  public void setGeometry(SXRGeometry geometry) {
    SXRGeometry lastGeo = SXRGeometryHolder.getGeometry(mGeometryHolder);
    if (lastGeo == geometry) {
      return;
    }
    if (mGeometryHolder != null) {
      mGeometryHolder.removeGeometry(mAttachedToScene);
    } else {
      mGeometryHolder = new SXRGeometryHolder();
    }
    setGeometryGenerator(geometry);
    mGeometryHolder.setGeometry(geometry, getSurface(), null, mAttachedToScene);
  }


  public SXRGeometry getGeometry() {
    return SXRGeometryHolder.getGeometry(mGeometryHolder);
  }

  @Override
  public void setRenderingOrder(int renderingorder) {
    SXRNode.setRenderingOrder(this, renderingorder);

  }


  @Override
  public int getRenderingOrder() {
    return SXRNode.getRenderingOrder(this);
  }


  @Override
  public void setLightReceiving(boolean enable) {
    SXRNode.setLightReceiving(this, enable);
  }


  @Override
  public boolean isLightReceivingEnabled() {
    return SXRNode.isLightReceivingEnabled(this);
  }


  @Override
  public void setShadowCasting(boolean enable) {
    SXRNode.setShadowCasting(this, enable);
  }


  @Override
  public boolean isShadowCastingEnabled() {
    return SXRNode.isShadowCastingEnabled(this);
  }


  @Override
  public void setShadowReceiving(boolean enable) {
    SXRNode.setShadowReceiving(this, enable);
  }


  @Override
  public boolean isShadowReceivingEnabled() {
    return SXRNode.isShadowReceivingEnabled(this);
  }


  @Override
  public void setDoubleSidedShadow(boolean enable) {
    SXRNode.setDoubleSidedShadow(this, enable);
  }


  @Override
  public boolean isDoubleSidedShadowEnabled() {
    return SXRNode.isDoubleSidedShadowEnabled(this);
  }


  @Override
  public void setShadowDepthBias(float fixed, float normal) {
    SXRNode.setShadowDepthBias(this, fixed, normal);
  }


  @Override
  public float getShadowDepthFixedBias() {
    return SXRNode.getShadowDepthFixedBias(this);
  }


  @Override
  public float getShadowDepthNormalBias() {
    return SXRNode.getShadowDepthNormalBias(this);
  }

  @Override
  public void onEvent(int event) {
    SXRGeometryHolder.processEvent(mGeometryHolder, getSurface(), event);
  }
  public void setContentRect(RectF rect) {
    setContentRect(rect.left, rect.top, rect.right, rect.bottom);
  }


  public SXRVector2f getSize() {
    return SXRJNI.SXRNodeImage_getSize(swigCPtr, this);
  }

  public RectF getContentRect() {
    return SXRJNI.SXRNodeImage_getContentRect(swigCPtr, this);
  }

  public void setContentRect(float left, float top, float right, float bottom) {
    SXRJNI.SXRNodeImage_setContentRect(swigCPtr, this, left, top, right, bottom);
  }

  public void setSize(float x, float y) {
    SXRJNI.SXRNodeImage_setSize(swigCPtr, this, x, y);
  }

  public void setSize(SXRVector2f size) {
    setSize(size.x, size.y);
  }

  public SXRMaterialImage getMaterial() {
    return mMaterial;
  }

  public SXRMaterialImage mMaterial;
  public SXRGeometryHolder mGeometryHolder;
  public SXRNode.MaterialHandler mMaterialHandler;

}
