/*
 * Wraps a native collision detector and mirrors its colliders in a Java list, so each collider is
 * passed to native code once and counts and index lookups come from the list. The
 * SXRCollisionListenerHolder made in the constructor is what gets registered natively, and it
 * holds the caller's listener. performCollisionDetection runs a detection pass in native code, and
 * finalize deletes the native detector once if owned.
 */
package com.samsung.android.sxr;

import java.util.ArrayList;
import java.util.List;

public class SXRCollisionDetector {
  public long swigCPtr;
  public boolean swigCMemOwn;
  /**
   * Keeps added colliders reachable from Java in insertion order; this order defines getCollider
   * indices.
   */
  public List<SXRCollider> mCollidersList;
  public SXRCollisionListenerHolder mCollisionListener;

  /**
   * Values come from the SwigNext counter, so New is 0, Continue 1 and Ended 2.
   */
  public enum ECollisionStatus {
    New,
    Continue,
    Ended;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the value as an array index first, so 1 returns Continue at once, then scans all
     * constants; an unknown value throws IllegalArgumentException.
     */
    public static ECollisionStatus swigToEnum(int swigValue) {
      ECollisionStatus[] swigValues = ECollisionStatus.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ECollisionStatus swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ECollisionStatus.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private ECollisionStatus() {
      this.swigValue = SwigNext.next++;
    }
    @SuppressWarnings("unused")
    private ECollisionStatus(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }
    @SuppressWarnings("unused")
    private ECollisionStatus(ECollisionStatus swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }
    public final int swigValue;
    public static class SwigNext {
      public static int next = 0;
    }
  }


  public SXRCollisionDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    mCollidersList = new ArrayList<SXRCollider>();
    mCollisionListener = new SXRCollisionListenerHolder();
  }

  public static long getCPtr(SXRCollisionDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRCollisionDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void addCollider(SXRCollider collider) {
    // Null and duplicate colliders, by equals, are ignored, so native code receives each collider
    // once.
    if ((collider == null) || 
        (mCollidersList.contains(collider)))
    {
      return;
    }
    mCollidersList.add(collider);
    SXRJNI.SXRCollisionDetector_addCollider(swigCPtr, this, SXRCollider.getCPtr(collider), collider);
  }

  public void removeCollider(SXRCollider collider) {
    if (collider == null)
    {
      return;
    }
    // Native removal happens only if the collider was in the list.
    if (mCollidersList.remove(collider))
    {
      SXRJNI.SXRCollisionDetector_removeCollider(swigCPtr, this, SXRCollider.getCPtr(collider), collider);
    }
  }
  
  public int getCollidersCount() {
    return mCollidersList.size();
  }
  
  public SXRCollider getCollider(int index) {
    // An index outside 0 to count minus 1 throws IndexOutOfBoundsException.
    return mCollidersList.get(index);
  }

  public SXRCollisionListener getListener() {
    return mCollisionListener.mCollisionListener;
  }
  
  public void setCollisionListener(SXRCollisionListener listener) {
    // Registers the holder natively for a non-null listener or clears registration for null, then
    // stores the listener in the holder, which getListener reads.
    setCollisionListener((listener != null) ? mCollisionListener : null);
    mCollisionListener.mCollisionListener = listener;
  }
  
  private void setCollisionListener(SXRCollisionListenerBase listener) {
    SXRJNI.SXRCollisionDetector_setCollisionListener(swigCPtr, this, SXRCollisionListenerBase.getCPtr(listener), listener);
  }

  public void performCollisionDetection() {
    SXRJNI.SXRCollisionDetector_performCollisionDetection(swigCPtr, this);
  }

  public SXRCollisionDetector() {
    this(SXRJNI.new_SXRCollisionDetector(), true);
  }

}
