/*
 * Collects skin configurations keyed by file name and extra extension data keyed by name. It also
 * carries a flag, fixed at construction, that isAsset() reports.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

import java.util.HashMap;
import java.util.Map;

public class Extension {
    public final Map<String, SkinConfig> skinConfigs = new HashMap<>();
    public final Map<String, ExtensionExtra> extensionExtraInfos = new HashMap<>();
    public final boolean isAsset;

    public Extension(boolean isAsset) {
        this.isAsset = isAsset;
    }

    /**
     * Copies the other extension's entries into this one's maps. Keys already present are
     * overwritten by ext's values, and ext's isAsset flag is not copied.
     */
    public void addAll(Extension ext) {
        this.skinConfigs.putAll(ext.skinConfigs);
        this.extensionExtraInfos.putAll(ext.extensionExtraInfos);
    }

    public void addExtraInfo(String name, ExtensionExtra info) {
        extensionExtraInfos.put(name, info);
    }

    public void addSkinConfig(String filename, SkinConfig config) {
        skinConfigs.put(filename, config);
    }

    public ExtensionExtra getExtensionExtraInfo(String name) {
        return this.extensionExtraInfos.get(name);
    }

    public SkinConfig getSkinConfig(String filename) {
        return this.skinConfigs.get(filename);
    }

    public boolean isAsset() {
        return this.isAsset;
    }
}
