/*
 * Wraps a native glTF model held through the long handle swigCPtr; each method forwards that
 * handle and this object to a matching SXRJNI call. Objects such as geometries, skins, textures
 * and animations are passed as their own native pointers from getCPtr, next to the Java object.
 * Most add methods return an int from the native call, and several later calls take int arguments
 * such as node, material, skin or animation values. save hands a file path and major version to
 * native code, and finalize frees the native model only when this wrapper owns it.
 */
package com.samsung.android.sxr;

/** \defgroup SXRenGlTF 
    These classes create a model that can be exported as a binary gltf
    model.
 */
public final class SXRGlTFModel {
  /**
   * Address of the native model; finalize sets it to 0, after which it is no longer passed as a
   * live object.
   */
  public long swigCPtr;
  /**
   * True only when this wrapper must delete the native model; set by the constructor argument.
   */
  public boolean swigCMemOwn;

  public SXRGlTFModel(long cPtr, boolean cMemoryOwn) 
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null model maps to 0, so callers can pass a missing model without a null check.
   */
  public static long getCPtr(SXRGlTFModel obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Deletes the native model at most once: the handle is zeroed and the ownership flag cleared, so
   * a second call does nothing.
   */
  @Override
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the delete call, so the native delete is not reached a
        // second time for this wrapper.
        swigCMemOwn = false;
        SXRJNI.delete_SXRGlTFModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a new native model and takes ownership of it, so finalize will delete it.
   */
  public SXRGlTFModel(String version, String generator, String copyright, String modelName, boolean asciiOnly, boolean useProperties) {
    this(SXRJNI.new_SXRGlTFModel(version, generator, copyright, modelName, asciiOnly, useProperties), true);
  }

  public void addScene(int scene) {
    SXRJNI.SXRGlTFModel_addScene(swigCPtr, this, scene);
  }

  /**
   * Returns the int produced by the native side for the new node; nodeFlags is a long, unlike the
   * int values of NodeFlags.
   */
  public int addNode(String name, SXRMatrix4f localTransform, int skeleton, int morph, int material, long nodeFlags, String extensions, String extras) {
    return SXRJNI.SXRGlTFModel_addNode(swigCPtr, this, name, localTransform, skeleton, morph, material, nodeFlags, extensions, extras);
  }

  public void addChildNode(int parentNode, int childNode) {
    SXRJNI.SXRGlTFModel_addChildNode(swigCPtr, this, parentNode, childNode);
  }

  public int addMesh(String name, SXRGeometry geometry, int material, String extensions, String extras) {
    // The geometry's native pointer comes from SXRGeometry.getCPtr, which gives 0 for a null
    // geometry.
    return SXRJNI.SXRGlTFModel_addMesh(swigCPtr, this, name, SXRGeometry.getCPtr(geometry), geometry, material, extensions, extras);
  }

  public int addCPUMorpher(String name, SXRGeometry morphbase, float[] weights, String[] morphTargetNames, int material, boolean morphPositions, String extensions, String extras) {
    return SXRJNI.SXRGlTFModel_addCPUMorpher(swigCPtr, this, name, SXRGeometry.getCPtr(morphbase), morphbase, weights, morphTargetNames, material, morphPositions, extensions, extras);
  }

  /**
   * Only morphbase is turned into a native pointer here; the morphTargets array is passed to
   * native code as Java objects.
   */
  public int addMorpher(String name, SXRGeometryNative morphbase, SXRGeometryNative[] morphTargets, float[] weights, String[] morphTargetNames, int material, boolean morphPositions, String extensions, String extras) {
    return SXRJNI.SXRGlTFModel_addMorpher(swigCPtr, this, name, SXRGeometryNative.getCPtr(morphbase), morphbase, morphTargets, weights, morphTargetNames, material, morphPositions, extensions, extras);
  }

  /**
   * The two addMaterial overloads reach different native entry points, chosen at compile time by
   * the static type of matJson.
   */
  public int addMaterial(String materialName, SXRGlTFExporter.MaterialUnlit matJson, String urlTexture, String extras) {
    return SXRJNI.SXRGlTFModel_addMaterial__SWIG_1(swigCPtr, this, materialName, matJson, urlTexture, extras);
  }

  public int addMaterial(String materialName, SXRGlTFExporter.MaterialMetallicRoughness matJson, String urlTexture, String extras) {
    return SXRJNI.SXRGlTFModel_addMaterial__SWIG_0(swigCPtr, this, materialName, matJson, urlTexture, extras);
  }

  public int addSkin(String name, SXRSkin skin) {
    return SXRJNI.SXRGlTFModel_addSkin(swigCPtr, this, name, SXRSkin.getCPtr(skin), skin);
  }

  public void addJoints(int skinIndex, int[] boneIds) {
    SXRJNI.SXRGlTFModel_addJoints(swigCPtr, this, skinIndex, boneIds);
  }

  public int addAnimation(String name) {
    return SXRJNI.SXRGlTFModel_addAnimation(swigCPtr, this, name);
  }

  public int addExternalTexture(String uri, String gltfBufferName, int width, int height, int texFormat, int levels, String name, String extras) {
    return SXRJNI.SXRGlTFModel_addExternalTexture__SWIG_0(swigCPtr, this, uri, gltfBufferName, width, height, texFormat, levels, name, extras);
  }

  /**
   * The native pointer is taken from texture.mImpl, so a null texture throws NullPointerException
   * before any native call.
   */
  public int addExternalTexture(String uri, String gltfBufferName, SXRTexture texture, String name, String extras) {
    return SXRJNI.SXRGlTFModel_addExternalTexture__SWIG_1(swigCPtr, this, uri, gltfBufferName, SXRProperty.getCPtr(texture.mImpl), texture.mImpl, name, extras);
  }

  public int addCamera(String name, SXRMatrix4f projection, String extensions, String extras) {
    return SXRJNI.SXRGlTFModel_addCamera(swigCPtr, this, name, projection, extensions, extras);
  }

  /**
   * Each addChannel and addMaterialAnimationChannel overload is picked by the animation's static
   * type and calls its own native entry point, passing the pointer from SXRAnimation.getCPtr.
   */
  public void addMaterialAnimationChannel(int material, int channel, SXRVector2fAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_0(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRVector2fAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_0(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addMaterialAnimationChannel(int material, int channel, SXRFloatAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_5(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRFloatAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_5(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addMaterialAnimationChannel(int material, int channel, SXRFloatArrayAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_4(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRFloatArrayAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_4(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addMaterialAnimationChannel(int material, int channel, SXRQuaternionAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_3(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRQuaternionAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_3(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addMaterialAnimationChannel(int material, int channel, SXRVector4fAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_2(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRVector4fAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_2(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addMaterialAnimationChannel(int material, int channel, SXRVector3fAnimation anim) {
    SXRJNI.SXRGlTFModel_addMaterialAnimationChannel__SWIG_1(swigCPtr, this, material, channel, SXRAnimation.getCPtr(anim), anim);
  }

  public void addChannel(int animationId, int channel, SXRVector3fAnimation anim) {
    SXRJNI.SXRGlTFModel_addChannel__SWIG_1(swigCPtr, this, animationId, channel, SXRAnimation.getCPtr(anim), anim);
  }

  /**
   * Writes through the native model; the major version number is passed unchanged.
   */
  public void save(String filePath, int versionMajor) {
    SXRJNI.SXRGlTFModel_save(swigCPtr, this, filePath, versionMajor);
  }

/**
 * Each constant's value is read from native code when the enum class is first initialised, not
 * fixed in Java.
 */
public enum NodeFlags {
  LIGHT_RECEIVER(SXRJNI.SXRGlTFModel_LIGHT_RECEIVER_get()),
  SHADOW_RECEIVER(SXRJNI.SXRGlTFModel_SHADOW_RECEIVER_get()),
  SHADOW_CASTER(SXRJNI.SXRGlTFModel_SHADOW_CASTER_get()),
  DEFAULT_NODE_FLAGS(SXRJNI.SXRGlTFModel_DEFAULT_NODE_FLAGS_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native int back to a constant, or throws IllegalArgumentException when no constant has
   * that value.
   */
  public static NodeFlags swigToEnum(int swigValue) {
    NodeFlags[] swigValues = NodeFlags.class.getEnumConstants();
    // Fast path: if the value is a valid position and the constant there carries that value, it is
    // returned without a scan; for example 2 checks swigValues[2] first, then falls back to a
    // linear search.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NodeFlags swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NodeFlags.class + " with value " + swigValue);
  }

  /**
   * Takes the next value from the shared SwigNext counter and advances it by one.
   */
  NodeFlags() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Keeps the value and sets the counter to value + 1, so a later no-argument constant would
   * follow it.
   */
  NodeFlags(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  NodeFlags(NodeFlags swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  public final int swigValue;

  /**
   * Shared counter used by the enum constructors; it starts at 0.
   */
  public static class SwigNext {
    public static int next = 0;
  }
}

}
