/*
 * Wraps a native polygon-offset property through SXRJNI calls on its pointer; factor and units are
 * read separately but written together by set.
 */
package com.samsung.android.sxr;

public final class SXRPolygonOffsetProperty extends SXRProperty {

  public SXRPolygonOffsetProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public float getFactor() {
    return SXRJNI.SXRPolygonOffsetProperty_getFactor(swigCPtr, this);
  }

  public float getUnits() {
    return SXRJNI.SXRPolygonOffsetProperty_getUnits(swigCPtr, this);
  }

  public void set(float factor, float units) {
    SXRJNI.SXRPolygonOffsetProperty_set(swigCPtr, this, factor, units);
  }

  /**
   * Marks the new native object as owned, so the inherited finalize deletes it.
   */
  public SXRPolygonOffsetProperty() {
    this(SXRJNI.new_SXRPolygonOffsetProperty(), true);
  }

}
