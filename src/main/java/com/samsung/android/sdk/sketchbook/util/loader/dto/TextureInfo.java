/*
 * Holds a texture URI, empty by default, plus optional extensions and extras strings.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

public class TextureInfo {
    public String uri = "";
    public String extensions;
    public String extras;

    public TextureInfo() {
    }

    public TextureInfo(String uri) {
        this.uri = uri;
    }
}
