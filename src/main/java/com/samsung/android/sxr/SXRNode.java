package com.samsung.android.sxr;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * This class represents 3D scene nodes added to the scene or to other nodes.
 */
public class SXRNode {
    /**
     * Direct parent as last set by addNode, or null once removed. getParent() may hide it, but
     * getSurface(), addNode and removeFromParent read this field directly.
     */
    public SXRNode mParent;
    public Object mTag;

    public PickListener mPickListener;
    public ArrayList<Object> mAsyncListeners;
    public SXRAnimationController mAnimationController;

    public static final int EVENT_BEFORE_REMOVE = 1;
    public static final int EVENT_ADDED = 2;
    public static final int EVENT_SUSPEND = 3;
    public static final int EVENT_RESUME = 4;
    public static final int EVENT_ATTACHED_TO_SCENE = 5;
    public static final int EVENT_DETACHED_FROM_SCENE = 6;


    public String mName;
    /**
     * Java mirror of the native child list. addNode and removeNode keep the two in the same order,
     * so an index here is the index passed to addNodeNative.
     */
    public List<SXRNode> mChildArray;
    public boolean mAttachedToScene;
    /**
     * When false, this node's children see null from getParent(). That also stops pick events from
     * bubbling past them.
     */
    public boolean mVisibleAsParent;

    /**
     * Default constructor
     */
    public SXRNode() {
        this(false);
    }

    public SXRNode(boolean attachedToScene) {
        this(SXRJNI.new_SXRNode(attachedToScene), true);
    }

    /**
     * Wraps an existing native node. cMemoryOwn decides whether finalize() deletes it.
     * mAttachedToScene always starts false here, even when the native node was created with
     * attachedToScene true.
     */
    public SXRNode(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
        mChildArray = new ArrayList<>();
        mAsyncListeners = new ArrayList<>();
        SGMemoryRegistrator.getInstance().Register(SXRNode.this, swigCPtr);
        mVisibleAsParent = true;
        mAttachedToScene = false;
    }

