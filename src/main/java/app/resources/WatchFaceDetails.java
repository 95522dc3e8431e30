package app.resources;

import android.util.Size;

/**
 * Read-only identifiers for a watch face (its name, settings and result file names, package
 * name and service class name), built through Builder.
 */
public class WatchFaceDetails {

    public final WatchFace watchFace;
    public final String name;
    public final String settingsFileName;
    public final String resultFileName;
    public final String packageName;
    public final String serviceClassName;
    public final Size size;

    public String getName() {
        return name;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResultFileName() {
        return resultFileName;
    }

    public String getSettingsFileName() {
        return settingsFileName;
    }

    public WatchFaceDetails(Builder builder) {
        watchFace = builder.watchFace;
        size = builder.size;
        // Building has a side effect: it sets the native size on the shared WatchFace.
        watchFace.setNativeSize(size);
        name = builder.name;
        settingsFileName = builder.settingsFileName;
        resultFileName = builder.resultFileName;
        packageName = builder.packageName;
        serviceClassName = builder.serviceClassName;
    }

    /**
     * watchFace and size are fixed when the Builder is created; each string field stays null unless
     * its setter is called. Setters return the builder so calls can be chained.
     */
    public static class Builder {
        public final WatchFace watchFace;
        public final Size size;
        public String name;
        public String settingsFileName;
        public String resultFileName;
        public String packageName;
        public String serviceClassName;

        public Builder(WatchFace watchFace, Size size) {
            this.watchFace = watchFace;
            this.size = size;
        }

        public Builder setServiceClassName(String serviceClassName) {
            this.serviceClassName = serviceClassName;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setResultFileName(String resultFileName) {
            this.resultFileName = resultFileName;
            return this;
        }

        public Builder setSettingsFileName(String settingsFileName) {
            this.settingsFileName = settingsFileName;
            return this;
        }

        public WatchFaceDetails build() {
            return new WatchFaceDetails(this);
        }
    }
}
