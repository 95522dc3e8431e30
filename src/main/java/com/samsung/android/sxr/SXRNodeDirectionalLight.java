package com.samsung.android.sxr;

/**
 * Light from infinitely far away along the node's forward axis (-Z).
 */
public class SXRNodeDirectionalLight extends SXRNodeDirectLight {
  public SXRNodeDirectionalLight(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRNodeDirectionalLight() {
    this(SXRJNI.new_SXRNodeDirectionalLight(), true);
  }

}
