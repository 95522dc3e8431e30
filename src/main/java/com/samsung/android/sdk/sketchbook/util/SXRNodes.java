/*
 * Finds, creates or removes a named node under a target node. Both methods reject a null target or
 * name before looking the node up.
 */
package com.samsung.android.sdk.sketchbook.util;

import com.samsung.android.sxr.SXRNode;

import java.util.Objects;

public class SXRNodes {
    /**
     * Returns the node findNode locates by name. Otherwise a new node with that name is added to
     * target and returned.
     */
    public static SXRNode findNodeByNameOrCreate(SXRNode target, String name) {
        Objects.requireNonNull(target, "target is null");
        Objects.requireNonNull(name, "name is null");
        SXRNode result = target.findNode(name);
        if (result == null) {
            result = new SXRNode();
            result.setName(name);
            target.addNode(result);
        }
        return result;
    }

    /**
     * Does nothing when no node with that name is found.
     */
    public static void removeNodeByName(SXRNode target, String name) {
        Objects.requireNonNull(target, "target is null");
        Objects.requireNonNull(name, "name is null");
        SXRNode node = target.findNode(name);
        if (node != null) {
            target.removeNode(node);
        }
    }
}
