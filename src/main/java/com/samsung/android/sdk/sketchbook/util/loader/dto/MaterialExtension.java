/*
 * Wraps a CustomMaterial so callers can read the shader type and URI without checking it for null.
 * Both getters return an empty string when Custom_material is null.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

public class MaterialExtension {
    public CustomMaterial Custom_material;

    public MaterialExtension(String shaderType, String uri) {
        this.Custom_material = new CustomMaterial();
        this.Custom_material.Shader_type = shaderType;
        this.Custom_material.uri = uri;
    }

    public String getShaderType() {
        if (this.Custom_material != null) {
            return this.Custom_material.Shader_type;
        } else {
            return "";
        }
    }

    public String getUri() {
        if (this.Custom_material != null) {
            return this.Custom_material.uri;
        } else {
            return "";
        }
    }

    /**
     * Prepends path to the stored URI, so "models/" and "tex.png" give "models/tex.png". Each call
     * prefixes again, and nothing happens when Custom_material is null.
     */
    public void setBasePath(String path) {
        if (this.Custom_material == null) {
            return;
        }
        this.Custom_material.uri = path + this.Custom_material.uri;
    }
}
