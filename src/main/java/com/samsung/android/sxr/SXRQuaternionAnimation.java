package com.samsung.android.sxr;

/**
 * Key-frame animation of a Quaternion value, made by the scene parser.
 */
public class SXRQuaternionAnimation extends SXRAnimation {
  public SXRQuaternionAnimation(long cPtr, String channel, boolean cMemoryOwn) {
    super(cPtr, channel, cMemoryOwn);
  }

}
