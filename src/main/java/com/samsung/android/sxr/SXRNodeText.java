/*
 * Wraps a native text node: text, typeface, size, line spacing, line and page limits, shadow and
 * gravity are all stored and read on the native side through SXRJNI with the native pointer. Only
 * rendering order goes through the static SXRNode helper. The gravity constants are bit flags
 * passed to setTextGravity.
 */
package com.samsung.android.sxr;

public class SXRNodeText extends SXRNode implements SXRRenderingOrderInterface {
	/**
	 * Horizontal gravity uses the low two bits and vertical the next two; both bits of a pair mean
	 * centered, so CENTER_HORIZONTAL is LEFT|RIGHT (0x3), CENTER_VERTICAL is TOP|BOTTOM (0xc) and
	 * CENTER is all four (0xf). Right and top together give 0x0002|0x0004 = 0x0006.
	 */
	public static final int GRAVITY_NONE = 0x0000;
	public static final int GRAVITY_LEFT = 0x0001;
	public static final int GRAVITY_RIGHT = 0x0002;
	public static final int GRAVITY_CENTER_HORIZONTAL = 0x0003;
	public static final int GRAVITY_TOP = 0x0004;
	public static final int GRAVITY_BOTTOM = 0x0008;
	public static final int GRAVITY_CENTER_VERTICAL = 0x000c;
	public static final int GRAVITY_CENTER = 0x000f;



  public SXRNodeText(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRNodeText() {
    this(SXRJNI.new_SXRNodeText(), true);
  }

  @Override
  public void setRenderingOrder(int renderingorder) {
    SXRNode.setRenderingOrder(this, renderingorder);

  }


  @Override
  public int getRenderingOrder() {
    return SXRNode.getRenderingOrder(this);
  }


  /**
   * A native pointer of 0 gives null; otherwise each call returns a new wrapper around that
   * pointer.
   */
  public SXRTypeface getTypeface() {
    long cPtr = SXRJNI.SXRNodeText_getTypeface(swigCPtr, this);
    return (cPtr == 0) ? null : new SXRTypeface(cPtr, true);
  }

  public void setTypeface(SXRTypeface typeface) {
    SXRJNI.SXRNodeText_setTypeface(swigCPtr, this, SXRTypeface.getCPtr(typeface),typeface);
  }

  /**
   * Both spacing values are set in one call and read back by separate getters.
   */
  public void setLineSpacing(float spacingAdd, float spacingMult) {
    SXRJNI.SXRNodeText_setLineSpacing(swigCPtr, this, spacingAdd, spacingMult);
  }

  public float getLineSpacingAdd() {
    return SXRJNI.SXRNodeText_getLineSpacingAdd(swigCPtr, this);
  }

  public float getLineSpacingMult() {
    return SXRJNI.SXRNodeText_getLineSpacingMult(swigCPtr, this);
  }

  public void setMaxLinesCount(int lines) {
    SXRJNI.SXRNodeText_setMaxLinesCount(swigCPtr, this, lines);
  }

  public int getMaxLinesCount() {
    return SXRJNI.SXRNodeText_getMaxLinesCount(swigCPtr, this);
  }

  public void setPageHeight(float height) {
    SXRJNI.SXRNodeText_setPageHeight(swigCPtr, this, height);
  }

  public float getPageHeight() {
    return SXRJNI.SXRNodeText_getPageHeight(swigCPtr, this);
  }

  public SXRVector2f getShadowOffset() {
    return SXRJNI.SXRNodeText_getShadowOffset(swigCPtr, this);
  }

  public void setShadowOffset(float x, float y) {
    SXRJNI.SXRNodeText_setShadowOffset(swigCPtr, this, x, y);
  }

  public int getShadowColor() {
    return SXRJNI.SXRNodeText_getShadowColor(swigCPtr, this);
  }

  /**
   * Shadow color is a packed int passed as is; offset, radius and thickness are set separately.
   */
  public void setShadowColor(int shadowColor) {
    SXRJNI.SXRNodeText_setShadowColor(swigCPtr, this, shadowColor);
  }

  public void setShadowRadius(float radius) {
    SXRJNI.SXRNodeText_setShadowRadius(swigCPtr, this, radius);
  }

  public float getShadowRadius() {
    return SXRJNI.SXRNodeText_getShadowRadius(swigCPtr, this);
  }

  public void setShadowThickness(float thickness) {
    SXRJNI.SXRNodeText_setShadowThickness(swigCPtr, this, thickness);
  }

  public float getShadowThickness() {
    return SXRJNI.SXRNodeText_getShadowThickness(swigCPtr, this);
  }

  /**
   * The text color is passed as one packed int, without the float split the light node does.
   */
  public void setColor(int color) {
    SXRJNI.SXRNodeText_setColor(swigCPtr, this, color);
  }

  public String getText() {
    return SXRJNI.SXRNodeText_getText(swigCPtr, this);
  }

  public void setText(String text) {
    SXRJNI.SXRNodeText_setText(swigCPtr, this, text);
  }

  public void enableTrimSpaces(boolean enabled) {
    SXRJNI.SXRNodeText_enableTrimSpaces(swigCPtr, this, enabled);
  }

  public boolean isTrimSpacesEnabled() {
    return SXRJNI.SXRNodeText_isTrimSpacesEnabled(swigCPtr, this);
  }

  public int getTextGravity() {
    return SXRJNI.SXRNodeText_getTextGravity(swigCPtr, this);
  }

  /**
   * Takes a combination of the GRAVITY_ flags above; no check of the value is made here.
   */
  public void setTextGravity(int gravity) {
    SXRJNI.SXRNodeText_setTextGravity(swigCPtr, this, gravity);
  }

  public void setTextSize(float textSize) {
    SXRJNI.SXRNodeText_setTextSize(swigCPtr, this, textSize);
  }

  public float getTextSize() {
    return SXRJNI.SXRNodeText_getTextSize(swigCPtr, this);
  }

  public void setSize(float width, float height) {
    SXRJNI.SXRNodeText_setSize(swigCPtr, this, width, height);
  }

  public SXRVector2f getSize() {
    return SXRJNI.SXRNodeText_getSize(swigCPtr, this);
  }

  /**
   * Unpacks the vector into width and height; a null vector throws NullPointerException.
   */
  public void setSize(SXRVector2f size) {
    setSize(size.x, size.y);
  }

}
