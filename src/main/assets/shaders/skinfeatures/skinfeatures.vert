#version 300 es
// Skin-feature baking: the 2x2 quad covers the whole target texture.
in vec3 SGPositions;
in vec2 SGTextureCoords;
out vec2 vUv;

void main() {
    vUv = SGTextureCoords;
    gl_Position = vec4(SGPositions.xy, 0.0, 1.0);
}
