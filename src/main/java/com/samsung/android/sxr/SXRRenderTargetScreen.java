/*
 * Screen render target; the no-argument constructor creates and owns a new native target.
 */
package com.samsung.android.sxr;

/**
 * The surface window as render target.
 */
public class SXRRenderTargetScreen extends SXRRenderTarget {
  public SXRRenderTargetScreen(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRRenderTargetScreen() {
    this(SXRJNI.new_SXRRenderTargetScreen(), true);
  }

}
