package com.samsung.android.sxr;

/**
 * Key-frame animation of a Vector3f value, made by the scene parser.
 */
public class SXRVector3fAnimation extends SXRAnimation {
  public SXRVector3fAnimation(long cPtr, String channel, boolean cMemoryOwn) {
    super(cPtr, channel, cMemoryOwn);
  }

}
