/*
 * Describes one model resource (display name, path, how the path is located, thumbnail path) and
 * derives its file type from the path's extension. Instances are made only through Builder, whose
 * fields start as empty strings with the FILE location type. build() copies those fields into a
 * new SBSource.
 */
package com.samsung.android.sdk.sketchbook.data;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.util.SBUtils;

public class SBSource {
    public String name;
    public String path;
    public ResourcePathType pathType;
    public FileType fileType;
    public String thumbnailPath;

    /**
     * Each constant carries the lowercase extension that its upper-cased name is matched against
     * when a source is built.
     */
    public enum FileType {
        GLB("glb"),
        GLTF("gltf");
        public String extension;
        FileType(String extension) {
            this.extension = extension;
        }
        public String getExtension() {
            return this.extension;
        }
    }

    private SBSource(Builder builder) {
        this.name = builder.name;
        this.path = builder.path;
        this.pathType = builder.pathType;
        // The path's extension is upper-cased and looked up by constant name, so an extension of
        // glb gives GLB. Any extension other than glb or gltf makes valueOf throw
        // IllegalArgumentException out of build().
        this.fileType = FileType.valueOf(SBUtils.getFileExtention(builder.path).toUpperCase());
        this.thumbnailPath = builder.thumbnailPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Worked out from path by SBUtils on each call, not stored.
     */
    public String getBaseName() {
        return SBUtils.getBaseName(this.path);
    }

    public String getDirPath() {
        return SBUtils.getDirPath(this.path);
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ResourcePathType getPathType() {
        return pathType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public static class Builder {
        public String name = "";
        public String path = "";
        public ResourcePathType pathType = ResourcePathType.FILE;
        public String thumbnailPath = "";

        /**
         * Private, so builders are obtained only through SBSource.builder().
         */
        private Builder() {}

        /**
         * Fields never set keep their defaults. path must be set to one with a recognised
         * extension, or the file-type lookup fails here.
         */
        public SBSource build() {
            return new SBSource(this);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPathType(ResourcePathType pathType) {
            this.pathType = pathType;
            return this;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }
    }
}
