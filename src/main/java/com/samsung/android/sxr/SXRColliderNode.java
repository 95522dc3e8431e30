/*
 * Collider tied to an SXRNode: the constructor passes the node's native pointer and owns the new
 * native collider, and getNode asks native code for the node.
 */
package com.samsung.android.sxr;

public final class SXRColliderNode extends SXRCollider {

  public SXRColliderNode(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRNode getNode() {
    return SXRJNI.SXRColliderNode_getNode(swigCPtr, this);
  }

  public SXRColliderNode(SXRNode node) {
    this(SXRJNI.new_SXRColliderNode(SXRNode.getCPtr(node), node), true);
  }

}
