package com.samsung.android.sdk.sketchbook.rendering.component;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;

import java.util.Objects;

/**
 * Base component class.
 * <p>
 * Class {@code SBComponent} is the base class to apply to the <code>SBSceneObject</code>.<p>
 * A component can be bound to a lifecycle object. The component is cleaned up
 * when the lifecycle is destroyed.
 */
public class SBComponent implements LifecycleObserver {

    public Lifecycle lifecycle;

    public String name;

    public SBSceneObject owner;

    /**
     * Subclasses that override this must call super.cleanUp() so the lifecycle step still runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanUp() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            // Once cleared, hasLifecycle() returns false and a repeated cleanUp skips this block.
            lifecycle = null;
        }
    }

    public String getName() {
        return name;
    }

    public SBSceneObject getOwnerObject() {
        return owner;
    }

    public boolean hasLifecycle() {
        return lifecycle != null;
    }

    public boolean hasOwnerObject() {
        return owner != null;
    }

    /**
     * Binds this component to a lifecycle.
     * The component registers itself as an observer of the given lifecycle and
     * is cleaned up when that lifecycle is destroyed.
     * @param life The tying lifecycle.
     * @throws NullPointerException When {@code life} is null.
     */
    public void setLifecycle(Lifecycle life) {
        Objects.requireNonNull(life, "lifecycle is null");
        if (this.lifecycle != null && this.lifecycle != life) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = life;
        // The field is assigned before registration, so the component can call cleanUp as soon as
        // it is registered.
        this.lifecycle.addObserver(this);
    }

    /**
     * Set a name of this component.
     *
     * @param name The name of this component.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Don't call this directly. This is called from {@link SBSceneObject}.
     * @param parent Owner SBSceneObject.
     */
    public void setOwner(SBSceneObject parent) {
        // owner is assigned before onAttach runs. A null parent clears owner and passes the
        // previous owner to onDetach.
        if (parent != null) {
            this.owner = parent;
            onAttach(parent);
        } else {
            SBSceneObject detached = this.owner;
            this.owner = null;
            onDetach(detached);
        }
    }

    /**
     * Provides {@link SBSceneObject} when the component is attached.
     * <p>
     * Be careful with using the object in this function, because the object may not be attached to the scene yet or not prepared.
     *
     * @param parent An attached object.
     */
    public void onAttach(SBSceneObject parent) {
    }

    /**
     * Called when the component is detached.
     *
     * @param parent A Detached object.
     * @see SBComponent#onAttach(SBSceneObject)
     */
    public void onDetach(SBSceneObject parent) {
    }
}
