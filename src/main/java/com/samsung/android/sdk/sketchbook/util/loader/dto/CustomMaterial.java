/*
 * Plain holder for a custom material's shader type and URI, filled and read through
 * MaterialExtension.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

public class CustomMaterial {
    public String Shader_type;
    public String uri;
}
