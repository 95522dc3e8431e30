/*
 * Wraps a native mesh node with a three-dimensional size, an optional skin and morph-target
 * weights, plus the same material and geometry bookkeeping as the image node. setMaterial keeps
 * one MaterialHandler added only to the current material, and setGeometry keeps the geometry in a
 * lazily made SXRGeometryHolder. Lighting, shadow and rendering-order calls go to the static
 * SXRNode helpers; skin, size and weights go to SXRJNI with the native pointer.
 */
package com.samsung.android.sxr;

public class SXRNodeMesh extends SXRNode implements SXRRenderingOrderInterface, SXRLightingInterface, SXRShadowInterface {

  /**
   * Starts with the same fixed RGBA color that setMaterial(null) restores, and makes the single
   * handler used by every later setMaterial call.
   */
  public SXRNodeMesh(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    SXRNode.setColor(this, 1.0f, 0.5f, 0.75f, 1.0f);
    mMaterialHandler = new SXRNode.MaterialHandler(this);
  }


  /**
   * A native pointer of 0 means no skin and gives null; otherwise each call returns a new wrapper
   * around that pointer.
   */
  public SXRSkin getSkin() {
    long cPtr = SXRJNI.SXRNodeMesh_getSkin(swigCPtr, this);
    return (cPtr == 0) ? null : new SXRSkin(cPtr, true);
  }

  public void setSkin(SXRSkin skin) {
    SXRJNI.SXRNodeMesh_setSkin(swigCPtr, this, SXRSkin.getCPtr(skin), skin);
  }

  public SXRNodeMesh() {
    this(SXRJNI.new_SXRNodeMesh(), true);
  }



  /**
   * Both branches set the Multiply blend mode. A material also sets the node color to opaque white
   * before the handler is added, while null restores the default color. Passing the current
   * material again returns without change.
   */
  public void setMaterial(SXRMaterial material) {
    if (mMaterial == material) {
      return;
    }
    if (mMaterial != null) {
      mMaterial.removeContainer(mMaterialHandler);
    }
    if (material != null) {
      SXRNode.setBlendMode(this, com.samsung.android.sxr.SXRBlendMode.Multiply.ordinal());
      SXRNode.setColor(this, 1.0f, 1.0f, 1.0f, 1.0f);
      material.addContainer(mMaterialHandler);
    } else {
      SXRNode.setBlendMode(this, com.samsung.android.sxr.SXRBlendMode.Multiply.ordinal());
      SXRNode.setColor(this, 1.0f, 0.5f, 0.75f, 1.0f);
    }
    mMaterial = material;
  }


  /**
   * Works as in the image node, except that this node itself is passed to the holder as the third
   * argument, where the image node passes null.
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
    mGeometryHolder.setGeometry(geometry, getSurface(), this, mAttachedToScene);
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

  public void setSize(SXRVector3f size) {
    setSize(size.x, size.y, size.z);
  }

  public SXRVector3f getSize() {
    return SXRJNI.SXRNodeMesh_getSize(swigCPtr, this);
  }

  public void setSize(float x, float y, float z) {
    SXRJNI.SXRNodeMesh_setSize(swigCPtr, this, x, y, z);
  }

  public SXRMaterial getMaterial() {
    return mMaterial;
  }
  
  /**
   * Sets one weight at the given index of a morph target; being static, it takes the node and
   * property and passes each with its native pointer.
   */
  public static void setWeight(SXRNodeMesh node, SXRFloatArrayProperty morphTarget, float weight, int index) {
    SXRJNI.SXRNodeMesh_setWeight(SXRNode.getCPtr(node), node,SXRProperty.getCPtr(morphTarget),morphTarget, weight, index);
  }

  /**
   * A null array throws NullPointerException here, before the native call is made.
   */
  public static void setWeights(SXRNodeMesh node, SXRFloatArrayProperty morphTarget, float[] weights) {
    if (weights == null) throw null;
    SXRJNI.SXRNodeMesh_setWeights(SXRNode.getCPtr(node), node,SXRProperty.getCPtr(morphTarget),morphTarget, weights);
  }

  /**
   * The caller's array is handed to the native call as is; its length is not checked here.
   */
  public static void getWeights(SXRNodeMesh node, SXRFloatArrayProperty morphTarget, float[] weights) {
    SXRJNI.SXRNodeMesh_getWeights(SXRNode.getCPtr(node), node,SXRProperty.getCPtr(morphTarget),morphTarget, weights);
  }


  public SXRMaterial mMaterial;
  public SXRGeometryHolder mGeometryHolder;
  public SXRNode.MaterialHandler mMaterialHandler;


}
