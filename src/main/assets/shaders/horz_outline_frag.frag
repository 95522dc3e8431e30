#version 300 es
precision mediump float;
uniform sampler2D SGTexture;          // vertical pass result
uniform sampler2D SGOcclusionTexture; // selection mask
uniform vec4 SGColor;
uniform float uThickness;
in vec2 vUv;
out vec4 fragColor;

void main() {
    float texel = 1.0 / float(textureSize(SGTexture, 0).x);
    float spread = 0.0;
    for (int i = -16; i <= 16; i++) {
        if (abs(float(i)) > uThickness) continue;
        spread = max(spread, texture(SGTexture, vUv + vec2(float(i) * texel, 0.0)).a);
    }
    // Only the ring around the selection is drawn, not the selection itself.
    float outline = spread * (1.0 - texture(SGOcclusionTexture, vUv).a);
    fragColor = vec4(SGColor.rgb, SGColor.a * outline);
}
