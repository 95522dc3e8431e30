package com.samsung.android.sxr;

/**
 * Key-frame animation of a Vector2f value, made by the scene parser.
 */
public class SXRVector2fAnimation extends SXRAnimation {
  public SXRVector2fAnimation(long cPtr, String channel, boolean cMemoryOwn) {
    super(cPtr, channel, cMemoryOwn);
  }

}
