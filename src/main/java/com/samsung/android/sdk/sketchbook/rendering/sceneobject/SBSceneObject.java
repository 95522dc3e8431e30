package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SceneUpdateListener;
import com.samsung.android.sdk.sketchbook.rendering.component.SBComponent;
import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sdk.sketchbook.util.SXRNodes;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRScene;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Scene tree node class
 */
public class SBSceneObject implements LifecycleObserver, SBSceneObjectLifecycle {

    /**
     * One component per concrete class; adding a second component of the same class replaces the
     * first in the map.
     */
    public final ConcurrentMap<Class<? extends SBComponent>, SBComponent> components = new ConcurrentHashMap<>();
    /**
     * Iteration sees a snapshot, so removeChildObjectsByName can remove children while looping
     * over this list.
     */
    public final List<SBSceneObject> children = new CopyOnWriteArrayList<>();
    public final SXRNode nativeObject;
    public Lifecycle lifecycle;
    public SBSceneObject parent;
    public String tag;
    public AtomicBoolean isCleanUp = new AtomicBoolean(false);
    public String extensions;

    /**
     * Constructor of SBSceneObject. It makes an object with a SXRNode based on the given parameter.
     *
     * @param native3dObject SXRNode object
     */
    public SBSceneObject(SXRNode native3dObject) {
        // Camera mask 1 is the default for objects built without an explicit mask.
        this(native3dObject, 1);
    }

    /**
     * Constructor of SBSceneObject. The cameraMask is set as the visibility mask of the native object.
     *
     * @param native3dObject SXRNode object
     * @param cameraMask     cameraMask value
     */
    public SBSceneObject(SXRNode native3dObject, long cameraMask) {
        Objects.requireNonNull(native3dObject, "nativeObject is null");

        this.nativeObject = native3dObject;
        this.nativeObject.setVisibilityMask(cameraMask);

        // Every object starts with an SBTransform, so getTransform returns non-null until cleanUp
        // or removeComponent removes it.
        addComponent(new SBTransform(native3dObject));
    }

    /**
     * Copy constructor
     *
     * @param original original object
     */
    public SBSceneObject(SBSceneObject original) {
        // The copy shares the native node, keeping its mask, and starts with only a fresh
        // SBTransform; other components of the original are not carried over.
        this(original.nativeObject, original.nativeObject.getVisibilityMask());
        this.lifecycle = original.lifecycle;
        this.parent = original.parent;
        this.children.addAll(original.children);
        this.tag = original.tag;
        // The same AtomicBoolean is shared, so cleaning up either object marks both as cleaned up.
        this.isCleanUp = original.isCleanUp;
        this.extensions = original.extensions;
    }

    public SBSceneObject() {
        this(new SXRNode());
    }

    /**
     * Recursive call to get a root SBSceneObject that has no parent
     *
     * @return root scene object
     */
    private SBSceneObject getRootSceneObject() {
        // Recursion depth equals the object's depth in the tree.
        if (getParent() != null) {
            return getParent().getRootSceneObject();
        } else {
            return this;
        }
    }

    /**
     * Add child to current scene object
     *
     * @param child child scene object
     */
    public void addChildObject(SBSceneObject child) {
        Objects.requireNonNull(child, "child is null");
        // Only the parent field is checked; a child must go through removeChildObject or
        // removeFromParent before it can be added elsewhere.
        if (child.parent != null) {
            throw new UnsupportedOperationException(String.format("%s cannot have multiple parents", SBSceneObject.class.getSimpleName()));
        }

        children.add(child);
        child.parent = this;

        // Keeps the native node tree in step with the SBSceneObject tree.
        nativeObject.addNode(child.nativeObject);

        // Only children added while a lifecycle is set receive it here; setLifecycle does not pass
        // it on to existing children.
        if (lifecycle != null) {
            child.setLifecycle(lifecycle);
        }

        // Listeners are notified after both trees have been updated.
        TreeChangeListenerContainer.getInstance().onSceneObjectAdded(this, child);
    }

    /**
     * Attach SBComponent
     *
     * @param component component to attach
     */
    public void addComponent(SBComponent component) {
        Objects.requireNonNull(component, "component is null");
        // Keyed by runtime class, so a lookup by a superclass or interface returns null.
        components.put(component.getClass(), component);
        component.setOwner(this);

        if (lifecycle != null) {
            component.setLifecycle(lifecycle);
        }
    }

