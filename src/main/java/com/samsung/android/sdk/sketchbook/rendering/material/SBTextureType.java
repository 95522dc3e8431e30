/*
 * Lists texture roles: base color, mask, normal, roughness and specular.
 */
package com.samsung.android.sdk.sketchbook.rendering.material;

public enum SBTextureType {
    BASE_COLOR,
    MASK,
    NORMAL,
    ROUGHNESS,
    SPECULAR
}
