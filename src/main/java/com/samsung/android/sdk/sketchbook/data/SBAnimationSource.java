/*
 * Describes one named animation with a face clip path, an optional body clip path and the
 * ResourcePathType that says how the paths are resolved. The shorter constructors set the body
 * path to null and the type to ASSET. All four fields are final, so a source never changes after
 * it is built.
 */
package com.samsung.android.sdk.sketchbook.data;

import com.samsung.android.sdk.sketchbook.ResourcePathType;

public class SBAnimationSource {
    public final String name;
    public final String faceAnimPath;
    public final String bodyAnimPath;
    public final ResourcePathType resourcePathType;

    /**
     * Because the body path is null, SBAnimationClipRepository returns an empty body clip for this
     * name.
     */
    public SBAnimationSource(final String name, final String faceAnimPath) {
        this(name, faceAnimPath, null, ResourcePathType.ASSET);
    }

    public SBAnimationSource(final String name, final String faceAnimPath, final String bodyAnimPath) {
        this(name, faceAnimPath, bodyAnimPath, ResourcePathType.ASSET);
    }

    public SBAnimationSource(final String name, final String faceAnimPath, final String bodyAnimPath, ResourcePathType resourcePathType) {
        this.name = name;
        this.faceAnimPath = faceAnimPath;
        this.bodyAnimPath = bodyAnimPath;
        this.resourcePathType = resourcePathType;
    }

    public String getBodyAnimPath() {
        return this.bodyAnimPath;
    }

    public String getFaceAnimPath() {
        return this.faceAnimPath;
    }

    public String getName() {
        return this.name;
    }

    public ResourcePathType getResourcePathType() {
        return this.resourcePathType;
    }
}
