#version 300 es
precision mediump float;
uniform sampler2D SGTexture; // selection mask
uniform float uThickness;
in vec2 vUv;
out vec4 fragColor;

void main() {
    float texel = 1.0 / float(textureSize(SGTexture, 0).y);
    float mask = 0.0;
    for (int i = -16; i <= 16; i++) {
        if (abs(float(i)) > uThickness) continue;
        mask = max(mask, texture(SGTexture, vUv + vec2(0.0, float(i) * texel)).a);
    }
    fragColor = vec4(mask);
}