    public long swigCPtr;
    public boolean swigCMemOwn;

    
    /**
     * A null node maps to a zero pointer, so the static helpers below pass 0 to native code
     * instead of throwing.
     */
    public static long getCPtr(SXRNode obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    @Override
    public void finalize() {
        // The ownership flag is cleared before the delete and the pointer zeroed after. A second
        // call then deletes nothing.
        if(swigCPtr != 0L) {
            if(swigCMemOwn) {
                swigCMemOwn = false;
                SXRJNI.delete_SXRNode(swigCPtr);
            }
            swigCPtr = 0L;
        }
        
    }
    
    private int addAnimation(SXRAnimation animation, SXRAnimationNativeListener listener, SXRValueInterpolatorHolder interpolator, SXRAnimationTimingFunction timingFunction) {
        return SXRJNI.SXRNode_addAnimation(swigCPtr, this, SXRAnimation.getCPtr(animation), animation, SXRAnimationNativeListener.getCPtr(listener), listener, SXRValueInterpolatorNative.getCPtr(interpolator), SXRAnimationTimingFunction.getCPtr(timingFunction), timingFunction);
    }
    
    public void addMaterial(SXRMaterialNative material) {
        SXRJNI.SXRNode_addMaterial(swigCPtr, this, SXRMaterialNative.getCPtr(material), material);
    }
    
    private void addNodeNative(SXRNode child, int index) {
        SXRJNI.SXRNode_addNodeNative(swigCPtr, this, SXRNode.getCPtr(child), child, index);
    }
    
    public SXRBox3f getBoundingBox() {
        return SXRJNI.SXRNode_getBoundingBox(swigCPtr, this);
    }
    
    public static int getRenderingOrder(SXRNode node) {
        return SXRJNI.SXRNode_getRenderingOrder(SXRNode.getCPtr(node), node);
    }
    
    public float getOpacity() {
        return SXRJNI.SXRNode_getOpacity(swigCPtr, this);
    }
    
    public static boolean isLightReceivingEnabled(SXRNode node) {
        return SXRJNI.SXRNode_isLightReceivingEnabled(SXRNode.getCPtr(node), node);
    }

    public static boolean isShadowCastingEnabled(SXRNode node) {
        return SXRJNI.SXRNode_isShadowCastingEnabled(SXRNode.getCPtr(node), node);
    }

    public static boolean isShadowReceivingEnabled(SXRNode node) {
        return SXRJNI.SXRNode_isShadowReceivingEnabled(SXRNode.getCPtr(node), node);
    }
    
    public static float getShadowDepthFixedBias(SXRNode node) {
        return SXRJNI.SXRNode_getShadowDepthFixedBias(SXRNode.getCPtr(node), node);
    }
    
    public static float getShadowDepthNormalBias(SXRNode node) {
        return SXRJNI.SXRNode_getShadowDepthNormalBias(SXRNode.getCPtr(node), node);
    }
    
    /**
     * Walks mParent rather than getParent(), so hidden parents are still climbed. Returns null
     * when no ancestor overrides this, for example on a detached node.
     */
    public SXRSurface getSurface() {
        SXRNode parent = mParent;

        if (parent == null)
            return null;
        return parent.getSurface();
    }
    
    public boolean getVisibility() {
        return SXRJNI.SXRNode_getVisibility(swigCPtr, this);
    }
    
    public long getVisibilityMask() {
        return SXRJNI.SXRNode_getVisibilityMask(swigCPtr, this);
    }
    
    public SXRBox3f getWorldBoundingBox() {
        return SXRJNI.SXRNode_getWorldBoundingBox(swigCPtr, this);
    }
    
    public SXRMatrix4f getWorldTransform() {
        return SXRJNI.SXRNode_getWorldTransform(swigCPtr, this);
    }
    
    public static boolean isDoubleSidedShadowEnabled(SXRNode node) {
        return SXRJNI.SXRNode_isDoubleSidedShadowEnabled(SXRNode.getCPtr(node), node);
    }

    public boolean isAttachedToScene() {
        return mAttachedToScene;
    }

    public void removeAllAnimations() {
        SXRJNI.SXRNode_removeAllAnimations(swigCPtr, this);
    }
    
    public void removeAnimation(int index) {
        SXRJNI.SXRNode_removeAnimation(swigCPtr, this, index);
    }
    
    private void removeAllNodesNative() {
        SXRJNI.SXRNode_removeAllNodesNative(swigCPtr, this);
    }
    
    public void removeMaterial(SXRMaterialNative material) {
        SXRJNI.SXRNode_removeMaterial(swigCPtr, this, SXRMaterialNative.getCPtr(material), material);
    }

    private void removeNodeNative(SXRNode node) {
        SXRJNI.SXRNode_removeNodeNative(swigCPtr, this, SXRNode.getCPtr(node), node);
    }
    
    public void removeProperty(int index) {
        SXRJNI.SXRNode_removeProperty__SWIG_0(swigCPtr, this, index);
    }
    
    public void resumeAllAnimations() {
        SXRJNI.SXRNode_resumeAllAnimations(swigCPtr, this);
    }
    
    public void resumeAnimation(int index) {
        SXRJNI.SXRNode_resumeAnimation(swigCPtr, this, index);
    }
    
    public static void setBlendMode(SXRNode obj, int enumBlendMode) {
        SXRJNI.SXRNode_setBlendMode(SXRNode.getCPtr(obj), obj, enumBlendMode);
    }
    
    public static void setColor(SXRNode obj, float red, float green, float blue, float alpha) {
        SXRJNI.SXRNode_setColor(SXRNode.getCPtr(obj), obj, red, green, blue, alpha);
    }
    
    public static void setDoubleSidedShadow(SXRNode obj, boolean enable) {
        SXRJNI.SXRNode_setDoubleSidedShadow(SXRNode.getCPtr(obj), obj, enable);
    }

    public void setGeometryGenerator(SXRGeometry geometryGenerator) {
        SXRJNI.SXRNode_setGeometryGenerator(swigCPtr, this, SXRGeometry.getCPtr(geometryGenerator), geometryGenerator);
    }

    public static void setLightReceiving(SXRNode obj, boolean enable) {
        SXRJNI.SXRNode_setLightReceiving(SXRNode.getCPtr(obj), obj, enable);
    }
    
    public void setLocalTransform(SXRMatrix4f matrix) {
        SXRJNI.SXRNode_setLocalTransform(swigCPtr, this, matrix);
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public void setNonRemovable(boolean nonRemovable) {
        SXRJNI.SXRNode_setNonRemovable(swigCPtr, this, nonRemovable);
    }
    
    public void setOpacity(float opacity) {
        SXRJNI.SXRNode_setOpacity(swigCPtr, this, opacity);
    }

    public void setPickListener(PickListener pick) {
        mPickListener = pick;
    }

    public static void setRenderingOrder(SXRNode obj, int renderingOrder) {
        SXRJNI.SXRNode_setRenderingOrder(SXRNode.getCPtr(obj), obj, renderingOrder);
    }

    public static void setShadowCasting(SXRNode obj, boolean enable) {
        SXRJNI.SXRNode_setShadowCasting(SXRNode.getCPtr(obj), obj, enable);
    }
    
    public static void setShadowDepthBias(SXRNode obj, float fixedBias, float normalBias) {
        SXRJNI.SXRNode_setShadowDepthBias(SXRNode.getCPtr(obj), obj, fixedBias, normalBias);
    }

    public static void setShadowReceiving(SXRNode obj, boolean enable) {
        SXRJNI.SXRNode_setShadowReceiving(SXRNode.getCPtr(obj), obj, enable);
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }
    
    public void setVisibility(boolean visible) {
        SXRJNI.SXRNode_setVisibility(swigCPtr, this, visible);
    }
    
    public void setVisibilityMask(long mask) {
        SXRJNI.SXRNode_setVisibilityMask(swigCPtr, this, mask);
    }

    public void setWorldTransform(SXRMatrix4f matrix) {
        SXRJNI.SXRNode_setWorldTransform(swigCPtr, this, matrix);
    }
    
    public void suspendAllAnimations() {
        SXRJNI.SXRNode_suspendAllAnimations(swigCPtr, this);
    }
    
    public void suspendAnimation(int index) {
        SXRJNI.SXRNode_suspendAnimation(swigCPtr, this, index);
    }

    private void traceRayNative(SXRRay ray, SXRTraceRayListenerBase listener, SXRNode node, boolean isBoundsOnly) {
        SXRJNI.SXRNode_traceRayNative(swigCPtr, this, ray, SXRTraceRayListenerBase.getCPtr(listener), listener, SXRNode.getCPtr(node), node, isBoundsOnly);
    }

    /**
     * Trace a ray through this node. When {@code async} is set, the picker is kept in
     * the pending listener list; otherwise it is completed immediately.
     */
    public void traceRay(SXRRay ray, SXRScene.NodePicker picker, SXRNode node, boolean async) {
        // Checked before the native call, so a null picker never reaches native code or the
        // pending list.
        if (picker == null) {
            throw new NullPointerException("Parameter listener can't be null");
        }
        traceRayNative(ray, picker, node, async);
        // Async pickers stay in mAsyncListeners; synchronous ones are completed right after the
        // native trace returns.
        if (async) {
            picker.addToContainer(mAsyncListeners);
        } else {
            picker.onCompleted();
        }
    }

    /**
     * Dispatch node events to interested framework clients (subclasses).
     * <p>
     * Dispatch the event specified by the {@code event} parameter to this node.
     * If the {@code recursive} flag is set to {@code true}, dispatch the event
     * to all descendant nodes in depth-first order.
     * @param event event to be dispatched
     * @param recursive event should be dispatched to all descendant nodes
     */
    public final void dispatchEvent(int event, boolean recursive) {
        // Pre-order: this node handles the event before any child. Children are always called with
        // recursive set, so the whole subtree is reached.
        onEvent(event);
        if (!recursive)
            return;
        for (SXRNode child : mChildArray)
            child.dispatchEvent(event, true);
    }

    /**
     * Handle node events.
     * Concrete subclasses of {@code SXRNode} can override this method to
     * receive notification when the specific event occurs.
     * <p>
     * When an {@code SXRNode} subclass needs to handle specific node events
     * that occur while the node is part of an active scene graph, that
     * subclass will register interest by overriding {@code onEvent()}.
     * When the event specified by the {@code event} parameter occurs, this
     * method will be called.
     * @param event event to perform
     * @see #EVENT_BEFORE_REMOVE
     * @see #EVENT_ADDED
     * @see #EVENT_SUSPEND
     * @see #EVENT_RESUME
     * @see #EVENT_ATTACHED_TO_SCENE
     * @see #EVENT_DETACHED_FROM_SCENE
     */
    public void onEvent(int event) {

    }

    /**
     * Update node status when 'attached to scene' property changes.
     * @param attached new attachement status
     */
    public final void attachedToScene(boolean attached) {
        // Acts only on a change. A child already in the target state is skipped along with its
        // subtree, so no node gets the same attach or detach event twice.
        if (mAttachedToScene != attached) {
            mAttachedToScene = attached;
            onEvent(attached ? EVENT_ATTACHED_TO_SCENE : EVENT_DETACHED_FROM_SCENE);
            for (SXRNode child : mChildArray) {
                child.attachedToScene(attached);
            }
        }
    }

    /**
     * Dispatches a pick event to this node's pick listener; if it is not handled,
     * the event is forwarded to the parents one by one.
     * @param pickResult instance to be used in event handlers
     * @return {@code true} if a listener handled the event
     */
    public final boolean dispatchPickEvent(PickResult pickResult) {
        // A listener returning false passes the event on. The chain ends at the root or at a
        // parent hidden by mVisibleAsParent.
        if (mPickListener != null) {
            if (mPickListener.onPick(this, pickResult)) {
                return true;
            }
        }
        SXRNode parent = getParent();
        if (parent != null) {
            return parent.dispatchPickEvent(pickResult);
        }
        return false;
    }

    /**
     * Get the animation controller associated with this node. The animation controller will
     * be created as soon as it is accessed.
     * @return animation controller associated with this node
     * @see SXRAnimationController
     */
    public SXRAnimationController getAnimationController() {
        // Created on first access and reused afterwards; the controller is bound to this node.
        if (mAnimationController == null) {
            mAnimationController = new SXRAnimationController(this);
        }
        return mAnimationController;
    }

    /**
     * Add an animation for the specified animation and animation listener.
     *
     * @param anim
     *            {@link SXRAnimation} instance
     * @param listener
     *            {@link SXRAnimationNativeListener} instance to hear about animation
     *            events
     * @return index of animation
     * @see #getAnimationController()
     * @see #resumeAnimation(int)
     * @see #suspendAnimation(int)
     * @see #resumeAllAnimations()
     * @see #suspendAllAnimations()
     */
    public int addAnimation(SXRAnimation anim, SXRAnimationNativeListener listener) {
        // anim must not be null; its own interpolator and timing function are passed to native
        // code.
        return addAnimation(anim, listener, anim.mValueInterpolatorHolder, anim.mTimingFunction);
    }

    /**
     * Add a child node to the end of the current children array.
     * @see #addNode(SXRNode child, int index)
     */
    public void addNode(SXRNode child) {
        // -1 is outside the legal range, so the index clamp turns it into an append.
        addNode(child, -1);
    }

    /**
     * Insert a child node into this node's array of children.
     * <p>
     * This method adds a child node to the scene graph managed by this node.
     * The child node is inserted into the node's list of children before
     * the sibling specified by {@code index}.
     * <p>
     * If {@code index} is less than 0 or greater than the number of
     * child nodes, the new node is added after the last child in the list.
     *
     * @param child node to add to the scene graph
     * @param index index of sibling to insert the new node before
     */
    public void addNode(SXRNode child, int index) {
        if (child == null) {
            throw new NullPointerException("Parameter node can't be null");
        }
        // Read from mParent, not getParent(), so a move from a hidden parent still detaches the
        // child from it.
        SXRNode oldParent = child.mParent;
        // true if we have a new child
        boolean newChild = (oldParent != this);
        // final number of children
        int maxChildren = mChildArray.size() + (newChild ? 0 : -1);
        // clamp index to maximum legal range
       if ((index < 0) || (index > maxChildren)) {
            index = maxChildren;
        }
        // If new child with an existing parent, dispatch BEFORE_REMOVE event
        if ((oldParent != null) && newChild) {
            // Dispatch event to notify child to prepare to be removed
            child.dispatchEvent(EVENT_BEFORE_REMOVE, false);
            // If child was on scene and this parent isn't, detach subtree
            if (child.mAttachedToScene && !mAttachedToScene) {
                // Only detached when the new parent is off-scene. A move between two attached
                // parents keeps the subtree attached and sends no detach/attach pair.
                child.attachedToScene(false);
            }
        }
        // attach the native side
        addNodeNative(child, index);
        // set up our internal data structures for later use
        if (oldParent != null) {
            // For a reorder within this node, this removes the child from this same list before it
            // is reinserted at the clamped index.
            oldParent.mChildArray.remove(child);
            child.mParent = null;
        }
        // index lies in [0, maxChildren] here, so add() cannot throw.
        mChildArray.add(index, child);
        child.mParent = this;
        // A reorder within the same parent sends no ADDED event and leaves the attach state
        // unchanged.
        if (newChild) {
            // If new child, send ADDED event
            // if our parent is in the scene, this will attach to subtree
            child.dispatchEvent(EVENT_ADDED, false);
            // Passes this node's state down, so a child added under an attached parent attaches
            // its whole subtree.
            child.attachedToScene(mAttachedToScene);
        }
    }

    public void removeProperty(String name) {
        SXRJNI.SXRNode_removeProperty__SWIG_1(swigCPtr, this, name);
    }
    
    public void setPivot(float px, float py, float pz) {
        SXRJNI.SXRNode_setPivot(swigCPtr, this, px, py, pz);
    }
    
    public void setPosition(float px, float py, float pz) {
        SXRJNI.SXRNode_setPosition(swigCPtr, this, px, py, pz);
    }
    
    public void setRotation(float x, float y, float z) {
        SXRJNI.SXRNode_setRotation__SWIG_0(swigCPtr, this, x, y, z);
    }

    public void setRotation(float x, float y, float z, float w) {
        SXRJNI.SXRNode_setRotation__SWIG_1(swigCPtr, this, x, y, z, w);
    }
    
    public void setScale(float sx, float sy, float sz) {
        SXRJNI.SXRNode_setScale(swigCPtr, this, sx, sy, sz);
    }

    /**
     * Helper method to recursively scan the children of an SXRNode
     * to find children which have the same name.
     * @param currentRoot starting point where to search children
     * @param name search criteria
     * @param foundNodes place to add found child
     */
    public static void findAllNodes(SXRNode currentRoot, String name, List<SXRNode> foundNodes) {
        // Objects.equals lets a null name match unnamed nodes; the public findAllNodes(String)
        // filters out null first. currentRoot must not be null.
        if (Objects.equals(currentRoot.getName(), name)) {
            foundNodes.add(currentRoot);
        }
        for (SXRNode child : currentRoot.mChildArray) {
            findAllNodes(child, name, foundNodes);
        }
    }

    /**
     * Helper method to recursively scan the children of an SXRNode
     * to find the first descendant which has the specified name.
     * @param currentRoot starting point where to search children
     * @param name search criteria
     * @return desired node discovered in the descendants of the current root scene object
     */
    public static SXRNode findChildNode(SXRNode currentRoot, String name) {
        // Depth-first: a child's whole subtree is searched before its next sibling. currentRoot
        // itself is never compared.
        for (SXRNode child : currentRoot.mChildArray) {
            if (Objects.equals(child.mName, name)) {
                return child;
            }
            SXRNode ret = findChildNode(child, name);
            if (ret != null)
                return ret;
        }
        return null;
    }

    /**
     * Returns a copy of the node's children list.
     * @return copy of node's children list.
     */
    public List<SXRNode> getChildren() {
        // A copy, so callers can iterate it while adding or removing children.
        return new ArrayList<>(mChildArray);
    }

    /**
     * Look for node child of this node by name.
     * <p>
     * This method searches the scene graph starting from this node
     * and return the first node which has the name specified.
     * <p>
     * Direct children are checked first, then descendants depth-first.
     *
     * @param name name to look for
     * @return first {@link SXRNode} with the specified name
     */
    public SXRNode findNode(String name) {
        // Order: this node, then all direct children, then each child's descendants. A null name
        // can match a node whose name is null.
        if (Objects.equals(mName, name)) {
            return this;
        }
        for (SXRNode child : mChildArray) {
            if (Objects.equals(child.mName, name)) {
                return child;
            }
        }
        for (SXRNode child : mChildArray) {
            // Direct children were already compared above; this searches only below each child.
            SXRNode ret = findChildNode(child, name);
            if (ret != null)
                return ret;
        }
        return null;
    }

    /**
     * Look for ALL nodes starting from this node looking for the ones
     * with the given name.
     *
     * None, one or more results may be found in this method's return;
     * 
     * @param name name to look for; the search is case sensitive.
     */
    public List<SXRNode> findAllNodes(String name) {
        ArrayList<SXRNode> foundNodes = new ArrayList<>();
        // A null name yields an empty list instead of every unnamed node.
        if (name != null) {
            findAllNodes(this, name, foundNodes);
        }
        return foundNodes;
    }

    /**
     * Iterate over this node nodes hierarchy to apply the given function on each node.
     *
     * @param function {@link Consumer} interface to apply on each node.
     */
    public void forEach(Consumer<SXRNode> function)
    {
        // Pre-order visit. The function must not add or remove children of a node being visited,
        // because the live child list is iterated.
        function.accept(this);
        for (SXRNode sceneObject : mChildArray) {
            sceneObject.forEach(function);
        }
    }
    /**
     * Get node's position relative to its parent.
     */
    public SXRVector3f getPosition() {
        return SXRJNI.SXRNode_getPosition(swigCPtr, this);
    }

    /**
     * Get node's rotation quaternion relative to its parent.
     */
    public SXRQuaternion getRotation() {
        return SXRJNI.SXRNode_getRotation(swigCPtr, this);
    }

    /**
     * Get node's scale.
     */
    public SXRVector3f getScale() {
        return SXRJNI.SXRNode_getScale(swigCPtr, this);
    }

    /**
     * Get node's pivot relative to its parent.
     */
    public SXRVector3f getPivot() {
        return SXRJNI.SXRNode_getPivot(swigCPtr, this);
    }

    /**
     * Get node's local transform matrix relative to its parent.
     */
    public SXRMatrix4f getLocalTransform() {
        return SXRJNI.SXRNode_getLocalTransform(swigCPtr, this);
    }

    /**
     * Repositions the node. Position is relative to the parent's node.
     */
    public void setPosition(SXRVector3f position) {
        setPosition(position.x, position.y, position.z);
    }

    /**
     * Rotates the object to the specified quaternion, overwriting the previous
     * orientation.
     */
    public void setRotation(SXRQuaternion rotation) {
        setRotation(
                rotation.x, rotation.y,
                rotation.z, rotation.w
        );
    }

    /**
     * Sets the node's scale, overwriting the previous scale.
     */
    public void setScale(SXRVector3f scale) {
        setScale(scale.x, scale.y, scale.z);
    }

    /**
     * Changes the location of the node's pivot.
     */
    public void setPivot(SXRVector3f pivot) {
        setPivot(pivot.x, pivot.y, pivot.z);
    }

    /**
     * Add an {@code SXRProperty} to this node using the supplied
     * string as the hash key.
     * @param key name of property
     * @param value {@code SXRProperty} to add to this node
     */
    public void setProperty(String key, SXRProperty value) {
        SXRJNI.SXRNode_setProperty(swigCPtr, this, key, SXRProperty.getCPtr(value), value);
    }

    /**
     * Remove all children nodes.
     */
    public void removeChildren() {
        // nodes aliases mChildArray, so BEFORE_REMOVE handlers must not change this node's
        // children while it is iterated. All children get the event before any native removal
        // happens.
        List<SXRNode> nodes = mChildArray;
        if (nodes.isEmpty()) {
            return;
        }
        for (SXRNode child : nodes) {
            child.dispatchEvent(EVENT_BEFORE_REMOVE, false);
        }
        removeAllNodesNative();
        // Detach happens while mParent is still set; the parent link is cleared afterwards.
        for (SXRNode child : nodes) {
            child.attachedToScene(false);
            child.mParent = null;
        }
        mChildArray.clear();
    }


    /**
     * Remove the specified child node.
     */
    public void removeNode(SXRNode child) {
        // A node that is not a child is ignored. The Java list is updated before the native
        // removal, and the detach event comes after both.
        int index = mChildArray.indexOf(child);
        if (index >= 0) {
            child.dispatchEvent(EVENT_BEFORE_REMOVE, false);
            mChildArray.remove(index);
            removeNodeNative(child);
            child.attachedToScene(false);
            child.mParent = null;
        }
    }

    /**
     * Remove THIS node from its parent node.
     */
    public void removeFromParent() {
        // Uses mParent directly, so a node under a hidden parent can still remove itself.
        if (mParent != null) {
            mParent.removeNode(this);
        }
    }

    /**
     * Get node's parent scene object.
     * @return parent scene object
     */
    public SXRNode getParent() {
        // Null both for a root node and for a parent with mVisibleAsParent false.
        return (mParent != null && mParent.mVisibleAsParent) ? mParent : null;
    }

    /**
     * Return a node's user-data object.
     * Also see:
     * <p>{@link #setTag(Object)} is used store the user-data object
     * @return user-data object
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Get node's UI picker listener instance.
     * @return picker listener instance or {@code null} in not previously set.
     */
    public PickListener getPickListener() {
        return mPickListener;
    }

    /**
     * Get node's name.
     */
    public String getName() {
        return mName;
    }

    public static final class MaterialHandler implements SXRMaterial.PropertyContainer {

        public SXRNode mNode;

        public MaterialHandler(SXRNode node)
        {
            mNode = node;
        }

        @Override
        public void add(String key, SXRProperty property) {
            // A color under "SGColor" with a 4-vector value is applied as the node color rather
            // than stored. The same key with another type falls through to setProperty.
            if (Objects.equals(key, "SGColor") && property instanceof SXRVector4fProperty) {
                SXRVector4f color = ( ( SXRVector4fProperty )property ).get();
                setColor(color.x, color.y, color.z, color.w);
            } else if (Objects.equals(key, "SGBlendMode") && property instanceof SXRIntProperty) {
                setBlendMode(( ( SXRIntProperty )property ).get());
            } else {
                mNode.setProperty(key, property);
            }
        }

        @Override
        public void remove(String key) {
            mNode.removeProperty(key);
        }

        @Override
        public void setBlendMode(int v) {
            SXRNode.setBlendMode(mNode, v);
        }

        @Override
        public void setColor(float r, float g, float b, float a) {
            SXRNode.setColor(mNode, r, g, b, a);
        }

        @Override
        public void add(SXRMaterialNative material) {
            mNode.addMaterial(material);
        }

        @Override
        public void remove(SXRMaterialNative material) {
            mNode.removeMaterial(material);
        }

    }

    /**
     * Listener notified when a node is picked.
     * @see SXRNode
     */
    @FunctionalInterface
    public interface PickListener {
        /**
         * Called when a pick event reaches a node.
         * @param node a {@link SXRNode} instance.
         * @param result a {@link PickResult} instance with the pick data.
         * @return {@code true} if the event was handled
         * @see SXRNode
         * @see PickResult
         */
        boolean onPick(SXRNode node,
                       PickResult result);
    }

    public static class PickResult {
        public float mDistance;
        /**
         * Preallocated, so the getters never return null; the getters return these same objects.
         */
        public SXRVector3f mLocalPoint = new SXRVector3f();
        public SXRVector3f mWorldPoint = new SXRVector3f();
        public SXRNode mNode;

        public float getDistance() {
            return mDistance;
        }

        public SXRVector3f getLocalPoint() {
            return mLocalPoint;
        }

        public SXRVector3f getWorldPoint() {
            return mWorldPoint;
        }

        public SXRNode getNode() {
            return mNode;
        }
    }

}
