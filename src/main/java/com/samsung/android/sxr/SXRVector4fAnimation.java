package com.samsung.android.sxr;

/**
 * Key-frame animation of a Vector4f value, made by the scene parser.
 */
public class SXRVector4fAnimation extends SXRAnimation {
  public SXRVector4fAnimation(long cPtr, String channel, boolean cMemoryOwn) {
    super(cPtr, channel, cMemoryOwn);
  }

}
