#version 300 es
precision mediump float;
uniform sampler2D SGTexture;
in vec2 vUv;
out vec4 fragColor;

void main() {
    fragColor = texture(SGTexture, vUv);
}
