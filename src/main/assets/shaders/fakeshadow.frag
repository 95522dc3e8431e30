#version 300 es
precision mediump float;
uniform sampler2D SGTexture;
uniform float Brightness;
in vec2 vUv;
out vec4 fragColor;

void main() {
    // The texture's alpha shapes the shadow; brighter means a lighter shadow.
    float alpha = texture(SGTexture, vUv).a * (1.0 - Brightness);
    fragColor = vec4(0.0, 0.0, 0.0, alpha);
}
