#version 300 es
// Horizontal pass of the subsurface blur: samples along x, one texel apart.
in vec3 SGPositions;
in vec2 SGTextureCoords;
uniform mat4 SGWorldViewProjection;
uniform vec4 _ScreenParams; // width, height, 1 + 1/width, 1 + 1/height
out vec2 vUv;
out vec2 vStep;

void main() {
    vUv = SGTextureCoords;
    vStep = vec2(_ScreenParams.z - 1.0, 0.0);
    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);
}