    public void addTreeChangedListener(TreeChangedListener listener) {
        TreeChangeListenerContainer.getInstance().addTreeChangedListener(listener);
    }

    /**
     * Traversal for all SBSceneObjects from current SBSceneObject
     *
     * @param action Consumer of SBSceneObject
     */
    public void callOnHierarchy(Consumer<SBSceneObject> action) {
        Objects.requireNonNull(action, "action is null");
        // Pre-order: each object is visited before its children.
        action.accept(this);
        for (SBSceneObject child : children) {
            child.callOnHierarchy(action);
        }
    }

    public void callOnNativeHierarchy(Consumer<SXRNode> action) {
        Objects.requireNonNull(action, "action is null");
        nativeObject.forEach(action);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanUp() {
        // After the first call sets the flag, later calls do nothing.
        if (!isCleanUp()) {
            isCleanUp.set(true);

            // ConcurrentHashMap allows removal during this loop; the key matches getClass because
            // addComponent stores components that way. Children are not cleaned up here.
            for (SBComponent component : components.values()) {
                removeComponent(component.getClass());
            }

            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
        }
    }

    /**
     * Runs the code in the {@link Consumer} on a {@link SBComponent} specified by a class passed as the first parameter, if it exists.
     * The type of the SBComponent must match the class, or a class cast exception will be thrown.
     *
     * @param componentClass {@link Class} object of a SBComponent
     * @param action         {@link Consumer} of a SBComponent
     */
    public <T extends SBComponent> void computeIfPresent(Class<T> componentClass, Consumer<T> action) {
        T component = getComponent(componentClass);
        if (component != null) {
            action.accept(component);
        }
    }

    public SXRNode findNativeObjectByName(String name) {
        Objects.requireNonNull(name, "name is null");
        return nativeObject.findNode(name);
    }

    public SXRNode findNativeObjectOrCreate(String name) {
        Objects.requireNonNull(name, "name is null");
        return SXRNodes.findNodeByNameOrCreate(nativeObject, name);
    }

    public SBSceneObject findSceneObjectByName(String name) {
        Objects.requireNonNull(name, "name is null");
        // Depth-first and pre-order; the first match wins and null means no match in this subtree.
        if (name.equals(getName())) {
            return this;
        }

        for (SBSceneObject child : children) {
            SBSceneObject match = child.findSceneObjectByName(name);
            if (match != null) {
                return match;
            }
        }

        return null;
    }

    /**
     * Get a component of a specific type
     *
     * @param type component type
     * @param <T>  component type
     * @return a component of a specific type
     */
    public <T extends SBComponent> T getComponent(Class<T> type) {
        // Exact-class lookup; returns null when absent, since casting null does not throw.
        return type.cast(components.get(type));
    }

    public String getExtensions() {
        return extensions;
    }

    /**
     * Get name of the scene object. It is the same as the native object name.
     *
     * @return name of the scene object
     */
    public String getName() {
        return nativeObject.getName();
    }

    /**
     * Get a parent of the scene object
     *
     * @return parent scene object
     */
    public SBSceneObject getParent() {
        return parent;
    }

    /**
     * Get tag information of the scene object
     *
     * @return tag information
     */
    public String getTag() {
        return tag;
    }

    /**
     * Get a SBTransform component
     *
     * @return SBTransform
     */
    public SBTransform getTransform() {
        return getComponent(SBTransform.class);
    }

    /**
     * Check if a scene object is cleaned up or not.
     *
     * @return true if the scene object is cleaned up
     */
    public boolean isCleanUp() {
        return isCleanUp.get();
    }

    /**
     * Call onSceneUpdated methods of components
     *
     * @param scene SBScene
     */
    @Override
    public void onAttached(SBScene scene) {
        components.values().stream()
                .filter(component -> component instanceof SceneUpdateListener)
                .forEach(sceneEventHandler -> ((SceneUpdateListener) sceneEventHandler).onSceneUpdated(scene));
    }

    /**
     * Call {@link SceneUpdateListener#onSceneUpdated(SBScene)}
     *
     * @param scene SBScene
     */
    @Override
    public void onSceneUpdated(SBScene scene) {
        components.values().stream()
                .filter(component -> component instanceof SceneUpdateListener)
                .forEach(sceneEventHandler -> ((SceneUpdateListener) sceneEventHandler).onSceneUpdated(scene));
    }

    public void removeChildObject(SBSceneObject child) {
        Objects.requireNonNull(child, "child is null");

        // removeChildObjectsByName holds this same lock and calls in here on the same thread; Java
        // locks are reentrant, so that does not deadlock.
        synchronized (children) {
            nativeObject.removeNode(child.nativeObject);

            // Clearing parent is what allows the child to be added to another object later.
            child.parent = null;
            children.remove(child);
        }

        TreeChangeListenerContainer.getInstance().onSceneObjectRemoved(this, child);
    }

    /**
     * Remove a child by it's name in children
     *
     * @param name name of objects to be removed
     * @return a number of objects that are removed
     */
    public int removeChildObjectsByName(String name) {
        Objects.requireNonNull(name, "name is null");

        // Works on the list's snapshot, so removals do not disturb the loop.
        synchronized (children) {
            int count = 0;

            for (SBSceneObject child : children) {
                // A matched child is removed together with its whole subtree and not searched
                // further; e.g. child "x" holding a grandchild "x" counts as 1.
                if (child.getName().equals(name)) {
                    removeChildObject(child);
                    count++;
                } else {
                    count += child.removeChildObjectsByName(name);
                }
            }

            return count;
        }
    }

    /**
     * Remove a component of the specific type
     *
     * @param type component type
     */
    public void removeComponent(Class<? extends SBComponent> type) {
        synchronized (components) {
            SBComponent target = components.get(type);
            if (target != null) {
                // Owner is cleared before the component's own cleanUp runs.
                target.setOwner(null);
                target.cleanUp();
            }

            components.remove(type);
        }
    }

    /**
     * Remove a SBSceneObject from it's parent.
     */
    public void removeFromParent() {
        if (getParent() != null) {
            getParent().removeChildObject(this);
        }
    }

    public void removeTreeChangedListener(TreeChangedListener listener) {
        TreeChangeListenerContainer.getInstance().removeTreeChangedListener(listener);
    }

    /**
     * Attach the provided json string to the sceneObject as extensions.
     *
     * @param extensions json string
     */
    public void setExtensions(String extensions) {
        Objects.requireNonNull(extensions, "extensions is null");
        this.extensions = extensions;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        Objects.requireNonNull(lifecycle, "lifecycle is null");
        if (this.lifecycle != null && this.lifecycle != lifecycle) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = lifecycle;
        // The new lifecycle is passed to every current component; children keep their own.
        lifecycle.addObserver(this);

        for (SBComponent component : components.values()) {
            component.setLifecycle(this.lifecycle);
        }
    }

    /**
     * Set name of the scene object. It is the same as the native object name.
     *
     * @param name name information
     */
    public void setName(String name) {
        nativeObject.setName(name);
    }

    /**
     * Add the sceneObject's rootNativeObject to the scene.
     *
     * @param sxrScene scene
     */
    public void setNativeScene(SXRScene sxrScene) {
        sxrScene.addNode(nativeObject);
    }

    /**
     * Set a pick listener. A listener will listen to nativeObject selection events and respond accordingly
     *
     * @param pickListener pick listener
     */
    public void setPickListener(PickListener pickListener) {
        // Each pick wraps the collider, keeping its mask, in a new SBSceneObject with its own
        // SBTransform, not the object in this tree; the listener's boolean is handed back to the
        // native picker.
        nativeObject.setPickListener((sxrCollider, sxrPicker) -> pickListener.onPick(
                new SBSceneObject(sxrCollider, sxrCollider.getVisibilityMask())));
    }

    /**
     * Set the tag information of the SBSceneObject
     *
     * @param tag tag information
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set the visibility to the node
     *
     * @param visibility visibility
     */
    public void setVisibility(boolean visibility) {
        nativeObject.setVisibility(visibility);
    }

    /**
     * Set the visibility mask to the native 3d object
     */
    public void setVisibilityMask(long mask) {
        nativeObject.setVisibilityMask(mask);
    }

    @Override
    public void onDetached(SBScene scene) {
    }

    /**
     * Listener interface for pick related events
     */
    public interface PickListener {
        boolean onPick(SBSceneObject node);
    }
}
