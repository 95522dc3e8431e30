package com.samsung.android.sdk.sketchbook.util.loader.dto;

/**
 * The raw glTF "extensions" and "extras" JSON of a loaded object, kept as its tag.
 */
public class ExtensionExtra {
    public String extensions;
    public String extras;
}
