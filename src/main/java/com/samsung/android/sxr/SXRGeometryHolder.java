/*
 * Holds one mesh node's geometry and keeps its render registration in step with whether the node
 * is in a scene. attach registers a morpher with the surface, or a dynamic geometry with the
 * surface's updater, and detach undoes that. The attached flag of setGeometry and removeGeometry
 * tells whether the node is currently in a scene, and processEvent follows later scene attach and
 * detach events.
 */
package com.samsung.android.sxr;

/**
 * The geometry of a mesh or image node, attached to the surface's updater while the node is in a
 * scene.
 */
public final class SXRGeometryHolder {
    public SXRGeometry mGeometry;

    public void setGeometry(SXRGeometry geometry, SXRSurface surface, SXRNodeMesh node, boolean attached) {
        mGeometry = geometry;
        // A morpher is bound to its node at once, even outside a scene; render attachment waits
        // until the node is attached.
        if (geometry instanceof SXRGeometryMorpher && node != null) {
            ((SXRGeometryMorpher) geometry).attachToNode(node);
        }
        if (attached && surface != null) {
            attach(surface);
        }
    }

    public void removeGeometry(boolean attached) {
        // Detach runs while mGeometry still refers to the geometry, before the morpher is unbound
        // and the field cleared.
        if (attached) {
            detach();
        }
        if (mGeometry instanceof SXRGeometryMorpher) {
            ((SXRGeometryMorpher) mGeometry).attachToNode(null);
        }
        mGeometry = null;
    }

    public static SXRGeometry getGeometry(SXRGeometryHolder holder) {
        return (holder == null) ? null : holder.mGeometry;
    }

    /**
     * Follows the node into and out of a scene; other events are ignored.
     */
    public static void processEvent(SXRGeometryHolder holder, SXRSurface surface, int event) {
        // A node without a holder ignores events.
        if (holder == null) {
            return;
        }
        if (event == SXRNode.EVENT_ATTACHED_TO_SCENE && surface != null) {
            holder.attach(surface);
        } else if (event == SXRNode.EVENT_DETACHED_FROM_SCENE) {
            holder.detach();
        }
    }

    private void attach(SXRSurface surface) {
        // The morpher test comes first, so a geometry of both kinds takes the morpher path; other
        // geometry types are not registered.
        if (mGeometry instanceof SXRGeometryMorpher) {
            ((SXRGeometryMorpher) mGeometry).attachToRender(surface);
        } else if (mGeometry instanceof SXRGeometryDynamic) {
            ((SXRGeometryDynamic) mGeometry).attachToRender(surface.getUpdater());
        }
    }

    /**
     * detachFromRenderIfAttached makes detaching a dynamic geometry that was never attached a
     * no-op.
     */
    private void detach() {
        if (mGeometry instanceof SXRGeometryMorpher) {
            ((SXRGeometryMorpher) mGeometry).detachFromRender();
        } else if (mGeometry instanceof SXRGeometryDynamic) {
            ((SXRGeometryDynamic) mGeometry).detachFromRenderIfAttached();
        }
    }
}
